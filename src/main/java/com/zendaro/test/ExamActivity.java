/*
 * Hosts an exam list screen with two tabs. The online tab shows papers fetched from
 * HIF_GetExamList for the current user; the offline tab shows papers read from the
 * "table_offline_ques_list" store. Whenever a list is shown or extended, mergeData marks as
 * downloaded every paper whose id also appears in the offline list, and fillView builds a fresh
 * ExamAdapter or switches to the noData view. Each tab handler swaps in its own noData click,
 * footer visibility and pull-to-refresh behaviour, while get-more always asks for the batch after
 * the last online paper. A "com.zendaro.examHaveDoneChanged" broadcast invalidates the current
 * adapter, and two back presses within two seconds end the program.
 */
package com.zendaro.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.BaseActionBarItem;
import com.zendaro.util.view.PullListView;
import com.nordevan.sdk.util.DBStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 考试界面
 *
 */
public class ExamActivity extends BaseActionBarActivity{
	
	/**
	 * Holds the online papers. Each getExam response replaces this list wholesale, and getMoreExam
	 * extends it.
	 */
	private List<DS_Exam> examList = new ArrayList<DS_Exam>();
	/**
	 * Holds the downloaded papers. It is re-read from the store on creation and on every tab tap,
	 * so mergeData always compares against the current contents.
	 */
	private List<DS_Exam> offlineExamList = new ArrayList<DS_Exam>();
	@ViewInject(id = R.id.examListView)
	PullListView examListView;
	@ViewInject(id = R.id.noData, click = "click_noData")
	TextView noData;		//请求错误，无数据等时显示
	/**
	 * Records when the exit hint was last shown. It starts at 0, so the first back press always
	 * shows the hint.
	 */
	private long exitTime;

	protected ExamAdapter adapter;

