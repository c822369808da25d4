/*
 * Opens CircleActivity through its full lifecycle and checks that it is not finishing and that its
 * content root holds no child views.
 */
package com.zendaro.colleagueCircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colleague circle screen: it opens, and (as written) shows nothing yet. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

    @Test
    public void theScreenOpensEmpty() {
        CircleActivity a = Robolectric.buildActivity(CircleActivity.class).setup().get();
        assertFalse(a.isFinishing());
        // android.R.id.content is the frame that setContentView fills, so zero children means no
        // layout was set.
        assertEquals(0, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }
}
