/*
 * Fetches a course by the CourseID intent extra and feeds it to the inherited detail display. The
 * ID is posted to the course-by-ID service, and the reply is read as a JSON array of DS_Course.
 * Its first element becomes course before showCourse is called, and every failure path shows the
 * same toast.
 */
package com.zendaro.course;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 根据课程id获取课程详情
 */
public class CourseGetByIDActivity extends CourseDetailActivity {

	@Override
	protected void getCourseID() {
		thisCourseID = getIntent().getStringExtra("CourseID");
	}

	@Override
	protected void showCourseDetail() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();

		params.put("CourseID", getIntent().getStringExtra("CourseID"));

		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.HIF_GetCourseByID.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						Gson gson = new Gson();
						try {
							Type listType = new TypeToken<List<DS_Course>>() {
							}.getType();
							List<DS_Course> list = gson.fromJson(
									(String) t, listType);
							if (list != null) {
								// An empty array makes get(0) throw, which lands in the catch and
								// shows the toast; a null list leaves course with whatever value
								// it already had.
								course = list.get(0);
							}
							if (course == null) {
								showToast("未能获取到课程详情！");
								return;
							} else {
								showCourse();
							}

						} catch (Exception e) {
							showToast("未能获取到课程详情！");
						}

					}
				});
	}

}
