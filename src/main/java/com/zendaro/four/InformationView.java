/*
 * Builds one pull-to-refresh news list page for a ViewPager tab and loads it from the news-list
 * endpoint ten items at a time. getView inflates the layout and wires the refresh, load-more and
 * retry handlers, and Start triggers the first load, so getView must run first because the loaders
 * use the views it creates. The type string picks the path: "1" fetches items plus carousel
 * entries for the typeID given at construction, and "0" fetches project-style items with typeID
 * "0". Both paths share pageno and pageCount: a first-page load resets pageno to 1, each
 * successful response adds one, and load-more fetches only while pageCount is at least pageno.
 */
package com.zendaro.four;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.four.lunbo.ImageAdapter;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewListAdapter;
import com.zendaro.four.model.NewListAdapter5;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.MSG_projectList;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 信息中信的listView
 *
 */
public class InformationView {
	public static Boolean iswinshow = false;
	private Context context;
	private ListView inforListView;
	// 下拉刷新listveiw根布局
	private RefreshLayout refresh_layout;
	// 刷新头显示布局
	private View view, header;
	// 没有网络时显示的图片文字
	private ImageView noImage;
	private TextView noContent;
	// 加载更多的信息列表
	private List<MSG_NewList> morelist = new ArrayList<MSG_NewList>();
	// 加载更多的信息列表
	private List<MSG_projectList> morelist5 = new ArrayList<MSG_projectList>();
	// 信息显示列表内容实体类
	private List<MSG_NewList> newlist = new ArrayList<MSG_NewList>();
	// 信息显示列表内容实体类
	private List<MSG_projectList> newlist5 = new ArrayList<MSG_projectList>();
	protected NewListAdapter adapter;
	protected NewListAdapter5 adapter5;
	// 分页
	private int pageCount;// 总页数
	private int rowCount;// 总条数
	/**
	 * Next page to request, not the last page shown: it starts at 1 and each successful response
	 * raises it by one, so after the first page arrives it is 2.
	 */
	private int pageno = 1;// 页数
	// viewpager的轮播图
	private ViewFlow viewFlow;
	private FrameLayout framelayout;
	ImageAdapter ia;
	private LayoutInflater inflater;
	private ArrayList<View> mlist;
	private String title;

	private Boolean pageselect2 = true;
	/**
	 * Category sent as typeID on the type "1" path; the type "0" path always sends "0" instead.
	 */
	private String id;
	private ViewPager viewPager;

	public InformationView(Context context, String title, String id,
			ViewPager viewPager) {
		this.context = context;
		this.title = title;
		this.id = id;
		this.viewPager = viewPager;
	}

	/**
	 * Parallel carousel lists: index i in picurl, newurl, newtitle, newsid and collections
	 * describes the same entry, since all five are filled together from one pnews element.
	 */
	List<String> hasimg, picurl, newurl, newtitle, newsid, collections;
	Type listNewList;

