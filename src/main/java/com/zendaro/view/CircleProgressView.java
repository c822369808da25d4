package com.zendaro.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ring showing a percentage (a class's progress): RoundProgressBar with max 100, so
 * setProgress takes the percent directly.
 */
public class CircleProgressView extends RoundProgressBar {

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(100);
	}
}
