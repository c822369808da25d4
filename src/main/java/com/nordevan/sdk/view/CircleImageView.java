package com.nordevan.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zendaro.main3guangxi.R;

/**
 * Round ImageView with a ring around it: CircleImageView2's look (white 1.5 px ring, white behind
 * transparent pixels), with the ring's colour and width settable from XML (app:border_color,
 * app:border_width). The circle follows the view size and is centred in it.
 */
public class CircleImageView extends CircleImageView2 {
	private static final float DEFAULT_BORDER_WIDTH = 1.5f;

	private int mBorderColor = Color.WHITE;
	private float mBorderWidth = DEFAULT_BORDER_WIDTH;
	private final Path mClipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		applyBorder();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView,
					defStyle, 0);
			mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, mBorderColor);
			mBorderWidth = a.getDimension(R.styleable.CircleImageView_border_width, mBorderWidth);
			a.recycle();
		}
		applyBorder();
	}

	private void applyBorder() {
		paint.setColor(mBorderColor);
	}

	/**
	 * Draws the ring as a disc, then the image clipped to the circle inside it. The drawable is
	 * drawn here with the ImageView's own matrix, so scaleType still applies.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		final float cx = width / 2f;
		final float cy = height / 2f;
		final float outer = Math.min(cx, cy);
		final float inner = Math.max(0, outer - mBorderWidth);

		final DrawFilter oldFilter = canvas.getDrawFilter();
		canvas.setDrawFilter(mPaintFlagsDrawFilter);
		if (mBorderWidth > 0) {
			canvas.drawCircle(cx, cy, outer, paint);
		}
		int saveCount = canvas.save();
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, inner, Path.Direction.CCW);
		canvas.clipPath(mClipPath);
		canvas.drawColor(Color.WHITE);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			canvas.translate(getPaddingLeft(), getPaddingTop());
			Matrix matrix = getImageMatrix();
			if (matrix != null && !matrix.isIdentity()) {
				canvas.concat(matrix);
			}
			drawable.draw(canvas);
		}
		canvas.restoreToCount(saveCount);
		canvas.setDrawFilter(oldFilter);
	}
}
