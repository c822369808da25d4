package com.zendaro.course;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 班级通知详情: one notice of a training class, opened from the notice list of the class screens
 * with its id in the String extra "mid". The notice comes from HIF_Get_T_ClassInfoDetail (mid,
 * pageNO 1, pageSize 1) as data.items[0] (or data itself when it is one notice) with title,
 * datecreated and content (HTML).
 */
public class T_ClassInfoDetailActivity extends BaseActivity {
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_content;
	private String mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_class_info_detail_);
		setActivityTitle("通知详情");
		setReturnBtn();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		mid = getIntent().getStringExtra("mid");
		if (TextUtils.isEmpty(mid)) {
			showToast("未能获取到通知详情！");
			finish();
			return;
		}
		// Tapping the text after a failed load asks again.
		tv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tv_content.getTag() == null) {
					loadDetail();
				}
			}
		});
		loadDetail();
	}

	private void loadDetail() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("mid", mid);
		params.put("pageNO", "1");
		params.put("pageSize", "1");
		new FinalHttps().post(HttpInterface.HIF_Get_T_ClassInfoDetail.address, params,
				new MyAjaxCallBack<Object>(this) {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Notice notice = parse(String.valueOf(t));
						if (notice == null) {
							tv_content.setText("未能获取到通知详情，点击重试");
							return;
						}
						// Marks the text as loaded, so a tap no longer reloads.
						tv_content.setTag(notice);
						tv_title.setText(notice.title == null ? "" : notice.title);
						tv_time.setText(notice.datecreated == null ? "" : "发布时间：" + notice.datecreated);
						tv_content.setText(notice.content == null ? "" : Html.fromHtml(notice.content));
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						tv_content.setText("网络出错，点击重试");
					}
				});
	}

	/**
	 * The notice of a reply: data.items[0], the first element when data is an array, or data
	 * itself. Null when the reply holds none.
	 */
	private static Notice parse(String json) {
		try {
			JSONObject root = new JSONObject(json);
			Object data = root.opt("data");
			if (data instanceof JSONObject) {
				JSONArray items = ((JSONObject) data).optJSONArray("items");
				if (items != null) {
					data = items.length() > 0 ? items.get(0) : null;
				}
			} else if (data instanceof JSONArray) {
				data = ((JSONArray) data).length() > 0 ? ((JSONArray) data).get(0) : null;
			}
			if (!(data instanceof JSONObject)) {
				return null;
			}
			return new Gson().fromJson(data.toString(), Notice.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 通知: the fields this screen shows.
	 */
	static class Notice {
		String mid;// 通知ID
		String title;// 标题
		String datecreated;// 发布时间
		String content;// 内容(HTML)
	}
}
