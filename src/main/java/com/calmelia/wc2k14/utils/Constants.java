/*
 * Gathers the program's fixed values in one class of public static final fields with no logic: a
 * shared-preference store name, one int timeout, and string keys for messages, totals, team and
 * combination entries, push data, score fields and API parameters.
 */
package com.calmelia.wc2k14.utils;

/**
 * Every field is a compile-time constant, which Java copies into each class that reads it, so
 * changing a value here needs those classes recompiled too.
 */
public class Constants {
	public static final String SHARED_PREF_NAME="KICKOFF SharedPreference";
    /**
     * A bare int with no unit attached; whatever code reads it decides how it is interpreted.
     */
    public static final int SPLASH_TIME_OUT = 3000;
    public static final String LAST_UPDATED_TIME="last_updated";
    
    public static final String MESSAGE="message";
    public static final String TOTAL="Total";
    public static final String TEAM1="Team1";
    public static final String TEAM2="Team2";
    public static final String TEAM3="Team3";
    public static final String COM1="Combination1";
    public static final String COM2="Combination2";
    public static final String COM3="Combination3";
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String PROPERTY_APP_VERSION = "appVersion";
    
    public static final String PUSH_TEXT="push_text";
    public static final String PUSH_VALUE="push_value";
    public static final String PUSH_RECIEVE_VALUE="push_receive_value";
    public static final String GETSCORE_MATCHID="MatchID";
    public static final String GETSCORE_TEAM1="Team1Name";
    public static final String GETSCORE_TEAM2="Team2Name";
    public static final String GETSCORE_TEAM1SCORE="Team1Score";
    public static final String GETSCORE_TEAM2SCORE="Team2Score";
    
	//API
	public static final String API_DEVICE_ID="DeviceID";
    public static final String PUSH_NOTIFICATION_REGISTER_ID="TokenID";

}
