/*
 * Holds one match result parsed from JSON by Jackson; each field binds to the JSON key named in
 * its @JsonProperty, and the scores stay as strings.
 */
package com.calmelia.wc2k14.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResultModel {

	@JsonProperty("MatchID")
	public String MatchID;
	
	@JsonProperty("Team1Score")
	public String Team1Score;
	
	@JsonProperty("Team2Score")
	public String Team2Score;

	@JsonProperty("Team1Name")
	public String Team1Name;
	
	@JsonProperty("Team2Name")
	public String Team2Name;
	
	public ResultModel(){}
	
}
