/*
 * Checks the title bar from ViewHelper.getTitleView: the title text, the back listener reached
 * through the left image, and the right image hidden when its flag is false.
 */
package com.zendaro.core;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewHelperTest {

    @Test
    public void theTitleBarShowsItsTitleAndOnlyTheButtonsAskedFor() {
        // ViewHelper got its context from MyApplication at start
        final List<String> taps = new ArrayList<String>();
        // Each side takes a flag and a listener: the left is shown with a listener that records
        // "back", the right is off with null.
        View bar = ViewHelper.getTitleView("学习中心", true, v -> taps.add("back"), false, null);

        assertEquals("学习中心", ((TextView) bar.findViewById(R.id.textView1)).getText().toString());
        bar.findViewById(R.id.imageView1).performClick();
        assertEquals("[back]", taps.toString());
        // Switched off, the right image is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.imageView2).getVisibility());
    }
}
