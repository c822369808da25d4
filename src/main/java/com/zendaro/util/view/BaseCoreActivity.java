/*
 * Root activity for the app's screens. On create it registers the activity with
 * ActivityStackControlUtil, gives it a number, prepares two loading dialogs and optionally plays a
 * slide-in animation. On finish it unregisters the activity, closes those dialogs and plays the
 * matching slide-out. One Toast per activity is reused, so quick messages replace each other
 * instead of queuing.
 */
package com.zendaro.util.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zendaro.four.SFProgrssDialog;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.ActivityStackControlUtil;
import com.game.ui.dialog.GameLoadingDialog;

import net.tsz.afinal.FinalActivity;

public class BaseCoreActivity extends FinalActivity {
	public static final int RIGHT_ENTER_LEFT_EXT = 0;
	/**
	 * -1 means no animation; a subclass must call setAnimType before super.onCreate for the enter
	 * animation to apply, because onCreate reads the value.
	 */
	private int AnimType = -1;
	/**
	 * A counter shared by every instance: each onCreate takes the current value as ID and then
	 * increments it, so the first activity gets 0 and the next gets 1.
	 */
	public static int SID;
	public int ID;
	public SFProgrssDialog progressDialog;
	public GameLoadingDialog gameLoadingDialog;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);// 压入栈中
		ID = SID++;
		gameLoadingDialog = GameLoadingDialog.createProgrssDialog(this);
		progressDialog = SFProgrssDialog.createProgrssDialog(this);
		if (AnimType == RIGHT_ENTER_LEFT_EXT) {
			overridePendingTransition(R.anim.anim_right_enter,
					R.anim.anim_left_exit);
		}
	}

	public void setAnimType(int type) {
		AnimType = type; // 设置是否要加载动画
	}

	/**
	 * Reusing the one Toast swaps the text of a message already showing rather than queuing
	 * another.
	 */
	public void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public void showNetFail() {
		showToast("网络连接错误！");
	}

	/**
	 * Unregisters a receiver that finish or onDestroy may release, whichever runs first, and
	 * returns null for the caller's field so the other one finds nothing left to release.
	 */
	protected BroadcastReceiver releaseReceiver(BroadcastReceiver receiver) {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		return null;
	}

	protected void showActivity(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
	}

	/**
	 * 将activity从栈中移除，关闭正在显示的对话框，并按动画类型设置退出动画
	 */
	@Override
	public void finish() {
		// Dismissal is wrapped so that an exception there is only logged and super.finish still
		// runs.
		ActivityStackControlUtil.remove(this);
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (gameLoadingDialog != null && gameLoadingDialog.isShowing()) {
				gameLoadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
		// The override comes right after super.finish, which is when Android applies a pending
		// transition to the closing activity.
		if (AnimType == RIGHT_ENTER_LEFT_EXT) {
			overridePendingTransition(R.anim.anim_left_enter,
					R.anim.anim_right_exit);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(RESULT_OK);
	}
}
