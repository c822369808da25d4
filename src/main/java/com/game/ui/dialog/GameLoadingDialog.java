/*
 * Centered loading dialog that can be built only through createProgrssDialog, because the
 * constructor is private. The factory applies the theme and layout. Each window focus change then
 * starts the frame animation on the iv_loading image.
 */
package com.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.zendaro.main3guangxi.R;

public class GameLoadingDialog extends Dialog {

	/**
	 * Refers to this dialog instance.
	 */
	private final GameLoadingDialog m_progrssDialog = this;

	private GameLoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static GameLoadingDialog createProgrssDialog(Context context) {

		GameLoadingDialog m_progrssDialog = new GameLoadingDialog(context,
				R.style.SF_pressDialogCustom);
		m_progrssDialog.setContentView(R.layout.game_loading_view_dialog);
		m_progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		// Only touches outside the dialog are blocked. setCancelable is not called, so the back
		// key keeps the Dialog default.
		m_progrssDialog.setCanceledOnTouchOutside(false);

		return m_progrssDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// This reads the instance field, which refers to this dialog.
		if (m_progrssDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) m_progrssDialog
				.findViewById(R.id.iv_loading);
		// The cast assumes the image background is an AnimationDrawable. hasFocus is not read, so
		// this runs on focus loss as well as on focus gain.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}
}
