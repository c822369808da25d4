/*
 * Shows a course made of a single image and reports how long it was viewed. Shortly after
 * creation, a delayed handler message loads the image. It uses a cached copy in the course
 * download directory when one exists, otherwise it fetches the image over the network with the
 * refresh token appended, and it marks the course as played. Each onResume/onPause pair measures a
 * viewing span, adds it to any seconds still stored under the refid+cwid key, and posts the total
 * to the study-record service. A successful reply clears the stored time, broadcasts the new
 * progress locally, and writes it into matching course rows of three local databases on a
 * background thread.
 */
package com.zendaro.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.ToastShow;
import com.zendaro.util.view.BaseActivity;
import com.nordevan.sdk.util.FileCache;
import com.nordevan.sdk.view.autoFitWidthImageView.ImageZoomView;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 单图片课程详情
 */
public class CourseDetailSingleImageActivity extends BaseActivity {

	protected FinalDb course_Special_db;//专题数据库
	protected FinalDb course_db;// 课程数据库
	/**
	 * Assigned from the intent only when the delayed message runs, so it stays null until then.
	 */
	String CourseID;
	private LocalBroadcastManager mLocalBroadcastManager;
	private long startTime;
	private String startDate;
	/**
	 * Does the image loading in dispatchMessage, so it runs on the main thread for whatever
	 * message arrives; onCreate posts exactly one.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			CourseID = getIntent().getStringExtra("CourseID");
			String url = getIntent().getStringExtra("imgUrl");

			// The cache file name is computed from the bare URL, before the token is appended
			// below, so the lookup does not depend on the current token value.
			File file = new File(ConstAnts.DOWNLOAD_COURSE__DIR,
					FileCache.urlToFileName(url));
			url += "?token=" + MyApplication.refreshtoken;
			if (file.exists()) {
				System.out.println("-------exists()--");
				autoFitImageView.show(file);
			} else {
				autoFitImageView.show(url, ConstAnts.DOWNLOAD_COURSE__DIR, true);
			}

			// 添加播放记录
			Saver.save(CourseID, true);
		}
	};
	private ImageZoomView autoFitImageView;
	SharePrefSaver Saver ;
	@ViewInject(id = R.id.top_layout)
	RelativeLayout top_layout;
	/**
	 * Key into the application's study-time store for seconds not yet accepted by the server:
	 * refid followed directly by cwid, e.g. refid "7" and cwid "42" give "742"; a missing extra
	 * contributes the text "null".
	 */
	String studyTimeKey;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_single_img);
		if(getIntent().getBooleanExtra("isDangXiao", false)||getIntent().getBooleanExtra("isLianZheng", false)){
			top_layout.setBackgroundResource(R.color.red);
		}
		// The delayed message below uses this saver; it runs on the main thread after onCreate
		// returns, so the saver is already set by then.
		Saver=new SharePrefSaver(this, "playedTime");
		setReturnBtn();
		setActivityTitle(getIntent().getStringExtra("title"));
		autoFitImageView = (ImageZoomView) findViewById(R.id.autoImageView);
		autoFitImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// A 100 ms delay defers loading until onCreate has finished setting up the view and the
		// saver.
		handler.sendEmptyMessageDelayed(0, 100);

		studyTimeKey=getIntent().getStringExtra("refid")+getIntent().getStringExtra("cwid");
		this.mLocalBroadcastManager=LocalBroadcastManager.getInstance(this);
		course_Special_db = FinalDb.create(this,
				"brkj_downlod_course_Special_db");
		course_db = FinalDb.create(CourseDetailSingleImageActivity.this,
				"brkj_downlod_course_db");
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		autoFitImageView.recycleBitmap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("====onResume====");
		// The formatted string is kept for the request's startDate, and its millisecond value is
		// used to measure the span in onPause.
		startDate = TimeHelp.getCurrentTime();
		startTime = TimeHelp.FormatToLong(startDate, "yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("=====onPause========");
		String endDate = TimeHelp.getCurrentTime();
		long endTime = TimeHelp.FormatToLong(endDate, "yyyy-MM-dd HH:mm:ss");

		// Example: resumed at 10:00:00 and paused at 10:01:30 gives 90000 ms, so 90 seconds; with
		// 30 seconds already stored, 120 is saved and posted.
		long learnSeconds = (endTime - startTime) / 1000;
		int studyedTime=MyApplication.StudyTimeSaver
				.readInt(studyTimeKey);
		// Only a positive stored value is added, so a zero or missing entry leaves the fresh span
		// unchanged.
		if(studyedTime>0){
			learnSeconds=learnSeconds+studyedTime;
		}
		MyApplication.StudyTimeSaver
				.save(studyTimeKey,
						(int)learnSeconds);
		// A negative total is still saved above but is not posted; its value is shown in a toast
		// instead.
		if (learnSeconds < 0) {
			ToastShow.showToast(getApplicationContext(),learnSeconds+"秒");
			return;
		}
		Add_StudyPersonCount(startDate, endDate,learnSeconds+"");
	}
	/**
	 * 登记课程学习信息 
	 */
	private void Add_StudyPersonCount(String startDate,String enddate,String learnSeconds) {
		// Identifying fields come from the launching intent; startDate and endDate are the
		// formatted times from onResume and onPause, and learnseconds is the accumulated total as
		// text.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps finalHttp = new FinalHttps();

		params.put("cwid", getIntent().getStringExtra("cwid"));
		params.put("refid", getIntent().getStringExtra("refid"));
		params.put("kmode", getIntent().getStringExtra("kmode"));
		params.put("lmode", getIntent().getStringExtra("lmode"));
		params.put("startDate",startDate);
		params.put("endDate", enddate);
		params.put("learnseconds",learnSeconds );

		finalHttp.post(HttpInterface.Add_StudyPersonCount.address, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {

						super.onFailure(t, strMsg);
						// On failure the stored seconds are not cleared, so they are added to the
						// next report.
						Toast.makeText(CourseDetailSingleImageActivity.this,
								"网络连接错误，请检查网络！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {

						super.onSuccess(t);

						JSONTokener jsonParser = new JSONTokener(t.toString());
						try {
							JSONObject jsonObject_personal = (JSONObject) jsonParser
									.nextValue();

							ReData reData = JSONHandler.getBean(t.toString(),
									ReData.class);
							// Only result 1 clears the stored seconds and tells listeners about
							// the new progress for this cwid.
							if (reData.result == 1) {
								MyApplication.StudyTimeSaver
										.save(studyTimeKey,
												0);

								Intent intent=new Intent(My.RECIVER_SCHEDULEALL_ACTION);
								intent.putExtra("cwid",getIntent().getStringExtra("cwid"));
								// The list position from the intent defaults to 0 when absent.
								intent.putExtra("position", getIntent().getIntExtra("position", 0));
								if(reData.rate!=null){
									intent.putExtra("rate",reData.rate);
								}
								if(reData.zjrate!=null){
									intent.putExtra("zjrate",reData.zjrate);
								}
								mLocalBroadcastManager.sendBroadcast(intent);
							}

							System.out.println("===result===="+reData.result);
							
							// Runs whatever result the server returned; when rate or zjrate is
							// null the schedule keeps its old value, but the row is still written
							// back.
							new Thread() {
								public void run() {
									// 修改课程进度
									FinalDb db = FinalDb.create(CourseDetailSingleImageActivity.this,
											"brkj_db1");
									String cwid = getIntent().getStringExtra("cwid");
									List<DS_Course> courses = db.findAllByWhere(
											DS_Course.class, cwidWhere(cwid));
									if (courses != null && courses.size() > 0) {
										for (int i = 0; i < courses.size(); i++) {
											// Courses of type 10 take zjrate as their schedule,
											// all others take rate.
											if (courses.get(i).getCourseType() == 10) {
												if (reData.zjrate != null) {
													courses.get(i).setSchedule(
															reData.zjrate);
												}
											} else {
												if (reData.rate != null) {
													courses.get(i).setSchedule(
															reData.rate);
												}
											}

											// 转化List<String>为Json串
											courses.get(i).listtoJson();
											db.update(
													courses.get(i),
													cwidWhere(getIntent()
																	.getStringExtra(
																			"cwid")));
										}
									}

									// 修改课程进度
									List<DS_Course> myourseList = course_db
											.findAllByWhere(
													DS_Course.class,
													cwidWhere(getIntent()
																	.getStringExtra("cwid")));
									// Same schedule update as above, applied to the
									// downloaded-course database opened in onCreate.
									if (myourseList != null
											&& myourseList.size() > 0) {
										for (int i = 0; i < myourseList.size(); i++) {
											if (myourseList.get(i)
													.getCourseType() == 10) {
												if (reData.zjrate != null) {
													myourseList.get(i)
															.setSchedule(
																	reData.zjrate);
												}
											} else {
												if (reData.rate != null) {
													myourseList.get(i)
															.setSchedule(
																	reData.rate);
												}
											}

											// 转化List<String>为Json串
											myourseList.get(i).listtoJson();
											course_db
													.update(myourseList.get(i),
															cwidWhere(getIntent()
																			.getStringExtra(
																					"cwid")));
										}
									}

									// 修改课程进度
									List<DS_Course> myourseList2 = course_Special_db
											.findAllByWhere(
													DS_Course.class,
													cwidWhere(getIntent()
																	.getStringExtra("cwid")));
									// Same schedule update again, applied to the special-topic
									// database opened in onCreate.
									if (myourseList2 != null
											&& myourseList2.size() > 0) {
										for (int i = 0; i < myourseList2.size(); i++) {
											if (myourseList2.get(i)
													.getCourseType() == 10) {
												if (reData.zjrate != null) {
													myourseList2.get(i)
															.setSchedule(
																	reData.zjrate);
												}
											} else {
												if (reData.rate != null) {
													myourseList2.get(i)
															.setSchedule(
																	reData.rate);
												}
											}

											// 转化List<String>为Json串
											myourseList2.get(i).listtoJson();
											course_Special_db
													.update(myourseList2.get(i),
															cwidWhere(getIntent()
																			.getStringExtra(
																					"cwid")));
										}
									}
								}
							}.start();

						} catch (JSONException e) {
							// Parse errors are only printed; if they occur before the result
							// check, the stored seconds are kept for the next report.
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Builds the where-clause used for every update, quoting the value with sqlEscapeString, e.g.
	 * 42 becomes " cwid LIKE '42'"; for null, LIKE NULL evaluates to NULL in SQL and selects no
	 * rows.
	 */
	private static String cwidWhere(String cwid) {
		if (cwid == null) {
			return " cwid LIKE NULL";
		}
		return " cwid LIKE " + DatabaseUtils.sqlEscapeString(cwid);
	}

	/**
	 * Reply fields read by JSONHandler.getBean; rate and zjrate may be absent and are null-checked
	 * before each use.
	 */
	class ReData {
		public int result;
		public String reason;
		public String rate;
		public String zjrate;
		
	}
}
