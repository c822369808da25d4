package com.zendaro.four;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows prepared TextViews in a GridView, one cell each (the result counts of a search). The list
 * is read live, so views added before the grid is first measured are shown; their text can change
 * at any time.
 */
public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<TextView> textViews;

	public MyGridViewAdapter(Context context, List<TextView> textViews) {
		this.context = context;
		this.textViews = textViews;
	}

	@Override
	public int getCount() {
		return textViews == null ? 0 : textViews.size();
	}

	@Override
	public Object getItem(int position) {
		return textViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = textViews.get(position);
		// A cell is the prepared view itself; it may still hang in a previous layout pass.
		if (textView.getParent() instanceof ViewGroup && textView.getParent() != parent) {
			((ViewGroup) textView.getParent()).removeView(textView);
		}
		return textView;
	}
}
