/*
 * Runs the login screen. It checks the typed name, the password and a captcha drawn on this
 * device, then posts the credentials. On success it saves the token, the refresh token, a
 * change-password flag and the user info, and opens one of three screens: change password, a
 * first-login popup for confirming profile and post, or the main screen. Code holds the current
 * captcha, POSTID holds the post picked in the popup, and isLogining stops the cover warning in
 * onPause once login has been accepted. Pressing back twice within two seconds exits the program.
 */
package com.zendaro.main3guangxi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.model.DS_Post;
import com.zendaro.personalCenter.ChangePasswordActivity;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JsonUtil;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.jpush.TagAliasOperatorHelper;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.WidgetAnim;
import com.nostra13.universalimageloader.utils.L;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends BaseActivity {
	/**
	 * Text of the captcha shown right now; click_iv_confirm replaces it each time it draws a new
	 * image, and loginClick compares the typed code against it.
	 */
	String Code;
	/**
	 * Injected from the same id as userName, so it is that field; it serves only as the anchor
	 * view passed to showAtLocation for the popup.
	 */
	@ViewInject(id = R.id.userName)
	View parentView;
	@ViewInject(id = R.id.et_confirm)
	EditText et_confirm;
	@ViewInject(id = R.id.userName)
	EditText userName;
	@ViewInject(id = R.id.password)
	EditText passWord;
	@ViewInject(click = "loginClick", id = R.id.login)
	Button login;
	@ViewInject(click = "autoLoginClick", id = R.id.autoLogin)
	CheckBox autoLogin;
	@ViewInject(click = "findPassWord", id = R.id.findPassWord)
	TextView findPassWord;
	@ViewInject(click = "registered", id = R.id.registered)
	TextView registered;
	SharePrefSaver saver;
	SharePrefSaver tokenSaver;
	SharePrefSaver PWDSaver;
	/**
	 * Incremented each time the server rejects a login with result 0.
	 */
	private int finishnum = 0;
	/**
	 * Becomes true only after the server accepts the login, so onPause warns only while the user
	 * is still on the unfinished login screen.
	 */
	private boolean isLogining = false;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		L.disableLogging();
		setContentView(R.layout.login);
		
		// Runs after setContentView so iv_confirm can be drawn into, and gives Code a value before
		// the first login tap.
		click_iv_confirm();
		ShareSDK.initSDK(this);
	    // Asks the push helper to delete the alias, with sequence number 1, each time this screen
	    // is created.
	    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
	    tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
	    tagAliasBean.isAliasAction = true;
	    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),1, tagAliasBean);
		// A tap on the captcha image draws a fresh one and replaces Code.
		iv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				click_iv_confirm();
			}
		});
		// Token and password-flag stores use the application context, while the auto-login store
		// uses this activity.
		tokenSaver = new SharePrefSaver(MyApplication.getContext(), "Token");
		PWDSaver = new SharePrefSaver(MyApplication.getContext(),
				"isNeedChangePWD");

		saver = new SharePrefSaver(this, "autoLogin");
		// Saves the checkbox state at creation; the success path saves it again as it is at login
		// time, and autoLoginClick does nothing.
		saver.save("ifAutoLogin", autoLogin.isChecked());
	}
	
	/**
	 * 切换验证码
	 */
	public void click_iv_confirm(){
		iv_confirm.setImageBitmap(ConfirmCode.getInstance().createBitmap());
		Code = ConfirmCode.getInstance().getCode();
	}
	
	@ViewInject(id=R.id.iv_confirm,click="click_iv_confirm")
	ImageView iv_confirm;

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause before login is accepted shows a toast saying the login screen was covered and
		// asking the user to check that the environment is secure.
		if (!isLogining)
			Toast.makeText(getApplicationContext(), "您的登陆界面被覆盖，请确认登录环境是否安全", Toast.LENGTH_SHORT).show();
	}

	public void loginClick(View view) {
		String name = userName.getText().toString();
		String pwd = passWord.getText().toString().toString();
		// An empty name shakes the name field and stops; the password is checked only when a name
		// is present.
		if(name.equals("")){  
        	WidgetAnim.StartLRAnim(this, userName);   
        	return;
		 }else if(pwd.equals("")){	
	         WidgetAnim.StartLRAnim(this, passWord); 
	         return;
		}
		 
		 // Spaces are removed from the input before an exact, case-sensitive comparison; if Code
		 // is "ab12", then "a b 1 2" passes and "AB12" fails.
		 if(!et_confirm.getText().toString().replaceAll(" ", "").equals(Code)){
			 showToast("验证码输入不正确，请重新输入！");
			 Log.i("TAG", Code);
			 return;
		 }
		FinalHttps fastHttp = new FinalHttps();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserName", name);
		params.put("PWD", pwd);            

		fastHttp.post(HttpInterface.HIF_Login.address, params, new MyAjaxCallBack<Object>(
				this) {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println(HttpInterface.HIF_Login.address.toString());
				HttpInterface.HIF_Login.result result = JsonUtil.fromJson((String) t,
						HttpInterface.HIF_Login.result.class);
				if (result == null) {
					showToast("未知错误！");
					return;
				}
				// Result 0 is a rejection: the server's reason is shown, a new captcha is drawn
				// and the field is cleared, so each retry needs the new code.
				if (result.result == 0) {
					finishnum = finishnum + 1;
					 showToast(result.reason);
					 click_iv_confirm();
					 et_confirm.setText("");
				} else if (result.result == 1) {

					try {
						// Set first, so the pause caused by opening the next screen shows no cover
						// warning.
						isLogining = true;
						saver.save("ifAutoLogin", autoLogin.isChecked());

						tokenSaver.save("token", result.token);
						tokenSaver.save("refreshtoken", result.refreshtoken);
						PWDSaver.save("NeedChangePWD", result.NeedChangePWD);
						System.out.println("");
						DS_MyInfo myInfo = result.userInfo;
						myInfo.saveInfo();
						// The password is stored with the rest of the user info.
						myInfo.saveInfo("password", pwd);
						// Everything is saved before these refreshes run. The routing below reads
						// NeedChangePWD back from PWDSaver: the string "1" forces the
						// change-password screen; otherwise ifFirstLogin 1 opens the confirmation
						// popup; any other value goes to the main screen.
						MyApplication.updateMyinfo();
						MyApplication.updateToken();
						
						// 判断是否需要强制修改密码
						if ("1".equals(PWDSaver.readStr("NeedChangePWD")))
							gotoChangePasswordActivity();
						else if (result.ifFirstLogin == 1)
							showUserInfo_PopupWindow();
						else
							gotoMainTabActivity();

					} catch (Exception e) {
						// Any exception in the success block, such as a null userInfo, ends with a
						// failure toast and the user stays on this screen.
						e.printStackTrace();
						showToast("登录失败！");
					}

				} else {
					// Result values other than 0 and 1 show the server's reason; the captcha is
					// not redrawn.
					showToast(result.reason);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Network or HTTP failures show a connection-error toast, and the captcha stays
				// the same.
				showToast("连接错误，请检查网络");
			}
		});

	}

	public void findPassWord(View view) {
		startActivity(new Intent(this, FindPassWordAcivity.class));
	}

	public void registered(View view) {
		startActivity(new Intent(this, RegistAcivity.class));
	}

	public void autoLoginClick(View view) {
	}

	/**
	 * Fills a popup with the user's account, name, gender and department plus a spinner of posts.
	 * Confirm sends the chosen post, and cancel reports the info as wrong.
	 */
	private void showUserInfo_PopupWindow() {
		View contentView = getLayoutInflater()
				.inflate(R.layout.user_info_confirm, null, false);
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Made focusable so the popup takes touches and keys away from the login screen.
		popupWindow.setFocusable(true);
		((TextView) contentView.findViewById(R.id.userAcount))
				.setText(MyApplication.myInfo.getUserAcount());
		((TextView) contentView.findViewById(R.id.name))
				.setText(MyApplication.myInfo.getName());
		((TextView) contentView.findViewById(R.id.gender))
				.setText(MyApplication.myInfo.getGender());
		((TextView) contentView.findViewById(R.id.department))
				.setText(MyApplication.myInfo.getDepartment());

		Spinner postList = (Spinner) contentView.findViewById(R.id.postList);
		final PostListAdapter listAdapter = new PostListAdapter(this,
				MyApplication.myInfo.postList);
		listAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		postList.setAdapter(listAdapter);
		postList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each selection sets both the post name in myInfo and the type id that
				// confirmUserInfo sends.
				MyApplication.myInfo.post = ((DS_Post) listAdapter.getItem(position)).STNAME;
				POSTID = ((DS_Post) listAdapter.getItem(position)).TYPEID;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Preselects the user's current post; getPosition returns 0 when no name matches, so the
		// first entry is chosen then.
		postList.setSelection(
				listAdapter.getPosition(MyApplication.myInfo.post), true);
		contentView.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmUserInfo();
						// Dismissed at once; the server reply arrives later through the callback.
						popupWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submitUserInfoError();
						popupWindow.dismiss();
					}
				});
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	private String POSTID;

	/**
	 * Sends the account and the selected POSTID. Result 1 opens the main screen, result 0 shows
	 * the reason, and the user stays here.
	 */
	private void confirmUserInfo() {
		FinalHttps fastHttp = new FinalHttps();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserName", MyApplication.myInfo.getUserAcount());
		params.put("typeID", POSTID);
		fastHttp.post(HttpInterface.HIF_ConfirmUserInfo.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_ConfirmUserInfo.result result = JsonUtil.fromJson((String) t,
								HttpInterface.HIF_ConfirmUserInfo.result.class);
						if (result == null) {
							showToast("未知错误！");
							return;
						}
						if (result.result == 0) {
							showToast(result.reason);
						} else if (result.result == 1) {
							gotoMainTabActivity();
						}
					}
				});
	}

	/**
	 * Reports the account as having wrong info. It only shows a toast and never navigates, so the
	 * user stays on the login screen.
	 */
	protected void submitUserInfoError() {
		FinalHttps fastHttp = new FinalHttps();
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("UserName", MyApplication.myInfo.getUserAcount());
		params.put("PhoneNum", "13888888888");
		fastHttp.post(HttpInterface.HIF_SubmitUserInfoError.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						HttpInterface.HIF_SubmitUserInfoError.result result = JsonUtil.fromJson((String) t,
								HttpInterface.HIF_SubmitUserInfoError.result.class);
						if (result == null) {
							showToast("未知错误！");
							return;
						}
						if (result.result == 0) {
							showToast(result.reason);
						} else if (result.result == 1) {
							showToast("已记录，等待管理员与你联系更正！");
						}
					}
				});
	}

	/**
	 * 跳转程序主页面
	 */
	private void gotoMainTabActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// Passes along the splashBean extra this activity was started with.
		intent.putExtra("splashBean", getIntent().getSerializableExtra("splashBean"));
		startActivity(intent);
		// Finishing keeps back from the main screen from returning to login.
		finish();
	}

	/**
	 * 跳转修改密码界面
	 */
	private void gotoChangePasswordActivity() {
		Intent intent = new Intent(this, ChangePasswordActivity.class);
		startActivity(intent);
		// Finishing here too, so the change-password screen does not lead back to login.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 返回按钮键
	private long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitTime starts at 0, so the first press always shows the hint. A press 1500 ms
			// later exits; one 2500 ms later shows the hint again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次退出" + getResources().getString(R.string.app_name));
				exitTime = System.currentTimeMillis();
			} else {
				ActivityStackControlUtil.finishProgram();
			}
			// Back is always consumed, so the activity never closes on back alone.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void click_webTest(View view) {
	}

	/**
	 * 更改岗位信息的选择器
	 */
	class PostListAdapter extends BaseAdapter {
		Context mContext;
		List<DS_Post> mPosts;
		private int mDropDownResource;

		LayoutInflater mInflater;

		public PostListAdapter(Context context, List<DS_Post> posts) {
			mContext = context;
			mPosts = posts;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPosts.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mPosts.get(position);
		}

		/**
		 * Scans linearly for a post whose STNAME equals the given name; returns 0 when nothing
		 * matches, including for an empty list.
		 */
		public int getPosition(CharSequence string) {
			for (int i = 0; i < mPosts.size(); i++) {
				if (mPosts.get(i).STNAME.equals(string)) {
					return i;
				}
			}
			return 0;
		}

		/**
		 * Only the dropdown rows use this resource; the closed spinner always uses
		 * simple_spinner_item.
		 */
		public void setDropDownViewResource(int resource) {
			this.mDropDownResource = resource;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return createViewFromResource(position, convertView, parent,
					mDropDownResource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return createViewFromResource(position, convertView, parent,
					android.R.layout.simple_spinner_item);
		}

		private View createViewFromResource(int position, View convertView,
				ViewGroup parent, int resource) {
			View view;
			TextView text;

			// Reuses a recycled row when given one, and inflates a new one otherwise.
			if (convertView == null) {
				view = mInflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}

			// Rows are set up as plain TextViews; a layout whose root is not a TextView fails here
			// with IllegalStateException.
			try {
				text = (TextView) view;
			} catch (ClassCastException e) {
				Log.e("Adapter",
						"You must supply a resource ID for a TextView");
				throw new IllegalStateException(
						"Adapter requires the resource ID to be a TextView", e);
			}

			DS_Post item = mPosts.get(position);

			// Only the post name is shown; TYPEID is read from the item when it is selected.
			text.setText(item.STNAME);
			return view;
		}
	}
}