	/**
	 * 返回listview的view布局
	 */
	public View getView(final String type) {
		view = LayoutInflater.from(context).inflate(R.layout.refresh_layout_view, null);
		inforListView = (ListView) view.findViewById(R.id.listview);
		refresh_layout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
		noImage = (ImageView) view.findViewById(R.id.noData_img);
		noContent = (TextView) view.findViewById(R.id.noData_tv);
		// Tapping the no-data image or text reruns the type "1" first-page load, whatever type
		// this view was built with.
		noImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNewList();
			}
		});
		noContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNewList();
			}
		});
		// header and viewFlow are created only here, for type "1"; getNewList adds header to the
		// list and sizes viewFlow when the server sends carousel entries.
		if (type != "0") {

			if (type == "1") {
				// 轮播图vew
				inflater = LayoutInflater.from(context);
				header = inflater.inflate(R.layout.viewflow, null);
				viewFlow = (ViewFlow) header.findViewById(R.id.viewflow);
				framelayout = (FrameLayout) view.findViewById(R.id.framelayout);
			}
		}
		picurl = new ArrayList<String>();// 轮播图片url
		newurl = new ArrayList<String>();// 轮播图链接url
		newtitle = new ArrayList<String>();// 轮播图展示的标题
		newsid = new ArrayList<String>();// 新闻id
		collections = new ArrayList<String>();

		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull-to-refresh first sends a broadcast that only receivers holding the
				// named permission get, then reloads page one of this view's list.
				context.sendBroadcast(new Intent("dangxiao_main_update_receiver"),
						"com.zendaro.main3guangxi.permissions.broadcast");
				if (type == "0") {
					getNewList5();
				} else {
					getNewList();
				}
			}
		});
		refresh_layout.setonGetMoreListener(inforListView, new RefreshLayout.OnGetMoreListener() {

			@Override
			public void onGetMore() {
				// Example: with pageCount 3, after the first load pageno is 2, so page 2 is
				// fetched; once pageno reaches 4 the toast is shown and the load-more spinner is
				// stopped without any request.
				if (pageCount >= pageno) {
					if (type == "0") {
						getMoreList5();
					} else {
						getMoreList();
					}
				} else
					{
					((BaseCoreActivity) context).showToast("已无更多信息！");
					refresh_layout.onGetMoreComplete();
				}
			}
		});
		return view;
	}

	/**
	 * Starts the first load for type "0" or "1"; any other type does nothing.
	 */
	public void Start(String type) {
		if (type == "0") {
			getNewList5();
		} else if (type == "1") {
			getNewList();
		}
	}

	/**
	 * Called after the carousel lists are refilled; it builds a new ImageAdapter over those lists
	 * and restarts the flow's auto-scroll with the new picture count.
	 */
	private void Lunbo() {

		ia = new ImageAdapter(context, collections, picurl, newurl, newtitle,
				newsid);
		viewFlow.setAdapter(ia);
		viewFlow.setmSideBuffer(picurl.size()); // 实际图片张数
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(3000);
		viewFlow.startAutoFlowTimer();
		viewFlow.conflictView(viewPager);// 解决与ViewPager之间的自动配置

		viewFlow.conlistView(inforListView);// 解决与ListView的上下滑动的冲突
	}

	/**
	 * Reloads page one for type "1": the item list and all carousel lists are emptied first, so a
	 * refresh replaces rather than appends to them.
	 */
	private void getNewList() {
		pageno = 1;
		newlist.clear();
		picurl.clear();
		newurl.clear();
		newtitle.clear();
		newsid.clear();
		collections.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "1");
		params.put("pageSize", "10");
		params.put("typeID", id);
		params.put("bimgs", "true");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.MSG_NewsList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) context) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Raised before parsing, so pageno moves on even if the JSON below throws.
						pageno += 1;
						JSONTokener jsonTokener = new JSONTokener(t.toString());

						try {

							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							JSONObject der = jsonObject.getJSONObject("data");
							JSONArray jsonpnews = der.getJSONArray("pnews"); // 获得轮播图属性集合
							// The carousel appears only when pnews has entries, and the header
							// count check keeps repeated refreshes from adding the same header to
							// the ListView twice.
							if (jsonpnews.length() != 0) {


								if (inforListView.getHeaderViewsCount() == 0) {
									inforListView.addHeaderView(header);
								}
								System.out.println("====ViewsCount===="
										+ inforListView.getHeaderViewsCount());
								// The flow's height comes from the static
								// InformationCenter.viewflowheight.
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
										FrameLayout.LayoutParams.MATCH_PARENT,
										InformationCenter.viewflowheight);
								viewFlow.setLayoutParams(params);
								for (int i = 0; i < jsonpnews.length(); i++) {
									JSONObject jsonNewList = (JSONObject) jsonpnews
											.get(i);
									newsid.add(jsonNewList.getString("newsid")
											.toString());
									picurl.add(jsonNewList.getString("picurl")
											.toString());
									newurl.add(jsonNewList.getString("url")
											.toString());
									newtitle.add(jsonNewList.getString("title")
											.toString());
									collections.add(jsonNewList.getString(
											"collection").toString());
								}
								Lunbo();
							} 
						
							// Paging data and items sit under data.news on this path; Gson turns
							// the items array into MSG_NewList objects, replacing the newlist
							// reference.
							JSONObject jsonNewsList = der.getJSONObject("news");
							pageCount = jsonNewsList.getInt("pageCount");
							String s = jsonNewsList.getJSONArray("items")
									.toString();
							System.out.println(s);
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_NewList>>() {
							}.getType();// 获得信息显示的集合
							newlist = gson.fromJson(s, listNewList);
							// The footer is shown before filling and hidden afterwards once no
							// page remains; e.g. pageCount 1 with pageno 2 hides it.
							if (pageCount >= pageno)
								refresh_layout.unHideFooterView();
							// 将数据填充视图
							fillView(newlist, false);
							if (pageCount < pageno)
								refresh_layout.hideFooterView();
							refresh_layout.onRefreshComplete();

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						noContent.setText(R.string.netError);
						refresh_layout.onRefreshComplete();
					}
				});
	}

	/**
	 * Requests page pageno for type "1" and appends the result to newlist, the list fillView
	 * handed to the adapter, so a successful getNewList must come first to create that adapter.
	 */
	private void getMoreList() {
		morelist.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", pageno + "");
		params.put("pageSize", "10");
		params.put("typeID", id);
		params.put("bimgs", "true");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.MSG_NewsList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) context) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						pageno += 1;
						JSONTokener jsonTokener = new JSONTokener(t.toString());
						try {

							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							JSONObject der = jsonObject.getJSONObject("data");
							JSONArray jsonpnews = der.getJSONArray("pnews"); // 获得轮播图属性集合

							JSONObject jsonNewsList = der.getJSONObject("news");

							String s = jsonNewsList.getJSONArray("items").toString();
							System.out.println(s);
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_NewList>>() {
							}.getType();// 获得信息显示的集合
							morelist = gson.fromJson(s, listNewList);

						
							// 将数据填充视图
							if (morelist != null && morelist.size() > 0) {
								newlist.addAll(morelist);
								adapter.notifyDataSetChanged();
								inforListView.setVisibility(view.VISIBLE);
							} else {
								((BaseCoreActivity) context).showToast("已无更多信息！");
							}
							refresh_layout.onGetMoreComplete();
							
							if (pageCount < pageno)
								refresh_layout.hideFooterView();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// pageno is raised only on success, so after a failure the next load-more
						// asks for the same page again.
						super.onFailure(t, errorNo, strMsg);
						refresh_layout.onGetMoreComplete();
					}
				});
	}

	/**
	 * Builds a new NewListAdapter over the newlist field; the argument only chooses the
	 * constructor, passing the title when it holds items and omitting it when it is null or empty.
	 * The list is made visible either way.
	 */
	private void fillView(List<MSG_NewList> newList, boolean isdate) {
		if (newList != null && newList.size() > 0) {
			adapter = new NewListAdapter(context, newlist, title, false);

			inforListView.setAdapter(adapter);
			inforListView.setFocusable(false);
			inforListView.setVisibility(view.VISIBLE);
		} else {
			adapter = new NewListAdapter(context, newlist, false);
			inforListView.setAdapter(adapter);
			inforListView.setFocusable(false);
			inforListView.setVisibility(view.VISIBLE);
		}
	}

	/**
	 * Type "0" first-page load with typeID "0"; here pageCount and items are read directly under
	 * data, not data.news, and items are parsed as MSG_projectList.
	 */
	private void getNewList5() {
		pageno = 1;
		newlist.clear();
		picurl.clear();
		newurl.clear();
		newtitle.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", "1");
		params.put("pageSize", "10");
		params.put("typeID", "0");
		params.put("bimgs", "true");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.MSG_NewsList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) context) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						pageno += 1;
						JSONTokener jsonTokener = new JSONTokener(t.toString());
						try {

							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							JSONObject der = jsonObject.getJSONObject("data");

							pageCount = der.getInt("pageCount");

							String s = der.getJSONArray("items").toString();
							System.out.println(s);
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_projectList>>() {
							}.getType();// 获得信息显示的集合
							newlist5 = gson.fromJson(s, listNewList);

							if (pageCount >= pageno)
								refresh_layout.unHideFooterView();
							// 将数据填充视图
							fillView5(newlist5, false);
							if (pageCount < pageno)
								refresh_layout.hideFooterView();
							refresh_layout.onRefreshComplete();

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Unlike the type "1" path, a failure here also hides the list.
						inforListView.setVisibility(view.GONE);
						noContent.setText(R.string.netError);
						refresh_layout.onRefreshComplete();
					}
				});
	}

	/**
	 * Requests page pageno with typeID "0", appends to newlist5 and notifies adapter5, so a first
	 * page with items must have created adapter5; pageCount is refreshed from this response too.
	 */
	private void getMoreList5() {
		morelist5.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", pageno + "");
		params.put("pageSize", "10");
		params.put("typeID", "0");
		params.put("bimgs", "true");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.MSG_NewsList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) context) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						pageno += 1;
						JSONTokener jsonTokener = new JSONTokener(t.toString());
						try {

							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							JSONObject der = jsonObject.getJSONObject("data");
							pageCount = der.getInt("pageCount");
							rowCount = der.getInt("rowCount");

							String s = der.getJSONArray("items").toString();
							System.out.println(s);
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_projectList>>() {
							}.getType();// 获得信息显示的集合
							morelist5 = gson.fromJson(s, listNewList);

							// 将数据填充视图
							if (morelist5 != null && morelist5.size() > 0) {
								newlist5.addAll(morelist5);
								adapter5.notifyDataSetChanged();
								inforListView.setVisibility(view.VISIBLE);
							} else {
								((BaseCoreActivity) context).showToast("已无更多信息！");
							}
							refresh_layout.onGetMoreComplete();
							if (pageCount < pageno)
								refresh_layout.hideFooterView();
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						refresh_layout.onGetMoreComplete();
					}
				});
	}

	/**
	 * Builds adapter5 over the given list with isdate; a null or empty list only hides the
	 * ListView and leaves adapter5 as it was.
	 */
	private void fillView5(List<MSG_projectList> newList, boolean isdate) {
		if (newList != null && newList.size() > 0) {
			adapter5 = new NewListAdapter5(context, newList, isdate);

			inforListView.setAdapter(adapter5);
			inforListView.setFocusable(false);
			inforListView.setVisibility(view.VISIBLE);
		} else {

			inforListView.setVisibility(view.GONE);
		}
	}
}
