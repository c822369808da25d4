/*
 * Feeds a fixed list of prebuilt views to a ViewPager: instantiating a position adds that list
 * entry to the container and returns it, destroying removes it again, and since the view itself is
 * the page key, isViewFromObject compares by identity.
 */
package com.zendaro.four;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MeasurementCentAdapter extends PagerAdapter {
	private List<View> mlist;

	public MeasurementCentAdapter(List<View> mlist) {
		this.mlist = mlist;
	}

	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(mlist.get(position));
		return mlist.get(position);

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView(mlist.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
