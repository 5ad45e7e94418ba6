/*
 * Drives the home screen under Robolectric: the rotating circle of items, the refresh menu that
 * refetches results and rebuilds the match pager, the block on data screens while the loading
 * service runs, and the share and rating menu entries. Before each test, serve() points the test
 * server at the bundled results file, and each test then launches home through Device.launch. The
 * touch helper is used wherever a tap rotates the circle, so positions are only read after the
 * turn ends. Started activities are read from the application shadow, and each
 * getNextStartedActivity call consumes one intent in order.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.calmelia.backgroundservice.LoadDataService;
import com.calmelia.rotationview.CircleImageView;
import com.calmelia.rotationview.CircleLayout;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The Robolectric application; its shadow records every started activity, which is how the
	 * tests see whether a tap opened a screen.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serve() throws Exception {
		// No feed file is passed, because none of these tests open the news list.
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	/** Taps the view without settling, then lets the circle finish turning. */
	static void touch(View v) {
		Device.touch(v);
		// If the idle were shorter than the turn, the checks on the selected item's position would
		// see it mid-rotation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void circleItemsOpenScreensAndRefreshUpdatesThePager() throws Exception {
		Activity home = Device.launch();
		CircleLayout circle = home.findViewById(R.id.main_circle_layout);
		// Index i is the screen opened by circle child i. The loop uses n % 8, so it visits
		// children 1 to 7 and then child 0; for example, n = 8 gives child 0 and screens[0],
		// GroupScreen.
		Class<?>[] screens = { GroupScreen.class, VenueGridView.class, NewsScreen.class, TeamPlayersGridView.class,
				PredictionView.class, WorldCupData.class, Schedulescreen.class, ScheduleChart.class };
		for (int n = 1; n <= 8; n++) {
			CircleImageView item = (CircleImageView) circle.getChildAt(n % 8);
			touch(item);
			// The first tap on an item only selects it and turns the circle; the null check below
			// proves that no activity was started yet.
			assertSame(item, circle.getSelectedItem());
			assertEquals(item.getName(), ((TextView) home.findViewById(R.id.main_selected_textView)).getText().toString());
			// The selected item ends centred horizontally and at the top edge, both within one
			// pixel.
			assertEquals(circle.getWidth() / 2, (item.getLeft() + item.getRight()) / 2, 1);
			assertEquals(0, item.getTop(), 1);
			assertNull(shadowOf(app).peekNextStartedActivity());
			// A second tap on the already selected item opens its screen with the slide_up
			// transition.
			touch(item);
			assertEquals(screens[n % 8].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertEquals(R.anim.slide_up, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
		}

		// Outside the tournament's days the pager shows the last fixture, the final.
		File results = File.createTempFile("results", ".json");
		// Both matches use team spellings that differ from the app's, so the refresh must rename
		// them when it stores them.
		Files.writeString(results.toPath(), "[{\"MatchID\":\"64\",\"Team1Name\":\"Germany\",\"Team2Name\":\"Argentina\",\"Team1Score\":\"1\",\"Team2Score\":\"0\"},"
				+ "{\"MatchID\":\"56\",\"Team1Name\":\"South Korea\",\"Team2Name\":\"Cote d'Ivoire\",\"Team1Score\":\"0\",\"Team2Score\":\"2\"}]");
		Device.serve(results, null);
		// last_updated is cleared so the final check can show that this refresh wrote a new stamp.
		Utils.setStringSharedPreference(home, "last_updated", "");
		// The timer is captured before the refresh. Timer.schedule throws IllegalStateException
		// once a timer is cancelled, which is how the later check sees that this one was replaced.
		Timer pager = ((HomeScreen) home).timer;
		home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.menu_item_refresh));
		Device.settle(null, home);
		// The rebuilt pager's timer replaces the one before it, which is cancelled.
		assertThrows(IllegalStateException.class, () -> pager.schedule(new TimerTask() {
			// The task never needs to run; only the schedule call matters.
			public void run() {
			}
		}, 0));
		ScheduleModel last = ScheduleModel.getSpecificGame(home, "64");
		assertEquals(1, last.team_one_score);
		ScheduleModel knockout = ScheduleModel.getSpecificGame(home, "56");
		// The stored names are in the app's spelling: "South Korea" became "Korea Republic" and
		// "Cote d'Ivoire" gained its accent.
		assertEquals("Korea Republic", knockout.team_one);
		assertEquals("C\u00f4te d'Ivoire", knockout.team_two);
		assertEquals(2, knockout.team_two_score);
		View page = home.findViewById(R.id.viewpager);
		// The page's first-team score is the refreshed 1 from match 64.
		assertEquals("1", ((TextView) page.findViewById(R.id.txtfirstteamscore)).getText().toString());
		assertEquals("Last Updated time : " + Utils.getStringSharedPreference(home, "last_updated"),
				((TextView) home.findViewById(R.id.txtlastupdated)).getText().toString());
		assertTrue(Utils.getStringSharedPreference(home, "last_updated").length() > 0);

		Activity details = Device.tap(page.findViewById(R.id.parentrelative), home);
		assertTrue(details instanceof GameDetailsView);
		// Tapping the page stores the page's match, 64, in the application's model before the
		// details open.
		assertEquals(64, ((WorldcupApplication) app).getModel().match);
	}

	@Test
	public void dataScreensWaitWhileLoadDataServiceRuns() throws Exception {
		Activity home = Device.launch();
		// A running-service entry for LoadDataService makes the app treat the data as still
		// loading.
		ActivityManager.RunningServiceInfo loading = new ActivityManager.RunningServiceInfo();
		loading.service = new ComponentName(app, LoadDataService.class);
		shadowOf((ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE)).setServices(Collections.singletonList(loading));
		// These four items lead to screens that need loaded data. Each gets two taps, one to
		// select and one to open.
		for (int id : new int[] { R.id.img_venue, R.id.img_teams, R.id.img_world_cup, R.id.img_result }) {
			// The toast is reset so the latest toast belongs to the item being tested.
			ShadowToast.reset();
			touch(home.findViewById(id));
			touch(home.findViewById(id));
			assertEquals("Preparing Data please wait..", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void offlineRefreshToastsAndShareAndRatingMenu() throws Exception {
		Activity home = Device.launch();
		Menu menu = shadowOf(home).getOptionsMenu();
		// With the server stopped, the refresh fails and shows the internet_connetion message
		// instead of updating.
		Device.server.stop();
		home.onOptionsItemSelected(menu.findItem(R.id.menu_item_refresh));
		Device.settle(null, home);
		assertEquals(home.getString(R.string.internet_connetion), ShadowToast.getTextOfLatestToast());

		// ShareActionProvider keeps its intent in the ActivityChooserModel under the default
		// history file, so reading it back shows the share intent the menu set up.
		Intent share = ActivityChooserModel.get(home, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calmelia.wc2k14"));

		home.onOptionsItemSelected(menu.findItem(R.id.rating));
		// No activity resolves the market intent yet, so rating starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calmelia.wc2k14"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		// Once an activity resolves the market intent, the same menu item starts it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
		home.onOptionsItemSelected(menu.findItem(R.id.rating));
		assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
	}
}
