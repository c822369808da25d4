/*
 * Touch listener for an ImageZoomView that pans with one finger and pinch-zooms with two, writing
 * into the shared ZoomState and calling notifyObservers after each change so the view redraws.
 * setZoomState must be called before touches arrive. An optional GestureDetector gets the first
 * look at one-finger events. mX/mY hold the last single-finger position, and mGap holds the last
 * distance between two fingers.
 */
package com.zendaro.util.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.sdk.view.autoFitWidthImageView.ImageZoomView;
import com.nordevan.sdk.view.autoFitWidthImageView.SimpleZoomListener;
import com.nordevan.sdk.view.autoFitWidthImageView.ZoomState;

public class MysimpleZoomListener extends SimpleZoomListener {

	public enum ControlType {
		PAN, ZOOM
	}

	Context context;
	private float mX;
	private float mY;
	private ControlType mControlType = ControlType.PAN;
	private ZoomState mState;
	private float mGap;
	private DisplayMetrics metric;
	private int scr_height, scr_width;
	private GestureDetector mGestureDetector;

	public GestureDetector getmGestureDetector() {
		return mGestureDetector;
	}

	public void setmGestureDetector(GestureDetector mGestureDetector) {
		this.mGestureDetector = mGestureDetector;
	}

	@Override
	public void setZoomState(ZoomState state) {
		mState = state;
	}

	public void setControlType(ControlType controlType) {
		mControlType = controlType;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for every event keeps the rest of the gesture coming to this listener.
		ImageZoomView zoomView = (ImageZoomView) v;
		int action = event.getAction();
		int pointerCount = event.getPointerCount();
		if (pointerCount == 1) {
			// If the detector consumes the event, the pan anchor is not updated for it.
			if (mGestureDetector != null && mGestureDetector.onTouchEvent(event))return true;
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mX = x;
				mY = y;
				break;
			case MotionEvent.ACTION_MOVE:
					// Pan is a fraction of the view size, applied opposite to the drag. Dragging
					// 100 px right on a 500 px wide view gives dx 0.2, which is subtracted from
					// panX. Vertical movement is also halved.
					float dx = (x - mX) / v.getWidth();
					float dy = (y - mY) / v.getHeight() / 2;
					mState.setPanX(mState.getPanX() - dx);
					mState.setPanY(mState.getPanY() - dy);
					mState.notifyObservers();
					// Moving the anchor makes each MOVE apply only its own step.
					mX = x;
					mY = y;
				break;
			}
		}
		if (pointerCount == 2) {
			try {
				float x1 = event.getX(0);
				float y1 = event.getY(0);
				float x2 = event.getX(1);
				float y2 = event.getY(1);
				float newgap = getGap(x1, x2, y1, y2);
				switch (action) {
				// Zoom scales by 5 to the power of the relative gap change: fingers going from
				// 100 to 150 px apart give 5^0.5, about 2.24x. mGap is then updated so each
				// move applies only its own change.
				case MotionEvent.ACTION_MOVE:
					double delta_gap = (newgap - mGap) / mGap;
					double nn =20;
					float gap = (float) Math.pow(nn, delta_gap);
					Log.d("Gap", gap + "");
					float m = mState.getZoom()
							* (float) Math.pow(5, delta_gap);
					mState.setZoom(m);
					mState.notifyObservers();
					mGap = newgap;
					break;
				// Raw action codes use the standard encoding: 5 and 6 are pointer down and pointer
				// up, and adding 256 puts the pointer index 1 in the upper bits. When pointer 0
				// lifts, the remaining finger's position becomes the pan anchor, so the pan does
				// not jump.
				case 6:
					mX = x2;
					mY = y2;
					break;
				case 6 + 256:
					mX = x1;
					mY = y1;
					break;
				// A second finger going down sets the baseline gap that later MOVE events measure
				// against.
				case 5:
				case 5 + 256:
					mGap = newgap;
					break;
				}
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}
	/**
	 * Euclidean distance between the two touch points.
	 */
	private float getGap(float x1, float x2, float y1, float y2) {
		return (float) Math.pow(
				(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2)), 0.5);
	}
	private class LearnGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			((Activity) context).finish();
			return true;
		}

	}
}
