/*
 * Shows a one-button error alert. The builder is wrapped in the MyCustomDialog3 theme and gets a
 * fixed title and the caller's message, and its positive button only dismisses the dialog.
 */
package com.game.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import com.zendaro.main3guangxi.R;

public class DialogUtil {

	public static void showErrorDialog(Context ct, String errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ct,
				R.style.MyCustomDialog3));
		builder.setTitle("错误提示");
		builder.setMessage(errorMessage);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
