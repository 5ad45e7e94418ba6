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
import android.view.View;

import com.calmelia.wc2k14.standin.CalendarStandInProvider;
import com.calmelia.wc2k14.standin.WebServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start (spec/build.md §9): mvn -q test-compile exec:java [-Dexec.args="<results.json> <rss.xml>"].
 * Serves the web API and feed from the stand-in server, launches the launcher activity under
 * Robolectric, follows the activities it starts until the app rests, prints that screen and saves
 * a screenshot of it to target/start-<Activity>.png.
 */
public class StartApp {

	static File baseDir() throws IOException {
		return WebServiceStandIn.mainDir().getParentFile().getParentFile();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		File host = new File(baseDir(), "stubs/host");
		WebServiceStandIn server;
		try {
			server = new WebServiceStandIn(args.length > 0 ? new File(args[0]) : new File(host, "results.json"),
					args.length > 1 ? new File(args[1]) : new File(host, "rss.xml"));
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			System.exit(2);
			return;
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Result r = JUnitCore.runClasses(Launch.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {

		@Test
		public void launch() throws Exception {
			Robolectric.setupContentProvider(CalendarStandInProvider.class, "com.android.calendar");
			Application app = RuntimeEnvironment.getApplication();
			ShadowApplication shadow = shadowOf(app);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = null;
			// Runs started activities and services and the main looper (100 ms steps) until 10 s of
			// looper time pass with nothing started and no background task running; 60 s at most.
			long end = System.currentTimeMillis() + 60000;
			for (int quiet = 0; quiet < 100 && System.currentTimeMillis() < end;) {
				boolean busy = next != null;
				if (next != null) {
					activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
				}
				Intent service = shadow.getNextStartedService();
				if (service != null) {
					Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
							.asSubclass(IntentService.class), service).create().handleIntent().destroy();
					busy = true;
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
				busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
				quiet = busy ? 0 : quiet + 1;
				next = shadow.getNextStartedActivity();
			}
			CharSequence title = activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle();
			System.out.println("Reached: " + activity.getClass().getName() + " - " + title);
			View decor = activity.getWindow().getDecorView();
			Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(b));
			File png = new File(baseDir(), "target/start-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png);
		}
	}
}
