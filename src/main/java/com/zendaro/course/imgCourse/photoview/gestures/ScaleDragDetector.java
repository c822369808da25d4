package com.zendaro.course.imgCourse.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * The GestureDetector of this package: turns touch events into the drag, fling and scale calls of
 * an OnGestureListener.
 * <ul>
 * <li>Pinch: onScale with the step's scale factor and the pinch focus.</li>
 * <li>Drag: once one finger has moved past the touch slop, onDrag with each move's distance. With
 * several fingers down the drag follows the first of them still down.</li>
 * <li>Fling: a drag released at or above the minimum fling velocity gives onFling with the last
 * position and the negated velocity (the direction content scrolls in), in pixels per second.</li>
 * </ul>
 * onTouchEvent always returns true, so the view keeps receiving the gesture.
 */
public class ScaleDragDetector implements GestureDetector {
	private static final int INVALID_POINTER_ID = -1;

	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minimumVelocity;
	private OnGestureListener listener;
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	private float lastTouchX;
	private float lastTouchY;
	private int activePointerId = INVALID_POINTER_ID;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scaleFactor = detector.getScaleFactor();
						if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
							return false;
						}
						if (listener != null) {
							listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
						}
						return true;
					}
				});
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public void setOnGestureListener(OnGestureListener onGestureListener) {
		this.listener = onGestureListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = ev.getPointerId(0);
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			lastTouchX = ev.getX();
			lastTouchY = ev.getY();
			isDragging = false;
			break;

		case MotionEvent.ACTION_MOVE: {
			int index = activeIndex(ev);
			float x = ev.getX(index);
			float y = ev.getY(index);
			float dx = x - lastTouchX;
			float dy = y - lastTouchY;
			if (!isDragging) {
				isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (isDragging) {
				if (listener != null) {
					listener.onDrag(dx, dy);
				}
				lastTouchX = x;
				lastTouchY = y;
			}
			if (velocityTracker != null) {
				velocityTracker.addMovement(ev);
			}
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			// The finger being followed went up: follow another one from where it is now.
			int pointerIndex = ev.getActionIndex();
			if (ev.getPointerId(pointerIndex) == activePointerId) {
				int newIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = ev.getPointerId(newIndex);
				lastTouchX = ev.getX(newIndex);
				lastTouchY = ev.getY(newIndex);
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			if (isDragging && velocityTracker != null) {
				int index = activeIndex(ev);
				lastTouchX = ev.getX(index);
				lastTouchY = ev.getY(index);
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
				float vX = velocityTracker.getXVelocity();
				float vY = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity && listener != null) {
					listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
				}
			}
			endGesture();
			break;

		case MotionEvent.ACTION_CANCEL:
			endGesture();
			break;

		default:
			break;
		}
		return true;
	}

	private int activeIndex(MotionEvent ev) {
		int index = ev.findPointerIndex(activePointerId);
		return index < 0 ? 0 : index;
	}

	private void endGesture() {
		activePointerId = INVALID_POINTER_ID;
		isDragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
