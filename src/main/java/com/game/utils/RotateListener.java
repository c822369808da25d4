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
	 * @param angle 最终旋转角度
	 * @param mStudentId 返回学生的id
	 */
	public void rotateEnd(int angle,String mStudentId);
	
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
