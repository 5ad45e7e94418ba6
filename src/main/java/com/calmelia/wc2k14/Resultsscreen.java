/*
 * Lists match results grouped under date headings. onCreate compares the current time with a fixed
 * threshold. Before it, the stored schedule is shown at once. From then on, getResults fetches
 * scores through WorldcupService, writes them into the ScheduleModel store and reloads the
 * schedule. init_adapter converts each match's date and time, inserts a heading whenever the date
 * changes, and keeps countlist aligned with the adapter rows so a tap maps back to a schedulelist
 * index. Tapping a match stores it in WorldcupApplication and opens GameDetailsView.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.model.ResultModel;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class Resultsscreen extends Activity{
	ListView grouplistview;
	List<ScheduleModel> schedulelist;
	MyCustomAdapter mAdapter;
	private Calendar kickoff_time;
	private Calendar current_time;
	ProgressBar progress;
	/**
	 * Holds one entry per adapter row: "-1" for a heading, otherwise the schedulelist index as a
	 * string. For example, rows heading, 0, 1, heading, 2 give "-1","0","1","-1","2".
	 */
	ArrayList<String> countlist;
	WorldcupApplication application;
	LinearLayout background;
	
	@Override
	public void onBackPressed(){
		finish();
		overridePendingTransition(R.anim.slide_down,R.anim.push_down);
	}
