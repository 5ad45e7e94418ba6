/*
 * Robolectric UI test that walks from the launched home screen through the options menu to the
 * about page and the disclaimer. It then taps the license link inside the disclaimer text to reach
 * the attribution page. page() checks which asset URL a WebView last loaded and returns that
 * asset's text, so the test can look for known content. NATIVE graphics mode gives the TextView a
 * real layout, which the test needs to turn a character offset into a touch point.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTest {

	/**
	 * Fails unless the WebView's last load was exactly that file under html/, then returns the
	 * asset's text as UTF-8.
	 */
	static String page(Activity a, int webview, String name) throws Exception {
		assertEquals("file:///android_asset/html/" + name, shadowOf((WebView) a.findViewById(webview)).getLastLoadedUrl());
		try (InputStream in = a.getAssets().open("html/" + name)) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void aboutUsDisclaimerAndItsLinkToAttribution() throws Exception {
		// The server is started before launch because the home screen requests results from the
		// web API when it starts.
		Device.serve(Device.file("src/test/resources/results.json"), null);
		Activity home = Device.launch();
		Menu menu = shadowOf(home).getOptionsMenu();
		home.onOptionsItemSelected(menu.findItem(R.id.aboutus));
		Activity about = Device.settle(null, home);
		assertTrue(page(about, R.id.aboutus_id, "aboutus.html").contains("2014"));
		about.onBackPressed();
		assertTrue(about.isFinishing());
		assertEquals(R.anim.slide_down, shadowOf(about).getPendingTransitionEnterAnimationResourceId());

		home.onOptionsItemSelected(menu.findItem(R.id.disclaimer));
		Activity disclaimer = Device.settle(null, home);
		TextView text = disclaimer.findViewById(R.id.disclaimer_text);
		String license = disclaimer.getString(R.string.license);
		// The text must be the disclaimer string, a space, the license string and the remaining
		// string joined together; the license part is the one carrying the clickable span.
		assertEquals(disclaimer.getString(R.string.discliamer_string) + " " + license + disclaimer.getString(R.string.remaining),
				text.getText().toString());
		Spanned spanned = (Spanned) text.getText();
		ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
		assertEquals(license, spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
		Layout layout = text.getLayout();
		// Aims two characters into the link so the touch lands inside the span rather than on its
		// edge. x comes from the layout's horizontal position and y from the middle of that line,
		// and both are shifted by the padding into view coordinates.
		int at = spanned.getSpanStart(link) + 2, line = layout.getLineForOffset(at);
		float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
		float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
		// A down event and an up event 50 ms later at the same point make a tap that fires the
		// span's click.
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// Following the link closes the disclaimer before the attribution page opens.
		assertTrue(disclaimer.isFinishing());
		Activity attribution = Device.settle(null, disclaimer);
		assertTrue(page(attribution, R.id.attribute_id, "Imageatribution.html").contains("DejaVu"));
	}
}
