package com.zendaro.four.classification;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FollowListView extends GridView {

	public FollowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Measures with an AT_MOST height so the grid reports its full content height, so all rows
	 * show inside a scrolling parent. The value is shifted by 2 because the top two bits of a
	 * MeasureSpec hold the mode.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with an unbounded height so all rows are laid out
		final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
