/*
 * Two-button confirm dialog: OK runs the caller's listener and then closes, while cancel just
 * closes. Unlike CommonDialog it keeps Dialog's default cancelable settings, so back can also
 * close it without the listener running.
 */
package com.zendaro.util.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class CommonDialog2Btn {
	protected TextView msgTextView;
	protected Button ok;
	protected Button cancle;
	protected Dialog dialog;

	public CommonDialog2Btn(Context context, String msg,
			final OnClickListener listener) {
		dialog = new Dialog(context, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.base_dialog_view);
		msgTextView = (TextView) dialog.findViewById(R.id.msg);
		ok = (Button) dialog.findViewById(R.id.ok);
		cancle = (Button) dialog.findViewById(R.id.cancle);
		msgTextView.setText(msg);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener gets the OK button as its argument and is called without a null
				// check.
				listener.onClick(arg0);
				dismiss();
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
