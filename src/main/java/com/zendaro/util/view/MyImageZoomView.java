package com.zendaro.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nordevan.sdk.view.autoFitWidthImageView.ImageZoomView;
import com.nordevan.sdk.view.autoFitWidthImageView.SimpleZoomListener;
import com.nordevan.sdk.view.autoFitWidthImageView.ZoomState;

/**
 * ImageZoomView (show(url, dir, showProgress) downloads into the cache dir and shows the image,
 * zoomable) whose touch listener exists from the start, so a caller can give it a
 * GestureDetector (e.g. tap to close) right after show(), before the image has arrived.
 * <p>
 * ImageZoomView installs a new zoom listener with a new ZoomState for every image it shows; this
 * view keeps one MysimpleZoomListener instead, hands it each new ZoomState and installs it in place
 * of the new listener.
 */
public class MyImageZoomView extends ImageZoomView {
	private MysimpleZoomListener zoomListener;

	public MyImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomListener = new MysimpleZoomListener();
	}

	/**
	 * The listener that pans and zooms this view; never null.
	 */
	public MysimpleZoomListener getZoomListener() {
		return zoomListener;
	}

	@Override
	public void setZoomState(ZoomState state) {
		super.setZoomState(state);
		if (zoomListener != null) {
			zoomListener.setZoomState(state);
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		if (l instanceof SimpleZoomListener && zoomListener != null) {
			// The one ImageZoomView just made for a new image: ours already has its ZoomState.
			l = zoomListener;
		}
		super.setOnTouchListener(l);
	}
}
