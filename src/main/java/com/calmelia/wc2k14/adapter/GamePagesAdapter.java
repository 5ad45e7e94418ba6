/*
 * Supplies ViewPager pages, one per ScheduleModel, each showing both teams' names, flags and
 * scores plus the game's date and time. instantiateItem inflates game_pager_view, fills it from
 * the model at that position and adds it to the container. It returns the view itself as the page
 * key, which isViewFromObject compares against and destroyItem removes. Tapping a page stores that
 * page's model on the WorldcupApplication and starts GameDetailsView. No page state is saved or
 * restored.
 */
package com.calmelia.wc2k14.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelia.wc2k14.GameDetailsView;
import com.calmelia.wc2k14.R;
import com.calmelia.wc2k14.WorldcupApplication;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.ArrayList;

public class GamePagesAdapter extends PagerAdapter {

	Context context;

	ArrayList<ScheduleModel> modellist;

	WorldcupApplication application;

	private LayoutInflater mInflater;

	/**
	 * Overwritten by every instantiateItem call. Because the pager also builds neighbouring pages,
	 * this field may later hold another page's model, which is why the click listener reads the
	 * list by position instead.
	 */
	private ScheduleModel model;

	public GamePagesAdapter(Context context, ArrayList<ScheduleModel> objects) {
		super();
		this.context = context;
		this.modellist = objects;
		application = (WorldcupApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return modellist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		model = modellist.get(position);
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.game_pager_view, null);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parentrelative);

		TextView txtfirstteamname = (TextView) view
				.findViewById(R.id.txtfirstteamname);
		// A TextView runs a marquee only while it is selected, so this lets long names scroll when
		// the layout asks for marquee ellipsizing.
		txtfirstteamname.setSelected(true);

		TextView txtsecondteamname = (TextView) view
				.findViewById(R.id.txtsecondteamname);
		txtsecondteamname.setSelected(true);

		TextView txtfirstteamscore = (TextView) view
				.findViewById(R.id.txtfirstteamscore);

		TextView txtsecondteamscore = (TextView) view
				.findViewById(R.id.txtsecondteamscore);

		TextView txtgametime = (TextView) view.findViewById(R.id.txtgametime);

		ImageView firstteamflag = (ImageView) view
				.findViewById(R.id.firstteamflag);

		ImageView secondteamflag = (ImageView) view
				.findViewById(R.id.secondteamflag);


		firstteamflag.setImageResource(Utils.GetFlagID(context,
				model.team_one));

		secondteamflag.setImageResource(Utils.GetFlagID(context,
				model.team_two));

		txtfirstteamname.setText(model.team_one);
		txtsecondteamname.setText(model.team_two);
		// Date and time are joined with a space into one string before Utils turns it into the
		// displayed text.
		txtgametime.setText(" "
				+ Utils.getdisplayDateWithtime(model.date + " " + model.time));

		container.addView(view);

		// Appending an empty string hands setText a text value; an int passed directly would be
		// read as a string resource id.
		txtfirstteamscore.setText(model.team_one_score + "");

		txtsecondteamscore.setText(model.team_two_score + "");

		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured for this page rather than the shared model field, so
				// the tapped page's own game is stored.
				application.setModel(modellist.get(position));
				Intent gamedetails = new Intent(context, GameDetailsView.class);
				context.startActivity(gamedetails);
			}
		});

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast relies on the root of game_pager_view being a RelativeLayout, because
		// instantiateItem returns that root as the page object.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Null means no adapter state is kept for the pager; restoreState ignores whatever it
		// receives.
		return null;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

}
