/*
 * Shows two news tabs in a ViewPager. Each tab is a pull-to-refresh list whose header holds an
 * auto-scrolling image carousel, and both tabs are filled from the same news-list endpoint with a
 * different typeID. getNewList/getNewList2 clear their tab's state and load page 0. The response's
 * pnews array feeds the carousel's parallel lists and Lunbo/Lunbo2, and its news.items array
 * becomes the list rows through fillView/fillView2. Pull-up calls getMoreList/getMoreList2, which
 * append later pages while pageno/pageno2 stays below pageCount/pageCount2. The first tab loads in
 * onCreate; the second loads the first time its page is selected.
 */
package com.zendaro.four.model;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendaro.four.InformationCentAdapter;
import com.zendaro.four.lunbo.ImageAdapter;
import com.zendaro.four.lunbo.ImageAdapter2;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class INformation_projectAty extends BaseActionBarActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	private ViewPager viewpager;
	private ArrayList<View> mlist;
	private LayoutInflater flater;
	private PullListView inforListView, inforListView2;
	private List<MSG_NewList> newlist = new ArrayList<MSG_NewList>();
	private List<MSG_NewList> newlist2 = new ArrayList<MSG_NewList>();
	private TextView noData, noData2, tv_title, tv_title2;
	private View view1, view2;
	protected NewListAdapter adapter;
	protected NewListAdapter adapter2;
	protected NewListAdapter adapter3;
	protected NewListAdapter adapter4;
	protected NewListAdapter5 adapter5;

	/**
	 * Stays true until the second tab is first selected, so onPageSelected triggers getNewList2
	 * only once; later reloads of that tab come from pull-to-refresh or a click.
	 */
	private Boolean pageselect2 = true;
	/**
	 * pageCount and rowCount come from the last first-page response and drive both the stop test
	 * in onGetMore and the size of the last page in getMoreList; the second set does the same for
	 * the second tab.
	 */
	private int pageno = 0, pageCount, rowCount;
	private int pageno2 = 0, pageCount2, rowCount2;
	private ViewFlow viewFlow, viewFlow2;
	ImageAdapter ia;
	ImageAdapter2 ia2;
	/**
	 * These parallel lists, together with the collections lists, hold one entry per carousel item:
	 * index i of each list describes the same pnews entry, so they are cleared and filled
	 * together.
	 */
	List<String> picurl, picurl2;
	List<String> newurl, newurl2;
	List<String> newtitle, newtitle2;
	List<String> newsid, newsid2;
	public static Boolean iswinshow = false;
	List<String> collections = new ArrayList<String>();
	List<String> collections2 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_project);
		viewpager = (ViewPager) findViewById(R.id.information_project_viewpager);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		mlist = new ArrayList<View>();
		flater = LayoutInflater.from(this);
		view1 = flater.inflate(R.layout.infomation_project_view1, null);
		view2 = flater.inflate(R.layout.infomation_project_view2, null);
		mlist.add(view1);
		mlist.add(view2);

		InformationCentAdapter mAdapter = new InformationCentAdapter(mlist);
		viewpager.setAdapter(mAdapter);
		viewpager.setOnPageChangeListener(this);
		viewpager.setCurrentItem(0);
		inforListView = (PullListView) view1
				.findViewById(R.id.inforListView_project);
		inforListView2 = (PullListView) view2
				.findViewById(R.id.inforListView_project2);
		noData = (TextView) view1.findViewById(R.id.noData_project);
		noData2 = (TextView) view2.findViewById(R.id.noData_project2);
		noData.setOnClickListener(this);
		noData2.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		tv_title2.setOnClickListener(this);
		inforListView.unHideFooterView();
		inforListView2.unHideFooterView();
		// 开始轮播图

		View vf = view1;
		View vf2 = View.inflate(this, R.layout.viewflow, null);
		View vf22 = view2;
		View vf3 = View.inflate(this, R.layout.viewflow, null);
		// Each list gets its own inflated carousel layout as a header, added here before fillView
		// gives the list an adapter.
		inforListView.addHeaderView(vf2);
		inforListView2.addHeaderView(vf3);
		viewFlow = (ViewFlow) vf2.findViewById(R.id.viewflow);
		viewFlow2 = (ViewFlow) vf3.findViewById(R.id.viewflow2);
		picurl = new ArrayList<String>();
		newurl = new ArrayList<String>();
		newtitle = new ArrayList<String>();
		newsid = new ArrayList<String>();
		picurl2 = new ArrayList<String>();
		newurl2 = new ArrayList<String>();
		newtitle2 = new ArrayList<String>();
		newsid2 = new ArrayList<String>();

		// Only the first tab is fetched now; the second waits for onPageSelected.
		getNewList();
		inforListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts paging: getNewList always asks for page 0, and its success
				// handler raises pageno back to 1.
				pageno = 0;
				getNewList();
			}
		});
		inforListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				// pageno equals the number of pages loaded, so more pages exist while it is below
				// pageCount; with pageCount 3, two more requests run (at pageno 1 and 2) and the
				// third pull-up shows the toast.
				if (pageCount > pageno) {
					getMoreList();
				} else {
					showToast("已无更多信息！");
					// The footer is released here because no request will call onGetMoreComplete
					// for this pull.
					inforListView.onGetMoreComplete();
				}

			}
		});
		inforListView2.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageno2 = 0;
				getNewList2();
			}
		});
		inforListView2.setonGetMoreListener(new PullListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				if (pageCount2 > pageno2) {
					getMoreList2();
				} else {
					showToast("已无更多信息！");
					inforListView2.onGetMoreComplete();
				}

			}
		});
	}

	private void Lunbo() {

		ia = new ImageAdapter(this, collections, picurl, newurl, newtitle,
				newsid);
		viewFlow.setAdapter(ia);
		// The side buffer is set to the picture count from the latest pnews response, and the
		// adapter is rebuilt on every call, so each call re-binds the carousel to the current
		// lists.
		viewFlow.setmSideBuffer(picurl.size()); // 实际图片数量
		viewFlow.setTimeSpan(2000);
		viewFlow.setSelection(3000);
		// 设置首次显示位置，以控制左右滑动
		viewFlow.startAutoFlowTimer(); // 启动自动播放定时器
	}

	private void Lunbo2() {

		ia2 = new ImageAdapter2(this, collections2, picurl2, newurl2, newtitle2,
				newsid2);
		viewFlow2.setAdapter(ia2);
		Log.v("pic num", "" + picurl2.size());
		for (int i = 0; i < picurl2.size(); i++) {
			Log.v("pic url", picurl2.get(i));
		}
		viewFlow2.setmSideBuffer(picurl2.size()); // 实际图片数量
		viewFlow2.setTimeSpan(2000);
		viewFlow2.setSelection(3000);
		// 设置首次显示位置，以控制左右滑动
		viewFlow2.startAutoFlowTimer(); // 启动自动播放定时器
	}

	/**
	 * Gson target type for List<MSG_NewList>, reassigned before every parse.
	 */
	Type listNewList;
	Type listNewList2;

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		switch (arg0) {
		case 0:
			// Page 0 selected: the first title gets the highlighted drawable and white text, the
			// second plain white with black text; case 1 mirrors this.
			tv_title.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_guide_ad_normal));
			tv_title2.setBackgroundResource(R.color.white);
			tv_title.setTextColor(Color.parseColor("#FFFFFF"));
			tv_title2.setTextColor(Color.parseColor("#000000"));
			break;
		case 1:
			tv_title.setBackgroundResource(R.color.white);
			tv_title2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_guide_ad_normal));
			tv_title.setTextColor(Color.parseColor("#000000"));
			tv_title2.setTextColor(Color.parseColor("#FFFFFF"));
			if (pageselect2) {
				getNewList2();
				pageselect2 = !pageselect2;
			}
			break;

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the two title ids to pages 0 and 1; other ids are ignored.
		switch (checkedId) {
		case R.id.tv_title:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_title2:
			viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取最新资讯
	 * */
	private void getNewList() {
		// Rows and carousel data are cleared first, and the adapter is notified, so the old
		// content is gone while the request is in flight; pageno is left to the caller, and every
		// caller shown has it at 0.
		newlist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		picurl.clear();
		newurl.clear();
		newtitle.clear();
		newsid.clear();
		collections.clear();

		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		// The first load always asks for page 0 with 10 rows, whatever pageno holds.
		ajaxParams.put("pageNO", "0");
		ajaxParams.put("pageSize", "10");
		ajaxParams.put("typeID", "7454");
		ajaxParams.put("bimgs", "true");
		FinalHttps finalHttp = new FinalHttps();

		finalHttp.post(HttpInterface.MSG_NewsList.address, ajaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// pageno counts pages received, so it is also the index of the next page
						// to ask for. It is raised before parsing and lowered again if a
						// JSONException below stops the parse. After the first load it is 1, and getMoreList then
						// asks for pageNO 1.
						pageno++;
						JSONTokener jsonParser = new JSONTokener(
								t.toString());
						try {
							JSONObject obj = (JSONObject) jsonParser
									.nextValue();
							JSONObject dataobj = obj.getJSONObject("data");
							JSONArray pnews = dataobj.getJSONArray("pnews");
							// Each pnews entry appends one value to every carousel list, keeping
							// their indexes aligned; a missing key throws JSONException and jumps
							// to the catch, so neither the carousel nor the rows are rebuilt.
							for (int i = 0; i < pnews.length(); i++) {
								JSONObject ob = (JSONObject) pnews.get(i);
								picurl.add(ob.getString("picurl").toString());
								newurl.add(ob.getString("url").toString());
								newtitle.add(ob.getString("title").toString());
								newsid.add(ob.getString("newsid").toString());
								collections.add(ob.getString("collection")
										.toString());
							}
							// The carousel is rebuilt before the news part is read, so it still
							// shows if parsing the news part fails below.
							Lunbo();
							JSONObject newsobj = dataobj.getJSONObject("news");
							pageCount = newsobj.getInt("pageCount");
							rowCount = newsobj.getInt("rowCount");
							JSONArray array = newsobj.getJSONArray("items");
							String str = array.toString();
							System.out.println(str);
							// 解析json
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_NewList>>() {
							}.getType();
							// Gson returns a new list that replaces newlist, and fillView builds a
							// fresh adapter over it rather than notifying the old one.
							newlist = gson.fromJson(str, listNewList);
							fillView(newlist, false);
							inforListView.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							// Undoes the early increment, so a retry asks for the same page index.
							pageno--;
							inforListView.onRefreshComplete();
						}
					}
				});

	}

	/**
	 * 获取最新资讯
	 * */
	private void getNewList2() {
		// Mirrors getNewList for the second tab, using its own lists, adapter2 and that tab's
		// typeID.
		newlist2.clear();
		if (adapter2 != null) {
			adapter2.notifyDataSetChanged();
		}
		picurl2.clear();
		newurl2.clear();
		newtitle2.clear();
		newsid2.clear();
		collections2.clear();
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		ajaxParams.put("pageNO", "0");
		ajaxParams.put("pageSize", "10");
		ajaxParams.put("typeID", "7455");
		ajaxParams.put("bimgs", "true");
		FinalHttps finalHttp = new FinalHttps();

		finalHttp.post(HttpInterface.MSG_NewsList.address, ajaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Same paging rule as the first tab: pageno2 becomes 1 after the first
						// page, which is the index getMoreList2 asks for next.
						pageno2++;
						JSONTokener jsonParser = new JSONTokener(
								t.toString());
						try {
							JSONObject obj = (JSONObject) jsonParser
									.nextValue();
							JSONObject dataobj = obj.getJSONObject("data");
							JSONArray pnews = dataobj.getJSONArray("pnews");
							for (int i = 0; i < pnews.length(); i++) {
								JSONObject ob = (JSONObject) pnews.get(i);
								picurl2.add(ob.getString("picurl").toString());
								newurl2.add(ob.getString("url").toString());
								newtitle2.add(ob.getString("title").toString());
								newsid2.add(ob.getString("newsid").toString());
								collections2.add(ob.getString("collection")
										.toString());
							}
							Lunbo2();
							JSONObject newsobj = dataobj.getJSONObject("news");
							pageCount2 = newsobj.getInt("pageCount");
							rowCount2 = newsobj.getInt("rowCount");
							JSONArray array = newsobj.getJSONArray("items");
							String str = array.toString();
							System.out.println(str);
							// 解析json
							Gson gson = new Gson();
							listNewList2 = new TypeToken<List<MSG_NewList>>() {
							}.getType();
							newlist2 = gson.fromJson(str, listNewList2);
							fillView2(newlist2, false);
							inforListView2.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							pageno2--;
							inforListView2.onRefreshComplete();
						}
					}

				});

	}

	/**
	 * 获取其他资讯
	 * */
	private void getMoreList() {
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();

		ajaxParams.put("pageNO", pageno + "");

		// On the last page the size is the number of rows left after the full pages: with rowCount
		// 25 and pageCount 3, the call at pageno 2 sends pageSize 25 - 2*10 = 5; earlier calls
		// send 10.
		if (pageCount - pageno == 1) {
			ajaxParams.put("pageSize", (rowCount - pageno * 10) + "");
		} else {
			ajaxParams.put("pageSize", "10");
		}
		ajaxParams.put("typeID", "7454");
		ajaxParams.put("bimgs", "true");

		FinalHttps finalHttp = new FinalHttps();

		finalHttp.post(HttpInterface.MSG_NewsList.address, ajaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						pageno++;
						JSONTokener jsonParser = new JSONTokener(
								t.toString());
						try {
							JSONObject obj = (JSONObject) jsonParser
									.nextValue();
							JSONObject dataobj = obj.getJSONObject("data");
							// The result is unused, but the call still throws JSONException when
							// pnews is absent, which sends the response to the catch branch.
							dataobj.getJSONArray("pnews");
							// Re-binds the carousel to the lists from the last first-page load;
							// this response adds nothing to them.
							Lunbo();
							JSONObject newsobj = dataobj.getJSONObject("news");
							JSONArray array = newsobj.getJSONArray("items");
							String str = array.toString();
							System.out.println(str);
							// 解析json
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_NewList>>() {
							}.getType();
							Collection<MSG_NewList> temp = gson.fromJson(str,
									listNewList);
							// A null or empty page shows the toast. fillView runs only when no
							// adapter has been set yet.
							if (temp != null && temp.size() > 0) {
								newlist.addAll(temp);
								adapter.notifyDataSetChanged();
							} else {
								showToast("已无更多信息！");
							}
							if (adapter == null) {
								fillView(newlist, false);
							}
							inforListView.onGetMoreComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							// The rollback keeps pageno equal to the number of pages actually
							// appended, so the next pull-up asks for the same page again.
							pageno--;
							inforListView.onGetMoreComplete();
						}

					}
				});
	}

	/**
	 * 获取其他资讯
	 * */
	private void getMoreList2() {
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();

		ajaxParams.put("pageNO", pageno2 + "");

		// Same last-page size rule as getMoreList, using the second tab's counters.
		if (pageCount2 - pageno2 == 1) {
			ajaxParams.put("pageSize", (rowCount2 - pageno2 * 10) + "");
		} else {
			ajaxParams.put("pageSize", "10");
		}
		ajaxParams.put("typeID", "7455");
		ajaxParams.put("bimgs", "true");

		FinalHttps finalHttp = new FinalHttps();

		finalHttp.post(HttpInterface.MSG_NewsList.address, ajaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						pageno2++;
						JSONTokener jsonParser = new JSONTokener(
								t.toString());
						try {
							JSONObject obj = (JSONObject) jsonParser
									.nextValue();
							JSONObject dataobj = obj.getJSONObject("data");
							// As in getMoreList, this only checks that pnews exists; the carousel
							// keeps the lists from getNewList2.
							dataobj.getJSONArray("pnews");
							Lunbo2();
							JSONObject newsobj = dataobj.getJSONObject("news");
							JSONArray array = newsobj.getJSONArray("items");
							String str = array.toString();
							System.out.println(str);
							// 解析json
							Gson gson = new Gson();
							listNewList2 = new TypeToken<List<MSG_NewList>>() {
							}.getType();
							Collection<MSG_NewList> temp = gson.fromJson(str,
									listNewList2);
							// New rows go into the same list object that adapter2 wraps, so
							// notifying it is enough to show them.
							if (temp != null && temp.size() > 0) {
								newlist2.addAll(temp);
								adapter2.notifyDataSetChanged();
							} else {
								showToast("已无更多信息！");
							}
							if (adapter2 == null) {
								fillView2(newlist2, false);
							}
							inforListView2.onGetMoreComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							pageno2--;
							inforListView2.onGetMoreComplete();
						}

					}
				});
	}

	/**
	 * 设置列表
	 * */
	private void fillView(List<MSG_NewList> list, boolean flag) {
		// A null or empty list hides the list and shows the no-data text, and a click on that text
		// reloads the first page through onClick. Otherwise a new adapter replaces any earlier
		// one. flag is passed through to NewListAdapter, and every call shown passes false.
		if (list != null && list.size() > 0) {
			adapter = new NewListAdapter(INformation_projectAty.this, list,
					flag);
			inforListView.setAdapter(adapter);
			inforListView.setFocusable(false);
			inforListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		} else {
			inforListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置列表
	 * */
	private void fillView2(List<MSG_NewList> list, boolean flag) {
		// Same as fillView, for the second tab's views and adapter2.
		if (list != null && list.size() > 0) {
			adapter2 = new NewListAdapter(INformation_projectAty.this, list,
					flag);
			inforListView2.setAdapter(adapter2);
			inforListView2.setFocusable(false);
			inforListView2.setVisibility(View.VISIBLE);
			noData2.setVisibility(View.GONE);
		} else {
			inforListView2.setVisibility(View.GONE);
			noData2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reloads the first page of the tab whose title or no-data text was clicked; any other view
	 * is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noData_project:
		case R.id.tv_title:
			pageno = 0;
			getNewList();
			break;
		case R.id.noData_project2:
		case R.id.tv_title2:
			pageno2 = 0;
			getNewList2();
			break;

		default:
			break;
		}
	}
}
