/*
 * Lets the user type a question and posts it with their UserID. On a successful result it toasts
 * and finishes, which returns to QAStudyActivity, whose onActivityResult reloads the first page.
 * On a failed result it stays open with the text intact so the user can send again.
 */
package com.zendaro.communityStudy;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.httpInterface.NomalResult;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;

/**
 * 写提问
 */
public class QAWriteActivity extends BaseActivity {

	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(RIGHT_ENTER_LEFT_EXT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_write);

		initTitle();
		editText = (EditText) findViewById(R.id.editText);
	}

	/**
	 * 头部
	 */
	private void initTitle() {
		setReturnBtn();
		setActivityTitle("提问题");
		setRightBtn(R.drawable.send_selector, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	}

	/***
	 * 提交提问
	 */
	private void submit() {
		// A true result means the field is empty, and nothing is sent.
		if (WidgetAnim.checkIfEmpty(this, editText)) {
			return;
		}
		NewBaseAjaxParams param = new NewBaseAjaxParams();
		param.put("UserID", MyApplication.myUserID);
		// The text is sent as typed, with no trimming.
		param.put("Question", editText.getText().toString());

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_SubmitQuestion.address, param, new MyAjaxCallBack<Object>(QAWriteActivity.this) {
			@Override
			public void onSuccess(Object t) {
				// NomalResult.doResult judges the response; a false result keeps the screen open.
				if (NomalResult.doResult(t, QAWriteActivity.this)) {
					showToast("发表成功！");
					finish();
				} else {
					showToast("发表失败，请重新再试！");
				}
			}
		});
	}
}
