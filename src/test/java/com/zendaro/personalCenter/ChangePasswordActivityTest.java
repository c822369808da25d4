/*
 * Drives the password-change screen against the backend in three ways: a change reached from the
 * settings screen, a change forced by the login, and the checks the screen makes before it sends
 * anything. Each test signs a seeded user in first, fills the three fields through change, and
 * reads the outcome from the latest toast, from whether the activity is finishing and from where a
 * later login leads.
 */
package com.zendaro.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zendaro.main3guangxi.MainActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Fills old, new and repeated new password, then finds the button by its label; nothing waits
     * here, so callers wait for server replies themselves.
     */
    private static void change(ChangePasswordActivity a, String old, String pw, String again) {
        ((EditText) a.findViewById(R.id.oldpw1)).setText(old);
        ((EditText) a.findViewById(R.id.newpw)).setText(pw);
        ((EditText) a.findViewById(R.id.newpw2)).setText(again);
        Views.withText(a, "确认修改").performClick();
    }

    @Test
    public void aPasswordChangedFromTheSettingsWorksAtTheNextLogin() throws Exception {
        SignIn.into("sun13", "sun12345");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        Views.withText(more, "修改密码").performClick();
        // Building the change screen from the intent the settings tap started keeps any extras
        // that tap put in it.
        Intent next = shadowOf(more).getNextStartedActivity();
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        change(a, "sun12345", "sun2026ab", "sun2026ab");
        Wait.until(a::isFinishing);
        assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());

        // A fresh login with the new password must go straight to the main screen, which shows the
        // server kept the change.
        assertEquals(MainActivity.class.getName(), SignIn.into("sun13", "sun2026ab").getComponent().getClassName());
    }

    @Test
    public void aForcedChangeCannotBeSkippedAndLeadsToTheMainScreen() throws Exception {
        // For this user the login itself starts the change screen, so that intent is reused here
        // to open a forced change.
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class,
                SignIn.into("qian13", "qian1234")).setup().get();
        // Neither the back key nor the title's left button may close a forced change; each only
        // shows the reason again.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.findViewById(R.id.btn_left).performClick();
        assertFalse(a.isFinishing());
        assertEquals("您的密码过于简单，请重新设置密码", ShadowToast.getTextOfLatestToast());

        change(a, "qian1234", "qian2026x", "qian2026x");
        Wait.until(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The server no longer asks for a change.
        assertEquals(MainActivity.class.getName(), SignIn.into("qian13", "qian2026x").getComponent().getClassName());
    }

    @Test
    public void weakOrMistypedPasswordsAreRefusedAndAWrongOldOneShowsTheServersReason() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each local refusal is read right after its tap: mismatch, under 8 characters, digits
        // only, letters only, same as old.
        change(a, "zhao1234", "zhao2026a", "zhao2026b");
        assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
        change(a, "zhao1234", "zh2026", "zh2026");
        assertEquals("用户密码必须大于或等于8位", ShadowToast.getTextOfLatestToast());
        change(a, "zhao1234", "20262026", "20262026");
        assertEquals("密码不能为纯数字", ShadowToast.getTextOfLatestToast());
        change(a, "zhao1234", "zhaozhao", "zhaozhao");
        assertEquals("密码不能为纯字母", ShadowToast.getTextOfLatestToast());
        change(a, "zhao1234", "zhao1234", "zhao1234");
        assertEquals("新密码不能与原密码相同!", ShadowToast.getTextOfLatestToast());

        // Only a wrong old password gets past the local checks, so this reason comes from the
        // server, and the screen must stay open.
        change(a, "wrong123", "zhao2026a", "zhao2026a");
        Wait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
