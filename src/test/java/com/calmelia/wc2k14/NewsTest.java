/*
 * Drives the news screen: a served feed becomes list rows in feed order, a tap on a row sends a
 * view intent with the row's link made absolute, and the parser takes an item's image from an
 * enclosure element that has its own end tag. Without a network the screen toasts and closes, and
 * without a feed it stays open with no adapter. Screens open from the home circle, either through
 * Device.open or through two Device.tap calls, the first selecting the item and the second opening
 * it.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	static String text(View v, int id) {
		// The text is trimmed so the comparisons ignore any leading or trailing whitespace in the
		// row views.
		return ((TextView) v.findViewById(id)).getText().toString().trim();
	}

	@Test
	public void listsTheFeedsThreeArticlesAndATapOpensTheSecond() throws Exception {
		// Unlike the other tests, this one also serves a feed file.
		Device.serve(Device.file("src/test/resources/results.json"), Device.file("stubs/host/rss.xml"));
		Activity home = Device.launch();
		Activity news = Device.open(home, R.id.img_news);
		assertTrue(news instanceof NewsScreen);
		// The progress bar is hidden once the feed has loaded.
		assertEquals(View.GONE, news.findViewById(R.id.progressBarFour).getVisibility());
		ListView list = news.findViewById(R.id.feed_list);
		// All rows are joined into one string so that a single assertion shows every difference at
		// once.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.append(text(row, R.id.feed_title) + " | " + text(row, R.id.feed_date) + " | "
					+ text(row, R.id.feed_description) + "\n");
		}
		// The adapter count confirms there are exactly three items, not only three laid-out
		// children.
		assertEquals(3, list.getCount());
		assertEquals("Brazil open with win over Croatia | Fri, 13 Jun 2014 02:00:00 GMT"
				+ " | Neymar scores twice as the hosts win 3-1 in Sao Paulo.\n"
				+ "Netherlands beat Spain 5-1 | Sat, 14 Jun 2014 00:00:00 GMT"
				+ " | Van Persie and Robben score twice each in Salvador.\n"
				+ "Belgium edge United States after extra time | Wed, 02 Jul 2014 00:00:00 GMT"
				+ " | De Bruyne and Lukaku send Belgium into the quarter-finals.\n", rows.toString());

		// The second item's link is relative to the site.
		list.getChildAt(1).performClick();
		// The relative link is resolved against the site's root before the ACTION_VIEW intent is
		// sent.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.fifa.com/worldcup/news/spain-netherlands.html", view.getDataString());
	}

	@Test
	public void anImageElementWithItsOwnEndTagGivesTheItemItsImage() throws Exception {
		// The parser is fed directly from a string, so parseXMLAndStoreIt is tested without a
		// network or the screen.
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader("<rss><channel><item><title>Final</title><link>/final.html</link>"
				+ "<description>Germany win</description><pubDate>Mon, 14 Jul 2014</pubDate>"
				+ "<enclosure url=\"http://www.fifa.com/final.jpg\" type=\"image/jpeg\"></enclosure></item></channel></rss>"));
		HandleXML feed = new HandleXML();
		feed.parseXMLAndStoreIt(parser);
		assertEquals(1, feed.getItems().size());
		assertEquals("Final", feed.getItems().get(0).getTitle());
		// The image is taken from the enclosure's url attribute, even though the element has a
		// separate end tag.
		assertEquals("http://www.fifa.com/final.jpg", feed.getItems().get(0).getImage());
	}

	@Test
	public void withoutANetworkItClosesAndWithoutAFeedItListsNothing() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
		Activity home = Device.launch();
		View item = home.findViewById(R.id.img_news);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be restored for the second half of the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The inner tap selects the news item and the outer tap opens it. With no active network
		// the screen toasts and finishes itself.
		Activity news = Device.tap(item, Device.tap(item, home));
		assertEquals("Failed:Internet connection required", ShadowToast.getTextOfLatestToast());
		assertTrue(news instanceof NewsScreen && news.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(network);
		// home still has the news item selected, so one tap opens the screen again.
		news = Device.tap(item, home);
		assertTrue(news instanceof NewsScreen && !news.isFinishing());
		// No feed was served, so the list never gets an adapter, yet the progress bar is still
		// hidden.
		assertNull(((ListView) news.findViewById(R.id.feed_list)).getAdapter());
		assertEquals(View.GONE, news.findViewById(R.id.progressBarFour).getVisibility());
	}
}
