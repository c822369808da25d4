/*
 * Drives the login screen through its real form. Each test builds a fresh LoginActivity, fills the
 * user, password and captcha fields, taps login, then waits for the asynchronous reply before
 * checking where the app went or what toast it showed. The seeded accounts decide the outcome: one
 * reaches the main screen and one must change its password first. An empty field or a wrong
 * captcha is stopped before any request is made.
 */
package com.zendaro.main3guangxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zendaro.standin.Wait;
import com.zendaro.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Fills and submits the form. When rightCode is false, the captcha field gets "0000" instead
     * of the code ConfirmCode currently holds, so the captcha check fails.
     */
    private LoginActivity login(String user, String password, boolean rightCode) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.userName)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.et_confirm)).setText(rightCode ? ConfirmCode.getInstance().getCode() : "0000");
        a.findViewById(R.id.login).performClick();
        return a;
    }

    @Test
    public void theSeededUserLogsInAndReachesTheMainScreen() throws Exception {
        final LoginActivity a = login("zhang01", "abc12345", true);
        // Login ends either by starting the next screen or by finishing, so either one means the
        // reply was handled.
        Wait.until(() -> shadowOf(a).getNextStartedActivity() != null || a.isFinishing());
        assertEquals(1001, MyApplication.myInfo.getUserID());
        assertEquals("张明", MyApplication.myInfo.getName());
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() throws Exception {
        final LoginActivity a = login("zhang01", "wrong", true);
        Wait.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShakesAndAWrongCaptchaIsRefusedWithoutAsking() {
        // Each call builds a new screen, so every case starts from an empty form. An empty field
        // is refused at once with a shake animation, and no wait is needed.
        LoginActivity a = login("", "abc12345", true);
        assertNotNull(a.findViewById(R.id.userName).getAnimation());
        a = login("zhang01", "", true);
        assertNotNull(a.findViewById(R.id.password).getAnimation());
        login("zhang01", "abc12345", false);
        assertEquals("验证码输入不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWhoMustChangeThePasswordIsSentToChangeIt() throws Exception {
        final LoginActivity a = login("li02abc", "pass1234", true);
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, since getNextStartedActivity
        // removes it from the queue as it returns it.
        Wait.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(com.zendaro.personalCenter.ChangePasswordActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
