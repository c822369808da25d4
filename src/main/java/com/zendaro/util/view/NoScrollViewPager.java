/*
 * ViewPager that ignores swipes. Both touch hooks return false, so the pager neither intercepts
 * nor consumes touches, and its children still get them. Pages change only from code, for example
 * through goNext and goPre, which move the current item by one.
 */
package com.zendaro.util.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendaro.game.GameTopicBean;

import java.util.ArrayList;
import java.util.List;

public class NoScrollViewPager extends ViewPager {

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	public void setViews(ArrayList<View> views,
			List<GameTopicBean> mGameTopicList) {
	}

	public void goNext() {
		setCurrentItem(getCurrentItem() + 1);
	}

	public void goPre() {
		setCurrentItem(getCurrentItem() - 1);
	}
	

}
