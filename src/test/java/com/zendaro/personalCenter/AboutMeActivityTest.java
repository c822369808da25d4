/*
 * Opens the about screen with no extras and checks the text gathered from its whole window.
 */
package com.zendaro.personalCenter;

import static org.junit.Assert.assertTrue;

import com.zendaro.standin.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    @Test
    public void theAboutPageShowsItsTitleAndText() {
        AboutMeActivity a = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        String shown = Views.text(a.getWindow().getDecorView());
        // startsWith pins only the leading title and app name and leaves the rest of the page
        // free; on failure the message is the whole text shown.
        assertTrue(shown, shown.startsWith("关于我们 | 掌上学苑"));
    }
}
