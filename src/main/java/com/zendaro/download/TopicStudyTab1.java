/*
 * Loads pages of discussion topics from the server into a pull-to-refresh list. getview must run
 * first: it inflates the layout, wires the empty-state taps and the load-more and refresh
 * callbacks, and registers a broadcast receiver. Start then picks the topic type, resets paging
 * and fetches page one. Each getTopic call posts the current page number; on success it appends
 * the items to topicList, rebuilds the adapter and uses pageCount to decide whether the load-more
 * footer stays visible.
 */
package com.zendaro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.communityStudy.TopicStudyAdapter;
import com.zendaro.communityStudy.model.DS_TopicStudy;
import com.zendaro.four.classification.TopicStudy_ClassificationAty;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TopicStudyTab1 {
	private Context context;
	private ListView listView;// 列表
	private List<DS_TopicStudy> topicList = new ArrayList<DS_TopicStudy>();// 列表数据源
	private String address;
	private View view;
	/**
	 * Next page to request. It starts at 1, is set back to 1 by Start and by pull-to-refresh, and
	 * goes up by one on each successful response.
	 */
	private int topicpagerNO = 1;// 话题分页
	/**
	 * Total pages reported by the last parsed response; it is compared with topicpagerNO - 1 to
	 * decide whether to hide the footer.
	 */
	private int topicpagerCount;// 话题分页
	/**
	 * Chooses the endpoint and typeMode in getTopic for the values "1" to "4"; any other value
	 * leaves address as set by the previous call.
	 */
	private String type;// 标记
	// 广播
	private BroadcastReceiver broadcastReceiver;
	private RefreshLayout refreshLayout;
	private LinearLayout noLayout;
	private ImageView noImage;
	private TextView noContent;
	private boolean isInSystem = false;

	public TopicStudyTab1(Context context) {
		this.context = context;
	}

	public View getview() {
		view = LayoutInflater.from(context).inflate(
				R.layout.refresh_layout_view, null);
		noLayout = (LinearLayout)view. findViewById(R.id.noData_layout);
		noImage = (ImageView) view.findViewById(R.id.noData_img);
		noContent = (TextView)view. findViewById(R.id.noData_tv);
		noContent.setText("无话题");
		// Tapping the image only swaps the empty-state block back to the list; it does not fetch
		// anything.
		noImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				noLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		});
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
		listView = (ListView) view.findViewById(R.id.listview);
		
		// Tapping the message retries the current page without clearing topicList.
		noContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getTopic();

			}
		});
		refreshLayout.setonGetMoreListener(listView,
				new RefreshLayout.OnGetMoreListener() {

					@Override
					public void onGetMore() {
						getTopic();

					}
				});
		// A pull discards the loaded topics and restarts at page 1 before fetching.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				topicList.clear();
				topicpagerNO = 1;
				getTopic();
			}
		});
		// 广播
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		// 退出时

		context.registerReceiver(broadcastReceiver, new IntentFilter(
				"com.topicStudy.quit"),
				"com.zendaro.main3guangxi.permissions.broadcast", null);
		return view;
	}

	public void Start(String type) {// 标记

		this.type = type;

		topicList.clear();
		topicpagerNO = 1;

		getTopic();

	}

	/**
	 * Type "3" is the only case that sends no typeMode; type "4" also reads the classification id
	 * from TopicStudy_ClassificationAty.
	 */
	public void getTopic() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("userID", MyApplication.myUserID);
		params.put("pageNO", "" + topicpagerNO);
		if ("1".equals(type)) {// 最近
			address = HttpInterface.CInterface2.address;
			params.put("typeMode", "1");
		} else if ("2".equals(type)) {// 热门
			address = HttpInterface.CInterface2.address;
			params.put("typeMode", "2");
		} else if ("3".equals(type)) {// 全部
			address = HttpInterface.CInterface.address;

		} else if ("4".equals(type)) {
			// 分类全部
			address = HttpInterface.CInterface2.address;
			params.put("typeMode", "3");
			params.put("TypeId", TopicStudy_ClassificationAty.id);
		}
		new FinalHttps().post(address, params, new MyAjaxCallBack<Object>(
				(BaseCoreActivity) context) {

			@Override
			public void onSuccess(Object t) {

				super.onSuccess(t);
				// The page number advances before the body is checked, so a reply with an empty
				// data field still moves on to the next page.
				topicpagerNO++;
				Gson gson = new Gson();
				String data = "";
				JSONTokener jsonTokener = new JSONTokener((String) t);
				try {
					// If parsing throws, data keeps its initial empty value and the error toast is
					// shown below.
					data = ((JSONObject) jsonTokener.nextValue()).getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("TAG", data + "log----------");
				System.out.println(data + "sys-----------");
				if (data != null && !data.equals("")) {

					// The whole response is parsed a second time with Gson into Decoded_JSON to
					// reach the items and pageCount.
					Decoded_JSON<DS_TopicStudy> t1 = gson.fromJson(
							(String) t,
							new TypeToken<Decoded_JSON<DS_TopicStudy>>() {
							}.getType());

					List<DS_TopicStudy> topics = t1.data.items;
					topicpagerCount=t1.data.pageCount;

					System.out.println("" + topics);
					if (topics != null && topics.size() > 0) {

						topicList.addAll(topics);

						if (topicList != null && topicList.size() > 0) {
							// A new adapter over the whole accumulated list is set for each page,
							// so every row is bound again.
							TopicStudyAdapter topicStudyAdapter = new TopicStudyAdapter(
									context, topicList, isInSystem);

							listView.setAdapter(topicStudyAdapter);// 设置数据
							listView.setVisibility(View.VISIBLE);
							noLayout.setVisibility(View.GONE);

						} else {
							
							listView.setVisibility(View.GONE);

						}
						// After page k succeeds, topicpagerNO is k+1. With pageCount 3, loading
						// page 3 gives 3 >= 3 and hides the footer, while loading page 2 gives 2
						// >= 3, which is false, so the footer stays.
						if((topicpagerNO-1)>=topicpagerCount){
							refreshLayout.hideFooterView();
						}else{
							refreshLayout.unHideFooterView();
						}
					}

				} else {

					Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();

				}
				// Both indicators are stopped on every success path, whichever gesture started the
				// request.
				refreshLayout.onGetMoreComplete();
				refreshLayout.onRefreshComplete();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the list is hidden and the message offers a retry through its click
				// handler; topicpagerNO is left unchanged.
				noContent.setText("网络出错");
				noLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				refreshLayout.onGetMoreComplete();
				refreshLayout.onRefreshComplete();
			}
		});

	}

}
