/*
 * Runs the home screen: it picks a layout by screen density and size, wires a rotating circle menu
 * whose clicks open the other screens, and shows a pager of nearby matches that advances every six
 * seconds. On each resume, initgamedetails reloads the stored schedule, rewrites each match's date
 * into local strings and chooses which matches to page through. A Timer thread posts page changes
 * back to the UI thread through RemindTask, sharing the page and maximum fields with the pager
 * listener. The refresh menu item runs getResults, which fetches scores in the background, writes
 * them through ScheduleModel and then rebuilds the pager.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelia.backgroundservice.LoadDataService;
import com.calmelia.rotationview.CircleImageView;
import com.calmelia.rotationview.CircleLayout;
import com.calmelia.wc2k14.adapter.GamePagesAdapter;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ResultModel;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.Constants;
import com.calmelia.wc2k14.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class HomeScreen extends Activity implements CircleLayout.OnItemSelectedListener,
		CircleLayout.OnItemClickListener, CircleLayout.OnRotationFinishedListener, CircleLayout.OnCenterClickListener {
	/**
	 * Page count of the pager's current adapter; RemindTask wraps page back to 0 when page reaches
	 * it.
	 */
	int maximum;
	TextView selectedTextView, txtday, txthour, txtmin, txtsec, txtcountdown,
			txtlastupdated;
	ProgressBar prgress;
	LinearLayout lineartime, lineartexts;
	Timer timer;
	Calendar current_time, kickoff_time;
	CountDownTimer countDownTimer;
	boolean pageactive;
	int back_flag = 0;
	private ShareActionProvider mShareActionProvider;
	getResults results;
	RelativeLayout pagerlayout, timmerlayout;
	/**
	 * Index of the next page RemindTask will show; onPageSelected also sets it to the shown
	 * position plus one.
	 */
	int page = 0;
	ViewPager view_pager;
	/**
	 * Stored schedule loaded by initgamedetails; the date and time strings of its entries are
	 * rewritten in place.
	 */
	private ArrayList<ScheduleModel> schedulelist;

	/**
	 * Compares the class name of every running service with LoadDataService. True means the
	 * background data load is still running, and onItemClick then holds back the screens that
	 * depend on that data.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (LoadDataService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Masks the size bits out of screenLayout so they can be compared with the
		// SCREENLAYOUT_SIZE constants.
		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// Only small or normal mdpi and hdpi screens get their own layout; every other density or
		// size uses homescreen.
		if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) // mdpi
		{
			if (Configuration.SCREENLAYOUT_SIZE_NORMAL == screenSize
					|| Configuration.SCREENLAYOUT_SIZE_SMALL == screenSize) {
				setContentView(R.layout.homescreen_mdpi);
			} else {
				setContentView(R.layout.homescreen);
			}
		} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) // hdpi
		{
			if (Configuration.SCREENLAYOUT_SIZE_NORMAL == screenSize
					|| Configuration.SCREENLAYOUT_SIZE_SMALL == screenSize) {
				setContentView(R.layout.homescreen_hdpi);
			} else {
				setContentView(R.layout.homescreen);
			}
		} else // other densities
		{
			setContentView(R.layout.homescreen);
		}
		getActionBar().setTitle(R.string.Home_page);

		txtday = (TextView) findViewById(R.id.txtday);
		txtday.setTypeface(Utils.getfont(HomeScreen.this));
		txthour = (TextView) findViewById(R.id.txthour);
		txthour.setTypeface(Utils.getfont(HomeScreen.this));
		txtmin = (TextView) findViewById(R.id.txtmini);
		txtmin.setTypeface(Utils.getfont(HomeScreen.this));
		txtsec = (TextView) findViewById(R.id.txtsec);
		txtcountdown = (TextView) findViewById(R.id.txtcountdown);
		txtlastupdated = (TextView) findViewById(R.id.txtlastupdated);
		txtlastupdated.setSelected(true);
		lineartime = (LinearLayout) findViewById(R.id.lineartime);
		lineartexts = (LinearLayout) findViewById(R.id.lineartexts);
		prgress = (ProgressBar) findViewById(R.id.progress);
		timmerlayout = (RelativeLayout) findViewById(R.id.timmer_view);
		pagerlayout = (RelativeLayout) findViewById(R.id.pager);
		view_pager = (ViewPager) findViewById(R.id.viewpager);
		txtsec.setTypeface(Utils.getfont(HomeScreen.this));

		CircleLayout circleMenu = (CircleLayout) findViewById(R.id.main_circle_layout);
		circleMenu.setOnItemSelectedListener(this);
		circleMenu.setOnItemClickListener(this);
		circleMenu.setOnRotationFinishedListener(this);
		circleMenu.setOnCenterClickListener(this);

		prgress.setVisibility(View.GONE);

		selectedTextView = (TextView) findViewById(R.id.main_selected_textView);

		selectedTextView.setTypeface(Utils.getfontbold(HomeScreen.this));
		// Shows the name of the item the circle starts on, before any selection callback fires.
		CircleImageView material = (CircleImageView) circleMenu
				.getSelectedItem();
		selectedTextView.setText(material.getName());

		kickoff_time = Calendar.getInstance();
		Date date = Utils.getDatafromstring("06/12/2014 20:00");
		kickoff_time.setTime(date);
		current_time = Calendar.getInstance();

		// Splits the time left into units; e.g. 90061000 ms gives 90061 s, 1501 min, 25 h and 1
		// day, so the string is 1:1:1:1.
		long milliseconds = kickoff_time.getTimeInMillis()
				- current_time.getTimeInMillis();

		long seconds = milliseconds / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;

		String timmerstring = days + ":" + (hours % 24) + ":" + (minutes % 60)
				+ ":" + (seconds % 60);

		// The countdown panel stays hidden and the match pager is shown in its place.
		timmerlayout.setVisibility(View.GONE);
		pagerlayout.setVisibility(View.VISIBLE);

		// Reads the refresh time that getResults stores when a fetch returns at least one result.
		txtlastupdated.setText("Last Updated time : "
				+ Utils.getStringSharedPreference(HomeScreen.this,
						Constants.LAST_UPDATED_TIME));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the pager is rebuilt from the stored schedule each time the
		// screen comes back, and a new page timer replaces the old one.
		initgamedetails();
		// A tapped push notification left its message in the preferences; show it once.
		if ("true".equals(Utils.getStringSharedPreference(this, Constants.PUSH_TEXT))) {
			Utils.setStringSharedPreference(this, Constants.PUSH_TEXT, "");
			startActivity(new Intent(this, PushNotificationDialog.class).putExtra(Constants.PUSH_VALUE, "true"));
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Puts matches dated today or tomorrow in currentlist, and those from today to the day after
	 * tomorrow in threedayslist. The pager shows currentlist if it has any match, else
	 * threedayslist, else only the last schedule entry, and each case restarts the six-second page
	 * timer.
	 */
	private void initgamedetails() {
		schedulelist = (ArrayList<ScheduleModel>) ScheduleModel
				.getAllScheduleDataList(HomeScreen.this);
		ArrayList<ScheduleModel> currentlist = new ArrayList<ScheduleModel>();
		ArrayList<ScheduleModel> threedayslist = new ArrayList<ScheduleModel>();

		for (int i = 0; i < schedulelist.size(); i++) {
			// Parses the stored date and time together, then stores them back as unpadded
			// day/month/year and hour:minute read from the device Calendar, e.g. 5/7/2014 and 9:0.
			Date local_date = Utils.getDatafromstring(""
					+ schedulelist.get(i).date + " "
					+ schedulelist.get(i).time);
			Calendar cal_date = Calendar.getInstance();
			cal_date.setTime(local_date);
			schedulelist.get(i).milliseconds = cal_date.getTimeInMillis();
			String date = (cal_date.get(cal_date.DAY_OF_MONTH)) + "/"
					+ (cal_date.get(Calendar.MONTH) + 1) + "/" + cal_date.get(Calendar.YEAR);
			String time = (cal_date.get(cal_date.HOUR_OF_DAY)) + ":"
					+ (cal_date.get(cal_date.MINUTE));
			schedulelist.get(i).local_date = local_date;
			schedulelist.get(i).date = date;
			schedulelist.get(i).time = time;

			Calendar current=Calendar.getInstance();
			String cur_date;
			String next_date;
			String thrid_date;
			
			 // Today in the same unpadded form, so equalsIgnoreCase can match it against the
			 // rewritten match date.
			 cur_date = current.get(Calendar.DAY_OF_MONTH) + "/"
					+ (current.get(Calendar.MONTH) + 1) + "/" + current.get(Calendar.YEAR);
			
			 int dateint=current.get(Calendar.DAY_OF_MONTH);
			 int monthint=current.get(Calendar.MONTH) +1;
			 // on the 30th, the following days are taken from the next month
			 int value = 0;
			 if (dateint == 30) {
				 dateint = 0;
				 value = 1;
			 }
			 		monthint += value;
			 // On 12/6/2014 this gives 13/6/2014 and 14/6/2014. On 30/6/2014, dateint becomes 0
			 // and monthint 7, giving 1/7/2014 and 2/7/2014. The year is never changed.
			 next_date=(dateint+1)+"/"+monthint+"/"+current.get(Calendar.YEAR);
			 thrid_date=(dateint+2)+"/"+monthint+"/"+current.get(Calendar.YEAR);
			// A match dated today or tomorrow lands in both lists, since the second test includes
			// these two dates.
			if (cur_date.equalsIgnoreCase(date)
					|| next_date.equalsIgnoreCase(date) ) {

				currentlist.add(schedulelist.get(i));
			}
			if(cur_date.equalsIgnoreCase(date)
					|| next_date.equalsIgnoreCase(date)
					|| thrid_date.equalsIgnoreCase(date))
			{
				threedayslist.add(schedulelist.get(i));
			}

		}
		if (currentlist.size() == 0) {

			if (threedayslist.size() > 0) {

				GamePagesAdapter adapter = new GamePagesAdapter(
						HomeScreen.this, threedayslist);
				view_pager.setAdapter(adapter);
				if (threedayslist.size() > 0) {
					maximum = threedayslist.size();
					pageSwitcher(6);
				}

			}
			else
			{
				// With no match in the next three days, the final schedule entry alone fills the
				// pager, so it still gets one page.
				threedayslist.clear();
				threedayslist.add(schedulelist.get(schedulelist.size()-1));
				GamePagesAdapter adapter = new GamePagesAdapter(
						HomeScreen.this, threedayslist);
				view_pager.setAdapter(adapter);
				if (threedayslist.size() > 0) {
					maximum = threedayslist.size();
					pageSwitcher(6);
				}
			}

		} else {
		

			GamePagesAdapter adapter = new GamePagesAdapter(HomeScreen.this,
					currentlist);
			view_pager.setAdapter(adapter);
			if (currentlist.size() > 0) {
				maximum = currentlist.size();
				pageSwitcher(6);
			}
		}
		// Any page change, by a swipe or by the auto-advance, moves page, so the auto-advance
		// continues after the page shown. It also rebuilds the options menu.
		view_pager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						page = position + 1;
						invalidateOptionsMenu();
					}
				});

	}

	/**
	 * The first tick fires at once, then every seconds * 1000 ms (6 gives 6000 ms). The previous
	 * timer is cancelled, so only one advances the pager.
	 */
	public void pageSwitcher(int seconds) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer(); // At this line a new Thread will be created
		// Each call starts a new Timer thread, and the cancel above stops the previous one.
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period
																		// in
																		// milliseconds
	}

	/**
	 * Runs on the Timer's own thread and posts all pager work to the UI thread. As a result, page
	 * and maximum are only read and written on the UI thread, the same thread as onPageSelected.
	 */
	class RemindTask extends TimerTask {

		@Override
		public void run() {

			// As the TimerTask run on a seperate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
				public void run() {

					// page goes up by one per tick and goes back to 0 after the last page.
					// With maximum 3, the items requested are 0, 1, 2, then 0.
					if (page >= maximum) {
						page = 0;
					}
					// If the page really changes, onPageSelected sets page to position + 1, the
					// same value the increment already gave, so the two agree.
					view_pager.setCurrentItem(page++);

				}
			});

		}

	};

	@Override
	public void onItemClick(View view, String name) {
		switch (view.getId()) {
		case R.id.img_groups:
			Intent group = new Intent(HomeScreen.this, GroupScreen.class);
			startActivity(group);
			overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			break;
		case R.id.img_news:
			Intent news = new Intent(HomeScreen.this, NewsScreen.class);
			startActivity(news);
			overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			break;
		case R.id.img_prediction:
			Intent prediction = new Intent(HomeScreen.this,
					PredictionView.class);
			startActivity(prediction);
			overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			break;
		case R.id.img_result:
			if (isMyServiceRunning()) {
				Toast.makeText(getApplicationContext(),
						"Preparing Data please wait..", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent schedulelist = new Intent(HomeScreen.this,
						ScheduleChart.class);
				startActivity(schedulelist);
				overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}
			break;
		case R.id.img_schedule:
			Intent schedule = new Intent(HomeScreen.this, Schedulescreen.class);
			startActivity(schedule);
			overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			break;
		case R.id.img_teams:
			if (isMyServiceRunning()) {
				Toast.makeText(getApplicationContext(),
						"Preparing Data please wait..", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent teams = new Intent(HomeScreen.this,
						TeamPlayersGridView.class);
				startActivity(teams);
				overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}
			break;
		case R.id.img_venue:
			if (isMyServiceRunning()) {
				Toast.makeText(getApplicationContext(),
						"Preparing Data please wait..", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent venue = new Intent(HomeScreen.this, VenueGridView.class);
				startActivity(venue);
				overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}
			break;
		case R.id.img_world_cup:
			if (isMyServiceRunning()) {
				Toast.makeText(getApplicationContext(),
						"Preparing Data please wait..", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent wcdata = new Intent(HomeScreen.this, WorldCupData.class);
				startActivity(wcdata);
				overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}
			break;

		}

	}

	@Override
	public void onItemSelected(View view, String name) {
		// Item in the circle menu was selected. You could change the content
		// below the menu to reflect this.
		selectedTextView.setText(name);
		switch (view.getId()) {
		case R.id.img_groups:

			break;
		}
	}

	@Override
	public void onRotationFinished(View view, String name) {
		// The circle finished its spin, so spin the selected view once
		// around its centre
		Animation anim = new RotateAnimation(0, 360, view.getWidth() / 2,
				view.getHeight() / 2);
		anim.setDuration(250);
		view.startAnimation(anim);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem item = menu.findItem(R.id.menu_item_share);
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();

		Intent shareIntent = getDefaultShareIntent();
		if (shareIntent != null) {
			mShareActionProvider.setShareIntent(shareIntent);
		}

		return super.onCreateOptionsMenu(menu);

	}

	private Intent getDefaultShareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_TEXT,
				"Take a look at \"KICKOFF 2014 - World Cup App\" - "
						+ "https://play.google.com/store/apps/details?id=com.calmelia.wc2k14");

		return intent;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.disclaimer) {
			Intent discliamer = new Intent(HomeScreen.this,
					DiscliamerScreen.class);
			startActivity(discliamer);
			overridePendingTransition(R.anim.slide_up, R.anim.push_up);
		}
		if (item.getItemId() == R.id.aboutus) {
			Intent aboutus = new Intent(HomeScreen.this, AboutUsScreen.class);
			startActivity(aboutus);
			overridePendingTransition(R.anim.slide_up, R.anim.push_up);
		}

		if (item.getItemId() == R.id.rating) {
			Uri uri = Uri.parse("market://details?id="
					+ this.getApplicationContext().getPackageName());
			Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
			if (getPackageManager().queryIntentActivities(rateAppIntent, 0)
					.size() > 0) {
				startActivity(rateAppIntent);
				overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}

		}

		if (item.getItemId() == R.id.menu_item_refresh) {
			new getResults().execute();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Refreshes scores: onPreExecute shows both the inline spinner and a modal dialog,
	 * doInBackground calls the service off the UI thread, and onPostExecute writes scores, updates
	 * the label and rebuilds the pager.
	 */
	public class getResults extends
			AsyncTask<String, Void, Response<ArrayList<ResultModel>>> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			prgress.setVisibility(View.VISIBLE);
			progressDialog = new ProgressDialog(HomeScreen.this);
			progressDialog.setMessage("Updating Score");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected Response<ArrayList<ResultModel>> doInBackground(
				String... arguments) {
			// Built ahead so that, when one of the three caught exceptions occurs, onPostExecute
			// still receives a Response object rather than null.
			Response<ArrayList<ResultModel>> response = new Response<ArrayList<ResultModel>>();

			WorldcupService serviceImpl = WorlcupFactory
					.getworldcupsService(HomeScreen.this);
			try {
				response = serviceImpl.getResult();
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
		protected void onPostExecute(Response<ArrayList<ResultModel>> response) {
			prgress.setVisibility(View.GONE);
			// A null list is reported as a connection problem by toast only; the label and pager
			// are still refreshed below.
			ArrayList<ResultModel> listresults = response.getResult();
			if (listresults != null) {
				for (int i = 0; i < listresults.size(); i++) {
					// Written once per result, so it holds the time of the last result processed,
					// and an empty list leaves it unchanged.
					Utils.setStringSharedPreference(HomeScreen.this,Constants.LAST_UPDATED_TIME,""+ Utils.GetDateFromMilliseconds(Calendar.getInstance().getTimeInMillis()));
					ResultModel model = listresults.get(i);
					// IDs of 49 and above also store team names, after three feed spellings are
					// mapped in either slot, e.g. 'united states' becomes 'USA'. A non-numeric
					// MatchID or score makes parseInt throw NumberFormatException.
					if (Integer.parseInt(model.MatchID) >= 49) {
						// Renames are case-insensitive, and each team slot is checked on its own.
						if (model.Team1Name.equalsIgnoreCase("United States")) {
							model.Team1Name = "USA";
						} 
						if(model.Team2Name.equalsIgnoreCase("United States"))
						{
							model.Team2Name = "USA";
						}
						if (model.Team1Name.equalsIgnoreCase("Cote d'Ivoire")) {
							model.Team1Name = "Côte d'Ivoire";
						} 
						if(model.Team2Name.equalsIgnoreCase("Cote d'Ivoire"))
						{
							model.Team2Name = "Côte d'Ivoire";
						}
						if (model.Team1Name.equalsIgnoreCase("South Korea")) {
							model.Team1Name = "Korea Republic";
						} 
						if(model.Team2Name.equalsIgnoreCase("South Korea"))
						{
							model.Team2Name = "Korea Republic";
						}
						ScheduleModel.updatequaterscore(HomeScreen.this,
								Integer.parseInt(model.Team1Score),
								Integer.parseInt(model.Team2Score),
								model.MatchID, model.Team1Name, model.Team2Name);
					} else {
						// IDs below 49 store only the two scores for that match.
						ScheduleModel.updatescore(
								HomeScreen.this,
								Integer.parseInt(model.Team1Score),
								Integer.parseInt(model.Team2Score),
								model.MatchID);

					}
				}
			} else {
				Toast.makeText(
						HomeScreen.this,
						getResources().getString(R.string.internet_connetion),
						Toast.LENGTH_SHORT).show();
			}
			txtlastupdated.setText("Last Updated time : "
					+ Utils.getStringSharedPreference(HomeScreen.this,
							Constants.LAST_UPDATED_TIME));
			initgamedetails();
			// Dismissed only after the label and pager have been refreshed.
			progressDialog.dismiss();
		}

	}

	@Override
	public void onCenterClick() {

	}
}
