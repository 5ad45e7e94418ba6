/*
 * Turns JSON bodies from the prediction, score, result, points and push-registration endpoints
 * into Response wrappers holding maps, ResultModel or GroupModel objects. Every method is static
 * and stateless: it builds a fresh Response, reads only the keys it expects, and calls setResult
 * once parsing succeeds. Most methods use org.json getters, which throw JSONException when a
 * required key is absent, so a partial body never yields a half-filled result. parseresult instead
 * binds the whole array with the Jackson 1.x ObjectMapper.
 */
package com.calmelia.wc2k14.parser;

import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ResultModel;
import com.calmelia.wc2k14.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldcupParser {
    /**
     * The map is keyed by the two team names passed in plus the literal "Draw", so the body must
     * use those exact names as its keys. For firstteam "Brazil" and secondteam "Chile" it must
     * carry "Brazil", "Chile" and "Draw". If both names are equal, the second put overwrites the
     * first and the map ends with two entries.
     */
    public static Response<HashMap<String, String>> parsePredictionDetails(String serverResponse,String firstteam,String secondteam) throws JsonParseException,
    IOException, JSONException {
    	Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
        JSONObject jsonObject = new JSONObject(serverResponse);
        HashMap<String, String> hashMap = new HashMap<String,String>();
        
        hashMap.put(firstteam, jsonObject.getString(firstteam));
        hashMap.put(secondteam, jsonObject.getString(secondteam));
        hashMap.put("Draw", jsonObject.getString("Draw"));
        
        response.setResult(hashMap);
        return response;
    }
    
    /**
     * Reads the per-option figures and the total under fixed key names taken from Constants.
     */
    public static Response<HashMap<String, String>> parseQuestionPredictions(String serverResponse) throws JsonParseException,
    IOException, JSONException {
    	Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
        JSONObject jsonObject = new JSONObject(serverResponse);
        HashMap<String, String> hashMap = new HashMap<String,String>();
        
        hashMap.put(Constants.TEAM1, jsonObject.getString(Constants.TEAM1));
        hashMap.put(Constants.TEAM2, jsonObject.getString(Constants.TEAM2));
        hashMap.put(Constants.TEAM3, jsonObject.getString(Constants.TEAM3));
        hashMap.put(Constants.TEAM3, jsonObject.getString(Constants.TEAM3));
        hashMap.put(Constants.TOTAL, jsonObject.getString(Constants.TOTAL));
        response.setResult(hashMap);
        return response;
    }
    
    public static Response<HashMap<String, String>> parseFinalistPredictions(String serverResponse) throws JsonParseException,
    IOException, JSONException {
    	Response<HashMap<String, String>> response = new Response<HashMap<String, String>>();
        JSONObject jsonObject = new JSONObject(serverResponse);
        // Only a "Result" value of "true", in any letter case, fills the map. For any other value
        // setResult is never called, and the caller gets a Response without a result. A body with
        // no "Result" key throws JSONException.
        if(jsonObject.getString("Result").equalsIgnoreCase("true"))
        {
        	HashMap<String, String> hashMap = new HashMap<String,String>();
        
        	hashMap.put(Constants.COM1, jsonObject.getString(Constants.COM1));
        	hashMap.put(Constants.COM2, jsonObject.getString(Constants.COM2));
        	hashMap.put(Constants.COM3, jsonObject.getString(Constants.COM3));
        	hashMap.put(Constants.TOTAL, jsonObject.getString(Constants.TOTAL));
        	response.setResult(hashMap);
        }
        return response;
    }
    
    public static Response<ResultModel> parsegamescore(String serverResponse) throws JsonParseException, IOException, JSONException{
    	Response<ResultModel> response = new Response<ResultModel>();
    	JSONObject jsonObject = new JSONObject(serverResponse);
    	   // Copies five string fields into a new ResultModel; the scores stay strings, so no
    	   // number parsing happens here.
    	   ResultModel result = new ResultModel();
           result.MatchID  = jsonObject.getString(Constants.GETSCORE_MATCHID);
           result.Team1Name =jsonObject.getString(Constants.GETSCORE_TEAM1);
           result.Team2Name =jsonObject.getString(Constants.GETSCORE_TEAM2);
           result.Team1Score = jsonObject.getString(Constants.GETSCORE_TEAM1SCORE);
           result.Team2Score = jsonObject.getString(Constants.GETSCORE_TEAM2SCORE);
           response.setResult(result);
    	return response;
    }
    
    public static Response<ArrayList<ResultModel>> parseresult(String serverResponse) throws JsonParseException, IOException, JSONException{
    	Response<ArrayList<ResultModel>> response = new Response<ArrayList<ResultModel>>();
    	ArrayList<ResultModel> ResultModellist=new ArrayList<ResultModel>();
    	
    	ObjectMapper objectMapper = new ObjectMapper();
    	
		JsonFactory jf = new JsonFactory();
		// Jackson binds a top-level JSON array straight to ResultModel[], and the loop then copies
		// it into an ArrayList to match the Response type. An empty array yields an empty list.
		JsonParser jp = jf.createJsonParser(serverResponse);
		ResultModel[] resultModelList;
		resultModelList=objectMapper.readValue(jp, ResultModel[].class);
		
		for(ResultModel model : resultModelList){
			ResultModellist.add(model);
		}
		response.setResult(ResultModellist);
		return response;
    }
    
    /**
     * Flattens a nested array: each outer object names a group and holds a "groups" array of team
     * rows, and every row becomes one GroupModel tagged with the enclosing GroupName. For
     * [{"GroupName":"A","groups":[r1,r2]},{"GroupName":"B","groups":[r3]}] the list is r1 and r2
     * in group "A", then r3 in group "B", in server order.
     */
    public static Response<ArrayList<GroupModel>> parsepoints(String serverResponse) throws JsonParseException, IOException, JSONException{
    	Response<ArrayList<GroupModel>> response = new Response<ArrayList<GroupModel>>();
    	ArrayList<GroupModel> ResultModellist=new ArrayList<GroupModel>();
    	JSONArray jsonArrayObj=new JSONArray(serverResponse);
    	int jsonArraylength=jsonArrayObj.length();
    	for(int i=0;i<jsonArraylength;i++){
    		JSONObject jsonobj=jsonArrayObj.getJSONObject(i);
    		String Group_name=jsonobj.getString("GroupName");
    		JSONArray arrayobj=jsonobj.getJSONArray("groups");
    		int arrayobjlength=arrayobj.length();
    		for(int j=0;j<arrayobjlength;j++){
    			GroupModel model=new GroupModel();
    			JSONObject obj=arrayobj.getJSONObject(j);
    			model.group=Group_name;
    			model.team_name=obj.getString("TeamName");
    			// Counts arrive as strings. Integer.parseInt throws the unchecked, undeclared
    			// NumberFormatException if any of them is not a plain integer, and that abandons
    			// the whole list.
    			model.match_played=Integer.parseInt(obj.getString("MP"));
    			model.match_win=Integer.parseInt(obj.getString("W"));
    			model.match_draw=Integer.parseInt(obj.getString("D"));
    			model.match_lost=Integer.parseInt(obj.getString("L"));
    			model.gf=Integer.parseInt(obj.getString("GF"));
    			model.ga=Integer.parseInt(obj.getString("GA"));
    			model.total_points=Integer.parseInt(obj.getString("Pts"));
    			ResultModellist.add(model);	
    		}
    	}
    	
    	response.setResult(ResultModellist);
    	return response;
    }
    
    /**
     * Wraps the raw body unchanged; no JSON is parsed here.
     */
    public static Response<String> parsepushnotifications(String serverResponse) throws JSONException {
        Response<String> response = new Response<String>();
        response.setResult(serverResponse);
        return response;
    }
}
