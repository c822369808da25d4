package com.nordevan.sdk.view.advert;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * The ViewPager of the advert banner. The banner usually sits inside a vertically scrolling
 * parent (list header, ScrollView), so once a drag turns out to be horizontal the parent is told
 * not to take the gesture over; a vertical drag is left to the parent.
 */
public class MyViewPager extends ViewPager {
	private float mDownX;
	private float mDownY;
	private final int mTouchSlop;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			disallowParentIntercept(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			if (dy > mTouchSlop && dy > dx) {
				disallowParentIntercept(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			disallowParentIntercept(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void disallowParentIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}
}
