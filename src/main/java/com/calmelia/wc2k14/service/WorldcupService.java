/*
 * Contract for the app's server calls: each method posts to one endpoint and returns the parsed
 * reply wrapped in Response. It throws on network failure or malformed JSON. Each get/set pair
 * returns the same shape, because a set call's reply is parsed exactly like the matching get's.
 */
package com.calmelia.wc2k14.service;

import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ResultModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface WorldcupService {

    /**
     * firstteam and secondteam name the keys to read from the reply; they are not values sent to
     * the server.
     */
    public Response<HashMap<String, String>> getgamepredictions(String matchId,String firstteam,String secondteam)
    throws ClientProtocolException, IOException, JSONException;
    
    public Response<HashMap<String, String>> setgamepredictions(String matchId,String selected,String firstteam,String secondteam)
    throws ClientProtocolException, IOException, JSONException;

    public Response<ResultModel> getgamescore(String matchId)
    throws ClientProtocolException, IOException, JSONException;
    
    public Response<ArrayList<ResultModel>> getResult()
    throws ClientProtocolException, IOException, JSONException;
    
    public Response<ArrayList<GroupModel>> getPoints()
    throws ClientProtocolException, IOException, JSONException;
    
    /**
     * The result is the raw reply text, not parsed JSON.
     */
    public Response<String> registerPushNotification (String registrationid,String DeviceId)
    throws ClientProtocolException, IOException, JSONException;
    
    public Response<HashMap<String, String>> getQuestionPredictions(String Qid) throws ClientProtocolException, IOException, JSONException;
    
    public Response<HashMap<String, String>> setQuestionPredictions(String Qid,String selected) throws ClientProtocolException, IOException, JSONException;
    
    /**
     * The result may be absent when the server's "Result" flag is not "true".
     */
    public Response<HashMap<String, String>> getFinalistnPredictions() throws ClientProtocolException, IOException, JSONException;
    
    public Response<HashMap<String, String>> setFinalistnPredictions(String option1,String option2) throws ClientProtocolException, IOException, JSONException;
}
