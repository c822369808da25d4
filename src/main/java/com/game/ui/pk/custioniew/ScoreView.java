/*
 * Shows a score as an animated number above a progress bar that follows the same animation. Each
 * score change runs RaiseNumberAnimTextView from the old value to the new one over 200 ms. Its
 * update listener copies every animated value into the bar, whose maximum comes from setMaxScore.
 */
package com.game.ui.pk.custioniew;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zendaro.main3guangxi.R;

/**
 * 垂直显示的分数进度
 */
public class ScoreView extends LinearLayout {

    private RaiseNumberAnimTextView mTvScore;
    private ProgressBar mProgressBar;
    private int mScore = 0;
    private int mMaxScore = 0;

    public ScoreView(Context context) {
        super(context);
        init(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        inflate(context, R.layout.view_game_pk_score, this);

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScoreView, 0, 0);

        // scoreProgressDrawable picks the bar drawable. Without it,
        // game_pk_progress_vertica_redl is used.
        Drawable drawable = getResources().getDrawable(t.getResourceId(
                R.styleable.ScoreView_scoreProgressDrawable, R.drawable.game_pk_progress_vertica_redl));
        t.recycle();

        mTvScore = (RaiseNumberAnimTextView) findViewById(R.id.tv_score);

        mTvScore.setDuration(200L);
        
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        mProgressBar.setProgressDrawable(drawable);

        // The animated value is unboxed as an Integer, so the bar steps through each intermediate
        // score rather than jumping.
        mTvScore.setUpdateListener(new RaiseNumberAnimTextView.UpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                  mProgressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
    }

    public void setMaxScore(int maxScore) {

        this.mMaxScore = maxScore;

        mProgressBar.setMax(mMaxScore);
    }

    /**
     * Adds a delta, which may be negative: from 30, addScore(10) animates 30 to 40 and stores 40
     * at once, so getScore returns the target while the animation is still running.
     */
    public void addScore(int score) {

        int targetScore =  mScore + score;

        mTvScore.setNumberWithAnim(mScore, targetScore);

        mScore = targetScore;
    }

    public int getScore() {

        return mScore;
    }

    /**
     * Sets an absolute score, animating from the stored value to it.
     */
    public void setCurrentScore(int score) {

        mTvScore.setNumberWithAnim(mScore, score);

        mScore = score;
    }

}
