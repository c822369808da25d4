/*
 * Pages a fixed list of prebuilt views in a ViewPager: each page's key object is the view itself,
 * so instantiateItem adds the view at that position to the container and returns it,
 * isViewFromObject compares by identity, and destroyItem detaches it again.
 */
package com.zendaro.four;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ClassCentAdapter extends PagerAdapter {
	private List<View> mlist;

	public ClassCentAdapter(List<View> mlist) {
		super();
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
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

}
