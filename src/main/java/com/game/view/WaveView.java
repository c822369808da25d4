/*
 * Draws expanding, fading circles at the view's centre. A self-reposting Runnable adds a Circle
 * every mSpeed ms while mIsRunning is true. onDraw works out each circle's size and alpha from its
 * age, drops finished circles and keeps redrawing every 16 ms while any remain. stop ends only the
 * Runnable, so the circles already on screen still finish.
 */
package com.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple animation: while started, a new circle appears at the centre every "speed" ms, grows from
 * the initial radius to the maximum radius over "duration" ms and fades out as it grows. stop()
 * ends the new circles and lets the ones on screen finish. Without setMaxRadius the circles grow
 * to 85% of half the smaller side.
 */
public class WaveView extends View {

    private static final float DEFAULT_MAX_RADIUS_RATE = 0.85f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Circle> mCircleList = new ArrayList<Circle>();

    private float mInitialRadius;
    private float mMaxRadius;
    /**
     * When this is true, mMaxRadius comes from setMaxRadius. Otherwise onSizeChanged works it out
     * from the view size.
     */
    private boolean mMaxRadiusSet;
    /** Life of one circle, ms. */
    private long mDuration = 2000;
    /** Time between two new circles, ms. */
    private int mSpeed = 500;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mIsRunning;

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                mCircleList.add(new Circle());
                invalidate();
                // The delay is at least 16 ms, so a speed of 0 or less cannot repost with no
                // delay.
                postDelayed(this, Math.max(mSpeed, 16));
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }

    public void setInitialRadius(float radius) {
        this.mInitialRadius = radius;
    }

    public void setMaxRadius(float maxRadius) {
        this.mMaxRadius = maxRadius;
        this.mMaxRadiusSet = true;
        // A layout pass is needed because onMeasure sizes the view from mMaxRadius once it has
        // been set.
        requestLayout();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    /** Starts the ripples; does nothing if they already run. */
    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // Any pending post is removed first so that only one chain of new circles ever runs.
            removeCallbacks(mCreateCircle);
            mCreateCircle.run();
        }
    }

    /** No new circles; the ones on screen grow and fade out to the end. */
    public void stop() {
        mIsRunning = false;
        removeCallbacks(mCreateCircle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested size is twice the set maximum radius, or 200 dp if none is set.
        int size = mMaxRadiusSet ? (int) (mMaxRadius * 2)
                : (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!mMaxRadiusSet) {
            // For example, a 200 x 300 view gives 100 * 0.85 = 85.
            mMaxRadius = Math.min(w, h) * DEFAULT_MAX_RADIUS_RATE / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int baseAlpha = mPaint.getAlpha();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        Iterator<Circle> iterator = mCircleList.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            float fraction = circle.getFraction();
            if (fraction >= 1f) {
                iterator.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(fraction);
            // With an initial radius of 0, a maximum of 100, a linear interpolator and a quarter
            // of the life gone, the radius is 25 and the alpha is 255 * 0.75 = 191.
            float radius = mInitialRadius + (mMaxRadius - mInitialRadius) * value;
            mPaint.setAlpha((int) (baseAlpha * (1f - value)));
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
        if (!mCircleList.isEmpty()) {
            // Redrawing stops by itself once every circle has finished.
            postInvalidateDelayed(16);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        // Circles left here would otherwise be drawn with their old creation times after the view
        // is attached again.
        mCircleList.clear();
        super.onDetachedFromWindow();
    }

    private class Circle {
        private final long mCreateTime = System.currentTimeMillis();

        float getFraction() {
            // A duration of 0 or less counts the circle as finished at once, which also avoids
            // dividing by zero below.
            if (mDuration <= 0) {
                return 1f;
            }
            return (System.currentTimeMillis() - mCreateTime) * 1f / mDuration;
        }
    }
}
