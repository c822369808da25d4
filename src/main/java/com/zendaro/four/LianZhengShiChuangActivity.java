/*
 * Shows one type's course list with two tabs: the new tab sets DXMode to "0" and the hot tab sets
 * it to "1". Each tab keeps its own cached list, and both are loaded in pages of ten through the
 * same list request. Unless the intent sets isFollow, it also loads a poster carousel and a type
 * bar. Tapping a poster fetches that poster's course and opens a course detail screen. A local
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, writes progress values
 * into the visible tab's rows. Swipe-to-refresh reloads page 1, and scrolling to the end pages on
 * through the shared pageno and pageCount fields.
 */
package com.zendaro.four;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaro.dangxiao.DangXiaoFollowActivity;
import com.zendaro.dangxiao.DangXiaoMainActivity2;
import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.dangxiao.DangxiaoCourseDetailSpecialActivity;
import com.zendaro.dangxiao.view.TypesView;
import com.zendaro.four.lunbo.CircleFlowIndicator;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.model.Poster;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.ImgShow;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.TimeHelp;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.YouListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LianZhengShiChuangActivity extends BaseActivity {
	@ViewInject(id = R.id.listview)
	YouListView listview;
	@ViewInject(id = R.id.rb_group)
	RadioGroup rb_group;
	@ViewInject(id = R.id.rb_new)
	RadioButton rb_new;
	@ViewInject(id = R.id.rb_hot)
	RadioButton rb_hot;
	@ViewInject(id = R.id.rb_good)
	RadioButton rb_good;
	@ViewInject(id = R.id.noData_img)
	ImageView noImage;
	@ViewInject(id = R.id.noData_tv)
	TextView noContent;
	@ViewInject(id = R.id.refresh_layout)
	RefreshLayout refreshLayout;
	protected FinalDb courseSave_db;
	protected FinalDb course_db;
	private boolean isFollow;

	private String id;
	/**
	 * Per-tab caches keyed by DXMode; a list request replaces the field with a newly parsed list,
	 * and get-more appends to it.
	 */
	List<DS_Course> courseList_new = new ArrayList<DS_Course>();
	List<DS_Course> courseList_hot = new ArrayList<DS_Course>();
	List<DS_Course> courseList_good = new ArrayList<DS_Course>();

	/**
	 * Holds only the last page fetched by getMoreList for each tab; each call clears it before
	 * requesting.
	 */
	List<DS_Course> morelist_new = new ArrayList<DS_Course>();
	List<DS_Course> morelist_hot = new ArrayList<DS_Course>();
	List<DS_Course> morelist_good = new ArrayList<DS_Course>();
	private DangxiaoCourseAdapter dCourseAdapter;
	/**
	 * Number of the next page to request for get-more; it is reset to 1 on refresh and becomes 2
	 * once page 1 arrives.
	 */
	private int pageno = 1;
	/**
	 * Total page count reported by the last page-1 response; get-more compares it with pageno to
	 * decide whether another page exists.
	 */
	private int pageCount;
	private int rowCount;
	protected List<DS_Course> courseSaveList;
	private ScrollView scrollView;
	private TypesView typesView;
	@ViewInject(id = R.id.back, click = "back")
	ImageView back;
	@ViewInject(id = R.id.search, click = "search")
	ImageView search;
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.top_layout)
	LinearLayout top_layout;
	@ViewInject(click = "content", id = R.id.content)
	TextView content;
	private DS_Course course;
	private ViewFlow viewFlow;
	private ImagAdapter ia;
	private FrameLayout FLayout;
	LocalBroadcastManager lbm;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * 区分最新，最热，通识值,初始为最新
	 */
	private String DXMode = "0";
	/**
	 * 存储图片的集合
	 */
	private List<Poster> PosterList = new ArrayList<Poster>();
	// 小球偏移量
	private float radius = 10;
	/**
	 * Distance between indicator dot centres, 4 × radius = 40 with the default radius of 10.
	 */
	private float circleSeparation = (radius * 3) + radius;
	SharePrefSaver saver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.lian_zheng_shi_chuang_activity);
		initBroadCast();
		// Requires the launching intent to carry an extras bundle with the type id; it is sent as
		// typeID in every list request.
		id = getIntent().getExtras().getString("id");
		isFollow = getIntent().getBooleanExtra("isFollow", false);
		FLayout = (FrameLayout) findViewById(R.id.FLayout);
		// Writes a static field of another activity on every launch of this screen.
		DangXiaoMainActivity2.MODE_NEWS = "6";
		rb_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation") @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener also runs on uncheck; only a check switches DXMode and either
				// reuses that tab's non-empty cache or fetches page 1.
				if (isChecked) {
					rb_new.setTextColor(getResources().getColor(R.color.white));
					rb_hot.setTextColor(getResources().getColor(R.color.black));
					DXMode = "0";
					if (courseList_new.size() > 0) {
						fillView(courseList_new, false);
					} else {
						getCourseList();
					}

				}
				// Both on check and uncheck, the type bar is asked to reload type "10" unless in
				// follow mode.
				rb_new.setChecked(isChecked);
				if (!isFollow) {
					typesView.getTypeList("10");
				}
			}
		});
		rb_hot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation") @Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rb_new.setTextColor(getResources().getColor(R.color.black));
					rb_hot.setTextColor(getResources().getColor(R.color.white));
					DXMode = "1";
					if (courseList_hot.size() > 0) {
						fillView(courseList_hot, false);
					} else {
						getCourseList();
					}

				}
				rb_hot.setChecked(isChecked);
				if (!isFollow) {
					typesView.getTypeList("10");
				}
			}
		});

		rb_new.setChecked(true);
		initView();
		// Follow mode skips the carousel and the type bar; initView also hides the carousel frame
		// for it.
		if (!isFollow) {
			getCWIMGList();
		}
		getCourseList();
		if (!isFollow) {
			// The type bar's extra click only sets the global classification to "9".
			typesView = new TypesView(this, top_layout) {
				@Override
				public void onExtendClickEvent(View v) {
					MyApplication.classification = "9";
				}
			};
			typesView.getTypeList("10");
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	private void initView() {
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		title.setText(getIntent().getStringExtra("title"));
		back.setVisibility(View.VISIBLE);
		// Search and content are shown only outside follow mode, but content is hidden again at
		// the end of this method.
		if (!isFollow) {
			content.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);
		} else {
			FLayout.setVisibility(View.GONE);
		}
		refreshLayout.setColorScheme(R.color.red);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts paging, so the next get-more after this load asks for page 2
				// again.
				pageno = 1;
				getCourseList();
				if (!isFollow) {
					getCWIMGList();
				}
				if (!isFollow) {
					typesView.getTypeList("10");
				}
			}
		});
		refreshLayout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// Another page exists while pageCount >= pageno; for example, with pageCount 3,
				// after page 3 has loaded pageno is 4, so the toast is shown instead.
				if (pageCount >= pageno) {
					getMoreList();
				} else {
					showToast("已无更多信息！");
					refreshLayout.onGetMoreComplete();
				}
			}
		});
		listview.setFocusable(false);
		content.setVisibility(View.GONE);

	}

	/**
	 * 广告轮播加载
	 */
	private void Lunbo() {
		int height = (int) getResources().getDimension(R.dimen.doc_height);
		// The gap between dots is separation minus one diameter: 40 − 20 = 20.
		float gap = circleSeparation - (radius * 2);
		// Width fits n dots and n−1 gaps, plus 1; for 3 posters that is 3×20 + 2×20 + 1 = 101
		// pixels.
		int width = (int) (((radius * 2) * this.PosterList.size()) + (PosterList.size() - 1) * gap + 1);
		FrameLayout.LayoutParams fl_param = new FrameLayout.LayoutParams(width, height);
		fl_param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		ia = new ImagAdapter(LianZhengShiChuangActivity.this);
		viewFlow.setAdapter(ia);
		// Gives the flow the real poster count, while the adapter reports a much larger virtual
		// count.
		viewFlow.setmSideBuffer(PosterList.size());// 实际图片张数
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		indic.setVisibility(View.VISIBLE);
		indic.setLayoutParams(fl_param);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(3000);
		// Starts deep inside the virtual range so the user can swipe backwards; getView maps each
		// position to poster position % size, so for 4 posters 3000 lands on poster 0.
		viewFlow.setSelection(3000);
		viewFlow.startAutoFlowTimer(); // 启动自动播
		viewFlow.conlistView(scrollView);
	}

	/**
	 * 广告轮播
	 */
	public class ImagAdapter extends ListItemAdapter<Poster> {

		public ImagAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {

			// A single poster gives a count of 1, so it does not scroll; any other size reports
			// Integer.MAX_VALUE for an endless loop. Lunbo runs only when the list is non-empty.
			if (PosterList.size() == 1) {
				return 1;
			}
			return Integer.MAX_VALUE;
		}

		public ImagAdapter(Context context, List<Poster> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LianZhengShiChuangActivity.this).inflate(R.layout.lunboadpter, null);
				// The inflated view stores its ImageView as its tag, so reused views skip the
				// lookup.
				convertView.setTag((ImageView) convertView.findViewById(R.id.imgView));
			}
			ImageView iv = (ImageView) convertView.getTag();

			// imgLoader用于加载网络数据
			if (PosterList != null && PosterList.size() != 0) {
				ImgShow.display(iv, PosterList.get(position % PosterList.size()).getFileurl());

			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 要加滑动距离判断
					if (PosterList.size() == 0) {
						return;
					}
					// Only posters with a source URL react to taps.
					if (PosterList.get(position % PosterList.size()).getSourceurl() != null) {
						getSourceurl(PosterList.get(position % PosterList.size()));

					}
				}

			});
			return convertView;
		}
	}

	/**
	 * 用sourceurl加载数据
	 * 
	 * @param poster
	 */
	private void getSourceurl(Poster poster) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps http = new FinalHttps();
		// The token is appended with "&", so the poster's source URL must already carry a query
		// string.
		http.post(poster.getSourceurl() + "&token=" + MyApplication.token, null, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// isCourse must run before fillView, because fillView's mergeData and
					// courseware read the saved list, the databases and the flag store it sets up.
					isCourse();// 获取课程状态
					fillView(t.toString());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	public void fillView(String courseString) {
		try {
			String result = JSONHandler.getKeyJson("result", courseString);
			// Only a response whose result key is "1" is used; parse errors are printed and
			// otherwise ignored.
			if ("1".equals(result)) {
				course = JSONHandler.getBean(courseString, "data", DS_Course.class);
				if (course != null) {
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
	 * 合并数据，统一课程状态 已学学完 未学 100已学完，0还未下载完
	 */
	public void mergeData() {
		// The map is used only as a set of course IDs taken from the downloaded rows that isCourse
		// selected with ifFinish=100.
		Map<Integer, Integer> cwvs = new HashMap<Integer, Integer>();
		for (DS_Course cwv : courseSaveList) {
			cwvs.put(cwv.getCourseID(), cwv.getCourseID());
		}

		// A course found among those rows is marked "100" and any other course "0", whatever
		// ifFinish it had before.
		if (cwvs.containsKey(course.getCourseID())) {
			course.setIfFinish("100");
			Log.i("TAG", course.getCwid() + "这个是100的");
		} else {
			course.setIfFinish("0");
			Log.i("TAG", course.getCwid() + "这个是0的");
		}

	}

	/**
	 * 判断课程的学习状态是否为已学完课程
	 */
	private void isCourse() {
		courseSave_db = FinalDb.create(this, "brkj_db1");
		course_db = FinalDb.create(this, "brkj_downlod_course_db");
		// Reads every row of the download database whose ifFinish is 100, then calls Jsontolist on
		// each one.
		courseSaveList = course_db.findAllByWhere(DS_Course.class, " ifFinish=100");
		for (int i = 0; i < courseSaveList.size(); i++) {
			courseSaveList.get(i).Jsontolist();
		}
		saver = new SharePrefSaver(this, "isck");
	}

	// 课件播放
	private void courseware() {
		// Only the first call that finds the "isck" flag unset opens a detail screen; the flag is
		// stored before the launch, so later poster taps return here.
		if (saver.readBool("isck")) {
			return;
		}
		saver.save("isck", true);
		Intent intent;
		// Course type 10 opens the special detail screen; every other type opens the regular one.
		if (course.getCourseType() == 10) {
			intent = new Intent(this, DangxiaoCourseDetailSpecialActivity.class);
		} else {
			intent = new Intent(this, DangxiaoCourseDetailActivity.class);
		}
		String ref = course.getRefCode();
		// An empty or null refCode makes both flags false; "7" sets isDangXiao and "9" sets
		// isLianZheng.
		boolean isDangXiao = TextUtils.isEmpty(ref) ? false : ref.equals("7");
		intent.putExtra("isDangXiao", isDangXiao);
		boolean isLianZheng = !TextUtils.isEmpty(ref) ? ref.equals("9") : false;
		intent.putExtra("isLianZheng", isLianZheng);
		intent.putExtra("course", course);
		startActivityForResult(intent, 1);

		// The database write runs on a background thread after the detail screen is started, using
		// the course object this activity still holds.
		new Thread() {
			public void run() {
				FinalDb finalDb = courseSave_db;
				String courseID = Integer.toString(course.getCourseID());
				List<DS_Course> courList = finalDb.findAllByWhere(DS_Course.class, " CourseID=" + courseID);
				/** 设置课程学习时间 */
				course.setStudyTime(TimeHelp.geLongTime());
				// 更新课程表
				if (courList != null && courList.size() > 0) {
					// For an existing row, the stored playedTime is copied onto the course before
					// the update so the new row keeps it; otherwise the course is saved as a new
					// row. listtoJson runs before either write.
					course.playedTime = courList.get(0).playedTime;
					course.listtoJson();
					finalDb.update(course, " CourseID=" + Integer.toString(course.getCourseID()));
				} else {// 保存课程表
					course.listtoJson();
					finalDb.save(course);
				}
			};
		}.start();
	}

	/**
	 * 广告链接
	 */

	private void getCWIMGList() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("Mode", "1");
		FinalHttps http = new FinalHttps();
		http.post(HttpInterface.getCWIMGList.address, params, new MyAjaxCallBack<String>(this, false) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					List<Poster> posterLists = JSONHandler.getBeanList(t, "data", Poster.class);
					// The carousel list is rebuilt in place because the adapter and the click
					// handlers read this same field.
					PosterList.clear();
					if (posterLists != null) {
						PosterList.addAll(posterLists);

					}
					// An empty or null poster list hides the whole carousel frame; otherwise the
					// frame is shown and the carousel is restarted.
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
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	private void initBroadCast() {
		lbm = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
		mReceiver = new BroadcastReceiver() {
			@SuppressWarnings("deprecation") @Override
			public void onReceive(Context context, Intent intent1) {
				String rate = intent1.getStringExtra("rate");
				String zjrate = intent1.getStringExtra("zjrate");
				String cwid = intent1.getStringExtra("cwid");
				// A missing position defaults to 0; an index at or beyond the current tab's list
				// size is ignored.
				int _position = intent1.getIntExtra("position", 0);
				if (DXMode.equals("0")) {
					if (courseList_new.size() > _position) {
						// For non-type-10 courses the rate applies only when the broadcast's cwid
						// equals the row's cwid; type-10 courses take zjrate with no cwid check.
						if (courseList_new.get(_position).getCourseType() != 10) {
							if (rate != null) {
								if (cwid.equals(courseList_new.get(_position).getCwid())) {
									courseList_new.get(_position).setSchedule(rate);
									dCourseAdapter.notifyDataSetChanged();
								}
							}
						} else {
							if (zjrate != null) {
								courseList_new.get(_position).setSchedule(zjrate);
								dCourseAdapter.notifyDataSetChanged();
							}
						}
					}

				} else if (DXMode.equals("1")) {
					if (courseList_hot.size() > _position) {
						if (courseList_hot.get(_position).getCourseType() != 10) {
							if (rate != null) {
								if (cwid.equals(courseList_hot.get(_position).getCwid())) {
									courseList_hot.get(_position).setSchedule(rate);
									dCourseAdapter.notifyDataSetChanged();
								}
							}
						} else {
							if (zjrate != null) {
								courseList_hot.get(_position).setSchedule(zjrate);
								dCourseAdapter.notifyDataSetChanged();
							}
						}
					}

				}
			}
		};
		lbm.registerReceiver(mReceiver, mIntentFilter);
	}

	/**
	 * 获取第类别课程学习列表在学课程
	 */

	private void getCourseList() {
		// Only the current tab's cache is cleared before page 1 is requested; the other tab keeps
		// its rows.
		if (DXMode.equals("0")) {
			courseList_new.clear();
		} else if (DXMode.equals("1")) {
			courseList_hot.clear();
		} else if (DXMode.equals("1")) {
			courseList_good.clear();
		}
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// This request always asks for page 1 with 10 rows, using the type id and the current
		// DXMode.
		params.put("pageNO", "1");
		params.put("pageSize", "10");
		params.put("typeMode", "1");
		params.put("Mode", "1");
		params.put("typeID", id);
		params.put("DXMode", DXMode);
		FinalHttps http = new FinalHttps();
		http.post(HttpInterface.DX_LecturesList.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Page 1 has come, so the next get-more asks for page 2, however often page 1
				// was loaded. pageno only changes on success.
				pageno = 2;
				JSONTokener jsonParser = new JSONTokener(t.toString());
				try {
					JSONObject result = (JSONObject) jsonParser.nextValue();
					JSONObject data = result.getJSONObject("data");
					pageCount = data.getInt("pageCount");
					String json = data.getJSONArray("items").toString();
					System.out.println("-------" + t.toString());
					Gson gson = new Gson();
					Type type = new TypeToken<List<DS_Course>>() {}.getType();
					// The branch is chosen by DXMode when the response arrives, so a tab switch
					// during the request stores the rows under the newly selected tab.
					if (DXMode.equals("0")) {
						courseList_new = gson.fromJson(json, type);
						fillView(courseList_new, false);
					} else if (DXMode.equals("1")) {
						courseList_hot = gson.fromJson(json, type);
						fillView(courseList_hot, false);

					} else if (DXMode.equals("2")) {
						courseList_good = gson.fromJson(json, type);
						fillView(courseList_good, false);
					}

					// pageno is 2 here, so the footer stays hidden when the server reports a
					// single page; for example, pageCount 1 hides it and pageCount 3 shows it.
					if (pageCount < pageno) {
						refreshLayout.hideFooterView();
					} else {
						refreshLayout.unHideFooterView();
					}

					// The refresh spinner is stopped both after a good parse and after a JSON
					// error; on network failure the empty-state text is set to the network error
					// message.
					refreshLayout.onRefreshComplete();

				} catch (JSONException ex) {
					ex.printStackTrace();
					refreshLayout.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				noContent.setText(R.string.netError);
				refreshLayout.onRefreshComplete();
			}
		});
	}

	/**
	 * 获取类别课程学习列表在学课程
	 */

	private void getMoreList() {
		if (DXMode.equals("0")) {
			morelist_new.clear();
		} else if (DXMode.equals("1")) {
			morelist_hot.clear();
		} else if (DXMode.equals("2")) {
			morelist_good.clear();
		}
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// Requests the page after the last one loaded: page 1's success sets pageno to 2 and each
		// get-more's success advances it.
		params.put("pageNO", "" + pageno);
		params.put("pageSize", "10");
		params.put("typeMode", "1");
		params.put("Mode", "1");
		params.put("typeID", id);
		params.put("DXMode", DXMode);
		FinalHttps http = new FinalHttps();
		http.post(HttpInterface.DX_LecturesList.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// pageno advances before parsing, so it has moved on even if the body then fails
				// to parse.
				pageno++;
				JSONTokener jsonParser = new JSONTokener(t.toString());
				try {
					JSONObject result = (JSONObject) jsonParser.nextValue();
					JSONObject data = result.getJSONObject("data");
					String json = data.getJSONArray("items").toString();
					System.out.println(json);
					Gson gson = new Gson();
					Type type = new TypeToken<List<DS_Course>>() {}.getType();
					if (DXMode.equals("0")) {
						morelist_new = gson.fromJson(json, type);
						// An empty or null page only shows the no-more toast; a page with rows is
						// appended to the tab's list, and the adapter merges and redraws.
						if (morelist_new != null && morelist_new.size() > 0) {
							courseList_new.addAll(morelist_new);
							dCourseAdapter.mergeData();
							dCourseAdapter.notifyDataSetChanged();
							listview.setVisibility(View.VISIBLE);
						} else {
							showToast("已无更多信息！");
							listview.setVisibility(View.VISIBLE);
						}
					} else if (DXMode.equals("1")) {
						morelist_hot = gson.fromJson(json, type);
						if (morelist_hot != null && morelist_hot.size() > 0) {
							courseList_hot.addAll(morelist_hot);
							dCourseAdapter.mergeData();
							dCourseAdapter.notifyDataSetChanged();
							listview.setVisibility(View.VISIBLE);
						} else {
							showToast("已无更多信息！");
							listview.setVisibility(View.VISIBLE);
						}

					} else if (DXMode.equals("2")) {
						morelist_good = gson.fromJson(json, type);
						if (morelist_good != null && morelist_good.size() > 0) {
							courseList_good.addAll(morelist_good);
							dCourseAdapter.mergeData();
							dCourseAdapter.notifyDataSetChanged();
							listview.setVisibility(View.VISIBLE);
						} else {
							showToast("已无更多信息！");
							listview.setVisibility(View.VISIBLE);
						}
					}

					refreshLayout.onGetMoreComplete();
					// The same footer rule as page 1 is applied, using the advanced pageno.
					if (pageCount < pageno) {
						refreshLayout.hideFooterView();
					} else {
						refreshLayout.unHideFooterView();
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					refreshLayout.onGetMoreComplete();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refreshLayout.onGetMoreComplete();
			}
		});
	}

	/**
	 * Each call builds a new adapter over the given list, so switching tabs rebuilds the list view
	 * from the cache; a null list leaves the current adapter in place.
	 */
	private void fillView(List<DS_Course> courseList, boolean flag) {
		if (courseList != null) {
			dCourseAdapter = new DangxiaoCourseAdapter(this, courseList);
			dCourseAdapter.setDestoryParent(false);
			listview.setAdapter(dCourseAdapter);
			listview.setFocusable(false);
			listview.setVisibility(View.VISIBLE);
		}
	}

	public void back(View v) {
		finish();
	}

	public void search(View v) {
		Intent intent = new Intent(this, SearchCent.class);
		intent.putExtra("searchID", SearchCent.LIANZHENG);
		// Sets a static title field on another class before the search screen starts.
		InformationCenter.newstitle = "搜索中心";
		startActivity(intent);

	}

	/*
	 * 目录
	 */
	public void content(View view) {
		MyApplication.classification = "7";
		Intent intent = new Intent(this, DangXiaoFollowActivity.class);
		Bundle bundle = new Bundle();
		// The typeID extra is read as an int and sent as text; if the extra is absent, "0" is
		// sent.
		bundle.putString("id", getIntent().getIntExtra("typeID", 0) + "");
		bundle.putString("name", "目录");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// setResult is called after super.onDestroy, and the receiver registered in initBroadCast
		// is unregistered here.
		setResult(RESULT_OK);
		lbm.unregisterReceiver(mReceiver);
	}
}
