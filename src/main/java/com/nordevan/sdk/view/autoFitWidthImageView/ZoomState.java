package com.nordevan.sdk.view.autoFitWidthImageView;

import java.util.Observable;

/**
 * Zoom and pan of an ImageZoomView. Pan is the point of the image shown at the centre of the
 * view, as a fraction of the image size (0.5, 0.5 is the middle); zoom 1 fits the image to the
 * view. Setters only mark the state changed: call notifyObservers afterwards so the observing
 * view redraws once for a batch of changes.
 */
public class ZoomState extends Observable {
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public float getPanX() {
		return mPanX;
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return mPanY;
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}

	/**
	 * Horizontal zoom for an aspect quotient (image aspect / view aspect). An image relatively
	 * wider than the view (quotient above 1) keeps the plain zoom horizontally; a narrower one is
	 * scaled by the quotient. For zoom 2: quotient 0.5 gives 1, quotient 2 gives 2.
	 */
	public float getZoomX(float aspectQuotient) {
		return Math.min(mZoom, mZoom * aspectQuotient);
	}
}
