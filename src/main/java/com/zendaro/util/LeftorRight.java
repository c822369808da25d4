/*
 * A full-screen popup shown over a view: the constructor inflates popup_menu and makes its tv_know
 * text the dismiss control, and showCenterBottom starts the pingyi animation on the image before
 * placing the popup at the screen centre.
 */
package com.zendaro.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zendaro.main3guangxi.R;

public class LeftorRight extends PopupWindow implements View.OnClickListener {

	private ImageView iv_lr;
	private Context context;

	@SuppressWarnings("deprecation")
	public LeftorRight(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.popup_menu, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A PopupWindow needs a non-null background for outside touches and the back key to
		// dismiss it; colour 0 keeps that background transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		iv_lr = (ImageView) view.findViewById(R.id.iv_lr);
		view.findViewById(R.id.tv_know).setOnClickListener(this);
	}

	public void showCenterBottom() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.pingyi);
		iv_lr.startAnimation(anim);
		showAtLocation(iv_lr, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_know) {
			dismiss();
		}
	}

}
