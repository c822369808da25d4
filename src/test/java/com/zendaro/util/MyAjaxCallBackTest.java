/*
 * Exercises the token refresh through a real request. After sign-in, the test drops the stored
 * token from Backend's accepted tokens and submits the find-password form, whose reply makes the
 * callback refresh. When the refresh token is dropped too, the app goes to LoginActivity with auto
 * login switched off.
 */
package com.zendaro.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zendaro.main3guangxi.FindPassWordAcivity;
import com.zendaro.main3guangxi.LoginActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

/** The silent token refresh: any reply that says token_success makes MyAjaxCallBack refresh the token. */
@RunWith(RobolectricTestRunner.class)
public class MyAjaxCallBackTest {

    /**
     * Fills and submits the find-password form, so that a request goes out carrying the stored
     * token.
     */
    private static FindPassWordAcivity askWithTheOldToken() {
        FindPassWordAcivity a = Robolectric.buildActivity(FindPassWordAcivity.class).setup().get();
        ((EditText) a.findViewById(R.id.UserAcount)).setText("zhang01");
        ((EditText) a.findViewById(R.id.PhontNum)).setText("13900000000");
        ((EditText) a.findViewById(R.id.Email)).setText("zhang01@example.com");
        a.findViewById(R.id.submit).performClick();
        return a;
    }

    private static String token() {
        return new SharePrefSaver(MyApplication.getContext(), "Token").readStr("token");
    }

    @Test
    public void anExpiredTokenIsRefreshedSilently() throws Exception {
        SignIn.as("zhang01", "abc12345");
        String old = token();
        Backend.start().tokens.remove(old);
        askWithTheOldToken();
        // The stored token changes once the refresh has replaced it, and the next assertion checks
        // that the backend accepts the new token.
        Wait.until(() -> !old.equals(token()));
        assertTrue(Backend.start().tokens.containsKey(token()));
    }

    @Test
    public void aRefusedRefreshLogsOutToTheLoginScreen() throws Exception {
        SignIn.as("zhang01", "abc12345");
        String refresh = new SharePrefSaver(MyApplication.getContext(), "Token").readStr("refreshtoken");
        Backend.start().tokens.remove(token());
        Backend.start().refreshTokens.remove(refresh);
        FindPassWordAcivity a = askWithTheOldToken();
        // Polls the started activities until LoginActivity appears; other started activities are
        // consumed and ignored.
        Wait.until(() -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        // The autoLogin preference reads false after the refused refresh.
        assertFalse(new SharePrefSaver(a, "autoLogin").readBool("ifAutoLogin"));
    }
}
