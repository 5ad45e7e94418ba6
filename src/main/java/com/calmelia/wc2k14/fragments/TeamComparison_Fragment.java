/*
 * Builds a side-by-side table of per-game averages for two teams whose names arrive in the
 * fragment arguments. onCreateView loads each team's stats rows through
 * TeamStatsModel.getteamstatsofteam. It sums every metric into a per-team totals array while
 * counting how many rows contributed, then divides totals by counts to fill one ComparisonModel
 * per heading from the comaparison_headings string array. Those models and each team's flag color
 * go to a ComparisonListAdapter; if either team has no rows, the list is hidden and the heading
 * shows the no-data string. Last, it passes the host activity's parentView to
 * Utils.screenShotMethod.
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
import com.calmelia.wc2k14.adapter.ComparisonListAdapter;
import com.calmelia.wc2k14.model.ComparisonModel;
import com.calmelia.wc2k14.model.TeamStatsModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TeamComparison_Fragment extends Fragment {

	ListView listview;
	List<TeamStatsModel> firstteamstats = new ArrayList<TeamStatsModel>();
	List<TeamStatsModel> seconfteamstats = new ArrayList<TeamStatsModel>();
	ArrayList<Float> firstteamavgstats = new ArrayList<Float>();
	ArrayList<Float> secondteamavgstats = new ArrayList<Float>();
	/**
	 * Running sums per metric index: 0 goals scored, 1 goals conceded, 2 shot accuracy percent, 3
	 * fouls committed, 4 fouls conceded, 5 corners obtained, 6 corners given, 7 yellow cards, 8
	 * red cards, 9 ball possession; the eleventh slot is never added to.
	 */
	float[] firstteamtotalvalues = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Number of rows that fed each sum at the same index, so a row reporting "NA" for a metric is
	 * left out of that metric's average instead of counting as zero.
	 */
	float[] firstteamcounts = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	float[] secondteamtotalvalues = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	float[] secondteamcounts = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * One entry per heading, created in onCreateView and handed to the adapter.
	 */
	ArrayList<ComparisonModel> modellist;
	private ComparisonListAdapter adapter;
	String firstteamname, secondteamname;
	TextView txtheading;

	int colorcodefirstteam,colorcodesecondteam;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.teamcomparisonlist,
				container, false);

		listview = (ListView) rootView.findViewById(R.id.comparisonlist);
		txtheading=(TextView)rootView.findViewById(R.id.textView1);
		
		Bundle bundle = this.getArguments();
		
		// Set before the data check so the else branch below can replace it with the no-data text.
		txtheading.setText(getActivity().getResources().getString(R.string.comparison_heading));

		// The fragment must be created with arguments holding both names; with no arguments
		// getArguments returns null and this call throws NullPointerException.
		firstteamname = bundle.getString("firstteamname");
		secondteamname = bundle.getString("secondteamname");

		firstteamstats = TeamStatsModel.getteamstatsofteam(getActivity(),
				firstteamname);

		seconfteamstats = TeamStatsModel.getteamstatsofteam(getActivity(),
				secondteamname);

		modellist = new ArrayList<ComparisonModel>();

		// Averages are only built when both teams have at least one row; otherwise the else branch
		// hides the list.
		if (firstteamstats.size() > 0 && seconfteamstats.size() > 0) {
			for (int i = 0; i < firstteamstats.size(); i++) {

				TeamStatsModel model = firstteamstats.get(i);

				// Goals are parsed without the "NA" check the later metrics get, so each row must
				// hold numeric goal values or parseInt throws NumberFormatException; e.g. goals of
				// 2, 1 and 3 over three rows leave total 6 and count 3.
				firstteamtotalvalues[0] = firstteamtotalvalues[0]
						+ Integer.parseInt(model.goal_scored);
				firstteamcounts[0] = firstteamcounts[0] + 1;

				firstteamtotalvalues[1] = firstteamtotalvalues[1]
						+ Integer.parseInt(model.goal_conceeded);
				firstteamcounts[1] = firstteamcounts[1] + 1;

				// Accuracy needs both shot values; a row with either one "NA" adds to neither the
				// sum nor the count.
				if (!model.total_shots.equalsIgnoreCase("NA")
						&& !model.shots_on_target.equalsIgnoreCase("NA")) {

					int shots_on_target = Integer
							.parseInt(model.shots_on_target);
					int total_shots = Integer.parseInt(model.total_shots);

					// A per-game percentage that is averaged later, not recomputed from summed
					// shots: 4 on target out of 10 shots adds 40.0.
					float acuracy = ((float) shots_on_target / (float) total_shots) * 100;

					firstteamtotalvalues[2] = firstteamtotalvalues[2]
							+ acuracy;
					firstteamcounts[2] = firstteamcounts[2] + 1;

				}

				// Each remaining metric follows the same rule: an "NA" row is skipped entirely, so
				// the average covers only the rows that reported it.
				if (!model.foul_committed.equalsIgnoreCase("NA")) {

					firstteamtotalvalues[3] = firstteamtotalvalues[3]
							+ Integer.parseInt(model.foul_committed);
					firstteamcounts[3] = firstteamcounts[3] + 1;

				}

				if (!model.foul_conceeded.equalsIgnoreCase("NA")) {

					firstteamtotalvalues[4] = firstteamtotalvalues[4]
							+ Integer.parseInt(model.foul_conceeded);
					firstteamcounts[4] = firstteamcounts[4] + 1;

				}

				if (!model.corner_kicks_obtained.equalsIgnoreCase("NA")) {

					firstteamtotalvalues[5] = firstteamtotalvalues[5]
							+ Integer.parseInt(model.corner_kicks_obtained);
					firstteamcounts[5] = firstteamcounts[5] + 1;

				}

				if (!model.corner_kicks_given.equalsIgnoreCase("NA")) {

					firstteamtotalvalues[6] = firstteamtotalvalues[6]
							+ Integer.parseInt(model.corner_kicks_given);
					firstteamcounts[6] = firstteamcounts[6] + 1;

				}

				if (!model.yellow_card.equalsIgnoreCase("NA")) {

					firstteamtotalvalues[7] = firstteamtotalvalues[7]
							+ Integer.parseInt(model.yellow_card);
					firstteamcounts[7] = firstteamcounts[7] + 1;

				}

				if (!model.red_card.equalsIgnoreCase("NA")) {

					firstteamtotalvalues[8] = firstteamtotalvalues[8]
							+ Integer.parseInt(model.red_card);
					firstteamcounts[8] = firstteamcounts[8] + 1;

				}

				if (!model.ball_possession.equalsIgnoreCase("NA")) {

					firstteamtotalvalues[9] = firstteamtotalvalues[9]
							+ Integer.parseInt(model.ball_possession);
					firstteamcounts[9] = firstteamcounts[9] + 1;

				}

			}

			// Same accumulation for the second team, into its own arrays with the same indices.
			for (int i = 0; i < seconfteamstats.size(); i++) {

				TeamStatsModel model = seconfteamstats.get(i);

				secondteamtotalvalues[0] = secondteamtotalvalues[0]
						+ Integer.parseInt(model.goal_scored);
				secondteamcounts[0] = secondteamcounts[0] + 1;

				secondteamtotalvalues[1] = secondteamtotalvalues[1]
						+ Integer.parseInt(model.goal_conceeded);
				secondteamcounts[1] = secondteamcounts[1] + 1;

				if (!model.total_shots.equalsIgnoreCase("NA")
						&& !model.shots_on_target.equalsIgnoreCase("NA")) {

					int shots_on_target = Integer
							.parseInt(model.shots_on_target);
					int total_shots = Integer.parseInt(model.total_shots);

					float acuracy = ((float) shots_on_target / (float) total_shots) * 100;

					secondteamtotalvalues[2] = secondteamtotalvalues[2]
							+ acuracy;
					secondteamcounts[2] = secondteamcounts[2] + 1;

				}

				if (!model.foul_committed.equalsIgnoreCase("NA")) {

					secondteamtotalvalues[3] = secondteamtotalvalues[3]
							+ Integer.parseInt(model.foul_committed);
					secondteamcounts[3] = secondteamcounts[3] + 1;

				}

				if (!model.foul_conceeded.equalsIgnoreCase("NA")) {

					secondteamtotalvalues[4] = secondteamtotalvalues[4]
							+ Integer.parseInt(model.foul_conceeded);
					secondteamcounts[4] = secondteamcounts[4] + 1;

				}

				if (!model.corner_kicks_obtained.equalsIgnoreCase("NA")) {

					secondteamtotalvalues[5] = secondteamtotalvalues[5]
							+ Integer.parseInt(model.corner_kicks_obtained);
					secondteamcounts[5] = secondteamcounts[5] + 1;

				}

				if (!model.corner_kicks_given.equalsIgnoreCase("NA")) {

					secondteamtotalvalues[6] = secondteamtotalvalues[6]
							+ Integer.parseInt(model.corner_kicks_given);
					secondteamcounts[6] = secondteamcounts[6] + 1;

				}

				if (!model.yellow_card.equalsIgnoreCase("NA")) {

					secondteamtotalvalues[7] = secondteamtotalvalues[7]
							+ Integer.parseInt(model.yellow_card);
					secondteamcounts[7] = secondteamcounts[7] + 1;

				}

				if (!model.red_card.equalsIgnoreCase("NA")) {

					secondteamtotalvalues[8] = secondteamtotalvalues[8]
							+ Integer.parseInt(model.red_card);
					secondteamcounts[8] = secondteamcounts[8] + 1;

				}

				if (!model.ball_possession.equalsIgnoreCase("NA")) {

					secondteamtotalvalues[9] = secondteamtotalvalues[9]
							+ Integer.parseInt(model.ball_possession);
					secondteamcounts[9] = secondteamcounts[9] + 1;

				}

			}

			// The order of this resource must match the metric indices above, because row i pairs
			// heading i with totals index i.
			String[] arraydata = getResources().getStringArray(
					R.array.comaparison_headings);

			for (int i = 0; i < arraydata.length; i++) {

				ComparisonModel model = new ComparisonModel();
				model.comparison_heading = arraydata[i];

				// Average = total / contributing rows, e.g. 6 / 3 = 2.0; a count of 0 gives 0f /
				// 0f, which float division turns into NaN rather than an exception.
				model.firstteamavg = firstteamtotalvalues[i]
						/ firstteamcounts[i];
				model.secondteamavg = secondteamtotalvalues[i]
						/ secondteamcounts[i];

				modellist.add(model);

			}
			
			
			// Flag color resources for each team, looked up by team name and handed to the adapter
			// together with the averages.
			colorcodefirstteam=Utils.GetFlagcolorID(getActivity(), firstteamname);
			colorcodesecondteam=Utils.GetFlagcolorID(getActivity(), secondteamname);

			adapter = new ComparisonListAdapter(getActivity(), R.id.feed_title,
					modellist,colorcodefirstteam,colorcodesecondteam);
			listview.setAdapter(adapter);

		} else {
			listview.setVisibility(View.GONE);
			txtheading.setText(getActivity().getResources().getString(R.string.no_data));
		}
		
		
		// Any exception here, including a ClassCastException when the host activity is not a
		// GameDetailsView, is swallowed so the inflated view is still returned.
		try {
			Utils.screenShotMethod(((GameDetailsView)getActivity()).parentView);
		} catch (Exception e) {
			
		}
		
		return rootView;
	}
}
