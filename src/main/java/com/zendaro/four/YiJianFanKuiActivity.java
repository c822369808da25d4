/*
 * Shows a feedback form whose header displays the user account from MyApplication and the time the
 * screen opened, with tixi_layout hidden. fankui is bound to qa_tv_ok through ViewInject. It
 * requires all three text fields, posts them as msg, key and title, shows the message returned in
 * data.msg, and closes the screen on success. When the request fails, or the reply cannot be read,
 * a toast is shown and the form stays open.
 */
package com.zendaro.four;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;

import java.sql.Date;
import java.text.SimpleDateFormat;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class YiJianFanKuiActivity extends BaseActivity {
	@ViewInject(id=R.id.qa_et_questionshow) EditText qa_et_questionshow;
	@ViewInject(id=R.id.qa_et_question) EditText qa_et_question;
	@ViewInject(id=R.id.qa_et_keyword) EditText qa_et_keyword;
	@ViewInject(click="fankui", id=R.id.qa_tv_ok) TextView qa_tv_ok;
	@ViewInject(id=R.id.qa_tv_time) TextView qa_tv_time;
	@ViewInject(id=R.id.qa_tv_name) TextView qa_tv_name;
	@ViewInject(id = R.id.title) TextView title;
	@ViewInject(id = R.id.tixi_layout) LinearLayout tixi_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui_layout);
		setReturnBtn();
		tixi_layout.setVisibility(View.GONE);
		title.setText("意见反馈");
		// The trailing spaces in the pattern affect only the time label shown on screen, and the
		// formatted time is never sent.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy年MM月dd日    HH:mm:ss     ");
		// java.sql.Date extends java.util.Date, so the formatter prints both date and time from
		// the current milliseconds.
		Date date = new Date(System.currentTimeMillis());
		qa_tv_name.setText(MyApplication.myUserAcount);
		qa_tv_time.setText(format.format(date));
	}

	
	
	
	public void fankui(View v){
		// qa_et_questionshow is sent as msg, qa_et_question as title, and qa_et_keyword as key.
		// The local title hides the title field.
		String question = qa_et_questionshow.getText().toString().trim();
		String title = qa_et_question.getText().toString().trim();
		String keyword=qa_et_keyword.getText().toString().trim();
		// Every field is trimmed first, so a field holding only spaces counts as empty and nothing
		// is sent.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)
				|| TextUtils.isEmpty(question)) {
			showToast("请完善信息");
			return;
		}
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("msg",question);
		params.put("key",keyword);
		params.put("title", title);
		new FinalHttps().post(HttpInterface.InsertFB.address, params, new MyAjaxCallBack<Object>(this) {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络连接失败，请检查网络！");
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t); 
				try {
					// The reply must be a JSON object whose "data" object holds a "msg" string. If
					// either is missing, the catch block shows a toast and the screen stays open.
					JSONObject jsonObject = new JSONObject((String) t);
					JSONObject data = jsonObject.getJSONObject("data");
					String msg = data.getString("msg");
					showToast(msg);
					// The screen closes only after the server's message has been read and shown.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					showToast("提交结果未知，请稍后重试");
				}
			}
		});
	}
}
