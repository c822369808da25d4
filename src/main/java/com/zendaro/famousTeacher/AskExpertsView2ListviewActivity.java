/*
 * Shows a paged list of experts for the category id passed in the intent. Pull-to-refresh resets
 * pageNO to 1 and clears the list, and get-more increments pageNO. Both then call GetData, which
 * posts Tag and pageNO, appends the parsed "data.items" to listdata and shows or hides the footer
 * using pageCount. listdata is the same object the adapter holds, so each change is followed by
 * notifyDataSetChanged. A row click opens the details screen with that row's CLID.
 */
package com.zendaro.famousTeacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AskExpertsView2ListviewActivity extends BaseActionBarActivity {

	@ViewInject(id = R.id.refresh_layout)
	RefreshLayout refresh_layout;
	@ViewInject(id = R.id.listview)
	ListView listview;

	@ViewInject(id = R.id.noData_layout)
	LinearLayout noData_layout;

	private List<AskExpertsView1Bean> listdata;
	AskExpertsView2Adapter Adapter;
	private String id;
	/**
	 * The 1-based number of the page most recently requested; GetData reads it when building the
	 * request and again when the response arrives.
	 */
	private int pageNO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_listview);
		setActivityTitle(getIntent().getStringExtra("name"));
		setReturnBtn();
		id = getIntent().getStringExtra("id");
		listdata = new ArrayList<AskExpertsView1Bean>();
		refresh_layout.initListView(listview);
		Adapter = new AskExpertsView2Adapter(this, listdata);
		listview.setAdapter(Adapter);
		// The footer stays hidden until a response reports that more pages exist.
		refresh_layout.hideFooterView();
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageNO = 1;
				// Clearing before the fetch stops the new page 1 from being appended after the old
				// rows.
				listdata.clear();
				Adapter.notifyDataSetChanged();
				GetData();
			}
		});
		refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener() {
			@Override
			public void onGetMore() {
				// Advanced before the request so GetData asks for the next page; onFailure rolls
				// it back.
				pageNO++;
				GetData();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent intent = new Intent();
				intent.setClass(AskExpertsView2ListviewActivity.this,
						AskExpertsDetailsActivity.class);
				// The position indexes listdata directly, because the adapter's getItem returns
				// null.
				intent.putExtra("id", listdata.get(position).getCLID());
				startActivity(intent);
			}
		});

		GetData();
	}

	protected void GetData() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("Tag", id);
		params.put("pageNO", pageNO + "");
		fh.post(ConstAnts.withTestAddress("http://203.0.113.10:9200/XJMobile/andorid/SInterface!searchExpertByType.do"), params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				List<AskExpertsView1Bean> mlist = null;
				Gson mGson = new Gson();
				JSONTokener parser = new JSONTokener(t.toString());
				try {
					// The body must be a JSON object holding "data", which in turn holds "items"
					// and "pageCount".
					JSONObject json = (JSONObject) parser.nextValue();
					json = json.getJSONObject("data");
					String str = json.getJSONArray("items").toString();
					mlist = mGson.fromJson(str,
							new TypeToken<List<AskExpertsView1Bean>>() {
							}.getType());
					// An empty or null page leaves the list unchanged, but the footer decision
					// below still runs.
					if (mlist != null && mlist.size() > 0) {
						listdata.addAll(mlist);
						Adapter.notifyDataSetChanged();
					}
					int pageCount = json.getInt("pageCount");
					// For example, with pageCount 3, page 2 shows the footer so more can be
					// loaded, and page 3 hides it.
					if (pageNO >= pageCount) {
						refresh_layout.hideFooterView();
					} else {
						refresh_layout.unHideFooterView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On success the list is shown even if it is empty; the no-data layout appears
				// only on failure.
				listview.setVisibility(View.VISIBLE);
				noData_layout.setVisibility(View.GONE);
				// Both completion calls run whichever gesture started the request, so neither
				// spinner is left running.
				refresh_layout.onGetMoreComplete();
				refresh_layout.onRefreshComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the get-more increment: a failed load of page 3 returns pageNO to 2 so
				// the next get-more asks for 3 again, while a failed page 1 stays at 1.
				if (pageNO > 1) {
					pageNO--;
				}
				listview.setVisibility(View.GONE);
				noData_layout.setVisibility(View.VISIBLE);
				refresh_layout.onGetMoreComplete();
				refresh_layout.onRefreshComplete();
			}
		});
	}
}
