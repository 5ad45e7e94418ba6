/*
 * Draws the same teamcomparisonrow rows as the team comparison list, with a ViewHolder kept in
 * each row's tag, but uses one-decimal values and a different set of special positions. getView
 * takes the ComparisonModel at the given position from feeds and writes its heading and its two
 * averages as text. It then paints the two bars with the constructor's color resources and sizes
 * them by weight from the same averages. Rows 3, 5, 6 and 15 show a percent sign, row 4 shows
 * whole numbers, and every other row shows plain one-decimal values.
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

public class GroupsComparisonListAdapter extends ArrayAdapter<ComparisonModel> {
	ArrayList<ComparisonModel> feeds;
	/**
	 * Reassigned on each getView call from the new or recycled row before use, so it holds nothing
	 * between rows.
	 */
	ViewHolder holder;
	int colorcodefirstteam, colorcodesecondteam;
	Context context;

	public GroupsComparisonListAdapter(Context context, int textViewResourceId,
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
		// With zero width and a weight, the bars split their LinearLayout's free width in
		// proportion to the averages. For example, 2.5 and 7.5 give the first bar a quarter and
		// the second three quarters.
		final int barWidth = 0;
		final int barHeight = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		ComparisonModel m = feeds.get(position);
		float firstbarWeight = m.firstteamavg;
		float secondbarWeight = m.secondteamavg;
		holder.item_heading.setText(m.comparison_heading);
		// Keeps one decimal at most and drops a trailing zero, so 62.46 shows as 62.5 and 5.0 as
		// 5.
		DecimalFormat dtime = new DecimalFormat("#.#");

		// The format is chosen by list position, so the feed list must keep its order for the
		// right rows to get a percent sign or whole numbers.
		if (position == 3 || position == 5 || position == 6 || position == 15) {
			holder.firstteam_percentage.setText(String.valueOf(dtime
					.format(firstbarWeight)) + "%");
			holder.seceondteam_percentage.setText(String.valueOf(dtime
					.format(secondbarWeight)) + "%");
		} else if (position == 4) {
			// The cast truncates instead of rounding, so 4.9 shows as 4, while the bar below still
			// uses the full 4.9 as its weight.
			holder.firstteam_percentage.setText("" + (int) firstbarWeight);
			holder.seceondteam_percentage.setText("" + (int) secondbarWeight);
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