	private BroadcastReceiver br;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_exam);
		setSlideMenu();
		setRightBtnBackgroundAndListener(R.drawable.ico_search_selector, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showActivity(ExamSearchActivity.class);
			}
		});

		addTitleButtonItem("题库学习", new BaseActionBarItem.itemClick() {

			@Override
			public void onClick() {
				// The offline list is re-read first so the download flags reflect papers saved
				// since the last read.
				offlineExamList = DBStore.readAll(DS_Exam.class, "table_offline_ques_list");
				//网络题库
				if(examList.size()==0){
					getExam();
				}else{
					fillView(examList, false);
				}
				// This replaces the click_noData handler injected on noData, since each tab sets
				// its own retry action.
				noData.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getExam();
					}
				});
				// The footer for loading more is shown on the online tab; the offline tab hides
				// it.
				examListView.unHideFooterView();
				examListView.setonRefreshListener(new PullListView.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						examList.clear();
						if(adapter != null) adapter.notifyDataSetChanged();
						getExam();
					}
				});
			}
		});
		
		addTitleButtonItem("离线题库", new BaseActionBarItem.itemClick() {

			@Override
			public void onClick() {
				offlineExamList = DBStore.readAll(DS_Exam.class, "table_offline_ques_list");
				//离线题库
				fillView(offlineExamList, true);
				noData.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						fillView(offlineExamList, true);
					}
				});
				examListView.hideFooterView();
				// This replaces the online refresh listener with one that does nothing, so pulling
				// on the offline tab leaves examList untouched.
				examListView.setonRefreshListener(new PullListView.OnRefreshListener() {
					
					@Override
					public void onRefresh() {
						// 离线题库不刷新
					}
				});
			}
		});
		
		offlineExamList = DBStore.readAll(DS_Exam.class, "table_offline_ques_list");
		getExam();
		
		// The get-more listener is set once here and neither tab replaces it, so it always extends
		// the online list.
		examListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {
			
			@Override
			public void onGetMore() {
				getMoreExam();
			}
		});
		
		//刷新列表
		examListView.setonRefreshListener(new PullListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				examList.clear();
				if(adapter != null) adapter.notifyDataSetChanged();
				getExam();
			}
		});
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendaro.examHaveDoneChanged");
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// adapter is whichever list fillView last built, online or offline.
				adapter.notifyDataSetInvalidated();
			}
		};
		// Only senders holding the named permission reach br. finish and onDestroy release it.
		registerReceiver(br, filter, "com.zendaro.main3guangxi.permissions.broadcast", null);
	}
	
	public void click_noData(View v){// 网络请求错误单击重新请求
			getExam();
	}

	/**
	 * 请求试卷列表
	 */
	private void getExam(){
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetExamList.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				Type type = new TypeToken<List<DS_Exam>>(){}.getType();
				// The whole list is replaced rather than appended, so a refresh shows only the
				// first batch.
				examList = gson.fromJson((String)t, type);
				fillView(examList, false);
				examListView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				examListView.onRefreshComplete();
				// Both indicators are ended on failure, because getExam runs from pull-to-refresh
				// and also from getMoreExam's empty-list fallback.
				examListView.onGetMoreComplete();
			}});
	}
	
	/**
	 * 加载更多
	 */
	private void getMoreExam(){
		// The next batch is keyed by the last listed paper's id. With none listed yet, the first
		// batch is loaded instead.
		if(examList.isEmpty()){
			getExam();
			return;
		}
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("ExamPaperID", Integer.toString(examList.get(examList.size()-1).getExampaperid()));
		FinalHttps fh = new FinalHttps();
		// This uses the plain AjaxCallBack rather than the activity-bound MyAjaxCallBack that
		// getExam uses.
		fh.post(HttpInterface.HIF_GetExamList.address, params, new AjaxCallBack<Object>(){
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				Type type = new TypeToken<List<DS_Exam>>(){}.getType();
				List<DS_Exam> list = gson.fromJson((String)t, type);
				if(list != null && list.size() > 0){
					// Download flags are set on the new batch before it is appended and the
					// adapter is told to redraw.
					mergeData(list);
					examList.addAll(list);
					adapter.notifyDataSetChanged();
				}else{
					showToast("已无更多试题！");
				}
				examListView.onGetMoreComplete();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				examListView.onGetMoreComplete();
			}
		});
	}
	
	/**
	 * 填充视图，设置adapter
	 * @param list
	 */
	private void fillView(List<DS_Exam> list, boolean isOffline){
		if(list != null && list.size() > 0){
			mergeData(list);
			// A new adapter is built on every fill because both the list and the online/offline
			// mode can change between calls.
			adapter = new ExamAdapter(this, list, isOffline);
			examListView.setAdapter(adapter);
			examListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}else{
			examListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 处理离线和在线卷子相同的情况ExamPaperID相同,本方法遍历
	 * @param list
	 */
	private void mergeData(List<DS_Exam> list){
		// Offline paper ids are only used as keys for lookups. Example: offline ids {5, 9} mark
		// papers 5 and 9 as downloaded and paper 7 as not.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		for(DS_Exam exam:offlineExamList){
			map.put(exam.getExampaperid(), exam.getExampaperid());
		}
		for(DS_Exam exam:list){
			if(map.containsKey(exam.getExampaperid())){
				exam.setDownload(true);
			}else{
				exam.setDownload(false);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Pairs with the registration in onCreate; onDestroy releases it otherwise.
		br = releaseReceiver(br);
	}

	@Override
	protected void onDestroy() {
		br = releaseReceiver(br);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Example: presses 1.5 s apart exit the program. Presses 3 s apart show the hint again
			// and restart the two-second window.
			if((System.currentTimeMillis()-exitTime) > 2000){
				showToast("再按一次退出掌上学苑 ");
				exitTime = System.currentTimeMillis();
			}else{
				ActivityStackControlUtil.finishProgram();
			}
			// Back is consumed in both cases, so the default back handling never closes just this
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
