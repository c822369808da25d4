/*
 * Exercises the settings screen of a signed-in user: the mobile-data switch, cache clearing, the
 * update check, the guide link and logout. Each test starts from a login and a freshly built
 * settings screen, then checks stored preferences, a static app field, started intents or toasts.
 */
package com.zendaro.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendaro.four.APP_operation;
import com.zendaro.main3guangxi.LoginActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_MyInfo;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyApplication;
import com.zendaro.util.SharePrefSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private MoreActivity more;

    @Before
    public void openTheSettingsAsTheMyTabDoes() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        more = Robolectric.buildActivity(MoreActivity.class, new Intent()).setup().get();
    }

    @Test
    public void theMobileDataSwitchIsStoredAndShown() {
        // The stored flag and the static MyApplication.isPlayMONET move in opposite directions:
        // one tap stores true, sets the field false and shows the "on" background.
        more.findViewById(R.id.iv_connect).performClick();
        assertTrue(new SharePrefSaver(more, "isMoNET").readBool("useMoNET"));
        assertFalse(MyApplication.isPlayMONET);
        assertEquals(R.drawable.switch_pref_on, shadowOf(more.findViewById(R.id.iv_connect).getBackground()).getCreatedFromResId());

        // A new screen starts from the stored state, so its tap turns the switch back off and both
        // values flip again.
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.iv_connect).performClick();
        assertFalse(new SharePrefSaver(more, "isMoNET").readBool("useMoNET"));
        assertTrue(MyApplication.isPlayMONET);
    }

    @Test
    public void clearingTheCacheDeletesTheCachedFiles() throws Exception {
        // The file sits one directory below the cache root, so clearing must reach nested files
        // too.
        File cached = new File(ConstAnts.IMG_CATCH_DIR, "a/b.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        more.findViewById(R.id.clearcacheView).performClick();
        assertFalse(cached.exists());
        // Deletion is checked at once, but the toast is read only after a second of main-looper
        // time has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckAsksTheServer() throws Exception {
        Views.withText(more, "检查更新").performClick();
        // The answer comes back from the server asynchronously, so the toast is polled for rather
        // than read at once.
        Wait.until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGuideOpensTheOperationGuide() {
        Views.withText(more, "操作指南").performClick();
        assertEquals(APP_operation.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingOutForgetsTheUserAndReturnsToTheLogin() {
        // Logout must start the login with a cleared task, finish this screen, turn auto-login off
        // and leave a stored user ID of 0.
        Views.withText(more, "退出登录").performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(more.isFinishing());
        assertFalse(new SharePrefSaver(more, "autoLogin").readBool("ifAutoLogin"));
        DS_MyInfo stored = new DS_MyInfo();
        stored.readInfo();
        assertEquals(0, stored.getUserID());
    }
}
