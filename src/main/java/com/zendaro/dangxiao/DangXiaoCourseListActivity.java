/*
 * Shows a paged list of courses for one type id, split into tabs selected by DXMode. getCourseList
 * loads page 1 of the current tab and replaces its list with a new adapter, while getMoreList
 * appends later pages when the list's get-more listener fires. switchMode saves and restores each
 * tab's page counters so switching tabs keeps its paging position. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, writes progress values into a course at a
 * given position in the visible tab's list and refreshes the adapter.
 */
package com.zendaro.dangxiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.dangxiao.view.TypesView;
import com.zendaro.four.InformationCenter;
import com.zendaro.four.SearchCent;
import com.zendaro.fragment.My;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.RefreshLayout;
import com.zendaro.view.YouListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DangXiaoCourseListActivity extends BaseActivity {
	@ViewInject(id = R.id.title)
	TextView title;

	/**
	 * Visible course list for each tab; fillView builds the adapter over this list object, and
	 * getMoreList appends to the same object before calling mergeData and notifyDataSetChanged.
	 */
	List<DS_Course> courseList_new = new ArrayList<DS_Course>();
	List<DS_Course> courseList_hot = new ArrayList<DS_Course>();
	List<DS_Course> courseList_good = new ArrayList<DS_Course>();
	/**
	 * Most recent extra page parsed for each tab; cleared before each get-more request and then
	 * replaced by the parsed result.
	 */
	List<DS_Course> morelist_new = new ArrayList<DS_Course>();
	List<DS_Course> morelist_hot = new ArrayList<DS_Course>();
	List<DS_Course> morelist_good = new ArrayList<DS_Course>();
	@ViewInject(id = R.id.noData_img)
	ImageView noImage;
	@ViewInject(id = R.id.noData_tv)
	TextView noContent;
	@ViewInject(id = R.id.listview)
	YouListView listview;
	private DangxiaoCourseAdapter dCourseAdapter;
	/**
	 * Next page number to request for the current tab; a first-page load sets it to 2 and each
	 * further page advances it by one.
	 */
	private int pageno = 1;
	/**
	 * Total page count from the current tab's last first-page response; get-more compares it with
	 * pageno to decide whether another page exists.
	 */
	private int pageCount;
	private int rowCount;
	/**
	 * Type id read from the "id" extra and sent as typeID in every list request.
	 */
	private String id;
	/**
	 * When true, no TypesView is built, search and contents are not made visible, and the
	 * type-list reloads are skipped.
	 */
	private boolean isFollow;

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;

	@ViewInject(id = R.id.refresh_layout)
	RefreshLayout refreshLayout;

	@ViewInject(id = R.id.rb_new)
	RadioButton rb_new;

	@ViewInject(id = R.id.rb_hot)
	RadioButton rb_hot;

	@ViewInject(id = R.id.rb_good)
	RadioButton rb_good;

	@ViewInject(id = R.id.rb_group)
	RadioGroup rb_group;

	@ViewInject(id = R.id.top_layout)
	LinearLayout top_layout;
	private TypesView typesView;

	@ViewInject(click = "search", id = R.id.search)
	ImageView search;// 搜索
	@ViewInject(click = "content", id = R.id.content)
	TextView content;// 目录

	/**
	 * Also used as an array index through Integer.parseInt in switchMode, so it must stay "0", "1"
	 * or "2".
	 */
	private String DXMode = "0";// DXMode：0、最新推荐 1、热门课程 2、精品党员课
	/**
	 * Saved paging state per tab, indexed by DXMode; a tab not yet loaded starts at page 1 with a
	 * page count of 0.
	 */
	private int[] tabPageno = { 1, 1, 1 };
	private int[] tabPageCount = new int[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dangxiao_course_listl_activity);
		// getExtras() returns null when the intent has no extras, so callers must pass the "id"
		// string.
		id = getIntent().getExtras().getString("id");
		isFollow = getIntent().getBooleanExtra("isFollow", false);
		// The receiver is registered before any list exists; it checks the list size before
		// indexing, so early broadcasts do nothing.
		initBroadCast();
		// This listener runs on both check and uncheck; only a check switches mode and loads data,
		// reusing the cached list when it is non-empty.
		rb_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					rb_new.setTextColor(getResources().getColor(R.color.white));
					rb_hot.setTextColor(getResources().getColor(R.color.black));
					switchMode("0");
					if (courseList_new.size() > 0) {
						fillView(courseList_new, false);
					} else {
						getCourseList();
					}
				}
				rb_new.setChecked(isChecked);
				if (!isFollow && typesView != null)
					typesView.getTypeList("5");
			}
		});

		rb_hot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked) {
					rb_new.setTextColor(getResources().getColor(R.color.black));
					rb_hot.setTextColor(getResources().getColor(R.color.white));
					switchMode("1");
					if (courseList_hot.size() > 0) {
						fillView(courseList_hot, false);
					} else {
						getCourseList();
					}
				}
				rb_hot.setChecked(isChecked);
				if (!isFollow && typesView != null)
					typesView.getTypeList("5");
			}
		});

		// Checking rb_new fires its listener, which runs switchMode("0") (saving and restoring
		// index 0 onto itself) and requests page 1 if the list is empty.
		rb_new.setChecked(true);
		initView();
		getCourseList();

		if (!isFollow) {
			// The extend click sets MyApplication.classification to "7", the same value content()
			// sets before opening the contents screen.
			typesView = new TypesView(this, top_layout) {

				@Override
				public void onExtendClickEvent(View v) {
					MyApplication.classification = "7";
				}
			};
			typesView.getTypeList("5");
		}

	}

	@Override
	public void finish() {
		super.finish();
	}

	private void initView() {
		title.setText(getIntent().getStringExtra("title"));
		back.setVisibility(View.VISIBLE);
		if (!isFollow) {
			content.setVisibility(View.VISIBLE);
			search.setVisibility(View.VISIBLE);
		}

		refreshLayout.setColorScheme(R.color.red);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-down reload starts the tab from page 1; getCourseList always asks for
				// pageNO 1 and sets pageno to 2 on success.
				pageno = 1;
				getCourseList();
				if (!isFollow)
					typesView.getTypeList("5");
			}
		});
		refreshLayout.setonGetMoreListener(listview,
				new RefreshLayout.OnGetMoreListener() {

					@Override
					public void onGetMore() {
						// Example: pageCount 3, pageno 3 fetches page 3; after success pageno
						// becomes 4, which exceeds 3, so the footer is hidden.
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

	private IntentFilter mIntentFilter;
	private BroadcastReceiver mReceiver;
	LocalBroadcastManager lbm;

	private void initBroadCast() {
		lbm = LocalBroadcastManager.getInstance(this);
		mIntentFilter = new IntentFilter(My.RECIVER_SCHEDULEALL_ACTION);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String rate = intent.getStringExtra("rate");
				String zjrate = intent.getStringExtra("zjrate");
				String cwid = intent.getStringExtra("cwid");
				// position defaults to 0 when absent. A course of type 10 takes zjrate without a
				// cwid check; other courses take rate only when the broadcast's cwid equals the
				// course's cwid.
				int position = intent.getIntExtra("position", 0);
				System.out.println("===rate=" + rate);
				// Only the visible tab's list is updated, since position indexes that list.
				if (DXMode.equals("0")) {
					System.out.println("===rate1=" + rate);
					if (courseList_new.size() > position) {
						System.out.println("===rate2=" + rate);
						if (courseList_new.get(position).getCourseType() == 10) {
							if (zjrate != null) {
								courseList_new.get(position).setSchedule(zjrate);
								dCourseAdapter.notifyDataSetChanged();
							}
						} else if (rate != null) {
							if (cwid.equals(courseList_new.get(position).getCwid())) {
								System.out.println("===rate3=" + rate);
								courseList_new.get(position).setSchedule(rate);
								dCourseAdapter.notifyDataSetChanged();
							}
						} 
					} 
				} else if(DXMode.equals("1")) {
					if (courseList_hot.size() > position) {
						if (courseList_hot.get(position).getCourseType() == 10) {
							if (zjrate != null) {
								courseList_hot.get(position).setSchedule(zjrate);
								dCourseAdapter.notifyDataSetChanged();
							}
						} else if (rate != null) {
							if (cwid.equals(courseList_hot.get(position).getCwid())) {
								courseList_hot.get(position).setSchedule(rate);
								dCourseAdapter.notifyDataSetChanged();
							}
						} 
					} 
				}else if(DXMode.equals("2")) {
					
				}
			}
		};
		lbm.registerReceiver(mReceiver, mIntentFilter);
	}

	/** Keeps pageno and pageCount per tab across tab switches. */
	private void switchMode(String mode) {
		// Saving must run before DXMode changes so the counters are stored under the old tab.
		// Example: on tab 0 with pageno 3 and pageCount 5, switching to "1" stores 3 and 5 at
		// index 0 and loads index 1.
		tabPageno[Integer.parseInt(DXMode)] = pageno;
		tabPageCount[Integer.parseInt(DXMode)] = pageCount;
		DXMode = mode;
		pageno = tabPageno[Integer.parseInt(mode)];
		pageCount = tabPageCount[Integer.parseInt(mode)];
	}

	/** 获取 课程 列表 **/
	private void getCourseList() {
		// Emptying the tab's list first means that, if the request fails, a later switch back to
		// this tab sees size 0 and requests again.
		if (DXMode.equals("0"))
			courseList_new.clear();
		else if (DXMode.equals("1"))
			courseList_hot.clear();
		else if (DXMode.equals("2"))
			courseList_good.clear();
		
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "1");
		params.put("pageSize", "10");
		params.put("typeID", id);
		params.put("DXMode", DXMode);
		// The mode at request time is captured so a response arriving after a tab switch is
		// dropped rather than filling the new tab; the refresh indicator is still stopped.
		final String mode = DXMode;
		new FinalHttps().post(HttpInterface.DX_LecturesList.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (!mode.equals(DXMode)) {
							refreshLayout.onRefreshComplete();
							return;
						}
						JSONTokener jsonParser = new JSONTokener(t.toString());
						JSONObject mJSONObject;
						try {
							mJSONObject = (JSONObject) jsonParser.nextValue();
							 JSONObject Jdata=mJSONObject.getJSONObject("data"); 
							 // pageCount is read only here; getMoreList keeps the value from the
							 // tab's last first-page load.
							 pageCount= Jdata.getInt("pageCount");
							 String a=  Jdata.getJSONArray("items").toString();
							 // Page 1 is read, so the next page to request is 2.
							 pageno = 2;
							 System.out.println("-------"+t.toString());
							 Gson gson = new Gson();
						     Type type = new TypeToken<List<DS_Course>>() {}.getType();
						     if(DXMode.equals("0")){
						    	 // Gson yields a new list object, so fillView builds a new adapter
						    	 // over it rather than reusing the old one.
						    	 courseList_new = gson.fromJson(a,  type);
						    	 fillView(courseList_new,false); 
						     }else if(DXMode.equals("1")){
						    	 courseList_hot = gson.fromJson(a,  type);
						    	 fillView(courseList_hot,false);	
						     }else if(DXMode.equals("2")){
						    	 courseList_good = gson.fromJson(a,  type);
						    	 fillView(courseList_good,false);
						     }
						     // Example: pageCount 1 with pageno 2 hides the footer; pageCount 4
						     // keeps it shown for get-more.
						     if(pageCount< pageno){
								refreshLayout.hideFooterView();
							}else{
								refreshLayout.unHideFooterView();
							}
							refreshLayout.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							refreshLayout.onRefreshComplete();
						}
					}


					@Override
					public void onFailure(Throwable t, int errorNo, String msg) {
						super.onFailure(t, errorNo, msg);
						// Failure sets the no-data text and leaves the counters as they were.
						noContent.setText(R.string.netError); 
						refreshLayout.onRefreshComplete();
					}

				});
	}

	/**
	 * 获取更多数据
	 */
	private void getMoreList() {
		if (DXMode.equals("0"))
			morelist_new.clear();
		else if (DXMode.equals("1"))
			morelist_hot.clear();
		else if (DXMode.equals("2"))
			morelist_good.clear();

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// pageno holds the next page to fetch, for example 2 right after a first-page load.
		params.put("pageNO", "" + pageno);
		params.put("pageSize", "10");
		params.put("typeID", id);
		params.put("DXMode", DXMode);
		final String mode = DXMode;
		new FinalHttps().post(HttpInterface.DX_LecturesList.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (!mode.equals(DXMode)) {
							refreshLayout.onGetMoreComplete();
							return;
						}
						// pageno advances before parsing, so a response that fails to parse still
						// moves on to the following page.
						pageno++;
						JSONTokener jsonParser = new JSONTokener(t.toString());
						JSONObject mJSONObject;
						try {
							mJSONObject = (JSONObject) jsonParser.nextValue();
							String a = mJSONObject.getJSONObject("data").getJSONArray("items").toString();
							System.out.println(a);
							Gson gson = new Gson();
							Type type = new TypeToken<List<DS_Course>>() {}.getType();
							if (DXMode.equals("0")) {
								morelist_new = gson.fromJson(a, type);
								// An empty or missing items array shows the end message and keeps
								// the list view; otherwise the page is appended to the tab's list.
								if (morelist_new == null || morelist_new.size() <= 0) {
									showToast("已无更多信息！");
									listview.setVisibility(View.VISIBLE);
								} else {
									courseList_new.addAll(morelist_new);
									dCourseAdapter.mergeData();
									dCourseAdapter.notifyDataSetChanged();
									listview.setVisibility(View.VISIBLE);
								}
							} else if (DXMode.equals("1")) {
								morelist_hot = gson.fromJson(a, type);
								if (morelist_hot == null || morelist_hot.size() <= 0) {
									showToast("已无更多信息！");
									listview.setVisibility(View.VISIBLE);
								} else {
									courseList_hot.addAll(morelist_hot);
									dCourseAdapter.mergeData();
									dCourseAdapter.notifyDataSetChanged();
									listview.setVisibility(View.VISIBLE);
								}
							} else if (DXMode.equals("2")) {
								morelist_good = gson.fromJson(a, type);
								if (morelist_good == null
										|| morelist_good.size() <= 0) {
									showToast("已无更多信息！");
									listview.setVisibility(View.VISIBLE);
								} else {
									courseList_good.addAll(morelist_good);
									dCourseAdapter.mergeData();
									dCourseAdapter.notifyDataSetChanged();
									listview.setVisibility(View.VISIBLE);
								}
							}
							// The get-more indicator is stopped before the footer is shown or
							// hidden by the updated page counters.
							refreshLayout.onGetMoreComplete();
							if (pageCount < pageno) {
								refreshLayout.hideFooterView();
							} else {
								refreshLayout.unHideFooterView();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							refreshLayout.onGetMoreComplete();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String msg) {
						super.onFailure(t, errorNo, msg);
						// Failure leaves pageno unchanged, so the next get-more requests the same
						// page again.
						refreshLayout.onGetMoreComplete();
					}
				});
	}

	/**
	 * Each call builds a fresh adapter over the given list and attaches it; a null list leaves the
	 * current adapter in place.
	 */
	private void fillView(List<DS_Course> list, boolean mergeDate) {
		if (list != null) {
			dCourseAdapter = new DangxiaoCourseAdapter(
					DangXiaoCourseListActivity.this, list);
			dCourseAdapter.setDestoryParent(false);
			listview.setAdapter(dCourseAdapter);
			listview.setFocusable(false);
			listview.setVisibility(View.VISIBLE);
		}
	}

	public void back(View view) {
		finish();
	}

	public void search(View v) {
		// Opens the search screen in its DANGXIAO mode with CourseType "5", and sets the shared
		// static title that screen reads.
		Intent intent = new Intent(this, SearchCent.class);
		intent.putExtra("searchID", SearchCent.DANGXIAO);
		intent.putExtra("CourseType", "5");
		InformationCenter.newstitle = "搜索中心";
		startActivity(intent);
	}

	/**
	 * 点击目录
	 * 
	 * @param v
	 */
	public void content(View v) {
		// The contents screen gets the caller's int "typeID" extra as a string, which is "0" when
		// the extra is absent.
		MyApplication.classification = "7";
		Intent intent = new Intent(this, DangXiaoFollowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", getIntent().getIntExtra("typeID", 0)+"");
		bundle.putString("name", "目录");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initBroadCast so no more progress broadcasts
		// reach this activity's lists.
		super.onDestroy();
		setResult(RESULT_OK);
		lbm.unregisterReceiver(mReceiver);
	}

}
