/*
 * Builds a learning-center screen with three parts: a poster carousel, a grid of up to eight
 * course-category shortcuts, and five tabbed course lists. Each course list is a CourseViewAll2
 * whose view is stored in mlist, and the RadioGroup swaps the selected view into list_container.
 * The field index records the selected tab, and three pieces of code share it: the tab handlers,
 * the per-list refresh-finish callbacks, and the local broadcast receiver that writes playback
 * progress back into the visible list. Tapping a poster fetches one course, marks whether it is
 * finished using a local database, opens a detail screen and stores the study time on a background
 * thread. onCreate registers two receivers, and onDestroy releases both along with each list's own
 * receiver.
 */
package com.zendaro.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zendaro.course.CourseAdapter;
import com.zendaro.course.CourseClassAdapter;
import com.zendaro.course.CourseViewAll2;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.four.classification.Learning_ClassificationAty;
import com.zendaro.four.lunbo.CircleFlowIndicator;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.OnTabActivityResultListener;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.DS_CourseClass;
import com.zendaro.model.Poster;
import com.zendaro.model.TypeModel;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class LearningCenter2 extends BaseActionBarActivity implements RadioGroup.OnCheckedChangeListener, OnTabActivityResultListener {
	@ViewInject(id = R.id.courseListView)
	PullListView courseListView;
	private View view1, view2, view3, view4, view5;
	private LinearLayout mainView;
	private ListView lv_listview1, lv_listview2, lv_listview3, lv_listview4,
			lv_listview5;
	private CourseAdapter courseAdapter;
	@ViewInject(id = R.id.courseClassView)
	View courseClassView; // 课程分类View
	public final String COURSE_TYPE_PUBLIC = "0";// 公共课程
	public final String COURSE_TYPE_POST = "1";// 岗位课程
	private CourseClassAdapter courseClassAdapter_public, courseClassAdapter_post;

	private DS_Course course;
	/**
	 * Filled by isCourse with the downloaded courses whose ifFinish column is 100, then used by
	 * mergeData to mark the course a poster points to.
	 */
	protected List<DS_Course> courseSaveList;
	/**
	 * Opened by isCourse on the "brkj_db1" database; the background thread in courseware reads and
	 * writes the per-course study records through it.
	 */
	protected FinalDb courseSave_db;
	/**
	 * Opened by isCourse on the download database, and queried only for rows whose ifFinish is
	 * 100.
	 */
	protected FinalDb course_db;
	private List<DS_CourseClass> courseClassList_public, courseClassList_post;// 公共课程分类List
	private Map<Integer, List<DS_Course>> courseListMap_public = new HashMap<Integer, List<DS_Course>>();

	private Map<Integer, List<DS_Course>> courseListMap_post = new HashMap<Integer, List<DS_Course>>();

	private String Ymode = "1";

	@ViewInject(click = "showAllCourse", id = R.id.allCourse)
	View allCourse;

	@ViewInject(click = "showPostCourse", id = R.id.postCourse)
	View postCourse;

	@ViewInject(click = "searchOnClick", id = R.id.tv_seach)
	ImageView search;

	@ViewInject(id = R.id.tab_row)
	TableRow tab_row;

	private CourseViewAll2 courseViewAll;
	private CourseViewAll2 courseViewAll2;
	private CourseViewAll2 courseViewAll3;
	private CourseViewAll2 courseViewAll4;
	private CourseViewAll2 courseViewAll5;

	@ViewInject(click = "TvOtherOnClick", id = R.id.tv_other)
	ImageView tv_other;
	@ViewInject(click = "TvOtherOnClick", id = R.id.content)
	TextView content;
	/** 广播接受器 */
	private BroadcastReceiver br;

	private RadioGroup rg;
	private RadioButton lc_rb1;
	private RadioButton lc_rb2;
	private RadioButton lc_rb3;
	private RadioButton lc_rb4;
	private RadioButton lc_rb5;

	private RadioButton lc_rb_1;
	private RadioButton lc_rb_2;
	private RadioButton lc_rb_3;
	private RadioButton lc_rb_4;
	private RadioButton lc_rb_5;

	private ViewFlow viewFlow;
	private LayoutInflater flater;

	private FrameLayout FLayout;
	public static String typeid = new String();
	/**
	 * The carousel adapter reads this list directly by reference, so getCWIMGList refills it in
	 * place with clear and addAll instead of assigning a new list.
	 */
	private List<Poster> PosterList = new ArrayList<Poster>();

	@ViewInject(id = R.id.list_container)
	LinearLayout list_container;
	private long exitTime;

	@ViewInject(click = "goMore", id = R.id.more)
	TextView more;

	public void goMore(View v) {
		startActivity(new Intent(this, ApplicationAty.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById calls below, because each of them looks
		// up a view inside this layout.
		setContentView(R.layout.learningcenter2);

		setReturnBtn();
		// LearningCenter.typeid is static and read by the course lists; a category screen sets it.
		// It is reset to "0" here, on resume and after any activity result.
		LearningCenter.typeid = "0";

		// The position of a view in mlist equals its tab index, and onCheckedChanged relies on
		// that when it picks mlist.get(0) through mlist.get(4) for the five radio buttons.
		mlist = new ArrayList<View>();

		flater = LayoutInflater.from(this);
		FLayout = (FrameLayout) findViewById(R.id.FLayout);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		rg = (RadioGroup) findViewById(R.id.lc_rg);
		lc_rb1 = (RadioButton) findViewById(R.id.lc_rb1);
		lc_rb2 = (RadioButton) findViewById(R.id.lc_rb2);
		lc_rb3 = (RadioButton) findViewById(R.id.lc_rb3);
		lc_rb4 = (RadioButton) findViewById(R.id.lc_rb4);
		lc_rb5 = (RadioButton) findViewById(R.id.lc_rb5);

		lc_rb_1 = (RadioButton) findViewById(R.id.lc_rb_1);
		lc_rb_2 = (RadioButton) findViewById(R.id.lc_rb_2);
		lc_rb_3 = (RadioButton) findViewById(R.id.lc_rb_3);
		lc_rb_4 = (RadioButton) findViewById(R.id.lc_rb_4);
		lc_rb_5 = (RadioButton) findViewById(R.id.lc_rb_5);

		rg.setOnCheckedChangeListener(this);
		initBroadCast();
		// Each list overrides onRefreshFinish so that it stops the pull-to-refresh spinner only
		// when it is the tab being shown; the check compares the current index with the tab number
		// this list was added under, here 0.
		courseViewAll = new CourseViewAll2(this, 1) {

			@Override
			public void onRefreshFinish() {
				if (index == 0) {
					refresh_layout.onRefreshComplete();
				}

			}

		};
		mlist.add(courseViewAll.getView());
		// The first and fifth lists are shown at creation, while the middle three get show(false)
		// and are shown later by onRadioButtonSelect, which checks hasShown the first time their
		// tab is chosen.
		courseViewAll.show();

		courseViewAll2 = new CourseViewAll2(this, 2) {

			@Override
			public void onRefreshFinish() {
				if (index == 1) {
					refresh_layout.onRefreshComplete();
				}

			}

		};
		courseViewAll2.show(false);
		mlist.add(courseViewAll2.getView());

		courseViewAll3 = new CourseViewAll2(this, 3) {

			@Override
			public void onRefreshFinish() {
				if (index == 2) {
					refresh_layout.onRefreshComplete();
				}

			}

		};
		courseViewAll3.show(false);
		mlist.add(courseViewAll3.getView());

		courseViewAll4 = new CourseViewAll2(this, 4) {

			@Override
			public void onRefreshFinish() {
				if (index == 3) {
					refresh_layout.onRefreshComplete();
				}

			}

		};
		courseViewAll4.show(false);
		mlist.add(courseViewAll4.getView());

		courseViewAll5 = new CourseViewAll2(this, 7) {

			@Override
			public void onRefreshFinish() {
				if (index == 4) {
					refresh_layout.onRefreshComplete();
				}

			}

		};
		mlist.add(courseViewAll5.getView());
		courseViewAll5.show(true);
		lbm = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
		// Receives progress updates that carry rate, zjrate, cwid and the row position. It only
		// patches the list of the tab currently selected through index, so a progress broadcast
		// for a hidden tab leaves that tab's data as it is.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String rate = intent.getStringExtra("rate");
				String zjrate = intent.getStringExtra("zjrate");
				String cwid = intent.getStringExtra("cwid");
				int position = intent.getIntExtra("position", 0);
				courseViewAll.getCourseList().size();
				// Every case follows the same steps: it skips a position beyond the list size,
				// writes zjrate for a course whose type is 10, and otherwise writes rate only when
				// the broadcast cwid matches the row's cwid. Then it calls notifyDataSetChanged so
				// the row redraws.
				switch (index) {
				case 0:
					if (courseViewAll.getCourseList().size() > position) {
						if (courseViewAll.getCourseList().get(position).getCourseType()==10) {
							if (zjrate!=null) {
								courseViewAll.getCourseList().get(position).setSchedule(zjrate);
								courseViewAll.dCourseAdapter.notifyDataSetChanged();
							}

						} else
							if (rate != null && cwid.equals(courseViewAll.getCourseList().get(position).getCwid())) {
								courseViewAll.getCourseList().get(position).setSchedule(rate);
								courseViewAll.dCourseAdapter.notifyDataSetChanged();

							}

					}
					break;
				case 1:
					if (courseViewAll2.getCourseList().size() > position) {

						if (courseViewAll2.getCourseList().get(position).getCourseType()==10) {
							if (zjrate!=null) {
								courseViewAll2.getCourseList().get(position).setSchedule(zjrate);
								courseViewAll2.dCourseAdapter
										.notifyDataSetChanged();
							}

						} else
							if (rate != null && cwid.equals(courseViewAll2.getCourseList().get(position).getCwid())) {
								courseViewAll2.getCourseList().get(position).setSchedule(rate);
								courseViewAll2.dCourseAdapter.notifyDataSetChanged();

							}
					}
					break;
				case 2:
					if (courseViewAll3.getCourseList().size() > position) {

						if (courseViewAll3.getCourseList().get(position).getCourseType()==10) {
							if (zjrate!=null) {
								courseViewAll3.getCourseList().get(position).setSchedule(zjrate);
								courseViewAll3.dCourseAdapter
										.notifyDataSetChanged();
							}

						} else
							if (rate != null && cwid.equals(courseViewAll3.getCourseList().get(position).getCwid())) {
								courseViewAll3.getCourseList().get(position).setSchedule(rate);
								courseViewAll3.dCourseAdapter.notifyDataSetChanged();

							}
					}
					break;
				case 3:
					if (courseViewAll4.getCourseList().size() > position) {

						if (courseViewAll4.getCourseList().get(position).getCourseType()==10) {
							if (zjrate!=null) {
								courseViewAll4.getCourseList().get(position).setSchedule(zjrate);
								courseViewAll4.dCourseAdapter
										.notifyDataSetChanged();
							}

						} else
							if (rate != null && cwid.equals(courseViewAll4.getCourseList().get(position).getCwid())) {
								courseViewAll4.getCourseList().get(position).setSchedule(rate);
								courseViewAll4.dCourseAdapter.notifyDataSetChanged();

							}
					}
					break;
				case 4:
					if (courseViewAll5.getCourseList().size() > position) {
						if (courseViewAll5.getCourseList().get(position).getCourseType()==10) {
							if (zjrate!=null) {
								courseViewAll5.getCourseList().get(position).setSchedule(zjrate);
								courseViewAll5.dCourseAdapter
										.notifyDataSetChanged();
							}

						} else
							if (rate != null && cwid.equals(courseViewAll5.getCourseList().get(position).getCwid())) {
								courseViewAll5.getCourseList().get(position).setSchedule(rate);
								courseViewAll5.dCourseAdapter.notifyDataSetChanged();

							}
					}
					break;
				default:
					break;
				}
			}
		};

		// Registered with LocalBroadcastManager and unregistered in onDestroy. Each instance
		// holds its own receiver.
		lbm.registerReceiver(mReceiver, mIntentFilter);

		// Starts with tab 0 attached and styled. The RadioGroup listener only fires on a change,
		// so without this call the container would start empty.
		list_container.addView(mlist.get(0));
		onRadioButtonSelect(0);

		// Both network loads start here: the posters for the carousel and the category list in
		// mode "6"; each one fills its part of the screen when its callback runs.
		getCWIMGList();

		getTypeList("6");
		// A pull-to-refresh reloads the categories, the posters and all five lists, hidden tabs
		// included; each list calls refresh(false).
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTypeList("6");
				getCWIMGList();
				courseViewAll.refresh(false);
				courseViewAll5.refresh(false);
				courseViewAll2.refresh(false);
				courseViewAll3.refresh(false);
				courseViewAll4.refresh(false);

			}
		});

		// The same focus call runs again in onTabOnResume and onActivityResult, so layout_1 is
		// made focusable each time the screen comes back.
		layout_1.setFocusable(true);

	}

	// 轮播图以及其余
	private float radius = 10;
	/**
	 * This is the selected tab from 0 to 4, written only by onRadioButtonSelect and read by the
	 * refresh-finish overrides and the progress receiver.
	 */
	private int index = 0;
	/**
	 * The value is computed at field initialisation from radius, which is 10, so it is 10 + 3 × 10
	 * = 40.
	 */
	private float circleSeparation = radius + 3 * radius;

	/**
	 * This builds the carousel after each successful poster load: it sizes the dot indicator,
	 * binds a new adapter and starts auto-advance. It is called only when PosterList is non-empty.
	 */
	private void Lunbo() {
		int height = (int) getResources().getDimension(R.dimen.doc_height);
		// The indicator width is n dots of diameter 2 × radius plus n − 1 gaps of circleSeparation
		// − 2 × radius, plus 1. For 3 posters that gives 3 × 20 + 2 × (40 − 20) + 1 = 101 pixels.
		int width = (int) ((int) (radius * 2 * PosterList.size())
				+ (PosterList.size() - 1)
				* (circleSeparation - radius * 2) + 1);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		// A new adapter is created on every load, and it reads PosterList directly rather than a
		// copy passed in.
		ia = new ImagAdapter(this);
		viewFlow.setAdapter(ia);
		viewFlow.setmSideBuffer(PosterList.size());
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		indic.setVisibility(View.VISIBLE);
		indic.setLayoutParams(params);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(3000);
		// Starting at item 3000 of the near-endless count means the first poster shown is 3000 %
		// n. With 3 posters that is poster 0; with 7 posters it is poster 4, because 3000 = 7 ×
		// 428 + 4.
		viewFlow.setSelection(3000);
		viewFlow.startAutoFlowTimer();

		viewFlow.conlistView(scrollView);

	}

	private ImagAdapter ia;

	/**
	 * This carousel adapter ignores its own backing list and maps every adapter position onto
	 * PosterList with a modulo, so the pages repeat without end.
	 */
	public class ImagAdapter extends ListItemAdapter<Poster> {

		public ImagAdapter(Context context) {
			super(context);
		}

		public ImagAdapter(Context context, List<Poster> mList) {
			super(context, mList);
		}

		// 设置广告条数量
		@Override
		public int getCount() {
			// With two or more posters the count is Integer.MAX_VALUE, so the flow can keep
			// advancing; a single poster returns 1, so it does not loop.
			if (PosterList.size() == 1)// 只有一张图片不循环
				return 1;
			else
				return Integer.MAX_VALUE;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row keeps its ImageView in the tag, which saves a new inflate and lookup
			// on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(LearningCenter2.this)
						.inflate(R.layout.lunboadpter, null);
				ImageView view = (ImageView) convertView
						.findViewById(R.id.imgView);
				convertView.setTag(view);
			}

			ImageView view = (ImageView) convertView.getTag();
			if (PosterList != null && PosterList.size() != 0)

			{
				// The modulo turns the huge adapter position into a real poster index. For
				// example, position 3001 with 3 posters shows poster 1.
				ImgShow.display(view, PosterList.get(position
						% PosterList.size()).getFileurl());
			}

			// The listener is set again on every bind so that it uses this binding's position; a
			// poster whose source URL is null ignores taps.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (PosterList.size() == 0)
						return;
					if (PosterList.get(position % PosterList.size())
							.getSourceurl() != null)
						getSourceurl(PosterList.get(position
								% PosterList.size()));

				}
			});
			return convertView;
		}

	}

	/**
	 * This posts to the poster's own source URL with the session token appended, and on success it
	 * treats the reply as a single-course record.
	 */
	private void getSourceurl(Poster s) {
		FinalHttps fh = new FinalHttps();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		fh.post(s.getSourceurl() + "&token=" + MyApplication.token, null,
				new MyAjaxCallBack<Object>(LearningCenter2.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							// isCourse must run before fillView, because it loads courseSaveList
							// and creates the saver that courseware reads; if fillView ran first,
							// courseware would use a null saver.
							isCourse();
							fillView(t.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * This acts only when the reply's "result" key is "1" and its "data" key parses to a course.
	 * Any parse error is printed and otherwise ignored, so the detail screen simply does not open.
	 */
	public void fillView(String result) {
		try {
			String status = JSONHandler.getKeyJson("result", result);
			if ("1".equals(status)) {
				course = JSONHandler.getBean(result, "data", DS_Course.class);
				if (null != course) {
					if (courseSaveList != null) {
						mergeData();
					}
					courseware();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This marks the fetched course as finished if its CourseID appears among the downloaded
	 * courses with ifFinish=100. For example, if the download list holds IDs 5 and 9, course 9
	 * gets "100" and course 4 gets "0".
	 */
	public void mergeData() {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for (DS_Course cc : courseSaveList) {
			map.put(cc.getCourseID(), cc.getCourseID());
		}
		if (map.containsKey(course.getCourseID())) {
			course.setIfFinish("100");
			Log.i("TAG", course.getCwid()+"这个是100的");
		} else {
			course.setIfFinish("0");
			Log.i("TAG", course.getCwid()+"这个是0的");
		}
	}

	SharePrefSaver saver;

	/**
	 * This opens both databases, loads the finished downloads and calls Jsontolist on each one,
	 * then creates the "isck" preference store that courseware checks.
	 */
	private void isCourse() {
		courseSave_db = FinalDb.create(this, "brkj_db1");
		course_db = FinalDb.create(this, "brkj_downlod_course_db");
		courseSaveList = course_db.findAllByWhere(DS_Course.class, " ifFinish"
				+ "=100");

		for (int i = 0; i < courseSaveList.size(); i++) {
			courseSaveList.get(i).Jsontolist();
		}
		saver = new SharePrefSaver(this, "isck");// 定义存数据变量
	}

	/** 课程详情 **/
	private void courseware() {

		// Once the "isck" flag is true, this method returns without opening anything, and nothing
		// in this class sets the flag back to false. So after the first time, taps on posters open
		// no detail screen.
		if (saver.readBool("isck"))
			return;

		saver.save("isck", true);

		Intent intent = null;
		// A course of type 10 opens the special detail activity; every other type opens the
		// regular one.
		if (course.getCourseType() == 10) {
			intent = new Intent(this, DangxiaoCourseDetailSpecialActivity.class);
		} else {
			intent = new Intent(this, DangxiaoCourseDetailActivity.class);
		}
		// isDangXiao is true only when refCode is exactly "7"; a null or empty refCode gives
		// false.
		String flag = course.getRefCode();
		boolean isCZ = false;
		if (!TextUtils.isEmpty(flag)) {
			if (flag.equals("7")) {
				isCZ = true;
			}
		}
		intent.putExtra("isDangXiao", isCZ);
		intent.putExtra("course", course);
		// The result of this request comes back through onActivityResult, which resets the shared
		// typeid and the focus.
		startActivityForResult(intent, 1);
		// A final local copy lets the thread below keep working on this course even if a later
		// poster tap replaces the field.
		final DS_Course course = this.course;

		// The study record is written off the UI thread. It finds any existing row by CourseID and
		// stamps the current time as the study time.
		new Thread() {
			public void run() {
				FinalDb db = courseSave_db;
				String courseID = Integer.toString(course.getCourseID());
				List<DS_Course> list = db.findAllByWhere(DS_Course.class,
						" CourseID=" + courseID);
				course.setStudyTime(TimeHelp.geLongTime());
				// An existing row keeps its playedTime and is updated in place, while a new course
				// is saved as a fresh row. In both cases listtoJson runs first so the saved fields
				// are up to date.
				if (list != null && list.size() > 0) {
					course.playedTime = list.get(0).playedTime;
					course.listtoJson();
					courseSave_db.update(course, " CourseID="
							+ Integer.toString(course.getCourseID()));
				} else {
					course.listtoJson();
					courseSave_db.save(course);
				}
			}
		}.start();

	}

	/**
	 * 滚动图片，
	 */
	private void getCWIMGList() {

		// This loads the carousel posters. Its success path does not stop the refresh spinner; the
		// category load stops it.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps finalHttp = new FinalHttps();

		finalHttp.post(HttpInterface.getCWIMGList.address, params,
				new MyAjaxCallBack<String>(LearningCenter2.this, false) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							List<Poster> list = JSONHandler.getBeanList(t,
									"data", Poster.class);
							// The list is cleared before it is refilled, so a reply without a
							// "data" list leaves the carousel empty rather than stale.
							PosterList.clear();
							if (list != null) {
								PosterList.addAll(list);
							}
							// With no posters the whole carousel frame is hidden and Lunbo is
							// skipped, so the indicator is never sized for zero dots.
							if (PosterList.size() == 0) {
								FLayout.setVisibility(View.GONE);
							} else {
								FLayout.setVisibility(View.VISIBLE);
								Lunbo();
							}

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("===temp222==");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure the spinner is stopped here, because the category callback
						// may never arrive to do it.
						refresh_layout.setRefreshing(false);
					}
				});

	}

	/**
	 * 搜索
	 * 
	 * @param view
	 */
	public void searchOnClick(View view) {
		Intent intent = new Intent(this, SearchCent.class);
		intent.putExtra("searchID", SearchCent.COURSE_SEARCH);
		startActivity(intent);
	}

	/**
	 * 课程类型
	 * 
	 * @param view
	 */
	public void TvOtherOnClick(View view) {
		// This opens the category browser at its root level, using id "-1" and setting the global
		// classification to "2"; goFollow sets the same value.
		MyApplication.classification = "2";
		Intent intent = new Intent(this, FollowActivity1.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", "-1");
		bundle.putString("name", "分类");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private ArrayList<View> mlist;

	// 选择切换操作
	public void onRadioButtonSelect(int index) {
		// This stores the tab in index, shows only that tab's underline button, colours its label
		// newblue and the others black, and shows that tab's list the first time it is selected.
		this.index = index;
		switch (index) {
		case 0:
			lc_rb_1.setVisibility(View.VISIBLE);
			lc_rb_2.setVisibility(View.INVISIBLE);
			lc_rb_3.setVisibility(View.INVISIBLE);
			lc_rb_4.setVisibility(View.INVISIBLE);
			lc_rb_5.setVisibility(View.INVISIBLE);

			lc_rb1.setTextColor(getResources().getColor(R.color.newblue));
			lc_rb2.setTextColor(Color.parseColor("#000000"));
			lc_rb3.setTextColor(Color.parseColor("#000000"));
			lc_rb4.setTextColor(Color.parseColor("#000000"));
			lc_rb5.setTextColor(Color.parseColor("#000000"));
			// Checking hasShown means each list runs its first show(true) only once; after that,
			// changing tabs only swaps views.
			if (!courseViewAll.hasShown) {
				courseViewAll.show(true);
				newLoaded = true;
			}
			break;
		case 1:
			lc_rb_1.setVisibility(View.INVISIBLE);
			lc_rb_2.setVisibility(View.VISIBLE);
			lc_rb_3.setVisibility(View.INVISIBLE);
			lc_rb_4.setVisibility(View.INVISIBLE);
			lc_rb_5.setVisibility(View.INVISIBLE);

			lc_rb1.setTextColor(Color.parseColor("#000000"));
			lc_rb2.setTextColor(getResources().getColor(R.color.newblue));
			lc_rb3.setTextColor(Color.parseColor("#000000"));
			lc_rb4.setTextColor(Color.parseColor("#000000"));
			lc_rb5.setTextColor(Color.parseColor("#000000"));
			if (!courseViewAll2.hasShown) {
				courseViewAll2.show(true);
				hostLoaded = true;
			}
			break;
		case 2:
			lc_rb_1.setVisibility(View.INVISIBLE);
			lc_rb_2.setVisibility(View.INVISIBLE);
			lc_rb_3.setVisibility(View.VISIBLE);
			lc_rb_4.setVisibility(View.INVISIBLE);
			lc_rb_5.setVisibility(View.INVISIBLE);

			lc_rb1.setTextColor(Color.parseColor("#000000"));
			lc_rb2.setTextColor(Color.parseColor("#000000"));
			lc_rb3.setTextColor(getResources().getColor(R.color.newblue));
			lc_rb4.setTextColor(Color.parseColor("#000000"));
			lc_rb5.setTextColor(Color.parseColor("#000000"));
			if (!courseViewAll3.hasShown) {
				courseViewAll3.show(true);
				bestLoad = true;
			}
			break;
		case 3:
			lc_rb_1.setVisibility(View.INVISIBLE);
			lc_rb_2.setVisibility(View.INVISIBLE);
			lc_rb_3.setVisibility(View.INVISIBLE);
			lc_rb_4.setVisibility(View.VISIBLE);
			lc_rb_5.setVisibility(View.INVISIBLE);

			lc_rb1.setTextColor(Color.parseColor("#000000"));
			lc_rb2.setTextColor(Color.parseColor("#000000"));
			lc_rb3.setTextColor(Color.parseColor("#000000"));
			lc_rb4.setTextColor(getResources().getColor(R.color.newblue));
			lc_rb5.setTextColor(Color.parseColor("#000000"));
			if (!courseViewAll4.hasShown) {
				courseViewAll4.show(true);
				jobLoad = true;
			}
			break;
		case 4:
			lc_rb_1.setVisibility(View.INVISIBLE);
			lc_rb_2.setVisibility(View.INVISIBLE);
			lc_rb_3.setVisibility(View.INVISIBLE);
			lc_rb_4.setVisibility(View.INVISIBLE);
			lc_rb_5.setVisibility(View.VISIBLE);

			lc_rb1.setTextColor(Color.parseColor("#000000"));
			lc_rb2.setTextColor(Color.parseColor("#000000"));
			lc_rb3.setTextColor(Color.parseColor("#000000"));
			lc_rb4.setTextColor(Color.parseColor("#000000"));
			lc_rb5.setTextColor(getResources().getColor(R.color.newblue));
			if (!courseViewAll5.hasShown) {
				courseViewAll5.show(true);
				pushLoad = true;
			}
			break;
		}
	}

	boolean newLoaded = true;
	boolean hostLoaded = true;
	boolean bestLoad = true;
	boolean jobLoad = true;
	boolean pushLoad = true;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The container holds exactly one list at a time: all views are removed before the chosen
		// tab's view is added.
		list_container.removeAllViews();
		switch (checkedId) {
		case R.id.lc_rb1:
			list_container.addView(mlist.get(0));
			onRadioButtonSelect(0);
			break;
		case R.id.lc_rb2:
			list_container.addView(mlist.get(1));
			onRadioButtonSelect(1);
			break;
		case R.id.lc_rb3:
			list_container.addView(mlist.get(2));
			onRadioButtonSelect(2);
			break;
		case R.id.lc_rb4:
			list_container.addView(mlist.get(3));
			onRadioButtonSelect(3);
			break;
		case R.id.lc_rb5:
			list_container.addView(mlist.get(4));
			onRadioButtonSelect(4);
			break;
		}
	}

	private void initBroadCast() {
		br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		// This receiver is registered with a permission, so only senders that hold it are
		// delivered. It is released in onDestroy.
		registerReceiver(br,
				new IntentFilter("com.nordevan.startDownloadAnim"),
				"com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both activity receivers and each list's own receiver are released here, mirroring the
		// registrations done in onCreate.
		lbm.unregisterReceiver(mReceiver);
		unregisterReceiver(br);
		courseViewAll.unregisterReceiver();
		courseViewAll2.unregisterReceiver();
		courseViewAll3.unregisterReceiver();
		courseViewAll4.unregisterReceiver();
		courseViewAll5.unregisterReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onTabOnResume();
	}

	@Override
	public void onTabOnResume() {
		// This runs on every resume, both directly from onResume and when a host tab calls it, so
		// any category a child screen stored in the static typeid is cleared back to "0".
		LearningCenter.typeid = "0";
		layout_1.setFocusable(true);
	}

	private BroadcastReceiver mReceiver;

	LocalBroadcastManager lbm;

	/** 广播接受者意图过滤器 ********/
	private IntentFilter mIntentFilter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reset happens regardless of requestCode and resultCode, so every screen that returns
		// a result clears the shared typeid.
		LearningCenter.typeid = "0";
		layout_1.setFocusable(true);
	}

	// 岗位分类开始
	@ViewInject(id = R.id.refresh_layout)
	RefreshLayout refresh_layout;
	/**
	 * This holds the server's category list in reply order; initType reads it to label the grid
	 * and goFollow reads it to map a tapped slot to a category.
	 */
	ArrayList<TypeModel> types = new ArrayList<TypeModel>();
	private ScrollView scrollView;
	@ViewInject(id = R.id.image_1)
	TextView image_1;
	@ViewInject(id = R.id.image_2)
	TextView image_2;
	@ViewInject(id = R.id.image_3)
	TextView image_3;
	@ViewInject(id = R.id.image_4)
	TextView image_4;
	@ViewInject(id = R.id.image_5)
	TextView image_5;
	@ViewInject(id = R.id.image_6)
	TextView image_6;
	@ViewInject(id = R.id.image_7)
	TextView image_7;
	@ViewInject(id = R.id.image_8)
	TextView image_8;
	@ViewInject(id = R.id.text_1)
	TextView text_1;
	@ViewInject(id = R.id.text_2)
	TextView text_2;
	@ViewInject(id = R.id.text_3)
	TextView text_3;
	@ViewInject(id = R.id.text_4)
	TextView text_4;
	@ViewInject(id = R.id.text_5)
	TextView text_5;
	@ViewInject(id = R.id.text_6)
	TextView text_6;
	@ViewInject(id = R.id.text_7)
	TextView text_7;
	@ViewInject(id = R.id.text_8)
	TextView text_8;
	/**
	 * All eight grid cells share goFollow, which tells them apart by view id.
	 */
	@ViewInject(click = "goFollow", id = R.id.layout_1)
	LinearLayout layout_1;
	@ViewInject(click = "goFollow", id = R.id.layout_2)
	LinearLayout layout_2;
	@ViewInject(click = "goFollow", id = R.id.layout_3)
	LinearLayout layout_3;
	@ViewInject(click = "goFollow", id = R.id.layout_4)
	LinearLayout layout_4;
	@ViewInject(click = "goFollow", id = R.id.layout_5)
	LinearLayout layout_5;
	@ViewInject(click = "goFollow", id = R.id.layout_6)
	LinearLayout layout_6;
	@ViewInject(click = "goFollow", id = R.id.layout_7)
	LinearLayout layout_7;
	@ViewInject(click = "goFollow", id = R.id.layout_8)
	LinearLayout layout_8;

	/**
	 * 获得课程类型列表（见TypeModel）
	 * 
	 * @param mode
	 */
	private void getTypeList(String mode) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// This posts the mode as the "Mode" field, then parses the whole reply body with Gson as a
		// JSON array of TypeModel.
		params.put("Mode", mode);
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.MobileTypes.address, params,
				new MyAjaxCallBack<String>(LearningCenter2.this) {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							// The old categories are cleared before parsing, so a failed parse
							// leaves the list empty; goFollow then ignores taps on slots 1 to 7,
							// though the tab_row visibility and "全部" label set by the last
							// initType stay as they were.
							types.clear();
							System.out.println("===temp==");
							Gson gson = new Gson();
							ArrayList<TypeModel> list = gson.fromJson(t,
									new TypeToken<ArrayList<TypeModel>>() {
									}.getType());
							System.out.println("===temp==" + list.size());
							types.addAll(list);
							// The grid is relabelled only when at least one category came back;
							// otherwise the previous labels stay on screen.
							if (types.size() > 0) {
								initType();
							}
							// A successful category load ends the pull-to-refresh spinner for the
							// whole screen, even if the posters or lists are still loading.
							refresh_layout.setRefreshing(false);

						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("===temp222==");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						refresh_layout.setRefreshing(false);
					}
				});
	}
	
	private void initType() {

		// The asset font is applied to the eight icon views, because each icon is a character of
		// text rather than an image.
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"type_fonts.ttf");
		image_1.setTypeface(fontFace);
		image_2.setTypeface(fontFace);
		image_3.setTypeface(fontFace);
		image_4.setTypeface(fontFace);
		image_5.setTypeface(fontFace);
		image_6.setTypeface(fontFace);
		image_7.setTypeface(fontFace);
		image_8.setTypeface(fontFace);
		for (int i = 0; i < types.size(); i++) {

			String name = types.get(i).STName;

			// Labels are cut to at most 4 characters. For example, a 6-character name shows its
			// first 4, while the icon shows only the first character.
			if (name.length() > 4) {
				name = name.substring(0, 4);
			}

			// Only the first seven categories get a cell; any category at index 7 or above is
			// skipped, since the eighth cell is kept for "all".
			switch (i) {
			case 0:

				image_1.setText(types.get(i).STName.substring(0, 1));
				text_1.setText(name);
				break;
			case 1:

				image_2.setText(types.get(i).STName.substring(0, 1));
				text_2.setText(name);
				break;
			case 2:

				image_3.setText(types.get(i).STName.substring(0, 1));
				text_3.setText(name);
				break;
			case 3:

				image_4.setText(types.get(i).STName.substring(0, 1));
				text_4.setText(name);
				break;
			case 4:

				image_5.setText(types.get(i).STName.substring(0, 1));
				text_5.setText(name);
				break;
			case 5:

				image_6.setText(types.get(i).STName.substring(0, 1));
				text_6.setText(name);
				break;
			case 6:

				image_7.setText(types.get(i).STName.substring(0, 1));
				text_7.setText(name);
				break;

			default:
				break;
			}

		}
		System.out.println("==========" + types.size());
		// With more than three categories the second row is shown and cell 8 becomes "全部". With
		// three or fewer, the second row is hidden and cell 4 becomes "全部" instead, replacing any
		// label written there.
		if (types.size() > 3) {
			tab_row.setVisibility(View.VISIBLE);
			image_8.setText("全");
			text_8.setText("全部");
			image_8.setBackgroundResource(R.drawable.top_image_8);
		} else {
			tab_row.setVisibility(View.GONE);
			image_4.setText("全");
			text_4.setText("全部");
			image_4.setBackgroundResource(R.drawable.top_image_8);
		}
	}
	/**
	 * This maps the tapped cell to a slot. Slot 7 means "all categories" and opens the browser at
	 * id "-1"; any other slot opens that category, either in the classification screen or in the
	 * follow screen.
	 */
	public void goFollow(View view) {
		int position = 0;
		MyApplication.classification = "2";
		Intent intent = new Intent(this, FollowActivity1.class);
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.layout_1:
			position = 0;
			break;
		case R.id.layout_2:
			position = 1;
			break;
		case R.id.layout_3:
			position = 2;
			break;
		// Cell 4 means category 3 only while more than three categories exist; otherwise initType
		// relabelled it as "all", so it maps to slot 7.
		case R.id.layout_4:
			if (types.size() > 3) {
				position = 3;
			} else {
				position = 7;
			}

			break;
		case R.id.layout_5:
			position = 4;
			break;
		case R.id.layout_6:
			position = 5;
			break;
		case R.id.layout_7:
			position = 6;
			break;
		case R.id.layout_8:
			position = 7;
			break;
		}
		if (position == 7) {
			bundle.putString("id", "-1");
			bundle.putString("name", "全部分类");
		} else {
			// A tap on a cell with no category behind it is ignored. For example, with 2
			// categories, tapping cell 3 gives slot 2, and since 2 > 1 the method returns.
			if (position > types.size() - 1) {
				return;
			}
			bundle.putString("id", types.get(position).TypeID);
			bundle.putString("name", types.get(position).STName);
			// A category whose NotEnd is "0" switches to Learning_ClassificationAty with typemode
			// 6; any other value keeps FollowActivity1.
			if (types.get(position).NotEnd.equals("0")) {
				bundle.putInt("typemode", 6);
				intent = new Intent(this, Learning_ClassificationAty.class);
			}
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * This is required by OnTabActivityResultListener and does nothing; results for this screen
	 * are handled in onActivityResult.
	 */
	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
