package com.zendaro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import com.zendaro.main3guangxi.R;

/**
 * YouListView (shows all rows inside a ScrollView) with the load-more footer of
 * util/view/RefreshLayout: layout pulllistview_footer, whose button more_content asks the
 * OnGetMoreListener for the next page while refresh_progress spins, until onGetMoreComplete.
 * The footer is shown once a listener is set, unless hideFooterView was called; only
 * unHideFooterView brings a hidden footer back.
 */
public class MyListView extends YouListView {
	private View footerView;
	private Button more_content;
	private ProgressBar refresh_progress;
	private OnGetMoreListener getMoreListener;
	private boolean isGetMoreing = false;
	/** Set by hideFooterView, cleared by unHideFooterView. */
	private boolean footerHidden = false;
	private boolean footerAdded = false;

	public MyListView(Context context) {
		super(context);
		initFooterView(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooterView(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooterView(context);
	}

	@SuppressLint("InflateParams")
	private void initFooterView(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.pulllistview_footer, null);
		more_content = (Button) footerView.findViewById(R.id.more_content);
		refresh_progress = (ProgressBar) footerView.findViewById(R.id.refresh_progress);
		refresh_progress.setVisibility(GONE);
		more_content.setText("加载更多");
		more_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGetMore();
			}
		});
	}

	private void addFooter() {
		// footerView is still null while ListView's own constructor runs (android:entries).
		if (footerView != null && !footerAdded) {
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
	}

	private void removeFooter() {
		if (footerAdded) {
			removeFooterView(footerView);
			footerAdded = false;
		}
	}

	/**
	 * Before API 19 a footer can be added after setAdapter only if the adapter was wrapped in a
	 * HeaderViewListAdapter, which ListView does only when a header or footer is present. The
	 * footer is therefore always attached while the adapter is set, then removed again if it is
	 * not to be shown.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		boolean show = footerAdded;
		addFooter();
		super.setAdapter(adapter);
		if (!show) {
			removeFooter();
		}
	}

	/**
	 * 隐藏FooterView (no more pages, or a list that is not paged).
	 */
	public void hideFooterView() {
		footerHidden = true;
		removeFooter();
	}

	/**
	 * 取消隐藏FooterView
	 */
	public void unHideFooterView() {
		footerHidden = false;
		addFooter();
	}

	/**
	 * 设置加载更多监听器; also shows the footer unless it was hidden.
	 */
	public void setonGetMoreListener(OnGetMoreListener getMoreListener) {
		this.getMoreListener = getMoreListener;
		if (getMoreListener != null && !footerHidden) {
			addFooter();
		}
	}

	/**
	 * 加载更多完毕: the button shows "加载更多" again and accepts the next click.
	 */
	public void onGetMoreComplete() {
		refresh_progress.setVisibility(GONE);
		more_content.setText("加载更多");
		isGetMoreing = false;
	}

	/**
	 * Repeated clicks are ignored until onGetMoreComplete.
	 */
	private void onGetMore() {
		if (isGetMoreing || getMoreListener == null) {
			return;
		}
		isGetMoreing = true;
		refresh_progress.setVisibility(VISIBLE);
		more_content.setText("正在加载...");
		getMoreListener.onGetMore();
	}

	/**
	 * 加载更多接口
	 */
	public interface OnGetMoreListener {
		public void onGetMore();
	}
}
