package com.nordevan.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SDK name of com.zendaro.util.view.PullListView: the same list (pull-to-refresh header
 * counted as the first row, load-more footer), so a layout can declare this class and be cast to
 * either. Adds the no-argument removeFooterView and its own OnGetMoreListener name.
 */
public class PullListView extends com.zendaro.util.view.PullListView {

	public PullListView(Context context) {
		super(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Takes the load-more footer away for a list that is not paged; same as hideFooterView, so
	 * unHideFooterView can still bring it back.
	 */
	public void removeFooterView() {
		hideFooterView();
	}

	/**
	 * 加载更多接口, under this class's name (accepted by setonGetMoreListener).
	 */
	public interface OnGetMoreListener extends com.zendaro.util.view.PullListView.OnGetMoreListener {
	}
}
