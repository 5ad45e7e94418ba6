/*
 * Shows the knockout bracket on a CircleChart, with each slot coloured by the team that fills it,
 * and opens a popup listing a group's teams when one of them is touched. onCreate loads the match
 * lists for four rounds from ScheduleModel. It turns each match into two adjacent slots of a
 * colour array and, from the quarter-finals on, a label array, then hands each pair of arrays to
 * the chart. The chart's default and winner colours are read before any slot is filled, because
 * unknown teams fall back to them. onFocusChange reacts to touches from scheduleChartTeamLayout
 * and calls PopupWindow, which fills a dialog through MyCustomAdapter.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.schedulechart.CircleChart;
import com.calmelia.schedulechart.scheduleChartTeamLayout;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the team layout's focus listener in onCreate, so touches on team areas
 * arrive in onFocusChange.
 */
public class ScheduleChart extends Activity implements
		scheduleChartTeamLayout.onFocusChangeListner {
	public static String COUNTRY_NAME;
	/**
	 * The two colour codes are copied from the chart in onCreate; defaultColorcode fills every
	 * slot whose team is not recognised.
	 */
	int defaultColorcode, winner, winnerColorcode;

	/**
	 * One list per round, loaded once in onCreate; list order decides the order of slots on the
	 * chart.
	 */
	List<ScheduleModel> prequarterMatchList, quarterMatchList, finalMatchList;
	List<ScheduleModel> semifinalMatchList;

	/**
	 * teams is the resource list of known names; a match name must equal one of them, ignoring
	 * case, to get a team colour.
	 */
	String[] teams, teams_rank;
	/**
	 * Two slots per match, so the round lists may hold at most 8, 4, 2 and 1 matches; a longer
	 * list would write past the end and throw ArrayIndexOutOfBoundsException.
	 */
	int prequarterTeams[] = new int[16];
	int quarterTeams[] = new int[8];
	int semiTeams[] = new int[4];
	int finalTeams[] = new int[2];

	/**
	 * Labels run parallel to the colour arrays of the same round; slot n of a text array names the
	 * team coloured at slot n.
	 */
	String quartertext[] = new String[8];
	String semifinaltext[] = new String[4];
	String finaltext[] = new String[2];

	/**
	 * Write cursors, advanced by one per team and two per match; they start at zero and are not
	 * reset, so each round is filled exactly once per activity instance.
	 */
	int prequarterpos = 0;
	int quarterpos = 0;
	int semipos = 0;
	int finalpos = 0;

	/**
	 * Placeholder labels indexed by slot, used when a slot's team is not in teams.
	 */
	private String[] defaultquarterText = { "Q1", "Q2", "Q3", "Q4", "Q5",
			"Q6", "Q7", "Q8" };
	private String[] defaultsemiText = { "S1", "S2", "S3", "S4" };
	private String[] defaultfinalText = { "Finalist-1", "Finalist-2" };

	/**
	 * overridePendingTransition is called right after finish so the slide-down animation replaces
	 * the default exit animation.
	 */
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The action-bar home button leaves the screen the same way as back; any other item goes
		// to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_chart);
		getActionBar().setTitle(R.string.Result_chart);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Button schedulelist = (Button) findViewById(R.id.scheduleview);
		// Opens the results list with an upward slide, the mirror of the downward slide used when
		// leaving.
		schedulelist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent schedule = new Intent(ScheduleChart.this,
						Resultsscreen.class);
				startActivity(schedule);
				overridePendingTransition(R.anim.slide_up, R.anim.push_up);
			}
		});

		// Both colours must be read here, before the round loops, since unmatched slots and drawn
		// finals fall back to them.
		CircleChart circle = (CircleChart) findViewById(R.id.circlechart);
		defaultColorcode = circle.commonColor;
		winnerColorcode = circle.winnerColor;

		scheduleChartTeamLayout teamMenu = (scheduleChartTeamLayout) findViewById(R.id.teamlayout);
		teamMenu.setonFocusChangeListner(this);

		// setLayerType exists only from Honeycomb onward, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			circle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		prequarterMatchList = ScheduleModel.getPrequarterMatchDetails(this);
		quarterMatchList = ScheduleModel.getQuarterMatchDetails(this);
		semifinalMatchList = ScheduleModel.getSemiMatchDetails(this);
		finalMatchList = ScheduleModel.getFinalMatchDetails(this);

		teams = getResources().getStringArray(R.array.teamsmodified);
		teams_rank = getResources().getStringArray(R.array.teamsranking);

		// Match i writes slots 2i and 2i+1; for example, match 3 fills slots 6 and 7.
		for (int i = 0; i < prequarterMatchList.size(); i++) {

			// for prequarter

			// team one
			String team_one = prequarterMatchList.get(i).team_one;
			team_one.replaceAll(" ", "");

			boolean team_one_set = false;
			// The scan does not stop at the first hit; a match sets the slot to the colour
			// Utils.getTeamColor returns for the name as written in the match.
			for (int team_one_pos = 0; team_one_pos < teams.length; team_one_pos++) {
				String team = teams[team_one_pos];

				if (team.equalsIgnoreCase(team_one)) {
					prequarterTeams[prequarterpos] = Utils.getTeamColor(this,
							team_one);
					team_one_set = true;
				}
			}

			// A name absent from teams, such as a slot not yet decided, gets the chart's default
			// colour.
			if (!team_one_set) {
				prequarterTeams[prequarterpos] = defaultColorcode;
			}

			prequarterpos++;

			// team two
			String team_two = prequarterMatchList.get(i).team_two;

			team_two.replaceAll(" ", "");
			boolean team_two_set = false;
			for (int team_two_pos = 0; team_two_pos < teams.length; team_two_pos++) {
				String team = teams[team_two_pos];

				if (team.equalsIgnoreCase(team_two)) {
					prequarterTeams[prequarterpos] = Utils.getTeamColor(this,
							team_two);
					team_two_set = true;
				}
			}

			if (!team_two_set) {
				prequarterTeams[prequarterpos] = defaultColorcode;
			}

			prequarterpos++;

		}
		// The pre-quarter round gets colours only; no labels are passed for it.
		circle.setPrequarterTeams(prequarterTeams);

		// for quarter
		for (int i = 0; i < quarterMatchList.size(); i++) {
			String team_one = quarterMatchList.get(i).team_one;
			team_one.replaceAll(" ", "");
			boolean team_one_set = false;

			for (int team_one_pos = 0; team_one_pos < teams.length; team_one_pos++) {
				String team = teams[team_one_pos];

				if (team.equalsIgnoreCase(team_one)) {
					quarterTeams[quarterpos] = Utils.getTeamColor(this,
							team_one);
					// The label shown is the match's own spelling of the name, not the one from
					// teams.
					quartertext[quarterpos] = team_one;
					team_one_set = true;

				}
			}

			// Unmatched slots take the placeholder for the same index; for example, slot 5 shows
			// "Q6".
			if (!team_one_set) {
				quarterTeams[quarterpos] = defaultColorcode;
				quartertext[quarterpos] = defaultquarterText[quarterpos];
			}

			quarterpos++;

			String team_two = quarterMatchList.get(i).team_two;
			team_two.replaceAll(" ", "");

			boolean team_two_set = false;
			for (int team_two_pos = 0; team_two_pos < teams.length; team_two_pos++) {
				String team = teams[team_two_pos];

				if (team.equalsIgnoreCase(team_two)) {
					quarterTeams[quarterpos] = Utils.getTeamColor(this,
							team_two);
					quartertext[quarterpos] = team_two;
					team_two_set = true;
				}
			}

			if (!team_two_set) {
				quarterTeams[quarterpos] = defaultColorcode;
				quartertext[quarterpos] = defaultquarterText[quarterpos];

			}

			quarterpos++;

		}
		// Colours and labels go to the chart only after both arrays are complete.
		circle.setQuarterTeams(quarterTeams);
		circle.setQuarterText(quartertext);

		// for semi final
		for (int i = 0; i < semifinalMatchList.size(); i++) {
			String team_one = semifinalMatchList.get(i).team_one;
			team_one.replaceAll(" ", "");

			boolean team_one_set = false;
			for (int team_one_pos = 0; team_one_pos < teams.length; team_one_pos++) {

				String team = teams[team_one_pos];

				if (team.equalsIgnoreCase(team_one)) {
					semiTeams[semipos] = Utils.getTeamColor(this, team_one);
					semifinaltext[semipos] = team_one;
					team_one_set = true;

				}
			}

			// For example, an unknown team at slot 2 is labelled "S3".
			if (!team_one_set) {
				semiTeams[semipos] = defaultColorcode;
				semifinaltext[semipos] = defaultsemiText[semipos];
			}

			semipos++;

			String team_two = semifinalMatchList.get(i).team_two;
			team_two.replaceAll(" ", "");

			boolean team_two_set = false;
			for (int team_two_pos = 0; team_two_pos < teams.length; team_two_pos++) {
				String team = teams[team_two_pos];

				if (team.equalsIgnoreCase(team_two)) {
					semiTeams[semipos] = Utils.getTeamColor(this, team_two);
					semifinaltext[semipos] = team_two;

					team_two_set = true;
				}
			}

			if (!team_two_set) {
				semiTeams[semipos] = defaultColorcode;
				semifinaltext[semipos] = defaultsemiText[semipos];

			}

			semipos++;

		}

		// Semi-final colours and labels are passed together, like the quarter-final ones.
		circle.setSemiTeams(semiTeams);
		circle.setSemiText(semifinaltext);

		// for final
		for (int i = 0; i < finalMatchList.size(); i++) {
			String team_one = finalMatchList.get(i).team_one;
			team_one.trim();
			boolean team_one_set = false;
			for (int team_one_pos = 0; team_one_pos < teams.length; team_one_pos++) {
				String team = teams[team_one_pos];

				if (team.equalsIgnoreCase(team_one)) {
					finalTeams[finalpos] = Utils.getTeamColor(this, team_one);
					finaltext[finalpos] = team_one;
					team_one_set = true;

				}
			}

			// For example, an unknown second finalist at slot 1 is labelled "Finalist-2".
			if (!team_one_set) {
				finalTeams[finalpos] = defaultColorcode;
				finaltext[finalpos] = defaultfinalText[finalpos];
			}

			finalpos++;

			String team_two = finalMatchList.get(i).team_two;
			team_two.replaceAll(" ", "");

			boolean team_two_set = false;
			for (int team_two_pos = 0; team_two_pos < teams.length; team_two_pos++) {
				String team = teams[team_two_pos];

				if (team.equalsIgnoreCase(team_two)) {
					finalTeams[finalpos] = Utils.getTeamColor(this, team_two);
					finaltext[finalpos] = team_two;
					team_two_set = true;
				}
			}

			if (!team_two_set) {
				finalTeams[finalpos] = defaultColorcode;
				finaltext[finalpos] = defaultfinalText[finalpos];
			}

			finalpos++;

		}

		circle.setFinalTeams(finalTeams);
		circle.setFinalText(finaltext);

		ScheduleModel model;
		try {
			// The winner is read from a single match fetched by number, separately from the final
			// list above.
			model = ScheduleModel.getFinalMatchDetails(this, 64);
			// Only a strictly higher score picks a winner: 2–1 gives team_one, 0–1 gives team_two,
			// and 1–1 leaves "NA", so the chart keeps its own winner colour.
			String winner = "NA";
			if (model.team_one_score > model.team_two_score)
				winner = model.team_one;
			if (model.team_one_score < model.team_two_score)
				winner = model.team_two;

			if (!winner.equalsIgnoreCase("NA")) {
				circle.setWinnerTeam(Utils.getTeamColor(this, winner));
			} else {
				circle.setWinnerTeam(winnerColorcode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFocusChange(View view, String name) {
		switch (view.getId()) {
		case R.id.brazil_touch:
			PopupWindow(this, "Brazil", "Croatia", "Cameroon", "Mexico",
					"Group A");
			break;
		case R.id.croatia_touch:
			PopupWindow(this, "Brazil", "Croatia", "Cameroon", "Mexico",
					"Group A");
			break;
		case R.id.mexico_touch:
			PopupWindow(this, "Brazil", "Croatia", "Cameroon", "Mexico",
					"Group A");
			break;
		case R.id.cameroon_touch:
			PopupWindow(this, "Brazil", "Croatia", "Cameroon", "Mexico",
					"Group A");
			break;
		case R.id.spain_touch:
			PopupWindow(this, "Spain", "Netherlands", "Chile", "Australia",
					"Group B");

			break;
		case R.id.netherlands_touch:
			PopupWindow(this, "Spain", "Netherlands", "Chile", "Australia",
					"Group B");

			break;
		case R.id.chile_touch:
			PopupWindow(this, "Spain", "Netherlands", "Chile", "Australia",
					"Group B");

			break;
		case R.id.australia_touch:
			PopupWindow(this, "Spain", "Netherlands", "Chile", "Australia",
					"Group B");

			break;
		case R.id.columbia_touch:
			PopupWindow(this, "Colombia", "Greece", "Côte d'Ivoire", "Japan",
					"Group C");

			break;
		case R.id.greece_touch:
			PopupWindow(this, "Colombia", "Greece", "Côte d'Ivoire", "Japan",
					"Group C");

			break;
		case R.id.cote_touch:
			PopupWindow(this, "Colombia", "Greece", "Côte d'Ivoire", "Japan",
					"Group C");

			break;
		case R.id.japan_touch:
			PopupWindow(this, "Colombia", "Greece", "Côte d'Ivoire", "Japan",
					"Group C");

			break;
		case R.id.uruguay_touch:
			PopupWindow(this, "Uruguay", "Costa Rica", "Italy", "England",
					"Group D");

			break;
		case R.id.cost_touch:
			PopupWindow(this, "Uruguay", "Costa Rica", "Italy", "England",
					"Group D");

			break;
		case R.id.england_touch:
			PopupWindow(this, "Uruguay", "Costa Rica", "Italy", "England",
					"Group D");

			break;
		case R.id.italy_touch:
			PopupWindow(this, "Uruguay", "Costa Rica", "Italy", "England",
					"Group D");

			break;
		case R.id.switzerland_touch:
			PopupWindow(this, "Switzerland", "Ecuador", "France", "Honduras",
					"Group E");

			break;
		case R.id.honduras_touch:
			PopupWindow(this, "Switzerland", "Ecuador", "France", "Honduras",
					"Group E");

			break;
		case R.id.france_touch:
			PopupWindow(this, "Switzerland", "Ecuador", "France", "Honduras",
					"Group E");

			break;
		case R.id.ecuador_touch:
			PopupWindow(this, "Switzerland", "Ecuador", "France", "Honduras",
					"Group E");

			break;
		case R.id.argentina_touch:
			PopupWindow(this, "Argentina", "Bosnia-Herzegovina", "Iran",
					"Nigeria", "Group F");

			break;
		case R.id.bosnia_touch:
			PopupWindow(this, "Argentina", "Bosnia-Herzegovina", "Iran",
					"Nigeria", "Group F");

			break;
		case R.id.iran_touch:
			PopupWindow(this, "Argentina", "Bosnia-Herzegovina", "Iran",
					"Nigeria", "Group F");

			break;
		case R.id.nigeria_touch:
			PopupWindow(this, "Argentina", "Bosnia-Herzegovina", "Iran",
					"Nigeria", "Group F");

			break;
		case R.id.germany_touch:
			PopupWindow(this, "Germany", "Portugal", "Ghana", "USA", "Group G");

			break;
		case R.id.portugal_touch:
			PopupWindow(this, "Germany", "Portugal", "Ghana", "USA", "Group G");

			break;
		case R.id.ghana_touch:
			PopupWindow(this, "Germany", "Portugal", "Ghana", "USA", "Group G");

			break;
		case R.id.usa_touch:
			PopupWindow(this, "Germany", "Portugal", "Ghana", "USA", "Group G");

			break;
		case R.id.belgium_touch:
			PopupWindow(this, "Belgium", "Algeria", "Russia", "Korea Republic",
					"Group H");

			break;
		case R.id.algeria_touch:
			PopupWindow(this, "Belgium", "Algeria", "Russia", "Korea Republic",
					"Group H");

			break;
		case R.id.russia_touch:
			PopupWindow(this, "Belgium", "Algeria", "Russia", "Korea Republic",
					"Group H");

			break;
		case R.id.korea_touch:
			PopupWindow(this, "Belgium", "Algeria", "Russia", "Korea Republic",
					"Group H");

			break;
		default:
			break;
		}
	}

	/**
	 * Builds a Theme_Panel dialog owned by this activity, titles it with the group label and lists
	 * the four names in the given order; ctx supplies the title font and is passed to nothing
	 * else.
	 */
	public void PopupWindow(Context ctx, String Teamname1, String Teamname2,
			String Teamname3, String Teamname4, String Groupname) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Panel);

		dialog.setContentView(R.layout.schedule_chart_popup_list);
		ListView list = (ListView) dialog.findViewById(R.id.player_list);
		TextView team = (TextView) dialog.findViewById(R.id.pop_team_name);
		team.setText(Groupname);
		team.setTypeface(Utils.getfontcandara(ctx));

		ArrayList<String> data = new ArrayList<String>();
		data.add(Teamname1);
		data.add(Teamname2);
		data.add(Teamname3);
		data.add(Teamname4);

		MyCustomAdapter adapter = new MyCustomAdapter(
				this, R.layout.schedule_chart_pop_up, data);
		list.setAdapter(adapter);
		// Touching outside the panel dismisses the dialog.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * The base adapter is built without items, so the count, item and row methods below all read
	 * mData rather than the superclass's storage.
	 */
	private class MyCustomAdapter extends ArrayAdapter<String> {
		private ArrayList<String> mData = new ArrayList<String>();
		private LayoutInflater mInflater;
		int layoutResourceId;
		Context ctx;

		public MyCustomAdapter(Context context, int resource,
				ArrayList<String> data) {
			super(context, resource);
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			this.mData = data;
			layoutResourceId = resource;
			ctx = context;

		}

		@Override
		public int getCount() {
			// The row count comes from the list given to the constructor: four rows for each
			// popup.
			return mData.size();
		}

		public String getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, which is enough for a fixed list of four rows.
			return position;
		}

		/**
		 * Uses the holder pattern: a new row is inflated, its views are looked up and fonts set
		 * once, and the holder is stored as the tag; a recycled row reuses its holder and only its
		 * content is reset.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderchart holder;
			final String teamname = mData.get(position);

			if (convertView == null) {
				holder = new ViewHolderchart();

				// Inflated without a parent, so the row is not attached here; the ListView adds
				// it.
				convertView = mInflater.inflate(layoutResourceId, null);
				holder.country_name = (TextView) convertView
						.findViewById(R.id.country_name);
				holder.country_rank = (TextView) convertView
						.findViewById(R.id.country_rank);
				holder.country_rankvalue = (TextView) convertView
						.findViewById(R.id.country_rank_value);
				holder.country_flag = (ImageView) convertView
						.findViewById(R.id.country_flag);
				holder.popup = (LinearLayout) convertView
						.findViewById(R.id.popup_chart);

				Typeface tfD = Utils.getfontbold(ctx);
				holder.country_name.setTypeface(tfD);
				holder.country_rank.setTypeface(tfD);
				holder.country_rankvalue.setTypeface(tfD);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolderchart) convertView.getTag();

			}

			// If any lookup throws, the remaining steps for this row are skipped and the view is
			// returned as it stands.
			try {
				
				holder.country_name.setText(teamname);

				// Rank and flag are looked up by the display name exactly as passed to the popup.
				holder.country_rankvalue.setText(Utils.GetTeamRank(ctx,
						teamname));

				holder.country_flag.setBackgroundResource(Utils.GetFlagID(ctx,
						teamname));

				// The popup says "USA", but the colour lookup is given "United States" for it;
				// rank and flag still use "USA".
				if (teamname.equalsIgnoreCase("USA")) {
					holder.popup.setBackgroundColor(Utils.getTeamColor(ctx,
							"United States"));
				} else {
					holder.popup
							.setBackgroundColor(Utils.getTeamColor(ctx, teamname));
				}

			} catch (Exception ex) {

			}

			return convertView;
		}

	}

	/**
	 * Caches one row's views in its tag so recycled rows avoid repeated findViewById calls.
	 */
	public static class ViewHolderchart {
		public TextView country_name;
		public TextView country_rank;
		public TextView country_rankvalue;
		public ImageView country_flag;
		public LinearLayout popup;
	}
}
