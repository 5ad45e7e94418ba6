/*
 * Maps one row of the team statistics table to an object of public String fields and back, and
 * reaches that table through the app's content provider rather than a database handle.
 * createteamstatsTable supplies the schema. insertdata turns a model into ContentValues and
 * inserts it, and the query methods read rows back through getValueFromCursor. Every call builds
 * its URI by appending the table name to ContentProviderDb.CONTENT_URI. The column name constants
 * tie the schema, the writes and the reads together. All statistics are stored as text, so any
 * numeric parsing is left to callers.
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

public class TeamStatsModel {

	/**
	 * Filled only when a row is read back; convertToContentValues leaves it out, so the database
	 * assigns it on insert.
	 */
	public String _id;
	public String team;
	public String team_opponent;
	public String fifa_ranking;
	public String opponent_fifa_ranking;
	public String goal_scored;
	public String goal_conceeded;
	public String goal_scored_time_intervels;
	public String goal_conceeded_time_intervel;
	public String total_shots;
	public String shots_on_target;
	public String foul_committed;
	public String foul_conceeded;
	public String corner_kicks_obtained;
	public String corner_kicks_given;
	public String offside;
	public String yellow_card;
	public String red_card;
	public String ball_possession;
	public String goal_scorer_position_forward;
	public String goal_scorer_position_mid;
	public String goal_scorer_position_defender;

	/**
	 * These column names are shared by the schema, convertToContentValues and getValueFromCursor,
	 * so renaming one changes the column for all three at once.
	 */
	public static final String TABLE_TEAM_STATS = "TEAM_STATS_DB";
	public static final String ID = "_id";
	public static final String TEAM = "team";
	public static final String TEAM_OPPONENT = "team_opponent";
	public static final String FIFA_RANKING = "fifa_ranking";
	public static final String OPPONENT_FIFA_RANKING = "opponent_fifa_ranking";
	public static final String GOAL_SCORED = "goal_scored";
	public static final String GOAL_CONCEEDED = "goal_conceeded";
	public static final String GOAL_SCORED_TIME_INTERVELS = "goal_scored_time_intervels";
	public static final String GOAL_CONCEEDED_TIME_INTERVEL = "goal_conceeded_time_intervel";
	public static final String TOTAL_SHOTS = "total_shots";
	public static final String SHOTS_ON_TARGET = "shots_on_target";
	public static final String FOUL_COMMITTED = "foul_committed";
	public static final String FOUL_CONCEEDED = "foul_conceeded";
	public static final String CORNER_KICKS_OBTAINED = "corner_kicks_obtained";
	public static final String CORNER_KICKS_GIVEN = "corner_kicks_given";
	public static final String OFFSIDE = "offside";
	public static final String YELLOW_CARD = "yellow_card";
	public static final String RED_CARD = "red_card";
	public static final String BALL_POSSESSION = "ball_possession";
	public static final String GOAL_SCORER_POSITION_FORWARD = "goal_scorer_position_forward";
	public static final String GOAL_SCORER_POSITION_MID = "goal_scorer_position_mid";
	public static final String GOAL_SCORER_POSITION_DENFENDER = "goal_scorer_position_defender";

	/**
	 * Gives _id an autoincrementing integer key and makes every other column TEXT. The column
	 * order here differs from the field order, which does no harm because rows are always read by
	 * column name, not by position.
	 */
	public static final String createteamstatsTable() {
		StringBuilder createStatment = new StringBuilder("CREATE TABLE ").append(TABLE_TEAM_STATS).append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(TEAM).append(" TEXT,").append(TEAM_OPPONENT).append(" TEXT,").append(FIFA_RANKING).append(" TEXT,")
				.append(OPPONENT_FIFA_RANKING).append(" TEXT,").append(GOAL_SCORED).append(" TEXT,").append(GOAL_CONCEEDED).append(" TEXT,").append(GOAL_SCORED_TIME_INTERVELS).append(" TEXT,").append(GOAL_CONCEEDED_TIME_INTERVEL).append(" TEXT,")
				.append(TOTAL_SHOTS).append(" TEXT,").append(SHOTS_ON_TARGET).append(" TEXT,").append(FOUL_COMMITTED).append(" TEXT,").append(FOUL_CONCEEDED).append(" TEXT,").append(CORNER_KICKS_GIVEN).append(" TEXT,").append(CORNER_KICKS_OBTAINED)
				.append(" TEXT,").append(OFFSIDE).append(" TEXT,").append(YELLOW_CARD).append(" TEXT,").append(RED_CARD).append(" TEXT,").append(BALL_POSSESSION).append(" TEXT,").append(GOAL_SCORER_POSITION_DENFENDER).append(" TEXT,").append(GOAL_SCORER_POSITION_FORWARD).append(" TEXT,").append(GOAL_SCORER_POSITION_MID).append(" TEXT").append(")");
		return createStatment.toString();
	}
	/**
	 * Copies every field except _id into ContentValues keyed by column name; a null field is
	 * stored as SQL NULL.
	 */
	private static ContentValues convertToContentValues(TeamStatsModel data) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TEAM, data.team);
		contentvalues.put(TEAM_OPPONENT, data.team_opponent);
		contentvalues.put(FIFA_RANKING, data.fifa_ranking);
		contentvalues.put(OPPONENT_FIFA_RANKING, data.opponent_fifa_ranking);
		contentvalues.put(GOAL_SCORED, data.goal_scored);
		contentvalues.put(GOAL_CONCEEDED, data.goal_conceeded);
		contentvalues.put(GOAL_SCORED_TIME_INTERVELS, data.goal_scored_time_intervels);
		contentvalues.put(GOAL_CONCEEDED_TIME_INTERVEL, data.goal_conceeded_time_intervel);
		contentvalues.put(TOTAL_SHOTS, data.total_shots);
		contentvalues.put(SHOTS_ON_TARGET, data.shots_on_target);
		contentvalues.put(FOUL_COMMITTED, data.foul_committed);
		contentvalues.put(FOUL_CONCEEDED, data.foul_conceeded);
		contentvalues.put(CORNER_KICKS_OBTAINED, data.corner_kicks_obtained);
		contentvalues.put(CORNER_KICKS_GIVEN, data.corner_kicks_given);
		contentvalues.put(OFFSIDE, data.offside);
		contentvalues.put(YELLOW_CARD, data.yellow_card);
		contentvalues.put(RED_CARD, data.red_card);
		contentvalues.put(BALL_POSSESSION, data.ball_possession);
		contentvalues.put(GOAL_SCORER_POSITION_FORWARD, data.goal_scorer_position_forward);
		contentvalues.put(GOAL_SCORER_POSITION_MID, data.goal_scorer_position_mid);
		contentvalues.put(GOAL_SCORER_POSITION_DENFENDER, data.goal_scorer_position_defender);

		return contentvalues;
	}

	/**
	 * Reads whatever row the cursor currently points at, so the caller must position it first.
	 * Each column is found by name through getColumnIndex, so the query must return all columns,
	 * as the null projections in this class do.
	 */
	private static TeamStatsModel getValueFromCursor(Cursor cursor) {
		TeamStatsModel teamstatsmodel = new TeamStatsModel();
		teamstatsmodel._id = cursor.getString(cursor.getColumnIndex(ID));
		teamstatsmodel.team = cursor.getString(cursor.getColumnIndex(TEAM));
		teamstatsmodel.team_opponent = cursor.getString(cursor.getColumnIndex(TEAM_OPPONENT));
		teamstatsmodel.fifa_ranking = cursor.getString(cursor.getColumnIndex(FIFA_RANKING));
		teamstatsmodel.opponent_fifa_ranking = cursor.getString(cursor.getColumnIndex(OPPONENT_FIFA_RANKING));
		teamstatsmodel.goal_scored = cursor.getString(cursor.getColumnIndex(GOAL_SCORED));
		teamstatsmodel.goal_conceeded = cursor.getString(cursor.getColumnIndex(GOAL_CONCEEDED));
		teamstatsmodel.goal_scored_time_intervels = cursor.getString(cursor.getColumnIndex(GOAL_SCORED_TIME_INTERVELS));
		teamstatsmodel.goal_conceeded_time_intervel = cursor.getString(cursor.getColumnIndex(GOAL_CONCEEDED_TIME_INTERVEL));
		teamstatsmodel.total_shots = cursor.getString(cursor.getColumnIndex(TOTAL_SHOTS));
		teamstatsmodel.shots_on_target = cursor.getString(cursor.getColumnIndex(SHOTS_ON_TARGET));
		teamstatsmodel.foul_committed = cursor.getString(cursor.getColumnIndex(FOUL_COMMITTED));
		teamstatsmodel.foul_conceeded = cursor.getString(cursor.getColumnIndex(FOUL_CONCEEDED));
		teamstatsmodel.corner_kicks_obtained = cursor.getString(cursor.getColumnIndex(CORNER_KICKS_OBTAINED));
		teamstatsmodel.corner_kicks_given = cursor.getString(cursor.getColumnIndex(CORNER_KICKS_GIVEN));
		teamstatsmodel.offside = cursor.getString(cursor.getColumnIndex(OFFSIDE));
		teamstatsmodel.yellow_card = cursor.getString(cursor.getColumnIndex(YELLOW_CARD));
		teamstatsmodel.red_card = cursor.getString(cursor.getColumnIndex(RED_CARD));
		teamstatsmodel.ball_possession = cursor.getString(cursor.getColumnIndex(BALL_POSSESSION));
		teamstatsmodel.goal_scorer_position_forward = cursor.getString(cursor.getColumnIndex(GOAL_SCORER_POSITION_FORWARD));
		teamstatsmodel.goal_scorer_position_mid = cursor.getString(cursor.getColumnIndex(GOAL_SCORER_POSITION_MID));
		teamstatsmodel.goal_scorer_position_defender = cursor.getString(cursor.getColumnIndex(GOAL_SCORER_POSITION_DENFENDER));

		return teamstatsmodel;
	}

	/**
	 * insert method
	 * 
	 * @param context
	 * @param model
	 * @return id of inserted data
	 */
	public static final long insertdata(Context context, TeamStatsModel model) {
		// The provider answers with a URI for the new row; its path goes through
		// ContentProviderDb.getPath and Utils.getLongValue to give the returned id.
		ContentValues initialvalues = convertToContentValues(model);
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		Uri resultUri = context.getContentResolver().insert(contentUri, initialvalues);
		return Utils.getLongValue(ContentProviderDb.getPath(resultUri));
	}

	/**
	 * Returns every row in the order the provider yields them; an empty table gives an empty list,
	 * not null.
	 */
	public static List<TeamStatsModel> getAllTeamStatsList(Context context) {
		List<TeamStatsModel> teamstatslist = new ArrayList<TeamStatsModel>();
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		// The count check protects the do-while, which reads the first row before it tests
		// moveToNext and would otherwise read from an empty cursor.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				teamstatslist.add(getValueFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return teamstatslist;
	}


	/**
	 * Returns the fifa_ranking of the first row whose team equals teamname, or null when nothing
	 * matches. If the team has several rows, only the first row the cursor returns is used.
	 */
	public static String getteamfifaranking(Context context, String teamname) {
		// Doubling each single quote keeps the name inside the quoted SQL literal built below. For
		// example, a'b becomes a''b, which SQLite reads back as a'b.
		teamname = teamname.replaceAll("'", "''");
		TeamStatsModel teamstatsmodel = new TeamStatsModel();
		String fifaranking = null;
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		Cursor cursor = context.getContentResolver().query(contentUri, null, TEAM + " = '" + teamname + "'", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			teamstatsmodel = TeamStatsModel.getValueFromCursor(cursor);
			fifaranking = teamstatsmodel.fifa_ranking;
		}
		cursor.close();

		return fifaranking;
	}
	
	/**
	 * Collects all rows that have the given team in the team column; rows where it appears only as
	 * team_opponent are not included.
	 */
	public static List<TeamStatsModel> getteamstatsofteam(Context context,String teamname){
		List<TeamStatsModel> teamstatslist = new ArrayList<TeamStatsModel>();
		teamname = teamname.replaceAll("'", "''");
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		Cursor cursor = context.getContentResolver().query(contentUri, null, TEAM + " = '" + teamname + "'", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				teamstatslist.add(getValueFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return teamstatslist;
	}
	/**
	 * Returns the rows for matches between the two teams, seen from either side. SQL's AND binds
	 * tighter than OR, so the selection reads as (team = first AND opponent = second) OR (team =
	 * second AND opponent = first). For first A and second B, it matches both A-vs-B and B-vs-A
	 * rows.
	 */
	public static List<TeamStatsModel> geth2hstatsofteam(Context context,String firstteam,String secondteam){
		List<TeamStatsModel> teamstatslist = new ArrayList<TeamStatsModel>();
		// Both names are escaped in the same way as in getteamfifaranking, because both are placed
		// inside quoted literals.
		firstteam = firstteam.replaceAll("'", "''");
		secondteam= secondteam.replaceAll("'", "''");
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		Cursor cursor = context.getContentResolver().query(contentUri, null, TEAM + " = '" + firstteam+"' AND "+TEAM_OPPONENT +" = '"+secondteam+"' OR "
		+TEAM + " = '" + secondteam+"' AND "+TEAM_OPPONENT +" = '"+firstteam+"'", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				teamstatslist.add(getValueFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return teamstatslist;
	}

	/**
	 * Asks for count(*) instead of loading the rows, so the cursor holds one row whose only column
	 * is the total; getInt(0) reads that value by position.
	 */
	public static int getcount(Context context) {
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_TEAM_STATS);
		Cursor cursor = context.getContentResolver().query(contentUri, new String[] { "count(*) AS count" }, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

}
