/*
 * Gives activities simple title-bar helpers: a left button that goes back or runs a given
 * listener, a right button with a background and listener, a slide-menu view, and the title text.
 * Each call looks its view up again with findViewById, so the layout must be set first and the ids
 * must be present.
 */
package com.zendaro.util.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class BaseActivity extends BaseCoreActivity {
	private ImageView leftBtn;
	protected ImageView rightBtn;

	/**
	 * Shows the slide-menu view and hides the left button; the empty listener still makes the view
	 * clickable, so it consumes taps.
	 */
	public void setSlideMenu() {
		View slideView = findViewById(R.id.slideMenuView);
		slideView.setVisibility(View.VISIBLE);
		slideView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		findViewById(R.id.btn_left).setVisibility(View.GONE);
	}

	public void setReturnBtn(OnClickListener lis) {
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(lis);
	}

	public void setReturnBtn() {
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
	}

	/**
	 * Uses setBackgroundResource, unlike BaseActionBarActivity, which sets the image source, so
	 * the resource is drawn as the view's background.
	 */
	public void setRightBtn(int resId, OnClickListener lis) {
		rightBtn = (ImageView) findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(resId);
		rightBtn.setOnClickListener(lis);
	}

	public void setRightBtnIcon(int resId) {
		rightBtn = (ImageView) findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(resId);
	}

	public void setActivityTitle(String title) {
		TextView tv = (TextView) super.findViewById(R.id.title);
		tv.setText(title);
	}
}
