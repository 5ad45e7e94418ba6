/*
 * Checks what launches leave in the content provider. The first launch seeds fixed table counts,
 * merges the server's match results into the schedule, stamps last_updated and opens HomeScreen.
 * Later launches do not reseed, a launch refills a single emptied table without adding rows
 * elsewhere, and a launch without the server still reaches home with the seeded data.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.calmelia.wc2k14.db.ContentProviderDb;
import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.GroupStatsModel;
import com.calmelia.wc2k14.model.Head2HeadStatsModel;
import com.calmelia.wc2k14.model.PlayersModel;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.model.TeamStatsModel;
import com.calmelia.wc2k14.model.VenueDetailsModel;
import com.calmelia.wc2k14.model.WorldCupStatsModel;
import com.calmelia.wc2k14.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void serve() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	@Test
	public void firstLaunchSeedsFetchesResultsAndOpensHome() throws Exception {
		Activity home = Device.launch();
		assertTrue(home instanceof HomeScreen);
		// The seed gives exact counts: 32 groups, 64 matches and 12 venues.
		assertEquals(32, GroupModel.getcount(home));
		assertEquals(64, ScheduleModel.getcount(home));
		assertEquals(12, VenueDetailsModel.getcount(home));
		assertTrue(Head2HeadStatsModel.getcount(home) > 0 && GroupStatsModel.getcount(home) > 0);
		assertTrue(PlayersModel.getcount(home) > 0 && TeamStatsModel.getcount(home) > 0
				&& WorldCupStatsModel.getcount(home) > 0);
		ScheduleModel first = ScheduleModel.getSpecificGame(home, "1");
		assertEquals(3, first.team_one_score);
		assertEquals(1, first.team_two_score);
		ScheduleModel knockout = ScheduleModel.getSpecificGame(home, "56");
		// The fetched result is stored with the app's team names.
		assertEquals("USA", knockout.team_one);
		assertEquals("Korea Republic", knockout.team_two);
		assertEquals(2, knockout.team_one_score);
		String updated = Utils.getStringSharedPreference(home, "last_updated");
		// Only the first 11 characters are compared, so later parts of the stamp may differ
		// between the stored value and now.
		assertEquals(Utils.GetDateFromMilliseconds(System.currentTimeMillis()).substring(0, 11), updated.substring(0, 11));
		assertEquals("Last Updated time : " + updated,
				((TextView) home.findViewById(R.id.txtlastupdated)).getText().toString());
	}

	@Test
	public void secondLaunchSkipsSeeding() throws Exception {
		Device.launch();
		Activity home = Device.launch();
		assertTrue(home instanceof HomeScreen);
		assertEquals(12, VenueDetailsModel.getcount(home));
		assertEquals(64, ScheduleModel.getcount(home));
	}

	@Test
	public void aLaunchWithOneTableEmptyRefillsItAndRepeatsNoOtherRow() throws Exception {
		Activity home = Device.launch();
		int h2h = Head2HeadStatsModel.getcount(home), players = PlayersModel.getcount(home);
		int teams = TeamStatsModel.getcount(home), years = WorldCupStatsModel.getcount(home);
		// This empties the head-to-head table through the provider URI, using the TABLE_TEAM_STATS
		// constant.
		home.getContentResolver().delete(Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				Head2HeadStatsModel.TABLE_TEAM_STATS), null, null);
		home = Device.launch();
		// The refilled table returns to its earlier count, and the other tables keep theirs, so no
		// rows were added twice.
		assertEquals(h2h, Head2HeadStatsModel.getcount(home));
		assertEquals(12, VenueDetailsModel.getcount(home));
		assertEquals(players + " " + teams + " " + years, PlayersModel.getcount(home) + " "
				+ TeamStatsModel.getcount(home) + " " + WorldCupStatsModel.getcount(home));
	}

	@Test
	public void withoutTheServiceTheAppStillReachesHome() throws Exception {
		Device.server.stop();
		Activity home = Device.launch();
		assertTrue(home instanceof HomeScreen);
		assertEquals(64, ScheduleModel.getcount(home));
		// No fetch succeeded, so last_updated stays empty, yet the schedule still holds all 64
		// seeded matches.
		assertEquals("", Utils.getStringSharedPreference(home, "last_updated"));
	}
}
