/*
 * Drives the prediction screen, whose five questions each have a Predict button that opens a popup
 * of radio options. A chosen answer is sent to the service and confirmed through an alert, after
 * which the question's pie chart shows the counts and the answer is kept in shared preferences as
 * "true,<team>". vote() works the popup and message() reads the confirmation alert, while
 * GameDetailsTest helpers scroll, answer alerts and read texts. The tests cover counting,
 * persistence across reopening, refusal of identical finalists, storing aliases in the service's
 * spelling, and behaviour with the server stopped.
 */
package com.calmelia.wc2k14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.PieChartPrediction;
import com.calmelia.wc2k14.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PredictionTest {

	@Before
	public void serve() throws Exception {
		Device.serve(Device.file("src/test/resources/results.json"), null);
	}

	/** Taps the question's button, checks the named option in each list of the popup and taps Predict. */
	static void vote(Activity screen, int button, String... names) throws Exception {
		// The button is scrolled into view before it is tapped.
		GameDetailsTest.scrollTo(screen.findViewById(button));
		Device.tap(screen.findViewById(button), screen);
		Dialog popup = ShadowDialog.getLatestDialog();
		// One name means a single-list question using liner. Two names mean the finalist question,
		// with one list per team in first_liner and second_liner.
		int[] lists = names.length == 1 ? new int[] { R.id.liner } : new int[] { R.id.first_liner, R.id.second_liner };
		for (int i = 0; i < names.length; i++) {
			// The radio options are the children of each list's first child.
			ViewGroup group = (ViewGroup) ((ViewGroup) popup.findViewById(lists[i])).getChildAt(0);
			for (int j = 0; j < group.getChildCount(); j++) {
				View radio = group.getChildAt(j);
				// Options are matched by exact label, and every option with that label is tapped.
				if (((TextView) radio).getText().toString().equals(names[i])) {
					GameDetailsTest.scrollTo(radio);
					Device.tap(radio, screen);
				}
			}
		}
		Device.tap(popup.findViewById(R.id.btnpredict), screen);
	}

	static String message() {
		// This reads the message of the most recent alert, either the confirmation or the refusal.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void votesForWinnerAndFinalistsAreCountedDrawnAndKept() throws Exception {
		Activity home = Device.launch();
		Activity screen = Device.open(home, R.id.img_prediction);
		assertTrue(screen instanceof PredictionView);
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 }) {
			Button button = (Button) screen.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals("Predict", button.getText().toString());
		}
		PieChartPrediction ring = (PieChartPrediction) screen.findViewById(R.id.piechart1);
		// Before any vote the chart is in its default state.
		assertTrue(ring.isIsdefault());

		vote(screen, R.id.button1, "Brazil");
		assertEquals("Your Prediction - Brazil ", message());
		GameDetailsTest.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ring.isIsdefault());
		// Brazil holds 1 of 1 votes, so its slice sweeps the whole circle, 360 degrees, and its
		// label reads 100%.
		assertEquals(360f, ring.getFirstteamsweepangle(), 0.01f);
		assertEquals("Brazil 100%", GameDetailsTest.text(screen, R.id.txtoption1q1));
		assertEquals("done", GameDetailsTest.text(screen, R.id.button1));
		assertEquals("true,Brazil", Utils.getStringSharedPreference(screen, "Q1"));
		// Tapping a question that is already answered shows the stored prediction as a toast
		// instead of opening the popup.
		Device.tap(screen.findViewById(R.id.button1), screen);
		assertEquals("Your Prediction - Brazil", ShadowToast.getTextOfLatestToast());

		vote(screen, R.id.button5, "Germany", "Argentina");
		assertEquals("Your Prediction : Germany - Argentina", message());
		GameDetailsTest.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Germany - Argentina 100%", GameDetailsTest.text(screen, R.id.txtoption1q5));
		assertEquals("done", GameDetailsTest.text(screen, R.id.button5));

		WorldcupService service = WorlcupFactory.getworldcupsService(screen);
		// The service keeps each answer as "<team>,<count>" under a key such as Team1 or
		// Combination1.
		assertEquals("Brazil,1", service.getQuestionPredictions("1").getResult().get("Team1"));
		assertEquals("Germany - Argentina,1", service.getFinalistnPredictions().getResult().get("Combination1"));

		screen.onBackPressed();
		// home still has the prediction item selected, so one tap reopens the screen. The saved
		// answers are read back from preferences and the service.
		screen = Device.tap(home.findViewById(R.id.img_prediction), home);
		assertTrue(screen instanceof PredictionView && !screen.isFinishing());
		assertEquals("Brazil 100%", GameDetailsTest.text(screen, R.id.txtoption1q1));
		assertEquals("Germany - Argentina 100%", GameDetailsTest.text(screen, R.id.txtoption1q5));
		assertEquals("done", GameDetailsTest.text(screen, R.id.button1));
	}

	@Test
	public void sameFinalistsAreRefusedAndAliasesGoInApiSpelling() throws Exception {
		Activity screen = Device.open(Device.launch(), R.id.img_prediction);
		// Two identical finalists are refused with an alert, and nothing is sent for them.
		vote(screen, R.id.button5, "Spain", "Spain");
		assertEquals("Both Teams are same. Please change selection.", message());
		vote(screen, R.id.button1, "USA");
		GameDetailsTest.answer(AlertDialog.BUTTON_POSITIVE);
		WorldcupService service = WorlcupFactory.getworldcupsService(screen);
		// Total is "0" because the refused finalist vote never reached the service.
		assertEquals("0", service.getFinalistnPredictions().getResult().get("Total"));
		// The "USA" option is stored in both the service and the preferences under the API
		// spelling "United States".
		assertEquals("United States,1", service.getQuestionPredictions("1").getResult().get("Team1"));
		assertEquals("true,United States", Utils.getStringSharedPreference(screen, "Q1"));
	}

	@Test
	public void withoutTheServerNothingIsStoredAndQuestionsStayClosed() throws Exception {
		Activity home = Device.launch();
		Activity screen = Device.open(home, R.id.img_prediction);
		// With the server stopped, the vote cannot be sent, so the preference, the button text and
		// the chart all stay unchanged.
		Device.server.stop();
		vote(screen, R.id.button2, "Neymar");
		GameDetailsTest.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", Utils.getStringSharedPreference(screen, "Q2"));
		assertEquals("Predict", GameDetailsTest.text(screen, R.id.button2));
		assertTrue(((PieChartPrediction) screen.findViewById(R.id.piechart2)).isIsdefault());

		screen.onBackPressed();
		screen = Device.tap(home.findViewById(R.id.img_prediction), home);
		// Reopening the screen offline shows the internet_connetion toast.
		assertEquals(screen.getString(R.string.internet_connetion), ShadowToast.getTextOfLatestToast());
		// Each question whose counts could not be fetched can still be answered.
		int[] progress = { R.id.progressBar1, R.id.progressBar2, R.id.progressBar3, R.id.progressBar4, R.id.progressBar5 };
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };
		for (int q = 0; q < 5; q++) {
			assertEquals(View.GONE, screen.findViewById(progress[q]).getVisibility());
			assertEquals(View.VISIBLE, screen.findViewById(buttons[q]).getVisibility());
		}
	}
}
