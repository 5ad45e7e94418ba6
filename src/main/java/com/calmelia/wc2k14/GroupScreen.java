/*
 * Shows the group tables: eight groups, A to H, each as a heading row followed by its team rows of
 * played, won, lost, drawn, goals for and against, and points. onCreate compares the current time
 * with a fixed tournament start time. From that time on, getPoints first fetches standings,
 * renames some teams and writes each entry to the store, then builds the list; before it, the list
 * is built straight from stored data. init_listview gathers each group's teams from
 * GroupModel.getGroupList, and MyCustomAdapter mixes heading and team rows using two view types
 * and a set of heading positions.
 */
package com.calmelia.wc2k14;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmelia.wc2k14.model.GroupModel;
import com.calmelia.wc2k14.model.Response;
import com.calmelia.wc2k14.service.WorlcupFactory;
import com.calmelia.wc2k14.service.WorldcupService;
import com.calmelia.wc2k14.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class GroupScreen extends Activity {
	ListView grouplistview;
	/**
	 * Collects the teams of all groups in display order; init_listview appends to it and runs once
	 * on each path through onCreate.
	 */
	List<GroupModel> grouplist = new ArrayList<GroupModel>();
	/**
	 * The order of this array sets the order of the groups in the list.
	 */
	String[] Groups = { "A", "B", "C", "D", "E", "F", "G", "H" };
	ProgressBar progress;
	private Calendar kickoff_time,current_time;
	MyCustomAdapter mAdapter;

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupsview);
		getActionBar().setTitle(R.string.group_heading);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		grouplistview = (ListView) findViewById(R.id.grouplistview);
		progress = (ProgressBar) findViewById(R.id.progressBargroup);
		
		
		kickoff_time=Calendar.getInstance();
		kickoff_time.setTime(Utils.getDatafromstring("06/12/2014 20:00"));
		current_time = Calendar.getInstance();

		// At or after the start time the fetch runs and calls init_listview itself when it
		// finishes; before it, the list is built at once from stored points.
		if (current_time.equals(kickoff_time)
				|| current_time.after(kickoff_time)) {
			new getPoints().execute();
		} else {
			init_listview();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the action bar carries only the up button
		// handled below.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	private void init_listview() {
		// Each group's rows are appended after the previous group's, so grouplist holds the groups
		// in the same order as Groups.
		for (int i = 0; i < Groups.length; i++) {
			List<GroupModel> grouplistsorted = GroupModel.getGroupList(
					GroupScreen.this, Groups[i]);
			for (int j = 0; j < grouplistsorted.size(); j++) {
				grouplist.add(grouplistsorted.get(j));
			}

		}
		 
		// The adapter keeps its own mData and overrides getCount, getItem and getView, so
		// ArrayAdapter's internal list and the resource id passed here are not used for rows.
		mAdapter = new MyCustomAdapter(this,R.id.txtd);	         
	 	    // A heading goes before index 0 and before every multiple of 4, which relies on each
	 	    // group having exactly four teams. With 32 teams, headings land before indices 0, 4
	 	    // and so on up to 28, giving 8 headings and 40 rows.
	 	    for (int i = 0; i < grouplist.size(); i++) {
	 	    	if(i==0)
	 	    	{
	 	    		// The heading model carries only the group letter, which getView prints.
	 	    		GroupModel model=new GroupModel();
	 	    		model.group=grouplist.get(i).group;
	 	    		mAdapter.addSeparatorItem(model);
	 	    	}
	 	    	else if(i%4==0)
	 	    	{
	 	    		GroupModel model=new GroupModel();
	 	    		model.group=grouplist.get(i).group;
	 	    		mAdapter.addSeparatorItem(model);
	 	    	}
	 	 		mAdapter.addItem(grouplist.get(i));
	 	    	
	 	    	
	 			
	 		}
	 	    
	 	    grouplistview.setAdapter(mAdapter);
	}

	/**
	 * Holds heading and team rows in one list and tells them apart by position, so ListView
	 * recycles views only between rows of the same type.
	 */
	private class MyCustomAdapter extends ArrayAdapter<GroupModel>  {
	     	     
	        private static final int TYPE_ITEM = 0;
	        private static final int TYPE_SEPARATOR = 1;
	        private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
	 
	        private List<GroupModel> mData = new ArrayList<GroupModel>();
	        /**
	         * Positions in mData that are headings.
	         */
	        private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	 
	        private LayoutInflater mInflater;
	        
	        public MyCustomAdapter(Context context, int txtviewresourceId) {
				super(context, txtviewresourceId);

				mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
	 
	        public void addItem(final GroupModel item) {
	            mData.add(item);
	            notifyDataSetChanged();
	        }
	 
	        public void addSeparatorItem(final GroupModel item) {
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
	            // Two view types, so a recycled convertView always comes from a row of the same
	            // type and its tagged holder has the right fields.
	            return TYPE_MAX_COUNT;
	        }	 
	        @Override
	        public int getCount() {
	            return mData.size();
	        }
	 
	        
			@Override
	        public GroupModel getItem(int position) {
	            return mData.get(position);
	        }
	 
	        @Override
	        public long getItemId(int position) {
	            return position;
	        }
	 
	        @Override
	        public View getView(int position, View convertView,ViewGroup parent) {
	        	        	ViewHolder holder = null;
	            int rowType = getItemViewType(position);
	            final GroupModel item = mData.get(position);
	            
	            
	            // A new holder fills only the fields for its row type; heading holders leave the
	            // team fields null and team holders leave txtsectiontitle null.
	            if (convertView == null) {
	            	holder = new ViewHolder();
	                switch (rowType) {
	                    case TYPE_ITEM:
	                        convertView = mInflater.inflate(R.layout.group_row, null);
	                        holder.txtteamname = (TextView) convertView.findViewById(R.id.txtteamname);	
	            			holder.txtmatchplayed=(TextView) convertView.findViewById(R.id.txtmp);
	            			holder.txtmatchwin=(TextView) convertView.findViewById(R.id.txtw);
	            			holder.txtmatchloss=(TextView) convertView.findViewById(R.id.txtl);
	            			holder.txtmatchdraw=(TextView) convertView.findViewById(R.id.txtd);
	            			holder.txtgf=(TextView) convertView.findViewById(R.id.txtgf);
	            			holder.txtga=(TextView) convertView.findViewById(R.id.txtga);           			
	            			holder.txtpoints=(TextView) convertView.findViewById(R.id.txtpts);
	            			holder.imgteamflag=(ImageView) convertView.findViewById(R.id.imggroupflag);
	                       
	                        break;
	                    case TYPE_SEPARATOR:
	                        convertView = mInflater.inflate(R.layout.group_row_title, null);
	                        holder.txtsectiontitle=(TextView) convertView.findViewById(R.id.txtheading);
	                       
	                        break;
	                }
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }
	            switch (rowType) {
	            case TYPE_ITEM:
	            	holder.txtteamname.setText(item.team_name);
					holder.txtmatchplayed.setText(""+item.match_played);
					holder.txtmatchwin.setText(""+item.match_win);
					holder.txtmatchloss.setText(""+item.match_lost);
					holder.txtmatchdraw.setText(""+item.match_draw);
					holder.txtgf.setText(""+item.gf);
					holder.txtga.setText(""+item.ga);
					holder.txtpoints.setText(""+item.total_points);
					// The flag is looked up by team name, so the renamed spellings from getPoints
					// apply here too.
					int icon_id = Utils.GetFlagID(GroupScreen.this, item.team_name);				
					holder.imgteamflag.setImageResource(icon_id);
				
	            	break;
	            case TYPE_SEPARATOR:
	            	 if (holder.txtsectiontitle != null) {
	            		 // Prints, for example, "GROUP A" for a heading whose group is "A".
	            		 holder.txtsectiontitle.setText("GROUP " + item.group);
	            	 }
	            	 
	            	 break;
	            }
	           	       
	 
	            return convertView;
	        }
	    }

	/**
	 * Caches one row's child views in the row's tag so getView does not search for them again on
	 * reuse.
	 */
	public static class ViewHolder {
		public TextView txtteamname;
		public TextView txtmatchplayed;
		public TextView txtmatchwin;
		public TextView txtmatchloss;
		public TextView txtmatchdraw;
		public TextView txtgf;
		public TextView txtga;
		public TextView txtpoints;
		public TextView txtsectiontitle;
		public ImageView imgteamflag;
	}
	
	/**
	 * Fetches current standings off the main thread, saves each team's entry, then builds the list
	 * from the store.
	 */
	public class getPoints extends
			AsyncTask<String, Void, Response<ArrayList<GroupModel>>> {

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);

		}

		@Override
		protected Response<ArrayList<GroupModel>> doInBackground(
				String... params) {
			// If one of the caught exceptions occurs, this empty Response is returned and
			// onPostExecute takes its null-result branch.
			Response<ArrayList<GroupModel>> response = new Response<ArrayList<GroupModel>>();

			WorldcupService serviceImpl = null;

			serviceImpl = WorlcupFactory.getworldcupsService(GroupScreen.this);

			try {

				response = serviceImpl.getPoints();

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(
				Response<ArrayList<GroupModel>> response) {

			// On a null result the user gets a network toast, but the list is still built from
			// whatever points are already stored.
			ArrayList<GroupModel> resultModellist = response.getResult();
			if (resultModellist != null) {

				// Three names from the feed are replaced with other spellings before each entry is
				// written; all other names are written as received.
				for (int i = 0; i < resultModellist.size(); i++) {
					if (resultModellist.get(i).team_name
							.equalsIgnoreCase("United States")) {
						resultModellist.get(i).team_name = "USA";
					} else if (resultModellist.get(i).team_name
							.equalsIgnoreCase("Cote d'Ivoire")) {
						resultModellist.get(i).team_name = "Côte d'Ivoire";
					} else if (resultModellist.get(i).team_name
							.equalsIgnoreCase("South Korea")) {
						resultModellist.get(i).team_name = "Korea Republic";
					}

					GroupModel.updatepoints(GroupScreen.this,
							resultModellist.get(i));
				}

			} else {
				Toast.makeText(GroupScreen.this,
						"Please check network connection.", Toast.LENGTH_SHORT)
						.show();
			}
			progress.setVisibility(View.GONE);
			// Runs after the updates above, so the list reads the freshly written points.
			init_listview();
		}
	}
}
