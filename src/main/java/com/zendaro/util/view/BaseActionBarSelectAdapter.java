/*
 * Feeds a GridView inside a PopupWindow with one text cell per item of a list it shares with its
 * caller. Tapping a cell closes the popup, copies the item's name into the optional title view,
 * then runs the item's own callback.
 */
package com.zendaro.util.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import java.util.List;

public class BaseActionBarSelectAdapter extends BaseAdapter {
	private PopupWindow popupWindow;
	protected LayoutInflater listContainer; // 视图容器
	/**
	 * Kept by reference, so getCount follows whatever the owner adds later.
	 */
	private List<BaseActionBarItem> itemList;
	private Context context;
	private TextView title;
	private ListItemView listItemView; // 自定义控件集合

	public BaseActionBarSelectAdapter(Context context,
			List<BaseActionBarItem> itemList, PopupWindow popupWindow,
			TextView title) {
		this.context = context;
		this.itemList = itemList;
		this.popupWindow = popupWindow;
		if (title != null) {
			this.title = title;
		}
		listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled cell reuses the holder stored in its tag, and the fresh holder made here is
		// dropped.
		listItemView = new ListItemView();
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.pop_item, null);
			listItemView.itemName = (TextView) convertView.findViewById(R.id.courseClassName);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.itemName
				.setText(itemList.get(position).getItemName());
		// The position is stored on the view, and the click handler reads it back from there.
		listItemView.itemName.setTag(position);
		listItemView.itemName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// Order is dismiss, update title, then callback; the right-button menu passes a
				// null title, so it skips the text update.
				popupWindow.dismiss();
				if (title != null) {
					title.setText(itemList.get(index).getItemName());
				}
				itemList.get(index).getClickListener().onClick();
			}
		});
		return convertView;
	}

	private static class ListItemView { // 自定义控件集合
		public TextView itemName;
	}
}
