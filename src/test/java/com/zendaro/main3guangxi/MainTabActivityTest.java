/*
 * Checks the tab screen for a user with unseen party-school items. The screen opens on the
 * learning-centre tab, gets badge counts from the server, and shows them on the matching badges
 * only after it broadcasts its update action. Destroying the screen stops its token refresh
 * requests. A second test shows that the notice dialog comes back at each start until its ok
 * button is pressed.
 */
package com.zendaro.main3guangxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void theTabsOpenOnTheLearningCentreAndCarryTheCountsOfNewItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a user with party-school items still unseen
        SignIn.as("li02abc", "pass1234");
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity tabs = screen.get();
        assertEquals("学习中心", ((TabHost) tabs.findViewById(R.id.tabhost)).getCurrentTabTag());

        // the counts are in once the tab host tells its tabs
        Wait.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "dangxiao_main_update_receiver1".equals(i.getAction())));
        String partySchool = MainTabActivity.badgeviewbean.getOnlinePartySchool();
        assertNotEquals("0", partySchool);
        // listview holds the badge views; index 0 shows the party-school count once it is made
        // visible.
        Wait.until(() -> tabs.listview.get(0).getVisibility() == View.VISIBLE);
        assertEquals(partySchool, tabs.listview.get(0).getText().toString());
        // the reply has no count for the news centre: no badge there
        assertNotEquals(View.VISIBLE, tabs.listview.get(1).getVisibility());

        // closing the screen ends its hourly token refresh
        int refreshes = Backend.start().requests("AnUsers!RefushJWT.do", 0).size();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Wait.settle(1);
        assertEquals(refreshes, Backend.start().requests("AnUsers!RefushJWT.do", 0).size());
    }

    @Test
    public void theNoticeComesBackAtEachStartUntilOkIsPressed() throws Exception {
        SignIn.as("li02abc", "pass1234");
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();

        // Dismissing without pressing ok leaves the notice due, so a new start shows a new dialog.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotEquals(first, second);
        second.findViewById(R.id.update_text_ok).performClick();
        assertFalse(second.isShowing());

        // After ok, a new start shows no dialog, so the latest dialog is still the second one.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
