/*
 * Shows a list of study-report detail rows for the record whose id arrives in the launching intent
 * as the long extra "tiid". onCreate builds the views and then posts one request. Its success
 * callback parses the JSON with Gson and refills the shared mDatas list in place, then notifies
 * MyAdapter, which reads mDatas by position to fill four labelled text fields per row. initView
 * must run before getData, because the callback relies on mDatas and adapter already existing.
 */
package com.zendaro.four;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.StatementDetail;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.util.view.PullListView;
import com.nordevan.sdk.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

//学习报表
public class StatementActivity02 extends BaseActionBarActivity {

	/**
	 * These views are filled from the layout through the ViewInject annotation, and they are first
	 * touched in initView, after setContentView.
	 */
	@ViewInject(id = R.id.btn_left) ImageView btnLeft;
	@ViewInject(id = R.id.title) TextView     title;
	@ViewInject(id = R.id.noData_layout) LinearLayout noData;    //无数据布局
	@ViewInject(id = R.id.listview)  PullListView listView;        //下拉刷新需要
	MyAdapter adapter;
	/**
	 * This list backs MyAdapter. It is created once in initView and only cleared and refilled
	 * after that, so the adapter keeps reading the same instance.
	 */
	ArrayList<StatementDetail> mDatas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement_activity);
		// initView comes first, so the list and adapter exist before any response can arrive in
		// getData's callback.
		initView();
		getData();
		
	}

	private void initView() {
		title.setText("报表详细");
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDatas = new ArrayList<StatementDetail>();
		
		// The footer is hidden because getData sends no page parameter and fills the list from a
		// single response.
		listView.hideFooterView();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);       //添加适配器

		// 分割线
		listView.setDivider(getResources().getDrawable(R.color.gray));
		// The 1dp divider is converted to pixels for the current screen density.
		listView.setDividerHeight(Utils.dp2px(this, 1));
		//分割线 之间的距离
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
	}

	private void getData() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// The id is sent as text, and a missing extra falls back to 0, so the server gets "0".
		params.put("tiid", getIntent().getLongExtra("tiid", 0)+"");
		params.put("status", "1");
		new FinalHttps().post(HttpInterface.Statement.address_info, params, new MyAjaxCallBack<Object>(this,true) {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				Type type = new TypeToken<Decoded_JSON<StatementDetail>>(
						) {
				}.getType();
				// The response is read as a String, parsed into Decoded_JSON<StatementDetail>, and
				// the rows are taken from data.items.
				List<StatementDetail> info = ((Decoded_JSON<StatementDetail>) gson
						.fromJson((String) t, type)).data.items;
				// A null items list leaves the rows already shown untouched.
				if(info!=null){
					// The list is cleared and refilled rather than replaced, so the adapter's
					// reference to mDatas stays valid.
					mDatas.clear();
					mDatas.addAll(info);
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count always follows mDatas, so nothing shows until the request fills it.
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 返回一个参数View对象
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A row is inflated and its holder tagged only when there is no recycled view. A
			// recycled row gets its holder back from the tag, which skips the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.statement_item_01, null);
				holder.itemname = (TextView) convertView.findViewById(R.id.state_name);
				holder.useralias = (TextView) convertView.findViewById(R.id.state_useralias);
				holder.sdate = (TextView) convertView.findViewById(R.id.state_sdate);
				holder.hours = (TextView) convertView.findViewById(R.id.state_hours);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each field gets a fixed label in front. The duration also gets a minutes suffix, so
			// an hours value of 30 renders as "学习时长：30分钟".
			holder.itemname.setText("课程名称："+mDatas.get(position).itemname);
			holder.useralias.setText("学习人员："+mDatas.get(position).useralias);
			holder.sdate.setText("学习时段："+mDatas.get(position).sdate);
			holder.hours.setText("学习时长："+mDatas.get(position).hours+"分钟");
			return convertView;
		}
		
		
	}
	 /**
	  * ViewHolder caches the four text views of one row layout so they are looked up only once.
	  */
	 class ViewHolder {
		TextView itemname; //课程名称
		TextView useralias; //学习人员
		TextView sdate; //学习时段
		TextView hours;//学习时长
	}
}
