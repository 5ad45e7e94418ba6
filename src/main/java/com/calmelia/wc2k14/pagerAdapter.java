/*
 * PagerAdapter reporting a fixed count of 12 pages; the constructor does not keep the
 * FragmentManager it is given.
 */
package com.calmelia.wc2k14;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

public class pagerAdapter extends PagerAdapter{

	public pagerAdapter(FragmentManager fm) {
	}

	@Override
	public int getCount() {
		return 12;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return false;
	}
}
