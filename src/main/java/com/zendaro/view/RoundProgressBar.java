package com.zendaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey ring with a blue arc growing clockwise from the top for progress / max,
 * and the percentage in the middle. Sizes follow the view size. A max of 0 or less (nothing
 * recorded yet) shows 0%.
 */
public class RoundProgressBar extends View {
	private static final int RING_COLOR = 0xFFE0E0E0;
	private static final int PROGRESS_COLOR = 0xFF3A8EE6;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress = 0;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(RING_COLOR);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(PROGRESS_COLOR);
		textPaint.setColor(PROGRESS_COLOR);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public synchronized void setMax(int max) {
		this.max = max;
		invalidate();
	}

	/**
	 * Values above max show as full.
	 */
	public synchronized void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * 0 to 1.
	 */
	private synchronized float getFraction() {
		if (max <= 0 || progress <= 0) {
			return 0f;
		}
		return Math.min(1f, (float) progress / max);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(width, height);
		if (size <= 0) {
			return;
		}
		float strokeWidth = Math.max(2f, size / 10f);
		float radius = (size - strokeWidth) / 2f;
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;

		ringPaint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(cx, cy, radius, ringPaint);

		float fraction = getFraction();
		if (fraction > 0) {
			progressPaint.setStrokeWidth(strokeWidth);
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			canvas.drawArc(oval, -90, 360 * fraction, false, progressPaint);
		}

		textPaint.setTextSize(radius * 0.55f);
		String text = (int) (fraction * 100) + "%";
		// The baseline is moved down by half the text height to centre it vertically.
		float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, cx, textY, textPaint);
	}
}
