/*
 * Static helpers used across the screens. They parse and reformat date strings and map team and
 * stadium names to resource IDs by deriving a resource name. They also cache two asset fonts, read
 * and write one private SharedPreferences file, check connectivity, read assets and render a view
 * to a JPEG. The only state is the two lazily loaded typefaces, which are shared by all callers
 * for the life of the process once first requested.
 */
package com.calmelia.wc2k14.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.calmelia.wc2k14.WorldcupApplication;
import com.calmelia.wc2k14.model.TeamStatsModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the screens: dates, team and stadium resources, fonts, preferences, assets.
 */
public class Utils {

	/**
	 * Filled on the first request and never cleared, so every later caller gets the same Typeface
	 * object.
	 */
	private static Typeface fontcandara;
	private static Typeface fontbold;

	public static long getLongValue(String path) {
		if (path == null) {
			return -1;
		}
		try {
			// Takes the text after the last '/', so "a/b/42" gives 42; with no '/' the index is -1
			// + 1 = 0 and the whole string is parsed. Null or non-numeric input gives -1, which a
			// caller cannot tell from a parsed "-1".
			return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Parses a stored "MM/dd/yyyy HH:mm" kick-off, which is in UTC.
	 */
	public static Date getDatafromstring(String date) {
		// A new formatter on each call, since SimpleDateFormat keeps mutable state and is not safe
		// to share between threads.
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(date);
		} catch (Exception e) {
			Log.e("Utils", "Unparseable date " + date);
			// Any failure, including null input, gives the epoch instead of null, so callers
			// always get a usable Date.
			return new Date(0);
		}
	}

	/**
	 * Parses with the from pattern and prints with the to pattern, both in the default time zone,
	 * so no shift occurs. Input that does not fit the from pattern is returned unchanged.
	 */
	private static String reformat(String value, String from, String to) {
		try {
			return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from,
					Locale.US).parse(value));
		} catch (ParseException e) {
			return value;
		}
	}

	public static String getdisplayDate(String date) {
		// For example, "12/6/2014" becomes "Thursday, 12 June 2014".
		return reformat(date, "d/M/yyyy", "EEEE, d MMMM yyyy");
	}

	public static String Getdisplaytime(String time) {
		// Pads hours and minutes, so "9:5" becomes "09:05".
		return reformat(time, "H:m", "HH:mm");
	}

	public static String getdisplayDateWithtime(String date) {
		return reformat(date, "d/M/yyyy H:m", "EEE, d MMM yyyy HH:mm");
	}

	public static String GetDateFromMilliseconds(long milliseconds) {
		// Formats in the device's default time zone, unlike getDatafromstring, which reads UTC.
		return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date(milliseconds));
	}

	/**
	 * Resource name of a team: the lower-case name, or its first four letters when it has a
	 * space, hyphen or apostrophe ("Costa Rica" is "cost").
	 */
	private static String teamKey(String team) {
		// For example, "Côte d'Ivoire" becomes "cote d'ivoire", then "cote" because of the space,
		// while "Brazil" stays whole as "brazil".
		String key = team.trim().toLowerCase(Locale.US).replace('\u00f4', 'o');
		if (key.contains(" ") || key.contains("-") || key.contains("'")) {
			key = key.substring(0, Math.min(4, key.length()));
		}
		return key;
	}

	private static int teamResource(Context context, String team, String type) {
		if (team == null) {
			return 0;
		}
		// getIdentifier returns 0 when no resource has that name, and each caller below turns 0
		// into its own fallback.
		return context.getResources().getIdentifier(teamKey(team), type,
				context.getPackageName());
	}

	public static int GetFlagID(Context context, String team) {
		int id = teamResource(context, team, "drawable");
		return id != 0 ? id : com.calmelia.wc2k14.R.drawable.flag_default_icon;
	}

	public static int getTeamColor(Context context, String team) {
		int id = teamResource(context, team, "color");
		// Returns the resolved colour value, whereas GetFlagcolorID returns the colour's resource
		// ID.
		return id != 0 ? context.getResources().getColor(id) : Color.GRAY;
	}

	public static int GetFlagcolorID(Context context, String team) {
		int id = teamResource(context, team, "color");
		return id != 0 ? id : android.R.color.darker_gray;
	}

	public static String GetTeamRank(Context context, String team) {
		if (team == null) {
			return "";
		}
		String rank = TeamStatsModel.getteamfifaranking(context, team);
		return rank == null ? "" : rank;
	}

	/**
	 * Drawable of a stadium: its name without accents, spaces or punctuation, in lower case.
	 */
	public static int GetStadiumID(Context context, String stadium) {
		if (stadium == null) {
			return 0;
		}
		// NFD splits accented letters into a base letter plus a combining mark, and \p{M} removes
		// the marks; everything outside a-z0-9 is then dropped. For example, "Estádio Castelão"
		// becomes "estadiocastelao". The result is 0 when no drawable has that name.
		String key = Normalizer.normalize(stadium, Normalizer.Form.NFD)
				.replaceAll("\\p{M}", "").toLowerCase(Locale.US)
				.replaceAll("[^a-z0-9]", "");
		return context.getResources().getIdentifier(key, "drawable",
				context.getPackageName());
	}

	public static Typeface getfontcandara(Context context) {
		if (fontcandara == null) {
			try {
				// createFromAsset throws a RuntimeException for a missing or unreadable font. The
				// default face is then cached, so the load is not retried.
				fontcandara = Typeface.createFromAsset(context.getAssets(), "Candara.ttf");
			} catch (RuntimeException e) {
				fontcandara = Typeface.DEFAULT;
			}
		}
		return fontcandara;
	}

	public static Typeface getfontbold(Context context) {
		if (fontbold == null) {
			try {
				fontbold = Typeface.createFromAsset(context.getAssets(), "Hero.otf");
			} catch (RuntimeException e) {
				fontbold = Typeface.DEFAULT_BOLD;
			}
		}
		return fontbold;
	}

	/**
	 * Returns the same cached face as getfontbold.
	 */
	public static Typeface getfont(Context context) {
		return getfontbold(context);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Constants.SHARED_PREF_NAME,
				Context.MODE_PRIVATE);
	}

	public static String getStringSharedPreference(Context context, String key) {
		// A missing key reads as "".
		return getPreferences(context).getString(key, "");
	}

	public static void setStringSharedPreference(Context context, String key, String value) {
		// commit writes synchronously before returning.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void deleteSharedPreference(Context context) {
		getPreferences(context).edit().clear().commit();
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}

	public static InputStream getcsvFromAsset(Context context, String file) throws IOException {
		// The caller owns the returned stream and must close it.
		return context.getAssets().open(file);
	}

	public static String loadJSONFromAsset(Context context, String name) {
		try {
			InputStream is = context.getAssets().open(name);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in 4 KB chunks until read returns -1, then decodes the whole buffer as UTF-8.
			// A read failure returns "", the same as an empty asset.
			while ((n = is.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			is.close();
			return data.toString("UTF-8");
		} catch (IOException e) {
			Log.e("Utils", "Cannot read asset " + name, e);
			return "";
		}
	}

	/**
	 * Saves the view as temporary_file.jpg on external storage, for sharing.
	 */
	public static void screenShotMethod(View view) {
		try {
			// A view that has not been laid out has zero size, and Bitmap.createBitmap throws for
			// zero dimensions, so nothing is written.
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// The same file name is used every time, so each capture overwrites the last.
			FileOutputStream out = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory(), "temporary_file.jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Throwable e) {
			Log.e("Utils", "Screenshot failed", e);
		}
	}

	public static String getDeviceId(Context context) {
		return WorldcupApplication.getDeviceId(context);
	}
}
