package com.zendaro.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zendaro.main3guangxi.ConfirmCode;
import com.zendaro.main3guangxi.LoginActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.PersonalActions;

/** Logs a seeded user in through LoginActivity, as the user does, for tests of screens behind the login. */
public final class SignIn {

    private SignIn() {
    }

    /** Returns the login screen, whose next started activity is where the login led. */
    public static LoginActivity as(String user, String password) throws Exception {
        return as(user, password, Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Logs in and returns where the login led (taken from the started activities). */
    public static Intent into(String user, String password) throws Exception {
        return shadowOf(as(user, password)).getNextStartedActivity();
    }

    /** Logs in on the given login screen (its other fields as the test left them). */
    public static LoginActivity as(String user, String password, LoginActivity a) throws Exception {
        ((EditText) a.findViewById(R.id.userName)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.et_confirm)).setText(ConfirmCode.getInstance().getCode());
        a.findViewById(R.id.login).performClick();
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null
                && user.equals(MyApplication.myInfo.getUserAcount()));
        return a;
    }

    /** Closes a main screen once the message service it binds has connected, so that the service closes its socket. */
    public static void close(ActivityController<? extends Activity> main) throws Exception {
        // a main screen opened for a splash link binds the service only when the user comes back to it
        if (main.get().getIntent().getSerializableExtra("splashBean") == null)
            Wait.until(() -> PersonalActions.messages.connected(MyApplication.myUserID));
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
