/*
 * Fills three tables from CSV files opened through Utils.getcsvFromAsset when an intent reaches
 * the service. onHandleIntent checks each model's row count. For an empty table, getCSVReadlist
 * parses the matching file into string arrays, and each data row's columns are mapped by position
 * onto a new model object, which is then inserted. The loads run in a fixed order: players, team
 * stats, then World Cup stats. None of them depends on the others.
 */
package com.calmelia.backgroundservice;

import android.app.IntentService;
import android.content.Intent;

import com.calmelia.wc2k14.CSVReader;
import com.calmelia.wc2k14.model.PlayersModel;
import com.calmelia.wc2k14.model.TeamStatsModel;
import com.calmelia.wc2k14.model.WorldCupStatsModel;
import com.calmelia.wc2k14.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the three CSV loads on the IntentService worker thread, so the inserts stay off the main
 * thread. Each file is loaded only while its table is empty, so a later intent inserts no row
 * twice.
 */
public class LoadDataService extends IntentService  {
  
  /**
   * Passed to the IntentService constructor, which uses it to name the worker thread.
   */
  static String name = "LoadDataService";
   /**
    * Asset names read by getCSVReadlist, one file per table.
    */
   private String playerListFile = "playerlist.csv";
   private String TeamStatsDataFile = "teamsdata.csv";
   private String WCStatsDataFile = "wcdata.csv";


