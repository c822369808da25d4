/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding and removing them by position
 * and using each view itself as its page key.
 */
package com.zendaro.four;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SeachRsultviewpage extends PagerAdapter {

	private List<View> mlist;

	public SeachRsultviewpage(List<View> mlist) {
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
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view as the key.
		return arg0 == arg1;
	}

}
