/*
 * Shows one tournament's facts as an expandable list with three groups of four lines each:
 * tournament details, final positions and statistics. create stores twelve strings in an arguments
 * bundle, and onCreate copies them into fields. onCreateView then calls prepareListData to build
 * the header list and the header-to-children map, hands both to ExpandableListAdapter and opens
 * the first group. It extends the framework android.app.Fragment rather than the support-library
 * class.
 */
package com.calmelia.wc2k14.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.adapter.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WcFragment extends Fragment {

	public static final String ARG_HOST = "host";
	public static final String ARG_DATES = "dates";
	public static final String ARG_TEAMS = "teams";
	public static final String ARG_VENUES = "venues";
	public static final String ARG_CHAMPION = "champion";
	public static final String ARG_RUNNERSUP = "runnersup";
	public static final String ARG_THIRDPLACE = "thirdplace";
	public static final String ARG_FOURTHPLACE = "fourthplace";
	public static final String ARG_MATCHES = "matches";
	public static final String ARG_GOALS = "goals";
	public static final String ARG_ATTENDANCE = "attendance";
	public static final String ARG_TOPSCORERS = "topscorers";

	private String mHost;
	private String mDates;
	private String mTeams;
	private String mVenues;
	private String mChampion;
	private String mRunnersup;
	private String mThirdplace;
	private String mFourthplace;
	private String mMatches;
	private String mGoals;
	private String mAttendance;
	private String mTopscorers;

	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;



	public WcFragment create(String wc_host,String wc_dates,String wc_teams,String wc_venues,String wc_champion,String wc_runnerup,String wc_third,
			String wc_fourth,String wc_matches,String wc_goals,String wc_attendance,String wc_topscorers) {
		// Returns a new instance carrying the values as arguments, so they are restored when the
		// framework re-creates the fragment; this instance is left unchanged.
		WcFragment fragment = new WcFragment();
		Bundle args = new Bundle();
		args.putString(ARG_HOST, wc_host);
		args.putString(ARG_DATES, wc_dates);
		args.putString(ARG_TEAMS,wc_teams);
		args.putString(ARG_VENUES, wc_venues);
		args.putString(ARG_CHAMPION, wc_champion);
		args.putString(ARG_RUNNERSUP, wc_runnerup);
		args.putString(ARG_THIRDPLACE, wc_third);
		args.putString(ARG_FOURTHPLACE, wc_fourth);
		args.putString(ARG_MATCHES, wc_matches);
		args.putString(ARG_GOALS, wc_goals);
		args.putString(ARG_ATTENDANCE, wc_attendance);
		args.putString(ARG_TOPSCORERS, wc_topscorers);


		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set through create; a key that was never put reads as null.
		mHost = getArguments().getString(ARG_HOST);
		mDates=getArguments().getString(ARG_DATES);
		mTeams=getArguments().getString(ARG_TEAMS);
		mVenues= getArguments().getString(ARG_VENUES);
		mChampion=getArguments().getString(ARG_CHAMPION);
		mRunnersup=getArguments().getString(ARG_RUNNERSUP);
		mThirdplace=getArguments().getString(ARG_THIRDPLACE);
		mFourthplace=getArguments().getString(ARG_FOURTHPLACE);
		mMatches=getArguments().getString(ARG_MATCHES);
		mGoals=getArguments().getString(ARG_GOALS);
		mAttendance= getArguments().getString(ARG_ATTENDANCE);
		mTopscorers=getArguments().getString(ARG_TOPSCORERS);



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.worlcup_stats_fragment_screen, container, false);

		


		expListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView1);

		// preparing list data
		prepareListData();

		// prepareListData must run before this line, because it creates the header list and child
		// map that this adapter reads.
		listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader, listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);

		// Opens the tournament details group; prepareListData adds three groups, so index 0
		// exists.
		expListView.expandGroup(0);
		return rootView;
	}

	/**
	 * Both collections are created from scratch on each call, so recreating the view does not
	 * duplicate groups.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		// Adding header data
		listDataHeader.add("Tournament details");
		listDataHeader.add("Final positions");
		listDataHeader.add("Tournament statistics");
		

		// Adding child data
		List<String> details = new ArrayList<String>();
		// Each child line is a label and a value joined by a hyphen; string concatenation turns a
		// null value into the text "null".
		details.add("Host country-"+mHost);
		details.add("Dates-"+mDates);
		details.add("Total Teams-"+mTeams);
		details.add("Venues-"+mVenues);


		List<String> positions = new ArrayList<String>();
		positions.add("Winner-"+mChampion);
		positions.add("RunnersUp-"+mRunnersup);
		positions.add("Third Place-"+mThirdplace);
		positions.add("Fourth Place-"+mFourthplace);


		List<String> statistics = new ArrayList<String>();
		statistics.add("Matches Played-"+mMatches);
		statistics.add("Goals Scored-"+mGoals);
		statistics.add("Attendance-"+mAttendance);
		statistics.add("Top Scorers-"+mTopscorers);
		
		


		// Children are keyed by header text, so the group titles must stay distinct, or a later
		// put would replace an earlier group's children.
		listDataChild.put(listDataHeader.get(0), details); // Header, Child data
		listDataChild.put(listDataHeader.get(1), positions);
		listDataChild.put(listDataHeader.get(2), statistics);


	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Only calls the superclass; all setup happens in onCreate and onCreateView.
		super.onActivityCreated(savedInstanceState);

	}
}
