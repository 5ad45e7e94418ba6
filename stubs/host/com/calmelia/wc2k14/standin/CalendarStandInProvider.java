// Stand-in for the device's calendar provider (authority com.android.calendar): events and reminders
// kept in memory. Registered by the start and the tests with Robolectric.setupContentProvider.
package com.calmelia.wc2k14.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarStandInProvider extends ContentProvider {

	private final Map<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();

	@Override
	public boolean onCreate() {
		return true;
	}

	private List<ContentValues> rows(Uri uri) {
		return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<ContentValues>());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = rows(uri);
		ContentValues row = new ContentValues(values);
		row.put("_id", rows.size() + 1);
		rows.add(row);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	// …/events/<id> gives that row or none; …/events and …/reminders give all rows. Never null.
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Selection and sortOrder are ignored, unlike the device calendar provider, which filters
		// and orders by them; only an id segment narrows the rows.
		List<ContentValues> rows = new ArrayList<ContentValues>(rows(uri));
		if (uri.getPathSegments().size() > 1) {
			rows.removeIf(row -> !row.getAsString("_id").equals(uri.getLastPathSegment()));
		}
		Set<String> columns = new LinkedHashSet<String>();
		for (ContentValues row : rows) {
			columns.addAll(row.keySet());
		}
		MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns.toArray(new String[0]));
		for (ContentValues row : rows) {
			MatrixCursor.RowBuilder builder = cursor.newRow();
			for (String column : cursor.getColumnNames()) {
				builder.add(row.get(column));
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Nothing is removed and 0 is returned, where the real provider deletes the matching rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
