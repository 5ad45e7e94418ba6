/*
 * Implements every service call the same way: build a list of form parameters, POST it through
 * RestClient to a Url constant, and hand the reply body to the matching WorldcupParser method. The
 * class keeps no fields, so instances are interchangeable and calls share no state. Each call
 * returns only after httpPost has produced the reply body.
 */
package com.calmelia.wc2k14.service;

import android.content.Context;

import com.calmelia.wc2k14.http.RestClient;
import com.calmelia.wc2k14.http.Url;
import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ResultModel;
import com.calmelia.wc2k14.parser.WorldcupParser;
import com.calmelia.wc2k14.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class WorldcupServiceImpl implements WorldcupService{

    public WorldcupServiceImpl() {
    }

    public WorldcupServiceImpl(Context context) {

    }

	@Override
	public Response<HashMap<String, String>> getgamepredictions(String MatchId,String firstteam,String secondteam)
			throws ClientProtocolException, IOException, JSONException {

	
		// Only the match id is sent. The team names stay local and serve as the parser's keys into
		// the reply, so they must match the server's spelling exactly.
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("MatchID", MatchId));
        String serverResponse = RestClient
                .httpPost(
                        Url.GETPREDICTION,
                        postParameters);
        return WorldcupParser.parsePredictionDetails(serverResponse,firstteam,secondteam);
	}

	@Override
	public Response<HashMap<String, String>> setgamepredictions(String MatchId,String selected,String firstteam,String secondteam)
			throws ClientProtocolException, IOException, JSONException {

	
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("MatchID", MatchId));
        // The selected team goes out as "TeamName". The reply is parsed with the same team keys as
        // a fetch, so it must hold both teams and "Draw".
        postParameters.add(new BasicNameValuePair("TeamName", selected));
        String serverResponse = RestClient
                .httpPost(
                        Url.SETPREDICTION,
                        postParameters);
        return WorldcupParser.parsePredictionDetails(serverResponse,firstteam,secondteam);
	}
	
	@Override
	public Response<ResultModel> getgamescore(String MatchId)
			throws ClientProtocolException, IOException, JSONException {

		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        // Constants.GETSCORE_MATCHID serves both as the request field name here and as the reply
        // key the parser reads back.
        postParameters.add(new BasicNameValuePair(Constants.GETSCORE_MATCHID, MatchId));
        String serverResponse = RestClient
                .httpPost(
                        Url.GETSCORE,
                        postParameters);
        return WorldcupParser.parsegamescore(serverResponse);
	}
	
	@Override
	public Response<ArrayList<ResultModel>> getResult() throws ClientProtocolException, IOException, JSONException {

	
	    // No parameters are posted; the overload without a parameter list is used.
	    String serverResponse = RestClient.httpPost(Url.GETRESULT);
	    return WorldcupParser.parseresult(serverResponse);
	}

	@Override
	public Response<ArrayList<GroupModel>> getPoints()
			throws ClientProtocolException, IOException, JSONException {

		
		// The reply is the nested group array that parsepoints flattens into one GroupModel per
		// team row.
		String serverResponse = RestClient.httpPost(Url.GETPOINTS);
		return WorldcupParser.parsepoints(serverResponse);
	}
	
	@Override
	public Response<String> registerPushNotification (String registrationid,String DeviceId)
    throws ClientProtocolException, IOException, JSONException{
	    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        // Sends this device's push registration id and device id under the field names from
        // Constants. The reply text is returned as is, with no success check here.
        postParameters.add(new BasicNameValuePair(Constants.PUSH_NOTIFICATION_REGISTER_ID, registrationid));
        postParameters.add(new BasicNameValuePair(Constants.API_DEVICE_ID,DeviceId));
        String serverResponse = RestClient.httpPost(Url.REGISTER_PUSH_NOTIFICATION, postParameters);
        Response<String> response = WorldcupParser.parsepushnotifications(serverResponse);
        return response;
    }
	
	@Override
	public Response<HashMap<String, String>> getQuestionPredictions(String QuestionID) throws ClientProtocolException, IOException, JSONException
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("QuestionID", QuestionID));
        String serverResponse = RestClient
                .httpPost(
                        Url.GET_PREDICTION_COUNT,
                        postParameters);
        return WorldcupParser.parseQuestionPredictions(serverResponse);
	}
	
	@Override
	public Response<HashMap<String, String>> setQuestionPredictions(String QuestionID,String option) throws ClientProtocolException, IOException, JSONException
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("QuestionID", QuestionID));
        // The chosen option goes out as "Option" beside the question id, and the reply is parsed
        // the same way as in getQuestionPredictions.
        postParameters.add(new BasicNameValuePair("Option", option));
        String serverResponse = RestClient
                .httpPost(
                        Url.SET_PREDICTION_COUNT,
                        postParameters);
        return WorldcupParser.parseQuestionPredictions(serverResponse);
	}
	
	@Override
	public Response<HashMap<String, String>> getFinalistnPredictions() throws ClientProtocolException, IOException, JSONException {

	    // Nothing is posted; the parser fills the result only when the reply's "Result" is "true".
	    String serverResponse = RestClient.httpPost(Url.GET_FINALIST_PREDICTION);
	    return WorldcupParser.parseFinalistPredictions(serverResponse);
	}
	
	@Override
	public Response<HashMap<String, String>> setFinalistnPredictions(String option1,String option2) throws ClientProtocolException, IOException, JSONException
	{
		ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        // The two picks go out as "Option" and "Option2". When the reply's "Result" flag is not
        // "true", the returned Response carries no result.
        postParameters.add(new BasicNameValuePair("Option", option1));
        postParameters.add(new BasicNameValuePair("Option2", option2));
        String serverResponse = RestClient
                .httpPost(
                        Url.SET_FINALIST_PREDICTION,
                        postParameters);
        return WorldcupParser.parseFinalistPredictions(serverResponse);
	}

}
