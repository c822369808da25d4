/*
 * Shows a course's slide images full screen in landscape, one per pager page, and reports how long
 * they were viewed. The adapter reads the shared static image list, and a grid screen can be
 * opened to jump to a chosen page. Each onResume stamps a start time; each onPause turns the
 * elapsed seconds, plus seconds earlier posts did not get accepted, into a post to the study-time
 * endpoint. A parsed reply updates the stored course progress on a background thread, and a result
 * of 1 also clears the submitted seconds from the local total and broadcasts the new rates.
 */
package com.zendaro.course.imgCourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.course.imgCourse.photoview.PhotoView;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.ToastShow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ImagePagerActivity extends Activity {

	/**
	 * 图片的URL地址列表
	 */
	private static List<String> imgGroup = ConstAnts.COURSE_PPT_IMGGROUP;

	private TextView pagerCount;
	private ViewPager pager;
	private Button gridBtn;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this object, so
	 * destroying an older copy never clears a newer one.
	 */
	public static ImagePagerActivity instance = null;
	SharePrefSaver Saver;
	String CourseID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.course_ppt_viewpager);
		pager = (ViewPager) findViewById(R.id.pager);
		gridBtn = (Button) findViewById(R.id.inter_grid_image);

		pagerCount = (TextView) findViewById(R.id.ppt_count);
		instance = this;
		CourseID = getIntent().getStringExtra("CourseID");
		// Key under which unsent study seconds are kept; refid "7" and cwid "12" give "712", and a
		// missing extra adds the text "null".
		studyTimeKey = getIntent().getStringExtra("refid")
				+ getIntent().getStringExtra("cwid");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		course_Special_db = FinalDb.create(ImagePagerActivity.this,
				"brkj_downlod_course_Special_db");
		course_db = FinalDb.create(ImagePagerActivity.this,
				"brkj_downlod_course_db");
		pos = getIntent().getIntExtra("position", 0);
		// The total comes first and the 1-based page second, so 12 images opened at position 0
		// read "12/1".
		pagerCount.setText(imgGroup.size() + "/" + (pos + 1));
		pager.setAdapter(new ImageAdapter(this));
		pager.setCurrentItem(pos);

		Saver = new SharePrefSaver(this, "playedTime");
		// Marks this CourseID as opened in the "playedTime" preferences.
		Saver.save(CourseID, true);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				pagerCount.setText(imgGroup.size() + "/" + (arg0 + 1));
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		gridBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent it = new Intent(ImagePagerActivity.this,
						ImageGridActivity.class);
				// Request code 0 is what onActivityResult checks for when the grid returns a
				// chosen page.
				ImagePagerActivity.this.startActivityForResult(it, 0);
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The grid must answer with result code 1 and a "position" extra; other results leave the
		// current page unchanged.
		if (requestCode == 0 && resultCode == 1) {
			Bundle bd = data.getExtras();
			pager.setCurrentItem(bd.getInt("position"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		System.out.println("finish");
		// Every way out, including the back key above, hands RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}

	protected void onResume() {
		super.onResume();
		System.out.println("====onResume====");
		// Both forms are kept: the text is posted as startDate and the milliseconds are used for
		// the elapsed-time difference in onPause.
		startDate = TimeHelp.getCurrentTime();
		startTime = TimeHelp.FormatToLong(startDate, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 累计本次学习时长并提交到服务器
	 */
	protected void onPause() {
		super.onPause();
		System.out.println("=====onPause========");
		String endDate = TimeHelp.getCurrentTime();
		long endTime = TimeHelp.FormatToLong(endDate, "yyyy-MM-dd HH:mm:ss");
		// The stored total still counts seconds already posted and awaiting a reply, so those are
		// subtracted to find what is truly unsent. Example: stored 30, none in flight, 50 s viewed
		// gives 80 to post.
		long learnseconds = (endTime - startTime) / 1000;
		int unsynced = MyApplication.StudyTimeSaver.readInt(studyTimeKey) - inFlightSeconds;
		// 加上之前未同步成功的学习时长
		if (unsynced > 0) {
			learnseconds += unsynced;
		}
		// The total is saved before posting. If the request fails, it carries over to the next
		// pause. Only a result of 1 removes the submitted seconds from it.
		MyApplication.StudyTimeSaver.save(studyTimeKey, (int) learnseconds + inFlightSeconds);
		// A negative difference is only shown as a toast; nothing is posted and inFlightSeconds
		// stays as it was.
		if (learnseconds < 0) {
			ToastShow
					.showToast(getApplicationContext(), learnseconds + "秒");
		} else {
			// Counted as in flight until the reply, so a pause that comes before the reply does
			// not send these seconds again.
			inFlightSeconds += (int) learnseconds;
			Add_StudyPersonCount(startDate, endDate, learnseconds + "");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * <p>
	 * 1、在线学习人数提交接口 增加课程学习成员数。<br>
	 * -cwid: 课程ID <br>
	 * -refid: 项目ID <br>
	 * -kmode: 课程类型 <br>
	 * -lmode: 课程表须类型 <br>
	 * -learnseconds：在线学习时间 <br>
	 * -startDate：学习开始时间<br>
	 * -endDate：学习结束时间
	 * </p>
	 * 
	 * @param startTime
	 * @param endTime
	 * @param learnseconds
	 */
	private void Add_StudyPersonCount(String startTime, String endTime,
			String learnseconds) {
		System.out.println("learnseconds--:" + learnseconds);
		NewBaseAjaxParams NewBaseAjaxParams = new NewBaseAjaxParams();
		FinalHttps finalHttps = new FinalHttps();
		NewBaseAjaxParams.put("cwid", getIntent().getStringExtra("cwid"));
		NewBaseAjaxParams.put("refid", getIntent().getStringExtra("refid"));
		NewBaseAjaxParams.put("kmode", getIntent().getStringExtra("kmode"));
		NewBaseAjaxParams.put("lmode", getIntent().getStringExtra("lmode"));
		NewBaseAjaxParams.put("startDate", startTime);
		NewBaseAjaxParams.put("endDate", endTime);
		NewBaseAjaxParams.put("learnseconds", learnseconds);
		// Kept for the callbacks, which must undo exactly the amount this request added to
		// inFlightSeconds.
		final int submitted = Integer.parseInt(learnseconds);
		finalHttps.post(HttpInterface.Add_StudyPersonCount.address, NewBaseAjaxParams,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// On failure the seconds leave the in-flight count but stay in the stored
						// total, so the next onPause posts them again.
						inFlightSeconds -= submitted;
						Toast.makeText(ImagePagerActivity.this,
								"网络连接错误，请检查网络！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Any reply ends the in-flight state. Only a result of 1 below lowers the
						// stored total, so other results keep the seconds for a later post.
						inFlightSeconds -= submitted;
						String json = t.toString();
						JSONTokener jsonParser = new JSONTokener(t.toString());
						JSONObject object = null;
						try {
							// The reply must be a JSON object; otherwise the cast fails, the catch
							// below ends processing, and no broadcast or database update happens.
							object = (JSONObject) jsonParser.nextValue();
							final ReData bean = JSONHandler.getBean(json, ReData.class);
							if (bean.result == 1) {
								// 服务器同步服务后从本地时间中减去已提交的时长
								MyApplication.StudyTimeSaver.save(studyTimeKey,
										MyApplication.StudyTimeSaver.readInt(studyTimeKey) - submitted);
								Intent syncScheduleIntent = new Intent(
										My.RECIVER_SCHEDULEALL_ACTION);
								syncScheduleIntent.putExtra("cwid", 
										getIntent().getStringExtra("cwid"));
								syncScheduleIntent.putExtra("position",
										getIntent().getIntExtra("position", 0));
								if (bean.rate != null)
									syncScheduleIntent.putExtra("rate", bean.rate);
								if (bean.zjrate != null)
									syncScheduleIntent.putExtra("zjrate", bean.zjrate);
								// Local broadcast, so only receivers inside this app see the new
								// rate and zjrate for this cwid.
								mLocalBroadcastManager.sendBroadcast(syncScheduleIntent);
							}
							System.out.println("===result===="
									+ bean.result);
							// Runs after any parsed reply, whatever its result, and keeps the
							// database writes off the UI thread.
							new Thread() {
								@Override
								public void run() {
									/**
									 * 用户本地课程数据更新
									 */
									FinalDb db = FinalDb.create(
											ImagePagerActivity.this,
											"brkj_db1");
									String cwid = getIntent().getStringExtra("cwid");
									List<DS_Course> findCourses = db
											.findAllByWhere(DS_Course.class,
													cwidWhere(cwid));
									if (findCourses != null
											&& findCourses.size() > 0) {
										for (int i = 0; i < findCourses.size(); i++) {
											// Course type 10 takes zjrate and every other type
											// takes rate; a null value leaves that row's schedule
											// unchanged.
											if (findCourses.get(i).getCourseType() ==10) {
												if (bean.zjrate != null)
													findCourses.get(i).setSchedule(
															bean.zjrate);
											} else {
												if (bean.rate != null)
													findCourses.get(i).setSchedule(
															bean.rate);
											}
											// Called before each update so the row written back
											// reflects the object's current state.
											findCourses.get(i).listtoJson();
											db.update(
													findCourses.get(i),
													cwidWhere(getIntent()
															.getStringExtra(
																	"cwid")));
										}
									}

									/**
									 * ---下载课程
									 */
									FinalDb course_db = ImagePagerActivity.this.course_db;
									String cwid0 = getIntent().getStringExtra(
											"cwid");
									List<DS_Course> findCourses0 = course_db
											.findAllByWhere(DS_Course.class,
													cwidWhere(cwid0));
									if (findCourses0 != null
											&& findCourses0.size() > 0) {
										for (int i = 0; i < findCourses0.size(); i++) {
											if (findCourses0.get(i).getCourseType() ==10) {
												if (bean.zjrate != null)
													findCourses0.get(i).setSchedule(
															bean.zjrate);
											} else {
												if (bean.rate != null)
													findCourses0.get(i).setSchedule(
															bean.rate);
											}
											findCourses0.get(i).listtoJson();
											course_db.update(
													findCourses0.get(i),
													cwidWhere(getIntent()
															.getStringExtra(
																	"cwid")));
										}
									}
									/**
									 * 
									 * ----专题
									 */
									FinalDb course_Special_db = ImagePagerActivity.this.course_Special_db;
									String cwid1 = getIntent().getStringExtra(
											"cwid");
									List<DS_Course> findCourses1 = course_Special_db
											.findAllByWhere(DS_Course.class,
													cwidWhere(cwid1));
									if (findCourses1 != null
											&& findCourses1.size() > 0) {
										for (int i = 0; i < findCourses1.size(); i++) {
											if (findCourses1.get(i)
													.getCourseType() ==10) {
												if (bean.zjrate != null)
													findCourses1.get(i).setSchedule(
															bean.zjrate);
											} else {
												if (bean.rate != null)
													findCourses1.get(i).setSchedule(
															bean.rate);
											}
											findCourses1.get(i).listtoJson();
											course_Special_db
													.update(findCourses1.get(i),
															cwidWhere(getIntent()
																	.getStringExtra(
																			"cwid")));
										}
									}
								}

							}.start();
						} catch (JSONException e2) {
							e2.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Text form of the pause-to-pause start, posted unchanged as startDate.
	 */
	private String startDate;
	/**
	 * Milliseconds parsed from startDate with the same pattern used in onPause, so both ends
	 * match.
	 */
	private long startTime;
	private LocalBroadcastManager mLocalBroadcastManager;
	protected FinalDb course_Special_db;
	protected FinalDb course_db;
	String studyTimeKey;
	/**
	 * Seconds posted but not yet answered; onPause subtracts them from the stored total so they
	 * are not counted twice.
	 */
	private int inFlightSeconds;
	private int pos;

	/**
	 * sqlEscapeString quotes the value and doubles inner single quotes, so "ab'c" gives " cwid
	 * LIKE 'ab''c'"; a null cwid gives the literal null instead.
	 */
	private static String cwidWhere(String cwid) {
		if (cwid == null) {
			return " cwid LIKE null";
		}
		return " cwid LIKE " + DatabaseUtils.sqlEscapeString(cwid);
	}

	/**
	 * Filled from the reply JSON by JSONHandler; result 1 means the seconds were accepted, and
	 * rate and zjrate are the new progress values.
	 */
	class ReData {
		public int result;
		public String reason;
		public String rate;
		public String zjrate;
	}

	/**
	 * Static, so it holds no activity reference and reads the list through the outer static field.
	 */
	private static class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imgGroup.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					R.layout.course_image_pager_item, view, false);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			// The tag lets code holding the page layout reach its PhotoView directly.
			imageLayout.setTag(imageView);
			// When the flag is set, images load from the URL with a token query and a spinner
			// shows during loading; otherwise ImgShow draws the path directly.
			if (DangxiaoCourseDetailActivity.localimgGroup==true) {
				// Backslashes become forward slashes, so "a\b.png" is requested as
				// "a/b.png?token=" followed by the current refreshtoken.
				String image_url = imgGroup.get(position).replace("\\", "/")
				+ "?" + "token="
				+ MyApplication.refreshtoken;
				ImageLoader.getInstance().displayImage(image_url, imageView,
						null, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								spinner.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
		} else{
			ImgShow.displayHead(imageView, imgGroup.get(position)
					.replace("\\", "/"));
		}
			// The layout returned here is the page key that isViewFromObject and destroyItem
			// receive back.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the key and the view are compared
			// directly.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState above ignores what it is given.
			return null;
		}
	}
}
