/*
 * Tests the password-reset request. The server's reason for a mismatch reaches the user as a
 * toast, and a matching account, phone and email give a confirmation toast and a passwordResets
 * row keyed by phone number.
 */
package com.zendaro.main3guangxi;

import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordAcivityTest {

    /**
     * Each call builds a fresh screen, fills the three fields and taps submit; the reply arrives
     * asynchronously.
     */
    private static FindPassWordAcivity submit(String user, String phone, String email) {
        FindPassWordAcivity a = Robolectric.buildActivity(FindPassWordAcivity.class).setup().get();
        ((EditText) a.findViewById(R.id.UserAcount)).setText(user);
        ((EditText) a.findViewById(R.id.PhontNum)).setText(phone);
        ((EditText) a.findViewById(R.id.Email)).setText(email);
        a.findViewById(R.id.submit).performClick();
        return a;
    }

    @Test
    public void aResetIsRequestedAndAMismatchShowsTheServersReason() throws Exception {
        submit("zhang01", "13900000000", "wrong@example.com");
        Wait.until(() -> "账号与邮箱不符".equals(ShadowToast.getTextOfLatestToast()));

        submit("zhang01", "13900000000", "zhang01@example.com");
        Wait.until(() -> "已提交，请等待管理员处理！".equals(ShadowToast.getTextOfLatestToast()));
        // find by PhoneNum locates the request that the second submit stored.
        assertNotNull(Backend.start().find("passwordResets", "PhoneNum", "13900000000"));
    }
}
