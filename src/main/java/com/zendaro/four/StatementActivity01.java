/*
 * Lists course report entries fetched from the server and opens StatementActivity02 for the tapped
 * entry. onCreate calls initView first, which creates mDatas and the adapter, and only then calls
 * getData. The getData callback fills mDatas and notifies the adapter, so reversing the order
 * would leave the callback with no list to fill. The adapter uses each entry's tiid as its item
 * id, which is how a tap knows which report to open.
 */
package com.zendaro.four;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.zendaro.model.Statement;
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

public class StatementActivity01 extends BaseActionBarActivity {
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.btn_left)
	ImageView btnLeft;
	@ViewInject(id = R.id.listview)
	PullListView listView;
    @ViewInject(id = R.id.noData_layout)
    LinearLayout noData;
	/**
	 * Backing list shared by the adapter and the network callback. It is refilled in place, so the
	 * adapter keeps the same reference.
	 */
	List<Statement> mDatas;
	MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement_activity);
		initView();
		getData();
	}
	
	private void initView(){
		title.setText("课程报表");
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mDatas=new ArrayList<Statement>();
		// No paging is done, so the pull list's footer is hidden.
		listView.hideFooterView();
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		//设置listview分割线
		Drawable drawable=getResources().getDrawable(R.color.gray);
		listView.setDivider(drawable);
		listView.setDividerHeight(Utils.dp2px(this, 1));
		//设置listView点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent intent=new Intent(StatementActivity01.this,StatementActivity02.class);
				// id is the long that getItemId returns, that is the entry's tiid.
				// StatementActivity02 therefore receives it as a long extra.
				intent.putExtra("tiid",id);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Posts a default NewBaseAjaxParams with no fields added. The response string is parsed with
	 * Gson into Decoded_JSON<Statement>, and its data.items become the rows.
	 */
	private void getData(){
		String url=HttpInterface.Statement.address_list;
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		FinalHttps finalHttp=new FinalHttps();
		finalHttp.post(url, params,new MyAjaxCallBack<Object>(this,true) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson=new Gson();
				Type type=new TypeToken<Decoded_JSON<Statement>>(){}.getType();
				Decoded_JSON<Statement> decoded=gson.fromJson((String)t, type);
				List<Statement> datas= decoded.data.items;
				// A null items list leaves the current rows as they are instead of clearing them.
				if(datas!=null){
					mDatas.clear();
					mDatas.addAll(datas);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}
	
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Returning tiid makes it arrive as the id argument of the item click listener.
			return mDatas.get(position).tiid;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call but kept only when a new row is inflated.
			// Recycled rows reuse the holder stored in their tag.
			ViewHolder holder=new ViewHolder();
			if(convertView==null){
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.statement_item_02,null);
				holder.itemname=(TextView) convertView.findViewById(R.id.state_name);
				holder.creator=(TextView) convertView.findViewById(R.id.state_creator);
				holder.datecreated=(TextView) convertView.findViewById(R.id.state_createTime);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.itemname.setText("课程名称："+mDatas.get(position).itemname);
			holder.creator.setText("创建人："+mDatas.get(position).creator);
			holder.datecreated.setText("创建时间："+mDatas.get(position).datecreated);
			return convertView;
		}
		
	}
	class ViewHolder{
		TextView itemname;
		TextView creator;
		TextView datecreated;
	}
}
