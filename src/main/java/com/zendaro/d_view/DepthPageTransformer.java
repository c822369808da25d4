/*
 * Animates ViewPager pages as they scroll. Pages more than one page-width off centre are hidden.
 * Pages within one width fade, shrink and rotate about their centre in proportion to their
 * distance from the centre position.
 */
package com.zendaro.d_view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer{

	private static final float MIN_SCALE = 0.25f;
	private static final float MAX_ROTE = 180;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		int pageHeight = view.getHeight();
		if (position < -1) { // [-Infinity,-1)
			// 当前页完全不可见时调用
			view.setAlpha(0);
		} else if (position <= 0) { // [-1,0]
			// 滚动控件显示第二页时调用，在当前页完全不可见时继续调用，第一页由正常显示到完全不可见
			view.setAlpha(1 - (-position));
			// Scale runs linearly from 1 at centre to 0.25 at one width off. For position -0.5:
			// alpha 0.5, scale 0.25 + 0.75 * 0.5 = 0.625, rotation -90 degrees.
			float scaleFactor = MIN_SCALE
					+ (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
			view.setPivotY(pageHeight * 0.5f);
			view.setPivotX(pageWidth * 0.5f);
			view.setRotation(MAX_ROTE * position);
		} else if (position <= 1) { // (0,1]
			// 显示第二页时调用，在滚动控件停留在第二页时继续调用，第二页由开始显示至完全显示
			view.setAlpha(1 - position);
			// Same curve mirrored: at position 1 the page is transparent, scaled to 0.25 and
			// rotated 180 degrees.
			float scaleFactor = MIN_SCALE
					+ (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
			view.setPivotY(pageHeight * 0.5f);
			view.setPivotX(pageWidth * 0.5f);
			view.setRotation(MAX_ROTE * position);
		} else { // (1,+Infinity]
			// 当前界面完全不可见时调用
			view.setAlpha(0);
		}

	}

}
