/*
 * Gives a text view the same press effect as the image variant. Touch down and touch up each print
 * a line and start the down or up animation. TextView's own handling then runs, so click listeners
 * and the returned value behave as in a plain TextView.
 */
package com.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class TvClickableView extends TextView {


    public Context context;
    public TvClickableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    public TvClickableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public TvClickableView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The action is compared unmasked, so cancel and multi-pointer actions match neither case
        // and start no animation.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN :
                System.out.println("===dispatchTouchEvent=====ACTION_DOWN");
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.game_bt_click_down));
                break;

            case MotionEvent.ACTION_UP:
                System.out.println("===dispatchTouchEvent=====ACTION_UP");
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.game_bt_click_up));
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }
}
