/*
 * Shows news categories in an expandable list. On creation it posts an empty parameter set to the
 * news-list address, decodes the reply with Gson into Decode_Json_newTitle and hands its titles to
 * ExpandableListviewAdapter, which shows one group per title with that title's items as children.
 * The back button finishes the activity.
 */
package com.zendaro.four;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ClassifyActivity extends BaseActionBarActivity{

	@ViewInject(id = R.id.btn_left, click = "backOnClick")
	ImageView back;

	@ViewInject(id = R.id.listview)
	ExpandableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_classify);
		setActivityTitle("分类");
		// The back image is bound through ViewInject to backOnClick and is made visible here.
		back.setVisibility(View.VISIBLE);
		getInfomations();
	}

	public void backOnClick(View view) {
		finish();
	}
	
	
	/**
	 * The list is filled by setting a fresh adapter for each reply. That adapter keeps no data-set
	 * observers, so it cannot be refreshed in place.
	 */
	private void getInfomations() {
		NewBaseAjaxParams ajaxParams = new NewBaseAjaxParams();
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.MSG_NewsList.newListAddress, ajaxParams,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Any failure in parsing, including a non-String response or a missing
						// "data", is printed and shown to the user. The list then stays without an adapter.
						try {
							Gson gson = new Gson();
							Type type = new TypeToken<Decode_Json_newTitle>() {}.getType();
							Decode_Json_newTitle result = gson.fromJson((String) t, type);
							
							ExpandableListviewAdapter adapter = new ExpandableListviewAdapter(ClassifyActivity.this, result.data.titles);
							listView.setAdapter(adapter);
						} catch (Exception e) {
							e.printStackTrace();
							showToast("分类加载失败");
						}
					}
				});
	}
	
	
	
	
	/**
	 * Expected response: {"data":{"titles":[Title_New, ...]}}.
	 */
	class Decode_Json_newTitle {

		public Data data;

		class Data {

			List<Title_New> titles;

		}
	}

}
