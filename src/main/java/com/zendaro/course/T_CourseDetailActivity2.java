/*
 * Shows one course, read from the "course" intent extra, as a header of text fields, six tappable
 * tiles and a three-tab content area. onCreate reads the course and runs initView, which builds
 * the tiles, tabs and attachment list and requests attachment page 1. loadData then fetches the
 * detail record, whose first item fills both intro tabs and supplies the pqid used by the survey
 * tile. Refresh, get-more and the network callbacks all share clPageNO, clPageCount and
 * courseFiles to page through attachments. Results from the test and survey screens update tile
 * labels in onActivityResult.
 */
package com.zendaro.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.course.model.AffiliatedFile;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Course;
import com.zendaro.model.T_CourseDetail;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.WindowUtil;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 课程详情页面
 */
public class T_CourseDetailActivity2 extends BaseActionBarActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Request codes passed to startActivityForResult, one per tile, so onActivityResult can tell
	 * which screen returned; only the first three are acted on there.
	 */
	public static final int REQUEST_1 = 101;
	public static final int REQUEST_2 = 102;
	public static final int REQUEST_3 = 103;
	public static final int REQUEST_4 = 104;
	public static final int REQUEST_5 = 105;
	public static final int REQUEST_6 = 106;

	@ViewInject(id = R.id.refresh_layout)
	RefreshLayout refresh_layout;

	@ViewInject(id = R.id.cd_className)
	private TextView tv_className;

	@ViewInject(id = R.id.cd_courseName)
	private TextView tv_courseName;

	@ViewInject(id = R.id.cd_teacher)
	private TextView tv_teacher;

	@ViewInject(id = R.id.cd_teachingTime)
	private TextView tv_teachingTime;
	@ViewInject(id = R.id.cd_teachingTime_end)
	private TextView cd_teachingTime_end;

	@ViewInject(id = R.id.cd_teachingAddress)
	private TextView tv_teachingAddress;

	@ViewInject(click = "backOnClick", id = R.id.btn_left)
	private ImageView back;

	@ViewInject(id = R.id.course_layout1)
	LinearLayout course_layout1;

	@ViewInject(id = R.id.course_layout2)
	LinearLayout course_layout2;

	@ViewInject(id = R.id.course_layout3)
	LinearLayout course_layout3;

	@ViewInject(id = R.id.course_layout4)
	LinearLayout course_layout4;

	@ViewInject(id = R.id.course_layout5)
	LinearLayout course_layout5;

	@ViewInject(id = R.id.course_layout6)
	LinearLayout course_layout6;

	@ViewInject(id = R.id.tv_top1)
	TextView tv_top1;
	@ViewInject(id = R.id.tv_top2)
	TextView tv_top2;
	@ViewInject(id = R.id.tv_top3)
	TextView tv_top3;

	/**
	 * index holds the last tab chosen through onRadioButtonSelect (0, 1 or 2).
	 */
	int Width;
	int index;

	private RadioGroup rg;
	private RadioButton lc_rb1;
	private RadioButton lc_rb2;
	private RadioButton lc_rb3;
	/**
	 * The lc_rb_N buttons are indicators under the lc_rbN tabs; onRadioButtonSelect shows the one
	 * under the selected tab and hides the rest.
	 */
	private RadioButton lc_rb_1;
	private RadioButton lc_rb_2;
	private RadioButton lc_rb_3;

	@ViewInject(id = R.id.container_layout)
	LinearLayout container_layout;

	/**
	 * Tab pages in tab order: 0 course intro, 1 attachment list, 2 teacher intro; onCheckedChanged
	 * indexes into this list.
	 */
	private ArrayList<View> mViews;
	private TextView courseInfo;
	private TextView teacherInfo; // 讲师介绍

	/**
	 * Backing list owned by clAdapter; refresh clears it and every loaded page is appended to it,
	 * so it holds all pages fetched since the last refresh.
	 */
	private ArrayList<AffiliatedFile> courseFiles;

	/** 课程附件列表 */
	private MyListView listView;
	private LinearLayout noLayout;
	private ImageView noImage;
	private TextView noContent;
	/** 课程附件列表的适配器对象clAdapter */
	private AttachAffiliatedFileListViewAdapter clAdapter;
	/** 课程附件的当前页数clPageNO和页数总数clPageCount */
	private int clPageNO = 0, clPageCount;

	/**
	 * Attachments requested per page; with 5, page 3 covers items 11 to 15.
	 */
	private int pageSize = 5;
	private T_Course mCourse;

	private boolean signed = false;
	/**
	 * First-page detail items from loadData; stays null until that response arrives, so the survey
	 * tile shows a toast until then.
	 */
	List<T_CourseDetail> listTemp;

	/**
	 * Order matters: mCourse must be read before initView, which dereferences it throughout. The
	 * tab listener is attached last, so the initial tab is page 0, added directly by initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_course_detail2);
		back.setVisibility(View.VISIBLE);
		mCourse = (T_Course) getIntent().getSerializableExtra("course");
		setActivityTitle("课程详细");

		initView();
		loadData();

		rg = (RadioGroup) this.findViewById(R.id.lc_rg);

		lc_rb1 = (RadioButton) findViewById(R.id.lc_rb1);
		lc_rb2 = (RadioButton) findViewById(R.id.lc_rb2);
		lc_rb3 = (RadioButton) findViewById(R.id.lc_rb3);

		lc_rb_1 = (RadioButton) findViewById(R.id.lc_rb_1);
		lc_rb_2 = (RadioButton) findViewById(R.id.lc_rb_2);
		lc_rb_3 = (RadioButton) findViewById(R.id.lc_rb_3);

		rg.setOnCheckedChangeListener(this);

	}

	/**
	 * Builds the tiles and tab pages from mCourse and starts loading attachments. Listeners are
	 * attached before the clickable flags are set, because View.setOnClickListener makes a view
	 * clickable, and setting the flags afterwards is what keeps closed or finished tiles disabled.
	 */
	public void initView() {
		// Tile 6 is fixed at a third of the window width, e.g. 1080 px wide gives 360 px.
		int width = WindowUtil.getWindowWidth(this) / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		course_layout6.setLayoutParams(params);

		course_layout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The pre-course test opens only when getKcqstl() parses to a number above zero;
				// zero or less shows the "考试未设置" dialog instead.
				if (Integer.parseInt(mCourse.getKcqstl()) > 0) {
					Intent mIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("refid", mCourse.getTaskid() + "");
					mBundle.putString("paperno", mCourse.getTiid() + "");
					mBundle.putString("refmode", "9");
					mIntent.putExtras(mBundle);
					mIntent.setClass(T_CourseDetailActivity2.this,
							ClassCourseTestActivity.class);
					startActivityForResult(mIntent, REQUEST_1);
				} else {
					new IfBeginDoDialog().show();
				}
			}
		});

		course_layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Same rule as tile 1, using getKchstl() and refmode "10" for the post-course
				// test.
				if (Integer.parseInt(mCourse.getKchstl()) > 0) {
					Intent mIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putString("refid", mCourse.getTaskid() + "");
					mBundle.putString("paperno", mCourse.getTiid() + "");
					mBundle.putString("refmode", "10");
					mIntent.putExtras(mBundle);
					mIntent.setClass(T_CourseDetailActivity2.this,
							ClassCourseTestActivity.class);
					startActivityForResult(mIntent, REQUEST_2);
				} else {
					new IfBeginDoDialog().show();
				}
			}
		});

		course_layout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("----onClick---");
				// The survey screen needs the pqid of the first detail item, so it opens only
				// after loadData returned at least one item.
				if (listTemp != null && listTemp.size() > 0) {
					int pqid = listTemp.get(0).getPqid();
					Intent mIntent = new Intent();
					Bundle mBundle = new Bundle();
					mBundle.putInt("course", pqid);
					mBundle.putString("courseid", mCourse.getTiid() + "");
					mBundle.putString("type", "course");
					mBundle.putString("mode", "1");
					mIntent.putExtras(mBundle);
					mIntent.setClass(T_CourseDetailActivity2.this,
							EvaluationActivity.class);
					startActivityForResult(mIntent, REQUEST_3);
				} else {
					showToast("无数据");
				}
			}
		});

		course_layout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(T_CourseDetailActivity2.this,
						PerfectInfoActivity.class);
				mIntent.putExtra("classid", mCourse.getTaskid() + "");
				startActivityForResult(mIntent, REQUEST_4);
			}
		});

		course_layout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(T_CourseDetailActivity2.this,
						CourseMessageActivity.class);
				startActivityForResult(mIntent, REQUEST_5);
			}
		});

		course_layout6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				mIntent.setClass(T_CourseDetailActivity2.this,
						CoursenIteractionActivity.class);
				mIntent.putExtra("taskid", mCourse.getTaskid() + "");
				mIntent.putExtra("tiid", mCourse.getTiid() + "");
				mIntent.putExtra("isteacher", mCourse.getIsteacher());
				mIntent.putExtra("refmode", "11");
				startActivityForResult(mIntent, REQUEST_6);
			}
		});

		// getKcq() of "0" means the test is open, "-1" means closed; any other value, null
		// included, since "0".equals(null) is false, is shown as already taken and disabled.
		if ("0".equals(mCourse.getKcq())) {
			tv_top1.setText("课程前考试");
			course_layout1.setClickable(true);
		} else if ("-1".equals(mCourse.getKcq())) {
			tv_top1.setText("已关闭");
			course_layout1.setClickable(false);
		} else {
			tv_top1.setText("已考试");
			course_layout1.setClickable(false);
		}

		if ("0".equals(mCourse.getKch())) {
			tv_top2.setText("课程后考试");
			course_layout2.setClickable(true);
		} else if ("-1".equals(mCourse.getKch())) {
			tv_top2.setText("已关闭");
			course_layout2.setClickable(false);
		} else {
			tv_top2.setText("已考试");
			course_layout2.setClickable(false);
		}

		System.out.println("------Pjid(---" + mCourse.getPjid());
		// The survey code reverses the test mapping: "0" is closed, "-1" is already surveyed, and
		// any other value leaves the survey open.
		if ("0".equals(mCourse.getPjid())) {
			tv_top3.setText("已关闭");
			course_layout3.setClickable(false);
		} else if ("-1".equals(mCourse.getPjid())) {
			tv_top3.setText("已调查");
			course_layout3.setClickable(false);
		} else {
			System.out.println("------Pjid(---" + mCourse.getPjid());
			tv_top3.setText("满意度调查");
			course_layout3.setClickable(true);
		}
		tv_courseName.setText(mCourse.getItemname());
		tv_className.setText("培训班：" + mCourse.getTaskname());
		tv_teacher.setText("讲师：" + mCourse.getTeacher());
		tv_teachingTime.setText("授课开始时间：" + mCourse.getTeachingtime());
		cd_teachingTime_end.setText("授课结束时间：" + mCourse.getEndtime());
		tv_teachingAddress.setText("地点：" + mCourse.getTeachingaddress());
		// 三个界面
		String titles[] = { "课程简介", "课程资料", "讲师介绍" };
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		mViews = new ArrayList<View>();
		// view1 and view3 inflate the same layout, so each has its own tv_course_intro_i TextView;
		// courseInfo and teacherInfo are found in separate trees and do not clash.
		View view1 = layoutInflater.inflate(R.layout.t_course_intro, null);
		View view2 = layoutInflater.inflate(R.layout.listview2, null);
		View view3 = layoutInflater.inflate(R.layout.t_course_intro, null);

		mViews.add(view1);
		mViews.add(view2);
		mViews.add(view3);

		courseInfo = (TextView) view1.findViewById(R.id.tv_course_intro_i);

		noLayout = ((LinearLayout) view2.findViewById(R.id.noData_layout));
		noImage = ((ImageView) view2.findViewById(R.id.noData_img));
		noContent = ((TextView) view2.findViewById(R.id.noData_tv));

		teacherInfo = (TextView) view3.findViewById(R.id.tv_course_intro_i);

		listView = (MyListView) view2.findViewById(R.id.listview);
		courseFiles = new ArrayList<AffiliatedFile>();
		clAdapter = new AttachAffiliatedFileListViewAdapter(this, courseFiles);
		listView.setAdapter(clAdapter);
		listView.hideFooterView();
		// Pull to refresh discards all loaded files and sets the page back to 0, so the
		// pre-increment requests page 1 again.
		refresh_layout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						courseFiles.clear();
						clAdapter.notifyDataSetChanged();
						clPageNO = 0;
						getClassFile(mCourse.getTiid(), ++clPageNO, pageSize);
					}
				});
		// Get-more advances clPageNO before the request; a failed request rolls it back in the
		// failure callbacks.
		listView.setonGetMoreListener(new MyListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				getClassFile(mCourse.getTiid(), ++clPageNO, pageSize);
			}
		});

		// Loads page 1 when the page opens; clPageNO goes from 0 to 1 here.
		getClassFile(mCourse.getTiid(), ++clPageNO, pageSize);
		container_layout.addView(mViews.get(0));

	}

	/**
	 * Posts the course tiiid and fills both intro tabs from the first returned item, or "无简介" when
	 * there are none. The response is cast to String and parsed with Gson; the TypeToken keeps the
	 * generic Decoded_JSON<T_CourseDetail> type that erasure would otherwise lose.
	 */
	public void loadData() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("tiid", "" + mCourse.getTiid());
		FinalHttps fh = new FinalHttps();
		fh.post(
				HttpInterface.HIF_Get_T_CourseDetailedInfo.address,
				params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						Type type = new TypeToken<Decoded_JSON<T_CourseDetail>>() {
						}.getType();
						Decoded_JSON<T_CourseDetail> dj = gson.fromJson(
								(String) t, type);

						// Stored in the field so the survey tile's click handler can read the
						// first item's pqid later.
						listTemp = dj.data.items;
						if (listTemp != null && listTemp.size() != 0) {
							// Remarks are rendered through Html.fromHtml, so HTML tags in them are
							// shown as formatted text.
							courseInfo.setText(Html.fromHtml(listTemp.get(0)
									.getRemark()));
							teacherInfo.setText(Html.fromHtml(listTemp.get(0)
									.getTeacherremark()));
						} else {
							courseInfo.setText("无简介");
							teacherInfo.setText("无简介");
						}
					}
				});
	}

	/**
	 * Bound by the ViewInject click attribute on btn_left; closes the screen.
	 */
	public void backOnClick(View view) {
		finish();
	}

	/**
	 * 获取一页的课件文件列表
	 */
	public void getClassFile(int tiid, final int pageNo, int pageSize) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("tiid", "" + mCourse.getTiid());
		params.put("pageSize", "" + pageSize);
		params.put("pageNO", "" + pageNo);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_Get_T_CourseAttachfile.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						Type type = new TypeToken<Decoded_JSON<AffiliatedFile>>() {
						}.getType();
						Decoded_JSON<AffiliatedFile> dj = gson.fromJson(
								(String) t, type);
						List<AffiliatedFile> lisTemp = dj.data.items;
						// 课程附件总页数
						clPageCount = dj.data.pageCount;
						if (lisTemp != null && lisTemp.size() != 0) {
							listView.setVisibility(View.VISIBLE);
							noLayout.setVisibility(View.GONE);
							courseFiles.addAll(lisTemp);
							clAdapter.notifyDataSetChanged();
							refresh_layout.onRefreshComplete();
							listView.onGetMoreComplete();
							// Hides the get-more footer once the last page has been loaded, e.g.
							// with clPageCount 4, after page 4 arrives.
							if (clPageNO == clPageCount) {
								listView.hideFooterView();
							}
						} else {
							listView.onGetMoreComplete();
							// An empty page with nothing loaded before shows the "暂无数据"
							// placeholder; an empty page after earlier pages only means the end
							// was reached, so just the footer is hidden.
							if (courseFiles.isEmpty()) {
								listView.setVisibility(View.GONE);
								noLayout.setVisibility(View.VISIBLE);
								noContent.setText("暂无数据");
							} else {
								listView.hideFooterView();
							}
						}
						// Runs on both branches, so the refresh spinner stops even when the page
						// is empty.
						refresh_layout.onRefreshComplete();
					}

					/**
					 * 报错
					 * 
					 * @param t
					 * @param strMsg
					 */
					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Rolls the page back, e.g. page 3 fails leaving clPageNO at 2, so the
						// next get-more asks for page 3 again.
						clPageNO = pageNo - 1;
						refresh_layout.onRefreshComplete();
						listView.onGetMoreComplete();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// This overload also shows the placeholder with "网络出错" besides rolling
						// back the page.
						super.onFailure(t, errorNo, strMsg);
						clPageNO = pageNo - 1;
						noContent.setText("网络出错");
						noLayout.setVisibility(View.VISIBLE);
						refresh_layout.onRefreshComplete();
						listView.onGetMoreComplete();
					}

				});
	}

	/**
	 * A RESULT_OK from a test or survey screen switches that tile to its finished label and
	 * disables it without reloading the course. Requests 4 to 6 are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
		case REQUEST_1:
			// 返回时刷新考试状态
			if (resultCode == RESULT_OK) {
				tv_top1.setText("已考试");
				course_layout1.setClickable(false);
			}
			break;
		case REQUEST_2:
			// 返回时刷新考试状态
			if (resultCode == RESULT_OK) {
				tv_top2.setText("已考试");
				course_layout2.setClickable(false);
			}
			break;
		case REQUEST_3:
			// 返回时刷新调查状态
			if (resultCode == RESULT_OK) {
				tv_top3.setText("已调查");
				course_layout3.setClickable(false);

				// Passes the completed survey on to whichever screen started this one.
				setResult(RESULT_OK);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The ViewPager callbacks have empty bodies; tab switching goes through onCheckedChanged and
	 * container_layout.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {

	}

	/** 课程附件列表的适配器 CourseFileListViewAdapter */
	class CourseFileListViewAdapter extends BaseAdapter {

		/** LayoutInflater类对象 */
		LayoutInflater layoutInflater;
		/** 课程附件列表 */
		List<AffiliatedFile> mCourseFiles;
		ListItemView listItemView;

		public CourseFileListViewAdapter(Context context,
				List<AffiliatedFile> mCourseFiles) {
			this.mCourseFiles = mCourseFiles;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mCourseFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is built on each call but replaced by the tagged one when convertView
			// is reused, so the finds happen only once per inflated row.
			listItemView = new ListItemView();
			if (convertView == null) {
				// 获得列表项布局
				convertView = layoutInflater.inflate(
						R.layout.t_course_file_item, null);
				listItemView.title = (TextView) convertView
						.findViewById(R.id.courseFileName);
				listItemView.remark = (TextView) convertView
						.findViewById(R.id.remark);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			listItemView.title.setText(mCourseFiles.get(position).getTitle());
			listItemView.remark.setText(mCourseFiles.get(position).getRemark());

			return convertView;
		}

		class ListItemView {
			public TextView remark;
			public TextView title;
		}
	}

	/**
	 * Swaps the visible tab page. removeAllViews must come first: each page view can have only one
	 * parent, and addView throws IllegalStateException for a view that is still attached.
	 */
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		container_layout.removeAllViews();
		switch (arg1) {
		case R.id.lc_rb1:
			container_layout.addView(mViews.get(0));
			onRadioButtonSelect(0);
			break;
		case R.id.lc_rb2:
			container_layout.addView(mViews.get(1));
			onRadioButtonSelect(1);
			break;
		case R.id.lc_rb3:
			container_layout.addView(mViews.get(2));
			onRadioButtonSelect(2);
			break;

		default:
			break;
		}
	}

	/**
	 * Stores the tab index, shows only that tab's indicator and colours its label newblue with the
	 * other two in black; indexes outside 0 to 2 change nothing.
	 */
	public void onRadioButtonSelect(int index) {
		this.index = index;
		switch (index) {
		case 0:
			lc_rb_1.setVisibility(View.VISIBLE);
			lc_rb_2.setVisibility(View.INVISIBLE);
			lc_rb_3.setVisibility(View.INVISIBLE);

			lc_rb1.setTextColor(getResources().getColor(R.color.newblue));
			lc_rb2.setTextColor(Color.parseColor("#000000"));
			lc_rb3.setTextColor(Color.parseColor("#000000"));

			break;
		case 1:
			lc_rb_1.setVisibility(View.INVISIBLE);
			lc_rb_2.setVisibility(View.VISIBLE);
			lc_rb_3.setVisibility(View.INVISIBLE);

			lc_rb1.setTextColor(Color.parseColor("#000000"));
			lc_rb2.setTextColor(getResources().getColor(R.color.newblue));
			lc_rb3.setTextColor(Color.parseColor("#000000"));

			break;
		case 2:
			lc_rb_1.setVisibility(View.INVISIBLE);
			lc_rb_2.setVisibility(View.INVISIBLE);
			lc_rb_3.setVisibility(View.VISIBLE);

			lc_rb1.setTextColor(Color.parseColor("#000000"));
			lc_rb2.setTextColor(Color.parseColor("#000000"));
			lc_rb3.setTextColor(getResources().getColor(R.color.newblue));

			break;

		default:
			break;
		}

	}

	// 还未开始进行考试的Dialog
	public class IfBeginDoDialog {

		protected Dialog dialog;
		protected View view;

		protected Button ok;
		protected Button cancle;
		protected TextView tv_content;

		/**
		 * Builds a new Dialog on every call, so each tap on a tile creates a new dialog instance.
		 */
		public IfBeginDoDialog() {
			dialog = new Dialog(T_CourseDetailActivity2.this,
					R.style.MyCustomDialog);
			dialog.setContentView(R.layout.dialog_if_begin_do);
			view = dialog.findViewById(R.id.view);
			ok = (Button) dialog.findViewById(R.id.ok);
			cancle = (Button) dialog.findViewById(R.id.cancle);
			view.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
			tv_content = (TextView) dialog.findViewById(R.id.tv_content);
			tv_content.setText("考试未设置");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		public void show() {
			dialog.show();
		}

	}

}
