/*
 * Lists course categories for a CourseActivity popup, with an extra first row for all courses. The
 * selected row index is kept on the CourseActivity in one of two fields chosen by courseType, so
 * the context must be a CourseActivity. A click stores the index, redraws the list, asks the
 * activity to show that category's courses and closes the popup.
 */
package com.zendaro.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_CourseClass;

import java.util.List;

// 课程分类列表
public class CourseClassAdapter extends BaseAdapter
{
	private Context context;
	protected LayoutInflater listContainer;
	private List<DS_CourseClass> courseClassList;
	private ListItemView listItemView;
	/**
	 * The value "0" selects the selectedClass_public field; any other value uses
	 * selectedClass_post.
	 */
	private String courseType;
	
	public CourseClassAdapter(Context context, List<DS_CourseClass> courseClassList, String courseType)
	{
		this.context = context;
		this.courseClassList = courseClassList;
		this.courseType = courseType;
		this.listContainer = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		// The count is one more than the number of categories because row 0 is the all-courses
		// entry: with 5 categories there are 6 rows, and row 3 shows category index 2.
		return courseClassList.size() + 1;
	}
	
	@Override
	public Object getItem(int position)
	{
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(int i, View convertView, ViewGroup parent)
	{
		listItemView = new ListItemView();
		if (convertView == null)
		{
			convertView = listContainer.inflate(R.layout.course_class_item, null);
			listItemView.courseClassName = (TextView) convertView.findViewById(R.id.courseClassName);
			convertView.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}
		if (i == 0)
		{
			listItemView.courseClassName.setText("全部课程");
		}
		else
		{
			listItemView.courseClassName.setText(courseClassList.get(i - 1).getCourseClassName());
		}
		int selected;
		if (this.courseType.equals("0"))
		{
			selected = ((CourseActivity) context).selectedClass_public;
		}
		else
		{
			selected = ((CourseActivity) context).selectedClass_post;
		}
		// Only the row equal to the stored index gets the highlight, so -1 matches no row.
		if (selected == i)
		{
			listItemView.courseClassName.setBackgroundResource(R.drawable.kechenganniu_03);
		}
		else
		{
			listItemView.courseClassName.setBackgroundResource(R.drawable.none);
		}
		
		listItemView.courseClassName.setOnClickListener(new myOnclickListener(i));
		return convertView;
	}
	
	class myOnclickListener implements View.OnClickListener
	{
		private int position;
		
		public myOnclickListener(int position)
		{
			this.position = position;
		}
		
		@Override
		public void onClick(View view)
		{
			// Setting the other field to -1 clears the highlight in the other list, so at most one
			// category is marked across both.
			if (courseType.equals("0"))
			{
				((CourseActivity) context).selectedClass_public = position;
				((CourseActivity) context).selectedClass_post = -1;
			}
			else
			{
				((CourseActivity) context).selectedClass_public = -1;
				((CourseActivity) context).selectedClass_post = position;
			}
			// Invalidating makes getView run again, so the highlight moves to the clicked row.
			notifyDataSetInvalidated();
			// Row 0 passes class ID 0 to mean all courses; other rows pass the ID of the category
			// one index lower.
			if (position == 0)
			{
				((CourseActivity) context).showCourse(courseType, 0, 0);
			}
			else
			{
				((CourseActivity) context).showCourse(courseType, courseClassList.get(position - 1).getCourseClassID(), 0);
			}
			((CourseActivity) context).hidePopWindow();
		}
	}
	
	private static class ListItemView
	{
		public TextView courseClassName;
	}
	
}
