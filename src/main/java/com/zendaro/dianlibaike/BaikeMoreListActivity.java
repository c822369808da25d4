/*
 * Shows one paged list of encyclopedia items, filtered by the category id passed in the launch
 * extras and by an optional search text extra; the name extra becomes the title. Pull-to-refresh
 * resets pageNO to 1 and load-more advances it, and both then call getelectronicList.
 * getelectronicList sends the page with any non-empty filters, then replaces or appends items
 * depending on whether pageNO is 1.
 */
package com.zendaro.dianlibaike;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendaro.adapter.BaikeMoreItemAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电力百科内容列表
 *
 */
public class BaikeMoreListActivity extends BaseActionBarActivity {
	@ViewInject(id = R.id.refresh_layout)
	RefreshLayout refresh_layout;
	@ViewInject(id = R.id.listview)
	ListView listview;
	private BaikeMoreItemAdapter baikeMoreItemAdapter;
	private List<BaikeItem> electricities = new ArrayList<BaikeItem>();
	@ViewInject(id = R.id.noData_layout)
	LinearLayout noData_layout;

	/**
	 * The page last requested; a failed or unparsable response for a page above 1 moves it back by
	 * one.
	 */
	int pageNO = 1;
	public String typeID;
	public String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baike_more_list_main);
		// The activity must be started with extras, because getExtras returns null otherwise and
		// the next line would throw.
		Bundle b = getIntent().getExtras();
		typeID = b.getString("id");
		name = b.getString("name");
		setActivityTitle(name);
		setReturnBtn();
		initview();
	}

	private void initview() {
		baikeMoreItemAdapter = new BaikeMoreItemAdapter(electricities, this);
		listview.setAdapter(baikeMoreItemAdapter);

		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageNO = 1;
				getelectronicList(typeID);
			}
		});
		// Load-more increments pageNO before requesting, so the request asks for the next page.
		refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				pageNO++;
				getelectronicList(typeID);
			}
		});
		
		getelectronicList(typeID);
	}

	/**
	 * 电子百科
	 */
	public void getelectronicList(String typeId) {
		// The page comes from pageNO rather than a parameter, so callers set pageNO first.
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("page", pageNO + "");
		// An empty id, as sent by the all-categories entry, adds no typeID; the search key comes
		// from the text extra and is added only when non-empty.
		if (!TextUtils.isEmpty(typeId)) {
			params.put("typeID", typeId);
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("text"))) {
			params.put("searchkey", getIntent().getStringExtra("text"));
		}
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.getBKList.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
								JSONObject s = new JSONObject((String) t).getJSONObject("data");
								JSONArray obj = s.getJSONArray("items");
								// A page-1 response replaces the list, and later pages append to
								// it.
								if(pageNO==1) {
									electricities.clear();
								}
								int pageCount = Integer.parseInt(JSONHandler
										.getKeyJson("pageCount", s.toString()));
								List<BaikeItem> listTemp = JSONHandler
										.getBeanList(obj.toString(),
												BaikeItem.class);
								if (listTemp != null) {
									electricities.addAll(listTemp);
									baikeMoreItemAdapter
											.setData(electricities);
									baikeMoreItemAdapter.notifyDataSetChanged();
								}
								// Example: with pageCount 2, the footer for loading more shows
								// after page 1 and hides after page 2.
								if (pageNO < pageCount) {
									refresh_layout.unHideFooterView();
								} else {
									refresh_layout.hideFooterView();
								}
						} catch (Exception e) {
							e.printStackTrace();
							// Example: load-more raised pageNO to 3 and the response fails to
							// parse, so pageNO returns to 2 and the next load-more asks for page 3
							// again.
							if (pageNO > 1) {
								pageNO--;
							}
						}
						refresh_layout.setRefreshing(false);
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						context.showToast("请求失败，请检查连接");
						// This is the same rollback as after a parse error; page 1 is never
						// decremented.
						if (pageNO > 1) {
							pageNO--;
						}
						refresh_layout.setRefreshing(false);
					}
				});
	}


}
