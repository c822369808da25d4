/*
 * Draws an on/off switch as a rounded track with a round knob, and animates the knob whenever the
 * view is clicked. mFraction runs from 0 (off) to 1 (on), and onDraw uses it both to place the
 * knob and to blend the track colour. toggle flips isON at once, animates mFraction from wherever
 * it is now and reports the new state right away. init sets the state directly, with no animation
 * and no report.
 */
package com.game.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * An on/off switch: a rounded track with a round knob that slides to the right when on. A tap
 * toggles it and reports the new state to the OnSelectChangeListener; init() sets the state
 * without reporting it.
 */
public class CoolSwich extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");
    private static final int COLOR_KNOB = Color.WHITE;
    private static final int COLOR_KNOB_EDGE = Color.parseColor("#D0D0D0");
    private static final long ANIM_TIME = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    /**
     * This holds the target state. While an animation runs, mFraction can still be between 0 and
     * 1.
     */
    private boolean isON = false;
    /** Knob position: 0 = off (left) … 1 = on (right). */
    private float mFraction = 0f;
    private ValueAnimator mAnimator;
    private OnSelectChangeListener mListener;

    public CoolSwich(Context context) {
        this(context, null);
    }

    public CoolSwich(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolSwich(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** Sets the state without animation and without calling the listener. */
    public void init(boolean isON) {
        // Cancelling stops any further updates, so a running slide cannot overwrite the fraction
        // set below.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        this.isON = isON;
        mFraction = isON ? 1f : 0f;
        invalidate();
    }

    public boolean isON() {
        return isON;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.mListener = listener;
    }

    /** Flips the state, slides the knob over and reports the new state. */
    private void toggle() {
        isON = !isON;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The slide starts from the current mFraction, so a tap during a slide reverses it from
        // where the knob is instead of jumping to an end.
        mAnimator = ValueAnimator.ofFloat(mFraction, isON ? 1f : 0f);
        mAnimator.setDuration(ANIM_TIME);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // The listener hears the new state as soon as the tap happens, not when the slide ends.
        if (mListener != null) {
            mListener.change(isON);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // This asks for 50 x 28 dp plus padding, for example 100 x 56 px at density 2.
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The track keeps a 50:28 shape inside the view, centred.
        float trackHeight = Math.min(height, width * 28f / 50f);
        // With an inner area of 100 x 28, trackHeight is min(28, 56) = 28 and trackWidth is
        // min(100, 50) = 50. The track is then moved 25 to the right to centre it.
        float trackWidth = Math.min(width, trackHeight * 50f / 28f);
        left += (width - trackWidth) / 2f;
        top += (height - trackHeight) / 2f;
        float radius = trackHeight / 2f;

        // The fill style is set again here on every draw, because the knob outline below leaves
        // the paint set to STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mFraction));
        mRect.set(left, top, left + trackWidth, top + trackHeight);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The knob sits inside the track with an inset of at least 1 px. A 28 px track gives an
        // inset of 2 and a knob radius of 12.
        float inset = Math.max(1f, trackHeight / 14f);
        float knobRadius = radius - inset;
        // The knob centre moves from left + radius (off) to left + trackWidth - radius (on).
        float cx = left + radius + (trackWidth - 2 * radius) * mFraction;
        float cy = top + radius;
        mPaint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, cy, knobRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(COLOR_KNOB_EDGE);
        canvas.drawCircle(cx, cy, knobRadius, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Each channel is interpolated in a straight line and then truncated. At fraction 0.5, red
     * goes from 0xE5 (229) toward 0x4C (76): 229 - 76.5 = 152.5, which becomes 152.
     */
    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    /** Told the new state after each tap. */
    public interface OnSelectChangeListener {
        void change(boolean isON);
    }
}
