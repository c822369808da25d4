package com.nordevan.sdk.view.autoFitWidthImageView;

import android.view.View;

/**
 * Base type of the touch listeners that drive a ZoomState. The gesture handling itself lives in
 * com.zendaro.util.view.MysimpleZoomListener (one finger pans, two fingers pinch-zoom), which is
 * what ImageZoomView installs.
 */
public abstract class SimpleZoomListener implements View.OnTouchListener {
	/**
	 * The state that touches change.
	 */
	public abstract void setZoomState(ZoomState state);
}
