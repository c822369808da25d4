/*
 * Checks the personal page for one signed-in account. Its header shows that user's name and
 * points, and the logout control starts LoginActivity. The back key finishes the activity only on
 * a second press, after a toast has warned the user.
 */
package com.zendaro.footprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.zendaro.main3guangxi.LoginActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFootPrintActivityTest {

    /**
     * One shared ACTION_DOWN back event. onKeyDown is called with it directly, so no key dispatch
     * and no key-up event are involved.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void theMorePageShowsTheUserAndLogsOut() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        MyFootPrintActivity a = Robolectric.buildActivity(MyFootPrintActivity.class).setup().get();
        // The name and points come from the account signed in just above, and the points are shown
        // with their 积分 label.
        assertEquals("赵敏", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("积分：86", ((TextView) a.findViewById(R.id.jifen1)).getText().toString());
        a.findViewById(R.id.loginOut).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backExitsOnlyWhenPressedTwice() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        MyFootPrintActivity a = Robolectric.buildActivity(MyFootPrintActivity.class).setup().get();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // The expected toast text ends in a space, and the assertion has to keep it to match.
        assertEquals("再按一次退出掌上学苑 ", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Pressed again with no delay in between, the activity is now finishing.
        assertTrue(a.isFinishing());
    }
}
