package com.game.amin.custionview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ripple of the opponent search screen; the same view as com.game.view.WaveView under the
 * name that screen's layout uses.
 */
public class WaveView extends com.game.view.WaveView {

	public WaveView(Context context) {
		super(context);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
