/*
 * Shows one answer option in a PK quiz round and marks who chose it. A caller sets the visible
 * text and a separate option key. Once answers are in, it calls setAnswerResult for the local
 * player, which uses the left marker and the head URL from MyApplication.myGameInfo. It calls
 * setRivalAnswerResult for the rival, which uses the right marker and a given URL, or
 * setTrueAnswer to highlight the correct option. resetView or reset return the option to the
 * normal background and dark text.
 */
package com.game.ui.pk.custioniew;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;
import com.zendaro.util.MyApplication;
import com.nordevan.sdk.view.CircleImageView;

/**
 * 游戏pk 的答案View
 */
public class AnswerView extends LinearLayout {

    private TextView mTvAnswer;

    private LinearLayout mLayout;

    private View mImgLef;

    private View mImgRight;

    private CircleImageView my_photo;

    private CircleImageView rival_photo;

    /**
     * Holds the key passed to setAnswerText, separate from the shown text. It stays "" until that
     * call.
     */
    private String mOption = "";

    public AnswerView(Context context) {

        super(context);

        init(context);

    }

    public AnswerView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init(context);

    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init(context);

    }

    /**
     * Inflates the layout into this view and looks up the child views. Every other method uses
     * these fields, so each constructor calls this, and each id must exist in view_game_pk_answer.
     */
    private void init(Context context) {

        inflate(context, R.layout.view_game_pk_answer, this);

        mTvAnswer = (TextView) findViewById(R.id.tv_answer);

        mLayout = (LinearLayout) findViewById(R.id.layout);

        my_photo = (CircleImageView) findViewById(R.id.my_photo);

        rival_photo = (CircleImageView) findViewById(R.id.rival_photo);

        mImgLef = findViewById(R.id.img_left);

        mImgRight = findViewById(R.id.img_right);

    }

    /**
     * text is what the player sees; option is not displayed and is kept only for getOption.
     */
    public void setAnswerText(String text, String option) {

        mOption = option;

        mTvAnswer.setText(text);

    }

    public String getOption() {

        return mOption;

    }

    /**
     * Restores the normal look and hides both markers and both photos with INVISIBLE, so they keep
     * their layout space; reset below uses GONE for the markers and leaves the photos untouched.
     */
    public void resetView() {

        mLayout.setBackgroundResource(R.drawable.game_pk_answer_btn_noraml);

        mTvAnswer.setTextColor(Color.parseColor("#222a79"));

        mImgLef.setVisibility(INVISIBLE);

        mImgRight.setVisibility(INVISIBLE);
        my_photo.setVisibility(INVISIBLE);
        rival_photo.setVisibility(INVISIBLE);
    }

    /**
     * Gives the correct-answer look (true background, white text) without showing any marker or
     * photo.
     */
    public void setTrueAnswer() {

        mLayout.setBackgroundResource(R.drawable.game_pk_answer_btn_true);

        mTvAnswer.setTextColor(Color.WHITE);

    }

    /**
     * Colours the whole option by the local player's result, then shows the left marker with its
     * selected state equal to isSuccess and loads the player's head URL into my_photo, with
     * game_icon as the placeholder.
     */
    public void setAnswerResult(boolean isSuccess) {

        if (isSuccess) {

            mLayout.setBackgroundResource(R.drawable.game_pk_answer_btn_true);

            mTvAnswer.setTextColor(Color.WHITE);

        } else {

            mLayout.setBackgroundResource(R.drawable.game_pk_answer_btn_false);

            mTvAnswer.setTextColor(Color.parseColor("#cccccc"));

        }

        mImgLef.setVisibility(VISIBLE);

        mImgLef.setSelected(isSuccess);

        GlideUtil.getInstance().loadCircleImg(getContext(), MyApplication.myGameInfo.headUrl,
                R.drawable.game_icon, my_photo);
        my_photo.setVisibility(VISIBLE);
    }

    /**
     * Same as setAnswerResult, but on the right side with the rival's image URL. If both players
     * picked this option, the later call decides the background and text colour.
     */
    public void setRivalAnswerResult(boolean isSuccess, String url) {

        if (isSuccess) {

            mLayout.setBackgroundResource(R.drawable.game_pk_answer_btn_true);

            mTvAnswer.setTextColor(Color.WHITE);

        } else {

            mLayout.setBackgroundResource(R.drawable.game_pk_answer_btn_false);

            mTvAnswer.setTextColor(Color.parseColor("#cccccc"));

        }

        mImgRight.setVisibility(VISIBLE);

        mImgRight.setSelected(isSuccess);

        GlideUtil.getInstance().loadCircleImg(getContext(), url,
                R.drawable.game_icon, rival_photo);
        rival_photo.setVisibility(VISIBLE);
    }

    public void reset() {
        mImgLef.setVisibility(GONE);

        mImgRight.setVisibility(GONE);

        mLayout.setBackgroundResource(R.drawable.game_pk_answer_btn_noraml);

        mTvAnswer.setTextColor(Color.parseColor("#222a79"));
    }

}
