/*
 * Settings screen with a switch for the useMoNET preference, cache clearing, a version check, a
 * password-change link, an operation link and logout. The switch state lives in the field
 * useMoNET. Each tap saves it to the isMoNET preference file and writes its opposite into
 * MyApplication.isPlayMONET, and onResume redraws the switch from the field. Cache clearing
 * deletes several cache directories and drives a progress dialog through the handler's messages 0
 * and 1.
 */
package com.zendaro.personalCenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.four.APP_operation;
import com.zendaro.main3guangxi.LoginActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.util.CheckUpdate;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.FileTools;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;
import com.zendaro.util.view.BaseActionBarActivity;

import java.io.File;

import net.tsz.afinal.annotation.view.ViewInject;

public class MoreActivity extends BaseActionBarActivity {
	private SharePrefSaver mSharePrefSaver;
	private boolean useMoNET;
	private ImageButton mConnectBtn;
	private static String KEY = "useMoNET";
	private static final String TAG = "MoreActivity";
	@ViewInject(id = R.id.version_name)
	TextView version_name;
	
	@ViewInject(id=R.id.clearcacheView,click="clearcache")
	LinearLayout clearcacheView;
	ProgressDialog pDialog;
	/**
	 * Message 0 creates and shows a dialog that cannot be cancelled. Message 1 shows a toast and
	 * dismisses the dialog if one was created.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				pDialog = new ProgressDialog(MoreActivity.this);
				pDialog.setCancelable(false);
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.setMessage("正在清除");
				pDialog.show();
			}else if(msg.what == 1){
				showToast("清除成功");
				if(pDialog != null){
					pDialog.dismiss();
				}
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAnimType(0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_more);
		setReturnBtn();
		setActivityTitle("设 置");

		mConnectBtn = (ImageButton) findViewById(R.id.iv_connect);
		mSharePrefSaver = new SharePrefSaver(MoreActivity.this, "isMoNET");
		// Only the switch state is loaded here. MyApplication.isPlayMONET changes only when the
		// switch is tapped.
		useMoNET = mSharePrefSaver.readBool(KEY);
		version_name.setText("版本号：" + MyApplication.versionName);
		
		mConnectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the saved value and sets the global flag to its opposite. A saved true
				// means the switch shows on and isPlayMONET is false.
				if (useMoNET) {
					useMoNET = false;
					MyApplication.isPlayMONET = true;
					mConnectBtn.setBackgroundResource(R.drawable.switch_pref_off);
				} else {
					useMoNET = true;
					MyApplication.isPlayMONET = false;
					mConnectBtn.setBackgroundResource(R.drawable.switch_pref_on);
				}
				mSharePrefSaver.save(KEY, useMoNET);
				Log.i(TAG, "点击按钮 isPlayMONET----->" + MyApplication.isPlayMONET);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (useMoNET) {
			mConnectBtn.setBackgroundResource(R.drawable.switch_pref_on);
		} else {
			mConnectBtn.setBackgroundResource(R.drawable.switch_pref_off);
		}
		Log.i(TAG, "resume isPlayMONET----->" + MyApplication.isPlayMONET);
	}

	public void gotoChangePW(View v) {
		showActivity(ChangePasswordActivity.class);
	}

	public void checkVersion(View v) {
		new CheckUpdate(MoreActivity.this, "from_aboutus").StartUpdate();
	}

	/**
	 * The annotation on clearcacheView names this method as its click handler. The deletions run
	 * on the thread that owns the handler, so both messages are handled only after this method
	 * returns: the dialog appears once deleting is done, and message 1 dismisses it about a second
	 * later.
	 */
	public void clearcache(View v){
		handler.sendEmptyMessage(0);
		FileTools.recursionDeleteFile(new File(ConstAnts.HEADIMG_DIR));
		FileTools.recursionDeleteFile(new File(ConstAnts.IMG_CATCH_DIR));
		FileTools.recursionDeleteFile(new File(ConstAnts.SINGLE_PPT_COURSE_CATCH_DIR));
		FileTools.recursionDeleteFile(new File(ConstAnts.PDF_CACHE_DIR));
		FileTools.recursionDeleteFile(new File(ConstAnts.FILE_CACHE_DIR));
		FileTools.recursionDeleteFile(new File(ConstAnts.IMG_DIR));
		FileTools.recursionDeleteFile(new File(ConstAnts.APK_DIR));
		handler.sendEmptyMessageDelayed(1, 1000);
	}
	public void operation(View view) {
		Intent intent = new Intent();
		intent.setClass(this, APP_operation.class);
		startActivity(intent);
	}
	/**
	 * Deletes the stored user info and turns auto-login off before opening LoginActivity. The
	 * clear-task flags empty the back stack, so pressing back cannot return to the signed-in
	 * screens.
	 */
	public void loginOut(View view){
		new DS_MyInfo().deleteInfo();
		new SharePrefSaver(this,"autoLogin").save("ifAutoLogin",false);
		Intent i=new Intent(this,LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		this.finish();
	}
	

}
