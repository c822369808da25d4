/*
 * Fills a list view with one row per T_Course from a list the caller keeps, and the row count
 * follows that list. Rows are recycled through a holder stored in each view's tag. A new list
 * takes effect only through setItem followed by notifyDataSetChanged.
 */
package com.zendaro.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Course;

import java.util.List;

/**
 * Adapter over a list of offline lessons (T_Course): lesson name, class, teacher, time and place.
 * It only draws rows; the list's own OnItemClickListener opens a lesson.
 */
public class T_CourseListViewAdapter extends BaseAdapter {
	/**
	 * Public and kept by reference, so changes the caller makes to this list show on the next
	 * redraw.
	 */
	public List<T_Course> mCourses;
	protected LayoutInflater layoutInflater;

	public T_CourseListViewAdapter(Context context, List<T_Course> mCourses) {
		this.mCourses = mCourses;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Zero on a null list, so the list view asks for no rows.
		return mCourses == null ? 0 : mCourses.size();
	}

	/**
	 * This only swaps the list reference. The caller must call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	public void setItem(List<T_Course> mCourses) {
		this.mCourses = mCourses;
	}

	@Override
	public Object getItem(int position) {
		return mCourses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when lessons are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.t_course_item, null);
			listItemView = new ListItemView();
			listItemView.courseName = (TextView) convertView.findViewById(R.id.courseName);
			listItemView.className = (TextView) convertView.findViewById(R.id.className);
			listItemView.teacher = (TextView) convertView.findViewById(R.id.teacher);
			listItemView.time = (TextView) convertView.findViewById(R.id.time);
			listItemView.address = (TextView) convertView.findViewById(R.id.tv_address);
			// Keeping the holder in the tag lets a recycled view skip the findViewById lookups
			// below.
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		T_Course course = mCourses.get(position);
		listItemView.courseName.setText(course.getItemname());
		// A null name leaves only the label, so a lesson without a class still shows a tidy row.
		listItemView.className.setText("培训班：" + (course.getTaskname() == null ? "" : course.getTaskname()));
		listItemView.teacher.setText("讲师：" + (course.getTeacher() == null ? "" : course.getTeacher()));
		listItemView.time.setText("授课时间：" + course.getTeachingtime());
		listItemView.address.setText("地点：" + (course.getTeachingaddress() == null ? "" : course.getTeachingaddress()));
		return convertView;
	}

	protected class ListItemView {
		public TextView courseName;
		public TextView className;
		public TextView teacher;
		public TextView time;
		public TextView address;
	}

}