  public LoadDataService() {
    super(name);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
	  
	 // A count of zero or less means the table was never filled; any existing row skips the whole
	 // player load, so a partly filled table is not topped up.
	 if (PlayersModel.getcount(this) <= 0) {
		 List<String[]> playerDetailsList = getCSVReadlist(playerListFile);
	   
		    // Row 0 of each CSV file is the header and is skipped
		    for(int rowPos = 0;rowPos < playerDetailsList.size();rowPos++)
		    {
		      if(rowPos>0)
		      {
	    	

		        // Each player row needs at least eight columns, indices 0 to 7; a shorter row
		        // throws ArrayIndexOutOfBoundsException, which ends the handler and keeps only the
		        // rows inserted before it.
		        PlayersModel playerDetailsModel = new PlayersModel();
		        playerDetailsModel.team =playerDetailsList.get(rowPos)[0];
		        playerDetailsModel.group =playerDetailsList.get(rowPos)[1];
		        playerDetailsModel .position =playerDetailsList.get(rowPos)[2];
		        playerDetailsModel.name = playerDetailsList.get(rowPos)[3];
		        playerDetailsModel.dob =playerDetailsList.get(rowPos)[4];
		        playerDetailsModel.caps =playerDetailsList.get(rowPos)[5];
		        playerDetailsModel.club = playerDetailsList.get(rowPos)[6];
		        playerDetailsModel.status = playerDetailsList.get(rowPos)[7];
	        
		        // Rows are inserted one insertdata call at a time, so each row is written on its
		        // own.
		        PlayersModel.insertdata(getApplicationContext(),playerDetailsModel);
		      }
		    }
	 }
	    
	 if (TeamStatsModel.getcount(this) <= 0) {
		    // A file holding only the header gives size 1 and no inserts; an unreadable file gives
		    // an empty list, so the table stays empty and the next intent tries again.
		    List<String[]> teamsstatsdatalist = getCSVReadlist(TeamStatsDataFile);
		    for(int rowPos = 0;rowPos < teamsstatsdatalist.size();rowPos++)
		    {
		      if(rowPos>0)
		      {
	    	
		    	// Team rows need 21 columns, indices 0 to 20.
		    	TeamStatsModel teamstatsmodel = new TeamStatsModel();
		    	teamstatsmodel.team = teamsstatsdatalist.get(rowPos)[0];
		    	teamstatsmodel.team_opponent = teamsstatsdatalist.get(rowPos)[1];
		    	teamstatsmodel.fifa_ranking = teamsstatsdatalist.get(rowPos)[2];
		    	teamstatsmodel.opponent_fifa_ranking = teamsstatsdatalist.get(rowPos)[3];
		    	teamstatsmodel.goal_scored = teamsstatsdatalist.get(rowPos)[4];
		    	teamstatsmodel.goal_conceeded = teamsstatsdatalist.get(rowPos)[5];
		    	teamstatsmodel.goal_scored_time_intervels = teamsstatsdatalist.get(rowPos)[6];
		    	teamstatsmodel.goal_conceeded_time_intervel = teamsstatsdatalist.get(rowPos)[7];
		    	teamstatsmodel.total_shots = teamsstatsdatalist.get(rowPos)[8];
		    	teamstatsmodel.shots_on_target = teamsstatsdatalist.get(rowPos)[9];
		    	teamstatsmodel.foul_committed = teamsstatsdatalist.get(rowPos)[10];
		    	teamstatsmodel.foul_conceeded = teamsstatsdatalist.get(rowPos)[11];
		    	teamstatsmodel.corner_kicks_obtained = teamsstatsdatalist.get(rowPos)[12];
		    	teamstatsmodel.corner_kicks_given = teamsstatsdatalist.get(rowPos)[13];
		    	teamstatsmodel.offside = teamsstatsdatalist.get(rowPos)[14];
		    	teamstatsmodel.yellow_card = teamsstatsdatalist.get(rowPos)[15];
		    	teamstatsmodel.red_card = teamsstatsdatalist.get(rowPos)[16];
		    	teamstatsmodel.ball_possession = teamsstatsdatalist.get(rowPos)[17];
		    	// Column 19 fills the forward count and column 18 the midfield count, so the file
		    	// orders these three as mid, forward, defender.
		    	teamstatsmodel.goal_scorer_position_forward = teamsstatsdatalist.get(rowPos)[19];
		    	teamstatsmodel.goal_scorer_position_mid = teamsstatsdatalist.get(rowPos)[18];
		    	teamstatsmodel.goal_scorer_position_defender = teamsstatsdatalist.get(rowPos)[20];
		    	TeamStatsModel.insertdata(getApplicationContext(),teamstatsmodel);
	        
		      }
		    }
	 }
	    
	 if (WorldCupStatsModel.getcount(this) <= 0) {
		    List<String[]> wcstatsDataList = getCSVReadlist(WCStatsDataFile);
		    for(int rowPos = 0;rowPos < wcstatsDataList.size();rowPos++)
		    {
		    	if(rowPos>0)
		    	{
		    		  // World Cup rows need 13 columns, indices 0 to 12; every value is kept as
		    		  // the raw string from the file.
		    		  WorldCupStatsModel wcstatsmodel = new WorldCupStatsModel();
		    		  wcstatsmodel.year = wcstatsDataList.get(rowPos)[0];
		    		  wcstatsmodel.host = wcstatsDataList.get(rowPos)[1];
		    		  wcstatsmodel. dates = wcstatsDataList.get(rowPos)[2];
		    		  wcstatsmodel.teams_participated = wcstatsDataList.get(rowPos)[3];
		    		  wcstatsmodel.venues = wcstatsDataList.get(rowPos)[4];
		    		  wcstatsmodel.champion = wcstatsDataList.get(rowPos)[5];
		    		  wcstatsmodel.runner_up = wcstatsDataList.get(rowPos)[6];
		    		  wcstatsmodel.third_place = wcstatsDataList.get(rowPos)[7];
		    		  wcstatsmodel.fourth_place = wcstatsDataList.get(rowPos)[8];
		    		  wcstatsmodel.matches_played = wcstatsDataList.get(rowPos)[9];
		    		  wcstatsmodel.goal_scored = wcstatsDataList.get(rowPos)[10];
		    		  wcstatsmodel.attendance = wcstatsDataList.get(rowPos)[11];
		    		  wcstatsmodel.top_scorers = wcstatsDataList.get(rowPos)[12];
	    		
		    		  WorldCupStatsModel.insertdata(getApplicationContext(),wcstatsmodel);

		    	}
		    }
	 }
	   
	    
    
  }
  /**
   * Reads every row of the named file into memory at once, header included, each row being the
   * field array CSVReader.readNext returns.
   */
  public List<String[]> getCSVReadlist(String filename)
  {
	  String[] nextrow;
	    List<String[]> dataList = new ArrayList<String[]>();
	    try {
	    	 InputStream inputstream = Utils.getcsvFromAsset(this,filename);
	      CSVReader reader = new CSVReader(new InputStreamReader(inputstream));
	      // readNext returns null at end of input, which ends the loop.
	      while ((nextrow = reader.readNext()) != null) {
	        dataList.add(nextrow);
	      }
	    } catch (IOException e) {
	      // An IOException is only printed; the rows read before it are still returned, so callers
	      // get a possibly short or empty list rather than an error.
	      e.printStackTrace();
	    }
	    return dataList;
  }
}
