/*
 * Shows up to nine of the newest saved search texts from a database kept for each user, and starts
 * BaikeSearchAllActivity with the chosen text in the "text" extra. The database is opened in
 * initview, and onClick writes to it, so initview must run before any search click. A typed search
 * is saved to history_tab before it is launched. Tapping a history row launches the stored text
 * without saving it again.
 */
package com.zendaro.dianlibaike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ListItemAdapter;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;
import com.zendaro.view.MyListView;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class BaikeSearchActivity extends BaseActionBarActivity implements View.OnClickListener{
	@ViewInject(id = R.id.btn_left)
	ImageView btn_left;
	@ViewInject(id = R.id.iv_search)
	ImageView iv_search;	
	@ViewInject(id = R.id.et_search)
	EditText et_search;
	@ViewInject(id = R.id.mylistview1)
	MyListView mylistview1;
	@ViewInject(id = R.id.ll_baike)
	LinearLayout ll_baike;
	@ViewInject(id = R.id.ll_wenku)
	LinearLayout ll_wenku;
	@ViewInject(id = R.id.tv_baike)
	TextView tv_baike;
	@ViewInject(id = R.id.tv_baike_more)
	TextView tv_baike_more;
	@ViewInject(id = R.id.tv_wenku)
	TextView tv_wenku;
	@ViewInject(id = R.id.tv_wenku_more)
	TextView tv_wenku_more;
	/**
	 * Opened once in initview under a name that ends with MyApplication.myUserID, so each user ID
	 * gets its own history file.
	 */
	private FinalDb searchHistory_db;
	/**
	 * Filled only in initview and never reloaded here, so searches saved later do not show until
	 * the activity is created again.
	 */
	private List<History> historyList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baike_search_main);
		setActivityTitle("搜索");
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initview();
	}
	


	private void initview() {
		iv_search.setOnClickListener(this);
		mylistview1.hideFooterView();
		
		// For example, a user ID of 42 gives the database name "brkj_search_history_db42".
		searchHistory_db = FinalDb.create(this, "brkj_search_history_db"+(MyApplication.myUserID));
		try {
			// "order by id desc limit 0,9" puts the newest rows first and keeps at most nine,
			// starting at offset 0. If the query throws, the exception is swallowed and no adapter
			// is set, so the list stays empty.
			historyList = searchHistory_db.findAllBySql(History.class, "select * from history_tab order by id desc limit 0,9;");
			if (historyList != null) {
				mylistview1.setAdapter(new historyAdapter(BaikeSearchActivity.this));
			}
		} catch (Exception e) {
		}

	}
	




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// Only an empty string is rejected; text made of spaces alone passes and is saved.
			if (TextUtils.isEmpty(et_search.getText().toString())) {
				showToast("搜索内容不能为空");
			} else {
				History history = new History();
				history.setCotent(et_search.getText().toString());
				// Every search adds a new row, so the same text searched twice is stored twice.
				searchHistory_db.saveWithTableName(history, "history_tab");
				Intent intent = new Intent();
				intent.setClass(BaikeSearchActivity.this, BaikeSearchAllActivity.class);
				intent.putExtra("text", et_search.getText().toString());
				startActivityForResult(intent, 1);
			}

			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads historyList straight from the activity instead of keeping its own data, so getCount is
	 * the number of rows the query returned.
	 */
	public class historyAdapter extends ListItemAdapter<History> {


		
		public historyAdapter(Context context) {
			super(context);
		}

		public int getCount(){
	    		return historyList.size();
	    	}
	    	
	    	public View getView(
	    			 int position , View convertView ,  ViewGroup parent) {

			// A fresh holder is built on each call, but on a reused row it is replaced by the one
			// stored in the tag.
			ListItemView holder=new ListItemView();
	    		if (convertView==null){
					convertView= LayoutInflater.from(BaikeSearchActivity.this ).inflate(R.layout.history_text_item, null);
					holder.text = (TextView) convertView.findViewById(R.id.text);
					convertView.setTag(holder);
				}else
				{
					holder=(ListItemView)convertView.getTag();
				}
	    		
	    			holder.text.setText(historyList.get(position).getCotent());
					// The listener is set again on every bind, so a reused row opens the text for
					// its current position.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(BaikeSearchActivity.this, BaikeSearchAllActivity.class);
							intent.putExtra("text", historyList.get(position).getCotent());
							startActivityForResult(intent, 1);
						}
					});
	    		return convertView;
	    	}
		protected class ListItemView
	    	{
			public ImageView baikeImg;
			public TextView text;
	    	}

		  
	    	
	    }
	
	
}
