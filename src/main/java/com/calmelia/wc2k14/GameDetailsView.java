/*
 * Shows one match's teams, flags, group, venue and kick-off time, and hosts tabbed fragments that
 * all receive the same bundle of team names and match id. onCreate draws the header from the model
 * held by WorldcupApplication, then reloads that match from the store by id and uses the reloaded
 * copy for scores, reminders and kick-off. Once kick-off has passed, it shows the stored score and
 * starts getGameScore, which fetches the score in the background and writes it to both the screen
 * and the store. The action bar offers a screenshot share, a refresh that repeats the kick-off
 * check, and a calendar reminder that Alert confirms before addtocalender inserts it. Tapping a
 * flag opens a popup leading to the analysis or squad screen for that team.
 */
package com.calmelia.wc2k14;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelia.wc2k14.fragments.Game_Prediction_Fragment;
import com.calmelia.wc2k14.fragments.Group_Stage_Comparison_Fragment;
import com.calmelia.wc2k14.fragments.Head_to_Head_Fragment;
import com.calmelia.wc2k14.fragments.TeamComparison_Fragment;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ResultModel;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class GameDetailsView extends FragmentActivity {
	/**
	 * Root layout that getDefaultShareIntent passes to the screenshot helper when building the
	 * share intent.
	 */
	public LinearLayout parentView;
	TextView firstteamname, secondteamname, firstteamscore, secondteamscore,
			group, gametime;
	ProgressBar progress;
	TextView venues;
	ImageView firstteamflag, secondteamflag;
	static Bitmap mBackImage, mTopImage;
	private ShareActionProvider mShareActionProvider;
	private FragmentTabHost mTabHost;
	WorldcupApplication application;
	/**
	 * Starts as the application's current model and is replaced in onCreate by the copy reloaded
	 * from the store; later code reads the replacement.
	 */
	ScheduleModel model;
	/**
	 * match_date and matchdate hold kick-off; current_date holds "now" and is reset on each
	 * refresh.
	 */
	private Date match_date;
	private Calendar matchdate, current_date;
	/**
	 * fullteamnames is filled from the teamsmodified array and gates the flag popups.
	 */
	ArrayList<String> fullteamnames,teamlist;

	/**
	 * Leaves with the same slide-down animation as the home button.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) throws NullPointerException {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_details_view);
		getActionBar().setTitle(R.string.Game);
		getActionBar().setDisplayHomeAsUpEnabled(true);		
		application = (WorldcupApplication) getApplication();
		model = application.getModel();
		parentView = (LinearLayout) findViewById(R.id.parentview);
		firstteamname = (TextView) findViewById(R.id.txtfirstteamname);
		secondteamname = (TextView) findViewById(R.id.txtsecondteamname);
		firstteamscore = (TextView) findViewById(R.id.txtfirstteamscore);
		secondteamscore = (TextView) findViewById(R.id.txtsecondteamscore);
		group = (TextView) findViewById(R.id.txtgroupname);
		gametime = (TextView) findViewById(R.id.txtgametime);
		progress = (ProgressBar) findViewById(R.id.progressbar);
		venues = (TextView) findViewById(R.id.txtvenuename);
		firstteamflag = (ImageView) findViewById(R.id.firstteamflag);
		secondteamflag = (ImageView) findViewById(R.id.secondteamflag);
			
		// Must run before the team names are read back from the text views below, or the bundle
		// would carry the layout's default text.
		init_method();
		

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The tab host must be set up before any addTab call.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		String firstname=firstteamname.getText().toString();
		String secondname=secondteamname.getText().toString();
		Bundle bundle = new Bundle();
		bundle.putString("firstteamname", firstname);
		bundle.putString("secondteamname", secondname);
		// This id comes from the application's model, and the reload below uses the same id, so
		// the fragments and the reloaded copy refer to one match.
		bundle.putString("matchID", model._id);
		
		
		fullteamnames=new ArrayList<String>();
		
		// The resource array is copied into a list so the flag listeners can use contains().
		String[] teamfullname = getResources().getStringArray(R.array.teamsmodified);
		
		for(int i=0;i<teamfullname.length;i++)
		{
			fullteamnames.add(teamfullname[i]);
		}
		
		
		// The header was already drawn from the application's model; from here on scores,
		// local_date and the reminder id come from this stored copy.
		model = ScheduleModel.getSpecificGame(GameDetailsView.this,
				model._id);

			// _id is parsed as an integer, so a non-numeric id throws here. Ids up to 48 get the
			// Comparison and Head to head fragments. All others get
			// Group_Stage_Comparison_Fragment under the same "Comparison" tag.
			if(Integer.parseInt(model._id)<49){
		mTabHost.addTab(
				mTabHost.newTabSpec("Comparison").setIndicator("Comparison"),
				TeamComparison_Fragment.class, bundle);
		
		mTabHost.addTab(
				mTabHost.newTabSpec("Head to head").setIndicator("Head to head"),
				Head_to_Head_Fragment.class, bundle);
		}else{
			mTabHost.addTab(
					mTabHost.newTabSpec("Comparison").setIndicator("Comparison"),
					Group_Stage_Comparison_Fragment.class, bundle);
		}
		// Prediction is added in both branches, so ids below 49 get three tabs and others get two.
		mTabHost.addTab(
				mTabHost.newTabSpec("Prediction").setIndicator("Prediction"),
				Game_Prediction_Fragment.class, bundle);
		
		
		// A stored local date wins; otherwise the raw date and time strings are joined with a
		// space and parsed.
		if (model.local_date != null) {
			match_date = model.local_date;
		}

		else {
			match_date = Utils.getDatafromstring(model.date + " "
					+ model.time);
		}
		try {
			matchdate = Calendar.getInstance();
			matchdate.setTime(match_date);
			current_date = Calendar.getInstance();
		} catch (Exception e) {

		}

		// Scores are shown only at or after kick-off. For example, with kick-off at 20:00 and the
		// screen opened at 20:05, after() is true and the fetch starts; at 19:55 the score views
		// keep their layout text.
		if (current_date.equals(matchdate)
				|| current_date.after(matchdate)) {
			firstteamscore.setText("" + model.team_one_score);
			secondteamscore.setText("" + model.team_two_score);
			new getGameScore().execute();
		}
		// If the team name is not in fullteamnames, the tap does nothing.
		firstteamflag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fullteamnames.contains(model.team_one))
					openAlert(v,model.team_one);
				}
		});
		
		secondteamflag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fullteamnames.contains(model.team_two))
					openAlert(v,model.team_two);
				}
		});
		
	}


	/**
	 * Fills the header from model, which at this point is still the application's model, not the
	 * reloaded one.
	 */
	private void init_method() {

		firstteamflag.setImageResource(Utils.GetFlagID(this, model.team_one));
		secondteamflag.setImageResource(Utils.GetFlagID(this, model.team_two));
		
		firstteamname.setText(model.team_one);
		secondteamname.setText(model.team_two);
		firstteamname.setSelected(true);
		secondteamname.setSelected(true);
		group.setText(model.group);
		venues.setText(model.venue);
		// The displayed time is formatted from the raw date and time strings, not from local_date.
		gametime.setText(Utils.getdisplayDateWithtime(model.date+" "+model.time));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	/**
	 * Builds a full-panel popup for one team; both buttons open a screen with POSITION -1 and the
	 * team name, then close the popup.
	 */
	private void openAlert(View view,final String teamname) {
		
		final Dialog dialog = new Dialog(GameDetailsView.this,
                android.R.style.Theme_Panel);
		
		dialog.setContentView(R.layout.selection_popup);	
		
		TextView team = (TextView) dialog.findViewById(R.id.pop_team_name);
		Button team_analysis = (Button) dialog.findViewById(R.id.team_analysis_btn);
		Button team_squad = (Button) dialog.findViewById(R.id.squad_list_btn);
		
		team.setText(teamname);
			 

		team_analysis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(GameDetailsView.this,
						TeamAnalyticsScreen.class);
				i.putExtra("POSITION", -1);
				i.putExtra("TEAM",teamname);				
				startActivity(i);
				dialog.dismiss();
			}
		});

		team_squad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				Intent i = new Intent(GameDetailsView.this,
						TeamSquad.class);
				i.putExtra("POSITION", -1);
				i.putExtra("TEAM",teamname);				
				startActivity(i);
				dialog.dismiss();
			}
		});
		
		team.setTypeface(Utils.getfontcandara(GameDetailsView.this));
		
		// The name view's background must be a GradientDrawable in the layout for this cast; it is
		// tinted with the team colour looked up by the trimmed name.
		GradientDrawable bgShape = (GradientDrawable)team.getBackground();
	    bgShape.setColor(Utils.getTeamColor(GameDetailsView.this,teamname.trim()));
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();

	}
	
	/**
	 * The share intent is built once, when the menu is created, so the screenshot reflects the
	 * screen at that moment, not at share time.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_details_menu, menu);
MenuItem item = menu.findItem(R.id.menu_item_share);

		// Fetch and store ShareActionProvider
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();

		Intent intent = getDefaultShareIntent();

		if (intent != null) {
			mShareActionProvider.setShareIntent(intent);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * The stream extra is a fixed file path on external storage rather than a value returned by
	 * the screenshot call, so sharing sends whatever image is at that path.
	 */
	private Intent getDefaultShareIntent() {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Image");
		intent.setType("image/jpeg");
		parentView.invalidate();
		Utils.screenShotMethod(parentView);

		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file:///sdcard/temporary_file.jpg"));

		return intent;
	}
	
	/**
	 * Each of the three ids is checked separately; only home returns true directly, and the rest
	 * fall through to the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		if (item.getItemId() == R.id.action_plus) {
			ContentResolver cr = getContentResolver();
			// Looks up the event row whose id is the saved reminder id; a count of zero means no
			// such event exists, so Alert offers to add one.
			Cursor cursor = cr.query(
					Uri.parse("content://com.android.calendar/events/"
							+ model.remider), new String[] {
							CalendarContract.Events.TITLE,
							CalendarContract.Events.DTSTART }, null, null, null);

			cursor.moveToFirst();

			if (cursor.getCount() > 0) {
				Toast.makeText(GameDetailsView.this,
						"Reminder Already Added", Toast.LENGTH_SHORT).show();
			} else {

				Alert();
				
			}
			cursor.close();
		}
		if (item.getItemId() == R.id.menu_item_refresh) {
			
			// Refresh compares against the time of the tap, so a match that has started since the
			// screen opened gets its score.
			current_date = Calendar.getInstance();
			if (current_date.equals(matchdate)
					|| current_date.after(matchdate)) {
				firstteamscore.setText("" + model.team_one_score);
				secondteamscore.setText("" + model.team_two_score);
				new getGameScore().execute();
			}
		}

		// Home finishes with the same slide-down animation as the back key.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}
	
	
	

	/**
	 * Adds a one-hour event starting at the kick-off, match_date, to calendar_id 1. It then adds a
	 * 5-minute alert reminder for that event. The new event id is saved to the store and to model,
	 * so the check in onOptionsItemSelected finds it next time.
	 */
	private void addtocalender() {
		ContentResolver cr = getContentResolver();
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Events.DTSTART,
				match_date.getTime());
		values.put(CalendarContract.Events.TITLE,
				firstteamname.getText() + " vs "
						+ secondteamname.getText());
		values.put(CalendarContract.Events.DESCRIPTION,
				firstteamname.getText() + " vs "
						+ secondteamname.getText());

		values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone
				.getDefault().getID());
		values.put(CalendarContract.Events.CALENDAR_ID, 1);
		// The duration is written in the calendar provider's RFC 2445 style rather than as an end
		// time.
		values.put(CalendarContract.Events.DURATION, "+P1H");
		values.put(CalendarContract.Events.HAS_ALARM, 1);

		Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI,
				values);
		// The new event's id is the last path segment of the URI returned by the insert, and the
		// reminder row below links to it.
		long eventID = Long.parseLong(uri.getLastPathSegment());

		ContentValues value = new ContentValues();
		value.put(CalendarContract.Reminders.MINUTES, 5);
		value.put(CalendarContract.Reminders.EVENT_ID, eventID);
		value.put(CalendarContract.Reminders.METHOD,
				CalendarContract.Reminders.METHOD_ALERT);

		cr.insert(CalendarContract.Reminders.CONTENT_URI,
				value);
		ScheduleModel.updatereminder(GameDetailsView.this,
				model._id, eventID);
		model.remider = eventID;
		Toast.makeText(GameDetailsView.this,
				"Reminder has been saved to device calendar successfully",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks for confirmation without allowing a back-key cancel; Yes calls addtocalender, and No
	 * only closes the dialog.
	 */
	private void Alert() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				GameDetailsView.this);

		// set title
		alertDialogBuilder.setTitle(getString(R.string.app_name));

		// set dialog message

		alertDialogBuilder
				.setMessage("Do you want to Add this game to Calender?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								addtocalender();

							}
						})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		
		// show it
		alertDialog.show();
	}

