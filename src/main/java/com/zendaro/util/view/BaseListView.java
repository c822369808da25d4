/*
 * Wraps a pull-to-refresh list layout in a plain object rather than a fragment. getView inflates
 * the layout and keeps references to the list, the refresh layout and the empty-state views, and
 * show calls the subclass's fillView at most once. Tapping the empty-state text calls fillView
 * again.
 */
package com.zendaro.util.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public abstract class BaseListView {
	protected RefreshLayout refresh_layout;
	protected LinearLayout noLayout;
	protected ImageView noImage;
	protected TextView noContent;
	protected View root;
	protected Context mContext;
	protected ListView listView;
	/**
	 * Set only by show; later show calls return early, while a tap on the empty-state text still
	 * reloads.
	 */
	protected Boolean hasShown = false;

	public BaseListView(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Each call inflates a new layout and overwrites root and every view field with the new copy.
	 */
	public View getView() {
		root = LayoutInflater.from(mContext).inflate(
				R.layout.refresh_layout_view, null);
		listView = (ListView) root.findViewById(R.id.listview);
		refresh_layout = (RefreshLayout) root.findViewById(R.id.refresh_layout);
		noLayout = (LinearLayout) root.findViewById(R.id.noData_layout);
		noImage = (ImageView) root.findViewById(R.id.noData_img);
		noContent = (TextView) root.findViewById(R.id.noData_tv);

		noContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fillView();
			}
		});
		return root;
	}

	public void show() {
		if (hasShown) {
			return;
		}
		fillView();
		hasShown = true;
	}

	protected abstract void fillView();
}
