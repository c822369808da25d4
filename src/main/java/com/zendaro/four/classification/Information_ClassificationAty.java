/*
 * Shows a paged news list for one category, with an auto-scrolling picture carousel added as the
 * list header. getNewList resets paging and the carousel lists, then posts for page "0". It fills
 * the carousel from "pnews" and the list from "news.items". getMoreList posts the current pageno
 * and appends the returned items to the same list. pageno and pageCount are shared by both loaders
 * and by the get-more listener, which uses them to decide whether to send another request; the
 * noData view doubles as a retry button that reloads from the first page.
 */
package com.zendaro.four.classification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zendaro.four.lunbo.ImageAdapter;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.four.model.NewListAdapter;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Information_ClassificationAty extends BaseActionBarActivity
		implements View.OnClickListener {
	/**
	 * Backs the adapter that fillView builds; getMoreList appends to it and then notifies that
	 * adapter.
	 */
	private List<MSG_NewList> newlist = new ArrayList<MSG_NewList>();
	/**
	 * Holds only the latest extra page until it is merged into newlist.
	 */
	private List<MSG_NewList> morelist = new ArrayList<MSG_NewList>();
	private PullListView inforListView;
	protected NewListAdapter adapter;
	/**
	 * Category id from the intent, sent as typeID on every request.
	 */
	String id;
	/**
	 * Next page number for getMoreList: set to 1 on reload and incremented on each successful
	 * response, so after the first load it is 2.
	 */
	private int pageno;
	/**
	 * Total page count, read from news.pageCount only in getNewList.
	 */
	private int pageCount;
	/**
	 * collections, picurl, newurl, newtitle and newsid are parallel lists with one entry per pnews
	 * item at the same index, all passed to ImageAdapter.
	 */
	List<String> collections = new ArrayList<String>();
	List<String> picurl;
	List<String> newurl;
	List<String> newtitle;
	List<String> newsid;
	ViewFlow viewFlow;
	ImageAdapter imageAdapter;
	LayoutInflater inflate;
	Type listNewList;
	private TextView noData;
	String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_classification_main);
		// The intent must carry extras, or the getString calls below throw a NullPointerException.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		name = bundle.getString("name");
		setActivityTitle(name);
		setReturnBtn();

		inforListView = (PullListView) findViewById(R.id.inforListView);
		View view1 = LayoutInflater.from(this).inflate(R.layout.viewflow, null);
		// The carousel is added as a header before fillView sets any adapter, an order that older
		// ListView versions require.
		inforListView.addHeaderView(view1);
		viewFlow = (ViewFlow) view1.findViewById(R.id.viewflow);
		picurl = new ArrayList<String>();
		newurl = new ArrayList<String>();
		newtitle = new ArrayList<String>();
		newsid = new ArrayList<String>();
		noData = (TextView) findViewById(R.id.noData);
		noData.setOnClickListener(this);
		getNewList();
		inforListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getNewList();
			}
		});
		inforListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// Example: pageCount 3. With pageno 2 a request is sent; after it succeeds pageno
				// is 3 and another is sent; then pageno is 4, which exceeds 3, so only the toast
				// is shown and the get-more state is ended.
				if (pageCount >= pageno) {
					getMoreList();
				} else {
					showToast("已无更多信息！");
					inforListView.onGetMoreComplete();
				}
			}
		});
	}

	private void Lunbo() {
		// Builds a fresh ImageAdapter over the five parallel lists each time, then restarts the
		// carousel with a side buffer equal to the picture count, a time span of 3000 and starting
		// position 3000.
		imageAdapter = new ImageAdapter(this, collections, picurl, newurl,
				newtitle, newsid);
		viewFlow.setAdapter(imageAdapter);
		viewFlow.setmSideBuffer(picurl.size());
		viewFlow.setTimeSpan(3000);
		viewFlow.setSelection(3000);
		viewFlow.startAutoFlowTimer();
	}

	private void getNewList() {
		pageno = 1;
		// Clears the old rows and notifies before the request is sent, so stale items are not
		// shown while it runs.
		newlist.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		picurl.clear();
		newurl.clear();
		newtitle.clear();
		newsid.clear();
		collections.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// The first request sends page "0" whatever pageno holds.
		params.put("pageNO", "0");
		params.put("pageSize", "10");
		params.put("typeID", id);
		params.put("bimgs", "true");
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.MSGClass_List.address, params, new MyAjaxCallBack<Object>(
				this) {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				// pageno becomes 2 here, before parsing, so it advances even if parsing then
				// fails.
				pageno++;
				JSONTokener jsonParser = new JSONTokener(o.toString());
				try {
					JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray sArray = data.getJSONArray("pnews");
					// getString throws if any key is missing. The catch then clears the partly
					// filled lists, shows noData and completes the refresh.
					for (int i = 0; i < sArray.length(); i++) {
						JSONObject sJson = (JSONObject) sArray.get(i);
						newsid.add(sJson.getString("newsid").toString());
						picurl.add(sJson.getString("picurl").toString());
						newurl.add(sJson.getString("url").toString());
						newtitle.add(sJson.getString("title").toString());
						collections
								.add(sJson.getString("collection").toString());
					}
					// Runs only after all pnews entries are in the parallel lists, so the carousel
					// sees the complete set.
					Lunbo();
					JSONObject news = data.getJSONObject("news");
					pageCount = news.getInt("pageCount");
					String itemsStr = news.getJSONArray("items").toString();
					System.out.println(itemsStr);
					Gson gson = new Gson();
					listNewList = new TypeToken<List<MSG_NewList>>() {
					}.getType();
					// Replaces newlist with the parsed list, so fillView creates a new adapter
					// over it; an empty items array shows noData instead.
					newlist = gson.fromJson(itemsStr, listNewList);
					fillView(newlist, false);
					// With pageno at 2, the footer is hidden when there is only one page.
					if (pageCount < pageno) {
						inforListView.hideFooterView();
					}
					inforListView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					picurl.clear();
					newurl.clear();
					newtitle.clear();
					newsid.clear();
					collections.clear();
					fillView(newlist, false);
					inforListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				// On network failure the list is hidden and noData is shown; tapping noData
				// retries through onClick.
				inforListView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		});

	}

	private void getMoreList() {
		morelist.clear();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// Sends the current pageno, for example 2 for the first extra page after a refresh.
		params.put("pageNO", pageno + "");
		params.put("pageSize", "10");
		params.put("typeID", id);
		params.put("bimgs", "true");
		FinalHttps finalHttp = new FinalHttps();
		finalHttp.post(HttpInterface.MSGClass_List.address, params, new MyAjaxCallBack<Object>(
				this) {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				// Like the first load, the page number advances before parsing.
				pageno++;
				JSONTokener jsonParser = new JSONTokener(o.toString());
				try {
					JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray sArray = data.getJSONArray("pnews");
					// Rebuilds the carousel from the lists the last refresh filled; this
					// response's pnews entries are not added to them.
					Lunbo();
					JSONObject news = data.getJSONObject("news");
					String itemsStr = news.getJSONArray("items").toString();
					System.out.println(itemsStr);
					Gson gson = new Gson();
					listNewList = new TypeToken<List<MSG_NewList>>() {
					}.getType();
					morelist = gson.fromJson(itemsStr, listNewList);
					// An empty page only hides the footer and keeps the loaded items visible.
					if (morelist == null || morelist.size() <= 0) {
						showToast("已无更多信息！");
						inforListView.hideFooterView();
					} else {
						// The rows are appended to newlist and the existing adapter is notified;
						// the visibility is restored as in fillView.
						newlist.addAll(morelist);
						adapter.notifyDataSetChanged();
						inforListView.setVisibility(View.VISIBLE);
						noData.setVisibility(View.GONE);
					}
					inforListView.onGetMoreComplete();
					// Example: pageCount 2. The first extra request sent page 2, pageno is now 3,
					// and 2 <= 2 hides the footer.
					if (pageCount <= (pageno - 1)) {
						inforListView.hideFooterView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error only ends the get-more state; pageno has already advanced.
					inforListView.onGetMoreComplete();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On network failure pageno is unchanged, so the next pull asks for the same page
				// again.
				inforListView.onGetMoreComplete();
			}

		});
	}

	/**
	 * 填充数据
	 */
	private void fillView(List<MSG_NewList> lt, boolean read) {
		// A null or empty list shows noData instead of the list; otherwise a new adapter is set
		// each call and read is passed to it unchanged.
		if (lt != null && lt.size() > 0) {
			adapter = new NewListAdapter(this, lt, read);
			inforListView.setAdapter(adapter);
			inforListView.setFocusable(false);
			inforListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		} else {
			inforListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only noData is registered, and tapping it reloads from the first page.
		switch (v.getId()) {
		case R.id.noData:
			getNewList();
			break;
		}
	}
}
