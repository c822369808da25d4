/*
 * Shows at most four DS_Course entries as home rows. On a tap it opens a course detail screen and
 * records the course in a local study-history database. The constructor opens three FinalDb
 * databases and loads the courses whose ifFinish is 100. mergeData then sets each listed course's
 * ifFinish to "100" or "0", depending on whether its CourseID is among them. A shared-preference
 * flag, isck, blocks later taps once one has gone through; this adapter sets that flag but never
 * clears it.
 */
package com.zendaro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zendaro.dangxiao.DBUtils;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ImgShow;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.WindowUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class HomeCourseAdapter extends BaseAdapter {

	/**
	 * Courses to show; mergeData and the click threads also change these objects in place.
	 */
	List<DS_Course> courseList;
	Context context;

	protected class ListItemView {
		public ImageView CourseImg;
		public TextView courseName;
		public TextView courseSize;
		public RatingBar ratingBar;
		public LinearLayout ll_buttom;
		public TextView dx_courseSize;
		public TextView dx_courseTime;
	}

	/**
	 * Click handler tied to the row position that was current when the row was bound.
	 */
	class MyClickListener implements View.OnClickListener {

		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		/**
		 * Once the isck flag is true, each later tap returns at once; the first tap sets the flag
		 * before it opens anything.
		 */
		@Override
		public void onClick(View arg0) {
			// 整体点击监听，防止重复点击
			if (saver.readBool("isck")) {
				return;

			} else {
				saver.save("isck", true);
			}
			Intent intent = null;
			// Course type 10 goes to the special detail screen, and any other type goes to the
			// regular one.
			if (courseList.get(position).getCourseType() == 10) {
				intent = new Intent(context,
						DangxiaoCourseDetailSpecialActivity.class);
			} else {
				intent = new Intent(context,
						DangxiaoCourseDetailActivity.class);
			}
			String refCode = courseList.get(position)
					.getRefCode();
			// isDangXiao is true only when refCode is exactly "7"; a null or empty refCode gives
			// false.
			boolean isDangXiao = TextUtils.isEmpty(refCode) ? false
					: refCode.equals("7");
			intent.putExtra("isDangXiao", isDangXiao);
			// The course object itself travels in the intent, and the result returns with request
			// code 273.
			intent.putExtra("course", courseList.get(position));
			((Activity) context).startActivityForResult(intent, 273);
			// 保存或更新学习记录
			new Thread() {

				@Override
				public void run() {
					// Looks up an existing history row by CourseID with a clause built from a
					// string, so id 42 gives " CourseID=42".
					List<DS_Course> list = courseSave_db
							.findAllByWhere(
									DS_Course.class,
									" CourseID="
											+ Integer.toString(courseList.get(
													position).getCourseID()));
					// The study time is stamped on the in-memory course first, so both the update
					// path and the insert path write it.
					courseList.get(position).setStudyTime(
							TimeHelp.geLongTime());

					if (list != null && list.size() > 0) {

						// An existing record's playedTime is copied in before listtoJson and
						// update, so the update keeps the stored value instead of overwriting it.
						courseList.get(position).playedTime = list.get(0).playedTime;
						courseList.get(position).listtoJson();
						courseSave_db.update(
								courseList.get(position),
								" CourseID="
										+ Integer.toString(courseList.get(
												position).getCourseID()));
					} else {
						// When no record exists, the course is serialised and inserted as a new
						// row.
						courseList.get(position).listtoJson();
						courseSave_db.save(courseList.get(position));
					}
				};
			}.start();
		}

	}

	/**
	 * Study-history database brkj_db1, written on each row click.
	 */
	protected FinalDb courseSave_db;
	/**
	 * Rows whose ifFinish is 100, loaded once in the constructor and read only by mergeData.
	 */
	protected List<DS_Course> courseSaveList;
	protected FinalDb course_Special_db;// 专题课程
	protected FinalDb course_db;

	public HomeCourseAdapter(List<DS_Course> courseList, Context context) {
		super();
		this.courseList = courseList;
		this.context = context;
		courseSave_db = FinalDb.create(context, "brkj_db1");
		course_Special_db = FinalDb.create(context,
				"brkj_downlod_course_Special_db");// 创建
		course_db = FinalDb.create(context, "brkj_downlod_course_db");
		// Only rows whose ifFinish is 100 are loaded, and each one goes through Jsontolist before
		// merging.
		courseSaveList = course_db.findAllByWhere(DS_Course.class,
				" ifFinish=100");
		for (int i = 0; courseSaveList != null && i < courseSaveList.size(); i++) {

			courseSaveList.get(i).Jsontolist();// 从字段来
		}
		// mergeData also iterates courseList, so when the query returns a list, courseList must
		// not be null.
		if (courseSaveList != null) {
			mergeData();
		}
		saver = new SharePrefSaver(context, "isck");
	}

	@Override
	public int getCount() {
		if (courseList == null) {
			return 0;
		}

		// Caps the rows at four: a list of 10 courses shows 4, and a list of 3 shows 3.
		return courseList.size() <= 4 ? courseList.size() : 4;

	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	private void updateDB() {
		this.courseSave_db.checkTableExist(DS_Course.class);
		this.course_db.checkTableExist(DS_Course.class);
		this.course_Special_db.checkTableExist(DS_Course.class);
		DBUtils.checkAndUpdateColumn(this.course_Special_db.getSQLiteDatabase());
		DBUtils.checkAndUpdateColumn(this.courseSave_db.getSQLiteDatabase());
		DBUtils.checkAndUpdateColumn(this.course_db.getSQLiteDatabase());
	}

	public void mergeData() {
		// The map works as a set of saved CourseIDs, with duplicates collapsing; with saved ids
		// {3,5} and listed ids 3 and 4, course 3 gets "100" and course 4 gets "0".
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (DS_Course cs : courseSaveList) {
			map.put(cs.getCourseID(), cs.getCourseID());

		}
		for (DS_Course ds : courseList) {

			if (map.containsKey(ds.getCourseID())) {
				ds.setIfFinish("100");
				Log.i("TAG", ds.getCwid() + "这个是100的");
			} else {
				ds.setIfFinish("0");
				Log.i("TAG", ds.getCwid() + "这个是0的");
			}
		}

	}

	private SharePrefSaver saver = null;

	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("========" + position);
		ListItemView listItemView = null;

		if (convertView == null) {
			// 获取条目布局文件的视图
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_course_item, null);
			// 获取控件对象
			listItemView.CourseImg = (ImageView) convertView
					.findViewById(R.id.CourseImg);
			listItemView.courseName = (TextView) convertView
					.findViewById(R.id.courseName);
			listItemView.courseSize = (TextView) convertView
					.findViewById(R.id.courseSize);
			listItemView.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			listItemView.ll_buttom = (LinearLayout) convertView
					.findViewById(R.id.ll_buttom);
			listItemView.dx_courseSize = (TextView) convertView
					.findViewById(R.id.dx_courseSize);
			listItemView.dx_courseTime = (TextView) convertView
					.findViewById(R.id.dx_courseTime);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The image is half the window width by a third of it; it is set on every bind because
		// rows are recycled.
		int w = WindowUtil.getWindowWidth(context) / 2;
		int h = WindowUtil.getWindowWidth(context) / 3;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		listItemView.CourseImg.setLayoutParams(lp);
		ImgShow.display(listItemView.CourseImg, courseList.get(position)
				.getCourseImg());
		listItemView.courseName
				.setText(courseList.get(position).getTitle());
		listItemView.courseSize.setText(courseList.get(position).getFilesize());
		// Rows with refCode "7" hide the rating bar and show the submit time; all other rows do
		// the reverse.
		if ("7".equals(courseList.get(position).getRefCode())) {
			listItemView.ratingBar.setVisibility(View.GONE);
			listItemView.dx_courseTime.setVisibility(View.VISIBLE);
			listItemView.dx_courseTime.setText(courseList.get(position)
					.getSubmitTime());
		} else {
			listItemView.ratingBar.setVisibility(View.VISIBLE);
			listItemView.dx_courseTime.setVisibility(View.GONE);
		}
		// The mark must parse as an integer; a null or non-numeric mark falls back to a rating of
		// 0.
		try {
			listItemView.ratingBar.setRating(Integer.parseInt(courseList.get(
					position).getMark()));
		} catch (Exception e) {
			listItemView.ratingBar.setRating(0);
		}

		// A fresh listener on every bind makes a recycled row open the course now at its position.
		convertView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

}
