/*
 * Robolectric tests of the group standings screen. groups() opens the screen from the home circle
 * and renders every adapter row, including those off-screen. It flattens each row's TextViews into
 * one string, so a whole row compares as "Team MP W D L GF GA Pts". The 40 rows are eight blocks,
 * each a header followed by four teams. One test checks the points computed from results.json. The
 * other checks that feed names reach their teams' rows and flags, and that the stored standings
 * still show once the server is stopped.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	/** The trimmed texts of a view's TextViews in layout order, joined by spaces. */
	static String texts(View v) {
		// A TextView yields its trimmed text. A ViewGroup yields its children's texts in order,
		// and any other view yields "".
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().trim();
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			// Trimming after each join drops the leading space of the first join and the gaps left
			// by empty children.
			s = (s + " " + texts(((ViewGroup) v).getChildAt(i))).trim();
		}
		return s;
	}

	/** Opens the groups screen from the home circle and returns its 40 rows' texts. */
	static List<String> groups(Activity home, boolean selected) throws Exception {
		View item = home.findViewById(R.id.img_groups);
		// When the item is already at the selection point, one tap opens the screen; otherwise the
		// first tap turns the circle and the second opens.
		Activity a = Device.tap(item, selected ? home : Device.tap(item, home));
		assertTrue(a instanceof GroupScreen);
		ListView list = (ListView) a.findViewById(R.id.grouplistview);
		ListAdapter rows = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing a null convertView makes the adapter build each row fresh, so rows outside
			// the visible area are covered too.
			View row = rows.getView(i, null, list);
			out.add(texts(row));
			// Rows 0, 5, 10 and so on are headers without a flag. Every team row must resolve a
			// real flag rather than the default icon.
			if (i % 5 != 0) {
				int flag = shadowOf(((ImageView) row.findViewById(R.id.imggroupflag)).getDrawable()).getCreatedFromResId();
				assertNotEquals(R.drawable.flag_default_icon, flag);
			}
		}
		// Finishing the screen means a later call's tap is made from the home screen again.
		a.finish();
		return out;
	}

	/**
	 * Sorts a copy, since the order of teams level on points is not asserted.
	 */
	static List<String> sorted(List<String> rows) {
		rows = new ArrayList<String>(rows);
		Collections.sort(rows);
		return rows;
	}

	@Test
	public void groupsShowThePointsTheServiceCountsSortedByPoints() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
		List<String> rows = groups(Device.launch(), false);
		assertEquals(40, rows.size());
		for (int g = 0; g < 8; g++) {
			assertEquals("GROUP " + "ABCDEFGH".charAt(g) + " MP W D L GF GA Pts", rows.get(5 * g));
		}
		// Rows 1–4 are group A: Brazil and Mexico on 4 points, then Cameroon and Croatia on 0. Row
		// 5 is the group B header, and rows 6–9 follow.
		assertEquals(Arrays.asList("Brazil 2 1 1 0 3 1 4", "Mexico 2 1 1 0 1 0 4"), sorted(rows.subList(1, 3)));
		assertEquals(Arrays.asList("Cameroon 1 0 0 1 0 1 0", "Croatia 1 0 0 1 1 3 0"), sorted(rows.subList(3, 5)));
		assertEquals(Arrays.asList("Chile 1 1 0 0 3 1 3", "Netherlands 1 1 0 0 5 1 3"), sorted(rows.subList(6, 8)));
		assertEquals(Arrays.asList("Australia 1 0 0 1 1 3 0", "Spain 1 0 0 1 1 5 0"), sorted(rows.subList(8, 10)));
	}

	@Test
	public void feedNamesReachTheirTeamsAndStoredPointsShowWhenTheServerIsDown() throws Exception {
		File results = File.createTempFile("results", ".json");
		// The feed names differ from the shown ones: "Cote d'Ivoire" must appear as "Côte
		// d'Ivoire", "United States" as "USA" and "South Korea" as "Korea Republic".
		Files.write(results.toPath(), ("[{\"MatchID\":\"6\",\"Team1Name\":\"Cote d'Ivoire\",\"Team2Name\":\"Japan\",\"Team1Score\":\"2\",\"Team2Score\":\"1\"},"
				+ "{\"MatchID\":\"14\",\"Team1Name\":\"Ghana\",\"Team2Name\":\"United States\",\"Team1Score\":\"1\",\"Team2Score\":\"2\"},"
				+ "{\"MatchID\":\"16\",\"Team1Name\":\"Russia\",\"Team2Name\":\"South Korea\",\"Team1Score\":\"1\",\"Team2Score\":\"1\"}]").getBytes("UTF-8"));
		Device.serve(results, null);
		Activity home = Device.launch();
		List<String> online = groups(home, false);
		// Row 11 is the first team of group C, whose header is row 10: a 2–1 win gives 3 points.
		// Row 31 is likewise the top of group G.
		assertEquals("C\u00f4te d'Ivoire 1 1 0 0 2 1 3", online.get(11));
		assertEquals("USA 1 1 0 0 2 1 3", online.get(31));
		// The 1–1 draw puts both teams on 1 point in group H's middle rows, in either order.
		assertTrue(online.subList(36, 38).contains("Korea Republic 1 0 1 0 1 1 1"));
		Device.server.stop();
		// With the server down, the table shows the same rows from storage and a toast asks the
		// user to check the network.
		assertEquals(online, groups(home, true));
		assertEquals("Please check network connection.", ShadowToast.getTextOfLatestToast());
	}
}
