/*
 * Keeps squad entries in one table behind the app's content provider, one row per player with
 * team, group, position, name, birth date, caps, club and status, all stored as text.
 * createPlayersTable gives the schema, and insertdata maps a model to ContentValues and inserts
 * it. The list methods turn query cursors back into models through getValueFromCursor.
 * getTeamSpecficDataList narrows the rows to one team and one position, and getcount returns the
 * total row count.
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

public class PlayersModel {
	
	public static final String TABLE_PLAYERS = "PLAYERS_DB";
	
	public static final String ID = "_id";
	public static final String TEAM = "team";
	/**
	 * GROUP is an SQL keyword, so the column is named group_name, and the field group maps to it.
	 */
	public static final String GROUP = "group_name";
	public static final String POSITION = "position";
	public static final String NAME = "name";
	public static final String DOB = "dob";
	public static final String CAPS = "caps";
	public static final String CLUB = "club";
	public static final String STATUS = "status";
	
	public String _id;
	public String team;
	public String group;
	public String position;
	public String name;
	public String dob;
	/**
	 * caps is stored as TEXT like every column except _id, so any sort or comparison on it follows
	 * string rules: "9" sorts after "10".
	 */
	public String caps;
	public String club;
	public String status;
		
	public static final String createPlayersTable(){
		StringBuilder createStatment = new StringBuilder();
		createStatment.append("CREATE TABLE ").append(TABLE_PLAYERS).append(" (");
		createStatment.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		createStatment.append(TEAM).append(" TEXT,");
		createStatment.append(GROUP).append(" TEXT,");
		createStatment.append(POSITION).append(" TEXT,");
		createStatment.append(NAME).append(" TEXT,");
		createStatment.append(DOB).append(" TEXT,");
		createStatment.append(CAPS).append(" TEXT,");
		createStatment.append(CLUB).append(" TEXT,");
		createStatment.append(STATUS).append(" TEXT");
		createStatment.append(")");
		return createStatment.toString();
	}
	
	/**
	 * _id is omitted so SQLite assigns it, and null fields are stored as SQL NULL.
	 */
	private static ContentValues convertToContentValues(PlayersModel data) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TEAM, data.team);
		contentvalues.put(GROUP, data.group);
		contentvalues.put(POSITION, data.position);
		contentvalues.put(NAME, data.name);
		contentvalues.put(DOB, data.dob);
		contentvalues.put(CAPS, data.caps);
		contentvalues.put(CLUB, data.club);
		contentvalues.put(STATUS, data.status);
		return contentvalues;
	}
	
	/**
	 * Reads the current row without moving the cursor, finding each column by name, so the
	 * projection has to include all nine columns.
	 */
	private static PlayersModel getValueFromCursor(Cursor cursor) {
		PlayersModel runModel = new PlayersModel();
		runModel._id = cursor.getString(cursor.getColumnIndex(ID));
		runModel.team = cursor.getString(cursor.getColumnIndex(TEAM));
		runModel.group= cursor.getString(cursor.getColumnIndex(GROUP));
		runModel.position= cursor.getString(cursor.getColumnIndex(POSITION));
		runModel.name= cursor.getString(cursor.getColumnIndex(NAME));
		runModel.dob= cursor.getString(cursor.getColumnIndex(DOB));
		runModel.caps= cursor.getString(cursor.getColumnIndex(CAPS));
		runModel.club= cursor.getString(cursor.getColumnIndex(CLUB));
		runModel.status= cursor.getString(cursor.getColumnIndex(STATUS));
		return runModel;
	}
	
	/**
	 * The long comes from passing the Uri the provider returns through ContentProviderDb.getPath
	 * and Utils.getLongValue.
	 */
	public static final long insertdata(Context context, PlayersModel data) {
		ContentValues initialvalues = convertToContentValues(data);
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_PLAYERS);
		Uri id = context.getContentResolver().insert(uri, initialvalues);
		return Utils.getLongValue(ContentProviderDb.getPath(id));
	}
	
	/**
	 * Returns every player in the order the provider gives them, and an empty table gives an empty
	 * list.
	 */
	public static List<PlayersModel> getAllPlayerDataList(Context context){
		List<PlayersModel> runsList = new ArrayList<PlayersModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_PLAYERS);
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				PlayersModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	public static List<PlayersModel> getTeamSpecficDataList(Context context,String teamname,String position){
		// The team name is put inline in a quoted literal, so its apostrophes are doubled. The
		// position is bound through the ? argument, which needs no escaping.
		teamname = teamname.replace("'", "''");
		List<PlayersModel> runsList = new ArrayList<PlayersModel>();
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_PLAYERS);
		StringBuilder where = new StringBuilder();
		where.append(TEAM).append(" = ").append("'").append(teamname).append("'");
		where.append(" AND ");
		where.append(PlayersModel.POSITION).append(" = ?");
		// String.valueOf turns a null position into the text "null", so such a call matches only
		// rows whose position is that literal word.
		Cursor cursor = context.getContentResolver().query(uri, null, where.toString(),
				new String[] { String.valueOf(position) }, null);
		if(cursor != null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				PlayersModel telebasicweatherdata = getValueFromCursor(cursor);
				runsList.add(telebasicweatherdata);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}
	
	public static int getcount(Context context) {
		Uri uri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_PLAYERS);
		// count(*) returns one row, and the count is read from column index 0.
		Cursor cursor = context.getContentResolver().query(uri, new String[] {"count(*) AS count"}, null, null, null);
		cursor.moveToFirst();
		int teledatacount = cursor.getInt(0);
		cursor.close();
		
		return teledatacount;
	}
	
}
