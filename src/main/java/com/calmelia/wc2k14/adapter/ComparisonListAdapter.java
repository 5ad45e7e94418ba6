/*
 * Renders each ComparisonModel as one teamcomparisonrow row: a heading, the two teams' values as
 * text, and two colored bars whose widths follow those values. The list given to the constructor
 * goes both to ArrayAdapter and into feeds, and getView reads feeds by position. The two color
 * resource ids paint the first and second bar of every row. getView reuses a recycled row through
 * the ViewHolder stored in its tag, so findViewById runs only when a row is first inflated.
 */
package com.calmelia.wc2k14.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.model.ComparisonModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ComparisonListAdapter extends ArrayAdapter<ComparisonModel> {

	ArrayList<ComparisonModel> feeds;
	/**
	 * A scratch slot that each getView call reassigns from the new or recycled row before using
	 * it, so it carries nothing from one row to the next.
	 */
	ViewHolder holder;
	int colorcodefirstteam, colorcodesecondteam;
	Context context;

	public ComparisonListAdapter(Context context, int textViewResourceId,
			ArrayList<ComparisonModel> objects, int colorcodefirstteam,
			int colorcodesecondteam) {
		super(context, textViewResourceId, objects);
		this.feeds = objects;
		this.context = context;
		this.colorcodefirstteam = colorcodefirstteam;
		this.colorcodesecondteam = colorcodesecondteam;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.teamcomparisonrow, null);
			holder = new ViewHolder();
			holder.item_heading = (TextView) v.findViewById(R.id.txtheading);
			holder.firstteam_percentage = (TextView) v
					.findViewById(R.id.txtfirstteamper);
			holder.seceondteam_percentage = (TextView) v
					.findViewById(R.id.txtsecondteamper);
			holder.firstteamgraph = (TextView) v
					.findViewById(R.id.txtfirstteamgraph);
			holder.secondteamgraph = (TextView) v
					.findViewById(R.id.txtsecondteamgraph);
			holder.txtbroder = (TextView) v.findViewById(R.id.txtborder);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// A zero width plus a weight makes LinearLayout share its free width between the bars in
		// proportion to their weights. For example, averages 3 and 1 give the first bar three
		// quarters and the second one quarter.
		final int barWidth = 0;
		final int barHeight = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		ComparisonModel m = feeds.get(position);
		float firstbarWeight = m.firstteamavg;
		float secondbarWeight = m.secondteamavg;
		holder.item_heading.setText(m.comparison_heading);
		// Keeps at most two decimals and drops trailing zeros, so 45.678 shows as 45.68 and 2.0 as
		// 2.
		DecimalFormat dtime = new DecimalFormat("#.##");

		// Only rows 2 and 9 get a percent sign. The test is by list position, so reordering the
		// feed list moves the sign to other rows.
		if (position == 2 || position == 9) {
			holder.firstteam_percentage.setText(String.valueOf(dtime
					.format(firstbarWeight)) + "%");
			holder.seceondteam_percentage.setText(String.valueOf(dtime
					.format(secondbarWeight)) + "%");
		} else {
			holder.firstteam_percentage.setText(String.valueOf(dtime
					.format(firstbarWeight)));
			holder.seceondteam_percentage.setText(String.valueOf(dtime
					.format(secondbarWeight)));
		}

		holder.firstteamgraph.setBackgroundResource(colorcodefirstteam);
		holder.secondteamgraph.setBackgroundResource(colorcodesecondteam);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				barWidth, barHeight, firstbarWeight);
		holder.firstteamgraph.setLayoutParams(params);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				barWidth, barHeight, secondbarWeight);

		holder.secondteamgraph.setLayoutParams(params2);

		return v;

	}

	static class ViewHolder {

		TextView firstteamgraph, secondteamgraph, firstteam_percentage,
				seceondteam_percentage, item_heading, txtbroder;

	}

}
