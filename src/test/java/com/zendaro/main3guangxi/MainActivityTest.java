package com.zendaro.main3guangxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zendaro.fragment.Collect;
import com.zendaro.model.T_Class;
import com.zendaro.fragment.Home;
import com.zendaro.fragment.My;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screens a test opened: each binds the message service, whose socket stays open until it is destroyed. */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<ActivityController<MainActivity>>();

    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> m : opened)
            m.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity signedIn() throws Exception {
        Intent next = shadowOf(SignIn.as("zhang01", "abc12345")).getNextStartedActivity();
        opened.add(Robolectric.buildActivity(MainActivity.class, next).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static Set<String> actionsAsked() throws Exception {
        Set<String> names = new HashSet<String>();
        synchronized (Backend.start().requests) {
            for (Map<String, String> r : Backend.start().requests) {
                names.add(r.get("action"));
                if (r.containsKey("ids"))
                    names.add(r.get("action") + " ids=" + r.get("ids"));
            }
        }
        return names;
    }

    @Test
    public void theTabsSwitchAndTheStartUpSyncRuns() throws Exception {
        T_Class studied = new T_Class();
        studied.setId("7");
        FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1").save(studied);
        MainActivity m = signedIn();
        Wait.until(() -> actionsAsked().contains("DInterface!gamesync.do"));
        assertTrue(actionsAsked().contains("GInterface/synchroUser.do"));
        assertTrue(actionsAsked().contains("FInterface!UpdateTaskLearnLog.do ids=7"));
        assertTrue(visible(m) instanceof Home);

        m.findViewById(R.id.ll_my).performClick();
        Wait.until(() -> ((TextView) m.findViewById(R.id.tv_studyTime)).getText().toString().contains("36.5"));
        assertTrue(visible(m) instanceof My);
        m.findViewById(R.id.ll_collect).performClick();
        assertTrue(visible(m) instanceof Collect);
    }

    private static Object visible(MainActivity m) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments())
            if (!f.isDetached() && (f instanceof Home || f instanceof My || f instanceof Collect))
                return f;
        return null;
    }

    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.update_text) != null)
                return d;
        return null;
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndInstallsTheDownload() throws Exception {
        com.google.gson.JsonObject version = Backend.start().data.getAsJsonObject("version");
        signedIn();
        Wait.settle(1);
        assertNull(updateDialog());

        version.addProperty("VersionNum", "2.0");
        try {
            MainActivity n = signedIn();
            Wait.until(() -> updateDialog() != null);
            Dialog d = updateDialog();
            assertEquals("修复已知问题", ((TextView) d.findViewById(R.id.update_text)).getText().toString());
            d.findViewById(R.id.ok).performClick();
            Intent[] install = new Intent[1];
            Wait.until(() -> (install[0] = shadowOf(n).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(install[0].getAction()));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            version.addProperty("VersionNum", "1.0");
        }
    }
}
