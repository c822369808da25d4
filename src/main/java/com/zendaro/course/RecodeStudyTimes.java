/*
 * Counts how often each course is studied and sends those counts to HIF_RecodeCourseStudyTimes.
 * recodeOne reports a single visit at once. If that report fails or is not accepted,
 * saveStudyTimes adds the visit to a per-course counter in the local FinalDb store.
 * uploadLocalData later sends every stored counter in one request and, once the server accepts it,
 * subtracts what was sent from the local rows.
 */
package com.zendaro.course;

import android.content.Context;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.DS_CourseStudyTimes;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

public class RecodeStudyTimes {

	private FinalDb db;
	private Context context;

	public RecodeStudyTimes(Context context) {
		this.context = context;
		// All three methods use this same local database, named "brkj_db1".
		db = FinalDb.create(context, "brkj_db1");
		
	}

	// 转义单引号，避免拼接到 SQL 条件时出错
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Sends a one-element JSON array for this course with times "1", together with the current
	 * user ID.
	 */
	public void recodeOne(final String courseID) {
		DS_CourseStudyTimes c = new DS_CourseStudyTimes();
		c.setCourseID(courseID);
		c.setTimes("1");

		List<DS_CourseStudyTimes> list = new ArrayList<DS_CourseStudyTimes>();
		list.add(c);
		Gson gson = new Gson();
		String courseStudyJson = gson.toJson(list);

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("CourseStudyJson", courseStudyJson);

		new FinalHttps().post(
				HttpInterface.HIF_RecodeCourseStudyTimes.address, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_RecodeCourseStudyTimes.result result2 = JsonUtil.fromJson((String) t,
								HttpInterface.HIF_RecodeCourseStudyTimes.result.class);
						// A reply that does not parse, or any result other than 1, falls back to
						// counting the visit locally; result 1 means the server counted it and
						// nothing is stored.
						if (result2 == null) {
							saveStudyTimes(courseID);
						} else if (result2.result == 1) {
						} else {
							saveStudyTimes(courseID);
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);

						// A network failure also keeps the visit locally, so it can go out with
						// the next upload.
						saveStudyTimes(courseID);
					}
				});
	}

	public void uploadLocalData() {
		// Every stored row is sent in one request; this list is kept for the callback so it can
		// reconcile exactly what was sent.
		final List<DS_CourseStudyTimes> list = db
				.findAll(DS_CourseStudyTimes.class);
		Gson gson = new Gson();
		String courseStudyJson = gson.toJson(list);

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("CourseStudyJson", courseStudyJson);

		new FinalHttps().post(
				HttpInterface.HIF_RecodeCourseStudyTimes.address, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_RecodeCourseStudyTimes.result res = JsonUtil.fromJson((String) t,
								HttpInterface.HIF_RecodeCourseStudyTimes.result.class);
						// Local rows are reduced only when the server replies with result 1; any
						// other outcome leaves them all for a later upload.
						if (res != null && res.result == 1) {
							for (DS_CourseStudyTimes time : list) {
								String where = " CourseID='" + escapeSql(time.getCourseID()) + "'";
								List<DS_CourseStudyTimes> current = db.findAllByWhere(
										DS_CourseStudyTimes.class, where);
								// For example, if 3 visits were sent but the row now reads 5, left
								// is 2 and the row is rewritten to 2. If it still reads 3, left is
								// 0 and the row is deleted.
								int left = 0;
								if (current != null && current.size() > 0) {
									left = Integer.valueOf(current.get(0).getTimes())
											- Integer.valueOf(time.getTimes());
								}
								if (left > 0) {
									// Visits stored after the upload started stay for the next upload.
									DS_CourseStudyTimes rest = new DS_CourseStudyTimes();
									rest.setCourseID(time.getCourseID());
									rest.setTimes(Integer.toString(left));
									db.update(rest, where);
								} else {
									db.deleteByWhere(DS_CourseStudyTimes.class, where);
								}
							}
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					}
				});
	}

	/**
	 * Increments the stored count for the course, or creates a row with count "1" when there is
	 * none yet; for example, "4" becomes "5".
	 */
	private void saveStudyTimes(final String courseID) {
		DS_CourseStudyTimes c = new DS_CourseStudyTimes();
		c.setCourseID(courseID);
		List<DS_CourseStudyTimes> list = db.findAllByWhere(
				DS_CourseStudyTimes.class,
				" CourseID='" + escapeSql(courseID) + "'");
		if (list != null && list.size() > 0) {
			int times = Integer.valueOf(list.get(0).getTimes());
			times++;
			c.setTimes(Integer.toString(times));
			db.update(c, " CourseID='" + escapeSql(courseID)
					+ "'");
		} else {
			c.setTimes("1");
			db.save(c);
		}
	}

}
