/*
 * Drives the team screens under Robolectric and checks them against worked numbers. A popup from
 * the teams grid or from a match's first flag opens the analysis screen, which analysis reads as
 * legend text plus the angles its rings finally draw. The grid popup or the analysis menu opens
 * the squad screen, whose jersey popups checkSquad compares with playerlist.csv. Device returns
 * the activity each tap or launch brings up, and ShadowDialog's latest dialog is the popup just
 * raised.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.wc2k14.model.TeamStatsModel;

import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest {

	static final int[] RINGS = { R.id.progressBar_analytic_hugewin, R.id.progressBar_rank_difference_windraw,
			R.id.progressBar_first_fifteen_min, R.id.progressBar_won_back };
	/**
	 * The order fixes the expected string: three result legends, four ring percentages, then the
	 * striker, defender and midfielder shares.
	 */
	static final int[] TEXTS = { R.id.win_indication_text, R.id.draw_indication_text, R.id.loss_indication_text,
			R.id.text_progressBar_analytic_hugewin, R.id.text_progressBar_rank_difference_windraw,
			R.id.text_progressBar_cleansheets, R.id.text_progressBar_won_back, R.id.striker_indication_text,
			R.id.defender_indication_text, R.id.midfielder_indication_text };

	@Before
	public void serve() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The legends and percentages, and the angles the single rings reach once their threads end. */
	static String analysis(Activity a) throws Exception {
		// Each text is followed by a space and each angle is preceded by one, hence the double
		// space in "MF-20.83%  180".
		StringBuilder s = new StringBuilder();
		for (int id : TEXTS) {
			s.append(text(a.findViewById(id))).append(' ');
		}
		for (int id : RINGS) {
			float sweep = 0;
			// The rings animate on their own threads, so each is redrawn every 500 ms, for at most
			// ten seconds, until two reads agree.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(500)) {
				Canvas c = new Canvas();
				a.findViewById(id).draw(c);
				// The old sweep is read before the new one is stored, so this tests for no change
				// since the last draw; because sweep starts at 0, a ring first drawn at 0 stops
				// the loop at once.
				if (sweep == (sweep = shadowOf(c).getDrawnArc(0).sweepAngle)) {
					break;
				}
			}
			// The cast drops any fraction; on timeout the last angle read is used.
			s.append(' ').append((int) sweep);
		}
		return s.toString();
	}

	/** For each jersey the popup rows "name dob caps club", against the team's rows in playerlist.csv. */
	static void checkSquad(Activity squad, String team) throws Exception {
		int[] jerseys = { R.id.goal_keeper_btn, R.id.defender_btn, R.id.midfielder_btn, R.id.striker_btn };
		String[] positions = { "GK", "DF", "MF", "FW" };
		for (int j = 0; j < 4; j++) {
			StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
			// The file is reopened for each position, since the previous pass left the reader at
			// its end.
			CSVReader csv = new CSVReader(new InputStreamReader(squad.getAssets().open("playerlist.csv"), "UTF-8"));
			for (String[] r; (r = csv.readNext()) != null;) {
				if (r[0].equals(team) && r[2].equals(positions[j])) {
					expected.append(r[3] + " " + r[4] + " " + r[5] + " " + r[6] + "\n");
				}
			}
			Device.tap(squad.findViewById(jerseys[j]), squad);
			Dialog popup = ShadowDialog.getLatestDialog();
			assertEquals(team, text(popup.findViewById(R.id.pop_team_name)));
			ListView list = popup.findViewById(R.id.player_list);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Rows come from the adapter with no recycled view, so every player is read, not
				// only those laid out.
				View row = list.getAdapter().getView(i, null, list);
				shown.append(text(row.findViewById(R.id.popup_name)) + " " + text(row.findViewById(R.id.popup_dob)) + " "
						+ text(row.findViewById(R.id.popup_caps)) + " " + text(row.findViewById(R.id.popup_club)) + "\n");
			}
			assertEquals(positions[j], expected.toString(), shown.toString());
			// Without this, a team with no rows in the file and an empty popup would pass the
			// comparison above.
			assertTrue(expected.length() > 0);
		}
	}

	@Test
	public void gridOpensAnalysisWithTheTeamsPercentagesAndItsSquad() throws Exception {
		Activity home = Device.launch();
		// A ranked match whose score is not known, against a better-ranked side, counts nowhere.
		TeamStatsModel unscored = new TeamStatsModel();
		unscored.team = "Brazil";
		unscored.fifa_ranking = "3";
		unscored.opponent_fifa_ranking = "1";
		unscored.goal_scored = unscored.goal_conceeded = "NA";
		unscored.goal_scored_time_intervels = unscored.goal_conceeded_time_intervel = "10";
		// Were this row counted, the shares would be out of 9, not 8: eight wins would read 88.89%
		// instead of Won-100%.
		TeamStatsModel.insertdata(home, unscored);
		Activity grid = Device.open(home, R.id.img_teams);
		GridView gridView = grid.findViewById(R.id.player_grid_view);
		assertEquals(32, gridView.getCount());
		Device.tap(gridView.getChildAt(0), grid);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("Brazil", text(popup.findViewById(R.id.pop_team_name)));
		Activity analysis = Device.tap(popup.findViewById(R.id.team_analysis_btn), grid);
		assertEquals("Brazil", analysis.getActionBar().getTitle());
		// Brazil's 8 rows: 8 wins, 4 by 3+ goals; 1 of 8 against a better-ranked side (Spain, 1 v 3);
		// 6 clean sheets of 8; no comeback; scorers FW 17, DF 2, MF 5 of 24. Rings: % x 3.6 degrees.
		assertEquals("Won-100% Draw-0% Lost-0% 50% 12.5% 75% 0% FW-70.83% DF-8.33% MF-20.83%  180 45 270 0",
				analysis(analysis));

		// The grid is still alive behind the analysis screen, so a second tap on Brazil raises a
		// fresh popup for the squad button.
		Device.tap(gridView.getChildAt(0), grid);
		Activity squad = Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.squad_list_btn), grid);
		checkSquad(squad, "Brazil");
	}

	@Test
	public void matchFlagOpensAnalysisWhoseMenuOpensThatTeamsSquad() throws Exception {
		Activity home = Device.launch();
		Activity game = Device.tap(home.findViewById(R.id.viewpager), home);
		Device.tap(game.findViewById(R.id.firstteamflag), game);
		Activity analysis = Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.team_analysis_btn), game);
		assertEquals("Germany", analysis.getActionBar().getTitle());
		// Germany's 8 rows: 6 wins (3 by 3+ goals), 2 draws; no better-ranked opponent; the row with
		// NA intervals and scorers (Armenia) is left out of the last four: 5 clean sheets of 7, one
		// comeback (Sweden: conceded at 6, scored at 45, won 5-3; Cameroon 2-2 is no comeback);
		// scorers FW 3, DF 1, MF 11 of 15.
		assertEquals("Won-75% Draw-25% Lost-0% 37.5% 0% 71.43% 14.29% FW-20% DF-6.67% MF-73.33%  135 0 258 52",
				analysis(analysis));
		// The handler returns a boolean, not the screen it starts, so the squad activity is taken
		// from Device.settle.
		analysis.onOptionsItemSelected(shadowOf(analysis).getOptionsMenu().findItem(R.id.menu_squad));
		checkSquad(Device.settle(null, analysis), "Germany");
	}
}
