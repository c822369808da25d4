/*
 * Shows a level's stars in one of two layouts and animates single-star changes. When the total
 * star_num is 7 or less, it builds a row of gray icons for the total and a row of lit icons for
 * the stars already earned; above 7 it shows one counter text, " X n". setFlashStar must run
 * before startAnima: it cancels any pending text update and any running animator, then builds the
 * layout. startAnima adds or removes one star with a one-second scale pulse, writes the new count
 * into the PkLevelInfo through setStars, and calls the listener when the pulse ends. mStarNum
 * holds the current earned count for both layouts.
 */
package com.game.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.game.bean.PkLevelInfo;

public class FlashStarView extends RelativeLayout {
    private LinearLayout mLlFlashGray;
    private LinearLayout mLlFlashGlitter;

    private PkLevelInfo mData;
    private LinearLayout mLlThan11;
    private RelativeLayout mRlLess11;
    private TextView tv_blitz_number;
    /**
     * Created on the first counter animation and used to delay the text change; setFlashStar
     * removes its pending callbacks.
     */
    private Handler mHanler;
    private AnimaListener mListener;
    /**
     * Duration in milliseconds of every scale animation in this view.
     */
    private static final long TIME_ANIMA = 1000;

    private Context mContext;

    /**
     * The view last given an animation; setFlashStar clears its animation before a rebuild.
     */
    private View mCurrenAnimaView;

    /**
     * Built once and handed to every star icon, so all icons share the same LayoutParams object.
     */
    private LinearLayout.LayoutParams mLayoutParamsFlash;

    /**
     * The running animator, kept so setFlashStar can stop it.
     */
    private AnimatorSet mCurrentAnimator;

    /**
     * Earned stars as tracked here; in the counter layout it can drop below 0, since startAnima
     * decrements it without a lower bound.
     */
    private int mStarNum;
    /**
     * Total stars of the level; addFlashGray compares against it to skip rebuilding an unchanged
     * gray row.
     */
    private int mTotalStar;
    boolean isAdd = true;

    public interface AnimaListener {
        void onEnd();
    }

    public FlashStarView(Context context) {
        super(context);
        initView(context);
    }

