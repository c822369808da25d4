/*
 * Fills a bar in the pillar colour upward from the bottom edge, in proportion to a progress value
 * of 0–100. The colour is read from XML attributes when the view is created.
 */
package com.game.ui.pk.custioniew;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zendaro.main3guangxi.R;

/**
 * 
 * 实现垂直进度条
 * 
 *
 */
@Deprecated
public class VerticalProgressBar extends View {

	// 定义宽高
	private int width;
	private int height;
	private int progress;
	/**
	 * Read on every onDraw, so setPillarColor takes effect only at the next redraw, which it does
	 * not request.
	 */
	private int mPillarColor;

	// 画笔
	private Paint paint;

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VerticalProgressBar, 0, 0);
		// The fallback 80 is used as a raw colour int.
		mPillarColor = typedArray.getColor(R.styleable.VerticalProgressBar_pillarColor, 80);
		typedArray.recycle();
	}

	public void setPillarColor(int color) {
		mPillarColor = color;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();
		paint.setColor(mPillarColor);
		// The top edge is the height minus progress percent of the height. A height of 200 with
		// progress 30 gives a rectangle from y 140 to 200. Nothing here clamps progress to 0–100.
		canvas.drawRect(0, height - ((height / 100f) * progress), width, height, paint);
		super.onDraw(canvas);
	}

	private int getTextWidth(String text) {
		// 文本矩形
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		return rect.width();
	}

	/**
	 * 设置进度（百分比）
	 * 
	 * @param progress
	 *            = 进度值 0-100
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
