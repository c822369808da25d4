package com.zendaro.course;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.ToastShow;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Web page screen: the page of ClassWebInfoAty (extras url and title; image taps open the image
 * viewer, file links are downloaded and opened) used for URL and H5 courseware, statistics pages
 * and search results.
 * <p>
 * When the caller names a courseware (extra cwid, with refid, kmode, lmode and position, as the
 * course and class screens send), the time spent on the page is reported like the other course
 * viewers do: each resume-to-pause span, plus seconds left over from earlier failed reports
 * (MyApplication.StudyTimeSaver under refid+cwid), goes to Add_StudyPersonCount; a result of 1
 * clears the stored seconds, broadcasts the new progress (My.RECIVER_SCHEDULEALL_ACTION with
 * cwid, position, rate, zjrate) and writes it into the local course tables. Extra CourseID marks
 * the courseware as opened in the "playedTime" preferences. isDangXiao / isLianZheng turn the
 * title bar red.
 */
public class WebViewActivity extends ClassWebInfoAty {
	/** FinalDb's table of DS_Course. */
	private static final String COURSE_TABLE = DS_Course.class.getName().replace('.', '_');
	private static final String[] COURSE_DBS = { "brkj_db1", "brkj_downlod_course_db",
			"brkj_downlod_course_Special_db" };

	/** refid + cwid, or null when the page is not a courseware (then nothing is recorded). */
	private String studyTimeKey;
	private String startDate;
	private long startTime;
	private LocalBroadcastManager mLocalBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("isDangXiao", false)
				|| getIntent().getBooleanExtra("isLianZheng", false)) {
			View topLayout = findViewById(R.id.top_layout);
			if (topLayout != null) {
				topLayout.setBackgroundResource(R.color.red);
			}
		}
		String courseID = getIntent().getStringExtra("CourseID");
		if (courseID != null) {
			// 添加播放记录
			new SharePrefSaver(this, "playedTime").save(courseID, true);
		}
		String cwid = getIntent().getStringExtra("cwid");
		if (cwid != null) {
			studyTimeKey = getIntent().getStringExtra("refid") + cwid;
		}
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Second precision, like the other viewers: both ends go through the formatted string.
		startDate = TimeHelp.getCurrentTime();
		startTime = TimeHelp.FormatToLong(startDate, "yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (studyTimeKey == null || startDate == null) {
			return;
		}
		String endDate = TimeHelp.getCurrentTime();
		long endTime = TimeHelp.FormatToLong(endDate, "yyyy-MM-dd HH:mm:ss");
		long learnSeconds = (endTime - startTime) / 1000;
		// 加上之前未同步成功的学习时长
		int storedSeconds = MyApplication.StudyTimeSaver.readInt(studyTimeKey);
		if (storedSeconds > 0) {
			learnSeconds += storedSeconds;
		}
		// Saved before the upload, so a failed request leaves it for the next pause.
		MyApplication.StudyTimeSaver.save(studyTimeKey, (int) learnSeconds);
		if (learnSeconds < 0) {
			// The clock went back: shown, never sent.
			ToastShow.showToast(getApplicationContext(), learnSeconds + "秒");
			return;
		}
		Add_StudyPersonCount(startDate, endDate, Long.toString(learnSeconds));
	}

	/**
	 * 登记课程学习信息
	 */
	private void Add_StudyPersonCount(String startDate, String endDate, String learnSeconds) {
		final String key = studyTimeKey;
		final String cwid = getIntent().getStringExtra("cwid");
		final int position = getIntent().getIntExtra("position", 0);
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("cwid", cwid);
		params.put("refid", getIntent().getStringExtra("refid"));
		params.put("kmode", getIntent().getStringExtra("kmode"));
		params.put("lmode", getIntent().getStringExtra("lmode"));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("learnseconds", learnSeconds);
		final Context appContext = getApplicationContext();
		new FinalHttps().post(HttpInterface.Add_StudyPersonCount.address, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Toast.makeText(appContext, "网络连接错误，请检查网络！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						final ReData reData;
						try {
							reData = JSONHandler.getBean(String.valueOf(t), ReData.class);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
						if (reData == null || reData.result != 1) {
							return;
						}
						MyApplication.StudyTimeSaver.save(key, 0);
						Intent intent = new Intent(My.RECIVER_SCHEDULEALL_ACTION);
						intent.putExtra("cwid", cwid);
						intent.putExtra("position", position);
						if (reData.rate != null) {
							intent.putExtra("rate", reData.rate);
						}
						if (reData.zjrate != null) {
							intent.putExtra("zjrate", reData.zjrate);
						}
						mLocalBroadcastManager.sendBroadcast(intent);
						if (reData.rate != null || reData.zjrate != null) {
							new Thread() {
								@Override
								public void run() {
									updateSchedule(appContext, cwid, reData.rate, reData.zjrate);
								}
							}.start();
						}
					}
				});
	}

	/**
	 * 修改课程进度: rows of this courseware in the three course databases take the new progress,
	 * zjrate for albums (CourseType 10) and rate for every other type. A null value leaves those
	 * rows as they are.
	 */
	private static void updateSchedule(Context context, String cwid, String rate, String zjrate) {
		if (cwid == null) {
			return;
		}
		for (String dbName : COURSE_DBS) {
			try {
				FinalDb finalDb = FinalDb.create(context, dbName);
				finalDb.checkTableExist(DS_Course.class);
				SQLiteDatabase db = finalDb.getSQLiteDatabase();
				if (zjrate != null) {
					ContentValues values = new ContentValues();
					values.put("schedule", zjrate);
					db.update(COURSE_TABLE, values, "cwid = ? AND CourseType = 10", new String[] { cwid });
				}
				if (rate != null) {
					ContentValues values = new ContentValues();
					values.put("schedule", rate);
					db.update(COURSE_TABLE, values, "cwid = ? AND CourseType <> 10", new String[] { cwid });
				}
			} catch (SQLiteException e) {
				// An old table without the column: that database keeps its progress.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add_StudyPersonCount reply; rate and zjrate stay null when the server leaves them out.
	 */
	static class ReData {
		public int result;
		public String reason;
		public String rate;
		public String zjrate;
	}
}
