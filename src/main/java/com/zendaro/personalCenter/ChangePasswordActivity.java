/*
 * Lets the user change their password. changePW checks the three fields on the device, and if they
 * pass, changePw posts the user ID with the old and new passwords to the server. The preference
 * flag NeedChangePWD marks a forced change when it is "1". While the flag is set, both the
 * title-bar back arrow and the hardware back key show a toast instead of leaving. A successful
 * reply resets the flag to "0" and then either opens MainActivity (forced case) or just closes the
 * screen.
 */
package com.zendaro.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.MainActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

 /**
 *修改密码逻辑
 */
public class ChangePasswordActivity extends BaseActivity {
	private EditText oldpw1, newpw2, newpw;
	ImageView leftBtn;
	private static final String TAG = "ChangePasswordActivity";
	SharePrefSaver PWDSaver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		PWDSaver= new SharePrefSaver(ChangePasswordActivity.this,"isNeedChangePWD");
		
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(("1").equals(PWDSaver.readStr("NeedChangePWD"))){
					showToast("您的密码过于简单，请重新设置密码");
				}else{
					ChangePasswordActivity.this.finish();}
			}
		});
		setActivityTitle("修改密码");

		oldpw1 = (EditText) findViewById(R.id.oldpw1);
		newpw2 = (EditText) findViewById(R.id.newpw2);
		newpw = (EditText) findViewById(R.id.newpw);
	}

	public void changePW(View view) {
		// The minimum length is 9 for managers (manager equals "1") and 8 for everyone else, so an
		// 8-character password is rejected for a manager with the 9-character message.
		int pw_min_long = 0;
		if(MyApplication.myInfo.manager.equals("1"))
		{pw_min_long = 9;}
		else{pw_min_long = 8;}
		if (WidgetAnim.checkIfEmpty(ChangePasswordActivity.this, oldpw1))
			return;
		if (WidgetAnim.checkIfEmpty(ChangePasswordActivity.this, newpw))
			return;
		if (WidgetAnim.checkIfEmpty(ChangePasswordActivity.this, newpw2))
			return;
		// This compares the raw text, so both fields must match exactly, spaces included. The
		// length and character checks below use the trimmed value.
		if (!newpw.getText().toString().equals(newpw2.getText().toString())) {
			showToast("两次输入的新密码不一致！");
			return;
		}
		
		String newPW_str =newpw.getText().toString().trim();
		
		if (newPW_str.length() >= pw_min_long) {
			Pattern p_isOk = Pattern.compile("[a-z0-9A-Z]*");
			Pattern p_Num = Pattern.compile("[0-9]*");
			Pattern p_Letter = Pattern.compile("[a-zA-Z]*");
			Matcher m_Num = p_Num.matcher(newPW_str);
			Matcher m_Letter = p_Letter.matcher(newPW_str);
			// matches() needs the whole string to fit the pattern. So "12345678" is rejected as
			// all digits and "abcdefgh" as all letters, while "abcd1234" or any value with other
			// characters goes on to the same-as-old check.
			if (m_Num.matches()) {
				showToast("密码不能为纯数字");
			} else {
				if (m_Letter.matches()) {
					showToast("密码不能为纯字母");
				} else {
					Log.i(TAG, "ChangePasswordActivity-->密码格式正确");
					if (oldpw1.getText().toString().equals(""+ newpw.getText().toString())) {
						showToast("新密码不能与原密码相同!");
					} else {
						changePw();
					}
				}
			}

		
		} else {
			showToast("用户密码必须大于或等于"+pw_min_long+"位");
		}
	}
	  /**
	   * Consumes the back key only while a forced change is pending. Other keys, and back when the
	   * flag is not "1", go to the base class.
	   */
	  @Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event)  
	    {  	
	    	if(keyCode==KeyEvent.KEYCODE_BACK)
	    	{       if(("1").equals(PWDSaver.readStr("NeedChangePWD"))){
						showToast("您的密码过于简单，请重新设置密码");
						return true;
					}
	    		else 
	    		{  return super.onKeyDown(keyCode, event);}
	    	} else  {return super.onKeyDown(keyCode, event);}
	    } 

	/**
	 * Runs only after changePW's checks pass. It sends the untrimmed field texts.
	 */
	public void changePw() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserID", MyApplication.myUserID);
		params.put("OldPassWord", oldpw1.getText().toString());
		params.put("NewPassWord", newpw.getText().toString());
		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.HIF_ChangePassword.address,
				params,
				new MyAjaxCallBack<Object>(this){
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONTokener jsd = new JSONTokener(t.toString());
						JSONObject jso;
						try {
							jso = (JSONObject) jsd.nextValue();
							// The reply must be a JSON object with a result field. "1" means
							// success; any other value shows the server's reason text. A malformed
							// reply is only printed, and the screen stays as it is.
							String result = jso.getString("result").toString();
							System.out.println(result + "ss");
							if ("1".equals(result)) {
								showToast("修改密码成功！");
								// Both branches reset the flag to "0". Only the forced path starts
								// MainActivity before finishing.
								if(("1").equals(PWDSaver.readStr("NeedChangePWD"))){
									PWDSaver.save("NeedChangePWD", "0");
									Intent  intent=new Intent(ChangePasswordActivity.this,MainActivity.class);
									startActivity(intent);
									finish();}
								else {
									PWDSaver.save("NeedChangePWD", "0");
									finish();
								}
							} else {
								String reason = jso.getString("reason")
										.toString();
								showToast(reason);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
}
