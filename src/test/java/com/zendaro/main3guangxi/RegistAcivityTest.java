/*
 * Covers registration. A table of bad inputs must each be refused with the matching toast. A good
 * account registers once and is refused the second time. It then logs in, confirms its post in a
 * popup, reaches the main screen and shows its nickname in the settings screen.
 */
package com.zendaro.main3guangxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.footprint.SettingActivity;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegistAcivityTest {

    /**
     * Builds a fresh registration screen, fills the account, both passwords and the nickname, and
     * taps register; callers read the result from the latest toast or the screen's state.
     */
    private static RegistAcivity fill(String name, String pw, String pw2, String alias) {
        RegistAcivity a = Robolectric.buildActivity(RegistAcivity.class).setup().get();
        ((EditText) a.findViewById(R.id.userName)).setText(name);
        ((EditText) a.findViewById(R.id.password_1)).setText(pw);
        ((EditText) a.findViewById(R.id.password_2)).setText(pw2);
        ((EditText) a.findViewById(R.id.userAlias)).setText(alias);
        a.findViewById(R.id.regist).performClick();
        return a;
    }

    @Test
    public void theAccountPasswordAndNicknameRulesRefuseBadInput() {
        // Each row holds the account, password, repeated password, nickname and expected toast.
        // Each row breaks one rule while the rest pass; for example, "ab12" has four characters,
        // too few for the account length rule.
        String[][] cases = {
                {"ab12", "abc123", "abc123", "王", "用户帐号必须大于6位，小于等于8位"},
                {"abc_123", "abc123", "abc123", "王", "帐号必须包含数字以及字母,不包括特殊字符"},
                {"1234567", "abc123", "abc123", "王", "帐号不能为纯数字"},
                {"abc123", "abc123", "abc124", "王", "两次密码不一致！"},
                {"abc123", "123456", "123456", "王", "密码不能为纯数字"},
                {"abc123", "abc123", "abc123", "王小明小明小", "昵称过长！"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            // The account is the assertion message, so a failure names its case.
            assertEquals(c[0], c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aNewAccountRegistersThenLogsInAndConfirmsItsPost() throws Exception {
        RegistAcivity r = fill("wang03x", "wang1234", "wang1234", "王芳");
        // The screen finishes itself once the server accepts the account.
        Wait.until(r::isFinishing);
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

        // The same account again must be refused by the server as one that already exists.
        fill("wang03x", "wang1234", "wang1234", "王芳");
        Wait.until(() -> "用户名已存在！".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("wang03x");
        ((EditText) login.findViewById(R.id.password)).setText("wang1234");
        ((EditText) login.findViewById(R.id.et_confirm)).setText(ConfirmCode.getInstance().getCode());
        login.findViewById(R.id.login).performClick();
        // A newly registered account has no confirmed post, so login first shows a popup for it;
        // tapping confirm sends the choice and then starts the main screen.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.confirm).performClick();
        // peekNextStartedActivity looks without removing, so the getNextStartedActivity on the
        // following line still finds the intent.
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.start().find("users", "userAcount", "wang03x").has("confirmedPostID"));
        // confirmed once: the next login goes straight to the main screen
        assertEquals(MainActivity.class.getName(), SignIn.into("wang03x", "wang1234").getComponent().getClassName());
        // its 个人设置 opens with the name given at registration
        SettingActivity profile = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.personal_name);
        // The settings screen fills the name asynchronously, so the wait ends once any text is
        // there.
        Wait.until(() -> name.getText().length() > 0);
        assertEquals("王芳", name.getText().toString());
        profile.finish();
    }
}
