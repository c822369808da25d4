/*
 * Lists the current user's surveys in a list fragment. fillView posts the user ID to the survey
 * list service and parses the JSON reply. It then either attaches an adapter or shows the no-data
 * view.
 */
package com.zendaro.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Vote;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.BaseListFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 调查Fragment类
 * 
 */
public class VoteFragment extends BaseListFragment {
	private List<DS_Vote> voteList;
	protected VoteAdapter adapter;
	private BroadcastReceiver br;

	public VoteFragment() {
	}

	public VoteFragment(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void fillView() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		// The hosting context must be a BaseCoreActivity, because it is cast to one for the
		// callback.
		new FinalHttps().post(HttpInterface.HIF_GetVoteList.address, params,
				new MyAjaxCallBack<Object>((BaseCoreActivity) mContext) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Gson gson = new Gson();
						Type listType = new TypeToken<List<DS_Vote>>() {
						}.getType();
						voteList = gson.fromJson((String) t, listType);
						// A null parse result and an empty array both count as no data. Only a
						// non-empty list replaces the adapter, so an empty reply leaves any
						// earlier adapter in place while the no-data view shows.
						if (voteList != null && voteList.size() > 0) {
							adapter = new VoteAdapter(mContext, voteList);
							setListAdapter(adapter);
							root.findViewById(R.id.noData).setVisibility(
									View.GONE);
						} else {
							root.findViewById(R.id.noData).setVisibility(
									View.VISIBLE);
						}
					}

				});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

}
