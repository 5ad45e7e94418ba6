/*
 * Opens and versions the worldcup2014.db SQLite file and creates its eight tables from SQL that
 * the model classes supply. When the stored version is below DATABASE_VERSION, onUpgrade drops
 * every table named in dropAllTables and calls onCreate. An upgrade therefore rebuilds the schema
 * and discards existing rows instead of migrating them.
 */
package com.calmelia.wc2k14.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.GroupStatsModel;
import com.calmelia.wc2k14.model.Head2HeadStatsModel;
import com.calmelia.wc2k14.model.PlayersModel;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.model.TeamStatsModel;
import com.calmelia.wc2k14.model.VenueDetailsModel;
import com.calmelia.wc2k14.model.WorldCupStatsModel;

public class CalmeliaDatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "worldcup2014.db";
	/**
	 * Raising this number is what makes an existing install run onUpgrade the next time it opens
	 * the database.
	 */
	public static final int DATABASE_VERSION = 9;

	public CalmeliaDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(GroupModel.creategroupTable());
		db.execSQL(ScheduleModel.createscheduleTable());
		db.execSQL(TeamStatsModel.createteamstatsTable());
		db.execSQL(Head2HeadStatsModel.createTable());
		db.execSQL(VenueDetailsModel.createVenueTable());
		db.execSQL(PlayersModel.createPlayersTable());
		db.execSQL(WorldCupStatsModel.createwcstatsTable());
		db.execSQL(GroupStatsModel.createteamstatsTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Ignores oldVersion, so upgrading from any earlier version takes the same
		// drop-and-recreate path.
		dropAllTables(db);
		onCreate(db);
	}

	private void dropAllTables(SQLiteDatabase db) {
		// IF EXISTS keeps each drop from failing when that table is absent, so the sequence runs
		// to the end either way.
		db.execSQL("DROP TABLE IF EXISTS GROUP_DB");
		db.execSQL("DROP TABLE IF EXISTS SCHEDULE_DB");
		db.execSQL("DROP TABLE IF EXISTS TEAM_STATS_DB");
		db.execSQL("DROP TABLE IF EXISTS HEAD2HEAD_STATS_DB");
		db.execSQL("DROP TABLE IF EXISTS VENUE_DB");
		db.execSQL("DROP TABLE IF EXISTS PLAYERS_DB");
		db.execSQL("DROP TABLE IF EXISTS WC_STATS_DB");
		db.execSQL("DROP TABLE IF EXISTS GROUP_STATS_DB");
	}
}
