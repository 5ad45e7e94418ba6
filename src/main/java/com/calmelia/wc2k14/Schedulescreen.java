/*
 * Shows the match schedule as a list grouped by day. On creation it loads every schedule entry,
 * parses its stored date and time into a Date, and rewrites the date and time fields as local
 * day/month/year and hour:minute strings. It then walks the list and inserts a heading row
 * wherever the date differs from the previous entry. countlist runs in parallel with the adapter's
 * rows, so a tap can be mapped back to its match, which is stored on the application object before
 * GameDetailsView starts.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class Schedulescreen extends Activity {
	ListView schedulelistview;
	private MyCustomAdapter mAdapter;
	List<ScheduleModel> schedulelist;
	WorldcupApplication application;
	/**
	 * Holds one entry per adapter row, in the adapter's order: "-1" for a heading, otherwise the
	 * match's index in schedulelist as text.
	 */
	ArrayList<String> countlist;
	LinearLayout background;
	
	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean check = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);
			check = true;
			break;

		default:
			check = super.onOptionsItemSelected(item);
			break;
		}
		return check;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_list_view);
		
		getActionBar().setTitle(R.string.Schedule_list);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		schedulelistview = (ListView) findViewById(R.id.grouplistview);
		application = (WorldcupApplication) getApplication();
		background=(LinearLayout)findViewById(R.id.bg);
		background.setBackgroundResource(R.drawable.main_bg);
		
		countlist = new ArrayList<String>();
		schedulelist = ScheduleModel.getAllScheduleDataList(Schedulescreen.this);
		mAdapter = new MyCustomAdapter(Schedulescreen.this, R.id.txtd);

		for (int i = 0; i < schedulelist.size(); i++) {
			Date local_date = Utils.getDatafromstring(schedulelist.get(i).date
					+ " " + schedulelist.get(i).time);
			Calendar cal_date = Calendar.getInstance();
			cal_date.setTime(local_date);
			// The epoch milliseconds are kept on the model alongside the reformatted strings.
			schedulelist.get(i).milliseconds = cal_date.getTimeInMillis();

			// Calendar months are zero-based, hence the +1. No field is zero-padded, so hour 17
			// and minute 5 become "17:5".
			String date = cal_date.get(Calendar.DAY_OF_MONTH) + "/"
					+ (cal_date.get(Calendar.MONTH) + 1) + "/"
					+ cal_date.get(Calendar.YEAR);
			String time = cal_date.get(Calendar.HOUR_OF_DAY) + ":"
					+ cal_date.get(Calendar.MINUTE);
			// The original date and time strings are overwritten, so the grouping loop below
			// compares these local-day strings rather than the source values.
			schedulelist.get(i).local_date = local_date;
			schedulelist.get(i).date = date;
			schedulelist.get(i).time = time;

		}


		// Only consecutive entries with equal dates share a heading. For dates A, A, B the rows
		// are heading, match 0, match 1, heading, match 2, and countlist is "-1","0","1","-1","2".
		for (int i = 0; i < schedulelist.size(); i++) {
			if (i == 0) {
				ScheduleModel item = schedulelist.get(i);
				// A heading reuses the first match of its group as its data, because the heading
				// view reads only its date.
				mAdapter.addSeparatorItem(item);
				countlist.add("-1");
			} else {
				if (!schedulelist.get(i).date.equalsIgnoreCase(schedulelist.get(i- 1).date)) {
					ScheduleModel item = schedulelist.get(i);
					mAdapter.addSeparatorItem(item);
					countlist.add("-1");
				}
			}
			countlist.add("" + i);
			mAdapter.addItem(schedulelist.get(i));
		}
		schedulelistview.setAdapter(mAdapter);

		schedulelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Heading rows hold "-1" and are ignored. Any other row's text parses back to its
				// index in schedulelist.
				if (!countlist.get(position).equalsIgnoreCase("-1")) {

					application
							.setModel(schedulelist.get(Integer.parseInt(countlist
									.get(position))));
					Intent gamedetails = new Intent(Schedulescreen.this,
							GameDetailsView.class);
					startActivity(gamedetails);
					overridePendingTransition(R.anim.slide_up, R.anim.push_up);
				}
			}
		});

	}

	/**
	 * Keeps its rows in its own mData and overrides getCount and getItem, so the ArrayAdapter's
	 * internal list is never filled.
	 */
	private class MyCustomAdapter extends ArrayAdapter<ScheduleModel> {

		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		private List<ScheduleModel> mData = new ArrayList<ScheduleModel>();
		/**
		 * Holds the row positions that are headings. getItemViewType checks this set for each
		 * position.
		 */
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private LayoutInflater mInflater;

		public MyCustomAdapter(Context context, int resource) {
			super(context, resource);
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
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
			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR
					: TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// With two view types, ListView recycles a view only into a row of the same type. That
			// keeps a recycled holder's populated fields matching the row being bound.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			int type = getItemViewType(position);
			final ScheduleModel gmdata = mData.get(position);
			// A fresh view is inflated per type, and only that type's holder fields are looked up.
			// The other type's fields stay null.
			if (convertView == null) {
				holder = new ViewHolder();
				
				switch (type) {
				case TYPE_ITEM:

					convertView = mInflater.inflate(R.layout.schedule_row, null);
					holder.txtfirstteamname = (TextView) convertView
							.findViewById(R.id.txtfirstteamname);
					holder.txtsecondteamname = (TextView) convertView
							.findViewById(R.id.txtsecondteamname);
					holder.txtgametime = (TextView) convertView
							.findViewById(R.id.txtgametime);
					holder.imgfirstteamflag = (ImageView) convertView
							.findViewById(R.id.imgfirstteamflag);
					holder.imgsecondteamflag = (ImageView) convertView
							.findViewById(R.id.imgsecondteamflag);
					holder.txtfirstteamname.setSelected(true);
					holder.txtsecondteamname.setSelected(true);

					break;

				case TYPE_SEPARATOR:

					convertView = mInflater.inflate(
							R.layout.schedule_row_heading, null);
					holder.txtgamedate = (TextView) convertView
							.findViewById(R.id.txtheading);
					break;
				}
				convertView.setTag(holder);
			} else {

				// A recycled view already carries the holder set when it was first inflated.
				holder = (ViewHolder) convertView.getTag();
			}

			switch (type) {
			case TYPE_ITEM:

				holder.txtfirstteamname.setText(gmdata.team_one + "");
				holder.txtsecondteamname.setText(gmdata.team_two + "");
				holder.txtgametime.setText(Utils.Getdisplaytime(gmdata.time)
						+ "");
				// Flag images are looked up by team name through Utils.
				int icon_id = Utils.GetFlagID(Schedulescreen.this, gmdata.team_one);
				holder.imgfirstteamflag.setImageResource(icon_id);
				int icon_id2 = Utils.GetFlagID(Schedulescreen.this,gmdata.team_two);
				holder.imgsecondteamflag.setImageResource(icon_id2);
				break;

			case TYPE_SEPARATOR:

				// The heading field is checked before use, since a holder built for a match row
				// leaves it null.
				if (holder.txtgamedate != null) {
					holder.txtgamedate.setText(""
							+ Utils.getdisplayDate(gmdata.date));
				}
				break;

			}
			return convertView;
		}

	}

	/**
	 * Caches a row's child views so findViewById runs only when a view is first inflated. Match
	 * rows fill the team, time and flag fields, and headings fill only txtgamedate.
	 */
	public static class ViewHolder {

		public TextView txtfirstteamname;
		public TextView txtgametime;
		public TextView txtsecondteamname;
		public TextView txtgamedate;
		public ImageView imgfirstteamflag;
		public ImageView imgsecondteamflag;

	}
	
}
