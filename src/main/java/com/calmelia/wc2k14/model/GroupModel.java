/*
 * Maps rows of a group standings table (team, group, wins, draws, losses, goals and points) to and
 * from a local content provider. creategroupTable supplies the DDL, insertdata adds a team with
 * only its name and group, updatepoints later overwrites that team's numeric totals, and the query
 * methods rebuild models from cursors through getValueFromCursor. Every call reaches the provider
 * through the ContentResolver with ContentProviderDb.CONTENT_URI plus the table name as the path.
 * The Jackson annotations let the same class be filled from JSON whose keys differ from the field
 * names.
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

import org.codehaus.jackson.annotate.JsonProperty;

public class GroupModel
{
	/**
	 * The column constants feed the CREATE statement, ContentValues keys and cursor lookups alike,
	 * so a renamed constant changes schema and queries together.
	 */
	public static final String TABLE_GROUPS = "GROUP_DB";
	public static final String ID = "_id";
	public static final String TEAM_NAME  = "team";
	public static final String GROUP = "group_name";
	public static final String MATCH_LOST = "L";
	public static final String MATCH_DRAW = "D";
	public static final String MATCH_PLAYED = "MP";
	public static final String TOTAL_POINTS = "points";
	public static final String MATCH_WIN = "W";
	public static final String GF = "GF";
	public static final String GA = "GA";

	/**
	 * Autoincrement primary key, read back as text; it is never written by insertdata.
	 */
	public String _id;
	/**
	 * Filled from the JSON key TeamName; this value is also the key that updatepoints matches rows
	 * on.
	 */
	@JsonProperty("TeamName")
	public String team_name;
	/**
	 * Has no annotation, so Jackson binds it from a JSON key named group.
	 */
	public String group;
	@JsonProperty("L")
	public int match_lost; 
	@JsonProperty("D")
	public int match_draw;
	@JsonProperty("MP")
	public int match_played;
	/**
	 * Comes from the JSON key Pts but is stored in the column named points.
	 */
	@JsonProperty("Pts")
	public int total_points;
	@JsonProperty("W")
	public int match_win;
	
	@JsonProperty("GF")
	public int gf;
	@JsonProperty("GA")
	public int ga;
	
	/**
	 * Every numeric column defaults to 0, so a row inserted with only team and group reads back
	 * with all totals at zero.
	 */
	public static final String creategroupTable()
	{
		final StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("CREATE TABLE ").append(TABLE_GROUPS).append(" (").append(ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(TEAM_NAME).append(" TEXT,").append(GROUP)
				.append(" TEXT,").append(MATCH_DRAW).append(" INTEGER DEFAULT 0,").append(MATCH_LOST).append(" INTEGER DEFAULT 0,").
				append(MATCH_PLAYED).append(" INTEGER DEFAULT 0,").append(GA).append(" INTEGER DEFAULT 0,").
				append(TOTAL_POINTS).append(" INTEGER DEFAULT 0,").append(MATCH_WIN).append(" INTEGER DEFAULT 0,").
				append(GF).append(" INTEGER DEFAULT 0").append(")");
		return stringBuilder.toString();
	}
	
	/**
	 * Only team name and group are copied; the numeric totals are left to the column defaults and
	 * set later by updatepoints.
	 */
	private static ContentValues convertToContentValues(GroupModel data) {
		
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TEAM_NAME, data.team_name);
		contentvalues.put(GROUP, data.group);
		
		return contentvalues;
	}
	/**
	 * Needs a cursor on a valid row that holds every table column, which the null-projection
	 * queries below give; column indexes are looked up again for each row.
	 */
	private static GroupModel getValueFromCursor(Cursor cursor) {

		GroupModel runModel = new GroupModel();
		runModel._id = cursor.getString(cursor.getColumnIndex(ID));
		runModel.team_name = cursor.getString(cursor
				.getColumnIndex(TEAM_NAME));
		runModel.match_lost = cursor.getInt(cursor.getColumnIndex(MATCH_LOST));
		runModel.match_draw = cursor.getInt(cursor.getColumnIndex(MATCH_DRAW));
		runModel.group = cursor.getString(cursor.getColumnIndex(GROUP));
		runModel.match_played = cursor.getInt(cursor.getColumnIndex(MATCH_PLAYED));
		runModel.ga = cursor.getInt(cursor.getColumnIndex(GA));
		runModel.gf = cursor.getInt(cursor.getColumnIndex(GF));
		runModel.match_win = cursor.getInt(cursor.getColumnIndex(MATCH_WIN));
		runModel.total_points = cursor.getInt(cursor.getColumnIndex(TOTAL_POINTS));

		return runModel;
	}
	/**
	 * ContentResolver.insert returns the new row's Uri, and the returned long is derived from that
	 * Uri's path.
	 */
	public final static long insertdata(Context context, GroupModel model) {

		final ContentValues initialvalues = convertToContentValues(model);

		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
			      TABLE_GROUPS);

		final Uri uri = context.getContentResolver().insert(mUri,
				initialvalues);
		
		final String path = ContentProviderDb.getPath(uri);
		
		return Utils.getLongValue(path);

	}
	/**
	 * Returns every row in provider order, or an empty list when the table has none.
	 */
	public static List<GroupModel> getAllGroupDataList(Context context) {
		
		List<GroupModel> runsList = new ArrayList<GroupModel>();
		
		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_GROUPS);

		final Cursor cursor = context.getContentResolver().query(mUri, null,
				null, null, null);
	
	// The count check keeps moveToFirst off an empty cursor; the do-while reads the first row
	// before advancing until moveToNext returns false.
	if (cursor != null && cursor.getCount() > 0) {

		cursor.moveToFirst();
		do {
			GroupModel runModel = getValueFromCursor(cursor);
			runsList.add(runModel);
		} while (cursor.moveToNext());
	}
	cursor.close();
	
	return runsList;
	
}
	/**
	 * Returns one group's teams, highest points first. Because group is bound as a ? argument, its
	 * text never becomes part of the SQL. String.valueOf turns a null group into the text "null",
	 * so that call matches no SQL NULL row.
	 */
	public static List<GroupModel> getGroupList(Context context, String group)
	{
		List<GroupModel> runsList = new ArrayList<GroupModel>();
		
		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_GROUPS);
		
		final Cursor cursor = context.getContentResolver().query(mUri, null, 
				
				GroupModel.GROUP + " = ?", new String[]{String.valueOf(group)}, TOTAL_POINTS + " DESC");
		
		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			do {
				GroupModel runModel = getValueFromCursor(cursor);
				runsList.add(runModel);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return runsList;
	}
	/**
	 * The projection count(*) yields one row with one column, so index 0 holds the total number of
	 * rows in the table.
	 */
	public static int getcount(Context context)
	{

		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_GROUPS);

		final Cursor cursor = context.getContentResolver().query(mUri, new String[]{"count(*) AS count"},
				null, null, null);
		
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;

	}
	
	/**
	 * Overwrites the seven numeric totals on every row whose team equals model.team_name; name and
	 * group stay as inserted, and no row changes when none match. total_points is stored as given
	 * and is not recomputed from wins and draws here.
	 */
	public static void updatepoints(Context context, GroupModel model)
	{
		String[] arg={""};
		arg[0]=model.team_name;
		
		ContentValues initialvalues=new ContentValues();
		initialvalues.put(MATCH_PLAYED, model.match_played);
		initialvalues.put(MATCH_WIN, model.match_win);
		initialvalues.put(MATCH_LOST, model.match_lost);
		initialvalues.put(MATCH_DRAW, model.match_draw);
		initialvalues.put(GA, model.ga);
		initialvalues.put(GF, model.gf);
		initialvalues.put(TOTAL_POINTS, model.total_points);
		Uri mUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI,
				TABLE_GROUPS);
		context.getContentResolver().update(mUri, initialvalues, TEAM_NAME+"=?", arg);
		
	}
}
