package com.zendaro.colleagueCircle;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class CircleAnimation {
	/**
	 * <pre>
	 * 功能描述：下拉加载图片动画效果
	 * 			非刷新动画，只用于在下拉时提供图片跟随手指的效果
	 * &#064;param view:代表动画实施产生影响的view组件
	 * &#064;param fromDegrees:旋转的起始角度
	 * &#064;param toDegrees:旋转的结束角度
	 * </pre>
	 */
	public static void startCWAnimation(View view, float fromDegrees,
			float toDegrees) {
		// 顺时针旋转
		RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// No duration is set, so the icon jumps straight to the end angle; fill-after keeps it
		// there so the next drag step starts from that angle.
		ra.setFillAfter(true);
		view.startAnimation(ra);
	}

	/**
	 * <pre>
	 * 功能描述：图片加载动画效果
	 * &#064;param view:实施动画效果的对象
	 * </pre>
	 */
	public static void startRotateAnimation(View view) {
		RotateAnimation ra = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(1000);
		// Spins until stopRotateAnimation cancels it; the linear interpolator keeps the speed even
		// across each repeat.
		ra.setRepeatCount(Animation.INFINITE);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		ra.setInterpolator(linearInterpolator);
		view.startAnimation(ra);
	}

	/**
	 * <pre>
	 * 功能描述：停止动画效果
	 * &#064;param view
	 * </pre>
	 */

	public static void stopRotateAnimation(View view) {
		// Expects an animation to still be attached, since getAnimation returns null when none is.
		view.getAnimation().cancel();
	}
}
