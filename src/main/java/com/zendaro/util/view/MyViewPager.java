package com.zendaro.util.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zendaro.test.model.DS_Exam_detail_ques;

import java.util.List;

/**
 * Question pager of the exam screens: an ordinary, swipeable ViewPager that the screens can also
 * turn with goNext and goPre (for example after a question is answered). NoScrollViewPager is the
 * variant the user cannot swipe.
 */
public class MyViewPager extends ViewPager {
	private List<View> views;
	private List<DS_Exam_detail_ques> quesList;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the page views and the question each page shows. The caller still sets its own
	 * adapter afterwards; the pages are not added here.
	 */
	public void setViews(List<View> views, List<DS_Exam_detail_ques> quesList) {
		this.views = views;
		this.quesList = quesList;
	}

	/**
	 * setCurrentItem animates the page change; past the last page it does nothing.
	 */
	public void goNext() {
		setCurrentItem(getCurrentItem() + 1);
	}

	/**
	 * Before the first page it does nothing.
	 */
	public void goPre() {
		setCurrentItem(getCurrentItem() - 1);
	}
}
