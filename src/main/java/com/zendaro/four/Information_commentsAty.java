/*
 * Lists the comments on one news item, whose id comes from the "newsid" extra, and lets the user
 * open Information_comm_infoAty to add one. onResume loads page one every time the screen becomes
 * visible, so returning from the add screen shows the new comment; a pull-to-refresh does the
 * same. Each load replaces the whole list and builds a new adapter, and only page one is requested
 * here.
 */
package com.zendaro.four;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.four.model.InforListAdapter;
import com.zendaro.four.model.RL_List;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Information_commentsAty extends BaseActionBarActivity {

	private ImageView tv_comm_add, tv_comm_back;
	private PullListView lv_comm_list;
	private String newsid;
	private int pageCount;// 总页数
	private int rowCount;// 总条数
	/**
	 * Reset to 1 before each request and raised by one on success, so after a load it is 2.
	 */
	private int pageno = 1;// 页数
	InforListAdapter adapter;
	// 评论的条目实体类
	private List<RL_List> newlist = new ArrayList<RL_List>();
	private TextView tv_noData;
	private Type infolist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_comments);
		newsid = this.getIntent().getExtras().getString("newsid");
		System.out.println("ddddddddddddddd" + newsid);
		tv_comm_add = (ImageView) findViewById(R.id.tv_comm_add); 
		tv_comm_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Information_commentsAty.this,
						Information_comm_infoAty.class);
				Bundle bundle = new Bundle();
				// The same newsid is handed on so the new comment is posted against this item.
				bundle.putString("newsid", newsid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		tv_comm_back = (ImageView) findViewById(R.id.tv_comm_back);
		tv_comm_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_comm_list = (PullListView) findViewById(R.id.lv_comm_list);
		tv_noData = (TextView) findViewById(R.id.tv_noData);
		lv_comm_list.setonRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getiCommList();
			}
		});
	}

	/**
	 * Posts pageNO, pageSize 10, the item id and type "1" to the review-list endpoint; comments
	 * sit under data.reviews in the response.
	 */
	private void getiCommList() {
		// 每次都重新加载第一页
		pageno = 1;
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("pageNO", pageno + "");
		params.put("pageSize", "10");
		params.put("id", newsid);
		params.put("type", "1");
		FinalHttps fh = new FinalHttps();

		fh.post(HttpInterface.DI_RL_List.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Raised before parsing, so the footer check below sees 2 even if only one
						// page exists.
						pageno += 1;
						JSONTokener jsonTokener = new JSONTokener(t.toString());
						try {

							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							JSONObject der = jsonObject.getJSONObject("data");
							JSONObject news = der.getJSONObject("reviews");

							pageCount = news.getInt("pageCount");
							String s = news.getJSONArray("items").toString();
							System.out.println(s);
							Gson gson = new Gson();
							infolist = new TypeToken<List<RL_List>>() {
							}.getType();// 获得信息显示的集合
							newlist = gson.fromJson(s, infolist);

							// 将数据填充视图
							fillView(newlist, false);
							// Example: after a load pageno is 2, so pageCount 1 or 2 hides the
							// footer and 3 leaves it shown.
							if (pageCount <= pageno)
								lv_comm_list.hideFooterView();
							lv_comm_list.onRefreshComplete();

						} catch (JSONException e1) {
							e1.printStackTrace();
							// A parse failure still stops the refresh spinner, so the list does
							// not stay in its loading state.
							lv_comm_list.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * Items show the list and hide tv_noData; a null or empty list does the reverse, leaving the
	 * previous adapter in place but hidden.
	 */
	private void fillView(List<RL_List> newList, boolean isdate) {
		if (newList != null && newList.size() > 0) {
			adapter = new InforListAdapter(this, newList, isdate);

			lv_comm_list.setAdapter(adapter);
			lv_comm_list.setFocusable(false);
			lv_comm_list.setVisibility(View.VISIBLE);
			tv_noData.setVisibility(View.GONE);
		} else {

			lv_comm_list.setVisibility(View.GONE);
			tv_noData.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate is what refreshes the list after the add screen
		// closes.
		getiCommList();
	}
}
