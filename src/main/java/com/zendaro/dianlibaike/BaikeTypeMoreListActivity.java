/*
 * Shows a paged list of encyclopedia items for one category, with two tabs that switch the mode
 * value sent to the server. onCreate reads the category id and title from the intent. initview
 * wires the tabs and the pull-to-refresh/load-more layout, and every fetch goes through
 * getelectronicList. Two fields are shared state: pageNO is the page requested and decides whether
 * a response replaces or extends the list, and lastIndex is the selected tab, which also serves as
 * the mode for refresh and load-more requests.
 */
package com.zendaro.dianlibaike;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.adapter.BaikeMoreItemAdapter;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaikeTypeMoreListActivity extends BaseActionBarActivity {
	public  String typeID,name;
	@ViewInject(id=R.id.listview)
	ListView listview;
	/**
	 * Backing list handed to the adapter; a page-1 response clears it, and later pages append to
	 * it.
	 */
	private List<BaikeItem> electricities=new ArrayList<BaikeItem>();
	@ViewInject(id=R.id.refresh_layout)
	RefreshLayout refresh_layout;
	@ViewInject(id=R.id.noData_layout)
	 LinearLayout	noData_layout;
	private BaikeMoreItemAdapter baikeMoreItemAdapter;
	/**
	 * 1-based page of the latest request; raised before a load-more request and stepped back if
	 * that request fails.
	 */
	int pageNO=1;
	private TextView tv_type_new;
	private TextView tv_type_good;
	private View v1;
	private View v2;
	/**
	 * Selected tab, 0 until the first forClickable call and then 1 or 2.
	 */
	public int lastIndex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baike_type_more_list_main);
		Bundle bundle = getIntent().getExtras();
		typeID= bundle.getString("id");
		name= bundle.getString("name");
		setActivityTitle(name);
		setReturnBtn();
		initview();
	}
	private void initview() {	
		tv_type_new = (TextView) findViewById(R.id.tv_type_new);
		tv_type_good = (TextView) findViewById(R.id.tv_type_good);
		v1=findViewById(R.id.v1);
		v2=findViewById(R.id.v2);
		tv_type_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forClickable(1);
			}
		});
		tv_type_good.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forClickable(2);
			}
		});
		// Because lastIndex is still 0, this call selects tab 1 and sends the first request with
		// mode "1".
		forClickable(1);
		baikeMoreItemAdapter= new BaikeMoreItemAdapter(electricities, this);
		listview.setAdapter(baikeMoreItemAdapter);
		refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh restarts at page 1 so the response replaces the list, and it
				// keeps the current tab's mode.
				pageNO=1;
				getelectronicList(typeID, lastIndex+"");
			}
		});
		refresh_layout.setonGetMoreListener(listview, new RefreshLayout.OnGetMoreListener(){
			@Override
			public void onGetMore() {
				// The page is raised first so the request asks for the next one; the callbacks
				// step it back on failure so the same page is retried.
				pageNO++;
				getelectronicList(typeID, lastIndex+"");
			}
		});
		getelectronicList(typeID, "1");
	}
	
	/**
	 * The callback reads pageNO when the response arrives, so it relies on pageNO still holding
	 * the page this call requested.
	 */
	public void getelectronicList(String typeId,String mode){	
		NewBaseAjaxParams params=new NewBaseAjaxParams();
		params.put("page",pageNO+"");
		params.put("mode",mode);
		if(!TextUtils.isEmpty(typeId))
		params.put("typeID", typeId);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("text"))) {
			params.put("searchkey", getIntent().getStringExtra("text"));
		}
		new FinalHttps().post(HttpInterface.getBKList.address, params, new MyAjaxCallBack<Object>(BaikeTypeMoreListActivity.this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject	dataobject = new JSONObject((String) t)
							.getJSONObject("data");
					JSONArray jsonArray = dataobject.getJSONArray("items");
					if(pageNO==1){
						electricities.clear();
					}
					// pageCount decides the footer: with pageCount 3, pageNO 2 keeps the load-more
					// footer and pageNO 3 hides it.
					int pagecount = Integer.parseInt(JSONHandler.getKeyJson("pageCount", dataobject.toString()));
					List electri = JSONHandler.getBeanList(jsonArray.toString(),BaikeItem.class);
					if(electri!=null){
						
						electricities.addAll(electri);
						baikeMoreItemAdapter.setData(electricities);
						baikeMoreItemAdapter.notifyDataSetChanged();
					}
					
					if(pageNO<pagecount){
						refresh_layout.unHideFooterView();
					}else{
						refresh_layout.hideFooterView();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The page was not consumed, so decrementing lets the next load-more ask for
					// it again; page 1 is never lowered.
					if(pageNO>1){
						pageNO--;
					}
				}
				refresh_layout.setRefreshing(false);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) { 
				super.onFailure(t, errorNo, strMsg);
				context.showToast("请求失败，请检查连接");
				if(pageNO>1){
					pageNO--;
				}
				refresh_layout.setRefreshing(false); 
			}
		}); 		
	}
	/**
	 * A click on the already selected tab is ignored. Otherwise it resets to page 1 so the
	 * response replaces the list, highlights the chosen tab and its underline, and requests the
	 * mode equal to the tab index.
	 */
	public void forClickable(int index) {
		if (index == lastIndex) {
			return;
		}
		switch (index) {
		case 1:
			pageNO = 1;
			tv_type_new.setTextColor(Color.parseColor("#0170c1"));
			tv_type_good.setTextColor(Color.parseColor("#000000"));
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			getelectronicList(typeID, "1");
			break;
		case 2:
			pageNO = 1;
			tv_type_good.setTextColor(Color.parseColor("#0170c1"));
			tv_type_new.setTextColor(Color.parseColor("#000000"));
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			getelectronicList(typeID, "2");
			break;
		default:
			break;
		}
		lastIndex = index;
	}
	
}
