/*
 * Validates a registration form, then registers the account through two chained POST requests. The
 * radio group listener keeps sex current. The click listener copies the four text fields into
 * name, pw, pw2 and Alias, runs the checks in order and stops at the first failure. When all
 * checks pass, registClick posts the name to the account-check endpoint. A result of "1" there
 * calls Register, which posts every field and closes the screen on a second "1". The callbacks
 * read the shared fields when their reply arrives, so they see the values from the latest click.
 */
package com.zendaro.main3guangxi;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//用户注册
public class RegistAcivity extends BaseActivity{

	 @ViewInject(id = R.id.userName)
	 EditText userName;
	 /**
	  * Copies of the inputs, taken on each click; the callbacks in registClick read these rather
	  * than the EditTexts.
	  */
	 private String name;
	 @ViewInject(id = R.id.password_1)
	 EditText password_1;
	 private String pw;
	 @ViewInject(id = R.id.password_2)
	 EditText password_2;
	 private String pw2;
	 @ViewInject(id = R.id.userAlias)
	 EditText userAlias;
	 private String Alias;

	@ViewInject(id = R.id.refist_rg)
	RadioGroup refist_rg;


	@ViewInject(id = R.id.cb_man)
	RadioButton cb_man;


	@ViewInject(id = R.id.cb_woman)
	RadioButton cb_woman;

	@ViewInject(id = R.id.regist)
	Button regist;

	Pattern pattern;

	/**
	 * Sent as the sex parameter, and kept until the radio group reports a check change.
	 */
	private String sex = "男";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		// The injected views are used right after this, so they must be bound once the layout is
		// set.
		setContentView(R.layout.regist_account);
		setActivityTitle("用户注册");
		setReturnBtn();
		refist_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A checkedId that matches neither button, such as -1 when the selection is
				// cleared, leaves sex unchanged.
				if (cb_man.getId() == checkedId){
					sex = "男";
				}else if (cb_woman.getId() == checkedId){
					sex = "女";
				}
			}
		});

		regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				name = userName.getText().toString();
				pw = password_1.getText().toString();
				pw2 = password_2.getText().toString();
				Alias = userAlias.getText().toString();


				// Only the first empty field in this order gets the shake animation; nothing is
				// trimmed, so text made only of spaces counts as filled.
				if (name.equals("")) {
					WidgetAnim.StartLRAnim(RegistAcivity.this, userName);
				} else if (pw.equals("")) {
					WidgetAnim.StartLRAnim(RegistAcivity.this, password_1);
				} else if (pw2.equals("")) {
					WidgetAnim.StartLRAnim(RegistAcivity.this, password_2);
				} else if (Alias.equals("")) {
					WidgetAnim.StartLRAnim(RegistAcivity.this, userAlias);
				} else if (pw.equals(pw2)){
					// Both bounds are inclusive, so names of 6, 7 or 8 characters go on.
					if (name.length() >= 6 && name.length() <= 8) {
						// 帐号只能由数字和英文字母组成
						Pattern pattern = Pattern.compile("[a-z0-9A-Z]*");
						Matcher matcher = pattern.matcher(name);
						if (!matcher.matches()) {
							showToast("帐号必须包含数字以及字母,不包括特殊字符");
							return;
						}
						// 帐号不能为纯数字或纯字母
						Pattern pattern1 = Pattern.compile("[0-9]*");
						Matcher matcher1 = pattern1.matcher(name);
						if (matcher1.matches()) {
							showToast("帐号不能为纯数字");
							return;
						}
						Pattern pattern2 = Pattern.compile("[a-zA-Z]*");
						Matcher matcher2 = pattern2.matcher(name);
						if (matcher2.matches()) {
							showToast("帐号不能为纯字母");
							return;
						}
						// Passwords follow the same three tests as names, with an inclusive length
						// range of 6 to 12.
						if (pw.length() >= 6 && pw.length() <= 12) {
							// 密码只能由数字和英文字母组成
							Pattern pattern3 = Pattern.compile("[a-z0-9A-Z]*");
							Matcher matcher3 = pattern3.matcher(pw);
							if (!matcher3.matches()) {
								showToast("密码必须包含数字以及字母,不包括特殊字符");
								return;
							}
							// 密码必须齐兼含字母和数字
							// 密码不能为纯数字或纯字母
							Pattern pattern4 = Pattern.compile("[0-9]*");
							Matcher matcher4 = pattern4.matcher(pw);
							if (matcher4.matches()) {
								showToast("密码不能为纯数字");
								return;
							}
							Pattern pattern5 = Pattern.compile("[a-zA-Z]*");
							Matcher matcher5 = pattern5.matcher(pw);
							if (matcher5.matches()) {
								showToast("密码不能为纯字母");
								return;
							}
							Log.i("TAG", "ChangePasswordActivity-->密码格式正确");
							// Alias is already known to be non-empty, so 1 to 5 characters pass,
							// and only then does the server check start.
							if (userAlias.length() <=5){
								registClick(v);
							}else {
								showToast("昵称过长！");
							}

						} else {
							showToast("用户密码必须大于6位，小于等于12位");
						}

					} else {
						showToast("用户帐号必须大于6位，小于等于8位");
					}

				} else {
					showToast("两次密码不一致！");
					// Both password boxes are cleared on a mismatch so both must be typed again.
					password_1.setText("");
					password_2.setText("");
				}
			}
		});
	}
	//点击注册按钮
	public void registClick(View v){
		//判断输入的帐号是否存在，存在提示重复，不存在直接注册
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("userName",name);
		FinalHttps finalHttps = new FinalHttps();
		// Sends only the name; the reply is read as data.items[0].result, and "1" means
		// registration goes ahead.
		finalHttps.post(HttpInterface.Registert.isaccount,params,new MyAjaxCallBack<Object>(this){
			@Override
            public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONTokener json = new JSONTokener(t.toString());
				try {
					// A missing key or an empty items array throws JSONException, which is caught
					// below; it prints the trace and shows the user nothing.
					String result = ((JSONObject)json.nextValue()).getJSONObject("data").getJSONArray("items").getJSONObject(0).get("result").toString();
					if (result.equals("1")){
						//用户名不存在，直接注册
						Log.i("TAG",result);
						Register();
					}else{
						showToast("用户名已存在！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                showToast("注册失败，请重新注册！");
            }

			//注册
			private void Register(){
				NewBaseAjaxParams params = new NewBaseAjaxParams();
				params.put("userName",name);
				params.put("pwd",pw);
				params.put("userAlias",Alias);
				params.put("sex",sex);
				FinalHttps finalHttps = new FinalHttps();
				finalHttps.post(HttpInterface.Registert.address,params,new MyAjaxCallBack<Object>(RegistAcivity.this){
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						JSONTokener json = new JSONTokener(t.toString());
						try {
							String result = ((JSONObject)json.nextValue()).getJSONObject("data").getJSONArray("items").getJSONObject(0).get("result").toString();
							if (result.equals("1")){
								Log.i("TAG",result);
								showToast("注册成功！");
								// The screen closes only when the register reply's result is "1";
								// any other value keeps the form open and shows the failure toast.
								finish();
							}else{
								showToast("注册失败，请重新注册！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("注册失败，请重新注册！");
					}
				});
			}
		});
	}
}
