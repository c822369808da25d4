/*
 * Builds the notice screen with a "content" extra and checks that it shows a fixed title and that
 * same text as its body.
 */
package com.zendaro.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActivtyTest {

    @Test
    public void theNoticeTextIsShown() {
        // setup() runs create, start and resume, so the views are already filled when they are
        // read, and the body check expects the extra's string back unchanged.
        TextActivty a = Robolectric.buildActivity(TextActivty.class,
                new Intent().putExtra("content", "请各位学员准备发言。")).setup().get();
        assertEquals("通知", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals("请各位学员准备发言。", ((TextView) a.findViewById(R.id.textView)).getText().toString());
    }
}
