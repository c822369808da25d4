package com.zendaro.four.lunbo;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 轮播图：a horizontal carousel over an Adapter, one item per screen width, swiped by hand and
 * moved on by a timer.
 * <p>
 * The adapter may report a huge count (Integer.MAX_VALUE) to loop endlessly: only the current item
 * and its neighbours are ever built, and setSelection picks the start far from 0 so that the user
 * can also swipe backwards. setmSideBuffer gives the number of real pictures behind such an
 * adapter: the indicator shows that many dots, position % count being the active one.
 * <p>
 * Usage: setAdapter, setmSideBuffer, optionally setFlowIndicator, setTimeSpan, setSelection,
 * startAutoFlowTimer. conflictView / conlistView name a ViewPager, ListView or ScrollView around
 * the carousel that must not take a horizontal swipe away from it.
 * <p>
 * XML attribute: sidebuffer (integer, R.styleable.ViewFlow), same as setmSideBuffer.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 600;
	private static final int INVALID_SCREEN = -1;
	/** Number of items built on each side of the current one. */
	private static final int LOADED_SIDE = 1;

	private final LinkedList<View> loadedViews = new LinkedList<View>();
	private final List<View> conflictViews = new ArrayList<View>();
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int maximumVelocity;

	private Adapter adapter;
	private DataSetObserver dataSetObserver;
	private int currentAdapterIndex;
	private int currentBufferIndex;
	private int nextScreen = INVALID_SCREEN;
	private int sideBuffer;
	private CircleFlowIndicator indicator;

	private float lastMotionX;
	private float downX, downY;
	private boolean dragging;
	private boolean touching;

	private long timeSpan = 3000;
	private boolean autoFlow;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private int lastWidthSpec, lastHeightSpec;

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
			sideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 0);
			a.recycle();
		}
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		setHorizontalScrollBarEnabled(false);
	}

	// ---------------------------------------------------------------- settings

	/** Number of real pictures: the indicator shows that many dots. */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		if (indicator != null) {
			indicator.requestLayout();
			indicator.invalidate();
		}
	}

	/** Milliseconds between two automatic moves. */
	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	/** Moves to the next item every time span, while nobody touches the carousel. */
	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(autoFlowTask);
		handler.postDelayed(autoFlowTask, timeSpan);
	}

	/** A ViewPager holding the carousel: it must not take a horizontal swipe from it. */
	public void conflictView(View pager) {
		if (pager != null && !conflictViews.contains(pager)) {
			conflictViews.add(pager);
		}
	}

	/** A ListView or ScrollView holding the carousel: a horizontal swipe stays with the carousel. */
	public void conlistView(View list) {
		conflictView(list);
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		if (indicator != null) {
			indicator.setViewFlow(this);
			indicator.onSwitched(getIndicatorPosition());
		}
	}

	/** Dots to show: the side buffer when set, otherwise the adapter's count. */
	public int getViewsCount() {
		if (sideBuffer > 0) {
			return sideBuffer;
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Index of the active dot. */
	int getIndicatorPosition() {
		int count = getViewsCount();
		return count > 0 ? currentAdapterIndex % count : 0;
	}

	// ---------------------------------------------------------------- adapter

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter) {
		if (adapter != null && dataSetObserver != null) {
			adapter.unregisterDataSetObserver(dataSetObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			dataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					reloadViews();
				}

				@Override
				public void onInvalidated() {
					reloadViews();
				}
			};
			adapter.registerDataSetObserver(dataSetObserver);
		}
		currentAdapterIndex = 0;
		reloadViews();
	}

	@Override
	public View getSelectedView() {
		return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentAdapterIndex;
	}

	/** Shows the item at position at once (clamped to the adapter). */
	@Override
	public void setSelection(int position) {
		currentAdapterIndex = position;
		reloadViews();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Builds the current item and its neighbours again, reusing the views already built. */
	private void reloadViews() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		nextScreen = INVALID_SCREEN;
		int count = count();
		List<View> recycled = new ArrayList<View>(loadedViews);
		loadedViews.clear();
		removeAllViewsInLayout();
		if (count <= 0) {
			currentAdapterIndex = 0;
			currentBufferIndex = 0;
			requestLayout();
			invalidate();
			notifySwitched();
			return;
		}
		currentAdapterIndex = Math.max(0, Math.min(currentAdapterIndex, count - 1));
		int first = Math.max(0, currentAdapterIndex - LOADED_SIDE);
		int last = (int) Math.min((long) count - 1, (long) currentAdapterIndex + LOADED_SIDE);
		for (int i = first; i <= last; i++) {
			View convert = recycled.isEmpty() ? null : recycled.remove(0);
			View child = adapter.getView(i, convert, this);
			loadedViews.addLast(child);
			addChild(child, -1);
		}
		currentBufferIndex = currentAdapterIndex - first;
		requestLayout();
		layoutLoadedViews();
		invalidate();
		notifySwitched();
	}

	private void addChild(View child, int index) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (child.getParent() == this) {
			removeViewInLayout(child);
		} else if (child.getParent() instanceof ViewGroup) {
			((ViewGroup) child.getParent()).removeView(child);
		}
		addViewInLayout(child, index, lp, true);
		if (lastWidthSpec != 0) {
			measureItem(child);
		}
	}

	// ---------------------------------------------------------------- measure and layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		lastWidthSpec = widthMeasureSpec;
		lastHeightSpec = heightMeasureSpec;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureItem(child);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
		} else {
			height = maxHeight;
		}
		setMeasuredDimension(width, height);
	}

	/** Each item is as wide as the carousel; its height follows the carousel's. */
	private void measureItem(View child) {
		int width = MeasureSpec.getSize(lastWidthSpec);
		int heightSpec;
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (MeasureSpec.getMode(lastHeightSpec) == MeasureSpec.EXACTLY) {
			heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(lastHeightSpec),
					MeasureSpec.EXACTLY);
		} else if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = lastHeightSpec;
		}
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutLoadedViews();
	}

	/** Lays the items side by side and keeps the current one in view. */
	private void layoutLoadedViews() {
		int width = getWidth();
		int height = getHeight();
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childHeight = height > 0 ? height : child.getMeasuredHeight();
				child.layout(left, 0, left + width, childHeight);
			}
			left += width;
		}
		if (scroller.isFinished() && !dragging) {
			scrollTo(currentBufferIndex * width, 0);
		}
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkStartDrag(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || getChildCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		float x = ev.getX();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				checkStartDrag(ev);
			}
			if (dragging) {
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
				int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(target, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
					snapToScreen(currentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1) {
					snapToScreen(currentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				snapToDestination();
			}
			endTouch();
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void onDown(MotionEvent ev) {
		touching = true;
		downX = ev.getX();
		downY = ev.getY();
		lastMotionX = downX;
		// A touch during a move catches the carousel where it is.
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			finishScreenChange();
			dragging = true;
			disallowParentIntercept(true);
		} else {
			dragging = false;
		}
	}

	/** Starts a drag once the finger moved sideways more than up or down. */
	private void checkStartDrag(MotionEvent ev) {
		float xDiff = Math.abs(ev.getX() - downX);
		float yDiff = Math.abs(ev.getY() - downY);
		if (!dragging && xDiff > touchSlop && xDiff > yDiff) {
			dragging = true;
			lastMotionX = ev.getX();
			disallowParentIntercept(true);
		}
	}

	private void endTouch() {
		touching = false;
		dragging = false;
		disallowParentIntercept(false);
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		if (autoFlow) {
			handler.removeCallbacks(autoFlowTask);
			handler.postDelayed(autoFlowTask, timeSpan);
		}
	}

	private void disallowParentIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
		for (View view : conflictViews) {
			if (view instanceof ViewParent) {
				((ViewParent) view).requestDisallowInterceptTouchEvent(disallow);
			}
		}
	}

	// ---------------------------------------------------------------- moving

	private void snapToDestination() {
		int width = getWidth();
		if (width <= 0) {
			return;
		}
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		int width = getWidth();
		if (getChildCount() == 0) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		nextScreen = whichScreen;
		int delta = whichScreen * width - getScrollX();
		if (delta == 0 || width <= 0) {
			scroller.abortAnimation();
			finishScreenChange();
			return;
		}
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			finishScreenChange();
		}
	}

	/** Called when a move ended: the item now in view becomes the current one. */
	private void finishScreenChange() {
		if (nextScreen == INVALID_SCREEN) {
			return;
		}
		int shift = nextScreen - currentBufferIndex;
		nextScreen = INVALID_SCREEN;
		for (; shift > 0; shift--) {
			shiftForward();
		}
		for (; shift < 0; shift++) {
			shiftBackward();
		}
		layoutLoadedViews();
		notifySwitched();
	}

	/*
	 * The loaded views hold consecutive adapter positions: the one at buffer index i shows position
	 * currentAdapterIndex - currentBufferIndex + i.
	 */

	/** The next item became current: drop the item too far behind, build the one ahead. */
	private void shiftForward() {
		currentBufferIndex++;
		currentAdapterIndex++;
		View recycled = null;
		if (currentBufferIndex > LOADED_SIDE) {
			recycled = loadedViews.removeFirst();
			removeViewInLayout(recycled);
			currentBufferIndex--;
		}
		int ahead = loadedViews.size() - 1 - currentBufferIndex;
		int nextPosition = currentAdapterIndex + ahead + 1;
		if (ahead < LOADED_SIDE && nextPosition < count()) {
			View child = adapter.getView(nextPosition, recycled, this);
			loadedViews.addLast(child);
			addChild(child, -1);
		}
	}

	/** The previous item became current: drop the item too far ahead, build the one behind. */
	private void shiftBackward() {
		currentBufferIndex--;
		currentAdapterIndex--;
		View recycled = null;
		if (loadedViews.size() - 1 - currentBufferIndex > LOADED_SIDE) {
			recycled = loadedViews.removeLast();
			removeViewInLayout(recycled);
		}
		int previousPosition = currentAdapterIndex - currentBufferIndex - 1;
		if (currentBufferIndex < LOADED_SIDE && previousPosition >= 0) {
			View child = adapter.getView(previousPosition, recycled, this);
			loadedViews.addFirst(child);
			addChild(child, 0);
			currentBufferIndex++;
		}
	}

	private void notifySwitched() {
		if (indicator != null) {
			indicator.onSwitched(getIndicatorPosition());
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null && getWidth() > 0) {
			// Share of the way to the neighbour: negative towards the previous item.
			float offset = (h - currentBufferIndex * getWidth()) / (float) getWidth();
			indicator.onScrolled(offset);
		}
	}

	private final Runnable autoFlowTask = new Runnable() {
		@Override
		public void run() {
			if (!autoFlow) {
				return;
			}
			if (!touching && getWidth() > 0 && scroller.isFinished()
					&& currentBufferIndex + 1 < getChildCount()) {
				snapToScreen(currentBufferIndex + 1);
			}
			handler.postDelayed(this, timeSpan);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			handler.removeCallbacks(autoFlowTask);
			handler.postDelayed(autoFlowTask, timeSpan);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Keeps autoFlow, so the timer goes on when the carousel is shown again.
		handler.removeCallbacks(autoFlowTask);
		super.onDetachedFromWindow();
	}
}
