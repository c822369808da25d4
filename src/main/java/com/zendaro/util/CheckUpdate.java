/*
 * Checks the server for a newer app version and, if one is offered, lets the user download and
 * install it. StartUpdate posts the current version name and APK name. A successful reply either
 * fills update_soft and opens the update dialog, or goes to the up-to-date path. In that dialog,
 * OK downloads the APK into ConstAnts.APK_DIR while the shared progress dialog shows the
 * percentage, then opens the package installer on the file; cancel closes the whole program. Only
 * when fromwho is "from_aboutus" does the user see a loading spinner and the "already latest"
 * toast.
 */
package com.zendaro.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseCoreActivity;
import com.nordevan.sdk.util.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

//检查更新
public class CheckUpdate {

	private Context context;
	private String fromwho;
	private ProgressDialog progressdialog;
	/**
	 * Filled in onSuccess and read by the dialogs. Only "content" and "url" carry server values;
	 * "version" and the other keys are set to "".
	 */
	private Map<String, String> update_soft = new HashMap<String, String>();
	/**
	 * url and fileName are set when OK is pressed, and onComplete reads fileName to find the
	 * downloaded file.
	 */
	private String url = null;
	private String fileName = null;
	SharePrefSaver tokenSaver;

	public CheckUpdate(Context context, String fromwho) {
		this.context = context;
		this.fromwho = fromwho;
		// Created once here and reused for every download, so the message and cancel settings
		// persist between uses.
		progressdialog = new ProgressDialog(context);
	}

	public void StartUpdate() {
		// A null fromwho throws NullPointerException here, because equals is called on it.
		if (fromwho.equals("from_aboutus")) {
			Progrssdialog_Netweeking.showCustomProgrssDialog("",
					context);
		}
		NewBaseAjaxParams params=new NewBaseAjaxParams();
		params.put("VersionNum",MyApplication.versionName);
		params.put("ApkName",ConstAnts.APK_NAME);
		FinalHttps fh=new FinalHttps();
		fh.post(HttpInterface.HIF_checkUpdate.address,params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The response body is cast straight to String before it is parsed as JSON.
				String mresult=(String)t;
				HttpInterface.HIF_checkUpdate.result result=
						JsonUtil.fromJson(mresult,HttpInterface.HIF_checkUpdate.result.class);
				if(result!=null)
				{
					// A value of 1 opens the update dialog; any other value goes to
					// show_is_latest_dialog. If the result is null, only the spinner is hidden.
					if (result.IsLatest == 1) {
						update_soft.put("content", result.getUpdateContent());
						update_soft.put("versionnum", "");
						update_soft.put("important","");
						update_soft.put("url", result.getUrl());
						update_soft.put("version","");
						show_update_PopupWindow();
						Progrssdialog_Netweeking.hideCustomProgressDialog();
					}
					else {
						show_is_latest_dialog();
					}
				}
				else {
					Progrssdialog_Netweeking.hideCustomProgressDialog();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Progrssdialog_Netweeking.hideCustomProgressDialog();
			}

		});
	}

	/**
	 * Consumes the first BACK press (repeat count 0), so the back key cannot dismiss the update
	 * dialogs. Other keys and repeated BACK events return false.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {

				return true;
			} else {
				return false; // 默认返回 false
			}
		}
	};

	/**
	 * Uses the same layout as the main update dialog. OK opens that dialog on top of this one
	 * without dismissing it, and cancel exits the app.
	 */
	private void show_update_improt_PopupWindow() {
		final Dialog dialog = new Dialog(context, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.update_soft);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(keylistener);
		TextView update_text = (TextView) dialog.findViewById(R.id.update_text);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button chancle = (Button) dialog.findViewById(R.id.cancle);
		update_text.setText(update_soft.get("content"));
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show_update_PopupWindow();
			}
		});
		chancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ActivityStackControlUtil.finishProgram();
			}
		});
		dialog.show();
	}

	private void show_update_PopupWindow() {
		final Dialog dialog = new Dialog(context, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.update_soft);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(keylistener);
		TextView update_text = (TextView) dialog.findViewById(R.id.update_text);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button chancle = (Button) dialog.findViewById(R.id.cancle);
		update_text.setText(update_soft.get("content"));

		CheckBox is_tip = (CheckBox) dialog.findViewById(R.id.update_tip);
		final SharePrefSaver sharePrefSaver = new SharePrefSaver(context,
				"notTip");
		// The checkbox is hidden, so its listener saves to the "notTip" preferences only if some
		// code makes it visible. It would then save an empty version string.
		is_tip.setVisibility(View.GONE);
		is_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				sharePrefSaver.save("notTip", isChecked);
				sharePrefSaver.save("version", update_soft.get("version"));
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog cannot be cancelled by the user; it closes only through
				// onError or onComplete.
				progressdialog.setMessage("正在下载新版本...");
				progressdialog.setCancelable(false);
				progressdialog.setCanceledOnTouchOutside(false);
				progressdialog.show();
				dialog.dismiss();
				url = update_soft.get("url");
				// For example, "a/b/app.apk" gives "app.apk".
				fileName = getFileName(url);
				// Creates the target directory, and any missing parent directories, before the
				// download writes into it.
				File f = new File(ConstAnts.APK_DIR);
				if (!f.exists()) {
					f.mkdirs();
				}
				new FileDownloader(context, url, ConstAnts.APK_DIR,fileName, 1,
						new FileDownloader.DownloadCallback() {
							@Override
							public void onStart() {
							}
							@Override
							public void onProgress(int progress){
								progressdialog.setMessage("正在下载新版本..." + progress+ "%");
							}
							@Override
							public void onError(Message msg) {
								Toast.makeText(context, "下载失败！",Toast.LENGTH_SHORT).show();
								progressdialog.dismiss();
							}
							@Override
							public void onComplete(String path) {
								// Rebuilds the file path from APK_DIR and fileName rather than
								// using the path argument. FLAG_ACTIVITY_NEW_TASK lets the intent
								// start even when context is not an Activity.
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(Uri.fromFile(new File(ConstAnts.APK_DIR,fileName)),"application/vnd.android.package-archive");
								context.startActivity(intent);
								progressdialog.dismiss();
							}
							public void onError(String msg) {

							}
						}).download();
			}
		});
		chancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling here closes both dialogs and then finishes the whole program.
				progressdialog.dismiss();
				dialog.dismiss();
				ActivityStackControlUtil.finishProgram();
			}
		});
		dialog.show();
	}

	private void show_is_latest_dialog() {
		// On the "from_aboutus" path, context must be a BaseCoreActivity, or the cast to show the
		// toast fails. For other callers nothing is shown, since no spinner was opened for them.
		if (fromwho.equals("from_aboutus")) {
			((BaseCoreActivity)context).showToast("已经是最新版本");
			Progrssdialog_Netweeking.hideCustomProgressDialog();
		}
	}

	/**
	 * Returns the text after the last '/'. If there is no '/', lastIndexOf gives -1, so the whole
	 * url is returned. A null url throws NullPointerException.
	 */
	private String getFileName(String url) {
		String fileName = "";
		if ("".equals(fileName))
			fileName = url.substring(url.lastIndexOf("/") + 1);
		return fileName;
	}
}
