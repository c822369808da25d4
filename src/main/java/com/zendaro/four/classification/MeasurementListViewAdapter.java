/*
 * Expandable list adapter over a list of TreeNode groups. Each group row is an icon and coloured
 * text built in code, and each group has one child row holding a FollowListView grid of that
 * group's children. The grid rows come from each child map's "name" and "id" keys, turned into
 * SimpleAdapter rows. Tapping a grid item opens FollowActivity2 with that id and name.
 * UpdateTreeNode and RemoveAll change the node list without notifying, so callers must refresh the
 * list themselves.
 */
package com.zendaro.four.classification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasurementListViewAdapter extends BaseExpandableListAdapter
		implements AdapterView.OnItemClickListener {
	private Context parentContext;
	/**
	 * The fixed ids 998 and 999 let getGroupView find the icon and text inside the layout built by
	 * getGroupLayout.
	 */
	private static final int GROUP_IMAGEVIEW = 998;
	private static final int GROUP_TEXTVIEW = 999;
	private FollowListView toolbarGrid;
	private LayoutInflater layoutInflater;
	/**
	 * Used as the group icon's height in pixels.
	 */
	public static final int ItemHeight = 100;
	private Intent intent;
	private SimpleAdapter simpleAdapter;

	// 对父子节点对象的封装
	public static class TreeNode {
		Object parent;
		Integer parentImg;// 标示 父元素的图片
		List<Map<String, Object>> childs = new ArrayList<Map<String, Object>>();
	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		// Replaces the reference; later RemoveAll clears the caller's list in place.
		treeNodes = nodes;
	}

	public void RemoveAll() {
		treeNodes.clear();
	}

	public MeasurementListViewAdapter(Context context) {
		parentContext = context;
	}

	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and the grid's adapter covers all children of the
		// group.
		layoutInflater = (LayoutInflater) parentContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toolbarView = layoutInflater.inflate(R.layout.follow_view, null);
		toolbarGrid = (FollowListView) toolbarView
				.findViewById(R.id.GridView_toolbar);
		toolbarGrid.setAdapter(getMenuAdapter(groupPosition));
		// The adapter itself handles grid clicks through onItemClick.
		toolbarGrid.setOnItemClickListener(this);
		return toolbarView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child: the grid that shows all its children.
		return 1;
	}

	public static LinearLayout getGroupLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ItemHeight));
		imageView.setId(GROUP_IMAGEVIEW);
		linearLayout.addView(imageView);

		TextView textView = new TextView(context);
		textView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setId(GROUP_TEXTVIEW);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.addView(textView);

		return linearLayout;
	}

	@SuppressLint("ResourceAsColor")
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		LinearLayout linearLayout;
		TextView textView;
		ImageView imageView;
		// Both branches build a new layout, so convertView is not reused.
		if (convertView == null) {
			linearLayout = getGroupLayout(parentContext);
		} else {
			linearLayout = getGroupLayout(parentContext);
		}
		imageView = (ImageView) linearLayout.findViewById(GROUP_IMAGEVIEW);
		imageView.setPadding(30, 0, 30, 0);
		imageView.setImageResource(getGroupImg(groupPosition));

		textView = (TextView) linearLayout.findViewById(GROUP_TEXTVIEW);
		textView.setText(getGroup(groupPosition).toString());
		textView.setTextSize(18);
		// Colours cycle every four groups. Example: position 0 is odd-numbered and 0 % 4 == 0,
		// giving classification1; 1 gives classification2; 2 gives classification3; 3 gives
		// classification4.
		if ((groupPosition + 1) % 2 == 0) {
			textView.setTextColor(parentContext.getResources().getColor(
					R.color.classification2));// 修改父栏目颜色
			if ((groupPosition + 1) % 4 == 0) {
				textView.setTextColor(parentContext.getResources().getColor(
						R.color.classification4));// 修改父栏目颜色
			}
		} else {
			textView.setTextColor(parentContext.getResources().getColor(
					R.color.classification3));// 修改父栏目颜色
			if ((groupPosition) % 4 == 0) {
				textView.setTextColor(parentContext.getResources().getColor(
						R.color.classification1));// 修改父栏目颜色
			}
		}
		return linearLayout;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public Object getGroup(int groupPosition) {
		// getGroupView calls toString on this value, so parent must be non-null.
		return treeNodes.get(groupPosition).parent;
	}

	public Integer getGroupImg(int groupPosition) {
		return treeNodes.get(groupPosition).parentImg;
	}

	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 载入子栏目列表的Adapter
	 *
	 * @param groupPosition 父栏目位置
	 * @return SimpleAdapter对象
	 */
	private SimpleAdapter getMenuAdapter(int groupPosition) {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		// Rows are built in child order, so a grid position maps to the child at that index.
		int count = treeNodes.get(groupPosition).childs.size();
		for (int i = 0; i < count; i++) {
			map = new HashMap<String, Object>();
			map.put("itemText", treeNodes.get(groupPosition).childs.get(i)
					.get("name"));
			map.put("itemId", treeNodes.get(groupPosition).childs.get(i)
					.get("id"));
			if (MyApplication.classification == "5") {
				map.put("itemstate", treeNodes.get(groupPosition).childs.get(i)
						.get("state"));
			}
			data.add(map);
		}

		// Only itemText is bound to item_text; itemId stays in the row map for onItemClick to
		// read.
		simpleAdapter = new SimpleAdapter(parentContext, data,
				R.layout.follow_items, new String[] { "itemText", "itemId", },
				new int[] { R.id.item_text, });
		return simpleAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> numberMap = (Map<String, Object>) parent
				.getItemAtPosition(position);
		System.out.println("map:" + numberMap);
		System.out.println("我点击的是：" + parent.getItemAtPosition(position));
		// FollowActivity2 receives the child's id and name as "id" and "name" extras.
		Intent intent = new Intent(parentContext, FollowActivity2.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", (String) numberMap.get("itemId"));

		bundle.putString("name", (String) numberMap.get("itemText"));
		intent.putExtras(bundle);
		parentContext.startActivity(intent);
		System.out.println("id:--->" + (String) numberMap.get("itemText"));

	}
}
