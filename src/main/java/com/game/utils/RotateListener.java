package com.game.utils;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 旋转过程的回调接口
 * 
 */
public interface RotateListener {
	
	/**
	 * 旋转之后
	 * @param position the position passed to startRotate
	 * @param des the text of the sector under the pointer, or null
	 */
	public void rotateEnd(int position,String des);
	
	/**
	 * 旋转之前
	 * 
	 */
	public void rotateBefore(ImageView imageView);
	
	/**
	 * 旋转中
	 * 
	 * @param valueAnimator
	 *            旋转动画
	 */
	public void rotating(ValueAnimator valueAnimator);

}
