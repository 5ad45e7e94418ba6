/*
 * Opens the World Cup history screen from home and checks that it starts on 2010 with only the
 * details group open, that the third drawer entry switches to 2002, that tapping group headers
 * opens and closes them, and that back finishes the screen.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldCupHistoryTest {

	@Before
	public void serve() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	/** The rows the fact list shows, "|" between them. */
	static String shown(Activity a) {
		ViewGroup list = a.findViewById(R.id.expandableListView1);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			s.append(((TextView) list.getChildAt(i)).getText()).append('|');
		}
		return s.toString();
	}

	@Test
	public void opensOnTheFirstYearAndTheDrawerShowsAnother() throws Exception {
		Activity home = Device.launch();
		Activity history = Device.open(home, R.id.img_world_cup);
		assertTrue(history instanceof WorldCupData);
		assertEquals("2010", history.getActionBar().getTitle());
		assertEquals("Tournament details|Host country-South Africa|Dates-11 June - 11 July|Total Teams-32|Venues-10|"
				+ "Final positions|Tournament statistics|", shown(history));

		ListView years = history.findViewById(R.id.list_slidermenu);
		assertEquals(6, years.getCount());
		// Position and id are both 2; the entry there reads 2002.
		years.performItemClick(years.getChildAt(2), 2, 2);
		Device.settle(null, history);
		assertEquals("2002", ((TextView) years.getChildAt(2)).getText());
		assertEquals("2002", history.getActionBar().getTitle());
		ViewGroup facts = history.findViewById(R.id.expandableListView1);
		// Children are indexed as laid out: closing details at 0 makes child 1 the positions
		// header, and once that closes, child 2 is the statistics header.
		Device.tap(facts.getChildAt(0), history);
		Device.tap(facts.getChildAt(1), history);
		assertEquals("Tournament details|Final positions|Winner-Brazil|RunnersUp-Germany|Third Place-Turkey|"
				+ "Fourth Place-Korea Republic|Tournament statistics|", shown(history));
		Device.tap(facts.getChildAt(1), history);
		Device.tap(facts.getChildAt(2), history);
		assertEquals("Tournament details|Final positions|Tournament statistics|Matches Played-64|Goals Scored-161|"
				+ "Attendance-2,705,197|Top Scorers-Ronaldo (8)|", shown(history));

		history.onBackPressed();
		assertTrue(history.isFinishing());
	}
}
