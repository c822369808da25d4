/*
 * Shows a two-level category tree in which each row is a top-level category holding a nested grid
 * of its subcategories. The constructor keeps the entries whose ParentID is 0 as the rows. On each
 * bind, the whole list is scanned for children whose ParentID equals that row's ClassId, and they
 * are handed to a new CourseClassSecondAdapter. courseViewClass is passed down unchanged so that
 * subcategory clicks reach it.
 */
package com.zendaro.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zendaro.course.model.DS_CourseClassInfo;
import com.zendaro.main3guangxi.R;

import java.util.ArrayList;
import java.util.List;

//课程分类列表
public class CourseClassInfoAdapter extends BaseAdapter {
	private Context context;
	protected LayoutInflater listContainer;
	private List<DS_CourseClassInfo> courseClassInfoList;
	/**
	 * Top-level entries in the order they appear in courseClassInfoList; getCount and row
	 * positions index this list.
	 */
	private List<DS_CourseClassInfo> courseClassInfoOne=new ArrayList<DS_CourseClassInfo>();
	private CourseViewClass courseViewClass;
	private ListItemView listItemView;
	
	public CourseClassInfoAdapter(Context context, List<DS_CourseClassInfo> courseClassInfoList,
			CourseViewClass courseViewClass) {
		this.context = context;
		this.courseClassInfoList = courseClassInfoList;
		this.courseViewClass = courseViewClass;
		for (DS_CourseClassInfo info : courseClassInfoList) {
			if (info.getParentID() == 0) {
				courseClassInfoOne.add(info);
			}
		}
		this.listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return courseClassInfoOne.size();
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
	public View getView(int i, View convertView, ViewGroup parent) {
		listItemView = new ListItemView();
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.course_class_info_item, null);
			listItemView.courseClassName = (TextView) convertView.findViewById(R.id.name);
			listItemView.courseNum = (TextView) convertView.findViewById(R.id.courseNum);
			listItemView.gridView =(GridView)convertView.findViewById(R.id.gridview);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		listItemView.courseClassName.setText(courseClassInfoOne.get(i).getName());
		// The count shown is the top-level entry's own value, not a sum over its children.
		listItemView.courseNum.setText("共" + courseClassInfoOne.get(i).getCourseNum() + "课");
		// Children are recomputed on every bind by scanning the whole list, so a top-level entry
		// with no children gets an empty grid.
		List<DS_CourseClassInfo> courseClassInfoSecond = new ArrayList<DS_CourseClassInfo>();
		for (DS_CourseClassInfo info : courseClassInfoList) {
				if (info.getParentID() == courseClassInfoOne.get(i).getClassId()) {
					courseClassInfoSecond.add(info);
				} 
		}
		// A new adapter on each bind replaces whatever the recycled grid showed before.
		CourseClassSecondAdapter adapter=new CourseClassSecondAdapter(context, courseClassInfoSecond, courseViewClass);
		listItemView.gridView.setAdapter(adapter);
		return convertView;
	}

	private static class ListItemView {
		public TextView courseClassName;
		public TextView courseNum;
		public GridView gridView;
	}

}
