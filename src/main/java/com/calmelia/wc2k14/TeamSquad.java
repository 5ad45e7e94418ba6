/*
 * Shows one team's squad, one playing position at a time, in a popup list. onCreate resolves the
 * team name, wires the four jersey buttons to one shared click listener and readies each button's
 * frame animation. A click marks that jersey as pressed, stops its animation and runs PopUpLoading
 * with a position code. The task loads the matching players into mdata off the main thread.
 * onPostExecute then calls PopupWindow, which rebuilds the reused dialog and binds mdata to its
 * list, so mdata and list are the state the task and the popup share.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.wc2k14.model.PlayersModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TeamSquad extends Activity {

	/**
	 * Players for the position last loaded; written in PopUpLoading.doInBackground, read by
	 * PopupWindow, and null until the first load finishes.
	 */
	private List<PlayersModel> mdata;

	/**
	 * ListView inside the dialog; every PopupWindow call reassigns it because setContentView
	 * replaces the dialog's views.
	 */
	private ListView list;
	/**
	 * One panel-themed dialog, created here and reused for every position popup.
	 */
	Dialog dialog;

	String teamname;

	/**
	 * Last loaded list for each position; each click reloads its list rather than reusing the
	 * earlier one.
	 */
	List<PlayersModel> teamGKdata;
	List<PlayersModel> teamDFdata;
	List<PlayersModel> teamMFdata;
	List<PlayersModel> teamFWdata;

	ImageView GK;
	ImageView DF;
	ImageView MF;
	ImageView FW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playerlist_details);

		dialog=new Dialog(this,android.R.style.Theme_Panel);

		// getExtras must be non-null; getInt returns 0 when POSITION is absent, which selects
		// teams[0].
		int position =getIntent().getExtras().getInt("POSITION");

		// -1 means the team name was passed directly instead of a grid position
		if(position==-1){
			teamname=getIntent().getExtras().getString("TEAM");
		}else{
			// Any other value indexes the static team array, e.g. position 3 gives
			// TeamPlayersGridView.teams[3].
			teamname=TeamPlayersGridView.teams[position];
		}

		GK=(ImageView) findViewById(R.id.goal_keeper_btn);
		GK.setOnClickListener(listner);

		DF=(ImageView) findViewById(R.id.defender_btn);
		DF.setOnClickListener(listner);

		MF=(ImageView) findViewById(R.id.midfielder_btn);
		MF.setOnClickListener(listner);

		FW=(ImageView) findViewById(R.id.striker_btn);
		FW.setOnClickListener(listner);

		// Each button's drawable must be an AnimationDrawable for this cast; setVisible with
		// restart true resets it to its first frame, and the ImageView is its callback so frames
		// redraw there. A click later stops only the matching animation.
		frameAnimation = (AnimationDrawable) GK.getDrawable();
		frameAnimation.setCallback(GK);
		frameAnimation.setVisible(true, true);

		frameAnimation2 = (AnimationDrawable) MF.getDrawable();
		frameAnimation2.setCallback(MF);
		frameAnimation2.setVisible(true, true);

		frameAnimation1 = (AnimationDrawable) DF.getDrawable();
		frameAnimation1.setCallback(DF);
		frameAnimation1.setVisible(true, true);

		frameAnimation3 = (AnimationDrawable) FW.getDrawable();
		frameAnimation3.setCallback(FW);
		frameAnimation3.setVisible(true, true);
	}

	/**
	 * Pairing is frameAnimation with GK, frameAnimation1 with DF, frameAnimation2 with MF and
	 * frameAnimation3 with FW.
	 */
	AnimationDrawable frameAnimation,frameAnimation1,frameAnimation2,frameAnimation3;

	/**
	 * Each case gives the tapped jersey jersey_down_icon and the other three jersey_icon, so only
	 * one looks pressed, stops that button's animation, and starts loading with a two-letter code
	 * that doInBackground matches.
	 */
	private View.OnClickListener listner=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.goal_keeper_btn:

				GK.setBackgroundResource(R.drawable.jersey_down_icon);
				DF.setBackgroundResource(R.drawable.jersey_icon);
				MF.setBackgroundResource(R.drawable.jersey_icon);
				FW.setBackgroundResource(R.drawable.jersey_icon);

				frameAnimation.stop();

				// A new task on every click, since an AsyncTask instance can execute only once.
				new PopUpLoading().execute("GK");
				break;
			case R.id.defender_btn:
				GK.setBackgroundResource(R.drawable.jersey_icon);
				DF.setBackgroundResource(R.drawable.jersey_down_icon);
				MF.setBackgroundResource(R.drawable.jersey_icon);
				FW.setBackgroundResource(R.drawable.jersey_icon);

				frameAnimation1.stop();

				new PopUpLoading().execute("DF");
				break;
			case R.id.midfielder_btn:
				GK.setBackgroundResource(R.drawable.jersey_icon);
				DF.setBackgroundResource(R.drawable.jersey_icon);
				MF.setBackgroundResource(R.drawable.jersey_down_icon);
				FW.setBackgroundResource(R.drawable.jersey_icon);

				frameAnimation2.stop();

				new PopUpLoading().execute("MF");
				break;
			case R.id.striker_btn:
				GK.setBackgroundResource(R.drawable.jersey_icon);
				DF.setBackgroundResource(R.drawable.jersey_icon);
				MF.setBackgroundResource(R.drawable.jersey_icon);
				FW.setBackgroundResource(R.drawable.jersey_down_icon);

				frameAnimation3.stop();

				new PopUpLoading().execute("FW");
				break;
			}

		}

	};

	/**
	 * setContentView replaces the earlier views, so the list and title are looked up again each
	 * time; the title gets the team name and colour, and an adapter over mdata is bound.
	 * onPostExecute then binds its own adapter over the same list.
	 */
	public void PopupWindow(Context ctx){
		dialog.setContentView(R.layout.player_popup_list);

		list=(ListView) dialog.findViewById(R.id.player_list);

		TextView tname=(TextView) dialog.findViewById(R.id.pop_team_name);
		tname.setText(teamname);
		tname.setTypeface(Utils.getfontcandara(ctx));

		// The title's background must be a GradientDrawable for this cast; setColor fills it with
		// the team colour.
		GradientDrawable bgShape = (GradientDrawable)tname.getBackground();
		bgShape.setColor(Utils.getTeamColor(this,teamname));

		MyCustomAdapter adapter = new MyCustomAdapter(this,R.layout.playerlist_screen_popup, mdata);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		list.setAdapter(adapter);		
	}

	/**
	 * Reads players from its own mData, not from ArrayAdapter's storage, which the super call
	 * leaves empty; getCount, getItem and getView all go through mData, so the list passed in must
	 * be non-null.
	 */
	private class MyCustomAdapter extends ArrayAdapter<PlayersModel> {

		private List<PlayersModel> mData = new ArrayList<PlayersModel>();
		private LayoutInflater mInflater;
		int layoutResourceId;

		public MyCustomAdapter(Context context, int resource, List<PlayersModel> data) {
			super(context, resource);
			mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData=data;
			layoutResourceId=resource;
		}


		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public PlayersModel getItem(int position) {
			return mData.get(position); 
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PlayersModel m=mData.get(position);

			ViewHolder  holder=null;

			// A new row is inflated, its views looked up and fonts applied once, then cached as a
			// ViewHolder tag; a recycled row reuses the tag and only gets new text.
			if(convertView==null){
				holder = new ViewHolder();

				convertView = mInflater.inflate(layoutResourceId, null);

				holder.name = (TextView)convertView.findViewById(R.id.popup_name);
				holder.dob = (TextView)convertView.findViewById(R.id.popup_dob);
				holder.caps = (TextView)convertView.findViewById(R.id.popup_caps);
				holder.club = (TextView)convertView.findViewById(R.id.popup_club);

				// These label views get a font here but no text from this adapter.
				holder.dob_txt=(TextView)convertView.findViewById(R.id.popup_dob_text);
				holder.caps_txt=(TextView)convertView.findViewById(R.id.popup_cap_text);
				holder.club_txt=(TextView)convertView.findViewById(R.id.popup_club_text);

				holder.name.setTypeface(Utils.getfontcandara(TeamSquad.this));
				holder.dob.setTypeface(Utils.getfontcandara(TeamSquad.this));
				holder.caps.setTypeface(Utils.getfontcandara(TeamSquad.this));
				holder.club.setTypeface(Utils.getfontcandara(TeamSquad.this));

				holder.dob_txt.setTypeface(Utils.getfontcandara(TeamSquad.this));
				holder.caps_txt.setTypeface(Utils.getfontcandara(TeamSquad.this));
				holder.club_txt.setTypeface(Utils.getfontcandara(TeamSquad.this));

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}

			try{
				holder.name.setText(m.name);
				holder.dob.setText(m.dob);
				holder.caps.setText(m.caps);
				holder.club.setText(m.club);

			}catch(Exception e){

			}

			return convertView;
		}

	}

	/**
	 * Caches one row's views for getView; the *_txt fields are labels, the others show player
	 * values.
	 */
	public static class ViewHolder{
		public TextView name;
		public TextView dob;
		public TextView caps;
		public TextView club;

		public TextView dob_txt;
		public TextView caps_txt;
		public TextView club_txt;
	}


	public class PopUpLoading extends AsyncTask<String, String, String> {

		MyCustomAdapter adapter;
		/**
		 * Made when the task object is constructed, so the task must be built on the main thread,
		 * as onClick does.
		 */
		ProgressDialog pd=new ProgressDialog(TeamSquad.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Loading data...");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String response="";
			// The code is compared case-insensitively with each position; at most one branch
			// matches, and an unknown code leaves mdata at its earlier value.
			String value=params[0];

			if(value.equalsIgnoreCase("GK")){
				teamGKdata=PlayersModel.getTeamSpecficDataList(TeamSquad.this,teamname,"GK");
				mdata=teamGKdata;

			}

			if(value.equalsIgnoreCase("DF")){
				teamDFdata=PlayersModel.getTeamSpecficDataList(TeamSquad.this,teamname,"DF");
				mdata=teamDFdata;

			}

			if(value.equalsIgnoreCase("MF")){
				teamMFdata=PlayersModel.getTeamSpecficDataList(TeamSquad.this,teamname,"MF");
				mdata=teamMFdata;

			}
			if(value.equalsIgnoreCase("FW")){
				teamFWdata=PlayersModel.getTeamSpecficDataList(TeamSquad.this,teamname,"FW");
				mdata=teamFWdata;
			}

			// Built from the mdata just set; onPostExecute binds it. response stays empty and is
			// not used.
			adapter = new MyCustomAdapter(TeamSquad.this,R.layout.playerlist_screen_popup, mdata);

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// PopupWindow must run first because it reassigns list to the new dialog's ListView;
			// the progress dialog is dismissed only after the popup is shown.
			PopupWindow(TeamSquad.this);
			list.setAdapter(adapter);

			pd.dismiss();
		}

	}


}
