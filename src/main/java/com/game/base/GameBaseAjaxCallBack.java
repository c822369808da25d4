/*
 * Network callback that ties each request to the calling activity's loading dialog. onStart shows
 * it, success and both failure paths hide it, and failures also open an outage dialog unless the
 * activity is finishing. Most of the dialog work sits in try blocks that print exceptions and
 * carry on.
 */
package com.game.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.view.BaseCoreActivity;
import com.game.ui.dialog.GameNetworkOutageDialog;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class GameBaseAjaxCallBack<T> extends AjaxCallBack<T>{
	
	/**
	 * When false, the loading dialog is left alone, but failures still raise the outage dialog.
	 */
	protected boolean EnableDialog;
	protected BaseCoreActivity context;
	
	public GameBaseAjaxCallBack(BaseCoreActivity context) {
		this(context,true);
	}

	public GameBaseAjaxCallBack(BaseCoreActivity context,boolean EnableDialog) {
		super();
		this.context = context;
		this.EnableDialog = EnableDialog;
		System.out.println("====context==");
	}
	
	@Override
	public void onStart() {
		System.out.println("====onStart==");
		try {
			// Shows the dialog only while ActivityStackControlUtil.isExist reports the activity,
			// the dialog exists and it is not already visible, so overlapping requests do not show
			// it twice.
			if (EnableDialog&&ActivityStackControlUtil.isExist(context)) {
				if (context.gameLoadingDialog != null && !context.gameLoadingDialog.isShowing()) {
					context.gameLoadingDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSuccess(T t) {
		super.onSuccess(t);
		try {
			if (EnableDialog) {
				if (context.gameLoadingDialog.isShowing() && context.gameLoadingDialog != null) {
					context.gameLoadingDialog.dismiss();
				}
			}
		} catch (Exception e) {
			System.out.println("====eee==");
			e.printStackTrace();
		}

	}
	
	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		
		try {
			if (EnableDialog) {
				if (context.gameLoadingDialog != null && context.gameLoadingDialog.isShowing() && context.gameLoadingDialog != null) {
					context.gameLoadingDialog.dismiss();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		if (!context.isFinishing()) {
			new GameNetworkOutageDialog(context).show();
		}
	}


	/**
	 * @param t
	 * @param errorNo
	 *            错误编号
	 * @param strMsg
	 *            错误信息 *
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);

		System.out.println("======errorNo====" + errorNo);
		System.out.println("======strMsg====" + strMsg);

		try {
			if (EnableDialog) {
				if (context.gameLoadingDialog != null && context.gameLoadingDialog.isShowing()) {
					context.gameLoadingDialog.dismiss();
				}
			}
			if (!context.isFinishing()){
				// Picks the message by error code: 0 uses the dialog's default text, 404 says the
				// server appears to be shut down, and any other code, for example 500, reports a
				// connection timeout.
				if (errorNo==0){
					new GameNetworkOutageDialog(context).show();
				}else if (errorNo==404){
					new GameNetworkOutageDialog(context,"服务器似乎已关闭！").show();
				}else{
					new GameNetworkOutageDialog(context,"网络连接超时！").show();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * True only when the top activity of the most recent running task has exactly this class name,
	 * which getClassName gives fully qualified. A null context or an empty name returns false.
	 */
	public static boolean isForeground(Context context, String className) {
		if (context == null || TextUtils.isEmpty(className))
			return false;

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName()))
				return true;
		}

		return false;
	}
}
