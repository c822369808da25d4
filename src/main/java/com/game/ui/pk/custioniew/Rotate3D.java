package com.game.ui.pk.custioniew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Card flip around the vertical axis. The parent view turns to 90°, the shown face (the positive
 * view at first) is hidden and the other face shown, and the parent turns on from -90° back to 0°.
 * create() shows the positive view and hides the negative one; each transform() then flips to the
 * other face. For a strong 3D look give the parent a large camera distance.
 */
public class Rotate3D {

    /** Whole flip, ms. */
    private static final long DURATION = 1000;

    private final View mParentView;
    private final View mPositiveView;
    private final View mNegativeView;
    private boolean mShowPositive = true;
    private boolean mRunning;

    private Rotate3D(Builder builder) {
        this.mParentView = builder.mParentView;
        this.mPositiveView = builder.mPositiveView;
        this.mNegativeView = builder.mNegativeView;
        if (mPositiveView != null) {
            mPositiveView.setVisibility(View.VISIBLE);
        }
        if (mNegativeView != null) {
            mNegativeView.setVisibility(View.GONE);
        }
    }

    /** Flips to the face not shown now; ignored while a flip runs or a view is missing. */
    public void transform() {
        if (mRunning || mParentView == null || mPositiveView == null || mNegativeView == null) {
            return;
        }
        mRunning = true;
        final View from = mShowPositive ? mPositiveView : mNegativeView;
        final View to = mShowPositive ? mNegativeView : mPositiveView;

        ObjectAnimator firstHalf = ObjectAnimator.ofFloat(mParentView, "rotationY", 0f, 90f);
        firstHalf.setDuration(DURATION / 2);
        firstHalf.setInterpolator(new AccelerateInterpolator());
        firstHalf.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                mShowPositive = !mShowPositive;
                ObjectAnimator secondHalf = ObjectAnimator.ofFloat(mParentView, "rotationY", -90f, 0f);
                secondHalf.setDuration(DURATION / 2);
                secondHalf.setInterpolator(new DecelerateInterpolator());
                secondHalf.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRunning = false;
                    }
                });
                secondHalf.start();
            }
        });
        firstHalf.start();
    }

    public static class Builder {
        private View mParentView;
        private View mPositiveView;
        private View mNegativeView;

        public Builder(Context context) {
        }

        /** The view that turns; it holds both faces. */
        public Builder bindParentView(View parentView) {
            this.mParentView = parentView;
            return this;
        }

        /** The face shown before the first flip. */
        public Builder bindPositiveView(View positiveView) {
            this.mPositiveView = positiveView;
            return this;
        }

        /** The face shown after the first flip. */
        public Builder bindNegativeView(View negativeView) {
            this.mNegativeView = negativeView;
            return this;
        }

        public Rotate3D create() {
            return new Rotate3D(this);
        }
    }
}
