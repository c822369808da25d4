/*
 * Fills the nested grid of subcategories under one top-level category, showing each entry's name
 * and course count. Clicking a cell hands that entry to CourseViewClass.infoClassClick, and the
 * adapter keeps no selection state of its own.
 */
package com.zendaro.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.course.model.DS_CourseClassInfo;
import com.zendaro.main3guangxi.R;

import java.util.List;

// 课程分类列表
public class CourseClassSecondAdapter extends BaseAdapter {
	private Context context;
	protected LayoutInflater listContainer;
	private List<DS_CourseClassInfo> courseClassList;
	private ListItemView listItemView;
	/**
	 * Receiver for cell clicks, shared with the parent CourseClassInfoAdapter.
	 */
	private CourseViewClass courseViewClass;

	public CourseClassSecondAdapter(Context context, List<DS_CourseClassInfo> courseClassList, CourseViewClass courseViewClass) {
		this.context = context;
		this.courseClassList = courseClassList;
		this.courseViewClass = courseViewClass;
		this.listContainer = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return courseClassList.size();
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
			convertView = listContainer.inflate(R.layout.course_class_second_item, null);
			listItemView.courseClassName = (TextView) convertView.findViewById(R.id.courseClassName);
			listItemView.courseNum = (TextView) convertView.findViewById(R.id.courseNum);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		listItemView.courseClassName.setText(courseClassList.get(i).getName());
		listItemView.courseNum.setText(courseClassList.get(i).getCourseNum() + "课");
		// A new listener on each bind captures the current position, so a recycled cell reports
		// the entry it now shows.
		convertView.setOnClickListener(new myOnclickListener(i));
		return convertView;
	}

	class myOnclickListener implements View.OnClickListener {
		private int position;

		public myOnclickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The entry itself is passed rather than its index, since the index only has meaning
			// within this grid's list.
			courseViewClass.infoClassClick(courseClassList.get(position));
		}
	}

	/**
	 * Holder cached in the cell's tag, so view lookups happen only on inflation.
	 */
	private static class ListItemView {
		public TextView courseClassName;
		public TextView courseNum;
	}

}
