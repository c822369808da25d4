/*
 * Backs a two-level expandable list whose group rows are built in code: an icon taken from each
 * TreeNode's parentImg and a label whose colour follows the row position. Each group has one child
 * row, a FollowListView grid of the node's childs, and clicks in that grid come back to
 * onItemClick. For the shared MyApplication.classification "4", the click hands the selection to
 * Question_answerAty's static fields and finishes FollowActivity1. For other values it starts a
 * classification screen with the item's id and name. Unlike FollowListViewAdapter, there is no
 * "all" cell, no leaf check and no padding cell.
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
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendaro.communityStudy.Question_answerAty;
import com.zendaro.four.Measurement_ClassificationAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListViewAdapter2 extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener
{

	/**
	 * Groups in display order; group positions index into this list and getGroupCount is its size.
	 */
	private List<TreeNode>	treeNodes	= new ArrayList<TreeNode>();
	//每项的高度
	public static final int	ItemHeight	= 100;

	public FollowListViewAdapter2(Context context)
	{
		parentContext = context;
	}

	//获取集合
	public List<TreeNode> GetTreeNode()
	{
		return treeNodes;
	}

	//更新集合
	public void UpdateTreeNode(List<TreeNode> nodes)
	{
		// Keeps the caller's list object itself, so a later RemoveAll clears that same list.
		treeNodes = nodes;
	}

	//清空treeNodes
	public void RemoveAll()
	{
		treeNodes.clear();
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	/**
	 * Fixed ids given to the views created in getGroupLayout and used by getGroupView to find them
	 * again; the two ids must stay distinct within one row.
	 */
	private final static int	GROUP_IMAGEVIEW	= 998;
	private final static int	GROUP_TEXTVIEW	= 999;

	//集合每项的布局
	public static LinearLayout getGroupLayout(Context context)
	{
		// 定义父集合里每项的布局，包括一个imagview和一个textview，imagview放左边，作为箭头，textview放右边，作为文字
		LinearLayout layout = new LinearLayout(context);
		// ItemHeight is used as raw pixels, so the row is 100 px tall whatever the screen density.
		layout.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight));
		// 把子控件排序方式设置为左右排列
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// 创建图片
		ImageView img = new ImageView(context);
		img.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,ItemHeight));
		// The id assigned here is the one getGroupView later uses with findViewById to reach this
		// image.
		img.setId(GROUP_IMAGEVIEW);// 图片id
		layout.addView(img);

		// 创建文字
		TextView textView = new TextView(context);
		textView.setLayoutParams(new android.widget.AbsListView.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
		textView.setId(GROUP_TEXTVIEW);// 文字id
		textView.setTextColor(Color.BLACK);// 文字颜色
		// 设置文字垂直居中
		textView.setGravity(Gravity.CENTER_VERTICAL);

		layout.addView(textView);

		return layout;
	}

	private Context						parentContext;
	private LayoutInflater				layoutInflater;

	private FollowListView					toolbarGrid;
	private SimpleAdapter simpleAdapter;
	private Intent intent;

	public int getChildrenCount(int groupPosition)
	{
		// The whole grid for a group is its only child view.
		return 1;
	}

	//获取 子选择 view，包含九宫格布局
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Every call inflates a new layout and ignores convertView, so the grid and its adapter
		// are rebuilt on each expansion.
		layoutInflater = (LayoutInflater) parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.follow_view, null);
		// 创建九宫格每一小格
		toolbarGrid = (FollowListView) layout.findViewById(R.id.GridView_toolbar);
		//生成动态数组，并且转载数据
		toolbarGrid.setAdapter(getMenuAdapter(groupPosition));// 执行list的getview获取子项对应的布局
		// onItemClick receives this grid as parent, and its items are the maps from
		// getMenuAdapter.
		toolbarGrid.setOnItemClickListener(this);
		
		

		return layout;
	}

	public Object getGroup(int groupPosition)
	{
		return treeNodes.get(groupPosition).parent;
	}

	public Integer getGroupImg(int groupPosition)
	{
		return treeNodes.get(groupPosition).parentImg;
	}

	public int getGroupCount()
	{
		return treeNodes.size();
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * Fields are package-private, so only code in this package can fill a node. parentImg must be
	 * a non-null drawable id, because getGroupView unboxes it.
	 */
	static public class TreeNode
	{
		Object						parent;
		List<Map<String,Object>>	childs	= new ArrayList<Map<String,Object>>();
		Integer						parentImg;
	}

	@SuppressLint("ResourceAsColor")
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		//自定义的listview
		LinearLayout layout = getGroupLayout(parentContext);

		ImageView img = (ImageView) layout.findViewById(GROUP_IMAGEVIEW);
		// Padding is in pixels: 30 on each side of the icon.
		img.setPadding(30, 0, 30, 0);
		img.setImageResource(getGroupImg(groupPosition));
		
		TextView textView = (TextView) layout.findViewById(GROUP_TEXTVIEW);
		// parent must be non-null, because toString is called on it.
		textView.setText(getGroup(groupPosition).toString());
		textView.setTextSize(18);
		
		//设置颜色
		if ((groupPosition+1)%2==0)//判断是否是双数
		{
			// The label colour cycles every four rows: position 0 gets classification1, 1 gets
			// classification2, 2 gets classification3, 3 gets classification4, and then 4 wraps
			// back to classification1.
			textView.setTextColor( parentContext.getResources().getColor(R.color.classification2));
			if ((groupPosition+1)%4==0) {
				textView.setTextColor( parentContext.getResources().getColor(R.color.classification4));
			}
		} else {
			textView.setTextColor(parentContext.getResources().getColor(R.color.classification3));
			if (groupPosition%4==0) {
				textView.setTextColor( parentContext.getResources().getColor(R.color.classification1));
			}
		} 
		return layout;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	//分项点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, final long id)
	{
		// The cast treats every value in the getMenuAdapter map as a String.
		Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
				
		System.out.println("map:"+map);
		System.out.println("我点击的是："+parent.getItemAtPosition(position));
		
		// Picker mode: the choice goes back through Question_answerAty's static fields and
		// FollowActivity1 is closed, with no screen started.
		if (MyApplication.classification=="4"){
			Question_answerAty.sysid=map.get("itemId");
			Question_answerAty.sysname=map.get("itemText");
			
			FollowActivity1.fcontext.finish();
			
		} else {
			
			
			if(MyApplication.classification=="1"){
				intent = new Intent(parentContext,Information_ClassificationAty.class);
			}else if(MyApplication.classification=="2"){
				intent = new Intent(parentContext,Learning_ClassificationAty. class);
			}else if(MyApplication.classification=="3"){
				intent = new Intent(parentContext,TopicStudy_ClassificationAty.class);
				}else if(MyApplication.classification=="5"){
					intent = new Intent(parentContext,Measurement_ClassificationAty.class);
					}
			Bundle bundle=new Bundle();
			bundle.putString("id",map.get("itemId"));
			// name is the label from getMenuAdapter, which may be shortened; for example, a
			// 10-character name arrives as its first 5 characters plus "...".
			bundle.putString("name",map.get("itemText"));
			// state is present only for classification "5", the one case in which getMenuAdapter
			// copies it.
			if (MyApplication.classification=="5"){
			bundle.putString("state",map.get("itemstate"));
			}
			intent.putExtras(bundle);
			parentContext.startActivity(intent);
			
			
		}
		System.out.println("id:--->" + map.get("itemText"));
	}
	
	private SimpleAdapter getMenuAdapter(int groupPosition) 
	{    
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	    int len = treeNodes.get(groupPosition).childs.size();//取一组中二级内容的数量
	    for (int i = 0; i < len; i++)
	    {
	    	//把一些二级内容的数据，装载到集合中，并执行相应的逻辑
	    	Map<String, Object> map = new HashMap<String, Object>();
	        
	        // Names longer than 7 characters are cut to their first 5 characters plus "...", so an
	        // 8-character name shows 5 characters and "...", while a 7-character name is kept
	        // whole. Every child needs a non-null "name".
	        if(treeNodes.get(groupPosition).childs.get(i).get("name").toString().length()>7){
	        	
	        	map.put("itemText",(""+treeNodes.get(groupPosition).childs.get(i).get("name")).substring(0, 5)+"..."); 
	        	
	        }else{
	        
	        	map.put("itemText",treeNodes.get(groupPosition).childs.get(i).get("name")); 
	        }
	        // Each child map must also carry "id"; it becomes the id sent by onItemClick.
	        map.put("itemId",treeNodes.get(groupPosition).childs.get(i).get("id"));  // 添加id
	   
			// state is copied only for classification "5", matching what onItemClick reads.
			if (MyApplication.classification=="5"){
				map.put("itemstate",treeNodes.get(groupPosition).childs.get(i).get("state"));
			}
	        data.add(map);  
	    }
	    		    // The to array has one view id, so only itemText is drawn; itemId stays in the
	    		    // map as data for onItemClick.
	    		    simpleAdapter= new SimpleAdapter(parentContext, data, R.layout.follow_items, new String[] {     
	            "itemText", "itemId" }, new int[] { R.id.item_text });     
			  
	    return  simpleAdapter;

	}

	
}
