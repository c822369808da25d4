/*
 * Shows the system notices. onCreate binds the views and requests the notices once. The success
 * callback turns the JSON reply into rows for a SimpleAdapter, each row showing one notice's
 * title, content and time.
 */
package com.zendaro.personalCenter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.personalCenter.mode.DS_Notice;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity {

	private ListView listView;
	private TextView noContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		setActivityTitle("系统公告");
		setReturnBtn();

		listView = (ListView) findViewById(R.id.listView);
		noContent = (TextView) findViewById(R.id.noContent);
		getNotice();
	}

	private void getNotice() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		// NoticeID is always sent as "0".
		params.put("NoticeID", "0");
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_GetNotice.address, params,
				new MyAjaxCallBack<Object>(NoticeActivity.this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						Gson gson = new Gson();
						// The anonymous TypeToken subclass keeps the generic type List<DS_Notice>,
						// which Gson needs in order to build DS_Notice objects. The reply is cast
						// to String and must be a JSON array.
						Type lstType = new TypeToken<List<DS_Notice>>() {
						}.getType();
						List<DS_Notice> lstNotice = gson.fromJson(
								(String) t, lstType);

						List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
						for (DS_Notice notice : lstNotice) {
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("title", notice.getTitle());
							item.put("content", notice.getContent());
							item.put("time", notice.getTime());
							data.add(item);
						}
						
						// The key array and the view-id array pair up by position: title goes to
						// R.id.title, content to R.id.content and time to R.id.time, so both
						// arrays must keep the same order. An empty reply array gives an empty
						// list.
						SimpleAdapter adapter = new SimpleAdapter(NoticeActivity.this, data,
								R.layout.notice_item, new String[] { "title",
										"content", "time" }, new int[] {
										R.id.title, R.id.content, R.id.time });
						listView.setAdapter(adapter);
					}
				});
	}
}
