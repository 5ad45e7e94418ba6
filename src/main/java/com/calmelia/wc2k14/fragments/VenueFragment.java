/*
 * Shows one stadium: its image, a venue header that toggles a description panel, and a list of the
 * matches played there, grouped under date headings. create packs the stadium values into
 * arguments, and onCreate copies them into fields. onCreateView builds the views, rewrites each
 * match's date and time strings in place, and fills the private MyCustomAdapter: a heading row
 * goes before the first match of each day, followed by the match rows. The adapter keeps heading
 * positions in a sorted set and reports two view types, so ListView recycles heading rows and
 * match rows separately.
 */
package com.calmelia.wc2k14.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmelia.wc2k14.ImageResolutionFix;
import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class VenueFragment extends Fragment {

	public static final String ARG_STADIUM = "stadium";
	public static final String ARG_DESCRIPTION = "description";
	public static final String ARG_VENUE = "venue";
	public static final String ARG_RESID = "id";

	private int mResId;
	private String mDescription;
	private String mVenue;

	/**
	 * Returns a new instance of this fragment for the given stadium.
	 */
	public VenueFragment create(int pageNumber,String stadium_name,String stadium_description,int stadium_resID,String stadium_venue) {
		// Builds a new instance instead of configuring this one; values placed in setArguments are
		// restored by the framework when it re-creates the fragment.
		VenueFragment fragment = new VenueFragment();
		Bundle args = new Bundle();
		args.putString(ARG_STADIUM, stadium_name);
		args.putString(ARG_DESCRIPTION, stadium_description);
		args.putString(ARG_VENUE,stadium_venue);
		args.putInt(ARG_RESID, stadium_resID);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * An empty public constructor lets the framework re-create the fragment, after which its state
	 * comes back from the arguments bundle.
	 */
	public VenueFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set through create; without them getArguments returns null and these
		// reads throw.
		mResId = getArguments().getInt(ARG_RESID);
		mDescription=getArguments().getString(ARG_DESCRIPTION);
		mVenue=getArguments().getString(ARG_VENUE);



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.venues_details_screen, container, false);

		final TextView venue=(TextView)rootView.findViewById(R.id.stadium_venue);
		final ScrollView scview=(ScrollView)rootView.findViewById(R.id.desc_scroll);
		final TextView desc=(TextView)rootView.findViewById(R.id.stadium_description);
		final ImageView img=(ImageView)rootView.findViewById(R.id.stadium_image);
		final ListView matchesList=(ListView)rootView.findViewById(R.id.matches_list);


		venue.setText(mVenue);
		venue.setTypeface(Utils.getfontbold(getActivity()));
		// Toggle: while the description is hidden, a click shows it with the up arrow and hides
		// the match list; otherwise the list and the down arrow come back. The description text
		// and font are set again on every expand.
		venue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(scview.getVisibility()==View.GONE)
				{
					venue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_arrow_up_icon, 0);
					scview.setVisibility(View.VISIBLE);
					matchesList.setVisibility(View.GONE);
					desc.setText(mDescription);
					desc.setTypeface(Utils.getfontbold(getActivity()));
				}
				else
				{
					venue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_arrow_icon, 0);
					scview.setVisibility(View.GONE);
					matchesList.setVisibility(View.VISIBLE);
				}
			}
		});


		// The bitmap is decoded through ImageResolutionFix.decodebitmapbg with the arguments 100,
		// 100, not set with setImageResource.
		img.setImageBitmap(ImageResolutionFix.decodebitmapbg(getResources(), mResId, 100, 100));

		List<ScheduleModel> venueMatchList=ScheduleModel.getVenueMatchDetails(getActivity(), mVenue);

		MyCustomAdapter mAdapter=new MyCustomAdapter(getActivity(),R.id.txtd);
		ArrayList<String> countlist=new ArrayList<String>();

		// Overwrites each model's date and time strings with values read from a Calendar in the
		// device's default time zone, so the grouping below compares these local day strings
		// rather than the source strings.
		for(int i=0;i<venueMatchList.size();i++)
		{
			String date ="";
			String time="";
			Date local_date=Utils.getDatafromstring(venueMatchList.get(i).date+" "+venueMatchList.get(i).time);


			Calendar cal_date=Calendar.getInstance();

			cal_date.setTime(local_date);


			// Calendar.MONTH is zero-based, so MONTH 5 prints as 6. Only the minute is zero-padded,
			// so an hour of 16 with minute 0 prints as "16:00".
			date=cal_date.get(Calendar.DAY_OF_MONTH)+"/"+(cal_date.get(Calendar.MONTH)+1)+"/"+cal_date.get(Calendar.YEAR);
			time=cal_date.get(Calendar.HOUR_OF_DAY)+":"+String.format("%02d", cal_date.get(Calendar.MINUTE));
			venueMatchList.get(i).date=date;
			venueMatchList.get(i).time=time;



		}


		// A heading goes in whenever the local date differs from the previous match's, so each day
		// gets a single heading only if the list is already ordered by time; e.g. three matches
		// where the first two share a day give heading, match, match, heading, match, with
		// headings at positions 0 and 3.
		for(int i=0;i<venueMatchList.size();i++)
		{


			if(i==0)
			{
				// The heading reuses the match's own model, so it can show that match's date.
				ScheduleModel model=venueMatchList.get(i);
				mAdapter.addSeparatorItem(model);
				countlist.add("-1");
			}
			else if(!venueMatchList.get(i).date.equalsIgnoreCase(venueMatchList.get(i-1).date))
			{

				ScheduleModel model=venueMatchList.get(i);
				mAdapter.addSeparatorItem(model);
				countlist.add("-1");

			}

			countlist.add(""+i);

			
			// Each match is added after its heading, if any, so adapter positions follow the order
			// of insertion.
			mAdapter.addItem(venueMatchList.get(i));
		}
		
		
		
		matchesList.setAdapter(mAdapter);

		return rootView;
	}

	/**
	 * Keeps its own list instead of ArrayAdapter's storage: getCount and getItem read mData, so
	 * rows must be added through addItem and addSeparatorItem to appear.
	 */
	private class MyCustomAdapter extends ArrayAdapter<ScheduleModel> {

		private List<ScheduleModel> mData = new ArrayList<ScheduleModel>();
		/**
		 * Adapter positions of heading rows; addSeparatorItem records the index its item has just
		 * taken in mData.
		 */
		private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
		private LayoutInflater mInflater;

		private final static int TYPE_ITEM = 0;
		private final static int TYPE_SEPARATOR = 1;
		/**
		 * getViewTypeCount must cover every value getItemViewType returns, here 0 and 1, so the
		 * count is 2.
		 */
		private final static int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

		public MyCustomAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			mInflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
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

			// ListView hands back only a convertView of the same view type, so a recycled holder
			// matches the row layout that the switch below expects.
			int type = getItemViewType(position);

			ScheduleModel model=mData.get(position);
			ViewHolder holder;
			
			if (convertView == null) {
				holder=new ViewHolder();

				switch (type) {
				case TYPE_ITEM:
					convertView = mInflater.inflate(R.layout.schedule_row, null);
					
					
					holder.txtfirstteamname=(TextView)convertView.findViewById(R.id.txtfirstteamname);
					holder.txtsecondteamname=(TextView)convertView.findViewById(R.id.txtsecondteamname);
					holder.txtgametime=(TextView)convertView.findViewById(R.id.txtgametime);
					
					holder.imgfirstteamflag=(ImageView)convertView.findViewById(R.id.imgfirstteamflag);
					holder.imgsecondteamflag=(ImageView)convertView.findViewById(R.id.imgsecondteamflag);
					
					break;

				case TYPE_SEPARATOR:
					convertView = mInflater.inflate(
							R.layout.schedule_row_heading, null);
					
					
					// Heading holders fill only txtgamedate; their team fields stay null.
					holder.txtgamedate=(TextView)convertView.findViewById(R.id.txtheading);
					
					
					break;
				}
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				
			}

			switch (type) {

			case TYPE_ITEM:
				
				holder.txtfirstteamname.setText(""+model.team_one);
				holder.txtsecondteamname.setText(""+model.team_two);
				holder.txtgametime.setText(""+model.time);

				// Flag resources are looked up by team name on every bind, including for recycled
				// rows.
				int icon_id=Utils.GetFlagID(getActivity(), model.team_one);
				holder.imgfirstteamflag.setImageResource(icon_id);

				int icon_id2=Utils.GetFlagID(getActivity(), model.team_two);
				holder.imgsecondteamflag.setImageResource(icon_id2);
				
				break;

			case TYPE_SEPARATOR:
				
				if(holder.txtgamedate!=null)
				{
					// Shows the rewritten day string of the match that this heading comes before.
					holder.txtgamedate.setText(""+model.date);
				}
				

				break;
			}

			return convertView;
		}

	}

	/**
	 * Caches a row's child views through setTag; which fields are set depends on whether the row
	 * is a match or a heading.
	 */
	public static class ViewHolder {

		public TextView txtfirstteamname,txtsecondteamname,txtgametime,txtgamedate;
		public ImageView imgfirstteamflag,imgsecondteamflag;

	}
}
