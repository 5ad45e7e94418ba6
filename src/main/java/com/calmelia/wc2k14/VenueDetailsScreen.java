/*
 * Shows venue details as swipeable pages, one VenueFragment per venue, opening at the page index
 * passed as POSITION. onCreate loads the venue list before creating the adapter, which reads it
 * for each page's stadium, venue, description and image. Back and the home button both close the
 * screen with the same slide-down transition.
 */
package com.calmelia.wc2k14;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.calmelia.wc2k14.fragments.VenueFragment;
import com.calmelia.wc2k14.model.ScheduleModel;
import com.calmelia.wc2k14.model.VenueDetailsModel;
import com.calmelia.wc2k14.utils.Utils;

import java.util.List;

public class VenueDetailsScreen extends FragmentActivity{
	/**
	 * Page count is fixed at 12, so venuedetailsList must hold at least 12 entries, because
	 * getItem and getPageTitle index it by position.
	 */
	private static final int NUM_PAGES = 12;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	List<VenueDetailsModel> venuedetailsList ;
	/**
	 * Holds the matches for the venue of the page built last; the pager also builds neighbouring
	 * pages, so it need not match the visible page.
	 */
	List<ScheduleModel> venueMatchList;

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_down, R.anim.push_down);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch(item.getItemId()){

		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_down, R.anim.push_down);
			retVal=true;
			break;

		default:
			retVal= super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_details_base_screen);
		getActionBar().setTitle(R.string.Venues);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		mPager = (ViewPager) findViewById(R.id.pager);
		venuedetailsList=VenueDetailsModel.getAllVenueDataList(this);
		int pos=getIntent().getExtras().getInt("POSITION");
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		// Called after setAdapter so the pager has pages to select; e.g. grid position 5 opens
		// page 5.
		mPager.setCurrentItem(pos);

		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				invalidateOptionsMenu();
			}
		});

	}

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);  
		}

		@Override
		public Fragment getItem(int position) {
			String stadium_name=venuedetailsList.get(position).stadium;
			String stadium_venue=venuedetailsList.get(position).venue;
			String stadium_description=venuedetailsList.get(position).description;

			venueMatchList=ScheduleModel.getVenueMatchDetails(VenueDetailsScreen.this,stadium_venue);

			// Image resource looked up by stadium name, as VenueGridView does for its grid.
			int stadium_resId = Utils.GetStadiumID(VenueDetailsScreen.this,stadium_name);

			return new VenueFragment().create(position,stadium_name,stadium_description,stadium_resId,stadium_venue);
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return venuedetailsList.get(position).stadium;
		}
	}
}
