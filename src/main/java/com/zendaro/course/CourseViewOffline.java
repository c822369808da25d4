package com.zendaro.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zendaro.download.DownLoadCourseActivity;
import com.zendaro.main3guangxi.R;

/**
 * Offline-courses page of the course catalogue: the courses already downloaded to the device
 * (brkj_downlod_course_db, ifFinish=100). It is the download centre's course page
 * (DownLoadCourseActivity) on the "listview" layout, without the delete buttons; tapping a row
 * opens the course from its local files.
 */
public class CourseViewOffline {
	private Context mContext;
	private View view;
	private DownLoadCourseActivity downLoadCourse;
	private boolean hasShown = false;

	public CourseViewOffline(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Must run before show(), which fills the list inside this view.
	 */
	public View getView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.listview, null);
		downLoadCourse = new DownLoadCourseActivity(view, mContext);
		return view;
	}

	/** 显示离线课程 */
	public void show() {
		// The first show reads the databases and registers for the download-finished broadcast,
		// which refills the list from then on, so later shows keep the current list.
		if (hasShown) {
			return;
		}
		downLoadCourse.Start(null);
		downLoadCourse.setIsEdit(false);
		hasShown = true;
	}
}
