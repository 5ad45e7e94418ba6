/*
 * Stores and loads venue records in a text-only table reached through the app's content provider.
 * Each record holds a stadium, a venue name, a description and coordinates. createVenueTable gives
 * the schema, and insertdata writes a model through convertToContentValues. getAllVenueDataList
 * reads the rows back with getValueFromCursor, and all of these use the same column name
 * constants.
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

public class VenueDetailsModel {
	public String _id;
	public String stadium;
	public String venue;
	public String description;
	/**
	 * Like every other column, the coordinates are kept as text, so callers must parse them before
	 * any numeric use.
	 */
	public String latitude;
	public String longitude;

	public static final String TABLE_VENUE = "VENUE_DB";
	public static final String ID = "_id";
	public static final String STADIUM = "stadium";
	public static final String VENUE = "venue";
	public static final String DESCRIPTION = "description";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	
	public static final String createVenueTable() {
		StringBuilder createStatment = new StringBuilder("CREATE TABLE ").append(TABLE_VENUE)
				.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append(STADIUM).append(" TEXT,")
				.append(VENUE).append(" TEXT,")
				.append(DESCRIPTION).append(" TEXT,")
				.append(LATITUDE).append(" TEXT,")
				.append(LONGITUDE).append(" TEXT").append(")");
		return createStatment.toString();
	}
	/**
	 * Leaves _id out so the database assigns it on insert; a null field becomes SQL NULL.
	 */
	private static ContentValues convertToContentValues(VenueDetailsModel data) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(STADIUM, data.stadium);
		contentvalues.put(VENUE, data.venue);
		contentvalues.put(DESCRIPTION, data.description);
		contentvalues.put(LATITUDE, data.latitude);
		contentvalues.put(LONGITUDE, data.longitude);
		return contentvalues;
	}

	/**
	 * Reads the current cursor row by column name, so the cursor must already be positioned and
	 * must return every column.
	 */
	private static VenueDetailsModel getValueFromCursor(Cursor cursor) {
		VenueDetailsModel runModel = new VenueDetailsModel();
		runModel._id = cursor.getString(cursor.getColumnIndex(ID));
		runModel.stadium = cursor.getString(cursor.getColumnIndex(STADIUM));
		runModel.venue = cursor.getString(cursor.getColumnIndex(VENUE));
		runModel.description = cursor.getString(cursor.getColumnIndex(DESCRIPTION));
		runModel.latitude = cursor.getString(cursor.getColumnIndex(LATITUDE));
		runModel.longitude = cursor.getString(cursor.getColumnIndex(LONGITUDE));


		return runModel;
	}

	/**
	 * insert method
	 * 
	 * @param context
	 * @param model
	 * @return id of inserted data
	 */
	public static final long insertdata(Context context, VenueDetailsModel model) {
		// The id comes from the path of the URI the provider returns for the new row, passed
		// through ContentProviderDb.getPath and Utils.getLongValue.
		ContentValues initialvalues = convertToContentValues(model);
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_VENUE);
		Uri resultUri = context.getContentResolver().insert(contentUri, initialvalues);
		return Utils.getLongValue(ContentProviderDb.getPath(resultUri));
	}

	public static List<VenueDetailsModel> getAllVenueDataList(Context context) {
		List<VenueDetailsModel> runsList = new ArrayList<VenueDetailsModel>();
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_VENUE);
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		// Guards the do-while, so an empty cursor adds nothing and the method returns an empty
		// list.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				runsList.add(getValueFromCursor(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return runsList;
	}

	/**
	 * A single count(*) query; column 0 of its one row holds the number of venue rows.
	 */
	public static int getcount(Context context) {
		Uri contentUri = Uri.withAppendedPath(ContentProviderDb.CONTENT_URI, TABLE_VENUE);
		Cursor cursor = context.getContentResolver().query(contentUri, new String[] { "count(*) AS count" }, null, null, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

}
