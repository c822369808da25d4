/*
 * Quit-confirmation dialog with its own layout. Confirm closes the dialog; with an Activity
 * context it also notifies the listener and then finishes that activity. Cancel and the close icon
 * only dismiss.
 */
package com.game.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zendaro.main3guangxi.R;

public class PKGameUserQuitDialog extends GameNetworkOutageDialog {

	private TrainingListener mListener;
	/**
	 * Field initializers run after the superclass constructor returns, so this copies whatever
	 * context the parent set.
	 */
	private Context mContext = this.context;

	public PKGameUserQuitDialog(Context context) {
		super(context);
	}

	public PKGameUserQuitDialog setQuitListener(TrainingListener mListener) {
		this.mListener = mListener;
		return this;
	}

	@Override
	protected void initAfter() {

		// super.initAfter is not called. The inherited tv_goto_training and tv_text fields
		// therefore stay unassigned, and views are found through the dialog instead.
		findViewById(R.id.tv_goto_training).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismiss();
				// With a context that is not an Activity, neither onQuit nor finish runs, though
				// the dialog is still dismissed.
				if (mContext instanceof Activity) {

					if (mListener != null) {
						mListener.onQuit();
					}

					((Activity) mContext).finish();
				}
			}
		});

		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected int initLayout() {
		return R.layout.game_pk_quit_dialog;
	}

	/**
	 * 退出监听
	 */
	public interface TrainingListener {
		/**
		 * 退出回调
		 */
		public void onQuit();
	}
}
