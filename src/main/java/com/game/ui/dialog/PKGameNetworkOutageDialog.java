/*
 * Variant of the network-outage dialog that turns the main button into a reconnect action when it
 * is given a listener.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.view.View;

public class PKGameNetworkOutageDialog extends GameNetworkOutageDialog {

	protected TrainingListener mListener;

	public PKGameNetworkOutageDialog(Context context) {
		super(context);
	}
	
	public PKGameNetworkOutageDialog setTrainingListener(TrainingListener mListener) {
		this.mListener = mListener;
		return this;
	}

	@Override
	protected void initAfter() {
		// The parent call has to come first. It assigns tv_goto_training and sets the dismiss-only
		// handler, which the block below then replaces.
		super.initAfter();
		
		if (mListener != null) {
			tv_goto_training.setText("重连");
			tv_goto_training.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onClick();
					dismiss();
				}
			});
		}
	}

	/**
	 * 重连监听
	 */
	public interface TrainingListener {
		/**
		 * 重连回调
		 */
		public void onClick();
	}
}
