/*
 * Builds the disclaimer from three string resources and turns the middle, license part into a
 * tappable link. Tapping the link opens the attribution screen and closes this one with a slide-up
 * transition. Back and the home button close the screen with slide-down.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class DiscliamerScreen extends Activity {

	public void onBackPressed() {
		finish();
		this.overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			this.overridePendingTransition(R.anim.slide_down, R.anim.push_down);

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discliamer);

		TextView discliamer_text = (TextView) this
				.findViewById(R.id.disclaimer_text);

		String text_beginning = this.getResources().getString(
				R.string.discliamer_string);

		String text_middle = this.getResources().getString(R.string.license);

		String text_end = this.getResources().getString(R.string.remaining);

		// A space is added only between the beginning and the middle, so any spacing before the
		// end text must be part of that resource.
		String finaltext = text_beginning + " " + text_middle + text_end;

		SpannableString ss = new SpannableString(finaltext);

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				// Open the attribution screen
				Intent attribution = new Intent(DiscliamerScreen.this,
						AttributionScreen.class);
				startActivity(attribution);
				// Finishing after starting the attribution screen removes this screen from the
				// back stack, so back from there skips the disclaimer.
				finish();
				DiscliamerScreen.this.overridePendingTransition(
						R.anim.slide_up, R.anim.push_up);
			}
		};

		// indexOf finds the first match, so if the license text also occurs in the beginning text,
		// the link lands there.
		int mstartIndexOfLink = finaltext.indexOf(text_middle);
		ss.setSpan(clickableSpan, mstartIndexOfLink, mstartIndexOfLink
				+ text_middle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		discliamer_text.setText(ss);
		// The TextView needs LinkMovementMethod to pass taps to the ClickableSpan; without it the
		// link does not respond.
		discliamer_text.setMovementMethod(LinkMovementMethod.getInstance());
		discliamer_text.setLinksClickable(true);

	}

}