    public FlashStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlashStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.game_view_flash_star, this);
        setClipChildren(false);
        setClipToPadding(false);
        mLlFlashGray = findViewById(R.id.ll_flash_gray);
        mLlFlashGlitter = findViewById(R.id.ll_flash_glitter);
        mLlThan11 = findViewById(R.id.ll2);
        mRlLess11 = findViewById(R.id.ll_it_11);
        tv_blitz_number = findViewById(R.id.tv_blitz_number);
    }

    public void setFlashStar(PkLevelInfo data) {
        if (mHanler != null) {
            // Drops a text update still waiting from a previous counter animation, so it cannot
            // overwrite the new number.
            mHanler.removeCallbacksAndMessages(null);
        }
        this.mData = data;
        if (mCurrenAnimaView != null) {
            mCurrenAnimaView.clearAnimation();
            mCurrenAnimaView = null;
        }
        if (mCurrentAnimator != null) {
            // Listeners are removed before end() because ending an AnimatorSet reports
            // onAnimationEnd, which would call the old listener and run its end actions.
            mCurrentAnimator.removeAllListeners();
            mCurrentAnimator.end();
            mCurrentAnimator = null;
        }
        // Seven or fewer stars use the icon rows; more use the counter text.
        if (this.mData.star_num <= 7) {
            mRlLess11.setVisibility(VISIBLE);
            mLlThan11.setVisibility(GONE);
            addFlashGray(mData.getStar_num());
            addFlashGlitter(mData.getStars());
        } else {
            mStarNum = data.getStars();
            mTotalStar = data.getStar_num();
            mLlThan11.setVisibility(VISIBLE);
            mRlLess11.setVisibility(GONE);
            // The counter never shows a negative number: stars of -2 appear as " X 0".
            int starNumTemp = mStarNum >= 0 ? mStarNum : 0;
            tv_blitz_number.setText(" X " + starNumTemp);
        }
    }

    /**
     * setFlashStar must be called first, because mData is read here. The listener is replaced on
     * every call.
     */
    public void startAnima(boolean isAdd, AnimaListener listener) {
        this.mListener = listener;
        // In the icon layout the listener is not called when nothing changes: no star is added
        // once all are lit, and none is removed when no lit icon is left.
        if (mData.star_num <= 7) {
            if (isAdd) {
                startAddFlashAnima();
            } else {
                startOppsFlashAnima();
            }
        } else {
            if (isAdd) {
                mStarNum++;
                // The shown value is at least 1 after an add and at least 0 after a removal, but
                // setStars stores the unclamped mStarNum: starting at 0, a removal stores -1 and
                // shows " X 0".
                int starNumTemp = mStarNum >= 1 ? mStarNum : 1;
                startAddNumAnima(starNumTemp);
            } else {
                mStarNum--;
                int starNumTemp = mStarNum < 0 ? 0 : mStarNum;
                startAddNumAnima(starNumTemp);
            }
        }
    }

    private void startAddFlashAnima() {
        if (mData.getStar_num() == mData.getStars()) {
            return;
        }
        // Appends one lit icon; the animation then runs on that newest icon, the last child of the
        // row.
        addSignFlashGlitter();
        int childCount = mLlFlashGlitter.getChildCount();
        if (childCount > 0) {
            addAnima(mLlFlashGlitter.getChildAt(childCount - 1));
        }
    }

    private void startOppsFlashAnima() {
        int childCount = mLlFlashGlitter.getChildCount();
        if (childCount > 0) {
            oopsAnima(mLlFlashGlitter.getChildAt(childCount - 1));
        }
    }

    private void startAddNumAnima(final int star) {
        if (mHanler == null) {
            mHanler = new Handler();
        }
        // The number changes 400 ms into the 1000 ms pulse, and only while the context is an
        // Activity that is not finishing.
        mHanler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    tv_blitz_number.setText(" X " + star);
                }
            }
        }, 400);
        // Recorded so that setFlashStar can clear it.
        mCurrenAnimaView = mLlThan11;
        // Keyframes 1, 2, 1, 1.2, 1 give a large pop, then a smaller bounce, ending at normal
        // size.
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(tv_blitz_number, "scaleX", 1f, 2, 1, 1.2f, 1);
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(tv_blitz_number, "scaleY", 1f, 2, 1, 1.2f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(xObjectAnimator).with(yObjectAnimator);
        animatorSet.setDuration(TIME_ANIMA);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is called once and then dropped, so a later end report cannot call
                // it again.
                mLlThan11.clearAnimation();
                if (mListener != null) {
                    mListener.onEnd();
                }
                mListener = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Writes the new count back to the PkLevelInfo before the animation runs, not when it
        // ends.
        mData.setStars(mStarNum);
        mCurrentAnimator = animatorSet;
        animatorSet.start();
    }

    private void addAnima(final View view) {
        // The count and PkLevelInfo are updated before the pulse plays, so a setFlashStar call
        // during the animation already sees the added star.
        mStarNum++;
        mData.setStars(mStarNum);
        mCurrenAnimaView = view;
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2, 1, 1.2f, 1);
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2, 1, 1.2f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(xObjectAnimator).with(yObjectAnimator);
        animatorSet.setDuration(TIME_ANIMA);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.clearAnimation();
                if (mListener != null) {
                    mListener.onEnd();
                }
                mListener = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mCurrentAnimator = animatorSet;
        animatorSet.start();
    }

    private void oopsAnima(final View view) {
        // The count drops first; the icon itself is removed only when the shrink ends.
        mStarNum--;
        mData.setStars(mStarNum);
        mCurrenAnimaView = view;
        // Ends at scale 0, and the view is then removed from the row.
        ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f, 0);
        ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(xObjectAnimator).with(yObjectAnimator);
        animatorSet.setDuration(TIME_ANIMA);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.clearAnimation();
                // Removing the icon after the shrink means the next removal picks the icon before
                // it as the last child.
                mLlFlashGlitter.removeView(view);
                if (mListener != null) {
                    mListener.onEnd();
                }
                mListener = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mCurrentAnimator = animatorSet;
        animatorSet.start();
    }

    private void addFlashGray(int number) {
        // A gray row of the same size is kept as is; mTotalStar starts at 0, so a level with 0
        // total stars builds no gray row at first.
        if (number == mTotalStar) {
            return;
        }
        mTotalStar = number;
        mLlFlashGray.removeAllViews();
        for (int i = 0; i < number; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(getFlashLayoutParams());
            GlideUtil.getInstance().load(mContext, R.drawable.blitz_off, imageView);
            mLlFlashGray.addView(imageView);
        }
    }

    private void addFlashGlitter(final int number) {
        // Resets mStarNum to the earned count; unlike the gray row, the lit row is rebuilt from
        // scratch on every call.
        mStarNum = number;
        mLlFlashGlitter.removeAllViews();
        for (int i = 0; i < number; i++) {
            addSignFlashGlitter();
        }
    }

    private void addSignFlashGlitter() {
        // Each lit star is wrapped in an inflated layout, so the lit row's children are these
        // wrappers and the animations scale the whole wrapper.
        LinearLayout tempLl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.game_view_star, null);
        ImageView imageView = tempLl.findViewById(R.id.img_flash);
        GlideUtil.getInstance().load(mContext, R.drawable.blitz_on, imageView);
        imageView.setLayoutParams(getFlashLayoutParams());
        mLlFlashGlitter.addView(tempLl);
    }

    private LinearLayout.LayoutParams getFlashLayoutParams() {
        // Dimensions are read from resources only on the first call; later calls return the same
        // object.
        if (mLayoutParamsFlash == null) {
            mLayoutParamsFlash = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.x30),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.y40));
            mLayoutParamsFlash.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x8);
            mLayoutParamsFlash.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x22);
            mLayoutParamsFlash.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x20);
        }
        return mLayoutParamsFlash;
    }

}
