/*
 * Wraps one Robolectric test in a main method, so the app's start can be run and inspected outside
 * a test suite. main sets up the server from optional file arguments, runs Launch through
 * JUnitCore, prints any failure traces, and turns the outcome into the exit code.
 */
package com.calmelia.wc2k14;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: mvn -q test-compile exec:java [-Dexec.args="<results.json> <rss.xml>"].
 * Serves the web API and feed from the stand-in server, launches the launcher activity under
 * Robolectric, follows the activities it starts until the app rests, prints that screen and saves
 * a screenshot of it to target/start-<Activity>.png.
 */
public class StartApp {

	public static void main(String[] args) throws Exception {
		// This property is set before JUnitCore starts Robolectric, so it takes effect for the
		// run.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		try {
			// When arguments are missing, the bundled results and feed files are used.
			Device.serve(Device.file(args.length > 0 ? args[0] : "stubs/host/results.json"),
					Device.file(args.length > 1 ? args[1] : "stubs/host/rss.xml"));
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
			// Exit code 2 marks bad input files, kept apart from code 1 for a failed launch.
			System.exit(2);
			return;
		}
		Result r = JUnitCore.runClasses(Launch.class);
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		// The exit code is 0 when the launch succeeds and 1 when it fails.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {

		@Test
		public void launch() throws Exception {
			Activity activity = Device.launch();
			// The action bar's title is used when the activity has an action bar; otherwise the
			// activity's own title is.
			CharSequence title = activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle();
			System.out.println("Reached: " + activity.getClass().getName() + " - " + title);
			File png = Device.file("target/start-" + activity.getClass().getSimpleName() + ".png");
			// The screenshot needs the NATIVE graphics mode declared on Launch.
			Device.screenshot(activity, png);
			System.out.println("Screenshot: " + png);
		}
	}
}
