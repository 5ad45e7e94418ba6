/*
 * Stores per-match team statistics, each row tying a team to an opponent, in a local
 * content-provider table and reads them back as models. Every statistic, counts and percentages
 * alike, is kept as a TEXT column and a String field, so callers must parse values before any
 * arithmetic. createteamstatsTable gives the DDL, insertdata writes every field through
 * convertToContentValues, and the query methods build models with getValueFromCursor. Those
 * methods return all rows, the rows for one team, or the rows for meetings between two teams in
 * either direction. The one-team and two-team queries build their WHERE text by concatenation
 * after doubling single quotes.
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

public class GroupStatsModel
{
	/**
	 * These constants are shared by the DDL, the ContentValues keys and the cursor lookups, so all
	 * three stay in step when one is edited.
	 */
	public static final String TABLE_TEAM_STATS = "GROUP_STATS_DB";
	public static final String ID = "_id";
	public static final String TEAM = "team";
	public static final String TEAM_OPPONENT = "team_opponent";
	public static final String GOAL_SCORED = "goal_scored";
	public static final String GOAL_CONCEEDED = "goal_conceeded";
	public static final String OWN_GOAL = "own_goal";
	public static final String PENALTY_CONVERTED = "penalty_converted";
	public static final String PENALTY_MISSED = "penalty_missed";
	public static final String PENALTY_CONCEDED = "penalty_conceded";
	public static final String PENALTY_SAVED = "penalty_saved";
	/**
	 * Related column names differ in spelling and plural form, as in intervels and intervel or
	 * firsthalf and first_half, so refer to columns only through these constants and never by
	 * retyped strings.
	 */
	public static final String GOAL_SCORED_TIME_INTERVELS = "goal_scored_time_intervels";
	public static final String GOAL_CONCEEDED_TIME_INTERVEL = "goal_conceeded_time_intervel";
	public static final String TOTAL_SHOTS = "total_shots";
	public static final String SHOTS_ON_TARGET = "shots_on_target";
	public static final String SHOTS_ON_TARGET_OPPONENT = "shots_on_target_opponent";
	public static final String COMPLETED_PASSESS = "completed_passess";
	public static final String PASSING_ACCURACY = "passing_accuracy";
	public static final String DEFENCE_ACCURACY = "defence_accuracy";
	public static final String FOUL_CONCEEDED = "foul_conceeded";
	public static final String CORNER_KICKS_OBTAINED = "corner_kicks_obtained";
	public static final String CORNER_KICKS_CONCEDED = "corner_kicks_conceded";
	public static final String OFFSIDE = "offside";
	public static final String YELLOW_CARD_FIRST_HALF = "yellow_card_firsthalf";
	public static final String YELLOW_CARD_SECOND_HALF = "yellow_card_second_half";
	public static final String RED_CARD_FIRST_HALF = "red_card_first_half";
	public static final String RED_CARD_SECOND_HALF = "red_card_second_half";
	public static final String BALL_POSSESSION = "ball_possession";
	
	/**
	 * Each field mirrors the column of the same meaning. Because every value is a String, a NULL
	 * column comes back as null and numbers compare as text, where "10" sorts before "9".
	 */
	public String _id;
	public String team;
	public String team_opponent; 
	public String goal_scored;
	public String goal_conceeded;
	public String own_goal;
    public String penalty_converted;
    public String penalty_missed;
    public String penalty_conceded;
    public String penalty_saved;
    public String goal_scored_time_intervels;
    public String goal_conceeded_time_intervel; 
    public String total_shots;
    public String shots_on_target;
    public String shots_on_target_opponent;
    public String completed_passess;
    public String passing_accuracy;
    public String defence_accuracy;
    public String foul_conceeded;
    public String corner_kicks_obtained;
    public String corner_kicks_conceded;
    public String offside;
    public String yellow_card_firsthalf;
    public String yellow_card_second_half;
    public String red_card_first_half;
    public String red_card_second_half;
    public String ball_possession;
	
	/**
	 * All statistic columns are TEXT with no default, so any column not given on insert stays
	 * NULL. Only _id is numeric, as an autoincrement key.
	 */
	public static final String createteamstatsTable()
	{
		final StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("CREATE TABLE ").append(TABLE_TEAM_STATS).append(" (").append(ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(TEAM).append(" TEXT,").append(TEAM_OPPONENT)
				.append(" TEXT,").append(GOAL_SCORED).append(" TEXT,").append(GOAL_CONCEEDED).append(" TEXT,")
				.append(OWN_GOAL).append(" TEXT,").append(PENALTY_CONVERTED).append(" TEXT,").append(PENALTY_MISSED)
				.append(" TEXT,").append(PENALTY_CONCEDED).append(" TEXT,").append(PENALTY_SAVED).append(" TEXT,").
				append(GOAL_SCORED_TIME_INTERVELS).append(" TEXT,").append(GOAL_CONCEEDED_TIME_INTERVEL).append(" TEXT,").
				append(TOTAL_SHOTS).append(" TEXT,").append(SHOTS_ON_TARGET).append(" TEXT,").append(SHOTS_ON_TARGET_OPPONENT)
				.append(" TEXT,").append(COMPLETED_PASSESS).append(" TEXT,").append(PASSING_ACCURACY)
				.append(" TEXT,").append(DEFENCE_ACCURACY).append(" TEXT,").append(FOUL_CONCEEDED).append(" TEXT,").
				append(CORNER_KICKS_OBTAINED).append(" TEXT,").append(CORNER_KICKS_CONCEDED).append(" TEXT,").
				append(OFFSIDE).append(" TEXT,").append(YELLOW_CARD_FIRST_HALF).append(" TEXT,").append(YELLOW_CARD_SECOND_HALF)
				.append(" TEXT,").append(RED_CARD_FIRST_HALF).append(" TEXT,").append(RED_CARD_SECOND_HALF)
				.append(" TEXT,").append(BALL_POSSESSION).append(" TEXT").append(")");
		return stringBuilder.toString();
	}
	
	/**
	 * Copies every field, nulls included; ContentValues stores a null as SQL NULL rather than
	 * skipping the column. _id is left out so the table assigns it.
	 */
	private static ContentValues convertToContentValues(GroupStatsModel data) 
	{
		
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TEAM, data.team);
		contentvalues.put(TEAM_OPPONENT, data.team_opponent);
		contentvalues.put(GOAL_SCORED, data.goal_scored);
		contentvalues.put(GOAL_CONCEEDED, data.goal_conceeded);
		contentvalues.put(OWN_GOAL, data.own_goal);
		contentvalues.put(PENALTY_CONVERTED, data.penalty_converted);
		contentvalues.put(PENALTY_MISSED, data.penalty_missed);
		contentvalues.put(PENALTY_CONCEDED, data.penalty_conceded);
		contentvalues.put(PENALTY_SAVED, data.penalty_saved);
		contentvalues.put(GOAL_SCORED_TIME_INTERVELS, data.goal_scored_time_intervels);
		contentvalues.put(GOAL_CONCEEDED_TIME_INTERVEL, data.goal_conceeded_time_intervel);
		contentvalues.put(TOTAL_SHOTS, data.total_shots);
		contentvalues.put(SHOTS_ON_TARGET, data.shots_on_target);
		contentvalues.put(SHOTS_ON_TARGET_OPPONENT, data.shots_on_target_opponent);
		contentvalues.put(COMPLETED_PASSESS, data.completed_passess);
		contentvalues.put(PASSING_ACCURACY, data.passing_accuracy);
		contentvalues.put(DEFENCE_ACCURACY, data.defence_accuracy);
		contentvalues.put(FOUL_CONCEEDED, data.foul_conceeded);
		contentvalues.put(CORNER_KICKS_OBTAINED, data.corner_kicks_obtained);
		contentvalues.put(CORNER_KICKS_CONCEDED, data.corner_kicks_conceded);
		contentvalues.put(OFFSIDE, data.offside);
		contentvalues.put(YELLOW_CARD_FIRST_HALF, data.yellow_card_firsthalf);
		contentvalues.put(YELLOW_CARD_SECOND_HALF, data.yellow_card_second_half);
		contentvalues.put(RED_CARD_FIRST_HALF, data.red_card_first_half);
		contentvalues.put(RED_CARD_SECOND_HALF, data.red_card_second_half);
		contentvalues.put(BALL_POSSESSION, data.ball_possession);
		return contentvalues;
		
	}
	/**
	 * Reads all 27 columns by name, so the cursor must come from a query with a null projection.
	 * The count-only cursor of getcount would not fit.
	 */
	private static GroupStatsModel getValueFromCursor(Cursor cursor) {
		
		GroupStatsModel teamstatsModel = new GroupStatsModel();
		
		teamstatsModel._id = cursor.getString(cursor.getColumnIndex(ID));
		teamstatsModel.team = cursor.getString(cursor
				.getColumnIndex(TEAM));
		teamstatsModel.team_opponent = cursor.getString(cursor.getColumnIndex(TEAM_OPPONENT));
		teamstatsModel.goal_scored = cursor.getString(cursor.getColumnIndex(GOAL_SCORED));
		teamstatsModel.goal_conceeded = cursor
				.getString(cursor.getColumnIndex(GOAL_CONCEEDED));
		teamstatsModel.own_goal = cursor.getString(cursor.getColumnIndex(OWN_GOAL));
		teamstatsModel.penalty_converted = cursor.getString(cursor.getColumnIndex(PENALTY_CONVERTED));
		teamstatsModel.penalty_missed = cursor.getString(cursor.getColumnIndex(PENALTY_MISSED));
		teamstatsModel.penalty_conceded = cursor.getString(cursor.getColumnIndex(PENALTY_CONCEDED));
		teamstatsModel.penalty_saved = cursor.getString(cursor.getColumnIndex(PENALTY_SAVED));
		teamstatsModel.goal_scored_time_intervels = cursor.getString(cursor.getColumnIndex(GOAL_SCORED_TIME_INTERVELS));
		teamstatsModel.goal_conceeded_time_intervel = cursor.getString(cursor.getColumnIndex(GOAL_CONCEEDED_TIME_INTERVEL));
		teamstatsModel.total_shots = cursor.getString(cursor.getColumnIndex(TOTAL_SHOTS));
		teamstatsModel.shots_on_target = cursor.getString(cursor.getColumnIndex(SHOTS_ON_TARGET));
		teamstatsModel.shots_on_target_opponent = cursor.getString(cursor.getColumnIndex(SHOTS_ON_TARGET_OPPONENT));
		teamstatsModel.completed_passess = cursor.getString(cursor.getColumnIndex(COMPLETED_PASSESS));
		teamstatsModel.passing_accuracy = cursor.getString(cursor.getColumnIndex(PASSING_ACCURACY));
		teamstatsModel.defence_accuracy = cursor.getString(cursor.getColumnIndex(DEFENCE_ACCURACY));
		teamstatsModel.foul_conceeded = cursor.getString(cursor.getColumnIndex(FOUL_CONCEEDED));
		teamstatsModel.corner_kicks_obtained = cursor.getString(cursor.getColumnIndex(CORNER_KICKS_OBTAINED));
		teamstatsModel.corner_kicks_conceded = cursor.getString(cursor.getColumnIndex(CORNER_KICKS_CONCEDED));
		teamstatsModel.offside = cursor.getString(cursor.getColumnIndex(OFFSIDE));
		teamstatsModel.yellow_card_firsthalf = cursor.getString(cursor.getColumnIndex(YELLOW_CARD_FIRST_HALF));
		teamstatsModel.yellow_card_second_half = cursor.getString(cursor.getColumnIndex(YELLOW_CARD_SECOND_HALF));
		teamstatsModel.red_card_first_half = cursor.getString(cursor.getColumnIndex(RED_CARD_FIRST_HALF));
		teamstatsModel.red_card_second_half = cursor.getString(cursor.getColumnIndex(RED_CARD_SECOND_HALF));
		teamstatsModel.ball_possession = cursor.getString(cursor.getColumnIndex(BALL_POSSESSION));
		return teamstatsModel;
	}

	
	/**
	 * ContentResolver.insert returns the new row's Uri, and the long returned here is derived from
	 * that Uri's path.
	 */
	public final static long insertdata(Context context, GroupStatsModel model) {

		final ContentValues initialvalues = convertToContentValues(model);

		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
			      TABLE_TEAM_STATS);

		final Uri uri = context.getContentResolver().insert(mUri,
				initialvalues);
		
		final String path = ContentProviderDb.getPath(uri);
		
		return Utils.getLongValue(path);

	}
	/**
	 * Returns every stats row in provider order, or an empty list when the table is empty.
	 */
	public static List<GroupStatsModel> getAllTeamStatsList(Context context) {
		
		List<GroupStatsModel> teamstatslist = new ArrayList<GroupStatsModel>();
		
		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_TEAM_STATS);

		final Cursor cursor = context.getContentResolver().query(mUri, null,
				null, null, null);
	
	// The count check keeps moveToFirst off an empty cursor; the do-while then reads rows until
	// moveToNext returns false.
	if (cursor != null && cursor.getCount() > 0) {

		cursor.moveToFirst();
		do {
			GroupStatsModel teamstatsModel = getValueFromCursor(cursor);
			teamstatslist.add(teamstatsModel);
		} while (cursor.moveToNext());
	}
	cursor.close();
	
	return teamstatslist;
	
}
	/**
	 * Matches only rows where the team is in the team column. Games in which it appears only as
	 * the opponent are not returned.
	 */
	public static List<GroupStatsModel> getteamstatsofteam(Context context, String teamname) 
	{
		List<GroupStatsModel> teamstatslist = new ArrayList<GroupStatsModel>();
		// Doubling quotes keeps a name inside the SQL literal, so Cote d'Ivoire becomes Cote
		// d''Ivoire, which SQLite reads back as one quote. A null teamname throws
		// NullPointerException before any query runs.
		teamname = teamname.replaceAll("'", "''");
		final Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_TEAM_STATS);

		final Cursor cursor = context.getContentResolver().query(mUri, null,
				GroupStatsModel.TEAM + " = '" + teamname+"'", null, null);
		
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				GroupStatsModel teamstatsModel = getValueFromCursor(cursor);
				teamstatslist.add(teamstatsModel);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return teamstatslist;
	}
	
	public static List<GroupStatsModel> geth2hstatsofteam(Context context, String firstteam, String secondteam) 
	{
		List<GroupStatsModel> teamstatslist = new ArrayList<GroupStatsModel>();
		// Both names get the same quote doubling as in getteamstatsofteam because both are spliced
		// into the literal clause below.
		firstteam = firstteam.replaceAll("'", "''");
		secondteam = secondteam.replaceAll("'", "''");
		final Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_TEAM_STATS);

		// SQL binds AND tighter than OR, so the clause reads (team=A AND opponent=B) OR (team=B
		// AND opponent=A). A meeting stored from both sides therefore returns A's row and B's row.
		final Cursor cursor = context.getContentResolver().query(mUri, null,
				GroupStatsModel.TEAM + " = '" + firstteam+"' AND " + GroupStatsModel.TEAM_OPPONENT + " = '"+ 
						secondteam + "' OR " + GroupStatsModel.TEAM + " = '" + secondteam +"' AND " + GroupStatsModel.TEAM_OPPONENT  + " = '"+ firstteam+"'", null, null);
		
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				GroupStatsModel teamstatsModel = getValueFromCursor(cursor);
				teamstatslist.add(teamstatsModel);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return teamstatslist;
	}
	
	/**
	 * Counts every row in the stats table.
	 */
	public static int getcount(Context context)
	{

		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_TEAM_STATS);

		// The count(*) projection gives a single row whose first column is the row total, read as
		// index 0 below.
		final Cursor cursor = context.getContentResolver().query(mUri, new String[]{"count(*) AS count"},
				null, null, null);
		
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;

	}
	
}
