/*
 * Base callback for afinal HTTP requests made from a BaseCoreActivity. onStart shows the
 * activity's progress dialog, and each success or failure result hides it again, or drops the
 * reference when the activity is no longer on top. A successful reply whose text contains
 * token_success starts RefushJWT, which posts the saved refresh token, stores the returned token
 * pair, or on rejection sends the user back to login. Subclasses that override onSuccess or
 * onFailure must call super for this handling to run.
 */
package com.zendaro.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.LoginActivity;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.util.view.BaseCoreActivity;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的AjaxCallBack，可以设置等待框
 * 
 * Dialog参数为true 启动等待框，否则不启动与关闭
 */
public abstract class MyAjaxCallBack<T> extends AjaxCallBack<T> {
	protected BaseCoreActivity context;
	/**
	 * When false, no handler here shows, dismisses or clears the progress dialog.
	 */
	boolean EnableDialog;

	public MyAjaxCallBack(BaseCoreActivity context) {
		this(context, true);
	}

	public MyAjaxCallBack(BaseCoreActivity context, boolean Dialog) {
		this.context = context;
		this.EnableDialog = Dialog;
		// RefushJWT reads refreshtoken from this store and writes the new token pair back into it.
		tokenSaver= new SharePrefSaver(MyApplication.getContext(),"Token");
	}

	@Override
	public void onStart() {
		try {
			// The dialog is shown only while ActivityStackControlUtil still reports the activity.
			// Any exception is swallowed so that a failed show does not stop the request.
			if (EnableDialog && ActivityStackControlUtil.isExist(context))
				if (context.progressDialog != null) {
					context.progressDialog.show();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		try {
			if (EnableDialog
					&& context.progressDialog != null
					&& context.progressDialog.isShowing()
					&& isForeground(context, context.getClass().getName()))
				if (context.progressDialog != null)
					context.progressDialog.dismiss();
				else
					context.progressDialog = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike the three-argument overload, this one shows the error toast even when the dialog
		// is disabled.
		context.showToast("获取数据错误，请检查连接");
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		try {
			if (EnableDialog && context.progressDialog.isShowing()) {
				if (isForeground(context, context.getClass().getName()))
					context.progressDialog.dismiss();
				else
					context.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares className with the top activity of the most recent task. For example, passing
	 * MainActivity's full name returns true only while MainActivity is on top. A null context or
	 * an empty name returns false.
	 */
	public static boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className)) {
			return false;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}

		return false;
	}
	 /**
	  * Static, so it is shared by every callback: only one refresh starts at a time. It is set back
	  * to true when that refresh ends, whatever its reply, a parse error or a network failure.
	  */
	 public static boolean isToken=true;
	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		try {
			if (EnableDialog)
				if (context.progressDialog.isShowing()) {
					if (isForeground(context, context.getClass().getName()))
						context.progressDialog.dismiss();
					else
						context.progressDialog = null;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The match is on the raw reply text, so any body containing token_success qualifies.
		// While isToken is false, further matching replies start no second refresh.
		if(t.toString().contains("token_success")){
			if (isToken) {
				isToken = false;
				System.out.println("====token_success==1111=");
				RefushJWT();
			}
		}else{
			System.out.println("====token_success22222222222===");
		}
		
		
	}
	
	SharePrefSaver tokenSaver;
	// 使用refreshtoken刷新token，失败则清除登录信息并返回登录页
	private void RefushJWT() {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("token", tokenSaver.readStr("refreshtoken"));
		new FinalHttps().post(HttpInterface.RefushJWT.address, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonData = new JSONObject(t.toString());

							System.out.println("====result==="
									+ jsonData.getString("result"));
							// getString also turns a numeric 1 into "1", so either form counts as
							// success. A missing key throws JSONException, which is handled below.
							if ("1".equals(jsonData.getString("result"))) {
								String token = jsonData.getString("token");
								String refreshtoken = jsonData
										.getString("refreshtoken");
								// Empty values are skipped, so a partial reply keeps the token
								// already stored.
								if (!TextUtils.isEmpty(token)) {
									tokenSaver.save("token", token);
								}
								if (!TextUtils.isEmpty(refreshtoken)) {
									tokenSaver.save("refreshtoken",
											refreshtoken);
								}
								// This runs after both saves, so the stored values it can read are
								// the new ones.
								MyApplication.updateToken();
								isToken = true;
							} else {
								// Refresh rejected: saved user info is deleted and auto login
								// turned off, then login opens in a new cleared task so no earlier
								// screen stays behind it. The next login's token may be refreshed
								// again.
								isToken = true;
								new DS_MyInfo().deleteInfo();
								new SharePrefSaver(context, "autoLogin").save(
										"ifAutoLogin", false);
								Toast.makeText(context, "你的登录验证已过期，请重新登录", Toast.LENGTH_LONG).show();
								Intent intent = new Intent(context,
										LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								context.startActivity(intent);
								context.finish();

							}
						} catch (JSONException e) {
							// A malformed reply only reopens the flag and keeps the user logged
							// in, so the next token_success reply retries the refresh.
							isToken = true;
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Network failures likewise reset only the flag, with no logout.
						isToken = true;
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						isToken = true;
					}

				});
	}
}
