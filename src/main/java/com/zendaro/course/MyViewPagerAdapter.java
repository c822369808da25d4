/*
 * Serves a fixed list of prebuilt views as pager pages. Each page's key is the view itself, so the
 * identity check in isViewFromObject matches the value that instantiateItem returns.
 */
package com.zendaro.course;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
	private List<View> mlist;

	public MyViewPagerAdapter(List<View> mlist) {
		super();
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

		return arg0 == arg1;
	}

}
