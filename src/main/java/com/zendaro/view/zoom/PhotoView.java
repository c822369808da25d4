package com.zendaro.view.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * ImageView whose picture can be zoomed and moved: pinch to zoom (up to 3x), double tap to step
 * through 1.75x, 3x and back to fit, drag and fling to move a zoomed picture. The picture is first
 * placed by the scale type (fitCenter unless the layout says otherwise) and is kept centred when
 * smaller than the view.
 * <p>
 * Works inside a ViewPager: the pager gets a horizontal drag only when the picture is not zoomed
 * or its edge in that direction is already showing. A single tap performs a click, so an
 * OnClickListener can close the screen.
 */
public class PhotoView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3f;
	private static final int ZOOM_DURATION = 200;

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	// No field initialisers: ImageView's constructor already calls setScaleType and
	// setImageDrawable (from the layout's attributes), before initialisers would run.
	private boolean ready;
	private ScaleType scaleType;
	private Matrix baseMatrix;
	private Matrix suppMatrix;
	private Matrix drawMatrix;
	private RectF displayRect;
	private float[] matrixValues;
	private int scrollEdge;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private Interpolator interpolator;
	private FlingRunnable flingRunnable;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		if (scaleType == null) {
			scaleType = ScaleType.FIT_CENTER;
		}
		baseMatrix = new Matrix();
		suppMatrix = new Matrix();
		drawMatrix = new Matrix();
		displayRect = new RectF();
		matrixValues = new float[9];
		scrollEdge = EDGE_BOTH;
		interpolator = new AccelerateDecelerateInterpolator();
		super.setScaleType(ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						if (Float.isNaN(factor) || Float.isInfinite(factor)) {
							return false;
						}
						float scale = getScale();
						// Zooming in stops at the maximum; zooming out may go a little under the
						// minimum and springs back when the fingers lift.
						if ((scale < MAX_SCALE || factor < 1f)
								&& (scale > MIN_SCALE * 0.75f || factor > 1f)) {
							suppMatrix.postScale(factor, factor, detector.getFocusX(),
									detector.getFocusY());
							applyMatrix();
						}
						return true;
					}
				});

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleDetector.isInProgress()) {
					return false;
				}
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				// Hand the gesture to the parent (a ViewPager) once the picture cannot move any
				// further that way. distanceX > 0 means the finger moves left.
				ViewParent parent = getParent();
				if (parent != null && e2.getPointerCount() == 1
						&& (scrollEdge == EDGE_BOTH
						|| (scrollEdge == EDGE_LEFT && distanceX < -1f)
						|| (scrollEdge == EDGE_RIGHT && distanceX > 1f))) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (getScale() > MIN_SCALE) {
					flingRunnable = new FlingRunnable(getContext());
					flingRunnable.fling(velocityX, velocityY);
					ViewCompat.postOnAnimation(PhotoView.this, flingRunnable);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target;
				if (scale < MID_SCALE) {
					target = MID_SCALE;
				} else if (scale < MAX_SCALE) {
					target = MAX_SCALE;
				} else {
					target = MIN_SCALE;
				}
				zoomTo(target, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});

		ready = true;
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!ready || getDrawable() == null) {
			return super.onTouchEvent(ev);
		}
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keep the gesture until onScroll decides the parent may have it.
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			cancelFling();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScale() < MIN_SCALE) {
				RectF rect = getDisplayRect();
				zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
			}
			break;
		}
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// The view always draws through its own matrix; the scale type only places the picture
		// before it is zoomed.
		if (scaleType == null || scaleType == ScaleType.MATRIX) {
			return;
		}
		this.scaleType = scaleType;
		if (ready) {
			updateBaseMatrix();
		}
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType == null ? ScaleType.FIT_CENTER : scaleType;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (ready) {
			updateBaseMatrix();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (ready) {
			updateBaseMatrix();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (ready) {
			updateBaseMatrix();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (ready) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (ready) {
			updateBaseMatrix();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelFling();
		super.onDetachedFromWindow();
	}

	/**
	 * Current zoom, 1 when the picture is placed by its scale type.
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		float scaleX = matrixValues[Matrix.MSCALE_X];
		float skewY = matrixValues[Matrix.MSKEW_Y];
		return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
	}

	private int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Places the picture by the scale type and drops any zoom.
	 */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		float viewWidth = getContentWidth();
		float viewHeight = getContentHeight();
		int drawableWidth = d == null ? 0 : d.getIntrinsicWidth();
		int drawableHeight = d == null ? 0 : d.getIntrinsicHeight();
		baseMatrix.reset();
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			float widthScale = viewWidth / drawableWidth;
			float heightScale = viewHeight / drawableHeight;
			if (scaleType == ScaleType.CENTER) {
				baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f,
						(viewHeight - drawableHeight) / 2f);
			} else if (scaleType == ScaleType.CENTER_CROP) {
				float scale = Math.max(widthScale, heightScale);
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
			} else if (scaleType == ScaleType.CENTER_INSIDE) {
				float scale = Math.min(1f, Math.min(widthScale, heightScale));
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
			} else {
				RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
				RectF dst = new RectF(0, 0, viewWidth, viewHeight);
				Matrix.ScaleToFit fit;
				if (scaleType == ScaleType.FIT_START) {
					fit = Matrix.ScaleToFit.START;
				} else if (scaleType == ScaleType.FIT_END) {
					fit = Matrix.ScaleToFit.END;
				} else if (scaleType == ScaleType.FIT_XY) {
					fit = Matrix.ScaleToFit.FILL;
				} else {
					fit = Matrix.ScaleToFit.CENTER;
				}
				baseMatrix.setRectToRect(src, dst, fit);
			}
		}
		cancelFling();
		suppMatrix.reset();
		applyMatrix();
	}

	/**
	 * Keeps the picture in view, then draws it with the base placement plus the zoom.
	 */
	private void applyMatrix() {
		checkMatrixBounds();
		super.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Where the picture is drawn, in content coordinates.
	 */
	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			displayRect.setEmpty();
		} else {
			displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			getDrawMatrix().mapRect(displayRect);
		}
		return displayRect;
	}

	/**
	 * A picture smaller than the view is centred; a larger one may not leave a gap at an edge.
	 * Also records which horizontal edges are showing, for handing drags to the parent.
	 */
	private void checkMatrixBounds() {
		if (getDrawable() == null) {
			return;
		}
		RectF rect = getDisplayRect();
		float height = rect.height();
		float width = rect.width();
		float viewHeight = getContentHeight();
		float viewWidth = getContentWidth();
		float deltaX = 0;
		float deltaY = 0;

		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2f - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2f - rect.left;
			scrollEdge = EDGE_BOTH;
		} else if (rect.left >= 0) {
			deltaX = -rect.left;
			scrollEdge = EDGE_LEFT;
		} else if (rect.right <= viewWidth) {
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	private void zoomTo(float scale, float focalX, float focalY) {
		ViewCompat.postOnAnimation(this, new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
	}

	private void cancelFling() {
		if (flingRunnable != null) {
			flingRunnable.cancel();
			flingRunnable = null;
		}
	}

	private class AnimatedZoomRunnable implements Runnable {
		private final float focalX, focalY;
		private final long startTime;
		private final float zoomStart, zoomEnd;

		AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			this.focalX = focalX;
			this.focalY = focalY;
			this.startTime = System.currentTimeMillis();
			this.zoomStart = currentZoom;
			this.zoomEnd = targetZoom;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
			t = interpolator.getInterpolation(t);
			float scale = zoomStart + t * (zoomEnd - zoomStart);
			float current = getScale();
			if (current > 0) {
				float deltaScale = scale / current;
				suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
				applyMatrix();
			}
			if (t < 1f) {
				ViewCompat.postOnAnimation(PhotoView.this, this);
			}
		}
	}

	private class FlingRunnable implements Runnable {
		private final OverScroller scroller;
		private int currentX, currentY;

		FlingRunnable(Context context) {
			scroller = new OverScroller(context);
		}

		void cancel() {
			scroller.forceFinished(true);
		}

		void fling(float velocityX, float velocityY) {
			RectF rect = getDisplayRect();
			int viewWidth = getContentWidth();
			int viewHeight = getContentHeight();
			// Scroll positions are the distance from the picture's left/top to the view's.
			int startX = Math.round(-rect.left);
			int startY = Math.round(-rect.top);
			int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			currentX = startX;
			currentY = startY;
			scroller.fling(startX, startY, -Math.round(velocityX), -Math.round(velocityY),
					minX, maxX, minY, maxY, 0, 0);
		}

		@Override
		public void run() {
			if (scroller.isFinished()) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				int newX = scroller.getCurrX();
				int newY = scroller.getCurrY();
				suppMatrix.postTranslate(currentX - newX, currentY - newY);
				applyMatrix();
				currentX = newX;
				currentY = newY;
				ViewCompat.postOnAnimation(PhotoView.this, this);
			}
		}
	}
}
