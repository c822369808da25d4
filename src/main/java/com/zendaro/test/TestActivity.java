/*
 * Loads the user's questionnaires from the server into a pull list and drops one whenever a
 * matching broadcast arrives. getVote posts the user id; a non-empty result gets a fresh
 * VoteAdapter, while an empty or null one shows the noData view, whose click repeats the request.
 * The receiver is registered in onCreate with the app's broadcast permission and released through
 * releaseReceiver in both finish and onDestroy, with the returned value replacing br.
 */
package com.zendaro.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Vote;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Questionnaire list. A questionnaire is removed from the list when a "com.zendaro.votehavedone"
 * broadcast names it.
 */
public class TestActivity extends BaseActivity {
	private long exitTime;
	@ViewInject(id = R.id.voteListView)
	PullListView voteListView;
	@ViewInject(id = R.id.noData, click = "click_noData")
	TextView noData;
	private List<DS_Vote> voteList;
	protected VoteAdapter adapter;
	private BroadcastReceiver br;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		setActivityTitle("问卷调查");
		getVote();
		voteListView.hideFooterView();
		IntentFilter filter = new IntentFilter("com.zendaro.votehavedone");
		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Before the first successful load voteList is null and the broadcast is ignored.
				if (TestActivity.this.voteList != null) {
					for (int i = 0; i < TestActivity.this.voteList.size(); i++) {
						// The voteID extra is parsed as an integer; only the first matching entry
						// is removed, and the loop stops so the indices do not shift under it.
						if (TestActivity.this.voteList.get(i).getVotePaperID() == Integer.valueOf(intent.getStringExtra("voteID"))) {
							TestActivity.this.voteList.remove(i);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		};
		// Only senders holding the app's broadcast permission are accepted.
		registerReceiver(br, filter, "com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	public void click_noData(View v) {
		getVote();
	}

	private void getVote() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		new FinalHttps().post(HttpInterface.HIF_GetVoteList.address, params, new MyAjaxCallBack<Object>(TestActivity.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Each success replaces both the list and the adapter, so the receiver always
				// edits the list the adapter shows.
				voteList = new Gson().fromJson((String) t, new TypeToken<List<DS_Vote>>() {
				}.getType());
				if (voteList != null && voteList.size() > 0) {
					adapter = new VoteAdapter(TestActivity.this, voteList);
					voteListView.setAdapter(adapter);
					voteListView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
				} else {
					voteListView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Pairs with the registerReceiver call in onCreate; onDestroy releases it otherwise.
		br = releaseReceiver(br);
	}

	@Override
	protected void onDestroy() {
		br = releaseReceiver(br);
		super.onDestroy();
	}

}
