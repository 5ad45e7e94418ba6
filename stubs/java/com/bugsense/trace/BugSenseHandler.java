// Stand-in for the BugSense crash-reporting SDK, which no registry serves: it only logs the start.
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

	/**
	 * Ignores both arguments; reports no crashes.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("BugSenseHandler", "crash reporting session started (stand-in)");
	}
}
