/*
 * Backs a two-level expandable list. Each TreeNode in treeNodes becomes one group row showing its
 * parent label and count, and each group has exactly one child row: a FollowListView grid filled
 * from that node's childs maps. getChildView builds the grid through getMenuAdapter and registers
 * this adapter as the grid's click listener. onItemClick then reads the clicked map and branches
 * on the shared static MyApplication.classification to pick the screen to open. UpdateTreeNode and
 * RemoveAll change the data without calling notifyDataSetChanged, so the caller must refresh the
 * list itself.
 */
package com.zendaro.four.classification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendaro.communityStudy.Question_answerAty;
import com.zendaro.dangxiao.DangXiaoCourseListActivity;
import com.zendaro.dangxiao.DangXiaoFollowActivity;
import com.zendaro.dangxiao.DangXiaoMainActivity2;
import com.zendaro.dangxiao.InfoDetailActivity;
import com.zendaro.four.LianZhengShiChuangActivity;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.four.Measurement_ClassificationAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListViewAdapter extends BaseExpandableListAdapter implements
		AdapterView.OnItemClickListener {

	/**
	 * Groups in display order; group positions index straight into this list and getGroupCount is
	 * its size.
	 */
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	// 每项的高度
	public static final int ItemHeight = 100;
	/**
	 * Placeholder ids for the group row's views; getGroupLayout overwrites all three with the real
	 * layout ids, and getGroupView calls it before each findViewById, so the lookups always use
	 * the real ids.
	 */
	private static int GROUP_IMAGEVIEW = 998;
	private static int GROUP_TEXTVIEW = 999;
	private static int GROUP_TEXTVIEW_COUNT = 997;

	/**
	 * Leaves isDangXiao false, so group rows get the follow_img2 icon.
	 */
	public FollowListViewAdapter(Context context) {
		parentContext = context;
	}

	/**
	 * Passing true for b makes getGroupView use the follow_img icon instead.
	 */
	public FollowListViewAdapter(Context context, boolean b) {
		parentContext = context;
		isDangXiao = b;
	}

	// 获取集合
	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	// 更新集合
	public void UpdateTreeNode(List<TreeNode> nodes) {
		// Keeps the caller's list object itself, so a later RemoveAll clears that same list.
		treeNodes = nodes;
	}

	// 清空treeNodes
	public void RemoveAll() {
		treeNodes.clear();
	}

	/**
	 * childPosition indexes the raw childs maps, not the grid cells from getMenuAdapter, which can
	 * include one extra blank cell.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates a fresh follow_listview_item row on every call. As a side effect it stores that
	 * layout's image, text and count ids in the static GROUP_* fields.
	 */
	public static View getGroupLayout(Context context,ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View convertView = layoutInflater.inflate(R.layout.follow_listview_item,parent, false);
		GROUP_IMAGEVIEW = R.id.image_f;// 图片id
		GROUP_TEXTVIEW = R.id.text_f;// 文字id

		GROUP_TEXTVIEW_COUNT = R.id.text_count;// 数量文字id
		return convertView;
	}

	private Context parentContext;
	private LayoutInflater layoutInflater;

	private FollowListView toolbarGrid;
	private SimpleAdapter simpleAdapter;
	private Intent intent;
	private boolean isDangXiao = false;

	/**
	 * The whole grid of a group's childs is a single child view, so each group reports exactly one
	 * child.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	// 获取 子选择 view，包含九宫格布局
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new layout and adapter are built on every call and convertView is never reused;
		// toolbarGrid only ever holds the most recently built grid.
		layoutInflater = (LayoutInflater) parentContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.follow_view, null);
		// 创建九宫格每一小格
		toolbarGrid = (FollowListView) layout
				.findViewById(R.id.GridView_toolbar);
		// 生成动态数组，并且转载数据
		toolbarGrid.setAdapter(getMenuAdapter(groupPosition));// 执行list的getview获取子项对应的布局
		// Because this adapter is the grid's listener, onItemClick receives the grid as parent,
		// and its items are the maps made by getMenuAdapter.
		toolbarGrid.setOnItemClickListener(this);

		return layout;
	}

	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	public Integer getGroupImg(int groupPosition) {
		return treeNodes.get(groupPosition).parentImg;
	}

	public int getGroupCount() {
		return treeNodes.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 自定义的listview

		convertView = getGroupLayout(parentContext,parent);
		ImageView img = (ImageView) convertView.findViewById(GROUP_IMAGEVIEW);
		TextView textView = (TextView) convertView
				.findViewById(GROUP_TEXTVIEW);
		// toString is called on the node's parent, so every TreeNode needs a non-null parent.
		textView.setText(getGroup(groupPosition).toString());
		textView.setTextSize(18);
		TextView mTextView = (TextView) convertView
				.findViewById(GROUP_TEXTVIEW_COUNT);
		// The count is concatenated as is, so a null count displays as " ( null )".
		mTextView.setText(" ( " + treeNodes.get(groupPosition).count + " )");
		mTextView.setTextSize(18);

		// Visibility is only switched on here. With an empty or null count, text_count keeps
		// whatever visibility the layout gives it.
		if (!TextUtils.isEmpty(treeNodes.get(groupPosition).count)) {
			mTextView.setVisibility(View.VISIBLE);
		}
		// Both branches set the same Text_gray colour; only the icon depends on isDangXiao.
		if (isDangXiao) {
			img.setImageResource(R.drawable.follow_img);
			textView.setTextColor(parentContext.getResources().getColor(
					R.color.Text_gray));
			mTextView.setTextColor(parentContext.getResources().getColor(
					R.color.Text_gray));
		} else {
			img.setImageResource(R.drawable.follow_img2);
			textView.setTextColor(parentContext.getResources().getColor(
					R.color.Text_gray));
			mTextView.setTextColor(parentContext.getResources().getColor(
					R.color.Text_gray));
		}

		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * One group: parent is the label shown through toString, count is the group's number text, and
	 * childs are maps read by the keys "count", "name", "id", "NotEnd" and, for classification
	 * "5", "state".
	 */
	static public class TreeNode {
		public Object parent;
		public List<Map<String, Object>> childs = new ArrayList<Map<String, Object>>();
		public Integer parentImg;
		public String count;
		public String NotEnd;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 分项点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The cast treats every value in the getMenuAdapter map as a String.
		Map<String, String> map = (Map<String, String>) parent
				.getItemAtPosition(position);

		// The blank filler cell appended by getMenuAdapter has an empty itemId and is always last,
		// so clicking it does nothing. Every item needs an itemId, because toString is called on
		// it.
		if (TextUtils.isEmpty(map.get("itemId").toString())) {// 最后一项
			if (position == (parent.getCount() - 1)) {
				return;
			}
		}

		System.out.println("map:" + map);
		System.out.println("position:" + position);
		System.out.println("我点击的是：" + parent.getItemAtPosition(position));
		System.out.println("我点击getCount是：" + parent.getCount());
		System.out.println("InformationCenter.classification："
				+ MyApplication.classification);
		Bundle bundle = new Bundle();

		// Classification "4" works as a picker. The chosen id and label are handed back through
		// Question_answerAty's static fields and FollowActivity1 is closed, without starting any
		// screen.
		if (MyApplication.classification == "4") {
			Question_answerAty.sysid = map.get("itemId");
			Question_answerAty.sysname = map.get("itemText");
			FollowActivity1.fcontext.finish();

		} else {

			/**恢复系统最后一级显示**/

			if (parent.getCount() <= 1 || map.get("NotEnd").equals("0")) {// 若当前集合里面没有数据或已是最后一级
				// Leaf case: reached when the grid has at most one cell, or when the clicked
				// item's NotEnd is "0". Example: a grid holding only the "全部" cell has getCount 1
				// and lands here even if its NotEnd is "1".
				if (MyApplication.classification == "1") {
					intent = new Intent(parentContext,
							Information_ClassificationAty.class);
				} else if (MyApplication.classification == "2") {
					// typemode 6 marks a leaf entry into Learning_ClassificationAty; the non-leaf
					// "all" cell sends 8 instead.
					bundle.putInt("typemode", 6);
					intent = new Intent(parentContext,
							Learning_ClassificationAty.class);
				} else if (MyApplication.classification == "3") {
					intent = new Intent(parentContext,
							TopicStudy_ClassificationAty.class);
				} else if (MyApplication.classification == "5") {
					// The static typeid is set before the screen starts, so that screen can read
					// it.
					MeasurementCenter.typeid = "1";
					intent = new Intent(parentContext,
							Measurement_ClassificationAty.class);
				}
				/** 党校模块 **/
				else if (MyApplication.classification == "6") {

					intent = new Intent(parentContext, InfoDetailActivity.class);
					// MODE_NEWS "1" turns images off and "4" sets isBaike; the mode itself is
					// always forwarded as DXMode.
					switch (DangXiaoMainActivity2.MODE_NEWS) {
					case "1":
						intent.putExtra("isShowImg", false);
						break;

					default:
						break;
					}
					if (DangXiaoMainActivity2.MODE_NEWS.equals("4")) {
						intent.putExtra("isBaike", true);
					}
					intent.putExtra("DXMode", DangXiaoMainActivity2.MODE_NEWS);
					intent.putExtra("isFollow", true);
				} else if (MyApplication.classification == "7") {// 党课学习
					intent = new Intent(parentContext,
							DangXiaoCourseListActivity.class);
					intent.putExtra("isFollow", true);
				} /** 廉政事务 **/
				else if (MyApplication.classification == "9") {
					intent = new Intent(parentContext,
							LianZhengShiChuangActivity.class);
					intent.putExtra("isFollow", true);

				}

			} else {// 若当前集合里面有数据 则执行进入下级列表操作

				// Non-leaf case: position 0 is the "全部" cell, which opens the full list for the
				// category; any other position opens a deeper follow screen for the clicked
				// category.
				if (MyApplication.classification == "2") {
					if (position == 0) {
						bundle.putInt("typemode", 8);
						intent = new Intent(parentContext,
								Learning_ClassificationAty.class);
					} else {
						intent = new Intent(parentContext,
								FollowActivity1.class);
					}
				} else if (MyApplication.classification == "5") {
					if (position == 0) {
						MeasurementCenter.typeid = "1";
						intent = new Intent(parentContext,
								Measurement_ClassificationAty.class);
					} else {
						intent = new Intent(parentContext,
								FollowActivity1.class);
					}
				} else if (MyApplication.classification == "3") {
					// For classification "3" every position opens the same screen, whether it is
					// the "all" cell or not.
					intent = new Intent(parentContext,
							TopicStudy_ClassificationAty.class);
				}
				/** 党校模块 **/
				else if (MyApplication.classification == "6") {
					if (position == 0) {
						intent = new Intent(parentContext,
								InfoDetailActivity.class);
						switch (DangXiaoMainActivity2.MODE_NEWS) {
						case "1":
							intent.putExtra("isShowImg", false);
							intent.putExtra("title", "权威解读");
							break;

						default:
							break;
						}
						if (DangXiaoMainActivity2.MODE_NEWS.equals("4")) {
							intent.putExtra("isBaike", true);
						}
						intent.putExtra("DXMode",
								DangXiaoMainActivity2.MODE_NEWS);
						intent.putExtra("isFollow", true);
					} else {
						intent = new Intent(parentContext,
								DangXiaoFollowActivity.class);
					}
				} else if (MyApplication.classification == "7") {// 党课学习
					if (position == 0) {
						intent = new Intent(parentContext,
								DangXiaoCourseListActivity.class);
						intent.putExtra("title", "党课学习");
						intent.putExtra("isFollow", true);
					} else {
						intent = new Intent(parentContext,
								DangXiaoFollowActivity.class);

					}
				}
				/** 廉政事务 **/
				else if (MyApplication.classification == "9") {
					if (position == 0) {
						intent = new Intent(parentContext,
								LianZhengShiChuangActivity.class);
						intent.putExtra("title", "");
						intent.putExtra("isFollow", true);
					} else {
						intent = new Intent(parentContext,
								DangXiaoFollowActivity.class);

					}
				} else {
					// A classification with no non-leaf route, such as "1", returns here and skips
					// the bundle and startActivity below.
					return;
				}

			}

			/** 恢复系统最后一级显示结束 **/

			bundle.putString("id", map.get("itemId"));
			// name is the displayed itemText, including any count suffix. Example: position 0 with
			// count "12" sends "全部 ( 12 )".
			bundle.putString("name", map.get("itemText"));
			// state is only sent for classification "5", matching the only case in which
			// getMenuAdapter stores itemstate.
			if (MyApplication.classification == "5") {
				bundle.putString("state", map.get("itemstate"));
			}
			intent.putExtras(bundle);
			parentContext.startActivity(intent);

		}

	}

	// 生成九宫格的数据适配器
	private SimpleAdapter getMenuAdapter(int groupPosition) {
		// Builds one map per child, in childs order, plus an optional blank cell.
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		String countHtml = "";
		// 取一组中二级内容的数量
		int len = treeNodes.get(groupPosition).childs.size();
		// Every child map needs a non-null "count", because toString is called on it. An empty
		// count adds no suffix; otherwise name "News" with count "3" becomes "News ( 3 )".
		for (int i = 0; i < len; i++) {
			// 把一些二级内容的数据，装载到集合中，并执行相应的逻辑
			Map<String, Object> map = new HashMap<String, Object>();
			// 判断当前项是否有数量 有就显示，没有就不显示
			if (TextUtils.isEmpty(treeNodes.get(groupPosition).childs.get(i)
					.get("count").toString())) {// 如果有的项数量是空的 就不显示
				countHtml = "";
			} else {
				countHtml = " ( "
						+ treeNodes.get(groupPosition).childs.get(i)
								.get("count") + " )";
			}
			// The first child is labelled "全部" whatever its name, which is why onItemClick treats
			// position 0 as "all".
			if (i == 0) {
				map.put("itemText", "全部" + countHtml);
			} else {
				map.put("itemText",
						treeNodes.get(groupPosition).childs.get(i).get("name")
								+ countHtml);
			}

			map.put("itemId",
					treeNodes.get(groupPosition).childs.get(i).get("id"));
			map.put("NotEnd", treeNodes.get(groupPosition).childs.get(i)
					.get("NotEnd"));
			// Copies state only for classification "5", which is the only case in which
			// onItemClick forwards it.
			if (MyApplication.classification == "5") {
				map.put("itemstate",
						treeNodes.get(groupPosition).childs.get(i).get("state"));
			}
			data.add(map);
		}
		// 如果是奇数个item，补一个空项
		if (len % 2 != 0) {
			// Pads an odd number of children to an even number of cells. With 3 children the grid
			// gets 4 items, and the blank last cell has no NotEnd, only the empty itemId that
			// onItemClick checks.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemText", "");
			map.put("itemId", "");
			data.add(map);
		}
		// The to array has one view id, so only itemText is drawn into item_text; itemId stays as
		// data in the map for onItemClick.
		simpleAdapter = new SimpleAdapter(parentContext, data,
				R.layout.follow_items, new String[] { "itemText", "itemId" },
				new int[] { R.id.item_text });

		return simpleAdapter;
	}
}
