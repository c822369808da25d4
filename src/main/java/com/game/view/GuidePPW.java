/*
 * Shows a full-screen popup that steps through five guide images, one tap at a time, and closes
 * itself after the last one. The constructor inflates the layout and sets up the window so that
 * back key events and outside touches are swallowed. It then fills an index-to-drawable map keyed
 * 1 to 5, loads the first image through GlideUtil, and wires the image's click listener, which is
 * the only code that advances mIndex or dismisses the popup.
 */
package com.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class GuidePPW extends PopupWindow {
    protected Activity mActivity;
    private ImageView mImg;
    /**
     * One-based index of the image on screen; it must stay within the map keys 1..size for get to
     * return a drawable.
     */
    private int mIndex = 1;
    private Map<Integer, Integer> mImgMap = new HashMap<>();

    public GuidePPW(final Activity activity) {
        mActivity = activity;
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.game_guide_ppw, null);
        setContentView(view);
        mImg = (ImageView) view.findViewById(R.id.img);
        //Turn on the exit animation
        setAnimationStyle(R.style.ppw_guide_anim_style);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setFocusable(true);
        // The content view must be focusable for key events to reach the key listener set below.
        getContentView().setFocusable(true);
        getContentView().setFocusableInTouchMode(true);
        // Returns true for touches reported as outside the window, so they are consumed here
        // instead of going on to the popup's default touch handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        // Consumes back key events, both down and up, that reach the content view.
        getContentView().setOnKeyListener(new View.OnKeyListener() {
            // 是否返回
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }

        });
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });

        // Keys run contiguously from 1, so mImgMap.size() also serves as the last valid index in
        // the click handler.
        mImgMap.put(1, R.drawable.game_guide_1);
        mImgMap.put(2, R.drawable.game_guide_2);
        mImgMap.put(3, R.drawable.game_guide_3);
        mImgMap.put(4, R.drawable.game_guide_4);
        mImgMap.put(5, R.drawable.game_guide_5);
        GlideUtil.getInstance().load(mActivity, mImgMap.get(mIndex), mImg);
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five images, taps move mIndex from 1 to 2 and on up to 5. The next tap
                // makes it 6, which exceeds size 5, so the popup dismisses instead of loading an
                // image.
                mIndex++;
                if (mIndex > mImgMap.size()) {
                    dismiss();
                    return;
                }
                // Sets the new drawable directly first; the GlideUtil call that follows also
                // receives the previous image's resource id (mIndex - 1).
                mImg.setImageResource(mImgMap.get(mIndex));
                GlideUtil.getInstance().load(mActivity, mImgMap.get(mIndex), mImgMap.get(mIndex - 1), mImg);
            }
        });
    }


}
