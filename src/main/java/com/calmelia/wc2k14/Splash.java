/*
 * Shows a fading ball image and, when the fade ends, starts push registration and prepares match
 * data before opening HomeScreen. Row counts for eight local tables are read once in onCreate and
 * shared with the background tasks. If every count is positive, only the latest results are
 * fetched. Otherwise tables with no rows are filled from bundled asset files, LoadDataService is
 * started, and results are fetched after filling. Results update stored scores and the
 * last-updated time, then HomeScreen opens unless the user pressed back. Push registration runs as
 * a chain: check Play Services, read the saved id, register with GCM, send the id to the server,
 * then save the id and app version.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.calmelia.backgroundservice.LoadDataService;
import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.GroupStatsModel;
import com.calmelia.wc2k14.model.Head2HeadStatsModel;
import com.calmelia.wc2k14.model.PlayersModel;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ResultModel;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.model.TeamStatsModel;
import com.calmelia.wc2k14.model.VenueDetailsModel;
import com.calmelia.wc2k14.model.WorldCupStatsModel;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.Constants;
import com.calmelia.wc2k14.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {

	private final int SPLASH_DISPLAY_LENGHT = 3100;

	/**
	 * The counts are set in onCreate and not refreshed; onAnimationEnd and parsedatafromasset read
	 * them later, and a value of zero or less marks a table as needing data.
	 */
	private int group_count;

	private int schedule_count;

	private int venue_count;

	private int head2head_count;

	private int teams_stat_count;

	private int group_stat_count;

	private int squad_count;

	private int wc_stats_count;

	/**
	 * Asset CSV names read through getCSVReadlist; each caller skips the first row as a header.
	 */
	private String ScheduleDataFile = "finalfixtures.csv";

	private String VenueDetailsFile = "venues.csv";

	private String H2HDataFile = "head2head.csv";

	private String groupstatsDataFile = "round16teams.csv";

	ImageView imagball;

	/**
	 * Both tasks are replaced with fresh instances before each execute, because an AsyncTask
	 * instance can run only once.
	 */
	parsedatafromasset parsedata = new parsedatafromasset();

	getResults getresultasyn = new getResults();

	Context context;

	GoogleCloudMessaging gcm;

	public static final String EXTRA_MESSAGE = "message";

	public static final String SHARED_PREF = "PushNotificationShared";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	SharedPreferences prefs;

	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Shared across threads: set by registerPushNotification, overwritten by both registration
	 * tasks, and finally written to preferences.
	 */
	String regid;

	/** Tag used on log messages. */
	static final String TAG = "GCMDemo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		getActionBar().hide();
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

		imagball = (ImageView) findViewById(R.id.imgball);

		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fadein);
		imagball.startAnimation(myFadeInAnimation);
		// check if data is already present in db
		group_count = GroupModel.getcount(this);
		schedule_count = ScheduleModel.getcount(this);
		venue_count = VenueDetailsModel.getcount(this);
		head2head_count = Head2HeadStatsModel.getcount(this);
		teams_stat_count = TeamStatsModel.getcount(this);
		group_stat_count = GroupStatsModel.getcount(this);
		squad_count = PlayersModel.getcount(this);
		wc_stats_count = WorldCupStatsModel.getcount(this);

		// Nothing starts until the fade-in ends, so the splash stays up for at least the
		// animation's length.
		myFadeInAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				registerPushNotification();

				// The fast path needs all eight counts to be positive. For example, if only
				// squad_count is 0, the seeding branch runs: the parse task skips every table it
				// handles, and the service is still started.
				if (group_count > 0 && schedule_count > 0 && venue_count > 0
						&& head2head_count > 0 && teams_stat_count > 0
						&& squad_count > 0 && wc_stats_count > 0
						&& group_stat_count > 0) {
					getresultasyn = new getResults();
					getresultasyn.execute();
				} else {
					Toast.makeText(Splash.this,
							"Please wait. This may take a few minutes.",
							Toast.LENGTH_LONG).show();

					Utils.deleteSharedPreference(Splash.this);

					// Results are fetched from this task's onPostExecute, so scores are applied
					// only after the asset tables are filled; the service below runs alongside it
					// and nothing waits for it.
					parsedata = new parsedatafromasset();
					parsedata.execute();
					Intent intent = new Intent(Splash.this,
							LoadDataService.class);
					startService(intent);
				}
			}
		});

	}

	/**
	 * Scans every running service and compares each class name with LoadDataService's. Returns
	 * true on the first match and false when none match, including an empty list.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (LoadDataService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set on back press and read in getResults.onPostExecute to skip opening HomeScreen. Running
	 * tasks are not cancelled, so their database writes still finish.
	 */
	boolean usercanceled = false;

	@Override
	public void onBackPressed() {
		usercanceled = true;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns every row of the asset CSV in order, header included. On IOException it returns the
	 * rows gathered so far, possibly none, so the callers' loops then do nothing.
	 */
	public List<String[]> getCSVReadlist(String filename) {

		List<String[]> Readlist = new ArrayList<String[]>();

		InputStream is;

		try {
			is = Utils.getcsvFromAsset(this, filename);

			CSVReader reader = new CSVReader(new InputStreamReader(is));
			String[] nextLine;
			while ((nextLine = reader.readNext()) != null) {
				Readlist.add(nextLine);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Readlist;
	}

	/**
	 * Fills empty tables from bundled assets on a worker thread, then starts getResults from the
	 * main thread.
	 */
	public class parsedatafromasset extends AsyncTask<Void, Void, String> {

		/**
		 * Runs off the main thread. Each table is filled only when its count was zero or less;
		 * a parse failure in one table leaves the tables before it filled.
		 */
		@Override
		protected String doInBackground(Void... params) {

			// The groups asset is a JSON object with a "results" array whose entries carry "group"
			// and "team". A JSONException ends the loop but keeps the rows already inserted.
			if (group_count <= 0) {
				String jsonstring = Utils.loadJSONFromAsset(
						getApplicationContext(), "groups");
				try {
					JSONArray jsondatalist = new JSONObject(jsonstring)
							.getJSONArray("results");
					String TAG_GROUP = "group";
					String TAG_TEAM = "team";

					for (int j = 0; j < jsondatalist.length(); j++) {
						JSONObject obj = jsondatalist.getJSONObject(j);
						GroupModel model = new GroupModel();
						model.group = obj.getString(TAG_GROUP);
						model.team_name = ""
								+ obj.getString(TAG_TEAM);
						GroupModel.insertdata(getApplicationContext(), model);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (schedule_count <= 0) {
				List<String[]> Scheduledatalist = getCSVReadlist(ScheduleDataFile);
				for (int i = 0; i < Scheduledatalist.size(); i++) {
					// Index 0 is the header, so a file of 5 lines gives 4 inserts.
					if (i > 0) {
						ScheduleModel model = new ScheduleModel();
						// The match and order columns must be integer text; parseInt throws on
						// anything else, and nothing in this task catches it.
						model.match = Integer.parseInt(Scheduledatalist.get(i)[0]);
						model.day = Scheduledatalist.get(i)[1];
						model.date = Scheduledatalist.get(i)[2];
						model.time = Scheduledatalist.get(i)[3];
						model.team_one = Scheduledatalist.get(i)[4];
						model.team_two = Scheduledatalist.get(i)[5];
						model.group = Scheduledatalist.get(i)[6];
						model.order = Integer.parseInt(Scheduledatalist.get(i)[7]);
						model.venue = Scheduledatalist.get(i)[8];
						model.stage = Scheduledatalist.get(i)[9];
						ScheduleModel.insertdata(getApplicationContext(),
								model);
					}
				}
			}
			if (head2head_count <= 0) {
				List<String[]> H2hlist = getCSVReadlist(H2HDataFile);
				for (int i = 0; i < H2hlist.size(); i++) {
					if (i > 0) {
						Head2HeadStatsModel model = new Head2HeadStatsModel();
						model.date = H2hlist.get(i)[0];
						model.team = H2hlist.get(i)[1];
						model.team_opponent = H2hlist.get(i)[2];
						model.goal_scored = Integer.parseInt(H2hlist.get(i)[3]);
						model.goal_conceeded = Integer.parseInt(H2hlist
								.get(i)[4]);
						model.competition = H2hlist.get(i)[5];
						Head2HeadStatsModel.insertdata(getApplicationContext(),
								model);
					}
				}
			}
			// Each row needs at least 26 columns (0 to 25), all stored as strings.
			if (group_stat_count <= 0) {
				List<String[]> groupstatslist = getCSVReadlist(groupstatsDataFile);
				for (int i = 0; i < groupstatslist.size(); i++) {
					if (i > 0) {
						GroupStatsModel model = new GroupStatsModel();

						model.team = groupstatslist.get(i)[0];
						model.team_opponent = groupstatslist.get(i)[1];
						model.goal_scored = groupstatslist.get(i)[2];
						model.goal_conceeded = groupstatslist.get(i)[3];
						model.own_goal = groupstatslist.get(i)[4];
						model.penalty_converted = groupstatslist.get(i)[5];
						model.penalty_missed = groupstatslist.get(i)[6];
						model.penalty_conceded = groupstatslist.get(i)[7];
						model.penalty_saved = groupstatslist.get(i)[8];
						model.goal_scored_time_intervels = groupstatslist
								.get(i)[9];
						model.goal_conceeded_time_intervel = groupstatslist
								.get(i)[10];
						model.total_shots = groupstatslist.get(i)[11];
						model.shots_on_target = groupstatslist.get(i)[12];
						model.shots_on_target_opponent = groupstatslist
								.get(i)[13];
						model.completed_passess = groupstatslist.get(i)[14];
						model.passing_accuracy = groupstatslist.get(i)[15];
						model.defence_accuracy = groupstatslist.get(i)[16];
						model.foul_conceeded = groupstatslist.get(i)[17];
						model.corner_kicks_obtained = groupstatslist.get(i)[18];
						model.corner_kicks_conceded = groupstatslist.get(i)[19];
						model.offside = groupstatslist.get(i)[20];
						model.yellow_card_firsthalf = groupstatslist.get(i)[21];
						model.yellow_card_second_half = groupstatslist
								.get(i)[22];
						model.red_card_first_half = groupstatslist.get(i)[23];
						model.red_card_second_half = groupstatslist.get(i)[24];
						model.ball_possession = groupstatslist.get(i)[25];
						GroupStatsModel.insertdata(getApplicationContext(),
								model);
					}
				}
			}

			// Venue rows need columns 0 to 4; latitude and longitude stay as text.
			if (venue_count <= 0) {
				List<String[]> venuesDetailsList = getCSVReadlist(VenueDetailsFile);

				for (int rowPos = 0; rowPos < venuesDetailsList.size(); rowPos++) {
					if (rowPos > 0) {
						VenueDetailsModel venueDetailsModel = new VenueDetailsModel();
						venueDetailsModel.stadium = venuesDetailsList.get(rowPos)[0];
						venueDetailsModel.venue = venuesDetailsList.get(rowPos)[1];
						venueDetailsModel.description = venuesDetailsList
								.get(rowPos)[2];
						venueDetailsModel.latitude = venuesDetailsList
								.get(rowPos)[3];
						venueDetailsModel.longitude = venuesDetailsList
								.get(rowPos)[4];
						VenueDetailsModel.insertdata(getApplicationContext(),
								venueDetailsModel);
					}
				}
			}

			return "";
		}

		/**
		 * Runs on the main thread after every table step above has finished.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			getresultasyn = new getResults();
			getresultasyn.execute();

		}
	}

	/**
	 * Stores the application context in the context field, which the registration tasks use later.
	 * GCM registration starts only when no usable id is saved.
	 */
	private void registerPushNotification() {
		context = getApplicationContext();

		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(context);
			if (regid.isEmpty()) {
				new RegisterInBackground().execute();
			}
		}

	}

	/**
	 * Any code other than SUCCESS returns false, which skips push registration for this launch.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			GooglePlayServicesUtil.isUserRecoverableError(resultCode);
			return false;
		}
		return true;
	}

	/**
	 * Returns "" when no id is saved or when it was saved under another version. For example, an
	 * id saved under versionCode 3 while running 4 gives "", so the app registers again.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(Constants.PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}

		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(Constants.PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * The same private preferences file is read here and written in
	 * RegisterPushNotification.onPostExecute.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(Constants.SHARED_PREF_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Reads this package's own versionCode; the checked NameNotFoundException is rethrown
	 * unchecked.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Does not write preferences itself. It sends the id to the server, and
	 * RegisterPushNotification saves it only if that request succeeds.
	 */
	private void storeRegistrationId(Context context, String regId) {
		new RegisterPushNotification().execute(regId);
	}

	/**
	 * Registers with GCM on a worker thread. The message built here is ignored; onPostExecute
	 * passes the regid field on, which still holds "" from getRegistrationId when register throws.
	 */
	private class RegisterInBackground extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String msg = "";
			try {
				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(context);
				}
				regid = gcm.register(SENDER_ID);
				msg = "Device registered, registration ID=" + regid;
			} catch (IOException ex) {
				msg = "Error :" + ex.getMessage();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			storeRegistrationId(context, regid);
		}

	}

	/**
	 * Sends the GCM id together with the device id to the web service. Protocol, JSON and I/O
	 * failures are recorded on the Response rather than thrown.
	 */
	public class RegisterPushNotification extends
			AsyncTask<String, Void, Response<String>> {

		@Override
		protected Response<String> doInBackground(String... registerId) {
			Response<String> feeds = new Response<String>();
			WorldcupService webService = WorlcupFactory
					.getworldcupsService(Splash.this);
			try {
				String deviceid = Utils.getDeviceId(Splash.this);
				// Copies the sent id into regid so that onPostExecute saves exactly the id the
				// server received.
				regid = registerId[0];
				feeds = webService
						.registerPushNotification(registerId[0], deviceid);

			} catch (ClientProtocolException e) {
				feeds.setThrowable(e);
				e.printStackTrace();
			} catch (JSONException e) {
				feeds.setThrowable(e);
				e.printStackTrace();
			} catch (IOException e) {
				feeds.setThrowable(e);
				e.printStackTrace();
			}
			return feeds;
		}

		protected void onPostExecute(Response<String> response) {
			// The id and version are saved once the server has been reached, so the next launch
			// skips registration as long as the app version is unchanged; after a failed request
			// the next launch registers again.
			if (response.getThrowable() != null) {
				return;
			}
			final SharedPreferences prefs = getGCMPreferences(context);
			int appVersion = getAppVersion(context);
			Log.i(TAG, "Saving regId on app version " + appVersion);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(Constants.PROPERTY_REG_ID, Splash.this.regid);
			editor.putInt(Constants.PROPERTY_APP_VERSION, appVersion);
			editor.commit();

		}
	}

	/**
	 * Get Results AsyncTask
	 */

	public class getResults extends
			AsyncTask<String, Void, Response<ArrayList<ResultModel>>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Response<ArrayList<ResultModel>> doInBackground(
				String... params) {
			// If a caught exception occurs, this empty Response is returned; onPostExecute updates
			// scores only when its result list is non-null.
			Response<ArrayList<ResultModel>> response = new Response<ArrayList<ResultModel>>();
			WorldcupService webService = WorlcupFactory
					.getworldcupsService(Splash.this);
			try {
				response = webService.getResult();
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
				Response<ArrayList<ResultModel>> response) {
			// Runs on the main thread, so the score updates below happen there before navigation.
			ArrayList<ResultModel> listresults = response.getResult();
			if (listresults != null) {
				for (int k = 0; k < listresults.size(); k++) {
					// Written once for each result, so the last-updated time is set only when the
					// list has at least one entry.
					Utils.setStringSharedPreference(Splash.this,
							Constants.LAST_UPDATED_TIME,
							""
									+ Utils.GetDateFromMilliseconds(Calendar
											.getInstance().getTimeInMillis()));
					ResultModel model = listresults.get(k);
					// MatchID, Team1Score and Team2Score must be integer text. IDs of 49 and above
					// go through updatequaterscore with both team names, and three feed spellings
					// are rewritten first. For example, MatchID "50" with "South Korea" is stored
					// as "Korea Republic". Lower IDs update scores only.
					if (Integer.parseInt(model.MatchID) >= 49) {
						if (model.Team1Name
								.equalsIgnoreCase("United States")) {
							model.Team1Name = "USA";
						} else if (model.Team1Name.equalsIgnoreCase("Cote d'Ivoire")) {
							model.Team1Name = "C\u00f4te d'Ivoire";
						} else if (model.Team1Name.equalsIgnoreCase("South Korea")) {
							model.Team1Name = "Korea Republic";
						}
						if (model.Team2Name
								.equalsIgnoreCase("United States")) {
							model.Team2Name = "USA";
						} else if (model.Team2Name.equalsIgnoreCase("Cote d'Ivoire")) {
							model.Team2Name = "C\u00f4te d'Ivoire";
						} else if (model.Team2Name.equalsIgnoreCase("South Korea")) {
							model.Team2Name = "Korea Republic";
						}
						ScheduleModel.updatequaterscore(Splash.this,
								Integer.parseInt(model.Team1Score),
								Integer.parseInt(model.Team2Score),
								model.MatchID, model.Team1Name, model.Team2Name);
					} else {
						ScheduleModel.updatescore(Splash.this,
								Integer.parseInt(model.Team1Score),
								Integer.parseInt(model.Team2Score),
								model.MatchID);
					}
				}
			}

			Log.e("usercanceled", "" + usercanceled);
			// When back was not pressed, HomeScreen opens and the splash finishes, so back from
			// home does not return here. The transition override comes after startActivity and
			// finish.
			if (!usercanceled) {
				Intent mainIntent = new Intent(Splash.this, HomeScreen.class);
				Splash.this.startActivity(mainIntent);
				Splash.this.finish();
				overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}

		}
	}
}
