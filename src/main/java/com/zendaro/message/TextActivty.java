/*
 * Shows a screen titled 通知 whose single TextView displays the launching Intent's "content" extra,
 * using the base class's back-button and title helpers.
 */
package com.zendaro.message;

import android.os.Bundle;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActionBarActivity;

public class TextActivty extends BaseActionBarActivity {

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_main);
        setReturnBtn();
        setActivityTitle("通知");
        initview();
    }

    private void initview() {
        textView = (TextView) findViewById(R.id.textView);
        // getStringExtra returns null when the Intent has no "content" extra.
        textView.setText(getIntent().getStringExtra("content"));
    }
}
