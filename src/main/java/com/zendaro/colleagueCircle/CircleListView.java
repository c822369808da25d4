/*
 * A ListView with a pull-down header. While the top row is showing and no load is running,
 * dragging down grows the header's top padding and turns the circle image with the finger.
 * Releasing shrinks the padding back to zero in steps, appends a row to the supplied list and
 * spins the circle. The worker threads DecreaseThread and DismissCircleThread never touch views:
 * they post messages to the handler, which makes the padding and margin changes. Three seconds
 * after release, LOAD_DATA sets the state back to idle, refreshes the adapter and starts the slide
 * that moves the circle's margin to 0 and stops its spin.
 */
package com.zendaro.colleagueCircle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zendaro.main3guangxi.R;

import java.util.ArrayList;

public class CircleListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * A LoadState value. It is LOADING from release until the delayed LOAD_DATA message arrives,
	 * and while it is LOADING new pulls are ignored.
	 */
	private int currentState;

	private View headView; // ListView的头部组件
	private int firstVisibleItem;// 记录当前ListView显示的第一个Item的位置
	/**
	 * Holds LoadState values for idle and touch-scroll, but the raw SCROLL_STATE_FLING constant
	 * for a fling.
	 */
	int currentScrollState;// 记录当前滑动状态

	/**
	 * DECREASE_HEADVIEW_PADDING messages also overwrite this, so while the header shrinks it
	 * equals the header's current top padding.
	 */
	private int deltaCount;// 用于记录自定义ListView中起始点与结束点之间的Y轴间距的三分之一

	private float lastDownY;

	/**
	 * Measured once in the pre-draw listener. Until then it is 0, so the header-bottom check in
	 * onTouchEvent always passes.
	 */
	private int headViewHeight;

	private ImageView circle;

	/**
	 * The circle's resting top margin, set to 76 in initHeadView, and the starting point of the
	 * dismiss slide.
	 */
	private int CircleMarginTop;

	private final int DECREASE_HEADVIEW_PADDING = 100;// 向消息队列发送消息，请求headview的topPadding逐渐恢复初始状态
	private final int LOAD_DATA = 101;
	private final int DISMISS_CIRCLE = 102;

	// 设置circle组件的topMargin
	protected void setCircleMargin(int CircleMarginTop) {
		// Used by DISMISS_CIRCLE, whose margins step down to 0.
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) circle
				.getLayoutParams();
		marginLayoutParams.topMargin = CircleMarginTop;
		circle.setLayoutParams(marginLayoutParams);
	}

	protected void setCircleMargin() {
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) circle
				.getLayoutParams();
		// The margin shrinks as the padding grows, which keeps the circle in place on screen: a
		// padding of 100 gives 76 - 100 = -24.
		marginLayoutParams.topMargin = CircleMarginTop - headView.getPaddingTop();
		circle.setLayoutParams(marginLayoutParams);
	}

	public CircleListView(Context context) {
		super(context);

		initHeadView(context);
	}

	/**
	 * this(context) runs first, so the header is set up before the list is stored.
	 */
	public CircleListView(Context context, ArrayList<String> list) {
		this(context);
		// This list receives the rows that loadDataForThreeSecond adds when a pull is released.
		this.data = list;
	}

	public CircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeadView(context);
	}

	public CircleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeadView(context);
	}

	/**
	 * <pre>
	 * 功能描述：设置头部组件，添加滚动监听器
	 * &#064;param context
	 * </pre>
	 */
	private void initHeadView(Context context) {
		headView = LayoutInflater.from(context).inflate(
				R.layout.circle_header, null);
		addHeaderView(headView);
		circle = (ImageView) headView.findViewById(R.id.circleprogress);

		// The measured height is 0 before layout, so the listener stays until it sees a positive
		// height and then removes itself. Returning true lets the draw go on.
		headView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						if (headView.getMeasuredHeight() > 0) {
							headViewHeight = headView.getMeasuredHeight();

							headView.getViewTreeObserver()
									.removeOnPreDrawListener(this);
						}
						return true;
					}
				});
		setOnScrollListener(this);
		currentScrollState = LoadState.LOADSTATE_IDLE;

		currentState = LoadState.LOADSTATE_IDLE;
		firstVisibleItem = 0;
		// The value goes straight into topMargin, so it is in pixels.
		CircleMarginTop = 76;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float touchY = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = touchY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Worked example: a drag of 45 px gives 15. If the previous move gave 12, delta is 3
			// and the circle turns from 60 to 75 degrees.
			int approximateCount = (int) ((touchY - lastDownY) / 3.0);
			int delta = approximateCount - deltaCount;
			deltaCount = approximateCount;
			// The header grows only when the finger has moved down, the top row is showing, no
			// load is running and the header is fully on screen.
			if (deltaCount > 0 && currentState != LoadState.LOADSTATE_LOADING
					&& firstVisibleItem == 0
					&& headView.getBottom() >= headViewHeight) {

				setHeadViewPaddingTop(deltaCount);

				setCircleViewStay();
				CircleAnimation.startCWAnimation(circle, (deltaCount - delta) * 5,
						deltaCount * 5);// 实现图标随着headview的下拉而发生旋转
			}
			break;
		case MotionEvent.ACTION_UP:
			// Same test on release, using deltaCount from the last move. The padding then shrinks
			// from that value to 0, the state becomes LOADING and the circle spins.
			if (deltaCount > 0 && currentState != LoadState.LOADSTATE_LOADING
					&& firstVisibleItem == 0
					&& headView.getBottom() >= headViewHeight) {

				decreasePadding(deltaCount);
				loadDataForThreeSecond();
				startCircleAnimation();// 开启图标转动效果

			}

			break;

		default:
			break;
		}
		// The event always goes on to ListView, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	/**
	 * <pre>
	 * 功能描述：开始动画
	 * </pre>
	 */
	private void startCircleAnimation() {
		CircleAnimation.startRotateAnimation(circle);
	}

	private void setCircleViewStay() {
		// Only acts once the padding passes the resting margin; before that, the circle moves down
		// with the header.
		if (headView.getPaddingTop() > CircleMarginTop) {
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) circle
					.getLayoutParams();
			marginLayoutParams.topMargin = CircleMarginTop
					- headView.getPaddingTop();
			circle.setLayoutParams(marginLayoutParams);
		}
	}

	/**
	 * LOADING is set first so further pulls are ignored. The row is added at once, but the adapter
	 * only hears of it when LOAD_DATA arrives 3000 ms later.
	 */
	private void loadDataForThreeSecond() {
		currentState = LoadState.LOADSTATE_LOADING;

		if (data != null)
			data.add("New Data");

		Message msg = Message.obtain();// 通知数据加载完毕
		msg.what = LOAD_DATA;
		handler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * This overloads setAdapter rather than overriding it, so an adapter set through
	 * ListView.setAdapter(ListAdapter) is not kept for notifyDataSetChanged.
	 */
	public void setAdapter(ArrayAdapter<String> adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}

	/**
	 * Built with the no-argument Handler, so messages run on the thread that created this view.
	 * Every view change from the worker threads passes through here.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int delta = 0;
			switch (msg.what) {
			case DECREASE_HEADVIEW_PADDING:
				// Takes the padding the DecreaseThread has just lowered.
				deltaCount = msg.arg1;
				setHeadViewPaddingTop(deltaCount);
				setCircleMargin();
				break;

			case LOAD_DATA:
				// Starts the circle's slide-out and ends the loading state, which allows the next
				// pull.
				Thread dismissCircle = new Thread(new DismissCircleThread());
				dismissCircle.start();
				currentState = LoadState.LOADSTATE_IDLE;
				if (adapter != null)
					adapter.notifyDataSetChanged();
				break;
			case DISMISS_CIRCLE:
				delta = msg.arg1;

				setCircleMargin(delta);
				// The last dismiss message carries 0, and that message ends the spin.
				if (delta == 0) {
					CircleAnimation.stopRotateAnimation(circle); // 结束动画
				}
				break;

			default:
				break;
			}
		}
	};

	private ArrayAdapter<String> adapter;

	private ArrayList<String> data;

	private void setHeadViewPaddingTop(int paddingTop) {
		headView.setPadding(0, paddingTop, 0, 0);
	}

	private class DecreaseThread implements Runnable {
		private static final int TIME = 25;

		private int decrease_length;

		private int padding;

		/**
		 * Worked example: a distance of 60 gives steps of 60 / 25 = 2, so the padding goes 58, 56
		 * and on down to 12, then is forced to 0 on the last pass. Below 25 the step is 0, so the
		 * padding holds until that final 0.
		 */
		public DecreaseThread(int distance) {
			decrease_length = distance / TIME;
			padding = distance;
		}

		@Override
		public void run() {
			for (int i = 0; i < TIME; i++) {
				if (i == TIME - 1) {
					padding = 0;
				} else {
					padding -= decrease_length;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				Message msg = Message.obtain();
				msg.what = DECREASE_HEADVIEW_PADDING;
				msg.arg1 = padding;
				handler.sendMessage(msg);
			}
		}

	}

	private void decreasePadding(int decreaseLength) {
		Thread decreaseThread = new Thread(new DecreaseThread(decreaseLength));
		decreaseThread.start();
	}

	// ListView的下列状态，闲置，加载
	public interface LoadState {
		// ListView的下列状态，闲置
		int LOADSTATE_IDLE = 0;

		// ListView的下列状态，加载
		int LOADSTATE_LOADING = 1;

	}

	/**
	 * 功能描述：图标下滑的消失动画效果线程
	 * 
	 * 其他说明：定义为私有类，仅限CircleListView内部使用
	 */
	private class DismissCircleThread implements Runnable {
		private final int COUNT = 10;

		private final int deltaMargin;

		public DismissCircleThread() {
			// The step is taken from CircleMarginTop when the thread is built. With 76 and COUNT
			// 10 the step is 7, so the margins are 76, 69 and on down to 13, then 0 in the
			// eleventh message.
			deltaMargin = CircleMarginTop / COUNT;
		}

		@Override
		public void run() {
			int margin = 0;
			for (int i = 0; i <= COUNT; i++) {
				if (i == COUNT) {
					margin = 0;
				} else {
					margin = CircleMarginTop - deltaMargin * i;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				Message msg = Message.obtain();
				msg.what = DISMISS_CIRCLE;
				msg.arg1 = margin;
				handler.sendMessage(msg);
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Records the top row for the pull checks in onTouchEvent.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			currentScrollState = LoadState.LOADSTATE_IDLE;
			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			currentScrollState = LoadState.LOADSTATE_LOADING;
			break;

		case SCROLL_STATE_FLING:
			currentScrollState = SCROLL_STATE_FLING;
			break;
		}
	}
}
