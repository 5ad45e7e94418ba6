/*
 * Shows one match's crowd prediction split as a pie chart and lets the user record a win or draw
 * prediction. onCreateView reads the team names and match ID from the arguments, maps the names
 * through checking, tints four progress bars in team colours, and either refreshes the stored
 * counts with getPredictionsAsync when online or goes straight to initpiechart. initpiechart reads
 * the local game record, draws the pie from its comma-separated counts, and locks the rows to the
 * user's saved choice, or to "Prediction Over." once the match has started. Tapping a row opens
 * Prediction_Alert. Confirming runs setPredictionsAsync, which saves the new counts and choice,
 * animates the chosen bar and then calls initpiechart again.
 */
package com.calmelia.wc2k14.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelia.wc2k14.GameDetailsView;
import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.model.TeamStatsModel;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.PieChart;
import com.calmelia.wc2k14.utils.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class Game_Prediction_Fragment extends Fragment {

	private String firstteamname;
	private String secondteamname;
	/**
	 * The mapped names are used for colour lookup, for both service calls and as keys into the
	 * service result maps; checking must fill them before any of these run.
	 */
	private String modifdfirstteamname;
	private String modifidsecondteamname;
	private String matchID;

	TextView txtfirstteamname, txtsecondteamname, txtfirstteamcolor,
			txtseceondteamcolor, txtfirstteampercentage,
			txtsecondteampercentage, txtdrawpercentage, txtdraw, txtmessage;
	LinearLayout linear_parent;
	RelativeLayout firstrelative, secondrelative, drawrelative;
	ProgressBar firstteamprogress, secondteamprogress, drawfirst, drawsecond;
	PieChart piechart;
	ScheduleModel model;
	private Date match_date;
	private Calendar matchdate, current_date;
	/**
	 * The bar that progress_change animates; Prediction_Alert sets it only for team choices, never
	 * for a draw.
	 */
	ProgressBar selected_progress_bar = null;
	int firstteamcolorcode, secondteamcolorcode;
	/**
	 * These labels are saved as the predicted team and later compared with model.predicted_team;
	 * selectedteam holds the one last tapped and is what setPredictionsAsync stores.
	 */
	String firstselected = "firstteam", secondslected = "secondteam",
			drawselected = "draw", selectedteam;
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.game_prediction_view_new,
				container, false);

		// The arguments must hold all three keys, and checking has to run here, before
		// Utils.getTeamColor reads the mapped names below.
		Bundle bundle = getArguments();
		firstteamname = bundle.getString("firstteamname");
		secondteamname = bundle.getString("secondteamname");
		matchID = bundle.getString("matchID");
		checking();
		txtdraw = (TextView) rootView.findViewById(R.id.txtdraw);
		txtmessage = (TextView) rootView.findViewById(R.id.txtmesage);

		linear_parent = (LinearLayout) rootView.findViewById(R.id.linerparent);
		firstrelative = (RelativeLayout) rootView
				.findViewById(R.id.firstteamrelative);
		secondrelative = (RelativeLayout) rootView
				.findViewById(R.id.secondteamrelative);
		drawrelative = (RelativeLayout) rootView
				.findViewById(R.id.drawrelative);

		txtfirstteamname = (TextView) rootView.findViewById(R.id.firstteamname);
		txtsecondteamname = (TextView) rootView
				.findViewById(R.id.secondteamname);
		txtfirstteamcolor = (TextView) rootView
				.findViewById(R.id.txtfirstteamcolor);
		txtseceondteamcolor = (TextView) rootView
				.findViewById(R.id.txtsecondteamcolor);
		txtfirstteampercentage = (TextView) rootView
				.findViewById(R.id.txtfirstprecentage);
		txtsecondteampercentage = (TextView) rootView
				.findViewById(R.id.txtsecondprecentage);
		txtdrawpercentage = (TextView) rootView
				.findViewById(R.id.txtdrawpercentage);

		firstteamprogress = (ProgressBar) rootView
				.findViewById(R.id.firstteamview);
		secondteamprogress = (ProgressBar) rootView
				.findViewById(R.id.secondteamview);
		piechart = (PieChart) rootView.findViewById(R.id.piechart);
		drawfirst = (ProgressBar) rootView.findViewById(R.id.drawfirstview);
		drawsecond = (ProgressBar) rootView.findViewById(R.id.drawsecondview);
		// Colours are looked up by mapped name, so "USA" is looked up as "United States".
		firstteamcolorcode = Utils.getTeamColor(getActivity(),
				modifdfirstteamname);
		secondteamcolorcode = Utils.getTeamColor(getActivity(),
				modifidsecondteamname);

		txtfirstteamname.setText(firstteamname);
		txtsecondteamname.setText(secondteamname);

		// Stats are looked up by the displayed names; if either team has no entries, the whole
		// prediction area is hidden and no request is made.
		List<TeamStatsModel> firstteamstats = TeamStatsModel
				.getteamstatsofteam(getActivity(), firstteamname);
		List<TeamStatsModel> seconfteamstats = TeamStatsModel
				.getteamstatsofteam(getActivity(), secondteamname);

		if (firstteamstats.size() > 0 && seconfteamstats.size() > 0) {
			linear_parent.setVisibility(View.VISIBLE);
			firstprogressbarstyle(firstteamcolorcode);
			secondprogressbarstyle(secondteamcolorcode);
			drawfirstprogressbarstyle(firstteamcolorcode);
			drawsecondprogressbarstyle(secondteamcolorcode);

			// Team bars run to 400 and draw bars to 200, which are the end points of
			// progress_change and drawprogress_change; all four start at 20 so a short coloured
			// stub shows before any choice.
			firstteamprogress.setMax(400);
			secondteamprogress.setMax(400);

			drawfirst.setMax(200);
			drawsecond.setMax(200);

			firstteamprogress.setProgress(20);
			secondteamprogress.setProgress(20);

			drawfirst.setProgress(20);
			drawsecond.setProgress(20);

			piechart.setFirstteamname(firstteamname);
			piechart.setSecondteamname(secondteamname);

			// When online, getPredictionsAsync stores fresh counts and calls initpiechart itself
			// in onPostExecute; offline, the counts already stored are drawn at once.
			if (Utils.checkNetwork(getActivity())) {
				new getPredictionsAsync().execute();
			} else {
				initpiechart();
			}
			// Each listener checks the network again at tap time, so listeners are attached even
			// when the first check failed.
			clickevents();
		} else {
			Toast.makeText(getActivity(), "No data available",
					Toast.LENGTH_SHORT).show();
			linear_parent.setVisibility(View.GONE);
		}
		return rootView;
	}

	// Maps displayed team names to the names used for colours and the service
	private void checking() {
		// Matching ignores case, both names go through the same table independently, and any name
		// not listed passes through unchanged.
		if (firstteamname.equalsIgnoreCase("usa")) {
			modifdfirstteamname = "United States";

		} else if (firstteamname.equalsIgnoreCase("C\u00f4te d'Ivoire")) {
			modifdfirstteamname = "Cote d'Ivoire";

		} else if (firstteamname.equalsIgnoreCase("Korea Republic")) {
			modifdfirstteamname = "South Korea";

		} else {
			modifdfirstteamname = firstteamname;
		}

		if (secondteamname.equalsIgnoreCase("usa")) {
			modifidsecondteamname = "United States";

		} else if (secondteamname.equalsIgnoreCase("C\u00f4te d'Ivoire")) {
			modifidsecondteamname = "Cote d'Ivoire";

		} else if (secondteamname.equalsIgnoreCase("Korea Republic")) {
			modifidsecondteamname = "South Korea";

		} else {
			modifidsecondteamname = secondteamname;
		}
	}

	private void initpiechart() {
		try {
			// The record is read locally by matchID, so it shows whatever the last service call or
			// prediction saved.
			model = ScheduleModel.getSpecificGame(getActivity(), matchID);
			// The default chart and message appear only when no prediction was made and no counts
			// are stored; with counts stored but no prediction, the pie is still drawn.
			if (model.prediction == 0 && model.prediction_values == null) {
				piechart.setIsdefault(true);
				txtmessage.setVisibility(View.VISIBLE);
				piechart.invalidate();
			} else {
				piechart.setFirstteamcolor(firstteamcolorcode);
				piechart.setSecondteamcolor(secondteamcolorcode);

				txtfirstteamcolor.setBackgroundColor(firstteamcolorcode);
				txtseceondteamcolor.setBackgroundColor(secondteamcolorcode);

				// prediction_values is "first,second,draw", so "3,1,2" gives 3, 1 and 2. Fewer
				// than three parts or a non-number throws, and the catch below then also skips the
				// screenshot.
				List<String> valueList = Arrays.asList(model.prediction_values
						.split(","));
				int firstteamvalue = Integer.parseInt(valueList.get(0));
				int secondteamvalue = Integer.parseInt(valueList.get(1));
				int drawvalue = Integer.parseInt(valueList.get(2));

				drawing_piechart(firstteamvalue, secondteamvalue, drawvalue);
				// The match start is built from the stored date and time strings joined by a space
				// and compared with the current time below.
				match_date = Utils.getDatafromstring(model.date + " "
						+ model.time);
				matchdate = Calendar.getInstance();
				matchdate.setTime(match_date);
				current_date = Calendar.getInstance();

				// For a saved choice, only that row stays visible, its bar is filled to its
				// maximum and disabled so its click listener no longer fires.
				if (model.prediction == 1) {
					if (model.predicted_team.equalsIgnoreCase(firstselected)) {
						secondrelative.setVisibility(View.GONE);
						drawrelative.setVisibility(View.GONE);
						txtfirstteamname.setText("Your Prediction - "
								+ firstteamname + " will win.");
						firstteamprogress.setProgress(400);
						firstrelative.setVisibility(View.VISIBLE);
						firstteamprogress.setEnabled(false);
					} else if (model.predicted_team
							.equalsIgnoreCase(secondslected)) {
						secondteamprogress.setProgress(400);
						firstrelative.setVisibility(View.GONE);
						drawrelative.setVisibility(View.GONE);
						txtsecondteamname.setText("Your Prediction - "
								+ secondteamname + " will win.");
						secondrelative.setVisibility(View.VISIBLE);
						secondteamprogress.setEnabled(false);
					} else if (model.predicted_team
							.equalsIgnoreCase(drawselected)) {
						drawfirst.setProgress(200);
						drawsecond.setProgress(200);
						firstrelative.setVisibility(View.GONE);
						secondrelative.setVisibility(View.GONE);
						drawrelative.setVisibility(View.VISIBLE);
						// For a draw, the draw label is disabled as well, because that text view,
						// not the bars, carries the draw listener.
						txtdraw.setText("Your Prediction - Draw.");
						txtdraw.setEnabled(false);
						drawfirst.setEnabled(false);
						drawsecond.setEnabled(false);
					}
				}
				// Once the current time reaches or passes the start, a user with no prediction
				// sees only the first row, relabelled "Prediction Over.", with both team bars
				// disabled and the draw row hidden.
				if (current_date.equals(matchdate)
						|| current_date.after(matchdate)) {
					if (model.prediction == 0) {
						firstrelative.setVisibility(View.VISIBLE);
						firstteamprogress.setEnabled(false);
						drawrelative.setVisibility(View.GONE);
						txtfirstteamname.setText("Prediction Over.");
						secondrelative.setVisibility(View.GONE);
						secondteamprogress.setEnabled(false);
					}
				}
			}

			// After 300 ms the host's parentView is redrawn and captured by
			// Utils.screenShotMethod. The cast requires the host activity to be GameDetailsView,
			// and this runnable runs outside the surrounding try.
			handler.postDelayed(new Runnable() {
				public void run() {
					((GameDetailsView) getActivity()).parentView.invalidate();
					Utils.screenShotMethod(((GameDetailsView) getActivity()).parentView);
				}
			}, 300);

		} catch (Exception e) {
			// Any failure (missing record, bad counts, unparsable date) is only printed, leaving
			// the views as far as they were set.
			e.printStackTrace();
		}
	}

	private void clickevents() {
		// Each listener stores its label in selectedteam before opening the dialog, so the saved
		// choice matches the row tapped.
		firstteamprogress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (Utils.checkNetwork(getActivity())) {
					selectedteam = firstselected;
					Prediction_Alert(modifdfirstteamname, firstteamprogress,
							firstteamname);
				} else {
					Toast.makeText(getActivity(),
							"check internet connection.", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		secondteamprogress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getActivity())) {
					selectedteam = secondslected;
					Prediction_Alert(modifidsecondteamname, secondteamprogress,
							secondteamname);
				} else {
					Toast.makeText(getActivity(),
							"check internet connection.", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		txtdraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(getActivity())) {
					selectedteam = drawselected;
					// The draw choice passes secondteamprogress, but Prediction_Alert does not
					// store a bar for "Draw"; the draw animation uses drawfirst and drawsecond
					// instead.
					Prediction_Alert("Draw", secondteamprogress, "Draw");
				} else {
					Toast.makeText(getActivity(),
							"check internet connection.", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	private void drawfirstprogressbarstyle(int teamcolorcode) {
		// A RoundRectShape with no radii draws a plain rectangle. Clipping it from the left makes
		// the bar grow rightward with progress, and SRC_IN tints it entirely with the team colour.
		ShapeDrawable d = new ShapeDrawable(new RoundRectShape(null, null, null));
		ClipDrawable cd = new ClipDrawable(d, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);

		drawfirst.setProgressDrawable(cd);
		drawfirst.getProgressDrawable().setColorFilter(teamcolorcode,
				PorterDuff.Mode.SRC_IN);
	}

	private void firstprogressbarstyle(int teamcolorcode) {
		ShapeDrawable d = new ShapeDrawable(new RoundRectShape(null, null, null));
		ClipDrawable cd = new ClipDrawable(d, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);

		firstteamprogress.setProgressDrawable(cd);
		firstteamprogress.getProgressDrawable().setColorFilter(teamcolorcode,
				PorterDuff.Mode.SRC_IN);
	}

	private void secondprogressbarstyle(int teamcolorcode) {
		ShapeDrawable d = new ShapeDrawable(new RoundRectShape(null, null, null));
		// Right gravity makes the second team's bar fill from the right edge, mirroring the first
		// team's bar.
		ClipDrawable cd = new ClipDrawable(d, Gravity.RIGHT,
				ClipDrawable.HORIZONTAL);

		secondteamprogress.setProgressDrawable(cd);
		secondteamprogress.getProgressDrawable().setColorFilter(teamcolorcode,
				PorterDuff.Mode.SRC_IN);
	}

	private void drawsecondprogressbarstyle(int teamcolorcode) {
		ShapeDrawable d = new ShapeDrawable(new RoundRectShape(null, null, null));
		ClipDrawable cd = new ClipDrawable(d, Gravity.RIGHT,
				ClipDrawable.HORIZONTAL);

		drawsecond.setProgressDrawable(cd);
		drawsecond.getProgressDrawable().setColorFilter(teamcolorcode,
				PorterDuff.Mode.SRC_IN);
	}

	private void drawing_piechart(int firstteamvalue, int secondteamvalue,
			int drawvalue) {

		// Angles and percentages are shares of the total. For 3, 1 and 2 the total is 6, the
		// angles are 180, 60 and 120, and the labels read 50%, 16.67% and 33.33%, because "##.##"
		// keeps at most two decimals.
		int total = firstteamvalue + secondteamvalue + drawvalue;
		if (total > 0) {

			txtmessage.setVisibility(View.GONE);
			piechart.setIsdefault(false);

			float firstteamangle = (float) ((float) firstteamvalue / total * 360.0);
			float secondteamangle = (float) ((float) secondteamvalue / total * 360.0);
			float drawangle = (float) ((float) drawvalue / total * 360.0);

			float firstper = (float) ((float) firstteamvalue / total * 100.0);
			float secondper = (float) ((float) secondteamvalue / total * 100.0);
			float drawper = (float) ((float) drawvalue / total * 100.0);

			txtfirstteampercentage
					.setText(""
							+ String.valueOf(new DecimalFormat("##.##")
									.format(firstper)) + "%");
			txtsecondteampercentage.setText(""
					+ String.valueOf(new DecimalFormat("##.##")
							.format(secondper)) + "%");
			txtdrawpercentage.setText(""
					+ String.valueOf(new DecimalFormat("##.##").format(drawper))
					+ "%");

			// Slices are laid end to end from 90 degrees: in the example the first covers 90 to
			// 270, the second 270 to 330, and the draw 330 to 450.
			piechart.setFirstteamstartangle(90);
			piechart.setFirstteamsweepangle(firstteamangle);
			piechart.setSecondteamstartangle(90 + firstteamangle);
			piechart.setSecondteamsweepangle(secondteamangle);
			piechart.setDrawstartangle(firstteamangle + secondteamangle + 90);
			piechart.setDrawsweepangle(drawangle);
			piechart.invalidate();
		} else {
			// A zero total (no votes yet) falls back to the default chart with the message shown.
			piechart.setIsdefault(true);
			txtmessage.setVisibility(View.VISIBLE);
			piechart.invalidate();
		}
	}

	/**
	 * servicename is what the service receives (a mapped name or "Draw"), while original_name is
	 * what the dialog shows the user.
	 */
	private void Prediction_Alert(final String servicename,
			final ProgressBar progress_bar, String original_name) {
		// A draw leaves selected_progress_bar as it was.
		if (servicename.equalsIgnoreCase("Draw")) {
		} else {
			selected_progress_bar = progress_bar;
		}
		// The dialog cannot be cancelled by back or outside touch. Confirm sends the prediction,
		// while Change only closes it so another row can be tapped.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder
				.setTitle(getActivity().getString(R.string.app_name))
				.setMessage("Your Prediction - " + original_name + " ")
				.setCancelable(false)
				.setPositiveButton("Confirm",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// servicename is either the mapped team name or "Draw", and is
								// what setgamepredictions receives.
								new setPredictionsAsync()
										.execute(servicename);
							}
						})
				.setNegativeButton("Change",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	private void progress_change() {
		// The new thread only posts a runnable to the UI thread, so the loop and its sleeps run on
		// the main thread.
		Thread t = new Thread() {

			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						int jumpTime = 20;
						// From 20 in steps of 8 the loop runs 48 times, about 480 ms, ending at
						// 404; a ProgressBar clamps that to its maximum of 400.
						while (jumpTime < 400) {
							try {
								sleep(10);
								jumpTime += 8;
								selected_progress_bar.setProgress(jumpTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (jumpTime >= 400) {
							// initpiechart then reads the newly saved choice and locks the rows to
							// it.
							initpiechart();
						}
					}
				});
			}
		};
		t.start();

	}

	private void drawprogress_change() {
		Thread t = new Thread() {

			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						int jumpTime = 20;
						// From 20 in steps of 5, both draw bars reach exactly 200 after 36 steps,
						// about 360 ms, before the chart is redrawn.
						while (jumpTime < 200) {
							try {
								sleep(10);
								jumpTime += 5;
								drawfirst.setProgress(jumpTime);
								drawsecond.setProgress(jumpTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (jumpTime >= 200) {
							initpiechart();
						}
					}
				});
			}
		};
		t.start();

	}

	public class getPredictionsAsync extends
			AsyncTask<String, Void, Response<HashMap<String, String>>> {
		// Progress Dialog
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The loading dialog ignores outside touches and is dismissed in onPostExecute.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("loading");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected Response<HashMap<String, String>> doInBackground(
				String... params) {
			// This prefilled Response is what gets returned when the call throws one of the three
			// caught exceptions.
			Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();

			WorldcupService serviceImpl = WorlcupFactory
					.getworldcupsService(getActivity());
			try {
				response = serviceImpl.getgamepredictions(matchID,
						modifdfirstteamname, modifidsecondteamname);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(
				Response<HashMap<String, String>> response) {
			// The result map is keyed by the two mapped team names and "Draw". The counts are
			// parsed and saved as the "first,second,draw" string that initpiechart later splits.
			HashMap<String, String> result = response.getResult();

			try {
				progressDialog.dismiss();
				if (result != null) {
					txtmessage.setVisibility(View.GONE);

					int firstteamvalue = Integer.parseInt(result
							.get(modifdfirstteamname));
					int secondteamvalue = Integer.parseInt(result
							.get(modifidsecondteamname));
					int drawvalue = Integer.parseInt(result.get("Draw"));

					ScheduleModel.updatepredictionvalues(getActivity(),
							"" + firstteamvalue + "," + secondteamvalue + ","
									+ drawvalue, matchID);
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.internet_connetion), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.internet_connetion), Toast.LENGTH_SHORT).show();
			}
			// initpiechart runs whatever the outcome, so on failure the counts stored earlier are
			// still drawn.
			initpiechart();
		}
	}

	public class setPredictionsAsync extends
			AsyncTask<String, Void, Response<HashMap<String, String>>> {
		/**
		 * Holds the value sent to the service, assigned only after the call returns without one of
		 * the caught exceptions.
		 */
		String selected;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Response<HashMap<String, String>> doInBackground(
				String... params) {
			Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();

			WorldcupService serviceImpl = WorlcupFactory
					.getworldcupsService(getActivity());
			try {
				// params[0] is the servicename from Prediction_Alert, either a mapped team name or
				// "Draw".
				response = serviceImpl.setgamepredictions(matchID, params[0],
						modifdfirstteamname, modifidsecondteamname);
				selected = params[0];
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(
				Response<HashMap<String, String>> response) {
			HashMap<String, String> result = response.getResult();
			// On a null result nothing further happens: nothing is saved, no bar animates, and the
			// chart is not redrawn.
			if (result != null) {
				txtmessage.setVisibility(View.GONE);

				int firstteamvalue = Integer.parseInt(result
						.get(modifdfirstteamname));
				int secondteamvalue = Integer.parseInt(result
						.get(modifidsecondteamname));
				int drawvalue = Integer.parseInt(result.get("Draw"));

				// Saves the prediction flag as 1, the fresh counts and the tapped label in
				// selectedteam, so the initpiechart call after the animation finds the choice.
				ScheduleModel.updatepredictions(getActivity(), 1, "" + firstteamvalue + ","
						+ secondteamvalue + "," + drawvalue, selectedteam,
						matchID);

				// "Draw" picks the two-bar animation; any other value animates
				// selected_progress_bar.
				if (selected.equalsIgnoreCase("Draw")) {
					drawprogress_change();
				} else {
					progress_change();
				}
			}
		}
	}
}
