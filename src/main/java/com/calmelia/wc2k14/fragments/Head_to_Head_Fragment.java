/*
 * Lists the past meetings between two teams. onCreateView reads both names from the fragment
 * arguments, loads the matches through Head2HeadStatsModel.geth2hstatsofteam, and adds each match
 * to MyCustomAdapter twice: first as a date heading row, then as a score row. The adapter keeps
 * the positions of the heading rows in a sorted set and inflates a different layout for each of
 * the two row types. It reuses a ViewHolder stored in each row's tag. Score rows show both flags,
 * both scores and two coloured bars whose widths follow the goals, and an empty result hides the
 * list and shows a message instead.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelia.wc2k14.GameDetailsView;
import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.model.Head2HeadStatsModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class Head_to_Head_Fragment extends Fragment
{
	ListView listview;
	String firstteamname,secondteamname;
	List<Head2HeadStatsModel> h2h_teamstats= new ArrayList<Head2HeadStatsModel>();
	private MyCustomAdapter mAdapter;
	int colorcodefirstteam;
	int colorcodesecondteam;
	TextView txtnodata,txtheading;
	LinearLayout parentview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.h2hlist, container, false);
		
		parentview=(LinearLayout) rootView.findViewById(R.id.parent);
			
		listview=(ListView) rootView.findViewById(R.id.comparisonlist);
		txtheading=(TextView) rootView.findViewById(R.id.textView1);
		txtnodata=(TextView) rootView.findViewById(R.id.textView);
		txtheading.setText(getActivity().getResources().getString(R.string.h2h_heading));
		Bundle bundle=getArguments();
		firstteamname=bundle.getString("firstteamname");
		secondteamname=bundle.getString("secondteamname");
		
		// These fragment-level colours are overwritten inside getView for each score row, using
		// the teams of that row.
		colorcodefirstteam=Utils.GetFlagcolorID(getActivity(), firstteamname);
		colorcodesecondteam=Utils.GetFlagcolorID(getActivity(), secondteamname);
		
		// The adapter starts empty and is filled through addSeparatorItem and addItem below. The
		// resource id passed here is not used by the overridden getView.
		mAdapter = new MyCustomAdapter(getActivity(),R.id.txtd);
		h2h_teamstats=Head2HeadStatsModel.geth2hstatsofteam(getActivity(), firstteamname, secondteamname);
		
		
		if(h2h_teamstats.size()>0)
		{
			// each match gets a date heading row followed by its score row
			for (int i = 0; i <h2h_teamstats.size(); i++) 
			{
				// The same model backs both rows of a match. For example, three matches give six
				// rows, with headings at positions 0, 2 and 4 and scores at 1, 3 and 5.
				mAdapter.addSeparatorItem(h2h_teamstats.get(i));
				
				mAdapter.addItem(h2h_teamstats.get(i));
			}
			listview.setAdapter(mAdapter);
		}
		else
		{
			listview.setVisibility(View.GONE);
			txtheading.setVisibility(View.GONE);
			txtheading.setVisibility(View.VISIBLE);
			txtnodata.setVisibility(View.VISIBLE);
			txtnodata.setText(getActivity().getResources().getString(R.string.no_h2h));
		}
		/*screenshot method from utils*/
		try
		{
			// The cast requires a GameDetailsView host. Only NullPointerException is caught here,
			// so other exceptions from the cast or the capture still propagate.
			Utils.screenShotMethod(((GameDetailsView)getActivity()).parentView);
		}
		catch(NullPointerException e)
		{
			
		}
		return rootView;
		
	
		
	}
	
	/**
	 * Holds the views found once when a row is inflated, so recycled rows skip findViewById. Score
	 * rows fill every field except txtgamedate, while heading rows fill only txtgamedate.
	 */
	public static class ViewHolder 
	{
		
		public ImageView imgfirstteamflag,imgsecondteamflag;
		public TextView txtgamedate,txtgametime,txtfirstteamname,txtscore,txtconceeded,txtsecondteamname;
		public TextView firstteamgraph,secondteamgraph,txtbroder;
	}
	
	private class MyCustomAdapter extends ArrayAdapter<Head2HeadStatsModel> 
    {
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;
		private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
 
		private List<Head2HeadStatsModel> mData ;
		/**
		 * Holds the list positions that render as date headings. Every position not in this set is
		 * a score row.
		 */
		private TreeSet<Integer> mSeparatorsSet ;
 
		private LayoutInflater mInflater;
		public MyCustomAdapter(Context context, int textViewResourceId) 
        {
           super(context, textViewResourceId);
           mData = new ArrayList<Head2HeadStatsModel>();
           mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           mSeparatorsSet = new TreeSet<Integer>();
        }
 
        public void addItem(final Head2HeadStatsModel item) 
        {
             mData.add(item);
             notifyDataSetChanged();
        }
 
        public void addSeparatorItem(final Head2HeadStatsModel item) 
        {
             mData.add(item);
             // The index recorded is that of the entry just appended, which keeps the set in step
             // with mData.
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
                 // Reporting two types makes ListView hand back only recycled rows of the same
                 // type. Because of this, the holder found in a row's tag always matches the
                 // layout it was inflated from.
                 return TYPE_MAX_COUNT;
        }
 
        @Override
        public int getCount() {
                 return mData.size();
        }
 
        @Override
        public Head2HeadStatsModel getItem(int position) {
                 return mData.get(position);
        }
 
        @Override
        public long getItemId(int position) {
                 return position;
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	ViewHolder holder = null;
        	// The type is read before the recycling check because it decides which layout to
        	// inflate and which fields to bind.
        	int type = getItemViewType(position);
        	
        	Head2HeadStatsModel model=mData.get(position);
			if (convertView == null) 
			{
				
				holder = new ViewHolder();
				switch (type)
				{
					case TYPE_ITEM:
						convertView = mInflater.inflate(R.layout.h2h_row,null);
						holder.txtgametime=(TextView) convertView.findViewById(R.id.txtgametime);
						holder.txtscore=(TextView) convertView.findViewById(R.id.txtfirstscore);
						holder.txtconceeded=(TextView) convertView.findViewById(R.id.txtsecondscore);
						holder.imgfirstteamflag=(ImageView) convertView.findViewById(R.id.imgfirstteamflag);
						holder.imgsecondteamflag=(ImageView) convertView.findViewById(R.id.imgsecondteamflag);
						holder.firstteamgraph=(TextView) convertView.findViewById(R.id.txtfirstteamgraph);
						holder.secondteamgraph=(TextView) convertView.findViewById(R.id.txtsecondteamgraph);
						holder.txtbroder=(TextView) convertView.findViewById(R.id.txtborder);
						break;
	
					case TYPE_SEPARATOR:
							convertView = mInflater.inflate(R.layout.h2h_row_heading,null);
							holder.txtgamedate = (TextView) convertView.findViewById(R.id.txtheading);
					break;
		        }
				convertView.setTag(holder);
			}
			else
			{
				// A recycled row already carries the holder set when it was first inflated, so no
				// lookups are repeated.
				holder = (ViewHolder) convertView.getTag();
			}
			// score bars share the row width in proportion to the goals
			int height=LinearLayout.LayoutParams.MATCH_PARENT;
			int width=0;
			float weight_teamone=model.goal_scored;
			float weight_teamtwo=model.goal_conceeded;
				switch (type) 
				{
					
					case TYPE_ITEM:
						holder.txtscore.setText(model.goal_scored+"");
						holder.txtconceeded.setText(model.goal_conceeded+"");
						
						int resourceid=Utils.GetFlagID(getActivity(), model.team);
						holder.imgfirstteamflag .setImageResource(resourceid);
						
						int resourceid1=Utils.GetFlagID(getActivity(), model.team_opponent);
						holder.imgsecondteamflag .setImageResource(resourceid1);
						
						// Colours come from the teams stored on this match, so the bars follow
						// each row's teams rather than the order of the arguments.
						colorcodefirstteam=Utils.GetFlagcolorID(getActivity(), model.team);
						colorcodesecondteam=Utils.GetFlagcolorID(getActivity(), model.team_opponent);
						holder.firstteamgraph.setBackgroundResource(colorcodefirstteam);
						holder.secondteamgraph.setBackgroundResource(colorcodesecondteam);
						
						
						// New LayoutParams are set on every bind, so a recycled row never keeps
						// the weights of the match it showed before.
						holder.firstteamgraph.setLayoutParams(new LinearLayout.LayoutParams(width,height,weight_teamone));
						holder.secondteamgraph.setLayoutParams(new LinearLayout.LayoutParams(width,height,weight_teamtwo));
						break;
						
                    case TYPE_SEPARATOR:
                    	// This null check guards against a holder whose date field was never set.
                    	if (holder.txtgamedate != null)
                    		holder.txtgamedate.setText(""+model.date);
                    break;
				}
			return convertView;
        
            
       
        }
    }
}
