/*
 * Shows the LeftorRight swipe hint over a bare activity and checks that its hand image carries an
 * animation while the hint shows. Tapping tv_know then dismisses the hint.
 */
package com.zendaro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeftorRightTest {

    @Test
    public void theSwipeHintShowsItsMovingHandUntilGotItIsTapped() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LeftorRight hint = new LeftorRight(a);
        hint.showCenterBottom();
        assertTrue(hint.isShowing());
        assertNotNull(hint.getContentView().findViewById(R.id.iv_lr).getAnimation());

        hint.getContentView().findViewById(R.id.tv_know).performClick();
        assertFalse(hint.isShowing());
    }
}
