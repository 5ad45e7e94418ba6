/*
 * End-to-end Robolectric tests of the match details screen, reached from the schedule list or the
 * home screen, with results.json served by Device. They check:
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.wc2k14.db.ContentProviderDb;
import com.calmelia.wc2k14.fragments.Game_Prediction_Fragment;
import com.calmelia.wc2k14.fragments.Group_Stage_Comparison_Fragment;
import com.calmelia.wc2k14.fragments.Head_to_Head_Fragment;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.utils.PieChart;
import com.calmelia.wc2k14.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

	@Before
	public void serve() throws Exception {
		// Each test starts from the standard feed; Device.serve replaces any server left by an
		// earlier test.
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	/** Home → schedule → the row of match id. */
	static GameDetailsView fromSchedule(String id) throws Exception {
		Activity schedule = Device.open(Device.launch(), R.id.img_schedule);
		ListView list = (ListView) schedule.findViewById(R.id.grouplistview);
		// Searches upward from the last row for the match ID.
		int row = list.getCount() - 1;
		while (!((ScheduleModel) list.getItemAtPosition(row))._id.equals(id)) {
			row--;
		}
		// setSelection scrolls the row into view and settle lays it out. A ListView only has
		// children for visible rows, so the child index is the position minus the first visible
		// position.
		list.setSelection(row);
		Device.settle(null, schedule);
		return (GameDetailsView) Device.tap(list.getChildAt(row - list.getFirstVisiblePosition()), schedule);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Object tab(GameDetailsView game, int n) throws Exception {
		((FragmentTabHost) game.findViewById(android.R.id.tabhost)).setCurrentTab(n);
		Device.settle(null, game);
		return game.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** Scrolls the view into the window, as a user swipes to it. */
	static void scrollTo(View v) throws Exception {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		Device.settle(null, null);
	}

	static void answer(int button) throws Exception {
		// Clicks the given button of the most recently shown alert dialog, then lets the app act
		// on it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Device.settle(null, null);
	}

	@Test
	public void groupMatchShowsTabsAddsAReminderRefreshesAndOpensTeams() throws Exception {
		// Match 1 is Brazil against Croatia in group A, with Brazil's 3 taken from results.json.
		GameDetailsView game = fromSchedule("1");
		assertEquals("Brazil", text(game, R.id.txtfirstteamname));
		assertEquals("Croatia", text(game, R.id.txtsecondteamname));
		assertEquals("Group A", text(game, R.id.txtgroupname));
		assertEquals("3", text(game, R.id.txtfirstteamscore));
		// A group match shows 10 comparison rows on the first tab and 2 on the head-to-head tab.
		assertEquals(10, ((ListView) game.findViewById(R.id.comparisonlist)).getCount());
		assertTrue(tab(game, 1) instanceof Head_to_Head_Fragment);
		assertEquals(2, ((ListView) game.findViewById(R.id.comparisonlist)).getCount());
		assertTrue(tab(game, 2) instanceof Game_Prediction_Fragment);
		// Kick-off is in the past, so voting is closed: the pie stays at its default and the draw
		// option is hidden.
		assertTrue(((PieChart) game.findViewById(R.id.piechart)).isIsdefault());
		assertEquals("Prediction Over.", text(game, R.id.firstteamname));
		assertEquals(View.GONE, game.findViewById(R.id.drawrelative).getVisibility());

		Menu menu = shadowOf(game).getOptionsMenu();
		game.onOptionsItemSelected(menu.findItem(R.id.action_plus));
		answer(AlertDialog.BUTTON_POSITIVE);
		Cursor event = calendar(game, "events");
		Cursor reminder = calendar(game, "reminders");
		assertTrue(event.moveToFirst() && reminder.moveToFirst());
		// The event starts at the stored kick-off read as UTC. Its reminder is 5 minutes before,
		// and the reminder is linked to the event through event_id.
		assertEquals(Utils.getDatafromstring("06/12/2014 20:00").getTime(), event.getLong(event.getColumnIndex("dtstart")));
		assertEquals("Brazil vs Croatia", event.getString(event.getColumnIndex("title")));
		assertEquals(5, reminder.getInt(reminder.getColumnIndex("minutes")));
		assertEquals(event.getLong(event.getColumnIndex("_id")), reminder.getLong(reminder.getColumnIndex("event_id")));
		// A second press is refused with a toast, and there is still exactly one event.
		game.onOptionsItemSelected(menu.findItem(R.id.action_plus));
		assertEquals("Reminder Already Added", ShadowToast.getTextOfLatestToast());
		assertEquals(1, calendar(game, "events").getCount());

		File results = File.createTempFile("results", ".json");
		// A new feed with only match 1, now 4–2, served on the same port as before.
		Files.writeString(results.toPath(), "[{\"MatchID\":\"1\",\"Team1Name\":\"Brazil\",\"Team2Name\":\"Croatia\","
				+ "\"Team1Score\":\"4\",\"Team2Score\":\"2\"}]");
		Device.serve(results, null);
		game.onOptionsItemSelected(menu.findItem(R.id.menu_item_refresh));
		Device.settle(null, game);
		assertEquals("4", text(game, R.id.txtfirstteamscore));
		assertEquals("2", text(game, R.id.txtsecondteamscore));
		// The refresh also writes the new score to the local database, not just to the screen.
		assertEquals(4, ScheduleModel.getSpecificGame(game, "1").team_one_score);

		// Tapping a flag opens a dialog whose buttons lead to that team's analytics or squad
		// screen.
		Device.tap(game.findViewById(R.id.firstteamflag), game);
		Activity analysis = Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.team_analysis_btn), game);
		assertTrue(analysis instanceof TeamAnalyticsScreen);
		assertEquals("Brazil", analysis.getActionBar().getTitle());
		Device.tap(game.findViewById(R.id.secondteamflag), game);
		Activity squad = Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.squad_list_btn), game);
		assertTrue(squad instanceof TeamSquad);
		assertEquals("Croatia", squad.getIntent().getStringExtra("TEAM"));
	}

	@Test
	public void drawVoteBeforeKickOffIsCountedAndDrawn() throws Exception {
		// The host clock is past 2014: the match is moved ahead, as the device's clock was in June 2014.
		ContentValues ahead = new ContentValues();
		ahead.put(ScheduleModel.DATE, "06/13/2099");
		// Launching first creates the app and its database, so the update has a row to change;
		// fromSchedule then launches again and reads the moved date.
		Device.launch().getContentResolver().update(Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				ScheduleModel.TABLE_SCHEDULE), ahead, "_id=?", new String[] { "2" });
		GameDetailsView game = fromSchedule("2");
		// Not yet played, so the score shows "-".
		assertEquals("-", text(game, R.id.txtfirstteamscore));
		tab(game, 2);
		PieChart pie = (PieChart) game.findViewById(R.id.piechart);
		assertTrue(pie.isIsdefault());
		scrollTo(game.findViewById(R.id.txtdraw));
		// Tapping draw asks for confirmation, with the choice in the message.
		Device.tap(game.findViewById(R.id.txtdraw), game);
		assertEquals("Your Prediction - Draw ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(AlertDialog.BUTTON_POSITIVE);
		// The server's tally for the match now has one draw vote.
		assertEquals("1", WorlcupFactory.getworldcupsService(game).getgamepredictions("2", "Mexico", "Cameroon")
				.getResult().get("Draw"));
		assertFalse(pie.isIsdefault());
		// One vote out of one is a draw, so the draw slice takes the full 360°, draw shows 100%
		// and the first team 0%.
		assertEquals(360f, pie.getDrawsweepangle(), 0.01f);
		assertEquals("100%", text(game, R.id.txtdrawpercentage));
		assertEquals("0%", text(game, R.id.txtfirstprecentage));
		assertEquals("Your Prediction - Draw.", text(game, R.id.txtdraw));
		// The choice is also stored locally as "draw".
		assertEquals("draw", ScheduleModel.getSpecificGame(game, "2").predicted_team);
	}

	@Test
	public void tabSetsFollowTheStage() throws Exception {
		// Match 48, a group match, still offers head-to-head and prediction tabs.
		GameDetailsView last = fromSchedule("48");
		assertTrue(tab(last, 1) instanceof Head_to_Head_Fragment);
		assertTrue(tab(last, 2) instanceof Game_Prediction_Fragment);

		Activity home = Device.launch();
		// This home view opens a knockout match (Germany first). Its first tab shows 20 comparison
		// rows, and tabs 1 and 2 both show the prediction fragment.
		GameDetailsView knockout = (GameDetailsView) Device.tap(home.findViewById(R.id.parentrelative), home);
		assertEquals("Germany", text(knockout, R.id.txtfirstteamname));
		assertTrue(tab(knockout, 0) instanceof Group_Stage_Comparison_Fragment);
		assertEquals(20, ((ListView) knockout.findViewById(R.id.comparisonlist)).getCount());
		assertTrue(tab(knockout, 1) instanceof Game_Prediction_Fragment);
		assertTrue(tab(knockout, 2) instanceof Game_Prediction_Fragment);
	}

	@Test
	public void withoutTheServerScoresAndVotesStayAsStored() throws Exception {
		// Launching with the server up fills the database; the server is stopped only afterwards.
		Activity schedule = Device.open(Device.launch(), R.id.img_schedule);
		Device.server.stop();
		ListView list = (ListView) schedule.findViewById(R.id.grouplistview);
		GameDetailsView game = (GameDetailsView) Device.tap(list.getChildAt(1), schedule);
		assertEquals("3", text(game, R.id.txtfirstteamscore));
		game.onOptionsItemSelected(shadowOf(game).getOptionsMenu().findItem(R.id.menu_item_refresh));
		Device.settle(null, game);
		// The failed refresh keeps the stored score and hides the progress bar again.
		assertEquals("3", text(game, R.id.txtfirstteamscore));
		assertEquals(View.GONE, game.findViewById(R.id.progressbar).getVisibility());
		tab(game, 2);
		// Opening the prediction tab offline shows the connection message.
		assertEquals(game.getString(R.string.internet_connetion), ShadowToast.getTextOfLatestToast());
		scrollTo(game.findViewById(R.id.txtdraw));
		Device.tap(game.findViewById(R.id.txtdraw), game);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The vote is not counted offline: the pie stays at its default and the stored prediction
		// stays 0.
		assertTrue(((PieChart) game.findViewById(R.id.piechart)).isIsdefault());
		assertEquals(0, ScheduleModel.getSpecificGame(game, "1").prediction);
	}

	static Cursor calendar(Activity a, String table) {
		// Reads every row and column of a table from the provider that Device.launch registers
		// under com.android.calendar.
		return a.getContentResolver().query(Uri.parse("content://com.android.calendar/" + table), null, null, null, null);
	}
}
