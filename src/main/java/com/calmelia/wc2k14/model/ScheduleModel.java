/*
 * Keeps the tournament fixture list in one table behind the app's content provider, one row per
 * match with teams, date, time, venue, stage, scores, a prediction and a reminder value.
 * insertdata writes the fixture fields. The update methods later fill in scores, team names,
 * predictions and the reminder for the row whose _id matches. The read methods run provider
 * queries and build ScheduleModels through getValueFromCursor, and the stage readers filter on
 * fixed stage strings and sort by teamorder. local_date and milliseconds are not columns.
 */
package com.calmelia.wc2k14.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calmelia.wc2k14.db.ContentProviderDb;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleModel {
	
	public static final String TABLE_SCHEDULE= "SCHEDULE_DB";
	
	public static final String ID = "_id";
	public static final String MATCH = "match";
	public static final String DAY = "day";
	public static final String DATE = "date";
	public static final String TIME = "time";
	public static final String TEAM_ONE = "team_one";
	public static final String TEAM_TWO = "team_two";
	public static final String TEAM_ONE_SCORE = "team_one_score";
	public static final String TEAM_TWO_SCORE = "team_two_score";
	public static final String GROUP = "group_name";
	/**
	 * ORDER is an SQL keyword, so the column is named teamorder. The stage queries pass this
	 * constant as their sort order.
	 */
	public static final String ORDER = "teamorder";
	public static final String VENUE = "venue";
	public static final String STAGE = "stage";
	
	public static final String PREDICTION = "prediction";
	public static final String PREDICTED_TEAM = "predicted_team";
	public static final String PREDICTION_VALUES = "prediction_values";
	
	/**
	 * The column is spelled remider. The field with the same spelling holds the event_id given to
	 * updatereminder.
	 */
	public static final String REMINDER = "remider";
	
	public String _id;
	public int match;
	public String day;
	public String date;
	public String time;
	public String team_one;
	public String team_two;
	public int team_one_score;
	public int team_two_score;
	public String group;
	public int order;
	public String venue;
	public String stage;
	
	public int prediction;
	public String predicted_team;
	public String prediction_values;
	
	/**
	 * No method in this class reads or writes these two fields, so they stay at null and 0 on
	 * every model it returns.
	 */
	public Date local_date;
	public long milliseconds;
	
	public long remider;
	
	public ScheduleModel(){}

	/**
	 * match, teamorder, prediction and remider default to 0. The two score columns have no default
	 * and insertdata never writes them, so they hold NULL until updatescore or updatequaterscore
	 * sets them.
	 */
	public static final String createscheduleTable(){
		StringBuilder createStatment = new StringBuilder();
		createStatment.append("CREATE TABLE ").append(TABLE_SCHEDULE).append(" (");
		createStatment.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		createStatment.append(MATCH).append(" INTEGER DEFAULT 0,");
		createStatment.append(DAY).append(" TEXT,");
		createStatment.append(DATE).append(" TEXT,");
		createStatment.append(TIME).append(" TEXT,");
		createStatment.append(TEAM_ONE).append(" TEXT,");
		createStatment.append(TEAM_TWO).append(" TEXT,");
		createStatment.append(GROUP).append(" TEXT,");
		createStatment.append(ORDER).append(" INTEGER DEFAULT 0,");
		createStatment.append(VENUE).append(" TEXT ,");
		createStatment.append(STAGE).append(" TEXT,");
		createStatment.append(TEAM_ONE_SCORE).append(" INTEGER,");
		createStatment.append(TEAM_TWO_SCORE).append(" INTEGER,");
		createStatment.append(PREDICTION).append(" INTEGER DEFAULT 0,");
		createStatment.append(PREDICTED_TEAM).append(" TEXT,");
		createStatment.append(PREDICTION_VALUES).append(" TEXT,");
		createStatment.append(REMINDER).append(" INTEGER DEFAULT 0");
		createStatment.append(")");
		return createStatment.toString();
	}
	
	/**
	 * Writes only the fixture fields and remider. The scores and the three prediction columns keep
	 * their column defaults until the update methods set them.
	 */
	private static ContentValues convertToContentValues(ScheduleModel data) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(MATCH, data.match);
		contentvalues.put(DAY, data.day);
		contentvalues.put(DATE, data.date);
		contentvalues.put(TIME, data.time);
		contentvalues.put(TEAM_ONE, data.team_one);
		contentvalues.put(TEAM_TWO, data.team_two);
		contentvalues.put(GROUP, data.group);
		contentvalues.put(ORDER, data.order);
		contentvalues.put(VENUE, data.venue);
		contentvalues.put(STAGE, data.stage);
		contentvalues.put(REMINDER, data.remider);
		return contentvalues;
	}
	
	/**
	 * Fills every stored field from the current row without moving the cursor. Each column is
	 * found by name, so the query needs a projection that includes all of them, as null does.
	 */
	private static ScheduleModel getValueFromCursor(Cursor cursor) {
		ScheduleModel runModel = new ScheduleModel();
		runModel._id = cursor.getString(cursor.getColumnIndex(ID));
		runModel.match = cursor.getInt(cursor.getColumnIndex(MATCH));
		runModel.day = cursor.getString(cursor.getColumnIndex(DAY));
		runModel.date = cursor.getString(cursor.getColumnIndex(DATE));
		runModel.time = cursor.getString(cursor.getColumnIndex(TIME));
		runModel.team_one = cursor.getString(cursor.getColumnIndex(TEAM_ONE));
		runModel.team_two = cursor.getString(cursor.getColumnIndex(TEAM_TWO));
		runModel.group= cursor.getString(cursor.getColumnIndex(GROUP));
		runModel.order= cursor.getInt(cursor.getColumnIndex(ORDER));
		runModel.venue= cursor.getString(cursor.getColumnIndex(VENUE));
		runModel.stage= cursor.getString(cursor.getColumnIndex(STAGE));
		runModel.team_one_score= cursor.getInt(cursor.getColumnIndex(TEAM_ONE_SCORE));
		runModel.team_two_score= cursor.getInt(cursor.getColumnIndex(TEAM_TWO_SCORE));
		runModel.prediction= cursor.getInt(cursor.getColumnIndex(PREDICTION));
		runModel.predicted_team= cursor.getString(cursor.getColumnIndex(PREDICTED_TEAM));
		runModel.prediction_values= cursor.getString(cursor.getColumnIndex(PREDICTION_VALUES));
		runModel.remider= cursor.getInt(cursor.getColumnIndex(REMINDER));
		return runModel;
	}
	
	/**
	 * The long comes from passing the returned Uri through ContentProviderDb.getPath and
	 * Utils.getLongValue.
	 */
	public static final long insertdata(Context context, ScheduleModel data) {
		ContentValues initialvalues = convertToContentValues(data);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		Uri id = context.getContentResolver().insert(uri, initialvalues);
		return Utils.getLongValue(ContentProviderDb.getPath(id));
	}
	
	/**
	 * Returns every fixture in the order the provider gives them, with no sort, and an empty table
	 * gives an empty list.
	 */
	public static List<ScheduleModel> getAllScheduleDataList(Context context){
		List<ScheduleModel> runsList = new ArrayList<ScheduleModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ScheduleModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	/**
	 * The stage text is compared exactly and, under SQLite's default collation, with case, so a
	 * row stored as "round16" would not match 'Round16'.
	 */
	public static List<ScheduleModel> getPrequarterMatchDetails(Context context){
		List<ScheduleModel> runsList = new ArrayList<ScheduleModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		StringBuilder where = new StringBuilder();
		where.append(STAGE).append(" = 'Round16'");
		// Passing ORDER as sortOrder gives ORDER BY teamorder, which is ascending by default. Rows
		// with the same teamorder come back in an order SQLite does not fix.
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(), null, ORDER);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ScheduleModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	/**
	 * Same pattern as the Round16 reader, filtering on the stage text 'QuarterFinals'.
	 */
	public static List<ScheduleModel> getQuarterMatchDetails(Context context){
		List<ScheduleModel> runsList = new ArrayList<ScheduleModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		StringBuilder where = new StringBuilder();
		where.append(STAGE).append(" = 'QuarterFinals'");
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(), null, ORDER);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ScheduleModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	/**
	 * Looks up a row by _id bound as a ? argument. If several rows match, the loop keeps the last
	 * one. If none match, the empty model built above comes back instead of null, with null
	 * strings and zero numbers.
	 */
	public static ScheduleModel getSpecificGame(Context context,String MatchID){
		ScheduleModel data = new ScheduleModel();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		StringBuilder where = new StringBuilder();
		where.append(ID).append(" = ?");
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(),
				new String[] { String.valueOf(MatchID) }, null);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				data = getValueFromCursor(cursor);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return data;
	}
	
	/**
	 * Same pattern again, with the stage text 'Semi-Finals', hyphen included.
	 */
	public static List<ScheduleModel> getSemiMatchDetails(Context context){
		List<ScheduleModel> runsList = new ArrayList<ScheduleModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		StringBuilder where = new StringBuilder();
		where.append(STAGE).append(" = 'Semi-Finals'");
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(), null, ORDER);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ScheduleModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	
	/**
	 * Returns a list even though the stage filter 'Final' usually selects a single fixture; an
	 * empty list means no row has that stage.
	 */
	public static List<ScheduleModel> getFinalMatchDetails(Context context){
		List<ScheduleModel> runsList = new ArrayList<ScheduleModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		StringBuilder where = new StringBuilder();
		where.append(STAGE).append(" = 'Final'");
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(), null, ORDER);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ScheduleModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	/**
	 * Exact venue match through a bound argument, returned in provider order with no sort.
	 */
	public static List<ScheduleModel> getVenueMatchDetails(Context context,String venue){
		List<ScheduleModel> runsList = new ArrayList<ScheduleModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		StringBuilder where = new StringBuilder();
		where.append(VENUE).append(" = ?");
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(),
				new String[] { String.valueOf(venue) }, null);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				ScheduleModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	/**
	 * Changes only prediction_values on the row whose _id equals MatchID. If no row has that _id,
	 * nothing changes and the method gives no sign of it.
	 */
	public static void updatepredictionvalues(Context context,String prediction_values,String MatchID){
		// The one-slot array is created with a placeholder and filled with MatchID on the next
		// line, and every update method below builds its argument the same way.
		String[] whereArgs = new String[] { "" };
		whereArgs[0] = MatchID;
		ContentValues initialvalues = new ContentValues();
		initialvalues.put(PREDICTION_VALUES, prediction_values);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		context.getContentResolver().update(uri, initialvalues, 
				ScheduleModel.ID + "=?", whereArgs);
	}
	
	/**
	 * Writes the prediction flag, the chosen team and the prediction values in one update, so all
	 * three change together for that row.
	 */
	public static void updatepredictions(Context context,int prediction,String prediction_values,String predicted_team,String MatchID){
		String[] whereArgs = new String[] { "" };
		whereArgs[0] = MatchID;
		ContentValues initialvalues = new ContentValues();
		initialvalues.put(PREDICTION, prediction);
		initialvalues.put(PREDICTED_TEAM, predicted_team);
		initialvalues.put(PREDICTION_VALUES, prediction_values);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		context.getContentResolver().update(uri, initialvalues, 
				ScheduleModel.ID + "=?", whereArgs);
	}
	
	/**
	 * Sets both scores on the row with this _id and leaves the team names unchanged.
	 */
	public static void updatescore(Context context,int team_one_score,int team_two_score,String MatchID){
		String[] whereArgs = new String[] { "" };
		whereArgs[0] = MatchID;
		ContentValues initialvalues = new ContentValues();
		initialvalues.put(TEAM_ONE_SCORE, team_one_score);
		initialvalues.put(TEAM_TWO_SCORE, team_two_score);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		context.getContentResolver().update(uri, initialvalues, 
				ScheduleModel.ID + "=?", whereArgs);
	}
	
	/**
	 * Unlike updatescore, this also replaces team_one and team_two, so the row's teams and scores
	 * change in a single update.
	 */
	public static void updatequaterscore(Context context,int team_one_score,int team_two_score,String MatchID,
			String Team_one,String Team_two){
		String[] whereArgs = new String[] { "" };
		whereArgs[0] = MatchID;
		ContentValues initialvalues = new ContentValues();
		initialvalues.put(TEAM_ONE, Team_one);
		initialvalues.put(TEAM_ONE_SCORE, team_one_score);
		initialvalues.put(TEAM_TWO, Team_two);
		initialvalues.put(TEAM_TWO_SCORE, team_two_score);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		context.getContentResolver().update(uri, initialvalues, 
				ScheduleModel.ID + "=?", whereArgs);
	}
	
	/**
	 * Stores event_id in the remider column of the row with this _id. A row that has never been
	 * through this call holds 0, the column default.
	 */
	public static void updatereminder(Context context,String MatchID,long event_id){
		String[] whereArgs = new String[] { "" };
		whereArgs[0] = MatchID;
		ContentValues initialvalues = new ContentValues();
		initialvalues.put(REMINDER, event_id);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		context.getContentResolver().update(uri, initialvalues, 
				ScheduleModel.ID + "=?", whereArgs);
	}
	
	/**
	 * Overload of getFinalMatchDetails that looks a row up by match number, not by stage. The int
	 * goes straight into the SQL text, only the first matching row is read, and if none match an
	 * empty model is returned.
	 */
	public static ScheduleModel getFinalMatchDetails(Context context,int match){
		ScheduleModel data = new ScheduleModel();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		StringBuilder where = new StringBuilder();
		where.append(MATCH).append(" = ").append(match);
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(), null, null);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			data = getValueFromCursor(cursor);
		}
		cursor.close();
		return data;
	}
	
	/**
	 * count(*) gives one row, so the total is read from index 0 right after moveToFirst.
	 */
	public static int getcount(Context context) {
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_SCHEDULE);
		Cursor cursor = context.getContentResolver().query(uri, new String[] {"count(*) AS count"}, null, null, null);
		cursor.moveToFirst();
		int teledatacount = cursor.getInt(0);
		cursor.close();
		
		return teledatacount;
	}
}