public boolean onOptionsItemSelected(MenuItem item) {
		 
		switch (item.getItemId()) {
		 
		case android.R.id.home: 
			finish();
			overridePendingTransition(R.anim.slide_down,R.anim.push_down);
			return true;
		 
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupsview);
		getActionBar().setTitle(R.string.Results);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		grouplistview = (ListView)findViewById(R.id.grouplistview);
		application = (WorldcupApplication)getApplication();
		progress = (ProgressBar)findViewById(R.id.progressBargroup);
		countlist = new ArrayList<String>();
		
		//fetch results only once the tournament has kicked off
		kickoff_time = Calendar.getInstance();
		// The threshold goes through the same Utils.getDatafromstring parser that init_adapter
		// uses for match times.
		kickoff_time.setTime(Utils.getDatafromstring("06/12/2014 20:00"));
		current_time = Calendar.getInstance();
		// At or after the threshold, the fetch runs and its onPostExecute loads the schedule
		// itself. Otherwise the stored schedule is read and shown without any network call.
		if(current_time.equals(kickoff_time) || current_time.after(kickoff_time)) {
			new getResults().execute();
		}else{
			schedulelist = ScheduleModel.getAllScheduleDataList(this);
			init_adapter();
		}
		
		
	}
	/**
	 * Requires schedulelist to be loaded. It changes each ScheduleModel in place: local_date keeps
	 * the parsed Date, while date and time become display strings that the grouping loop below
	 * compares.
	 */
	private void init_adapter(){
		mAdapter = new MyCustomAdapter(Resultsscreen.this, R.id.txtd);
		for(int i = 0;i<schedulelist.size();i++){
			Date local_date = Utils.getDatafromstring(schedulelist.get(i).date +" "+ schedulelist.get(i).time);
			Calendar cal_date = Calendar.getInstance();
			cal_date.setTime(local_date);
			// Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded. So day 3 of
			// month index 5 at 9:05 gives a date of "3/6/" followed by the year, and a time of
			// "9:5".
			String date = cal_date.get(Calendar.DAY_OF_MONTH)+"/"+(cal_date.get(Calendar.MONTH)+1)+"/"+
					cal_date.get(Calendar.YEAR);
			String time = cal_date.get(Calendar.HOUR_OF_DAY)+":"+cal_date.get(Calendar.MINUTE);
			schedulelist.get(i).local_date =local_date;
			schedulelist.get(i).date = date;
			schedulelist.get(i).time = time;
		}
		// Rows follow schedulelist order, so matches group correctly only if the list is sorted by
		// date. A heading comes before the first match and before each match whose converted date
		// differs from the previous one.
		for (int i = 0; i < schedulelist.size(); i++) {
			if (i == 0) {
				// The heading reuses the match's own model; the separator view reads only its
				// date.
				ScheduleModel heading_model = schedulelist.get(i);
				mAdapter.addSeparatorItem(heading_model);
				countlist.add("-1");
			}
			else 
				if (!schedulelist.get(i).date.equalsIgnoreCase(schedulelist.get(i - 1).date)) {
					ScheduleModel heading_model = schedulelist.get(i);
					mAdapter.addSeparatorItem(heading_model);
					countlist.add("-1");
				}
			// Appended for every match, right after any heading, so countlist positions stay equal
			// to adapter positions.
			countlist.add(""+i);
			mAdapter.addItem(schedulelist.get(i));
		}
		grouplistview.setAdapter(mAdapter);

		grouplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Taps on heading rows ("-1") are ignored. For any other row, the stored index
				// selects the match handed to GameDetailsView through the application object.
				if(!countlist.get(pos).equalsIgnoreCase("-1")){
					application.setModel(schedulelist.get(Integer.parseInt(countlist.get(pos))));
					Intent gamedetails = new Intent(Resultsscreen.this,GameDetailsView.class);
					startActivity(gamedetails);
					overridePendingTransition(R.anim.slide_up,R.anim.push_up);
				}

			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	/**
	 * Keeps rows in its own mData list and overrides getCount and getItem, so the ListView reads
	 * mData rather than the base ArrayAdapter storage. Positions listed in mSeparatorsSet are
	 * headings.
	 */
	private class MyCustomAdapter extends ArrayAdapter<ScheduleModel> {

		private List<ScheduleModel> mData = new ArrayList<ScheduleModel>();

		private LayoutInflater mInflater;

		/**
		 * Holds the positions of heading rows and answers the lookup in getItemViewType.
		 */
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		/**
		 * getViewTypeCount must cover every value getItemViewType returns (0 and 1), so the
		 * ListView keeps separate recycling pools for headings and matches.
		 */
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		public MyCustomAdapter(Context context,int textViewResourceId) {
			super(context, textViewResourceId);

			mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(final ScheduleModel item) {
			mData.add(item);
			notifyDataSetChanged();
		}

		public void addSeparatorItem(final ScheduleModel item) {
			mData.add(item);
			// save separator position
			mSeparatorsSet.add(mData.size() - 1);
			notifyDataSetChanged();
		}

		@Override
		public int getItemViewType(int position) {
			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_MAX_COUNT;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public ScheduleModel getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			int type = getItemViewType(position);
			ScheduleModel model = mData.get(position);
			// The ListView hands back only views of the same type, so a recycled view's tag holds
			// the fields that this row type needs.
			if (convertView == null) {
				holder = new ViewHolder();	
				switch (type) {
				case TYPE_ITEM:
					convertView = mInflater.inflate(R.layout.results_row, null);
					holder.txtfirstteamname = (TextView) convertView.findViewById(R.id.txtfirstteamname);
					holder.txtsecondteamname = (TextView)convertView.findViewById(R.id.txtsecondteamname);
					holder.txtgametime = (TextView)convertView.findViewById(R.id.txtgametime);
					holder.txtfirstscore = (TextView)convertView.findViewById(R.id.txtfirstscore);
					holder.txtsecondscore = (TextView)convertView.findViewById(R.id.txtsecondscore);
					holder.imgfirstteamflag = (ImageView)convertView.findViewById(R.id.imgfirstteamflag);
					holder.imgsecondteamflag = (ImageView)convertView.findViewById(R.id.imgsecondteamflag);
					// A TextView must be selected for marquee ellipsizing to scroll; whether it
					// scrolls depends on the row layout.
					holder.txtfirstteamname.setSelected(true);
					holder.txtsecondteamname.setSelected(true);
					break;
				case TYPE_SEPARATOR:
					convertView = mInflater.inflate(R.layout.schedule_row_heading, null);
					holder.txtgamedate = (TextView) convertView.findViewById(R.id.txtheading);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			switch (type) {
			case TYPE_ITEM:

				Date match_date = model.local_date;
				Calendar matchdate = Calendar.getInstance();
				matchdate.setTime(match_date);
				current_time = Calendar.getInstance();
				// Scores appear only once the match's local start time is reached, and this is
				// checked again on every bind.
				if(current_time.equals(matchdate) || current_time.after(matchdate)) {
					holder.txtfirstscore.setVisibility(View.VISIBLE);
					holder.txtsecondscore.setVisibility(View.VISIBLE);
				}else{
					holder.txtfirstscore.setVisibility(View.GONE);
					holder.txtsecondscore.setVisibility(View.GONE);
				}
				holder.txtfirstteamname.setText(""+model.team_one);
				holder.txtsecondteamname.setText(""+model.team_two);
				holder.txtfirstscore.setText(""+model.team_one_score);
				holder.txtsecondscore.setText(""+model.team_two_score);
				int icon_id = Utils.GetFlagID(Resultsscreen.this,model.team_one);
				holder.imgfirstteamflag.setImageResource(icon_id);
				int icon_id2 = Utils.GetFlagID(Resultsscreen.this,model.team_two);
				holder.imgsecondteamflag.setImageResource(icon_id2);
				
				break;
			case TYPE_SEPARATOR:
				if(holder.txtgamedate != null){
					holder.txtgamedate.setText(""+Utils.getdisplayDate(model.date));
				}
				break;

			}
			return convertView;
		}
	}
	public  static class ViewHolder{

		public TextView txtgamedate;
		public TextView txtfirstteamname;
		public ImageView imgfirstteamflag;
		public TextView txtsecondteamname;
		public TextView txtgametime;
		public TextView txtfirstscore;
		public TextView txtsecondscore;
		public ImageView imgsecondteamflag;
	}

	/**
	 * Fetches results off the main thread. If an exception is caught, it returns the empty
	 * Response created at the start, and onPostExecute checks its result for null.
	 */
	public class getResults extends AsyncTask<String, Void, Response<ArrayList<ResultModel>>>{

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
		}
		@Override
		protected Response<ArrayList<ResultModel>> doInBackground(String... params) {
			Response<ArrayList<ResultModel>> response= new Response<ArrayList<ResultModel>>();
			WorldcupService serviceImpl = WorlcupFactory.getworldcupsService(Resultsscreen.this);
			try {
				response = serviceImpl.getResult();

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void onPostExecute(Response<ArrayList<ResultModel>> response){
			progress.setVisibility(View.GONE);
			ArrayList<ResultModel> listresults = response.getResult();
			if(listresults != null){
				for(int i= 0;i<listresults.size();i++){
					ResultModel model = listresults.get(i);
					// Matches with MatchID 49 or higher are saved through updatequaterscore, which
					// also takes team names, after three country names are rewritten. For example,
					// "South Korea" becomes "Korea Republic". Lower IDs update only the scores.
					if(Integer.parseInt(model.MatchID)>=49){
						if(model.Team1Name.equalsIgnoreCase("United States")){
							model.Team1Name = "USA";
						}
						if(model.Team2Name.equalsIgnoreCase("United States")){
							model.Team2Name = "USA";
						}
						if(model.Team1Name.equalsIgnoreCase("Cote d'Ivoire")){
							model.Team1Name = "Côte d'Ivoire";
						}
						if(model.Team2Name.equalsIgnoreCase("Cote d'Ivoire")){
							model.Team2Name = "Côte d'Ivoire";
						}
						if(model.Team1Name.equalsIgnoreCase("South Korea")){
							model.Team1Name = "Korea Republic";
						}
						if(model.Team2Name.equalsIgnoreCase("South Korea")){
							model.Team2Name = "Korea Republic";
						}
						ScheduleModel.updatequaterscore(Resultsscreen.this, Integer.parseInt(model.Team1Score), Integer.parseInt(model.Team2Score),
								model.MatchID,model.Team1Name,model.Team2Name);
					}else{
					ScheduleModel.updatescore(Resultsscreen.this, Integer.parseInt(model.Team1Score), Integer.parseInt(model.Team2Score),model.MatchID);
					}
				}
			}
			// Reloads after every update so init_adapter sees the new scores. It also runs when
			// the fetch failed, in which case the stored data is shown.
			schedulelist = ScheduleModel.getAllScheduleDataList(Resultsscreen.this);
			init_adapter();
		}
	}



}
