/*
 * Keeps one shared Context and its LayoutInflater in static fields and builds the app title bar
 * from a layout resource. setContext must run before getTitleView, because the inflater is created
 * only there and stays null until then.
 */
package com.zendaro.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class ViewHelper {

	static Context context = null;
	static LayoutInflater inflator = null;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		context = c;
		inflator = LayoutInflater.from(c);
	}

	public static LayoutInflater getInflator() {
		return inflator;
	}

	/**
	 * 获取应用标题栏视图
	 * 
	 * @param title
	 *            标题
	 * @param showleftbutton
	 *            是否显示左边按钮
	 * @param actionleftclick
	 *            左边按钮事件
	 * @param showrightbutton
	 *            是否显示右边按钮
	 * @param actionrightclick
	 *            右边按钮事件
	 * @return 标题栏视图
	 */
	public static View getTitleView(String title, Boolean showleftbutton,
			View.OnClickListener actionleftclick, Boolean showrightbutton,
			View.OnClickListener actionrightclick) {
		// Inflated with no parent, so the caller must add the returned view to a container itself.
		View view = inflator.inflate(R.layout.frametitle, null);

		ImageView afv_left = (ImageView) view.findViewById(R.id.imageView1);
		// The Boolean flags are unboxed here, so null throws. A shown button with a null listener
		// stays visible but has no click handler.
		if (showleftbutton) {
			if (actionleftclick != null)
				afv_left.setOnClickListener(actionleftclick);
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			afv_left.setVisibility(ImageView.INVISIBLE);
		}

		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		textView1.setText(title);

		ImageView afv_right = (ImageView) view.findViewById(R.id.imageView2);
		if (showrightbutton) {
			if (actionrightclick != null)
				afv_right.setOnClickListener(actionrightclick);
		} else {
			afv_right.setVisibility(ImageView.INVISIBLE);
		}

		return view;

	}
}
