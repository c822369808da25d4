/*
 * Serves a fixed list of prebuilt views as pager pages: each view is added to the container when
 * its position is instantiated and removed when destroyed, and the view itself is the page key,
 * compared by identity.
 */
package com.zendaro.four;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class InformationCentAdapter extends PagerAdapter {
	
	public InformationCentAdapter(List<View> mListViews) {
		this.mlist = mListViews;
	}

	private List<View> mlist;
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewGroup) container).removeView(mlist.get(position));
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	// 初始化position位置的界面

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewGroup) container).addView(mlist.get(position));
		return mlist.get(position);
	}

	// 判断是否由对象生成界面

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
}
