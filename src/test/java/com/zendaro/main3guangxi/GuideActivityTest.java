/*
 * Tests the launch flow. On a first run the guide shows, and after goLogin the ad's countdown
 * leads to LoginActivity. Once auto-login is saved and the firstused preference is false, tapping
 * the ad opens MainActivity with the ad as splashBean, and MainActivity then starts the screen the
 * ad's pathcode names.
 */
package com.zendaro.main3guangxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.zendaro.four.InformationCenter;
import com.zendaro.model.Welcome_Splash;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Takes the next started intent and returns its class name, or null when nothing was started.
     */
    private static String started(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aFirstRunShowsTheGuideThenTheAdCountdownLeadsToTheLogin() throws Exception {
        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Wait.until(() -> a.findViewById(R.id.goLogin) != null);
        a.findViewById(R.id.goLogin).performClick();
        // Advances the main looper's clock by five seconds so the countdown can finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void withAutoLoginTappingTheAdOpensMainAndItsTarget() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.autoLogin)).setChecked(true);
        SignIn.as("zhang01", "abc12345", login);
        // A false firstused marks the app as already used, so this run is not treated as the
        // first.
        RuntimeEnvironment.getApplication().getSharedPreferences("firstused", Context.MODE_PRIVATE)
                .edit().putBoolean("firstused", false).commit();

        GuideActivity a = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Wait.until(() -> a.findViewById(R.id.ll_pass).isShown());
        a.findViewById(R.id.iv_img).performClick();
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Welcome_Splash ad = (Welcome_Splash) main.getSerializableExtra("splashBean");
        assertEquals("newsCenter", ad.getPathcode());

        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The pathcode newsCenter leads MainActivity to start InformationCenter.
        assertEquals(InformationCenter.class.getName(), started(m.get()));
        SignIn.close(m);
    }
}
