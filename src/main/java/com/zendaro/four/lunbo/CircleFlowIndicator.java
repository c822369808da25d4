package com.zendaro.four.lunbo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.zendaro.main3guangxi.R;

/**
 * 轮播图的圆点指示器: one dot per picture of the ViewFlow it is given (setFlowIndicator), the dot
 * of the picture in view drawn over them and following the swipe.
 * <p>
 * Defaults: radius 10 px, dots 4 * radius apart (centre to centre), active dot filled white,
 * other dots white rings at low alpha; callers size the view from these numbers.
 * <p>
 * XML attributes (R.styleable.CircleFlowIndicator): activeColor, inactiveColor (color),
 * activeRadius, circleSeparation (dimension), activeType, inactiveType (0 = stroke, 1 = fill),
 * fadeOut (milliseconds after which the dots fade away until the next switch; 0 = never).
 */
public class CircleFlowIndicator extends View {

	public static final int STYLE_STROKE = 0;
	public static final int STYLE_FILL = 1;

	private float radius = 10;
	private float circleSeparation = 4 * radius;
	private int fadeOutTime = 0;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int currentPosition;
	private float scrollOffset;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CircleFlowIndicator(Context context) {
		super(context);
		initColors(0xFFFFFFFF, 0x44FFFFFF, STYLE_FILL, STYLE_STROKE);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF);
		radius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, 10);
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 4 * radius);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
		initColors(activeColor, inactiveColor, activeType, inactiveType);
	}

	private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		activePaint.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		activePaint.setColor(activeColor);
		inactivePaint.setStyle(inactiveType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		inactivePaint.setColor(inactiveColor);
	}

	/** Called by ViewFlow.setFlowIndicator. */
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	/** The picture at position (0 .. count-1) came into view. */
	public void onSwitched(int position) {
		currentPosition = position;
		scrollOffset = 0;
		showAndScheduleFade();
		invalidate();
	}

	/** The carousel moved: offset is the share of the way to the next (or previous, if < 0) item. */
	public void onScrolled(float offset) {
		scrollOffset = offset;
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	private void showAndScheduleFade() {
		if (fadeOutTime <= 0) {
			return;
		}
		clearAnimation();
		setVisibility(View.VISIBLE);
		handler.removeCallbacks(fadeOut);
		handler.postDelayed(fadeOut, fadeOutTime);
	}

	private final Runnable fadeOut = new Runnable() {
		@Override
		public void run() {
			AlphaAnimation animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			startAnimation(animation);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(fadeOut);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = count();
		if (count <= 0) {
			return;
		}
		float left = getPaddingLeft() + radius;
		float top = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * circleSeparation, top, radius, inactivePaint);
		}
		// The active dot follows the swipe; past the last dot it wraps to the first.
		float position = currentPosition + scrollOffset;
		if (position < 0) {
			position += count;
		}
		position = position % count;
		if (position > count - 1) {
			// Between the last and the first picture: jump at half way.
			position = position - (count - 1) < 0.5f ? count - 1 : 0;
		}
		canvas.drawCircle(left + position * circleSeparation, top, radius, activePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			return size;
		}
		int count = count();
		int result = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * (circleSeparation - 2 * radius) + 1);
		return mode == MeasureSpec.AT_MOST ? Math.min(result, size) : result;
	}

	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			return size;
		}
		int result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		return mode == MeasureSpec.AT_MOST ? Math.min(result, size) : result;
	}
}
