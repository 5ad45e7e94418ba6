// Stand-in for the app's web service (http://worldcup.example/api/Prediction/...) and the news feed
// (http://www.fifa.com/worldcup/news/rss.xml), reached through the JVM's http.proxyHost/http.proxyPort.
// Used only by the start and the tests.
package com.calmelia.wc2k14.standin;

import au.com.bytecode.opencsv.CSVReader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

public class WebServiceStandIn {

	private static final List<String> APP = Arrays.asList("USA", "C\u00f4te d'Ivoire", "Korea Republic");
	private static final List<String> API = Arrays.asList("United States", "Cote d'Ivoire", "South Korea");
	private static final List<String> KEYS = Arrays.asList("MatchID", "Team1Name", "Team2Name", "Team1Score", "Team2Score");
	private static final String[] TALLIES = { "MP", "W", "D", "L", "GF", "GA" };

	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, String> groups = new LinkedHashMap<String, String>();
	private final Map<String, String[]> fixtures = new HashMap<String, String[]>();
	private final Map<String, Map<String, Integer>> votes = new HashMap<String, Map<String, Integer>>();
	private final Map<String, String> devices = new HashMap<String, String>();
	private final List<Map<String, Object>> results;
	private final byte[] rss;
	private final HttpServer server;

	public WebServiceStandIn(File resultsFile, File rssFile) throws IOException {
		this(resultsFile, rssFile, 0);
	}

