/*
 * Shows one of two paged, pull-to-refresh lists on a single screen, chosen by the intent extra
 * "more": the MSG_NewList items from getIndexNewsList, or the DS_Course items from getIndexCWList.
 * initview wires the refresh and load-more listeners, picks the adapter for the chosen mode and
 * starts the first request. Each mode keeps its own page counter and its own accumulated list. The
 * network callbacks merge each reply into that list, and the server's pageNO and pageCount decide
 * whether the load-more footer is shown.
 */
package com.zendaro.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendaro.dangxiao.DangxiaoCourseAdapter;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewListAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更多
 */
public class MoreActivity extends BaseActionBarActivity {
	private RefreshLayout refresh_layout;
	private ListView listview;
	private LinearLayout noData_layout;

	private NewListAdapter adapter;
	private DangxiaoCourseAdapter dCourseAdapter;
	private List<DS_Course> courseList = new ArrayList<DS_Course>();
	private List<MSG_NewList> newlist = new ArrayList<MSG_NewList>();
	/**
	 * pageNO1 is the requested page in the news mode and pageNO2 in the course mode. Each starts
	 * at 1, is reset to 1 by pull-to-refresh and is raised by one on load-more. A failed request
	 * above page 1 lowers it back by one, so the next attempt asks for the same page again.
	 */
	int pageNO1=1;
	int pageNO2=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main);
		setReturnBtn();
		setActivityTitle(getIntent().getStringExtra("title"));
		this.initview();

	}

	/**
	 * 初始化
	 * 
	 */
	private void initview() {
		refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
		listview = (ListView) findViewById(R.id.listview);
		noData_layout = (LinearLayout) findViewById(R.id.noData_layout);

		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The extra is read again on every callback, and only the exact value "1" picks
				// the news list; any other value, including a missing extra, picks the course
				// list.
				if ("1".equals(getIntent().getStringExtra("more"))) {
					pageNO1 = 1;
					getMoreList();
				}else{
					pageNO2=1;
					// Refresh sends CourseID 0 and turns the loading dialog off, because the swipe
					// spinner already shows progress.
					getIndexCWList(0,false);
				}
				
			}
		});
		refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				if ("1".equals(getIntent().getStringExtra("more"))) {
					pageNO1++;
					getMoreList();
				}else{
					pageNO2++;
					// Load-more sends the ID of the last course in the accumulated list as
					// CourseID, along with the raised page number.
					int courseID = courseList.get(courseList.size() - 1).getCourseID();
					getIndexCWList(courseID,true);
				}
				
				
			}
		});

		// adapter is created only in the news mode and dCourseAdapter only in the course mode, so
		// each request method updates only the adapter built for its own mode.
		if ("1".equals(getIntent().getStringExtra("more"))) {
			adapter = new NewListAdapter(this, newlist, "资讯",false);
			listview.setAdapter(adapter);
			getMoreList();
		}else{
			dCourseAdapter=new DangxiaoCourseAdapter(this, courseList, false);
			listview.setAdapter(dCourseAdapter);
			// The first course load asks for page 1 with CourseID 0 and shows the loading dialog.
			getIndexCWList(0,true);
		}
		
	}

	/**
	 * 从网络获取资讯列表
	 */
	private void getMoreList() {
		// Posts the current pageNO1. The reply's data object carries items, pageNO and pageCount,
		// which set both the list contents and the footer state.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "" + pageNO1);
		new FinalHttps().post(HttpInterface.getIndexNewsList.address, params,
				new MyAjaxCallBack<Object>(MoreActivity.this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						// The footer is hidden as soon as any reply arrives and is shown again
						// below only if the server reports more pages.
						refresh_layout.hideFooterView();
						System.out.println("===yyyyyyyy===");
						try {
							JSONObject json = new JSONObject(t.toString());
							JSONObject data = json.getJSONObject("data");
							System.out.println("===rrrrrrrrrrr===" + data.toString());
							List<MSG_NewList> newlist1 = JSONHandler.getBeanList(data.toString(), "items", MSG_NewList.class);
							System.out.println("===sdsdd===" + newlist1.size());
							int pageNO = Integer.parseInt(JSONHandler.getKeyJson("pageNO", data.toString()));
							int pageCount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", data.toString()));
							
							// On page 1 the old items are dropped first, so a refresh replaces the
							// list instead of appending to it.
							if (pageNO1 == 1) {
								newlist.clear();
							}
							
							if (newlist1 != null && newlist1.size() > 0) {
								newlist.addAll(newlist1);
							}
							adapter.setExamList(newlist);
							adapter.notifyDataSetChanged();

							// For example, a reply with pageNO 2 and pageCount 3 shows the footer
							// so page 3 can be loaded; pageNO 3 with pageCount 3 hides it.
							if (pageNO < pageCount) {
								refresh_layout.unHideFooterView();
							} else {
								refresh_layout.hideFooterView();
							}

							// The no-data panel follows the whole accumulated list, so an empty
							// later page does not bring it back.
							if (newlist.size() > 0) {
								noData_layout.setVisibility(View.GONE);
							}else {
								noData_layout.setVisibility(View.VISIBLE);
							}
							
							refresh_layout.setRefreshing(false);
							
						} catch (Exception e) {
							// If the reply fails to parse, for example because data is missing or
							// pageNO is not numeric, the list stays as it was and only the spinner
							// stops.
							e.printStackTrace();
							refresh_layout.setRefreshing(false);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						showToast("请求失败，请检查连接");
						if (pageNO1 > 1) {
							pageNO1--;
						}
						refresh_layout.setRefreshing(false);
					}
				});
	}
	
	/**
	 * Sends a GET request with CourseID and pageNO2. isshowloading is passed to the callback to
	 * choose whether a loading indicator appears.
	 */
	public void getIndexCWList(int ID,boolean isshowloading) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("CourseID", Integer.toString(ID));
		params.put("pageNO", "" + pageNO2);
		new FinalHttps().get(HttpInterface.getIndexCWList.address, params,
				new MyAjaxCallBack<Object>(MoreActivity.this,isshowloading) {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("请求失败，请检查连接");
						if (pageNO2 > 1) {
							pageNO2--;
						}
						refresh_layout.setRefreshing(false);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						try {
							JSONObject json = new JSONObject((String) t);
							
							JSONObject data = json.getJSONObject("data");
							
							List<DS_Course> list1 = JSONHandler.getBeanList(data.toString(), "items", DS_Course.class);
							for (int i = 0; i < list1.size(); i++) {
								// listtoJson is called on each parsed course before any of them is
								// added to the list.
								list1.get(i).listtoJson();
							}
							int pageNO = Integer.parseInt(JSONHandler.getKeyJson("pageNO", data.toString()));
							int pageCount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", data.toString()));
							
							
							// 下拉刷新
							// 重置数据
							if (pageNO2 == 1) {
								courseList.clear();
							}
							// There are three outcomes. New items show the list and are appended.
							// No new items with nothing shown yet hides the list and shows the
							// no-data panel. No new items after earlier pages leaves the list as
							// it is and shows a toast saying there are no more courses.
							if(list1!=null && list1.size()>0){
								listview.setVisibility(View.VISIBLE);
								noData_layout.setVisibility(View.GONE);
								courseList.addAll(list1);
							}else if(courseList.size()==0){
								
								listview.setVisibility(View.GONE);
								noData_layout.setVisibility(View.VISIBLE);
							}else {
								showToast("已无更多课程课程！");
							}
							
							// The adapter always receives the whole accumulated list, not just the
							// page that just arrived.
							dCourseAdapter.setData(courseList);
							

							// The same pageNO/pageCount test as in the news mode decides whether
							// the load-more footer stays.
							if (pageNO < pageCount) {
								refresh_layout.unHideFooterView();
							} else {
								refresh_layout.hideFooterView();
							}
							
						} catch (Exception e) {
							
						}
						// This call sits outside the try block, so the spinner stops after every
						// successful response, even when parsing throws.
						refresh_layout.setRefreshing(false);
					}
				});
	}
}
