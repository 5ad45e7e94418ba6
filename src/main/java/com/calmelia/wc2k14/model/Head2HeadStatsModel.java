/*
 * Stores head-to-head match records in one table reached through the app's content provider.
 * createTable supplies the CREATE TABLE text, insertdata turns a model into ContentValues and
 * inserts it, and the query methods turn the rows they get back into models, one column at a time.
 * Every call uses the same Uri: ContentProviderDb.CONTENT_URI with the table name appended as its
 * last path segment. Each record holds one team's goals scored and conceded against one opponent,
 * with the date and competition kept as text.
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

public class Head2HeadStatsModel {
	
	/**
	 * Used both as the SQL table name in createTable and as the Uri path segment in every provider
	 * call below.
	 */
	public static final String TABLE_TEAM_STATS = "HEAD2HEAD_STATS_DB";
	
	public static final String ID = "_id";
	public static final String TEAM = "team";
	public static final String TEAM_OPPONENT = "team_opponent";
	public static final String GOAL_SCORED = "goal_scored";
	public static final String GOAL_CONCEEDED = "goal_conceeded";
	public static final String DATE = "date";
	public static final String COMPETITION = "competition";
	
	public String _id;
	public String team;
	public String team_opponent;
	public int goal_scored;
	public int goal_conceeded;
	public String date;
	public String competition;
	
	public Head2HeadStatsModel(){}
	
	/**
	 * SQLite assigns the auto-incremented _id. The goal counts are INTEGER and every other column
	 * is TEXT, so dates compare as strings.
	 */
	public static final String createTable(){
		StringBuilder createStatment = new StringBuilder();
		createStatment.append("CREATE TABLE ").append(TABLE_TEAM_STATS).append(" (");
		createStatment.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		createStatment.append(TEAM).append(" TEXT,");
		createStatment.append(TEAM_OPPONENT).append(" TEXT,");
		createStatment.append(GOAL_SCORED).append(" INTEGER,");
		createStatment.append(GOAL_CONCEEDED).append(" INTEGER,");
		createStatment.append(DATE).append(" TEXT,");
		createStatment.append(COMPETITION).append(" TEXT");
		createStatment.append(")");
		return createStatment.toString();
	}
	
	/**
	 * _id is left out so SQLite assigns it on insert, and null string fields are stored as SQL
	 * NULL.
	 */
	private static ContentValues convertToContentValues(Head2HeadStatsModel data) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TEAM, data.team);
		contentvalues.put(TEAM_OPPONENT, data.team_opponent);
		contentvalues.put(GOAL_SCORED, data.goal_scored);
		contentvalues.put(GOAL_CONCEEDED, data.goal_conceeded);
		contentvalues.put(DATE, data.date);
		contentvalues.put(COMPETITION, data.competition);
		return contentvalues;
	}

	/**
	 * Reads the row the cursor is on and does not move the cursor. Each column is found by name,
	 * so the query's projection has to include all seven columns, which a null projection does.
	 */
	private static Head2HeadStatsModel getValueFromCursor(Cursor cursor) {
		Head2HeadStatsModel teamstatsmodel = new Head2HeadStatsModel();
		teamstatsmodel._id = cursor.getString(cursor.getColumnIndex(ID));
		teamstatsmodel.team = cursor.getString(cursor.getColumnIndex(TEAM));
		teamstatsmodel.team_opponent = cursor.getString(cursor.getColumnIndex(TEAM_OPPONENT));
		teamstatsmodel.goal_scored = cursor.getInt(cursor.getColumnIndex(GOAL_SCORED));
		teamstatsmodel.goal_conceeded = cursor.getInt(cursor.getColumnIndex(GOAL_CONCEEDED));
		teamstatsmodel.date = cursor.getString(cursor.getColumnIndex(DATE));
		teamstatsmodel.competition = cursor.getString(cursor.getColumnIndex(COMPETITION));		
		return teamstatsmodel;
	}

	/**
	 * Returns a long made from the Uri the resolver hands back, by passing that Uri through
	 * ContentProviderDb.getPath and then Utils.getLongValue.
	 */
	public static final long insertdata(Context context, Head2HeadStatsModel data) {
		ContentValues initialvalues = convertToContentValues(data);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		Uri id = context.getContentResolver().insert(uri, initialvalues);
		return Utils.getLongValue(ContentProviderDb.getPath(id));
	}
	
	public static List<Head2HeadStatsModel> getAllTeamStatsList(Context context){
		List<Head2HeadStatsModel> teamstatslist = new ArrayList<Head2HeadStatsModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		// A null projection, selection and sort order asks for every row and column, in the order
		// the provider returns them.
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		// The count check keeps the loop from reading an empty cursor. moveToFirst followed by the
		// do/while visits each row once, so an empty table gives an empty list.
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				Head2HeadStatsModel telebasicweatherdata = getValueFromCursor(cursor);
				teamstatslist.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return teamstatslist;
	}
	
	/**
	 * Both names go inside single-quoted SQL literals, so each apostrophe is doubled: Cote
	 * d'Ivoire becomes Cote d''Ivoire and stays one literal.
	 */
	public static List<Head2HeadStatsModel> geth2hstatsofteam(Context context,String teamone,String teamtwo){
		teamone = teamone.replaceAll("'", "''");
		teamtwo = teamtwo.replaceAll("'", "''");
		List<Head2HeadStatsModel> teamstatslist = new ArrayList<Head2HeadStatsModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		
		// Matches played in either home/opponent order
		StringBuilder condition = new StringBuilder();
		condition.append(TEAM).append(" = '").append(teamone).append("' AND ");
		// SQL gives AND higher precedence than OR, so this text reads as (team = A AND opponent =
		// B) OR (team = B AND opponent = A) without needing parentheses.
		condition.append(TEAM_OPPONENT).append(" = '").append(teamtwo).append("' OR ");
		
		condition.append(TEAM).append(" = '").append(teamtwo).append("' AND ");
		condition.append(TEAM_OPPONENT).append(" = '").append(teamone).append("'");
		
		Cursor cursor = context.getContentResolver().query(uri, null, condition.toString(), null, null);
		
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				Head2HeadStatsModel telebasicweatherdata = getValueFromCursor(cursor);
				teamstatslist.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return teamstatslist;
	}
	
	public static int getcount(Context context) {
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		// The projection asks SQLite for a single computed column, so the cursor holds one row and
		// the count is at index 0.
		Cursor cursor = context.getContentResolver().query(uri, new String[] {"count(*) AS count"}, null, null, null);
		cursor.moveToFirst();
		int teledatacount = cursor.getInt(0);
		cursor.close();
		
		return teledatacount;
	}
}
