/*
 * Test harness that acts as the device. serve starts a WebServiceStandIn and points the JVM's HTTP
 * proxy at it, so the app's requests reach it. launch registers the calendar provider, ensures an
 * ANDROID_ID and starts the launcher activity. touch, tap and open send real touch events through
 * the window. settle is the loop every step ends with: it builds the activities and runs the
 * services the app started, and advances the main looper until nothing is left to do. The static
 * server is shared by all tests in the JVM.
 */
package com.calmelia.wc2k14;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.calmelia.wc2k14.standin.CalendarStandInProvider;
import com.calmelia.wc2k14.standin.WebServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the device for the start and the tests: serves the web API from the stand-in server through
 * the proxy settings, runs the main looper, the started services and the started activities until
 * the app rests.
 */
public class Device {

	/**
	 * Static so tests can stop it to simulate a lost connection, and so the next serve can reuse
	 * its port.
	 */
	public static WebServiceStandIn server;

	/** A path as given, or else under the project folder. */
	public static File file(String name) throws IOException {
		File f = new File(name);
		// Relative names are resolved against the folder two levels above
		// WebServiceStandIn.mainDir().
		return f.isAbsolute() ? f : new File(WebServiceStandIn.mainDir().getParentFile().getParentFile(), name);
	}

	/** Writes a PNG of the activity's window (needs NATIVE graphics). */
	public static void screenshot(Activity activity, File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Starts the stand-in server (stopping a running one) on the port the proxy settings name. */
	public static WebServiceStandIn serve(File results, File rss) throws IOException {
		// The first server is created with port 0. Later calls stop the running server and hand
		// its port to the new one, so the proxy port stays the same within a test.
		int port = 0;
		if (server != null) {
			port = server.port();
			server.stop();
		}
		server = new WebServiceStandIn(results, rss, port);
		// These system properties route java.net HTTP connections through the given host and port,
		// so the app's unchanged URLs reach the server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/** Launches the manifest's launcher activity (on a device with an ANDROID_ID) and returns the screen the app rests on. */
	public static Activity launch() throws Exception {
		// Registers CalendarStandInProvider under the com.android.calendar authority, so calendar
		// events and reminders the app writes can be queried back.
		Robolectric.setupContentProvider(CalendarStandInProvider.class, "com.android.calendar");
		Application app = RuntimeEnvironment.getApplication();
		// Written only when unset, so a second launch in the same test sees the same value.
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9c2a71d84e0b56");
		}
		return settle(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
	}

	/** Picks a home circle item: the first tap turns it to the selection point, the second opens it. */
	public static Activity open(Activity home, int item) throws Exception {
		View v = home.findViewById(item);
		// The inner tap returns the activity after the first touch, still the home screen, and the
		// outer tap touches the same view again.
		return tap(v, tap(v, home));
	}

	/** Touches the view at its centre through the window's touch dispatch. */
	public static void touch(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre in window coordinates. Dispatching at the root makes the touch go through
		// normal hit testing, as a real finger would, so an overlapping view would receive it
		// instead.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View root = view.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the view at its centre and returns the activity the app then rests on. */
	public static Activity tap(View view, Activity current) throws Exception {
		touch(view);
		return settle(null, current);
	}

	/**
	 * Runs started activities and services and the main looper (100 ms steps) until 10 s of looper
	 * time pass with nothing started and no background task running; 60 s at most.
	 */
	public static Activity settle(Intent next, Activity current) throws Exception {
		ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
		// The AsyncTask pool is watched so that background loading counts as activity.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		if (next == null) {
			// With no explicit intent, picks up an activity the preceding step has already
			// started.
			next = shadow.getNextStartedActivity();
		}
		long end = System.currentTimeMillis() + 60000;
		// quiet counts consecutive idle steps: 100 steps of 100 ms of looper time make the 10 s.
		// The wall-clock deadline stops the loop after 60 s even if the app never rests.
		for (int quiet = 0; quiet < 100 && System.currentTimeMillis() < end;) {
			boolean busy = next != null;
			if (next != null) {
				// Each started activity is built and taken through setup (create, start, resume)
				// and becomes current; earlier ones are left as they are.
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			}
			Intent service = shadow.getNextStartedService();
			if (service != null) {
				// A started service is run to completion on this thread: created, given its
				// intent, then destroyed.
				Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
						.asSubclass(IntentService.class), service).create().handleIntent().destroy();
				busy = true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A short real sleep gives pool threads time to progress and post their results to the
			// looper.
			Thread.sleep(10);
			busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			// Any activity, service or pool work resets the quiet count to zero.
			quiet = busy ? 0 : quiet + 1;
			next = shadow.getNextStartedActivity();
		}
		// The last activity started, or the one passed in if none was.
		return current;
	}
}
