package com.zendaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can sit inside a ScrollView. A scrolling parent measures its child with an
 * UNSPECIFIED height, for which a plain ListView reports the height of one row; in that case this
 * list measures all its rows and reports their full height, so the parent scrolls them. Given a
 * bounded height (any other parent) it behaves as a normal, self-scrolling ListView.
 */
public class YouListView extends ListView {

	public YouListView(Context context) {
		super(context);
	}

	public YouListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YouListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// AT_MOST with the largest size a MeasureSpec can hold (the top two bits are the
			// mode) makes ListView measure and add up every row.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
