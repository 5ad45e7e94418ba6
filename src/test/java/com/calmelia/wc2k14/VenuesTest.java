/*
 * Walks the venue screens with the default time zone at GMT-3: the grid's twelve tiles, the
 * Maracana page that the tenth tile opens, its match list and description toggle, then a jump to
 * the next stadium. page finds the pager child on screen, and matches flattens its list into one
 * comparable string.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

	/**
	 * JUnit builds a new instance for each test, so this captures the zone in force before that
	 * test's setup changes it.
	 */
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void serve() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
		// The kick-off times shown on the pages depend on this zone, so it is pinned before each
		// launch.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The page the pager shows. */
	static View page(ViewPager pager) {
		for (int i = 0;; i++) {
			// The child whose left edge sits at the pager's scroll offset is the one on screen; if
			// none does, getChildAt runs past the end, gives null and the test ends in a
			// NullPointerException.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
	}

	/** The match list as shown: a line per date heading, then "team time team" per match. */
	static String matches(View page) {
		ListView list = page.findViewById(R.id.matches_list);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Heading rows open a new line ending in a colon, and match rows add " first time
			// second", as in "\n15/6/2014: Argentina 19:00 Bosnia-Herzegovina".
			if (row.findViewById(R.id.txtheading) != null) {
				s.append('\n').append(text(row, R.id.txtheading)).append(':');
			} else {
				assertNotNull(((ImageView) row.findViewById(R.id.imgsecondteamflag)).getDrawable());
				s.append(' ').append(text(row, R.id.txtfirstteamname)).append(' ').append(text(row, R.id.txtgametime))
						.append(' ').append(text(row, R.id.txtsecondteamname));
			}
		}
		return s.toString();
	}

	@Test
	public void gridOpensTheMaracanaPageWithItsMatchesSwipesAndShowsTheDescription() throws Exception {
		Activity home = Device.launch();
		Activity grid = Device.open(home, R.id.img_venue);
		GridView gridView = grid.findViewById(R.id.venue_grid_view);
		assertEquals(12, gridView.getCount());
		gridView.setSelection(9);
		Device.settle(null, grid);
		for (int i = 0; i < gridView.getChildCount(); i++) {
			assertNotNull(((ImageView) gridView.getChildAt(i).findViewById(R.id.grid_item_image)).getDrawable());
		}
		// Grid children are only the cells laid out, so position 9 is found by subtracting the
		// first visible position.
		View maracana = gridView.getChildAt(9 - gridView.getFirstVisiblePosition());
		assertEquals("Estadio do Maracana", text(maracana, R.id.item_text));

		Activity details = Device.tap(maracana, grid);
		ViewPager pager = details.findViewById(R.id.pager);
		assertEquals(9, pager.getCurrentItem());
		View page = page(pager);
		assertEquals("Rio de Janeiro", text(page, R.id.stadium_venue));
		assertNotNull(((ImageView) page.findViewById(R.id.stadium_image)).getDrawable());
		// finalfixtures.csv times are UTC; the device here is at UTC-3.
		assertEquals("\n15/6/2014: Argentina 19:00 Bosnia-Herzegovina\n18/6/2014: Spain 16:00 Chile"
				+ "\n22/6/2014: Belgium 13:00 Russia\n25/6/2014: Ecuador 17:00 France\n28/6/2014: Colombia 17:00 Uruguay"
				+ "\n4/7/2014: France 13:00 Germany\n13/7/2014: Germany 16:00 Argentina", matches(page));

		// Tapping the city toggles the page between description and match list; the second tap
		// restores the list.
		Device.tap(page.findViewById(R.id.stadium_venue), details);
		assertEquals(View.VISIBLE, page.findViewById(R.id.desc_scroll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.matches_list).getVisibility());
		assertEquals("Built for the 1950 World Cup and rebuilt for 2014, venue of the final. Capacity about 74,000.",
				text(page, R.id.stadium_description));
		Device.tap(page.findViewById(R.id.stadium_venue), details);
		assertEquals(View.GONE, page.findViewById(R.id.desc_scroll).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.matches_list).getVisibility());

		// There is no smooth scroll, and the settle lays the new page out, so page(pager) now
		// finds stadium 10.
		pager.setCurrentItem(10, false);
		Device.settle(null, details);
		assertEquals("Estadio Mineirao", pager.getAdapter().getPageTitle(10));
		assertEquals("Belo Horizonte", text(page(pager), R.id.stadium_venue));
		assertTrue(matches(page(pager)).startsWith("\n14/6/2014: Colombia 13:00 Greece\n17/6/2014: Belgium 13:00 Algeria"));
	}
}