	@SuppressWarnings("unchecked")
	public WebServiceStandIn(File resultsFile, File rssFile, int port) throws IOException {
		File assets = new File(mainDir(), "assets");
		Map<String, List<Map<String, String>>> json = mapper.readValue(new File(assets, "groups"), Map.class);
		for (Map<String, String> o : json.get("results")) {
			groups.put(o.get("team"), o.get("group"));
		}
		CSVReader csv = new CSVReader(new InputStreamReader(new FileInputStream(new File(assets,
				"finalfixtures.csv")), StandardCharsets.UTF_8));
		csv.readNext();
		for (String[] row; (row = csv.readNext()) != null;) {
			fixtures.put(row[0], new String[] { row[4], row[5] });
		}
		csv.close();
		results = resultsFile == null ? new ArrayList<Map<String, Object>>() : mapper.readValue(resultsFile, List.class);
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < results.size(); i++) {
			String fault = check(results.get(i), ids);
			if (fault != null) {
				throw new IllegalArgumentException(resultsFile + " row " + (i + 1) + " "
						+ mapper.writeValueAsString(results.get(i)) + ": " + fault);
			}
		}
		rss = rssFile == null ? null : Files.readAllBytes(rssFile.toPath());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/Prediction/", this::api);
		server.createContext("/worldcup/news/rss.xml", this::feed);
		server.start();
	}

	/** src/main, the folder of the manifest named in test_config.properties. */
	public static File mainDir() throws IOException {
		Properties config = new Properties();
		try (InputStream in = WebServiceStandIn.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
			config.load(in);
		}
		return new File(config.getProperty("android_merged_manifest")).getParentFile();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** TokenID → DeviceID as stored by SetDeviceDetails. */
	public synchronized Map<String, String> devices() {
		return new HashMap<String, String>(devices);
	}

	public void stop() {
		server.stop(0);
	}

	private String check(Object o, Set<String> ids) {
		if (!(o instanceof Map) || !((Map<?, ?>) o).keySet().equals(new HashSet<String>(KEYS))) {
			return "needs exactly the keys " + KEYS;
		}
		Map<?, ?> row = (Map<?, ?>) o;
		String id = String.valueOf(row.get("MatchID"));
		if (!id.matches("[1-9][0-9]?") || Integer.parseInt(id) > 64 || !ids.add(id)) {
			return "MatchID must be a match number 1..64 used once";
		}
		for (int t = 1; t <= 2; t++) {
			if (!String.valueOf(row.get("Team" + t + "Score")).matches("[0-9]+")) {
				return "Team" + t + "Score must be an integer";
			}
			if (!groups.containsKey(appName(row.get("Team" + t + "Name")))) {
				return "unknown team in Team" + t + "Name";
			}
		}
		return null;
	}

	private static String appName(Object name) {
		int i = API.indexOf(name);
		return i < 0 ? String.valueOf(name) : APP.get(i);
	}

	private static String apiName(String name) {
		int i = APP.indexOf(name);
		return i < 0 ? name : API.get(i);
	}

	private synchronized void api(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		int status = 405;
		Object answer = null;
		if ("POST".equals(x.getRequestMethod())) {
			try {
				answer = answer(x.getRequestURI().getPath().substring("/api/Prediction/".length()), p);
				status = answer == null ? 404 : 200;
			} catch (IllegalArgumentException e) {
				status = 400;
			}
		}
		send(x, status, "application/json; charset=utf-8", answer == null ? new byte[0] : mapper.writeValueAsBytes(answer));
	}

	private void feed(HttpExchange x) throws IOException {
		boolean found = rss != null && x.getRequestURI().getPath().equals("/worldcup/news/rss.xml");
		send(x, found ? 200 : 404, "application/rss+xml; charset=utf-8", found ? rss : new byte[0]);
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}

	private static String need(Map<String, String> p, String key) {
		if (!p.containsKey(key)) {
			throw new IllegalArgumentException(key);
		}
		return p.get(key);
	}

	// Each Set… case counts the vote, then falls through to answer as its Get… case.
	private Object answer(String endpoint, Map<String, String> p) {
		switch (endpoint) {
		case "GetResult":
			return results;
		case "GetScore":
			return row(need(p, "MatchID"));
		case "GetPoints":
			return points();
		case "SetPredictionCount":
			vote("M" + need(p, "MatchID"), need(p, "TeamName"));
		case "PredictionCount":
			return match(need(p, "MatchID"));
		case "SetQuestionPredictionCount":
			vote("Q" + need(p, "QuestionID"), need(p, "Option"));
		case "QuestionPredictionCount":
			return top("Q" + need(p, "QuestionID"), "Team", new LinkedHashMap<String, Object>());
		case "SetFinalistsPrediction":
			vote("F", need(p, "Option") + " - " + need(p, "Option2"));
		case "FinalistsPrediction":
			return top("F", "Combination", new LinkedHashMap<String, Object>(Collections.singletonMap("Result", "true")));
		case "SetDeviceDetails":
			devices.put(need(p, "TokenID"), need(p, "DeviceID"));
			return Collections.singletonMap("Result", "true");
		default:
			return null;
		}
	}

	private Map<String, Object> row(String matchId) {
		for (Map<String, Object> row : results) {
			if (String.valueOf(row.get("MatchID")).equals(matchId)) {
				return row;
			}
		}
		return null;
	}

	private Map<String, Integer> votes(String scope) {
		return votes.computeIfAbsent(scope, k -> new HashMap<String, Integer>());
	}

	private void vote(String scope, String label) {
		votes(scope).merge(label, 1, Integer::sum);
	}

	private Map<String, String> match(String matchId) {
		Map<String, Object> row = row(matchId);
		String[] teams = row == null ? fixtures.getOrDefault(matchId, new String[0])
				: new String[] { appName(row.get("Team1Name")), appName(row.get("Team2Name")) };
		Map<String, String> answer = new LinkedHashMap<String, String>();
		for (String team : teams) {
			answer.put(apiName(team), "0");
		}
		answer.put("Draw", "0");
		for (Map.Entry<String, Integer> e : votes("M" + matchId).entrySet()) {
			answer.put(e.getKey(), e.getValue().toString());
		}
		return answer;
	}

	private Map<String, Object> top(String scope, String prefix, Map<String, Object> answer) {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(votes(scope).entrySet());
		list.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : b.getValue() - a.getValue());
		for (int i = 0; i < 3; i++) {
			answer.put(prefix + (i + 1), i < list.size() ? list.get(i).getKey() + "," + list.get(i).getValue() : "-,0");
		}
		answer.put("Total", String.valueOf(votes(scope).values().stream().mapToInt(Integer::intValue).sum()));
		return answer;
	}

	private List<Map<String, Object>> points() {
		Map<String, int[]> tallies = new HashMap<String, int[]>();
		for (Map<String, Object> row : results) {
			if (Integer.parseInt(String.valueOf(row.get("MatchID"))) <= 48) {
				int score1 = Integer.parseInt(String.valueOf(row.get("Team1Score")));
				int score2 = Integer.parseInt(String.valueOf(row.get("Team2Score")));
				tally(tallies, appName(row.get("Team1Name")), score1, score2);
				tally(tallies, appName(row.get("Team2Name")), score2, score1);
			}
		}
		List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
		for (char letter = 'A'; letter <= 'H'; letter++) {
			List<Map<String, String>> teams = new ArrayList<Map<String, String>>();
			for (Map.Entry<String, String> e : groups.entrySet()) {
				if (e.getValue().equals(String.valueOf(letter))) {
					int[] n = tallies.getOrDefault(e.getKey(), new int[6]);
					Map<String, String> team = new LinkedHashMap<String, String>();
					team.put("TeamName", apiName(e.getKey()));
					for (int i = 0; i < 6; i++) {
						team.put(TALLIES[i], String.valueOf(n[i]));
					}
					team.put("Pts", String.valueOf(3 * n[1] + n[2]));
					teams.add(team);
				}
			}
			Map<String, Object> group = new LinkedHashMap<String, Object>();
			group.put("GroupName", String.valueOf(letter));
			group.put("groups", teams);
			answer.add(group);
		}
		return answer;
	}

	private static void tally(Map<String, int[]> tallies, String team, int scored, int conceded) {
		int[] n = tallies.computeIfAbsent(team, k -> new int[6]);
		n[0]++;
		n[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
		n[4] += scored;
		n[5] += conceded;
	}
}
