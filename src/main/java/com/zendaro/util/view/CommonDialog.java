/*
 * One-button message dialog that shows a text with an OK button, which runs the caller's listener
 * and then closes the dialog. Back presses and outside touches are disabled, so in the UI only OK
 * closes it.
 */
package com.zendaro.util.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class CommonDialog {
	protected TextView msgTextView;
	protected Button ok;
	protected Dialog dialog;

	public CommonDialog(Context context, String msg, final OnClickListener listener) {
		dialog = new Dialog(context, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.base_dialog_sign_btn_view);
		msgTextView = (TextView) dialog.findViewById(R.id.msg);
		ok = (Button) dialog.findViewById(R.id.ok);
		msgTextView.setText(msg);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener runs before dismiss and gets the OK button as its view; it is
				// called without a null check.
				listener.onClick(arg0);
				dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
