/*
 * Flips between two stacked children by rotating both around the X or Y axis, swapping which one
 * is visible as the turn passes its midpoint. Child 0 is the back and child 1 the fore; the
 * setForeAndBack methods replace both, cancel any running animation and reset the flip counter.
 * Two linear animators cover 0 to 180 and 180 to 360 degrees. startAnimation alternates between
 * them by the parity of mRunningCount, which the update listeners also read to pick the visible
 * child.
 */
package com.game.ui.pk.custioniew;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 上下或者左右翻转效果
 */
public class FlopView extends FrameLayout {

    /**
     * Values for setAnimatorType; the update listeners rotate only for ROTATION_X and ROTATION_Y,
     * and any other type changes visibility without rotating.
     */
    public static final int ROTATION_X = 0;
    public static final int ROTATION_Y = 1;
    public static final int ROTATION_Z = 2;

    private Context mContext;
    private ValueAnimator mAnimator;
    private ValueAnimator mAnimatorOne;
    private ValueAnimator mAnimatorTwo;
    /**
     * Keyframes for the first and second half-turn. They and mDuration are read only when
     * initAnimation builds the animators during construction, so later changes to them do not
     * alter those animators.
     */
    public float[] mAnimArgsOne = new float[]{0f, 90f, 180f};
    public float[] mAnimArgsTwo = new float[]{180f, 270f, 360f};
    public int mDuration = 1000;
    private int mAnimatorType = ROTATION_X;
    /**
     * Number of flips started since the last reset; when it is even, the next flip uses
     * mAnimatorOne. It is incremented before start, so listeners see it odd during the first flip
     * and even during the second.
     */
    public int mRunningCount;

    public FlopView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FlopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FlopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        initAnimation();
    }


    /**
     * Cancels any running flip and clears the counter, so the next startAnimation begins from
     * mAnimatorOne at 0 degrees on the new axis.
     */
    public void setAnimatorType(int animatorType) {
        if (mAnimator != null)
            mAnimator.cancel();

        if (mAnimArgsOne != null)
            mAnimatorOne.cancel();

        if (mAnimatorTwo != null)
            mAnimatorTwo.cancel();

        mRunningCount = 0;

        mAnimatorType = animatorType;
    }

    /**
     * Only stores the value; the animators already built in the constructor keep their own
     * duration.
     */
    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void startAnimation() {
        if (mRunningCount % 2 == 0)
            mAnimator = mAnimatorOne;
        else
            mAnimator = mAnimatorTwo;

        if (mAnimator == null) {
            return;
        }
        // While either half-turn runs, a toast is shown and nothing else changes, so the counter
        // stays in step with the animator that actually ran.
        if (mAnimatorOne.isRunning() || mAnimatorTwo.isRunning()) {
            Toast.makeText(mContext, "还没结束，不理你0.0", Toast.LENGTH_SHORT).show();
        } else {
            mRunningCount++;
            mAnimator.start();
        }
    }

    public void setForeAndBackImage(int foreImageResId, int backImageResId) {
        removeAllViews();

        if (mAnimator != null)
            mAnimator.cancel();

        if (mAnimArgsOne != null)
            mAnimatorOne.cancel();

        if (mAnimatorTwo != null)
            mAnimatorTwo.cancel();

        mRunningCount = 0;

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView foreImageView = new ImageView(mContext);
        ImageView backImageView = new ImageView(mContext);

        foreImageView.setImageResource(foreImageResId);
        backImageView.setImageResource(backImageResId);

        // The back goes in at index 0 and the fore at index 1, so the fore is drawn on top; the
        // listeners rely on this order.
        addView(backImageView, 0, lp);
        addView(foreImageView, 1, lp);
    }

    public void setForeAndBackView(View ForeView, View BackView) {
        removeAllViews();

        // A view that already has a parent is detached first, because addView rejects a child that
        // has a parent; the cast means that parent must be a LinearLayout.
        if (ForeView.getParent() != null)
            ((LinearLayout) ForeView.getParent()).removeView(ForeView);

        if (BackView.getParent() != null)
            ((LinearLayout) BackView.getParent()).removeView(BackView);

        if (mAnimator != null)
            mAnimator.cancel();

        if (mAnimArgsOne != null)
            mAnimatorOne.cancel();

        if (mAnimatorTwo != null)
            mAnimatorTwo.cancel();

        mRunningCount = 0;

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(BackView, 0, lp);
        addView(ForeView, 1, lp);
    }

    private void initAnimation() {
        if (mAnimatorOne == null) {
            mAnimatorOne = ValueAnimator.ofFloat(mAnimArgsOne);

            mAnimatorOne.setDuration(mDuration);
            mAnimatorOne.setInterpolator(new LinearInterpolator());
            mAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();

                    // Runs only with exactly two children, since both indexes are used.
                    if (getChildCount() > 0 && getChildCount() == 2) {
                        if (mAnimatorType == ROTATION_X) {
                            getChildAt(0).setRotationX(value);

                            getChildAt(1).setRotationX(value);
                        } else if (mAnimatorType == ROTATION_Y) {
                            getChildAt(0).setRotationY(value);

                            getChildAt(1).setRotationY(value);
                        }

                        // Trace of the first flip: the counter is 1 here, so from 0 to 90 degrees
                        // the fore (child 1) shows. Past 90 the back (child 0) shows instead,
                        // ending at 180 with the back visible.
                        if (value >= 0f && value <= 90f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            }
                        } else if (value > 90f && value <= 180f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }
            });
        }

        if (mAnimatorTwo == null) {
            mAnimatorTwo = ValueAnimator.ofFloat(mAnimArgsTwo);

            mAnimatorTwo.setDuration(mDuration);
            mAnimatorTwo.setInterpolator(new LinearInterpolator());
            mAnimatorTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();

                    if (getChildCount() > 0 && getChildCount() == 2) {
                        if (mAnimatorType == ROTATION_X) {
                            getChildAt(0).setRotationX(value);

                            getChildAt(1).setRotationX(value);
                        } else if (mAnimatorType == ROTATION_Y) {
                            getChildAt(0).setRotationY(value);

                            getChildAt(1).setRotationY(value);
                        }

                        // On the second flip the counter is 2, so from 180 to 270 the back stays
                        // visible and past 270 the fore reappears, ending at 360 where the first
                        // flip began.
                        if (value >= 180f && value <= 270f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            }
                        } else if (value > 270f && value <= 360f) {
                            if (mRunningCount % 2 == 0) {
                                getChildAt(1).setVisibility(View.VISIBLE);
                                getChildAt(0).setVisibility(View.INVISIBLE);
                            } else {
                                getChildAt(1).setVisibility(View.INVISIBLE);
                                getChildAt(0).setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            });
        }
    }
}
