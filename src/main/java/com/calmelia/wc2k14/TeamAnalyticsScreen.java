/*
 * Builds a per-team statistics screen: it resolves the team from the launching intent, loads that
 * team's match records, and makes one pass over them in onCreate. That pass counts results, wins
 * or draws against better-ranked opponents, clean sheets, comebacks and goals by scorer position.
 * The six create methods run only after the pass, because they read its totals. Each one turns its
 * totals into a percentage, a text label and an angle out of 360 degrees. It then animates its
 * wheel on a background thread that raises an instance progress counter one degree at a time.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelia.wc2k14.model.TeamStatsModel;
import com.calmelia.wc2k14.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeamAnalyticsScreen extends Activity {

	/**
	 * The win/draw/loss wheel and the goalscorer wheel are split into three coloured segments. The
	 * other four wheels show a single value in the team colour.
	 */
	private ProgressWheel pw_analytic_win_loss_draw, pw_analytic_huge_win,
			pw_analytic_rank_difference_win_draw, pw_analytic_clean_sheet,
			pw_analytic_goalscorers, pw_analytic_comeback;
	private String team_name;
	/**
	 * Each progress_ field counts degrees already drawn by one chart's thread. They start at 0 and
	 * are never reset, so each chart animates only once per activity instance.
	 */
	private int goal_scored = 0, goal_conceeded = 0, goal_difference = 0,
			progress_windraw = 0, progress_winhuge = 0,
			progress_rankdifferencewindraw = 0, progress_cleansheet = 0,
			progress_comeback = 0, progress_goalscorer = 0;

	/**
	 * Counted only over matches whose scored and conceded values are both known.
	 * goal_difference_total_data is the shared denominator for the win/draw/loss and huge-win
	 * charts.
	 */
	private int goal_difference_win_data = 0, goal_difference_loss_data = 0,
			goal_difference_draw_data = 0, goal_difference_huge_data = 0,
			goal_difference_total_data = 0;

	private int rank_difference_windraw_count = 0,
			rank_difference_windraw_total = 0;

	/**
	 * split_data_total counts only matches that have both goal time lists and a known score. It is
	 * the denominator for both the clean-sheet and comeback percentages.
	 */
	private int split_data_total = 0, split_cleansheet_matches_count = 0,
			split_comeback_won__matches_count = 0;

	private int total_goals = 0, striker_goals = 0, midfielder_goals = 0,
			defender_goals = 0;

	private int team_color;
	ImageView wincolor, losscolor, drawcolor, strikercolor, defendercolor,
			midfieldercolor;
	TextView striker_indication_text, defender_indication_text,
			midfielder_indication_text, won_draw_percentage_text,
			come_back_percentage_text, clean_sheet_percentage_text,
			huge_win_percentage_text, win_indication_text,
			draw_indication_text, loss_indication_text;

	private int position;
	private List<TeamStatsModel> teamstats = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_analytics_screen);

		pw_analytic_win_loss_draw = (ProgressWheel) findViewById(R.id.progressBar_analytic_win_loss_draw);
		pw_analytic_huge_win = (ProgressWheel) findViewById(R.id.progressBar_analytic_hugewin);
		pw_analytic_rank_difference_win_draw = (ProgressWheel) findViewById(R.id.progressBar_rank_difference_windraw);
		pw_analytic_clean_sheet = (ProgressWheel) findViewById(R.id.progressBar_first_fifteen_min);
		pw_analytic_goalscorers = (ProgressWheel) findViewById(R.id.progressBar_goalscorer_positions);
		pw_analytic_comeback = (ProgressWheel) findViewById(R.id.progressBar_won_back);

		wincolor = (ImageView) findViewById(R.id.win_indication_color);
		wincolor.setBackgroundColor(Color.GREEN);
		losscolor = (ImageView) findViewById(R.id.loss_indication_color);
		losscolor.setBackgroundColor(Color.RED);
		drawcolor = (ImageView) findViewById(R.id.draw_indication_color);
		drawcolor.setBackgroundColor(Color.BLUE);

		strikercolor = (ImageView) findViewById(R.id.striker_indication_color);
		strikercolor.setBackgroundColor(Color.GREEN);
		defendercolor = (ImageView) findViewById(R.id.defender_indication_color);
		defendercolor.setBackgroundColor(Color.RED);
		midfieldercolor = (ImageView) findViewById(R.id.midfielder_indication_color);
		midfieldercolor.setBackgroundColor(Color.BLUE);

		won_draw_percentage_text = (TextView) findViewById(R.id.text_progressBar_rank_difference_windraw);
		come_back_percentage_text = (TextView) findViewById(R.id.text_progressBar_won_back);
		clean_sheet_percentage_text = (TextView) findViewById(R.id.text_progressBar_cleansheets);
		huge_win_percentage_text = (TextView) findViewById(R.id.text_progressBar_analytic_hugewin);

		win_indication_text = (TextView) findViewById(R.id.win_indication_text);
		draw_indication_text = (TextView) findViewById(R.id.draw_indication_text);
		loss_indication_text = (TextView) findViewById(R.id.loss_indication_text);

		striker_indication_text = (TextView) findViewById(R.id.striker_indication_text);
		defender_indication_text = (TextView) findViewById(R.id.defender_indication_text);

		midfielder_indication_text = (TextView) findViewById(R.id.midfielder_indication_text);

		// A POSITION of -1 means the caller passed the team by name under "TEAM". Any other value
		// indexes the static teams array, which TeamPlayersGridView.onCreate must already have
		// filled.
		position = getIntent().getExtras().getInt("POSITION");

		if (position == -1) {
			team_name = getIntent().getExtras().getString("TEAM");
		} else {
			team_name = TeamPlayersGridView.teams[position];
		}

		getActionBar().setTitle(team_name);
		// Used as the bar colour for the four single-value charts.
		team_color = Utils.getTeamColor(this, team_name);

		teamstats = TeamStatsModel.getteamstatsofteam(this, team_name);

		for (int pos = 0; pos < teamstats.size(); pos++) {

			TeamStatsModel model = teamstats.get(pos);

			// Checking for WIN DRAW LOSS Data
			if (!model.goal_scored.equalsIgnoreCase("NA")
					&& !model.goal_conceeded.equalsIgnoreCase("NA")) {

				// Counted before the goal scorer check, so a match with "NA" scorer positions
				// still counts toward results.
				goal_difference_total_data++;

				goal_scored = Integer.parseInt(model.goal_scored);

				// Calculating Goal Scorers Data

				if (!(model.goal_scorer_position_forward
						.equalsIgnoreCase("NA")
						|| model.goal_scorer_position_mid
								.equalsIgnoreCase("NA") || model.goal_scorer_position_defender
						.equalsIgnoreCase("NA"))) {

					// Scorer counts are added only when all three position values are present. A
					// single "NA" drops that whole match from the position breakdown.
					striker_goals = striker_goals
							+ Integer
									.parseInt(model.goal_scorer_position_forward);
					midfielder_goals = midfielder_goals
							+ Integer
									.parseInt(model.goal_scorer_position_mid);
					defender_goals = defender_goals
							+ Integer
									.parseInt(model.goal_scorer_position_defender);
				}

				goal_conceeded = Integer.parseInt(model.goal_conceeded);

				// Example: 4-1 gives 3, which counts as a huge win and, through the separate
				// if/else chain below, also as a win. A 2-0 win (difference 2) counts only as a
				// win.
				goal_difference = goal_scored - goal_conceeded;

				// Calculating Huge Win Data (goal difference above 2)
				if (goal_difference > 2) {
					goal_difference_huge_data++;
				}

				// Calculating Draw Data
				if (goal_difference == 0) {
					goal_difference_draw_data++;
				}

				// Calculating Win Data
				else if (goal_difference > 0) {
					goal_difference_win_data++;
				}

				// Calculating Loss Data
				else {
					goal_difference_loss_data++;
				}
			}

			// Checking for Rank Difference comparison if team Won or Draw; the score must be known
			if (!model.fifa_ranking.equalsIgnoreCase("NA")
					&& !model.opponent_fifa_ranking.equalsIgnoreCase("NA")
					&& !model.goal_scored.equalsIgnoreCase("NA")
					&& !model.goal_conceeded.equalsIgnoreCase("NA")) {

				// calculating for total matches played
				rank_difference_windraw_total++;

				// A lower ranking number means a better-ranked side, so this counts wins or draws
				// against a better-ranked opponent. Example: team ranked 20, opponent 5, score 1-1
				// gives 5 < 20 and difference 0, so it is counted.
				if ((Integer.parseInt(model.opponent_fifa_ranking) < Integer
						.parseInt(model.fifa_ranking))
						&& ((Integer.parseInt(model.goal_scored)
								- Integer.parseInt(model.goal_conceeded) >= 0))) {
					rank_difference_windraw_count++;
				}

			}

			// Checking for goal time interval data; the score must be known
			if (!model.goal_scored_time_intervels.equalsIgnoreCase("NA")
					&& !model.goal_conceeded_time_intervel
							.equalsIgnoreCase("NA")
					&& !model.goal_scored.equalsIgnoreCase("NA")
					&& !model.goal_conceeded.equalsIgnoreCase("NA")) {

				// calculating for total matches played
				split_data_total++;

				// calculating matches where clean sheet was obtained
				if (Integer.parseInt(model.goal_conceeded) == 0) {
					// The clean-sheet count only includes matches that also have goal time data,
					// since it sits inside this block.
					split_cleansheet_matches_count++;
				}

				String goal_scored_intervals = model.goal_scored_time_intervels;
				String goal_conceeded_intervals = model.goal_conceeded_time_intervel;

				// The first entry of each comma-separated list is taken as the minute of the first
				// goal.
				List<String> scoredList = Arrays.asList(goal_scored_intervals
						.split(","));

				List<String> conceededList = Arrays
						.asList(goal_conceeded_intervals.split(","));

				// Calculating matches where Team Won the match it was lagging
				// behind
				if (conceededList.get(0) != null && scoredList.get(0) != null) {

					int first_conceeded_time = Integer.parseInt(conceededList
							.get(0));
					int first_scored_time = Integer
							.parseInt(scoredList.get(0));

					// These locals shadow the fields of the same names, so the comeback check
					// leaves the fields untouched.
					int goal_scored = Integer.parseInt(model.goal_scored);

					int goal_conceeded = Integer
							.parseInt(model.goal_conceeded);

					int goal_difference = goal_scored - goal_conceeded;

					// A minute of 0 in either list excludes the match. Example: scored "30,70",
					// conceded "12", result 2-1 gives 12 < 30 with a difference of 1, so it counts
					// as a comeback.
					if ((first_conceeded_time != 0 && first_scored_time != 0)
							&& (first_conceeded_time < first_scored_time)
							&& goal_difference > 0) {
						split_comeback_won__matches_count++;
					}
				}
			}
		}

		// All six charts start their threads back to back, so they animate at the same time.
		createWinDrawLossPieChart();
		createHugeWinChart();
		createRankDifferenceWinDrawChart();
		createCleanSheetChart();
		createComeBackChart();
		createGoalScorerChart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.teamanalysis_menu, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// overridePendingTransition must follow finish so the slide-down animation applies to this
		// exit. The home case below repeats the same pair.
		this.finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);

			return true;

		default:

			// This forwards the same POSITION extra, including -1 when this screen was opened by
			// team name, together with that name under "TEAM".
			if (item.getItemId() == R.id.menu_squad) {
				Intent i = new Intent(this, TeamSquad.class);
				i.putExtra("POSITION", position);
				i.putExtra("TEAM", team_name);
				startActivity(i);
			}
		}
		// The squad launch above does not return, so that item also falls through to the
		// superclass result.
		return super.onOptionsItemSelected(item);
	}

	private void createGoalScorerChart() {

		// Percentages are shares of goals with a known scorer position, not of all goals scored.
		total_goals = striker_goals + midfielder_goals + defender_goals;

		final float strikerpercentage = ((float) striker_goals / total_goals) * 100;
		final float defenderpercentage = ((float) defender_goals / total_goals) * 100;
		final float midfielderpercentage = ((float) midfielder_goals / total_goals) * 100;

		// create progress angle based on maximum angle of 360
		final float progress_angle_striker_maximum = (strikerpercentage / 100) * 360;
		// The angles are cumulative in the order striker, defender, midfielder. Example: 6 FW, 3
		// DF, 3 MF gives 180, 270 and 360 degrees.
		final float progress_angle_defende_maximum = progress_angle_striker_maximum
				+ (defenderpercentage / 100) * 360;
		final float progress_angle_midfielder_maximum = progress_angle_defende_maximum
				+ (midfielderpercentage / 100) * 360;

		// "##.##" keeps at most two decimals, so 33.333 shows as "33.33" and 50.0 as "50".
		striker_indication_text.setText("FW-"
				+ new DecimalFormat("##.##").format(strikerpercentage) + "%");
		defender_indication_text.setText("DF-"
				+ new DecimalFormat("##.##").format(defenderpercentage) + "%");
		midfielder_indication_text.setText("MF-"
				+ new DecimalFormat("##.##").format(midfielderpercentage) + "%");

		final Thread progressThread = new Thread() {
			@Override
			public void run() {

				pw_analytic_goalscorers.setBarStrikerColor(Color.GREEN);
				pw_analytic_goalscorers.setBarDefenderColor(Color.RED);
				pw_analytic_goalscorers.setBarMidfielderColor(Color.BLUE);

				// One step per degree, with a 5 ms sleep per drawn step, so a full sweep takes at
				// least about 1.8 seconds. Each branch passes its segment's truncated end angle to
				// the wheel.
				while (progress_goalscorer < 360) {

					if (progress_goalscorer <= progress_angle_striker_maximum) {
						// This fires only when the truncated defender end angle still lies inside
						// the striker range. That requires the defender slice to add less than one
						// degree.
						if (progress_goalscorer == (int) progress_angle_defende_maximum) {
							pw_analytic_goalscorers
									.incrementProgressDefender((int) progress_angle_defende_maximum);
						}
						pw_analytic_goalscorers
								.incrementProgressStriker((int) progress_angle_striker_maximum);

						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (progress_goalscorer > progress_angle_striker_maximum
							&& progress_goalscorer <= progress_angle_defende_maximum) {

						pw_analytic_goalscorers
								.incrementProgressDefender((int) progress_angle_defende_maximum);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (progress_goalscorer > progress_angle_defende_maximum
							&& progress_goalscorer <= progress_angle_midfielder_maximum) {

						pw_analytic_goalscorers
								.incrementProgressMidfielder((int) progress_angle_midfielder_maximum);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					progress_goalscorer++;
				}
			}
		};

		progressThread.start();
	}

	private void createComeBackChart() {

		// Example: 2 comebacks among 8 matches with time data gives 25%, which is 90 degrees.
		final float comeback_matchesPercentage = ((float) split_comeback_won__matches_count / split_data_total) * 100;
		final float comeback_matchesAngleMaximum = (comeback_matchesPercentage / 100) * 360;

		come_back_percentage_text.setText(new DecimalFormat("##.##")
				.format(comeback_matchesPercentage) + "%");

		final Thread progressThread = new Thread() {
			@Override
			public void run() {

				pw_analytic_comeback.setBarColor(team_color);
				// At 15 ms per degree, a 90 degree value takes at least about 1.35 seconds to
				// draw.
				while (progress_comeback < comeback_matchesAngleMaximum) {

					pw_analytic_comeback.incrementComeBack();
					progress_comeback++;
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};

		progressThread.start();

	}

	private void createCleanSheetChart() {

		// Clean sheets are measured against split_data_total, not against every match with a known
		// score.
		final float split_cleansheet_matchesPercentage = ((float) split_cleansheet_matches_count / split_data_total) * 100;
		final float split_cleansheet_matchesAngleMaximum = (split_cleansheet_matchesPercentage / 100) * 360;

		clean_sheet_percentage_text.setText(new DecimalFormat("##.##")
				.format(split_cleansheet_matchesPercentage) + "%");

		final Thread progressThread = new Thread() {
			@Override
			public void run() {

				pw_analytic_clean_sheet.setBarColor(team_color);
				while (progress_cleansheet < split_cleansheet_matchesAngleMaximum) {

					pw_analytic_clean_sheet.incrementCleanSheet();
					progress_cleansheet++;
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};

		progressThread.start();
	}

	private void createRankDifferenceWinDrawChart() {

		// The denominator counts every match with both rankings and a score, whatever the
		// opponent's rank.
		final float rankdifferenceWinDrawPercentage = ((float) rank_difference_windraw_count / rank_difference_windraw_total) * 100;
		final float rankDifferenceWinDrawAngleMaximum = (rankdifferenceWinDrawPercentage / 100) * 360;

		won_draw_percentage_text.setText(new DecimalFormat("##.##")
				.format(rankdifferenceWinDrawPercentage) + "%");

		final Thread progressThread = new Thread() {
			@Override
			public void run() {

				pw_analytic_rank_difference_win_draw.setBarColor(team_color);
				while (progress_rankdifferencewindraw < rankDifferenceWinDrawAngleMaximum) {

					pw_analytic_rank_difference_win_draw
							.incrementProgressrankDifferenceWin();
					progress_rankdifferencewindraw++;
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};

		progressThread.start();
	}

	private void createHugeWinChart() {

		// Huge wins are measured against all matches with a known score, not just wins.
		final float hugeWinPercentage = ((float) goal_difference_huge_data / goal_difference_total_data) * 100;
		final float hugwWinAngleMaximum = (hugeWinPercentage / 100) * 360;

		huge_win_percentage_text.setText(new DecimalFormat("##.##")
				.format(hugeWinPercentage) + "%");

		final Thread progressThread = new Thread() {
			@Override
			public void run() {

				pw_analytic_huge_win.setBarColor(team_color);
				while (progress_winhuge < hugwWinAngleMaximum) {

					pw_analytic_huge_win.incrementProgressHugeWin();
					progress_winhuge++;
					try {
						Thread.sleep(15);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};

		progressThread.start();
	}

	private void createWinDrawLossPieChart() {

		final float winpercentage = ((float) goal_difference_win_data / goal_difference_total_data) * 100;
		final float losspercentage = ((float) goal_difference_loss_data / goal_difference_total_data) * 100;
		final float drawpercentage = ((float) goal_difference_draw_data / goal_difference_total_data) * 100;

		// Cumulative angles in the order win, loss, draw. Example: 6 wins, 3 losses and 3 draws
		// out of 12 give 180, 270 and 360 degrees.
		final float progress_angle_win_maximum = (winpercentage / 100) * 360;
		final float progress_angle_loss_maximum = progress_angle_win_maximum
				+ (losspercentage / 100) * 360;
		final float progress_angle_draw_maximum = progress_angle_loss_maximum
				+ (drawpercentage / 100) * 360;

		win_indication_text.setText("Won-"
				+ new DecimalFormat("##.##").format(winpercentage) + "%");
		draw_indication_text.setText("Draw-"
				+ new DecimalFormat("##.##").format(drawpercentage) + "%");
		loss_indication_text.setText("Lost-"
				+ new DecimalFormat("##.##").format(losspercentage) + "%");

		final Thread progressThread = new Thread() {
			@Override
			public void run() {

				pw_analytic_win_loss_draw.setBarWinColor(Color.GREEN);
				pw_analytic_win_loss_draw.setBarLossColor(Color.RED);
				pw_analytic_win_loss_draw.setBarDrawColor(Color.BLUE);

				while (progress_windraw < 360) {

					// Degrees 0 to 180 in that example go to wins, 181 to 270 to losses, and 271
					// to 359 to draws.
					if (progress_windraw <= progress_angle_win_maximum) {

						pw_analytic_win_loss_draw
								.incrementProgressWin((int) progress_angle_win_maximum);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (progress_windraw > progress_angle_win_maximum
							&& progress_windraw <= progress_angle_loss_maximum) {

						pw_analytic_win_loss_draw
								.incrementProgressLoss((int) progress_angle_loss_maximum);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (progress_windraw > progress_angle_loss_maximum
							&& progress_windraw <= progress_angle_draw_maximum) {

						pw_analytic_win_loss_draw
								.incrementProgressDraw((int) progress_angle_draw_maximum);
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					progress_windraw++;
				}
			}
		};

		progressThread.start();
	}
}
