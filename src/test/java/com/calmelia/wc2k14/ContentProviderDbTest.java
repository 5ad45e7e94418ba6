/*
 * Robolectric tests of the model classes as they read and write through the app's content provider
 * via the resolver, on a fresh database each test. They check returned row IDs, per-group queries
 * ordered by points, the total count, a selection that combines two team names, and that an
 * unknown table name is refused.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.calmelia.wc2k14.db.ContentProviderDb;
import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.Head2HeadStatsModel;
import com.calmelia.wc2k14.model.ScheduleModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderDbTest {

	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Sets only the name and group; every other field keeps its default.
	 */
	private static GroupModel team(String name, String group) {
		GroupModel m = new GroupModel();
		m.team_name = name;
		m.group = group;
		return m;
	}

	@Test
	public void insertQueryUpdateAndCountThroughTheResolver() {
		// insertdata returns the new row ID, which is 1 and then 2 on an empty table.
		assertEquals(1, GroupModel.insertdata(c, team("Brazil", "A")));
		assertEquals(2, GroupModel.insertdata(c, team("Mexico", "A")));
		GroupModel.insertdata(c, team("Spain", "B"));
		GroupModel mexico = team("Mexico", "A");
		mexico.total_points = 4;
		mexico.match_played = 2;
		// A separate object with the same name, so the update has to find the stored row by team
		// name rather than by object identity.
		GroupModel.updatepoints(c, mexico);
		List<GroupModel> a = GroupModel.getGroupList(c, "A");
		assertEquals(2, a.size());
		// Mexico, with 4 points, must come before Brazil, with 0, in group A.
		assertEquals("Mexico", a.get(0).team_name);
		assertEquals(4, a.get(0).total_points);
		assertEquals(3, GroupModel.getcount(c));
	}

	@Test
	public void unparenthesisedSelectionsKeepTheirPrecedence() {
		Head2HeadStatsModel m = new Head2HeadStatsModel();
		m.team = "Croatia";
		m.team_opponent = "Brazil";
		Head2HeadStatsModel.insertdata(c, m);
		m.team = "Spain";
		Head2HeadStatsModel.insertdata(c, m);
		// Both rows have Brazil as opponent, and only the Croatia row matches both names. A
		// selection whose AND and OR grouping were lost would also return the Spain row.
		List<Head2HeadStatsModel> found = Head2HeadStatsModel.geth2hstatsofteam(c, "Brazil", "Croatia");
		assertEquals(1, found.size());
		assertEquals("Croatia", found.get(0).team);
	}

	@Test
	public void scheduleRowsAreNumberedInInsertOrderAndUnknownTablesAreRefused() {
		ScheduleModel m = new ScheduleModel();
		m.team_one = "Brazil";
		ScheduleModel.insertdata(c, m);
		m.team_one = "Mexico";
		ScheduleModel.insertdata(c, m);
		// Row IDs follow insert order, so "2" is the second insert, Mexico.
		assertEquals("Mexico", ScheduleModel.getSpecificGame(c, "2").team_one);
		try {
			// USERS is not a table the provider knows, and the insert must throw
			// IllegalArgumentException rather than create anything.
			c.getContentResolver().insert(Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, "USERS"),
					new ContentValues());
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
