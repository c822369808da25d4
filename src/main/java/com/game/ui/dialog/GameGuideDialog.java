/*
 * Guide dialog that passes its clicks to one listener supplied by the caller, and consumes the
 * back key so the key cannot close it.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.zendaro.main3guangxi.R;
import com.game.base.BaseDialog;

/**
 * 游戏引导
 */
public class GameGuideDialog extends BaseDialog{

	protected View.OnClickListener mListener;
	
	public GameGuideDialog(Context context) {
		super(context);
	}

	/**
	 * Returns this so calls can be chained. The listener is read only in initAfter, so it has to
	 * be set before that runs.
	 */
	public GameGuideDialog setChildClickListener(View.OnClickListener mListener) {
		this.mListener = mListener;
		return this;
	}

	@Override
	protected void initAfter() {
		if (mListener != null) {
			// Both views share one listener, which has to tell them apart by v.getId().
			findViewById(R.id.tv_goto_training).setOnClickListener(mListener);
			findViewById(R.id.iv_dismiss).setOnClickListener(mListener);
		}
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes every back-key event, both down and up; other keys fall
				// through.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}
	
	@Override
	protected int initLayout() {
		return R.layout.game_guide_dialog;
	}
	
	public interface ChildOnClickListener {
		public void onClick(View v);
	}
}
