/*
 * Loads pages of discussion topics into a MyListView, which asks for the next page when scrolled
 * to its end. After each successful response it calls onRefreshFinish so a subclass can react.
 * getview must be called before Start or getTopic, because it creates the views the callbacks
 * touch. Start sets the topic type, clears the list and fetches page one. Later calls from
 * load-more or the retry tap fetch the following page and append it to the same list.
 */
package com.zendaro.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zendaro.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

// 话题学习标签3
public abstract class TopicStudyTab3 {
	private Context context;
	private MyListView listView;// 列表
	private List<DS_TopicStudy> topicList = new ArrayList<DS_TopicStudy>();// 列表数据源
	private String address;
	private View view;
	private int topicpagerNO = 1;// 话题分页
	private int topicpagerCount;// 话题分页
	private String type;// 标记
	// 广播
	private BroadcastReceiver broadcastReceiver;
	private LinearLayout noLayout;
	private ImageView noImage;
	private TextView noContent;
	/**
	 * Passed to every TopicStudyAdapter built here; no code in this class changes it from false.
	 */
	private boolean isInSystem = false;

	public TopicStudyTab3(Context context) {
		this.context = context;
	}

	/**
	 * Runs after every success response, whether or not the page held topics, but not after a
	 * failure.
	 */
	public abstract void onRefreshFinish();

	public View getview() {
		view = LayoutInflater.from(context).inflate(R.layout.listview2, null);
		noLayout = (LinearLayout)view. findViewById(R.id.noData_layout);
		noImage = (ImageView)view. findViewById(R.id.noData_img);
		noContent = (TextView) view.findViewById(R.id.noData_tv);
		noContent.setText("无话题");
		// The image tap only swaps the empty-state block back to the list without fetching.
		noImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				noLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		});
		listView = (MyListView) view.findViewById(R.id.listview);
		// Retries with the current topicpagerNO, so topics already loaded are kept and the next
		// page is appended.
		noContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getTopic();

			}
		});
		listView.setonGetMoreListener(new MyListView.OnGetMoreListener() {

			@Override
			public void onGetMore() {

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
		listView.setFocusable(false);
		return view;
	}

	public void Start(String type) {// 标记

		this.type = type;

		topicList.clear();
		topicpagerNO = 1;

		getTopic();

	}

	/**
	 * Types 1, 2 and 4 use CInterface2 with typeMode 1, 2 or 3. Type 3 uses CInterface. Type 4
	 * adds the classification id. topicpagerNO is reset only by Start, so each other call asks for
	 * the page after the last one loaded.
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
				// The page number advances before the body is checked, so even a reply with no
				// usable data moves paging forward.
				topicpagerNO++;
				Gson gson = new Gson();
				String data = "";

				JSONTokener jsonTokener = new JSONTokener((String) t);
				try {
					data = ((JSONObject) jsonTokener.nextValue())
							.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("TAG", data + "log----------");
				System.out.println(data + "sys-----------");
				if (data != null && !data.equals("")) {

					// The response string is parsed again with Gson to reach the typed items and
					// the page count.
					Decoded_JSON<DS_TopicStudy> t1 = gson.fromJson(
							(String) t,
							new TypeToken<Decoded_JSON<DS_TopicStudy>>() {
							}.getType());

					List<DS_TopicStudy> topics = t1.data.items;
					topicpagerCount = t1.data.pageCount;

					System.out.println("" + topics);
					if (topics != null && topics.size() > 0) {

						topicList.addAll(topics);

						if (topicList != null && topicList.size() > 0) {
							// Each page rebuilds the adapter over the full accumulated topicList
							// rather than only the new items.
							TopicStudyAdapter topicStudyAdapter = new TopicStudyAdapter(
									context, topicList, isInSystem);

							listView.setAdapter(topicStudyAdapter);// 设置数据
							noLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);

						} else {
							listView.setVisibility(View.GONE);
						}

						// With pageCount 1, the first page leaves topicpagerNO at 2, so 1 >= 1
						// hides the footer at once. With pageCount 4, the same page gives 1 >= 4,
						// which is false, so the footer stays for more loading.
						if ((topicpagerNO - 1) >= topicpagerCount) {
							listView.hideFooterView();
							listView.onGetMoreComplete();
						} else {
							listView.unHideFooterView();
							listView.onGetMoreComplete();
						}
					} else {
						// An empty page still ends the load-more state but leaves the footer as it
						// was.
						listView.onGetMoreComplete();
					}
					

				} else {

					Toast.makeText(context, "系统异常！", Toast.LENGTH_SHORT).show();
					// The load-more state is also ended here, so the list can ask again after the
					// error toast.
					listView.onGetMoreComplete();

				}
				onRefreshFinish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The failure path ends load-more but does not call onRefreshFinish, so a subclass
				// waiting on it gets no signal.
				listView.onGetMoreComplete();
				noContent.setText("网络出错");
				noLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});

	}

}
