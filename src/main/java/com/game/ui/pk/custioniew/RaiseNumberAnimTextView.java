package com.game.ui.pk.custioniew;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * A TextView that counts up (or down) to a number. Each animated value is shown as text and
 * passed on to the UpdateListener (as an Integer); a new call replaces a running count.
 */
public class RaiseNumberAnimTextView extends TextView {

    private long mDuration = 1000;
    private ValueAnimator mAnimator;
    private UpdateListener mUpdateListener;

    public RaiseNumberAnimTextView(Context context) {
        super(context);
    }

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Counts from 0 to number. */
    public void setNumberWithAnim(int number) {
        setNumberWithAnim(0, number);
    }

    /** Counts from "from" to "to". */
    public void setNumberWithAnim(int from, final int to) {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
                if (mUpdateListener != null) {
                    mUpdateListener.onAnimationUpdate(animation);
                }
            }
        });
        setText(String.valueOf(from));
        mAnimator.start();
    }

    /** Length of a count in ms (default 1000). */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.mUpdateListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    /** Told every animated value of a count. */
    public interface UpdateListener {
        void onAnimationUpdate(ValueAnimator animation);
    }
}
