/*
 * Shows the discussion topics fetched from the server in a PullListView, with a noData text that
 * retries the fetch when tapped. getTopic loads all topics and getMyTopic loads the user's own.
 * Both build a TopicStudyAdapter over the reply and switch which of listView, noData and
 * systemView is visible. The title's left button and the back key share one rule: when isInSystem
 * is true and systemView is hidden they reveal systemView, otherwise they finish the activity.
 */
package com.zendaro.communityStudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.communityStudy.model.DS_TopicStudy;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//话题上一个界面
public class TopicStudyActivity extends BaseActionBarActivity {
	
	/**
	 * Owned by the activity and handed to the adapter by reference, so getTopic refills it in
	 * place before building a new adapter over it.
	 */
	private List<DS_TopicStudy> topicList =new ArrayList<DS_TopicStudy>();
	private List<DS_TopicStudy>  classTopicList;
	private List<DS_TopicStudy>  myTopicList;
	private BroadcastReceiver broadcastReceiver;
	private PullListView listView;
	private TextView noData;
	private LinearLayout systemView;
	
	/**
	 * Gates the back button and back key: only while this is true can they switch to systemView
	 * instead of closing.
	 */
	private boolean isInSystem =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_study);
		setActivityTitle("讨论社区");
		listView = (PullListView) findViewById(R.id.listView);
		noData = (TextView) findViewById(R.id.noData);
		systemView = (LinearLayout) findViewById(R.id.systemView);
		// Starts as a retry of getTopic; an empty getMyTopic reply later rebinds this tap to
		// getMyTopic.
		noData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getTopic();
			}
		});
		
		initTitle();
		getTopic();
		// Pull-to-load-more simply reruns getTopic; the onGetMoreComplete call in its onSuccess
		// ends the loading state.
		listView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				getTopic();
			}
		});
		broadcastReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				 
				
			}
		};
		// Registered with a permission, so only senders holding it can deliver this broadcast. It
		// is unregistered in finish() or onDestroy(), whichever runs first.
		this.registerReceiver(this.broadcastReceiver, new IntentFilter("com.topicStudy.quit"),
				"com.zendaro.main3guangxi.permissions.broadcast",null);
	}
/**
 * 初始化标题栏
 */
	private void initTitle() {
		setReturnBtn();
		ImageView btnLeft = (ImageView) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, with isInSystem true and systemView hidden, a tap hides the list
				// and noData and shows systemView; a second tap then finds systemView shown and
				// finishes.
				if(isInSystem&&!systemView.isShown()){
					listView.setVisibility(View.GONE);
					noData.setVisibility(View.GONE);
					systemView.setVisibility(View.VISIBLE);					
				}else{
					finish();				
				}
			}
		});
		

	}
/**
 * 我的话题页面
 */
	public void getMyTopic() {

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.HIF_GetMyTopicStudy.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();

						java.lang.reflect.Type type = new TypeToken<List<DS_TopicStudy>>() {
						}.getType();
						myTopicList = gson.fromJson((String) t, type);
						// A null reply, which Gson gives for an empty body, and an empty list both
						// fall to the no-data branch.
						if (myTopicList != null && myTopicList.size() > 0) {
							TopicStudyAdapter topicStudyAdapter = new TopicStudyAdapter(
									TopicStudyActivity.this, myTopicList,true);
							listView.setAdapter(topicStudyAdapter);
							listView.setVisibility(View.VISIBLE);
							noData.setVisibility(View.GONE);
							systemView.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							noData.setVisibility(View.VISIBLE);
							systemView.setVisibility(View.GONE);
							// Rebinding the tap here makes later retries fetch the user's topics
							// instead of all topics.
							noData.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getMyTopic();

								}
							});
						}
					}

				});;
	}
/**
 * 获取话题研讨区的数据
 */
	public void getTopic() {

		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("userID", MyApplication.myUserID);
		topicList.size();
		FinalHttps finalHttps = new FinalHttps();
		finalHttps.post(HttpInterface.HIF_GetTopicStudy.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Called before parsing, so the loading footer ends on every successful
						// reply, even an empty one.
						listView.onGetMoreComplete();
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<List<DS_TopicStudy>>() {
						}.getType();
						List<DS_TopicStudy>  list  = gson.fromJson((String) t, type);
						if (list != null&&list.size()>0) {
							// The request has no page, so each reply is the whole list: it replaces
							// the topics shown and a new adapter is built over it.
							topicList.clear();
							topicList.addAll(list);	
							if(topicList!=null&&topicList.size() >0){
							TopicStudyAdapter topicStudyAdapter = new TopicStudyAdapter(
									TopicStudyActivity.this, topicList,false);
							listView.setAdapter(topicStudyAdapter);
							listView.setVisibility(View.VISIBLE);
							noData.setVisibility(View.GONE);
							}else{
								listView.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);								
							}
						} else {
							// An empty or null reply leaves topicList and the current adapter as
							// they were and only shows a toast.
							showToast("已无更多讨论");
							return;
						}
					}

				});;
	}
	
	
	/**处理返回键
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Follows the same rule as the title's left button, so the key and the button behave
			// alike.
			if(isInSystem&&!systemView.isShown()){
				listView.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
				systemView.setVisibility(View.VISIBLE);				
				
			}else{
				finish();
				
			}
			
			
			
			// Returning true consumes the back key in both branches, so the default back handling
			// does not also run.
			return true;
		} 		
		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		// Pairs with registration in onCreate; the receiver is cleared so it is unregistered once.
		broadcastReceiver = releaseReceiver(broadcastReceiver);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		broadcastReceiver = releaseReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	
}
