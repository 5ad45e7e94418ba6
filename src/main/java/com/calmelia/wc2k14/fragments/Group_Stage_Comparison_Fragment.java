/*
 * Builds a per-statistic comparison of two teams' group-stage records and shows it as a list.
 * onCreateView reads both team names from the fragment arguments and loads each team's rows
 * through GroupStatsModel. It adds twenty figures per team into parallel total and count arrays,
 * whose indices follow the order of the group_comaparison_headings string array. Each heading
 * becomes a ComparisonModel holding total divided by count for both teams, and these go to
 * GroupsComparisonListAdapter along with the teams' flag colours. If either team has no rows, the
 * list is hidden and a no-data message replaces the heading.
 */
package com.calmelia.wc2k14.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.wc2k14.GameDetailsView;
import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.adapter.GroupsComparisonListAdapter;
import com.calmelia.wc2k14.model.ComparisonModel;
import com.calmelia.wc2k14.model.GroupStatsModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Group_Stage_Comparison_Fragment extends Fragment
{
	ListView listview;
	String firstteamname,secondteamname;
	private GroupsComparisonListAdapter adapter;
	List<GroupStatsModel> firstteamstats= new ArrayList<GroupStatsModel>();
	List<GroupStatsModel> secondteamstats= new ArrayList<GroupStatsModel>();
	ArrayList<Float> firstteamavgstats=new ArrayList<Float>();
	ArrayList<Float> secondteamavgstats=new ArrayList<Float>();
	/**
	 * Each array has twenty slots, one per statistic. When the rows are built, slot i of a team's
	 * totals is divided by slot i of that team's counts, so the two arrays for a team must keep
	 * the same index meanings.
	 */
	float[] firstteamtotalvalues,secondteamtotalvalues,firstteamcounts,secondteamcounts;
	int colorcodefirstteam;
	int colorcodesecondteam;
	ArrayList<ComparisonModel> modellist;
	TextView txtheading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.teamcomparisonlist, container, false);
		listview=(ListView) rootView.findViewById(R.id.comparisonlist);
		txtheading=(TextView) rootView.findViewById(R.id.textView1);
		// The four arrays are recreated on every onCreateView call, so totals from an earlier view
		// of this fragment never carry over into a new one.
		firstteamtotalvalues=new float[]{0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f};
		firstteamcounts=new float[]{0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f};
		secondteamtotalvalues=new float[]{0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f};
		secondteamcounts=new float[]{0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f};
		// The arguments must carry "firstteamname" and "secondteamname". Without a bundle, the
		// getString calls below throw.
		Bundle bundle=getArguments();
		
		txtheading.setText(getActivity().getResources().getString(R.string.group_comparison_heading));
		//get first and secondteam name from arguments
		firstteamname=bundle.getString("firstteamname");
		secondteamname=bundle.getString("secondteamname");
		
		//get group stats of both teams
		firstteamstats=GroupStatsModel.getteamstatsofteam(getActivity(), firstteamname);
		secondteamstats=GroupStatsModel.getteamstatsofteam(getActivity(), secondteamname);
		
		//add stats in model and add list of model 
		modellist=new ArrayList<ComparisonModel>();
		
		// Both teams need at least one row. Otherwise every count would stay zero, and each float
		// division below would give NaN instead of a figure.
		if(firstteamstats.size()>0&&secondteamstats.size()>0)
		{
		//calculate first team stat average
		for(int i=0;i<firstteamstats.size();i++)
		{
			GroupStatsModel s=firstteamstats.get(i);
		//goal scorored
			firstteamtotalvalues[0]=firstteamtotalvalues[0]+Integer.parseInt(s.goal_scored);
			// The count is set to 1 rather than incremented for goals, own goals, fouls, corners,
			// offsides, cards and penalties. Those slots therefore show the sum over all matches,
			// for example goals of 2, 0 and 3 show as 5.
			firstteamcounts[0]=1;
		//goal conceded
			firstteamtotalvalues[1]=firstteamtotalvalues[1]+Integer.parseInt(s.goal_conceeded);
			firstteamcounts[1]=1;
		//own goal
			firstteamtotalvalues[2]=firstteamtotalvalues[2]+Integer.parseInt(s.own_goal);
			firstteamcounts[2]=1;
			//shot on target
			int shot_on_target=Integer.parseInt(s.shots_on_target);
			int total_shots=Integer.parseInt(s.total_shots);
			float third_index=0;
			third_index=((float)shot_on_target/total_shots)*100;
			firstteamtotalvalues[3]=firstteamtotalvalues[3]+third_index;
			// Slots 3, 4, 5, 6 and 15 gain one count per match, so they become per-match means.
			// For example, completed passes of 300 and 500 show as 400.
			firstteamcounts[3]=firstteamcounts[3]+1;
			//completed passes
			firstteamtotalvalues[4]=firstteamtotalvalues[4]+Integer.parseInt(s.completed_passess);
			firstteamcounts[4]=firstteamcounts[4]+1;
			//passing accuracy
			firstteamtotalvalues[5]=firstteamtotalvalues[5]+Integer.parseInt(s.passing_accuracy);
			firstteamcounts[5]=firstteamcounts[5]+1;
			//defence accuracy
			firstteamtotalvalues[6]=firstteamtotalvalues[6]+Integer.parseInt(s.defence_accuracy);
			firstteamcounts[6]=firstteamcounts[6]+1;
			//fouls conceded
			firstteamtotalvalues[7]=firstteamtotalvalues[7]+Integer.parseInt(s.foul_conceeded);
			firstteamcounts[7]=1;
			//corner kicks obtained
			firstteamtotalvalues[8]=firstteamtotalvalues[8]+Integer.parseInt(s.corner_kicks_obtained);
			firstteamcounts[8]=1;
			//corner kicks conceded
			firstteamtotalvalues[9]=firstteamtotalvalues[9]+Integer.parseInt(s.corner_kicks_conceded);
			firstteamcounts[9]=1;
			//offside
			firstteamtotalvalues[10]=firstteamtotalvalues[10]+Integer.parseInt(s.offside);
			firstteamcounts[10]=1;
			//yellowcard
			firstteamtotalvalues[11]=firstteamtotalvalues[11]+Integer.parseInt(s.yellow_card_firsthalf);
			firstteamcounts[11]=1;
			//yellowcard
			firstteamtotalvalues[12]=firstteamtotalvalues[12]+Integer.parseInt(s.yellow_card_second_half);
			firstteamcounts[12]=1;
			//redcard
			firstteamtotalvalues[13]=firstteamtotalvalues[13]+Integer.parseInt(s.red_card_first_half);
			firstteamcounts[13]=1;
			//redcard
			firstteamtotalvalues[14]=firstteamtotalvalues[14]+Integer.parseInt(s.red_card_second_half);
			firstteamcounts[14]=1;
			//ball possession
			firstteamtotalvalues[15]=firstteamtotalvalues[15]+Integer.parseInt(s.ball_possession);
			firstteamcounts[15]=firstteamcounts[15]+1;
			//penalty scored
			firstteamtotalvalues[16]=firstteamtotalvalues[16]+Integer.parseInt(s.penalty_converted);
			firstteamcounts[16]=1;
			//penalty missed
			firstteamtotalvalues[17]=firstteamtotalvalues[17]+Integer.parseInt(s.penalty_missed);
			firstteamcounts[17]=1;
			//penalty conceaded
			firstteamtotalvalues[18]=firstteamtotalvalues[18]+Integer.parseInt(s.penalty_conceded);
			firstteamcounts[18]=1;
			//penalty saved
			firstteamtotalvalues[19]=firstteamtotalvalues[19]+Integer.parseInt(s.penalty_saved);
			firstteamcounts[19]=1;
		}
		
		//calculate second team stat average
		for(int i=0;i<secondteamstats.size();i++)
		{
			// This loop mirrors the first team's loop slot for slot. A change to the meaning or
			// counting of one slot must be made in both loops, or the two columns stop being
			// comparable.
			GroupStatsModel s=secondteamstats.get(i);
			
			//goal scored
			secondteamtotalvalues[0]=secondteamtotalvalues[0]+Integer.parseInt(s.goal_scored);
			secondteamcounts[0]=1;
			//goal conceded
			secondteamtotalvalues[1]=secondteamtotalvalues[1]+Integer.parseInt(s.goal_conceeded);
			secondteamcounts[1]=1;
			//own goal
			secondteamtotalvalues[2]=secondteamtotalvalues[2]+Integer.parseInt(s.own_goal);
			secondteamcounts[2]=1;
			
			//shot on target
			int shot_on_target=Integer.parseInt(s.shots_on_target);
			int total_shots=Integer.parseInt(s.total_shots);
			float third_index=0;
			third_index=((float)shot_on_target/total_shots)*100;
			secondteamtotalvalues[3]=secondteamtotalvalues[3]+third_index;
			secondteamcounts[3]=secondteamcounts[3]+1;
			//completed passes
			secondteamtotalvalues[4]=secondteamtotalvalues[4]+Integer.parseInt(s.completed_passess);
			secondteamcounts[4]=secondteamcounts[4]+1;
			//passing accuracy
			secondteamtotalvalues[5]=secondteamtotalvalues[5]+Integer.parseInt(s.passing_accuracy);
			secondteamcounts[5]=secondteamcounts[5]+1;
			//defence accuracy
			secondteamtotalvalues[6]=secondteamtotalvalues[6]+Integer.parseInt(s.defence_accuracy);
			secondteamcounts[6]=secondteamcounts[6]+1;
			//fouls conceded
			secondteamtotalvalues[7]=secondteamtotalvalues[7]+Integer.parseInt(s.foul_conceeded);
			secondteamcounts[7]=1;
			//corner kicks obtained
			secondteamtotalvalues[8]=secondteamtotalvalues[8]+Integer.parseInt(s.corner_kicks_obtained);
			secondteamcounts[8]=1;
			//corner kicks conceded
			secondteamtotalvalues[9]=secondteamtotalvalues[9]+Integer.parseInt(s.corner_kicks_conceded);
			secondteamcounts[9]=1;
			//offside
			secondteamtotalvalues[10]=secondteamtotalvalues[10]+Integer.parseInt(s.offside);
			secondteamcounts[10]=1;
			//yellowcard
			secondteamtotalvalues[11]=secondteamtotalvalues[11]+Integer.parseInt(s.yellow_card_firsthalf);
			secondteamcounts[11]=1;
			//yellowcard
			secondteamtotalvalues[12]=secondteamtotalvalues[12]+Integer.parseInt(s.yellow_card_second_half);
			secondteamcounts[12]=1;
			//redcard
			secondteamtotalvalues[13]=secondteamtotalvalues[13]+Integer.parseInt(s.red_card_first_half);
			secondteamcounts[13]=1;
			//redcard
			secondteamtotalvalues[14]=secondteamtotalvalues[14]+Integer.parseInt(s.red_card_second_half);
			secondteamcounts[14]=1;
			//ball possession
			secondteamtotalvalues[15]=secondteamtotalvalues[15]+Integer.parseInt(s.ball_possession);
			secondteamcounts[15]=secondteamcounts[15]+1;
			//penalty scored
			secondteamtotalvalues[16]=secondteamtotalvalues[16]+Integer.parseInt(s.penalty_converted);
			secondteamcounts[16]=1;
			//penalty missed
			secondteamtotalvalues[17]=secondteamtotalvalues[17]+Integer.parseInt(s.penalty_missed);
			secondteamcounts[17]=1;
			//penalty conceaded
			secondteamtotalvalues[18]=secondteamtotalvalues[18]+Integer.parseInt(s.penalty_conceded);
			secondteamcounts[18]=1;
			//penalty saved
			secondteamtotalvalues[19]=secondteamtotalvalues[19]+Integer.parseInt(s.penalty_saved);
			secondteamcounts[19]=1;
		}
		
		// The heading array sets the number and order of rows. It must have no more than twenty
		// entries, or the index below runs past the arrays, and entry i must describe slot i.
		String[] arraydata=getResources().getStringArray(R.array.group_comaparison_headings);
			for (int i = 0; i < arraydata.length; i++) 
			{
				ComparisonModel model=new ComparisonModel();
				model.comparison_heading=arraydata[i];
				// Each slot's average is its total divided by its count, and the same is done for
				// the second team on the next line.
				model.firstteamavg=firstteamtotalvalues[i]/firstteamcounts[i];
				model.secondteamavg=secondteamtotalvalues[i]/secondteamcounts[i];
				modellist.add(model);
			}
			// Colours are looked up from the team names so that the adapter can paint each team's
			// values in that team's flag colour.
			colorcodefirstteam=Utils.GetFlagcolorID(getActivity(), firstteamname);
			colorcodesecondteam=Utils.GetFlagcolorID(getActivity(), secondteamname);
			adapter=new GroupsComparisonListAdapter(getActivity(),R.id.feed_title, modellist,colorcodefirstteam,colorcodesecondteam);
			listview.setAdapter(adapter);
		}
		else
		{
			// Only the list is hidden. The heading TextView is reused to show the no-data text.
			listview.setVisibility(View.GONE);
			txtheading.setText(getActivity().getResources().getString(R.string.no_data));
		}
		
		/*screenshot method from utils*/
		try
		{
		
			// The host activity must be a GameDetailsView for its parentView to be captured. Any
			// exception from the cast or the capture is caught and ignored, so the fragment's view
			// is still returned.
			Utils.screenShotMethod(((GameDetailsView)getActivity()).parentView);
		}
		catch(Exception e)
		{
			
		}
			
		
		return rootView;
		
	
		
	}
}
