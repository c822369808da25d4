package com.zendaro.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Swipeable ViewPager (Question_DatilAty's tab pages); the same view as
 * com.zendaro.util.view.MyViewPager under the name its layout uses.
 */
public class MyViewPager extends com.zendaro.util.view.MyViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
