package com.zendaro.util;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the list and grid adapters: keeps the context and, when one is given, the row list.
 * Subclasses supply getView and usually their own getCount over a list of the enclosing
 * activity; getItem then still answers from the list passed to the constructor (null when the
 * position is outside it).
 */
public abstract class ListItemAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;

	public ListItemAdapter(Context context) {
		this(context, null);
	}

	public ListItemAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		if (position < 0 || position >= mList.size()) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
