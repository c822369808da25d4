package com.zendaro.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh header (layout pulllistview_head) and the load-more footer of
 * MyListView (layout pulllistview_footer, same API as RefreshLayout's footer).
 * <p>
 * The header is the list's first header view, so item positions count it (callers subtract 1)
 * until removeHeaderView() takes it away. Pulling works only once an OnRefreshListener is set:
 * dragging down at the top of the list reveals the header, and releasing after it is fully shown
 * calls onRefresh; the header stays in its refreshing state until onRefreshComplete.
 */
public class PullListView extends MyListView {
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** Finger travel per pixel of header shown, so the pull feels heavy. */
	private static final int RATIO = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar loadingPB;
	private TextView tv_refresh;
	private TextView tv_last;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	private int headContentHeight;
	private boolean headerAdded = false;

	private int state = DONE;
	/** True while a gesture that started at the top of the list is tracked. */
	private boolean isRecorded = false;
	private int startY;
	/** Set when the pull goes back from release-to-refresh, so the arrow turns back. */
	private boolean isBack = false;

	private OnRefreshListener refreshListener;

	public PullListView(Context context) {
		super(context);
		initHeadView(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeadView(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeadView(context);
	}

	@SuppressLint("InflateParams")
	private void initHeadView(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.pulllistview_head, null);
		loadingPB = (ProgressBar) headView.findViewById(R.id.loadingPB);
		tv_refresh = (TextView) headView.findViewById(R.id.tv_refresh);
		tv_last = (TextView) headView.findViewById(R.id.tv_last);
		// The arrow has no id of its own: it is the header's ImageView.
		arrowImageView = findImageView(headView);

		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		headView.invalidate();
		addHeaderView(headView, null, false);
		headerAdded = true;

		animation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);

		setLastUpdated();
		state = DONE;
		changeHeaderViewByState();
	}

	private static ImageView findImageView(View view) {
		if (view instanceof ImageView) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ImageView found = findImageView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Measures the header before it is laid out, so its height is known for hiding it.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(p);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		// While hidden the header has no height, so position 0 is visible only at the very top.
		View first = getChildAt(0);
		return first == null || first.getTop() >= getListPaddingTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && headerAdded) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isAtTop() && !isRecorded) {
					isRecorded = true;
					startY = (int) ev.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == PULL_TO_REFRESH) {
					// Released before the header was fully shown: nothing happens.
					state = DONE;
					changeHeaderViewByState();
				} else if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					onRefresh();
				}
				isRecorded = false;
				isBack = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) ev.getY();
				if (!isRecorded && isAtTop()) {
					isRecorded = true;
					startY = tempY;
				}
				if (state != REFRESHING && isRecorded) {
					int offset = (tempY - startY) / RATIO;
					if (state == RELEASE_TO_REFRESH) {
						setSelection(0);
						if (offset > 0 && offset < headContentHeight) {
							state = PULL_TO_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						} else if (offset <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (offset >= headContentHeight) {
							state = RELEASE_TO_REFRESH;
							isBack = false;
							changeHeaderViewByState();
						} else if (offset <= 0) {
							state = DONE;
							changeHeaderViewByState();
						}
					} else if (state == DONE) {
						if (offset > 0) {
							state = PULL_TO_REFRESH;
							changeHeaderViewByState();
						}
					}
					if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
						headView.setPadding(0, offset - headContentHeight, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			showArrow(true);
			if (arrowImageView != null) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(animation);
			}
			setStateText(R.string.release_to_refresh);
			break;
		case PULL_TO_REFRESH:
			showArrow(true);
			if (arrowImageView != null) {
				arrowImageView.clearAnimation();
				if (isBack) {
					isBack = false;
					arrowImageView.startAnimation(reverseAnimation);
				}
			}
			setStateText(R.string.pull_to_refresh);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			showArrow(false);
			setStateText(R.string.refreshing);
			break;
		case DONE:
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			showArrow(true);
			setStateText(R.string.pull_to_refresh);
			break;
		}
	}

	private void showArrow(boolean arrow) {
		if (arrowImageView != null) {
			if (!arrow) {
				arrowImageView.clearAnimation();
			}
			arrowImageView.setVisibility(arrow ? VISIBLE : GONE);
		}
		if (loadingPB != null) {
			loadingPB.setVisibility(arrow ? GONE : VISIBLE);
		}
	}

	private void setStateText(int resId) {
		if (tv_refresh != null) {
			tv_refresh.setText(resId);
		}
	}

	private void setLastUpdated() {
		if (tv_last != null) {
			tv_last.setText("最近更新: "
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 设置下拉刷新监听器; pulling is possible only once one is set.
	 */
	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完毕: hides the header and records the time. Like RefreshLayout.setRefreshing(false), it
	 * also resets the load-more footer.
	 */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			setLastUpdated();
		}
		state = DONE;
		changeHeaderViewByState();
		onGetMoreComplete();
	}

	/**
	 * Removes the pull-to-refresh header for good, which also turns pulling off. Item positions no
	 * longer count it afterwards.
	 */
	public void removeHeaderView() {
		if (headerAdded) {
			removeHeaderView(headView);
			headerAdded = false;
			state = DONE;
		}
	}

	/**
	 * 设置加载更多监听器 (see MyListView).
	 */
	public void setonGetMoreListener(OnGetMoreListener getMoreListener) {
		super.setonGetMoreListener(getMoreListener);
	}

	/**
	 * 下拉刷新接口
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 加载更多接口
	 */
	public interface OnGetMoreListener extends MyListView.OnGetMoreListener {
	}
}
