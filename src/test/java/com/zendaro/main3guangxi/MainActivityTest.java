/*
 * Exercises the main screen after a real sign-in. Each test signs in through SignIn, builds
 * MainActivity from the intent the login started, and watches the screen, the local database and
 * the requests the backend recorded. Start-up work runs asynchronously, so checks wait with
 * Wait.until on the request log, backend tables or views. Every screen a test opens is kept in
 * opened and closed after the test. Tests that change backend data put it back in finally blocks,
 * so later tests see the seeded state.
 */
package com.zendaro.main3guangxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendaro.dangxiao.DangXiaoNewsInfoAty;
import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.four.model.MSG_NewList;
import com.zendaro.fragment.Collect;
import com.zendaro.model.DS_Course;
import com.zendaro.model.DS_CourseStudyTimes;
import com.zendaro.model.DS_StudyTime;
import com.zendaro.model.Welcome_Splash;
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

    /**
     * Closes every screen recorded by open, whichever helper opened it.
     */
    @After
    public void closeScreens() throws Exception {
        for (ActivityController<MainActivity> m : opened)
            SignIn.close(m);
    }

    private MainActivity signedIn() throws Exception {
        // SignIn.as returns the login activity; its next started intent is the main screen the
        // login led to, and that intent is handed to open.
        return open(shadowOf(SignIn.as("zhang01", "abc12345")).getNextStartedActivity());
    }

    /** The main screen where the login led, closed after the test. */
    private MainActivity open(Intent next) {
        // The controller is recorded before its activity is returned, so closeScreens can tear it
        // down even if a later assertion fails.
        opened.add(Robolectric.buildActivity(MainActivity.class, next).setup());
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Collects the action name of every recorded request. When a request carried ids, it also adds
     * an "action ids=…" entry, so a test can check both that an action was asked and which ids it
     * sent. Iteration holds the request list's lock, so it does not clash with requests recorded
     * while the app runs.
     */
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
        // A local class row with id 7 is saved before sign-in, so the start-up learn-log update
        // has a class to report; the later check expects it to carry ids=7.
        T_Class studied = new T_Class();
        studied.setId("7");
        FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1").save(studied);
        // The request count before sign-in marks where this test's requests begin, so the
        // user-sync lookup ignores earlier tests' requests.
        int from = Backend.start().requests.size();
        MainActivity m = signedIn();
        // The game sync is awaited before the assertions because the sync requests are sent in the
        // background after the screen starts.
        Wait.until(() -> actionsAsked().contains("DInterface!gamesync.do"));
        // the user sync sends the password in the body, not in the address
        List<Map<String, String>> syncs = Backend.start().requests("GInterface/synchroUser.do", from);
        assertEquals(1, syncs.size());
        assertEquals("POST", syncs.get(0).get("method"));
        // what the syncs sent is kept: the game account's title and the time of the game sync
        assertEquals("讲师", Backend.start().find("gamePlayers", "userID", "1001").get("typename").getAsString());
        // The game sync time is stored on the backend user after the request arrives, so it is
        // awaited rather than asserted directly.
        Wait.until(() -> Backend.start().find("users", "userID", "1001").has("gameSyncTime"));
        assertTrue(actionsAsked().contains("FInterface!UpdateTaskLearnLog.do ids=7"));
        assertTrue(visible(m) instanceof Home);

        // Tapping the personal tab loads its study time from the server; the wait ends once the
        // text contains the seeded value.
        m.findViewById(R.id.ll_my).performClick();
        Wait.until(() -> ((TextView) m.findViewById(R.id.tv_studyTime)).getText().toString().contains("36.5"));
        assertTrue(visible(m) instanceof My);
        m.findViewById(R.id.ll_collect).performClick();
        assertTrue(visible(m) instanceof Collect);
    }

    /** Study time and visits that the device kept while offline are sent when the main screen starts. */
    @Test
    public void theStudyKeptOnTheDeviceIsSentAtTheStart() throws Exception {
        // One study-time row and one visit-count row for course 512 are saved before sign-in, as
        // if the device had recorded them offline.
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1");
        DS_StudyTime time = new DS_StudyTime();
        time.setCourseID("512");
        time.setStudyTime("40");
        db.save(time);
        DS_CourseStudyTimes visits = new DS_CourseStudyTimes();
        visits.setCourseID("512");
        visits.setTimes("2");
        db.save(visits);
        try {
            signedIn();
            // Both local tables being empty means the upload was made and the app deleted the rows
            // it had sent.
            Wait.until(() -> db.findAll(DS_StudyTime.class).isEmpty() && db.findAll(DS_CourseStudyTimes.class).isEmpty());
            assertEquals(40, sent("courseWatchTimes").get("StudyTime").getAsInt());
            assertEquals(2, sent("courseVisits").get("Times").getAsInt());
        } finally {
            // The uploaded rows are removed from the backend tables, so other tests reading these
            // tables see only the seeded rows.
            Backend.start().table("courseWatchTimes").remove(sent("courseWatchTimes"));
            Backend.start().table("courseVisits").remove(sent("courseVisits"));
        }
    }

    /** The stand-in's row of course 512 for the signed-in user. */
    private static JsonObject sent(String table) throws Exception {
        // Returns the first row of table with CourseID 512 and userID 1001, or null while the
        // upload has not arrived.
        for (JsonElement e : Backend.start().where(table, "CourseID", "512"))
            if (e.getAsJsonObject().get("userID").getAsString().equals("1001"))
                return e.getAsJsonObject();
        return null;
    }

    /** Where a tap on a splash ad of one item (pathmode 1) leads, through the login as GuideActivity hands it on. */
    private Intent whereTheAdLeads(String pathcode, String refid) throws Exception {
        // The ad's target screen is started by the main screen, so the wait reads from the main
        // screen's started intents.
        MainActivity m = afterTheAd(pathcode, refid);
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(m).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The main screen that a tap on a splash ad of one item leads to. */
    private MainActivity afterTheAd(String pathcode, String refid) throws Exception {
        Welcome_Splash ad = new Welcome_Splash();
        ad.setPathcode(pathcode);
        ad.setPathmode(1);
        ad.setRefid(refid);
        // The ad goes to the login as its splashBean extra; after signing in, the login forwards
        // it to the main screen, which then opens the ad's target.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("splashBean", ad)).setup().get();
        return open(shadowOf(SignIn.as("zhang01", "abc12345", login)).getNextStartedActivity());
    }

    @Test
    public void aSplashAdOfACourseThatIsGoneLeavesTheMainScreenWithItsTabs() throws Exception {
        // Course 404 is not on the backend, so no target opens: the main screen shows its tab bar
        // and goes on with the user sync.
        MainActivity m = afterTheAd("study", "404");
        Wait.until(() -> m.findViewById(R.id.ll_all).getVisibility() == android.view.View.VISIBLE);
        Wait.until(() -> actionsAsked().contains("GInterface/synchroUser.do"));
    }

    @Test
    public void aSplashAdOfOneCourseOrOneArticleOpensIt() throws Exception {
        Intent course = whereTheAdLeads("study", "3001");
        assertEquals(DangxiaoCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("党章总纲精讲", ((DS_Course) course.getSerializableExtra("course")).getTitle());

        // A favourite row for article 7013 makes the article open with its collection flag set to
        // "1"; the row is removed in finally.
        com.google.gson.JsonObject kept = Backend.obj("UserID", "1001", "CourseID", "7013", "typeMode", "1");
        Backend.start().table("dxFavorites").add(kept);
        try {
            Intent article = whereTheAdLeads("literature", "7013");
            assertEquals(DangXiaoNewsInfoAty.class.getName(), article.getComponent().getClassName());
            assertEquals("1", ((MSG_NewList) article.getSerializableExtra("MSG_NewList")).getCollection());
        } finally {
            Backend.start().table("dxFavorites").remove(kept);
        }
    }

    /**
     * Runs pending main-looper tasks first, so fragment changes from a tab tap are applied. Then
     * returns the first attached fragment that is one of the three tab types, or null if there is
     * none.
     */
    private static Object visible(MainActivity m) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments())
            if (!f.isDetached() && (f instanceof Home || f instanceof My || f instanceof Collect))
                return f;
        return null;
    }

    /**
     * Picks, among the shown dialogs, the one that is still showing and holds the update text
     * view, which sets the update dialog apart from any other dialog.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.update_text) != null)
                return d;
        return null;
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndInstallsTheDownload() throws Exception {
        // Keeps a reference to the backend's own version object, so changing its VersionNum
        // changes what later update checks read.
        com.google.gson.JsonObject version = Backend.start().data.getAsJsonObject("version");
        signedIn();
        // Gives the update check a second to finish; with the seeded version, no dialog may
        // appear.
        Wait.settle(1);
        assertNull(updateDialog());

        // A higher version makes the next sign-in offer the update; it is set back to 1.0 in
        // finally.
        version.addProperty("VersionNum", "2.0");
        try {
            MainActivity n = signedIn();
            Wait.until(() -> updateDialog() != null);
            Dialog d = updateDialog();
            assertEquals("修复已知问题", ((TextView) d.findViewById(R.id.update_text)).getText().toString());
            d.findViewById(R.id.ok).performClick();
            Intent[] install = new Intent[1];
            // Other screens may start before the install, so each round takes the next intent
            // until one with ACTION_VIEW appears.
            Wait.until(() -> (install[0] = shadowOf(n).getNextStartedActivity()) != null
                    && Intent.ACTION_VIEW.equals(install[0].getAction()));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
        } finally {
            version.addProperty("VersionNum", "1.0");
        }
    }
}
