/*
 * Feeds WorldcupParser literal JSON for results, group points and predictions, checking the models
 * it builds and the shapes it rejects; the last test serves results.json and goes through
 * WorldcupService for a vote, a count, a score and a missing match.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.ResultModel;
import com.calmelia.wc2k14.parser.WorldcupParser;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parsers on the service's JSON shapes, and the calls through RestClient to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

	@Test
	public void resultRowsNeedExactlyTheFiveKeys() throws Exception {
		// Team1Score arrives as the number 2 and is kept as the string "2"; Team2Score arrives as
		// a string.
		ArrayList<ResultModel> rows = WorldcupParser.parseresult("[{\"MatchID\":\"56\",\"Team1Name\":\"Belgium\","
				+ "\"Team2Name\":\"United States\",\"Team1Score\":2,\"Team2Score\":\"1\"}]").getResult();
		assertEquals("United States", rows.get(0).Team2Name);
		assertEquals("2", rows.get(0).Team1Score);
		// A row without the five keys must fail; any exception type passes.
		try {
			WorldcupParser.parseresult("[{\"MatchID\":\"1\",\"Venue\":\"Natal\"}]");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void pointsCarryTheirGroupAndIntegerTallies() throws Exception {
		// Tallies arrive as strings such as "7" and come out as int fields.
		ArrayList<GroupModel> teams = WorldcupParser.parsepoints("[{\"GroupName\":\"A\",\"groups\":[{\"TeamName\":"
				+ "\"Brazil\",\"MP\":\"3\",\"W\":\"2\",\"D\":\"1\",\"L\":\"0\",\"GF\":\"7\",\"GA\":\"2\",\"Pts\":\"7\"}]}]")
				.getResult();
		assertEquals("A", teams.get(0).group);
		assertEquals(7, teams.get(0).total_points);
		assertEquals(2, teams.get(0).ga);
	}

	@Test
	public void predictionAnswersNeedTheirKeysAndFinalistsNeedResultTrue() throws Exception {
		HashMap<String, String> q = WorldcupParser.parseQuestionPredictions(
				"{\"Team1\":\"Neymar,1\",\"Team2\":\"-,0\",\"Team3\":\"-,0\",\"Total\":1}").getResult();
		assertEquals("Neymar,1", q.get("Team1"));
		assertEquals("1", q.get("Total"));
		// A Result of "false" gives a null result rather than a map.
		assertNull(WorldcupParser.parseFinalistPredictions("{\"Result\":\"false\"}").getResult());
		try {
			// Only Brazil and Draw are given, with no count for Croatia, and the call must throw
			// JSONException.
			WorldcupParser.parsePredictionDetails("{\"Brazil\":\"3\",\"Draw\":\"0\"}", "Brazil", "Croatia");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void formValuesReachTheServiceAndErrorStatusesThrow() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
		WorldcupService service = WorlcupFactory.getworldcupsService(RuntimeEnvironment.getApplication());
		// The vote for Cote d'Ivoire must be the one counted when match 21 is read back.
		service.setgamepredictions("21", "Cote d'Ivoire", "Colombia", "Cote d'Ivoire");
		assertEquals("1", service.getgamepredictions("21", "Colombia", "Cote d'Ivoire").getResult().get("Cote d'Ivoire"));
		assertEquals("5", service.getgamescore("3").getResult().Team2Score);
		try {
			// A 404 for this match must reach the caller as HttpResponseException carrying that
			// status.
			service.getgamescore("40");
			fail();
		} catch (HttpResponseException expected) {
			assertEquals(404, expected.getStatusCode());
		}
	}
}
