/*
 * Serves a fixed list of prebuilt pages to a ViewPager. instantiateItem attaches the page at a
 * position to the container and returns that page as its key. isViewFromObject compares by
 * identity against that key, and destroyItem detaches the same page.
 */
package com.zendaro.four;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @ClassName: SearchRsultAdapter
 * @Description: 搜索结果 的ViewPagerAdapter
 */
public class SearchRsultAdapter extends PagerAdapter {

	/**
	 * Held by reference, so the page count follows the list's size.
	 */
	private List<View> mlist;

	public SearchRsultAdapter(List<View> list) {
		mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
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
