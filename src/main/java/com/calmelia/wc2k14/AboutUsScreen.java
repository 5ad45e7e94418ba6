/*
 * Shows the bundled about-us HTML page from the app assets in a WebView, and closes with the
 * slide-down transition whether the user presses back or the action bar home button.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

public class AboutUsScreen extends Activity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Called right after finish so the slide-down animation applies to this screen's exit.
			this.overridePendingTransition(R.anim.slide_down, R.anim.push_down);

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void onBackPressed() {
		finish();
		this.overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		WebView view_ = (WebView) this.findViewById(R.id.aboutus_id);

		view_.loadUrl("file:///android_asset/html/aboutus.html");

	}

}
