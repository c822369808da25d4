/*
 * Adapts a list of Title_New for an ExpandableListView. Each title is a group and the list
 * returned by its getItems is that group's children; both row kinds are inflated from
 * expandable_list_1 and labelled from getStname. Ids come from getTypeid, and the adapter never
 * notifies observers, so a changed list has to be shown by setting a new adapter.
 */
package com.zendaro.four;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import java.util.List;

public class ExpandableListviewAdapter implements ExpandableListAdapter {

	List<Title_New> list;
	LayoutInflater inflater;
	/**
	 * Scratch holders: every getGroupView or getChildView call overwrites them with the holder of
	 * the row being bound, so they carry no lasting state.
	 */
	GroupListItems gItems;
	GroupListItems cItems;

	public ExpandableListviewAdapter(Context context,
			List<Title_New> titles) {

		// The list reference is kept as given. Later changes to it reach the next view calls but
		// are never announced.
		this.list = titles;
		inflater = LayoutInflater.from(context);

		gItems = new GroupListItems();
		cItems = new GroupListItems();
	}

	// 返回父列表个数
	@Override
	public int getGroupCount() {

		// Precondition: list is non-null. A null "titles" from the server fails here.
		return list.size();
	}

	// 返回子列表个数
	@Override
	public int getChildrenCount(int groupPosition) {

		return list.get(groupPosition).getItems().size();
	}

	// 获取当前父列表项
	@Override
	public Object getGroup(int groupPosition) {

		return list.get(groupPosition);
	}

	// 获取当前子列表项
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return list.get(groupPosition).getItems().get(childPosition);
	}

	// 获取父列表项ID
	@Override
	public long getGroupId(int groupPosition) {

		// Group ids are the title's typeid, and hasStableIds returns false, so the list does not
		// rely on these ids across changes.
		return list.get(groupPosition).getTypeid();
	}

	// 获取子列表项ID
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return list.get(groupPosition).getItems().get(childPosition)
				.getTypeid();
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	// 声明一个内部类，存放布局实例
	class GroupListItems {

		TextView textView;
		Button button;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Recycled rows carry their GroupListItems in the view tag, so the id lookups run only
		// when a row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_1, null);
			cItems = new GroupListItems();

			cItems.button = (Button) convertView.findViewById(R.id.btn);
			cItems.textView = (TextView) convertView.findViewById(R.id.tv);

			convertView.setTag(cItems);
		} else {
			cItems = (GroupListItems) convertView.getTag();
		}

		cItems.textView.setText(list.get(groupPosition).getItems()
				.get(childPosition).getStname());
		// Child rows always hide the button from the shared layout; group rows never change its
		// visibility.
		cItems.button.setVisibility(View.GONE);

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandable_list_1, null);
			gItems = new GroupListItems();

			gItems.button = (Button) convertView.findViewById(R.id.btn);
			gItems.textView = (TextView) convertView.findViewById(R.id.tv);

			convertView.setTag(gItems);
		} else {
			gItems = (GroupListItems) convertView.getTag();
		}

		gItems.textView.setText(list.get(groupPosition).getStname());

		return convertView;
	}

	/**
	 * Children are reported as not selectable.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {

		return false;
	}

	@Override
	public boolean isEmpty() {

		// Reports non-empty even when the title list has no entries.
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	/**
	 * Every group and child reports a combined id of 0.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {

		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {

		return 0;
	}

	/**
	 * Observers are neither stored nor notified.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

}
