/*
 * Shows a pull-to-refresh, paged list of items fetched from the DX_CollectionList endpoint and
 * hands it to a host screen as a View. getView must run first, because it inflates the layout and
 * finds the views that the callbacks use; Start then loads page 1. getNewList always asks for page
 * 1 with 20 items and refills newlist. Get-more asks for page pageno while pageCount is at least
 * pageno, and appends its results to the same list. The context must be a BaseCoreActivity,
 * because it is cast for toasts and for the request callbacks.
 */
package com.zendaro.dangxiao;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewListAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 信息页面
 */
public class DangXiaoInformationView {

	private RefreshLayout refreshLayout;

	private ListView listView;

	private TextView noContent;

	private ImageView noImage;

	private View view;

	/**
	 * Holds the next page to request. It starts at 1, getNewList's success sets it to 2 and each
	 * get-more's success increments it, so a failed request leaves it as it was.
	 */
	private int pageno = 1;

	private Context context;

	public DangXiaoInformationView(Context context) {
		this.context = context;
	}

	protected NewListAdapter adapter;

	/**
	 * Gson type token for List<MSG_NewList>, rebuilt in each success callback before parsing.
	 */
	Type listNewList;

	/**
	 * Holds the last get-more page; the Gson result replaces the instance.
	 */
	private List<MSG_NewList> morelist = new ArrayList<MSG_NewList>();

	private List<MSG_NewList> newlist = new ArrayList<MSG_NewList>();

	private int rowCount;

	/**
	 * Total page count from the latest page-1 response; get-more reuses it. Example: with
	 * pageCount 3, a refresh sets pageno to 2, so pages 2 and 3 may load; after page 3 pageno is
	 * 4, the footer hides and further pulls show a toast.
	 */
	private int pageCount;

	public List<MSG_NewList> getNewlist() {
		return newlist;
	}

	public void setNewlist(List<MSG_NewList> newlist) {
		this.newlist = newlist;
	}

	/**
	 * Inflates a fresh view tree on every call and rebinds the fields to it.
	 */
	public View getView() {
		view = LayoutInflater.from(context).inflate(
				R.layout.refresh_layout_view, null);
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
		listView = (ListView) view.findViewById(R.id.listview);
		noImage = (ImageView) view.findViewById(R.id.noData_img);
		noContent = (TextView) view.findViewById(R.id.noData_tv);
		// Tapping the empty-state text reloads page 1; after a failure that text reads as a
		// network error.
		noContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getNewList();
			}
		});

		refreshLayout.setColorScheme(R.color.red);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				getNewList();

			}
		});
		refreshLayout.setonGetMoreListener(listView, new RefreshLayout.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// Loads more only while the reported page count reaches the next page number;
				// otherwise shows a toast and ends the footer's loading state at once.
				if (pageCount >= pageno) {
					DangXiaoInformationView.this.getMoreList();
				} else {
					((BaseCoreActivity) context).showToast("已无更多信息！");
					refreshLayout.onGetMoreComplete();
				}
			}

		});

		return view;
	}

	public void Start() {
		getNewList();
	}

	/**
	 * 获取新闻列表
	 */
	private void getNewList() {

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// A refresh always restarts at page 1, whatever pageno was.
		params.put("pageNO", "1");
		params.put("pageSize", "20");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DX_CollectionList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) context) {

					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);
						// Page 1 has come, so the next get-more asks for page 2. This is set
						// before parsing, so a malformed response still sets it.
						pageno = 2;
						JSONTokener jsonTokener = new JSONTokener(
								object.toString());
						try {
							JSONObject jsonobj = (JSONObject) jsonTokener
									.nextValue();
							JSONObject data = jsonobj.getJSONObject("data");
							newlist.clear();
							pageCount = data.getInt("pageCount");
							String itemlist = data.getJSONArray("items")
									.toString();
							System.out.println(itemlist);
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_NewList>>() {
							}.getType();
							// newlist is refilled in place, so the adapter that wraps it stays in step:
							// a refresh that brings no items empties the rows shown. fillView then
							// builds a fresh adapter over this instance, and later appends go into it.
							newlist.addAll(gson.<List<MSG_NewList>>fromJson(itemlist, listNewList));
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							Log.i("wwwwww", "" + newlist.size());
							// The footer is shown before fillView and hidden after it when no page
							// beyond the first exists. Example: pageCount 1 with pageno 2 hides
							// it.
							if (pageCount >= pageno) {
								refreshLayout.unHideFooterView();
							}
							fillView(newlist, false);
							if (pageCount < pageno) {
								refreshLayout.hideFooterView();
							}
							refreshLayout.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							refreshLayout.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						// A failure changes the empty-state text and stops the refresh spinner.
						// Tapping that text retries getNewList.
						noContent.setText(R.string.netError);
						refreshLayout.onRefreshComplete();
					}

				});
	}

	/**
	 * 获取更多新闻
	 */
	private void getMoreList() {

		morelist.clear();

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// Sends the current pageno; it only advances when the response arrives.
		params.put("pageNO", "" + pageno);
		params.put("pageSize", "20");

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DX_CollectionList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) context) {

					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);
						// Advances before parsing, so a response that then fails to parse still
						// moves to the next page.
						pageno++;
						JSONTokener jsonTokener = new JSONTokener(
								object.toString());
						try {
							JSONObject jsonobj = (JSONObject) jsonTokener
									.nextValue();
							JSONObject data = jsonobj.getJSONObject("data");
							String itemlist = data.getJSONArray("items")
									.toString();
							System.out.println(itemlist);
							Gson gson = new Gson();
							listNewList = new TypeToken<List<MSG_NewList>>() {
							}.getType();
							morelist = gson.fromJson(itemlist, listNewList);
							if (morelist != null && morelist.size() > 0) {

								// Appends into newlist, the list the adapter from fillView wraps,
								// then notifies that adapter.
								newlist.addAll(morelist);
								adapter.notifyDataSetChanged();
								refreshLayout.setVisibility(View.VISIBLE);
							} else {
								((BaseCoreActivity) context).showToast("已无更多信息！");
								// An empty page keeps the rows shown.
								refreshLayout.setVisibility(View.VISIBLE);
							}
							refreshLayout.onGetMoreComplete();
							// Once the page just loaded was the last one reported, the footer is
							// hidden so no further get-more is offered.
							if (pageCount < pageno) {
								refreshLayout.hideFooterView();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							refreshLayout.onGetMoreComplete();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The footer stops loading, so the next page can be asked again.
						refreshLayout.onGetMoreComplete();
					}
				});
	}

	/**
	 * Only when details holds items does it build a new adapter over newlist (not over details)
	 * and set it on the list view.
	 */
	private void fillView(List<MSG_NewList> details, boolean change) {
		if (details != null && details.size() > 0) {

			adapter = new NewListAdapter(context, newlist, false, true, true);
			listView.setAdapter(adapter);
			listView.setFocusable(false);
			refreshLayout.setVisibility(View.VISIBLE);
		}

	}

	public static Boolean iswinshow = false;

}
