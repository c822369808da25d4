/*
 * Shows the user's surveys as a pull-to-refresh list that loads in pages. Every load goes through
 * getVoteList, which appends the parsed reply to one shared list and creates the adapter on first
 * data. The ID sent selects the page: "0" for the first page and the last loaded VotePaperID for
 * each later one. A receiver registered in the constructor reloads the list when a survey is
 * completed.
 */
package com.zendaro.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zendaro.four.MeasurementCenter;
import com.zendaro.four.Measurement_ClassificationAty;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Vote;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.BaseListView;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 调查列表视图类
 * 
 */
public class VoteView extends BaseListView {
	private List<DS_Vote> voteList;

	private BroadcastReceiver br;

	public VoteView(Context context) {
		super(context);
		voteList = new ArrayList<DS_Vote>();
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refresh();
			}
		};
		// Matches the action and permission that the survey detail screen broadcasts after a
		// successful submit, so the list reloads from the first page.
		context.registerReceiver(br, new IntentFilter(
				"com.nordevan.voteHaveCompelet"),
				"com.zendaro.main3guangxi.permissions.broadcast", null);

	}

	/** Unregisters the constructor's receiver; the host calls it when it is destroyed. */
	public void unregisterReceiver() {
		mContext.unregisterReceiver(br);
	}

	protected VoteAdapter adapter;

	@Override
	public View getView() {
		View v = super.getView();
		refresh_layout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refresh();
					}
				});
		return v;
	}

	/**
	 * The list is cleared and the adapter notified before reloading, so the old rows disappear
	 * while the request runs. Before the first list has come there is no adapter to notify.
	 */
	public void refresh() {
		voteList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		getVoteList("0");
	}

	@Override
	protected void fillView() {
		if (voteList != null && voteList.size() > 0) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new VoteAdapter(mContext, voteList);
				listView.setAdapter(adapter);
			}
		} else {
			voteList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			getVoteList("0");
		}

	}

	@Override
	public void show() {
		// Loads on the first show and again whenever the list is still empty; otherwise the rows
		// already loaded are kept.
		if (!hasShown || voteList.size() <= 0) {
			voteList.clear();
			getVoteList("0");
			hasShown = true;
		}
	}

	protected void getVoteList(String id) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("VotePaperID", id);
		params.put("refcode", "0");
		// A typeID taken from Measurement_ClassificationAty.id is added only when
		// MeasurementCenter.typeid is "1".
		if("1".equals(MeasurementCenter.typeid)){
			params.put("typeID", Measurement_ClassificationAty.id);
		}
		new FinalHttps().post(HttpInterface.HIF_GetVoteList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) mContext) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						noContent.setText("无数据");
						// A null or empty reply only shows a toast and leaves the list as it was.
						if (t == null || t.equals("")) {
							((BaseCoreActivity) mContext).showToast("系统异常");
							return;
						}
						Gson gson = new Gson();
						Type listType = new TypeToken<List<DS_Vote>>() {
						}.getType();
						List<DS_Vote> voteList2 = gson.fromJson((String) t,
								listType);
						if (voteList2 == null) {
							voteList2 = new ArrayList<DS_Vote>();
						}
						// Replies are appended, so every reload from page "0" clears the list
						// first. An empty page adds nothing, and if the list is still empty the
						// no-data layout is shown.
						voteList.addAll(voteList2);
						if (voteList == null || voteList.size() <= 0) {
							refresh_layout.onGetMoreComplete();
							refresh_layout.onRefreshComplete();
							noLayout.setVisibility(View.VISIBLE);
							return;
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new VoteAdapter(mContext, voteList);
							listView.setAdapter(adapter);
						}
						noLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// The footer and load-more listener are set up only once ten or more
						// surveys are loaded. Each later request sends the last loaded
						// VotePaperID; for example, ten rows ending at ID 57 send "57".
						if (voteList.size() >= 10) {
							refresh_layout.unHideFooterView();
							refresh_layout.setonGetMoreListener(listView,
									new RefreshLayout.OnGetMoreListener() {
										@Override
										public void onGetMore() {
											getVoteList(voteList.get(
													voteList.size() - 1)
													.getVotePaperID()
													+ "");
										}
									});
						}
						refresh_layout.onGetMoreComplete();
						refresh_layout.onRefreshComplete();
						// A load that brings no new surveys while some are already shown reports
						// that there are no more.
						if (voteList.size() > 0 && voteList2.size() == 0) {
							((BaseCoreActivity) mContext).showToast("已无更多调查问卷");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						refresh_layout.onGetMoreComplete();
						refresh_layout.onRefreshComplete();
						// On failure the list is hidden, and the no-content text shows the network
						// error instead of the text set on success.
						listView.setVisibility(View.GONE);
						noContent.setText(R.string.netError);
						noLayout.setVisibility(View.VISIBLE);
					}
				});
	}

}
