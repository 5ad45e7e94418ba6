/*
 * Drives the schedule list, the knockout chart and the results list. The default time zone is set
 * to Sao Paulo before each test and restored afterwards, so kick-off times and day headings are
 * fixed local values. rows() maps each match row's text to its heading, chart() and results() open
 * the chart from home and the results from the chart, and tapFirstMatch() checks that match 1
 * opens its details. The tests cover grouping by local day, chart colours and team popups, service
 * scores, and results that the list fetches and then keeps offline.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.schedulechart.CircleChart;
import com.calmelia.schedulechart.scheduleChartTeamLayout;
import com.calmelia.wc2k14.model.ScheduleModel;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/**
	 * The zone is captured when the test instance is made, before serve() changes it, so that
	 * restore() can put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void serve() throws Exception {
		// Match times and day headings below are expected in this zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	/** Each match row's texts mapped to the heading above it. */
	static Map<String, String> rows(ListView list) {
		// The rows come from adapter.getView rather than from child views, so rows off screen are
		// included too.
		ListAdapter adapter = list.getAdapter();
		Map<String, String> rows = new LinkedHashMap<String, String>();
		String heading = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			String text = GroupsTest.texts(adapter.getView(i, null, list));
			// View type 1 is a heading. Each later match row maps to the most recent heading, for
			// example "Brazil 17:00 Croatia" to its day.
			if (adapter.getItemViewType(i) == 1) {
				heading = text;
			} else {
				rows.put(text, heading);
			}
		}
		return rows;
	}

	/** Taps the first match row and checks the game details open for match 1. */
	static void tapFirstMatch(Activity a) throws Exception {
		// Child 0 is the first day heading, so child 1 is the first match.
		Activity details = Device.tap(((ListView) a.findViewById(R.id.grouplistview)).getChildAt(1), a);
		assertTrue(details instanceof GameDetailsView);
		assertEquals(1, ((WorldcupApplication) details.getApplication()).getModel().match);
	}

	static Activity chart(Activity home, boolean selected) throws Exception {
		View item = home.findViewById(R.id.img_result);
		// When home already has the item selected, one tap opens the chart; otherwise the first
		// tap selects the item and the second opens it.
		Activity a = Device.tap(item, selected ? home : Device.tap(item, home));
		assertTrue(a instanceof ScheduleChart);
		return a;
	}

	static Activity results(Activity chart) throws Exception {
		Activity a = Device.tap(chart.findViewById(R.id.scheduleview), chart);
		assertTrue(a instanceof Resultsscreen);
		return a;
	}

	@Test
	public void scheduleListsAllMatchesUnderLocalDays() throws Exception {
		Activity home = Device.launch();
		Activity a = Device.open(home, R.id.img_schedule);
		assertTrue(a instanceof Schedulescreen);
		Map<String, String> rows = rows((ListView) a.findViewById(R.id.grouplistview));
		// All 64 matches give distinct row texts, so none overwrites another in the map.
		assertEquals(64, rows.size());
		assertEquals("Thursday, 12 June 2014", rows.get("Brazil 17:00 Croatia"));
		assertEquals("Saturday, 14 June 2014", rows.get("C\u00f4te d'Ivoire 22:00 Japan"));
		assertEquals("Sunday, 13 July 2014", rows.get("Germany 16:00 Argentina"));
		tapFirstMatch(a);
	}

	@Test
	public void chartColoursTheKnockoutRowsAndTappedTeamsShowTheirGroup() throws Exception {
		Activity a = chart(Device.launch(), false);
		Resources res = a.getResources();
		CircleChart circle = (CircleChart) a.findViewById(R.id.circlechart);
		// Prequarter slots 0, 14 and 15 carry the colours of the teams placed there by the served
		// results.
		assertEquals(res.getColor(R.color.brazil), circle.getPrequarterTeams()[0]);
		assertEquals(res.getColor(R.color.Unit), circle.getPrequarterTeams()[14]);
		assertEquals(res.getColor(R.color.kore), circle.getPrequarterTeams()[15]);
		assertEquals(res.getColor(R.color.germany), circle.getFinalTeams()[0]);
		assertEquals("Argentina", circle.getFinalText()[1]);
		// The final's winner stays dark grey because the served results hold no final score.
		assertEquals(Color.DKGRAY, circle.getWinnerTeam());
		// A relayout leaves the teams in place; a circle with no teams yet lays out too.
		View korea = a.findViewById(R.id.korea_touch);
		int left = korea.getLeft(), top = korea.getTop();
		// A new layout pass, given 100 ms to run, must leave the team views where they were.
		korea.getParent().requestLayout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(left + "," + top, korea.getLeft() + "," + korea.getTop());
		// A chart layout with no teams must lay out without failing.
		new scheduleChartTeamLayout(a).layout(0, 0, 100, 100);
		Device.tap(korea, a);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Group H", ((TextView) popup.findViewById(R.id.pop_team_name)).getText().toString());
		ListView list = (ListView) popup.findViewById(R.id.player_list);
		StringBuilder teams = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each rank suffix matched by the regex is replaced with a semicolon, leaving only the
			// team names.
			teams.append(GroupsTest.texts(list.getAdapter().getView(i, null, list)).replaceAll(" FIFA rank \\d+", ";"));
		}
		assertEquals("Belgium;Algeria;Russia;Korea Republic;", teams.toString());
	}

	@Test
	public void resultsListShowsTheServiceScores() throws Exception {
		Activity a = results(chart(Device.launch(), false));
		Map<String, String> rows = rows((ListView) a.findViewById(R.id.grouplistview));
		assertEquals("Thursday, 12 June 2014", rows.get("Brazil 3 - 1 Croatia"));
		assertEquals("Friday, 13 June 2014", rows.get("Spain 1 - 5 Netherlands"));
		assertEquals("Tuesday, 1 July 2014", rows.get("USA 2 - 1 Korea Republic"));
		tapFirstMatch(a);
	}

	@Test
	public void resultsFetchedByTheListRenameBothTeamsFeedTheChartAndStayOffline() throws Exception {
		File results = File.createTempFile("results", ".json");
		// The final's result is added before the closing bracket of the bundled results file.
		Files.write(results.toPath(), new String(Files.readAllBytes(Device.file("src/test/resources/results.json").toPath()), "UTF-8")
				.replace("]", ",{\"MatchID\":\"64\",\"Team1Name\":\"Germany\",\"Team2Name\":\"Argentina\",\"Team1Score\":\"1\",\"Team2Score\":\"0\"}]").getBytes("UTF-8"));
		// The server is down during launch, so no results are fetched at start; serving afterwards
		// makes the list the first to fetch them.
		Device.server.stop();
		Activity home = Device.launch();
		Device.serve(results, null);
		Activity chart = chart(home, false);
		int belgium = chart.getResources().getColor(R.color.belgium);
		// Because nothing was fetched at launch, slot 14 holds Belgium's colour.
		assertEquals(belgium, ((CircleChart) chart.findViewById(R.id.circlechart)).getPrequarterTeams()[14]);
		assertTrue(rows((ListView) results(chart).findViewById(R.id.grouplistview)).containsKey("USA 2 - 1 Korea Republic"));
		// Results fetched through the list are stored with the renamed second team.
		assertEquals("Korea Republic", ScheduleModel.getSpecificGame(home, "56").team_two);
		// After the server stops, the reopened chart draws from the stored results: USA in slot 14
		// and Germany as winner.
		Device.server.stop();
		chart.finish();
		chart = chart(home, true);
		CircleChart circle = (CircleChart) chart.findViewById(R.id.circlechart);
		assertEquals(chart.getResources().getColor(R.color.usa), circle.getPrequarterTeams()[14]);
		assertEquals(chart.getResources().getColor(R.color.germany), circle.getWinnerTeam());
		assertTrue(rows((ListView) results(chart).findViewById(R.id.grouplistview)).containsKey("Germany 1 - 0 Argentina"));
	}
}
