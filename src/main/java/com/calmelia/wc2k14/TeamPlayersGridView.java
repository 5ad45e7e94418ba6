/*
 * Shows every team as a grid of thumbnails. Tapping a team opens a popup with the team name on a
 * team-coloured background and two buttons: one opens TeamAnalyticsScreen and one opens TeamSquad.
 * Both are passed the tapped grid position.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.calmelia.wc2k14.adapter.GridAdapter;
import com.calmelia.wc2k14.utils.Utils;

/*
 * This class shows the grid of teams.
 * On click of a grid item, it shows a dialog with teams name and two buttons 
 * for 1) Team Analytics 2) Player Squads.
 */

public class TeamPlayersGridView extends Activity {
	
	/**
	 * Static so that TeamAnalyticsScreen can turn a POSITION extra back into a team name. It holds
	 * nothing until this activity's onCreate has run.
	 */
	public static String teams[];
	public static TypedArray teams_thumbnails;
	GridView gridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_grid_view);
		getActionBar().setTitle(R.string.team);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		teams = getResources().getStringArray(R.array.teamsmodified);
		teams_thumbnails = getResources().obtainTypedArray(R.array.team_thumbnails);
		
		int[] images = new int[teams.length];
	    for (int pos = 0; pos < teams.length; pos++)
	    {
	        // The thumbnail array is read by team index, and -1 is the fallback when an entry is
	        // not a resource. Teams and thumbnails are therefore expected to be in the same order.
	        images[pos] = teams_thumbnails.getResourceId(pos, -1);
	    }
		
		gridView = (GridView)findViewById(R.id.player_grid_view);
		gridView.setAdapter(new GridAdapter(this, teams, images,true));
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {				
				
				// The grid position doubles as the index into teams, because the adapter was built
				// from that same array.
				openAlert(v,teams[position],position);
				
			}
		});
	}

	private void openAlert(View view,final String teamname,final int position) {
		
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Panel);
		dialog.setContentView(R.layout.selection_popup);
		
		TextView team = (TextView)dialog.findViewById(R.id.pop_team_name);
		Button team_analysis = (Button) dialog.findViewById(R.id.team_analysis_btn);
		Button team_squad =(Button)dialog.findViewById(R.id.squad_list_btn);	
		team.setText(teamname);
		
		team_analysis.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only POSITION is sent, so the analytics screen takes its team name from the
				// static teams array.
				Intent i = new Intent(TeamPlayersGridView.this,TeamAnalyticsScreen.class);
				i.putExtra("POSITION", position);
				startActivity(i);
				dialog.dismiss();												
			}
		});
		team_squad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(TeamPlayersGridView.this,TeamSquad.class);
				i.putExtra("POSITION", position);
				startActivity(i);
				dialog.dismiss();				
			}
		});
		team.setTypeface(Utils.getfontcandara(this));
		
		// The cast requires the pop_team_name background in the layout to be a GradientDrawable.
		// The name is trimmed before the colour lookup.
		GradientDrawable bgShape = (GradientDrawable)team.getBackground();
		bgShape.setColor(Utils.getTeamColor(this, teamname.trim()));
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	public void onBackPressed() {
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
		}
		return super.onOptionsItemSelected(item);
	}

}
