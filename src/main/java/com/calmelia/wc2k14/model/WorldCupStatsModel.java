/*
 * Keeps one row per World Cup tournament in a text-only table accessed through the app's content
 * provider. Each row holds the host, dates, placings, totals and top scorers. The schema from
 * createwcstatsTable, the ContentValues built for insertdata and the cursor mapping in
 * getValueFromCursor all use the same column constants, which keeps them in step. Readers can
 * fetch every tournament, one tournament by year, or just the row count.
 */
package com.calmelia.wc2k14.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calmelia.wc2k14.db.ContentProviderDb;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorldCupStatsModel {
	public String _id;
	public String year;
	public String host;
	public String dates;
	public String teams_participated;
	public String venues;
	public String champion;
	public String runner_up;
	public String third_place;
	public String fourth_place;
	public String matches_played;
	/**
	 * Stored in the goals_scored column (GOALS_SCORED), whose name differs from this field's, so
	 * convertToContentValues and getValueFromCursor each pair the two by hand.
	 */
	public String goal_scored;
	public String attendance;
	public String top_scorers;

	public static final String TABLE_WC_STATS = "WC_STATS_DB";
	public static final String ID = "_id";
	public static final String YEAR = "year";
	public static final String HOST = "host";
	public static final String DATES = "dates";
	public static final String TEAMS_PARTICIPATED = "teams_participated";
	public static final String VENUES = "venues";
	public static final String CHAMPION = "champion";
	public static final String RUNNER_UP = "runner_up";
	public static final String THIRD_PLACE = "third_place";
	public static final String FOURTH_PLACE = "fourth_place";
	public static final String MATCHES_PLAYED = "matches_played";
	public static final String GOALS_SCORED = "goals_scored";
	public static final String ATTENDANCE = "attendance";
	public static final String TOP_SCORERS = "top_scorers";

	/**
	 * Builds the table with an autoincrementing integer _id and TEXT for every other column, year
	 * included, so years are compared as strings in queries.
	 */
	public static final String createwcstatsTable() {
		StringBuilder createStatment = new StringBuilder("CREATE TABLE ").append(TABLE_WC_STATS).append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append(YEAR).append(" TEXT,").append(HOST).append(" TEXT,").append(DATES).append(" TEXT,").append(TEAMS_PARTICIPATED).append(" TEXT,").append(VENUES).append(" TEXT,")
				.append(CHAMPION).append(" TEXT,").append(RUNNER_UP).append(" TEXT,").append(THIRD_PLACE).append(" TEXT,").append(FOURTH_PLACE).append(" TEXT,").append(MATCHES_PLAYED)
				.append(" TEXT,").append(GOALS_SCORED).append(" TEXT,").append(ATTENDANCE).append(" TEXT,").append(TOP_SCORERS).append(" TEXT").append(")");
		return createStatment.toString();
	}

	/**
	 * Copies all fields except _id, which the database assigns; null fields become SQL NULL.
	 */
	private static ContentValues convertToContentValues(WorldCupStatsModel data) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(YEAR, data.year);
		contentvalues.put(HOST, data.host);
		contentvalues.put(DATES, data.dates);
		contentvalues.put(TEAMS_PARTICIPATED, data.teams_participated);
		contentvalues.put(VENUES, data.venues);
		contentvalues.put(CHAMPION, data.champion);
		contentvalues.put(RUNNER_UP, data.runner_up);
		contentvalues.put(THIRD_PLACE, data.third_place);
		contentvalues.put(FOURTH_PLACE, data.fourth_place);
		contentvalues.put(MATCHES_PLAYED, data.matches_played);
		contentvalues.put(GOALS_SCORED, data.goal_scored);
		contentvalues.put(ATTENDANCE, data.attendance);
		contentvalues.put(TOP_SCORERS, data.top_scorers);
		return contentvalues;
	}

	/**
	 * Maps the row under the cursor, with each column looked up by name, so the query must return
	 * every column and the cursor must already be positioned.
	 */
	private static WorldCupStatsModel getValueFromCursor(Cursor cursor) {
		WorldCupStatsModel wcstatsmodel = new WorldCupStatsModel();
		wcstatsmodel._id = cursor.getString(cursor.getColumnIndex(ID));
		wcstatsmodel.year = cursor.getString(cursor.getColumnIndex(YEAR));
		wcstatsmodel.host = cursor.getString(cursor.getColumnIndex(HOST));
		wcstatsmodel.dates = cursor.getString(cursor.getColumnIndex(DATES));
		wcstatsmodel.teams_participated = cursor.getString(cursor.getColumnIndex(TEAMS_PARTICIPATED));
		wcstatsmodel.venues = cursor.getString(cursor.getColumnIndex(VENUES));
		wcstatsmodel.champion = cursor.getString(cursor.getColumnIndex(CHAMPION));
		wcstatsmodel.runner_up = cursor.getString(cursor.getColumnIndex(RUNNER_UP));
		wcstatsmodel.third_place = cursor.getString(cursor.getColumnIndex(THIRD_PLACE));
		wcstatsmodel.fourth_place = cursor.getString(cursor.getColumnIndex(FOURTH_PLACE));
		wcstatsmodel.matches_played = cursor.getString(cursor.getColumnIndex(MATCHES_PLAYED));
		wcstatsmodel.goal_scored = cursor.getString(cursor.getColumnIndex(GOALS_SCORED));
		wcstatsmodel.attendance = cursor.getString(cursor.getColumnIndex(ATTENDANCE));
		wcstatsmodel.top_scorers = cursor.getString(cursor.getColumnIndex(TOP_SCORERS));

		return wcstatsmodel;
	}

	/**
	 * insert method
	 *
	 * @param context
	 * @param model
	 * @return id of inserted data
	 */
	public static final long insertdata(Context context, WorldCupStatsModel model) {
		// Inserts through the provider, then turns the path of the returned row URI into the id
		// via ContentProviderDb.getPath and Utils.getLongValue.
		ContentValues initialvalues = convertToContentValues(model);
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_WC_STATS);
		Uri resultUri = context.getContentResolver().insert(contentUri, initialvalues);
		return Utils.getLongValue(ContentProviderDb.getPath(resultUri));
	}

	/**
	 * Returns all tournaments in the order the provider yields them, or an empty list when the
	 * table has no rows.
	 */
	public static List<WorldCupStatsModel> getAllWCStatsList(Context context) {
		List<WorldCupStatsModel> wcstatslist = new ArrayList<WorldCupStatsModel>();
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_WC_STATS);
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				wcstatslist.add(getValueFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return wcstatslist;
	}

	/**
	 * Looks up the tournament for a year. When no row matches, the result is a new model with
	 * every field null, not null itself. When several rows share the year, each pass of the loop
	 * overwrites wcstats, so the last row returned wins.
	 */
	public static  WorldCupStatsModel getWCStatsList(Context context, String matchyear) {
		WorldCupStatsModel wcstats = new WorldCupStatsModel();
		// escape quotes so the year can't break out of the literal
		matchyear = String.valueOf(matchyear).replaceAll("'", "''");
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_WC_STATS);
		// The year goes in as a quoted text literal to match the TEXT column; for example, 2014
		// becomes year = '2014'.
		Cursor cursor = context.getContentResolver().query(contentUri, null, YEAR + " = '" + matchyear + "'", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				wcstats =  WorldCupStatsModel.getValueFromCursor(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return wcstats;
	}

	/**
	 * Counts the rows with a single count(*) column instead of loading them, and getInt(0) reads
	 * that one value.
	 */
	public static int getcount(Context context) {
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_WC_STATS);
		Cursor cursor = context.getContentResolver().query(contentUri, new String[] { "count(*) AS count" }, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;

	}

}
