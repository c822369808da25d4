/*
 * Base for app dialogs. A subclass gives a layout id and a setup hook; the one-argument
 * constructor inflates that layout, and onCreate installs it, lets the back key cancel, stops
 * outside touches from cancelling, applies the shared window animation and then calls the hook.
 */
package com.game.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zendaro.main3guangxi.R;

/**
 * 基础的dialog控件，需要改变dialog显示的样式的只需继承它即可 已经做好了基本样式处理。
 * */
public abstract class BaseDialog extends Dialog {
	public View view;
	public Context context;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	protected BaseDialog(Context context, boolean canCancel,
			DialogInterface.OnCancelListener listener) {
		super(context, canCancel, listener);
	}

	/**
	 * Only this constructor assigns context and inflates view; initLayout() runs here, inside the
	 * superclass constructor, before any subclass field initializers have run.
	 */
	public BaseDialog(Context context) {
		this(context, R.style.BaseDialogStyle);
		this.context = context;
		view = LayoutInflater.from(getContext()).inflate(initLayout(), null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(view);

		isClickBackDismissDialog(true);
		isClickOutsideDismissDialog(false);

		setAnim(R.style.game_dialog_anim_style);
		// Runs last, so a subclass can override the cancel flags or animation set above.
		initAfter();
	}

	protected abstract int initLayout();

	protected abstract void initAfter();

	/***
	 * 是否可以点击返回键使对话框消失
	 * */
	protected void isClickBackDismissDialog(boolean flag) {
		setCancelable(flag);
	}

	/**
	 * 是否可以点击外部使对话框消失
	 * */
	protected void isClickOutsideDismissDialog(boolean flag) {
		setCanceledOnTouchOutside(flag);
	}

	/**
	 * 对话框的动画
	 * */
	protected void setAnim(int resId) {
		getWindow().setWindowAnimations(resId);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
