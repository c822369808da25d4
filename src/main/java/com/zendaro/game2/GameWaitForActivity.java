/*
 * Shows a static coming-soon screen by inflating the game_await_main layout after the base
 * action-bar activity's setup, with no further logic.
 */
package com.zendaro.game2;

import android.os.Bundle;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActionBarActivity;

/**
 * 敬请期待
 */
public class GameWaitForActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_await_main);
    }
}