/**
 * Shows the progress bar, fetches the match score by model._id off the main thread, then updates
 * the views and the store.
 */
public class getGameScore extends
		AsyncTask<String, Void, Response<ResultModel>> {

	@Override
	protected void onPreExecute() {
		progress.setVisibility(View.VISIBLE);

	}

	@Override
	protected Response<ResultModel> doInBackground(
			String... params) {
		// If any of the three caught exceptions occurs, this freshly built Response is returned,
		// and onPostExecute only touches the scores when its result is non-null.
		Response<ResultModel> response = new Response<ResultModel>();

		WorldcupService serviceImpl = null;

		serviceImpl = WorlcupFactory.getworldcupsService(GameDetailsView.this);

		try {
			response = serviceImpl.getgamescore(model._id);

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
			Response<ResultModel> response) {

		ResultModel scoremodel = response.getResult();
		if (scoremodel != null) {

			firstteamscore.setText(""
					+ scoremodel.Team1Score);
			secondteamscore.setText(""
					+ scoremodel.Team2Score);
			// Team1Score and Team2Score are strings and must parse as integers here for the store
			// update.
			ScheduleModel.updatescore(GameDetailsView.this,
					Integer.parseInt(scoremodel.Team1Score),
					Integer.parseInt(scoremodel.Team2Score),
					model._id);

		}

		// Hidden whether or not a score arrived.
		progress.setVisibility(View.GONE);

	}
}
}
