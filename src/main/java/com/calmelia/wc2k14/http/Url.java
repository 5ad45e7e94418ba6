/*
 * Holds the HTTP endpoint addresses the app calls, each made by appending a /Prediction path to
 * the shared BASE_URL, so changing BASE_URL moves every endpoint at once. These are compile-time
 * constant strings that get inlined into the classes using them, so those classes must be
 * recompiled after an edit.
 */
package com.calmelia.wc2k14.http;

public class Url
{
	public static final String BASE_URL = "http://worldcup.example/api";
	public static final String REGISTER_PUSH_NOTIFICATION = BASE_URL+"/Prediction/SetDeviceDetails";
	public static final String GETPOINTS = BASE_URL + "/Prediction/GetPoints";
	public static final String GETRESULT = BASE_URL + "/Prediction/GetResult";
	public static final String GETSCORE = BASE_URL + "/Prediction/GetScore";
	public static final String SETPREDICTION = BASE_URL + "/Prediction/SetPredictionCount";
	public static final String GETPREDICTION = BASE_URL + "/Prediction/PredictionCount";
	public static final String SET_FINALIST_PREDICTION = BASE_URL + "/Prediction/SetFinalistsPrediction";
	public static final String GET_FINALIST_PREDICTION = BASE_URL + "/Prediction/FinalistsPrediction";
	public static final String SET_PREDICTION_COUNT = BASE_URL + "/Prediction/SetQuestionPredictionCount";
	public static final String GET_PREDICTION_COUNT = BASE_URL + "/Prediction/QuestionPredictionCount";
}
