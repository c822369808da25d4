package com.zendaro.course.imgCourse.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.OverScroller;

import com.zendaro.course.imgCourse.photoview.Log.LogManager;
import com.zendaro.course.imgCourse.photoview.Log.Logger;
import com.zendaro.course.imgCourse.photoview.gestures.GestureDetector;
import com.zendaro.course.imgCourse.photoview.gestures.OnGestureListener;
import com.zendaro.course.imgCourse.photoview.gestures.ScaleDragDetector;

import java.lang.ref.WeakReference;

/**
 * Gives an ImageView pinch zoom, double-tap zoom, drag and fling. It takes over the view's touch
 * events and draws the picture through the view's image matrix, which is the base matrix (the
 * picture placed by the scale type, fitCenter by default) followed by the user's zoom and pan.
 * <ul>
 * <li>Scales run from 1 (as placed) to 3. A double tap steps 1.75, 3, back to 1, centred on the
 * tap; a pinch below 1 springs back when the fingers lift.</li>
 * <li>A picture smaller than the view is kept centred (or at the start/end for fitStart/fitEnd);
 * a larger one cannot be pulled past its edges.</li>
 * <li>Inside a ViewPager, the pager gets a horizontal drag only when the picture is not zoomed
 * or its edge in that direction is already showing.</li>
 * <li>A single tap performs the view's click.</li>
 * </ul>
 * Gestures come from this package's ScaleDragDetector and taps from the platform detector;
 * notable events are logged through LogManager.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	private static final String LOG_TAG = "PhotoViewAttacher";

	public static final float DEFAULT_MIN_SCALE = 1.0f;
	public static final float DEFAULT_MID_SCALE = 1.75f;
	public static final float DEFAULT_MAX_SCALE = 3.0f;
	private static final int ZOOM_DURATION = 200;

	private static final int EDGE_NONE = -1;
	private static final int EDGE_LEFT = 0;
	private static final int EDGE_RIGHT = 1;
	private static final int EDGE_BOTH = 2;

	private WeakReference<ImageView> imageViewRef;
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];
	private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

	private float minScale = DEFAULT_MIN_SCALE;
	private float midScale = DEFAULT_MID_SCALE;
	private float maxScale = DEFAULT_MAX_SCALE;
	private int scrollEdge = EDGE_BOTH;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private FlingRunnable currentFlingRunnable;
	private int ivTop, ivRight, ivBottom, ivLeft;

	public PhotoViewAttacher(ImageView imageView) {
		imageViewRef = new WeakReference<ImageView>(imageView);
		imageView.setOnTouchListener(this);
		ViewTreeObserver observer = imageView.getViewTreeObserver();
		if (observer != null) {
			observer.addOnGlobalLayoutListener(this);
		}
		// A PhotoView switches itself to MATRIX; any other ImageView is switched here.
		if (!(imageView instanceof PhotoView)) {
			imageView.setScaleType(ScaleType.MATRIX);
		}
		Context context = imageView.getContext();
		scaleDragDetector = new ScaleDragDetector(context);
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(context,
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDoubleTap(MotionEvent e) {
						onDoubleTapAt(e.getX(), e.getY());
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						ImageView iv = getImageView();
						if (iv != null) {
							iv.performClick();
						}
						return true;
					}
				});
		update();
	}

	public ImageView getImageView() {
		return imageViewRef == null ? null : imageViewRef.get();
	}

	/**
	 * Detaches from the view: touch handling and layout listening stop and the picture keeps its
	 * last matrix.
	 */
	public void cleanup() {
		ImageView iv = getImageView();
		if (iv != null) {
			ViewTreeObserver observer = iv.getViewTreeObserver();
			if (observer != null && observer.isAlive()) {
				observer.removeGlobalOnLayoutListener(this);
			}
			iv.setOnTouchListener(null);
		}
		cancelFling();
		imageViewRef = null;
	}

	/** The current zoom, 1 being the picture as the scale type placed it. */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		float scaleX = matrixValues[Matrix.MSCALE_X];
		float skewY = matrixValues[Matrix.MSKEW_Y];
		return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
	}

	public ScaleType getScaleType() {
		return scaleType;
	}

	/**
	 * Places the picture by this scale type (zoom back to 1). MATRIX is not a placement and is
	 * ignored.
	 */
	public void setScaleType(ScaleType scaleType) {
		if (scaleType == null || scaleType == ScaleType.MATRIX) {
			return;
		}
		if (scaleType != this.scaleType) {
			this.scaleType = scaleType;
			update();
		}
	}

	/**
	 * Zooms to scale around the point (focalX, focalY) of the view, animated or at once. Scales
	 * outside 1..3 are ignored.
	 */
	public void setScale(float scale, float focalX, float focalY, boolean animate) {
		ImageView iv = getImageView();
		if (iv == null) {
			return;
		}
		if (scale < minScale || scale > maxScale) {
			log("Scale " + scale + " is outside " + minScale + ".." + maxScale);
			return;
		}
		if (animate) {
			iv.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
		} else {
			suppMatrix.setScale(scale, scale, focalX, focalY);
			checkAndDisplayMatrix();
		}
	}

	/**
	 * Places the current picture again (new drawable, new size or new scale type) and drops the
	 * user's zoom and pan.
	 */
	public void update() {
		ImageView iv = getImageView();
		if (iv != null) {
			updateBaseMatrix(iv.getDrawable());
		}
	}

	/** Stops a running fling, e.g. when the view leaves the window. */
	public void cancelFling() {
		if (currentFlingRunnable != null) {
			currentFlingRunnable.cancelFling();
			currentFlingRunnable = null;
		}
	}

	// ---- touch

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ImageView iv = getImageView();
		if (iv == null || iv.getDrawable() == null) {
			return false;
		}
		boolean handled = false;
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keep the gesture until a drag shows it belongs to the pager (see onDrag).
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			cancelFling();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Pinched below the placed size: spring back.
			if (getScale() < minScale) {
				RectF rect = getDisplayRect(getDrawMatrix());
				if (rect != null) {
					v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
					handled = true;
				}
			}
			break;
		default:
			break;
		}
		if (scaleDragDetector.onTouchEvent(ev)) {
			handled = true;
		}
		if (tapDetector.onTouchEvent(ev)) {
			handled = true;
		}
		return handled;
	}

	private void onDoubleTapAt(float x, float y) {
		float scale = getScale();
		if (scale < midScale) {
			setScale(midScale, x, y, true);
		} else if (scale < maxScale) {
			setScale(maxScale, x, y, true);
		} else {
			setScale(minScale, x, y, true);
		}
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scaleDragDetector.isScaling()) {
			return;
		}
		ImageView iv = getImageView();
		if (iv == null) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		ViewParent parent = iv.getParent();
		if (parent == null) {
			return;
		}
		// The picture cannot move further this way: let the pager have the drag.
		if (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
				|| (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		ImageView iv = getImageView();
		if (iv == null) {
			return;
		}
		cancelFling();
		currentFlingRunnable = new FlingRunnable(iv.getContext());
		currentFlingRunnable.fling(getImageViewWidth(iv), getImageViewHeight(iv), (int) velocityX,
				(int) velocityY);
		iv.post(currentFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Grows up to the maximum; shrinks down to half the minimum (springing back on release).
		if ((scale < maxScale || scaleFactor < 1f) && (scale > minScale / 2f || scaleFactor > 1f)) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	@Override
	public void onGlobalLayout() {
		ImageView iv = getImageView();
		if (iv == null) {
			return;
		}
		int top = iv.getTop();
		int right = iv.getRight();
		int bottom = iv.getBottom();
		int left = iv.getLeft();
		// Placed again only when the view's bounds changed.
		if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
			updateBaseMatrix(iv.getDrawable());
			ivTop = top;
			ivRight = right;
			ivBottom = bottom;
			ivLeft = left;
		}
	}

	// ---- matrices

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * The picture's bounds in the view's content area under the given matrix (a shared instance),
	 * or null without a picture.
	 */
	private RectF getDisplayRect(Matrix matrix) {
		ImageView iv = getImageView();
		if (iv == null) {
			return null;
		}
		Drawable d = iv.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	private void updateBaseMatrix(Drawable d) {
		ImageView iv = getImageView();
		if (iv == null || d == null) {
			return;
		}
		float viewWidth = getImageViewWidth(iv);
		float viewHeight = getImageViewHeight(iv);
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		baseMatrix.reset();
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			float widthScale = viewWidth / drawableWidth;
			float heightScale = viewHeight / drawableHeight;
			switch (scaleType) {
			case CENTER:
				baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f,
						(viewHeight - drawableHeight) / 2f);
				break;
			case CENTER_CROP: {
				float scale = Math.max(widthScale, heightScale);
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
				break;
			}
			case CENTER_INSIDE: {
				float scale = Math.min(1f, Math.min(widthScale, heightScale));
				baseMatrix.postScale(scale, scale);
				baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
				break;
			}
			default: {
				RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
				RectF dst = new RectF(0, 0, viewWidth, viewHeight);
				ScaleToFit fit;
				if (scaleType == ScaleType.FIT_START) {
					fit = ScaleToFit.START;
				} else if (scaleType == ScaleType.FIT_END) {
					fit = ScaleToFit.END;
				} else if (scaleType == ScaleType.FIT_XY) {
					fit = ScaleToFit.FILL;
				} else {
					fit = ScaleToFit.CENTER;
				}
				baseMatrix.setRectToRect(src, dst, fit);
				break;
			}
			}
		}
		// Drops the user's zoom and pan.
		suppMatrix.reset();
		checkAndDisplayMatrix();
	}

	private void checkAndDisplayMatrix() {
		if (checkMatrixBounds()) {
			setImageViewMatrix(getDrawMatrix());
		}
	}

	private void setImageViewMatrix(Matrix matrix) {
		ImageView iv = getImageView();
		if (iv != null) {
			iv.setImageMatrix(matrix);
		}
	}

	/**
	 * Moves the pan so the picture is centred along an axis where it is smaller than the view, and
	 * has no gap at an edge along an axis where it is larger; records which horizontal edge is
	 * showing.
	 */
	private boolean checkMatrixBounds() {
		ImageView iv = getImageView();
		if (iv == null) {
			return false;
		}
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return false;
		}
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;

		int viewHeight = getImageViewHeight(iv);
		if (height <= viewHeight) {
			if (scaleType == ScaleType.FIT_START) {
				deltaY = -rect.top;
			} else if (scaleType == ScaleType.FIT_END) {
				deltaY = viewHeight - height - rect.top;
			} else {
				deltaY = (viewHeight - height) / 2 - rect.top;
			}
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		int viewWidth = getImageViewWidth(iv);
		if (width <= viewWidth) {
			if (scaleType == ScaleType.FIT_START) {
				deltaX = -rect.left;
			} else if (scaleType == ScaleType.FIT_END) {
				deltaX = viewWidth - width - rect.left;
			} else {
				deltaX = (viewWidth - width) / 2 - rect.left;
			}
			scrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			scrollEdge = EDGE_LEFT;
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		} else {
			scrollEdge = EDGE_NONE;
		}

		suppMatrix.postTranslate(deltaX, deltaY);
		return true;
	}

	private static int getImageViewWidth(ImageView iv) {
		return iv.getWidth() - iv.getPaddingLeft() - iv.getPaddingRight();
	}

	private static int getImageViewHeight(ImageView iv) {
		return iv.getHeight() - iv.getPaddingTop() - iv.getPaddingBottom();
	}

	private static void log(String msg) {
		Logger logger = LogManager.getLogger();
		if (logger != null) {
			logger.d(LOG_TAG, msg);
		}
	}

	/**
	 * Zooms from one scale to another over ZOOM_DURATION ms around a fixed point.
	 */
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
			ImageView iv = getImageView();
			if (iv == null) {
				return;
			}
			float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
			t = interpolator.getInterpolation(t);
			float scale = zoomStart + t * (zoomEnd - zoomStart);
			float current = getScale();
			if (current > 0) {
				float delta = scale / current;
				suppMatrix.postScale(delta, delta, focalX, focalY);
				checkAndDisplayMatrix();
			}
			if (t < 1f) {
				ViewCompat.postOnAnimation(iv, this);
			}
		}
	}

	/**
	 * Keeps a released drag moving and slowing down, within the picture's edges.
	 */
	private class FlingRunnable implements Runnable {
		private final OverScroller scroller;
		private int currentX, currentY;

		FlingRunnable(Context context) {
			scroller = new OverScroller(context);
		}

		void cancelFling() {
			scroller.forceFinished(true);
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect(getDrawMatrix());
			if (rect == null) {
				return;
			}
			int startX = Math.round(-rect.left);
			int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			currentX = startX;
			currentY = startY;
			if (startX != maxX || startY != maxY) {
				scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (scroller.isFinished()) {
				return;
			}
			ImageView iv = getImageView();
			if (iv != null && scroller.computeScrollOffset()) {
				int newX = scroller.getCurrX();
				int newY = scroller.getCurrY();
				suppMatrix.postTranslate(currentX - newX, currentY - newY);
				checkAndDisplayMatrix();
				currentX = newX;
				currentY = newY;
				ViewCompat.postOnAnimation(iv, this);
			}
		}
	}
}
