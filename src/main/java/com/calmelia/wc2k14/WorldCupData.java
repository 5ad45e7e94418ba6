/*
 * onCreate loads every WorldCupStatsModel, lists their years in the drawer and keeps the list, so
 * a tapped row index maps back to the same model. show replaces the content frame with a
 * WcFragment filled from that model's fields and puts its year in the action bar. Back and the up
 * button both finish the activity with the same slide-down transition.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calmelia.wc2k14.fragments.WcFragment;
import com.calmelia.wc2k14.model.WorldCupStatsModel;

import java.util.List;

/**
 * Past World Cups: the drawer lists the years and the content shows the chosen year's facts.
 */
public class WorldCupData extends Activity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private List<WorldCupStatsModel> wcstatslist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worldcup_data_screen);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		wcstatslist = WorldCupStatsModel.getAllWCStatsList(this);
		// The years array is index-aligned with wcstatslist, which is what lets onItemClick use
		// the row position directly.
		String[] years = new String[wcstatslist.size()];
		for (int pos = 0; pos < years.length; pos++) {
			years[pos] = wcstatslist.get(pos).year;
		}
		mDrawerList.setAdapter(new ArrayAdapter<String>(this,
				R.layout.drawer_list_item, R.id.title, years));

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				show(wcstatslist.get(position));
				// The row is marked checked and the drawer closed only after the content
				// transaction has been queued.
				mDrawerList.setItemChecked(position, true);
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		// The first row opens on a fresh start; a restored activity keeps its fragment.
		if (savedInstanceState == null && !wcstatslist.isEmpty()) {
			show(wcstatslist.get(0));
		}
	}

	private void show(WorldCupStatsModel m) {
		// replace removes whatever fragment is in frame_container, so one year shows at a time;
		// commit schedules the change instead of applying it at once.
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.frame_container,
						new WcFragment().create(m.host, m.dates,
								m.teams_participated, m.venues, m.champion,
								m.runner_up, m.third_place, m.fourth_place,
								m.matches_played, m.goal_scored, m.attendance,
								m.top_scorers)).commit();
		getActionBar().setTitle(m.year);
	}

	@Override
	public void onBackPressed() {
		// Calling finish here instead of the default back handling lets the custom exit animation,
		// set right after it, replace the default one.
		finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch(item.getItemId()){

		// The up arrow leaves the screen just as back does.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);
			retVal=true;
			break;

		default:
			// Any other item gets the default handling and result.
			retVal= super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}
}
