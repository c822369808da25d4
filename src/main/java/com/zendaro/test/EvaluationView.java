/*
 * Shows a paged list of questionnaires fetched from the AsmtCenter endpoint, kept in one list that
 * EvaluationAdapter displays. The first load is keyed by "0" at page 1; each later load sends the
 * last listed item's VotePaperID with the next page number, and Gson-parsed responses are
 * appended. Pull-to-refresh, tapping the empty-state image, a fillView with no items and a
 * "com.nordevan.voteHaveCompelet" broadcast all clear the list and reload from the start. The
 * receiver is registered in the constructor, so the host must call unregisterReceiver when it is
 * done. mContext must be a BaseCoreActivity, because the request callback casts it.
 */
package com.zendaro.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.DS_Vote;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.BaseListView;
import com.zendaro.util.view.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EvaluationView extends BaseListView{
	
	/** 		问卷列表				*/
	private List<DS_Vote> voteList=new ArrayList<DS_Vote>();
	/** 		总页数				*/
	private int pageCount;
	/** 		下次请求的页数				*/
	private int pageNO=1;
	/** 		显示问卷列表的adapter				*/
	protected EvaluationAdapter adapter;
	
	public EvaluationView(Context mContext) {
		super(mContext);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nordevan.voteHaveCompelet");
		// Only senders holding the named permission reach br. br is a field initializer, so it is
		// already set when the constructor body runs this line.
		mContext.registerReceiver(br, filter,"com.zendaro.main3guangxi.permissions.broadcast", null);
	}

	/** Unregisters the constructor's receiver; the host calls it when it is destroyed. */
	public void unregisterReceiver() {
		mContext.unregisterReceiver(br);
	}

	@Override
	public View getView() {
		View view = super.getView();
		noContent.setText("无数据");
		noImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				noLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				refresh();
			}
		});
		
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refresh();
			}
		});
		
		return view;
	}
	
	public void refresh(){
		// The list is cleared and the adapter notified before reloading, so stale rows are not
		// shown while page 1 is requested.
		voteList.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		getVoteList("0");
	}
	
	@Override
	protected void fillView() {
		// If items are already loaded, only the display is updated. An empty list triggers a fresh
		// first-page request instead.
		if(voteList!=null&&voteList.size()>0){
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}else{
				adapter = new EvaluationAdapter(mContext,voteList);
				listView.setAdapter(adapter);
			}
		}else{
			voteList.clear();
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			getVoteList("0");
		}
	}
	
	@Override
	public void show() {
		// A repeated show keeps the items already loaded. It reloads only on the first show or
		// while the list is still empty.
		if(hasShown&&voteList.size()>0){
			return;
		}
		voteList.clear();
		getVoteList("0");
		hasShown = true;
	}
	/**
	 * 获取问卷列表
	 * @param votePaperId    列表中最后一份问卷的ID，首次请求为"0"
	 */
	protected void getVoteList(String votePaperId){
		// Example: refresh passes "0", so pageNO returns to 1 and page 1 is requested. Scrolling
		// for more passes the last item's id with the current pageNO, which is 2 after one
		// success.
		if("0".equals(votePaperId)){
			pageNO=1;
		}
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("refcode", "3");
		params.put("VotePaperID", votePaperId);
		params.put("pageNO", pageNO+"");
		new FinalHttps().post(HttpInterface.AsmtCenter.address, params, new MyAjaxCallBack<Object>((BaseCoreActivity)mContext) {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// pageNO is raised before parsing, so it always names the next page to ask for.
				pageNO=pageNO+1;
				refresh_layout.onGetMoreComplete();
				refresh_layout.onRefreshComplete();
				Gson gson = new Gson();
				Type type = new TypeToken<Decoded_JSON<DS_Vote>>() {
				}.getType();
				Decoded_JSON<DS_Vote> response = gson.fromJson((String) t, type);
				// The response string is read as a Decoded_JSON whose data holds this page's items
				// and the total page count.
				List<DS_Vote> items = response.data.items;
				pageCount=response.data.pageCount;
				voteList.addAll(items);
				if(voteList!=null&&voteList.size()>0){
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}else{
						adapter = new EvaluationAdapter(mContext,voteList);
						listView.setAdapter(adapter);
					}
					noLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// More pages remain while pageCount is at least the next page number. With
					// pageCount 3, after page 2 pageNO is 3 and the footer stays; after page 3
					// pageNO is 4 and no new get-more listener is set.
					if(pageCount>=pageNO){
						refresh_layout.unHideFooterView();
						refresh_layout.setonGetMoreListener(listView, new RefreshLayout.OnGetMoreListener() {
							
							@Override
							public void onGetMore() {
								// The id of the last item listed keys the request for the
								// following page.
								getVoteList(voteList.get(voteList.size()-1).getVotePaperID()+"");
							}
						});
					}
					// A successful but empty extra page keeps the earlier items and only shows a
					// toast.
					if(voteList.size()>0&&items.size()==0){
						((BaseCoreActivity)mContext).showToast("已无更多调查问卷");
					}
				}else{
					noLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refresh_layout.onGetMoreComplete();
				refresh_layout.onRefreshComplete();
				// This failure text replaces the "无数据" set in getView until getView runs again.
				noContent.setText("网络出错");
				noLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		});
	}
	
	private BroadcastReceiver br= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			// Any matching broadcast reloads the whole list from page 1.
			refresh();
		}
	};
}
