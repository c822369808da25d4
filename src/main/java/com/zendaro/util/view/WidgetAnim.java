/*
 * Helpers for flagging an empty EditText. checkIfEmpty treats only an exactly empty string as
 * empty, so whitespace passes. On empty input it replaces the hint, plays the right-left animation
 * loaded from resources, and returns true. The loaded animation is kept in a shared static field.
 */
package com.zendaro.util.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.zendaro.main3guangxi.R;

public class WidgetAnim {
	
	private static Animation animation;

	/**
	 * EditText 平移动画
	 * @param mContext
	 * @param editText
	 */
	public static void StartLRAnim(Context mContext, EditText editText) {
		animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_right_left);
		editText.setHint("不能为空!");
		editText.startAnimation(animation);
	}
	
	/**
	 *检查EditText是否为空 ， 配合动画一起使用
	 * @param mContext
	 * @param editText
	 * @return
	 */
	public static boolean checkIfEmpty(Context mContext, EditText editText) {
		if (editText.getText().toString().equals("")) {
			StartLRAnim(mContext, editText);
			return true;
		}
		return false;
	}
}
