/*
 * Each call takes the first path segment as the table name, checks it against a fixed list and
 * passes the other arguments unchanged to the SQLiteDatabase of the one helper built in onCreate.
 * Queries use the readable database and writes use the writable one. An unknown or missing table
 * name throws IllegalArgumentException before the database is touched.
 */
package com.calmelia.wc2k14.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Serves the tables of CalmeliaDatabaseHelper at CONTENT_URI plus the table name.
 */
public class ContentProviderDb extends ContentProvider {

	public static final String AUTHORITY = "com.calmelia.wc2k14.provider";
	/**
	 * A table is addressed by adding its name as the first path segment, for example
	 * Uri.withAppendedPath(CONTENT_URI, "VENUE_DB").
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Names are matched exactly, case included.
	 */
	private static final List<String> TABLES = Arrays.asList("GROUP_DB",
			"SCHEDULE_DB", "TEAM_STATS_DB", "HEAD2HEAD_STATS_DB", "VENUE_DB",
			"PLAYERS_DB", "WC_STATS_DB", "GROUP_STATS_DB");

	private CalmeliaDatabaseHelper helper;

	public static String getPath(Uri uri) {
		// Returns the last segment, so for a table URI with an appended row id this is the id, not
		// the table; a null URI gives null.
		return uri == null ? null : uri.getLastPathSegment();
	}

	@Override
	public boolean onCreate() {
		// The helper opens the database on the first get call, not here.
		helper = new CalmeliaDatabaseHelper(getContext());
		return true;
	}

	private static String getTable(Uri uri) {
		List<String> segments = uri.getPathSegments();
		// Only the first segment is checked and used, so extra segments such as a row id are
		// ignored and only the selection arguments limit the rows.
		if (segments.isEmpty() || !TABLES.contains(segments.get(0))) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return segments.get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(getTable(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = helper.getWritableDatabase().insert(getTable(uri), null, values);
		// A failed insert gives a row id of -1, which is appended just like a real id.
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		// The result is the number of rows changed.
		return helper.getWritableDatabase().update(getTable(uri), values, where, whereArgs);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		return helper.getWritableDatabase().delete(getTable(uri), where, whereArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Every table reports a directory type, for example
		// vnd.android.cursor.dir/vnd.calmelia.PLAYERS_DB.
		return "vnd.android.cursor.dir/vnd.calmelia." + getTable(uri);
	}
}
