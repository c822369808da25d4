/*
 * Password recovery form: the submit button checks the account, phone and email fields, posts them
 * with the common request parameters, and reports the server's answer as a toast.
 */
package com.zendaro.main3guangxi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;

import net.tsz.afinal.annotation.view.ViewInject;

public class FindPassWordAcivity extends BaseActivity {
	@ViewInject(id = R.id.UserAcount)
	EditText UserAcount;
	@ViewInject(id = R.id.PhontNum)
	EditText PhontNum;
	@ViewInject(id = R.id.Email)
	EditText Email;
	/**
	 * The click value must match the submit method's name, because the annotation binds the button
	 * to that method by this string.
	 */
	@ViewInject(id = R.id.submit, click = "submit")
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The animation type is set before super.onCreate, so the value is already in place while
		// the base class sets up.
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		setReturnBtn();
		setActivityTitle("找回密码");
	}

	public void submit(View v) {
		// Fields are checked in screen order and the first empty one stops submission, so nothing
		// is sent until all three have text.
		if (WidgetAnim.checkIfEmpty(this, UserAcount)) {
			return;
		}
		if (WidgetAnim.checkIfEmpty(this, PhontNum)) {
			return;
		}
		if (WidgetAnim.checkIfEmpty(this, Email)) {
			return;
		}
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserName", UserAcount.getText().toString());
		params.put("PhoneNum", PhontNum.getText().toString());
		params.put("Email", Email.getText().toString());
		new FinalHttps().post(HttpInterface.HIF_FindPassWord.address, params, new MyAjaxCallBack<Object>(this) {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
				HttpInterface.HIF_FindPassWord.result result = JsonUtil.fromJson((String) t,
						HttpInterface.HIF_FindPassWord.result.class);
				// A reply that does not parse, or a result other than 0 or 1, leaves the screen
				// with no message.
				if (result == null) {
					return;
				}

				if (result.getResult() == 0) {
					FindPassWordAcivity.this.showToast(result.getReason());
				} else if (result.getResult() == 1) {
					FindPassWordAcivity.this.showToast("已提交，请等待管理员处理！");
				}
			}
		});
	}

}
