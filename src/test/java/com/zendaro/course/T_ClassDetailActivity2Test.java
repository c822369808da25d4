/*
 * Drives the class detail screen under Robolectric the way a signed-in user reaches it. A class
 * parsed from JSON is rendered by T_ClassListViewAdapter, its row is tapped, and the intent that
 * tap starts is used to build T_ClassDetailActivity2. The tests then switch the radio-button tabs
 * and poll each tab's list with Wait.until before reading rows, check the tiles' labels and the
 * screens or dialogs they open, and feed a QR frame through CaptureActivity for sign-in. open and
 * tab form the shared path, while openSafety builds the same screen straight from an intent so
 * that T_CourseDetailActivity2Test can start from it.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallalix.zxing.activity.CaptureActivity;
import com.tallalix.zxing.activity.ResultActivityTest;
import com.tallalix.zxing.camera.CameraFrameSource;
import com.zendaro.course.imgCourse.ImagePagerActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.myVideoView.VideoViewDemo;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class T_ClassDetailActivity2Test {

    /** Classes as the class list (data.classes.items) gives them. */
    static final String SAFETY = "{\"id\":\"701\",\"name\":\"2024年安全培训班\",\"unit\":\"培训中心\",\"time2\":\"2024-04-01至2024-04-05\","
            + "\"type\":\"线上线下结合\",\"progress\":\"0%\",\"pxq\":\"0\",\"pxh\":\"0\",\"pxqstl\":\"2\",\"pxhstl\":\"0\",\"islock\":\"0\",\"pjid\":801,\"sid\":1}";
    /**
     * Differs from SAFETY in its id, pxq, pxh, islock, pjid and sid values; the tile test expects
     * this class's four tiles to read as closed or already taken.
     */
    static final String INDUCTION = "{\"id\":\"702\",\"name\":\"新员工入职培训\",\"unit\":\"人事部\",\"time2\":\"2024-05-06至2024-05-07\","
            + "\"type\":\"线下\",\"progress\":\"0%\",\"pxq\":\"-1\",\"pxh\":\"1\",\"pxqstl\":\"0\",\"pxhstl\":\"0\",\"islock\":\"1\",\"pjid\":0,\"sid\":2}";

    /**
     * A plain activity serving as context and starter for the class list adapter, so the intent a
     * row click starts can be popped from its shadow.
     */
    private Activity host;

    @Before
    public void signIn() throws Exception {
        // Signing in runs before the host activity is built, so everything the test opens
        // afterwards sees a signed-in session.
        SignIn.as("zhang01", "abc12345");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Signed in, the safety class's screen, opened with the intent the class list sends. */
    static T_ClassDetailActivity2 openSafety() throws Exception {
        // openSafety signs in itself because it is static and is called from another test class,
        // whose own @Before does not run this one.
        SignIn.as("zhang01", "abc12345");
        // The class goes to the screen as the extra "class", the same key the detail screen
        // receives from a list row.
        Intent intent = new Intent().putExtra("class", new Gson().fromJson(SAFETY, T_Class.class));
        // Without a component the intent would name no activity to build; the package string must
        // match the app's package for Robolectric to resolve the class.
        intent.setClassName("com.zendaro.main3guangxi", T_ClassDetailActivity2.class.getName());
        return Robolectric.buildActivity(T_ClassDetailActivity2.class, intent).setup().get();
    }

    /** The class list's row for the class, tapped: returns the class screen it opens. */
    private T_ClassDetailActivity2 open(String json) throws Exception {
        T_Class k = new Gson().fromJson(json, T_Class.class);
        // The adapter holds a one-item list, so row 0 is always the class being opened.
        T_ClassListViewAdapter rows = new T_ClassListViewAdapter(host, Arrays.asList(k));
        // A null convertView makes getView inflate a fresh row, and the LinearLayout parent gives
        // it layout params to inflate against.
        View row = rows.getView(0, null, new LinearLayout(host));
        // Checks that the row shows the class before it is tapped, so a failure points at the
        // adapter rather than the detail screen.
        assertEquals(k.getName(), ((TextView) row.findViewById(R.id.className)).getText().toString());
        row.performClick();
        // getNextStartedActivity pops the intent the row's click started on host, which then
        // builds the detail screen.
        Intent next = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(T_ClassDetailActivity2.class, next).setup().get();
    }

    /**
     * Looks the list up through whatever view is first in container_layout at the time of the
     * call, which is why the tests call tab afresh inside every wait and check rather than keeping
     * the ListView.
     */
    private static ListView tab(T_ClassDetailActivity2 a) {
        return (ListView) ((LinearLayout) a.findViewById(R.id.container_layout)).getChildAt(0).findViewById(R.id.listview);
    }

    @Test
    public void aClassOpenedFromTheListShowsItsScheduleNoticesFilesAndIntro() throws Exception {
        final T_ClassDetailActivity2 a = open(SAFETY);
        // Opening the screen is expected to have stored the class in the local FinalDb database
        // "brkj_db1", as exactly one row with id 701.
        assertEquals(1, FinalDb.create(host, "brkj_db1").findAllByWhere(T_Class.class, " id='701'").size());
        // The schedule tab of the safety class is expected to fill with 6 rows; row 0 carries the
        // lesson title and row 1 the courseware type.
        Wait.until(() -> Lists.count(tab(a)) == 6);
        assertEquals("安全法规解读", Lists.text(tab(a), 0, R.id.tv1));
        assertEquals("课件类型：视频课件", Lists.text(tab(a), 1, R.id.tv3));

        ((RadioButton) a.findViewById(R.id.lc_rb1)).setChecked(true);
        // Checking lc_rb1 swaps the content, so the wait starts over until the new list holds 2
        // rows.
        Wait.until(() -> Lists.count(tab(a)) == 2);
        assertEquals("开班通知", Lists.text(tab(a), 0, R.id.infoTitle));

        ((RadioButton) a.findViewById(R.id.lc_rb3)).setChecked(true);
        Wait.until(() -> Lists.count(tab(a)) == 2);
        assertEquals("培训手册", Lists.text(tab(a), 0, R.id.attachTitle));

        ((RadioButton) a.findViewById(R.id.lc_rb4)).setChecked(true);
        // The intro tab is read without a wait, so its text is expected to be in place as soon as
        // lc_rb4 is checked.
        TextView intro = (TextView) a.findViewById(R.id.classIntro);
        assertTrue(intro.getText().toString().contains("为期五天的安全培训"));
    }

    @Test
    public void theTilesFollowTheClassesState() throws Exception {
        T_ClassDetailActivity2 open = open(SAFETY);
        assertEquals("培训前考试", ((TextView) open.findViewById(R.id.tv_top1)).getText().toString());
        assertEquals("签到", ((TextView) open.findViewById(R.id.tv_top2)).getText().toString());
        assertEquals("满意度调查", ((TextView) open.findViewById(R.id.tv_top4)).getText().toString());
        // The first tile starts ClassCourseTestActivity with refmode "7".
        open.findViewById(R.id.layout1).performClick();
        Intent exam = shadowOf(open).getNextStartedActivity();
        assertEquals(ClassCourseTestActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("7", exam.getStringExtra("refmode"));
        // No post-training questions are set: a notice instead of the exam.
        open.findViewById(R.id.layout3).performClick();
        // getLatestDialog returns the most recently shown dialog, whose tv_content carries the
        // notice text.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("考试未设置", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());

        // The second class is opened through the same list path, and every one of its four tiles
        // shows a closed or done label.
        T_ClassDetailActivity2 closed = open(INDUCTION);
        assertEquals("已关闭", ((TextView) closed.findViewById(R.id.tv_top1)).getText().toString());
        assertEquals("签到已关闭", ((TextView) closed.findViewById(R.id.tv_top2)).getText().toString());
        assertEquals("已考试", ((TextView) closed.findViewById(R.id.tv_top3)).getText().toString());
        assertEquals("调查已关闭", ((TextView) closed.findViewById(R.id.tv_top4)).getText().toString());
    }

    /**
     * Native graphics gives bitmaps real pixel data, which the QR frame needs in order to be
     * decoded.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSignInTileScansTheClassCodeAndTheSignInIsKept() throws Exception {
        T_ClassDetailActivity2 k = open(SAFETY);
        // The sign-in tile starts the scanner for a result, so the intent comes from
        // getNextStartedActivityForResult and is later used to route the reply back.
        k.findViewById(R.id.layout2).performClick();
        Intent scan = shadowOf(k).getNextStartedActivityForResult().intent;
        // CameraFrameSource.setFrame makes the scanner read this QR image, which encodes the text
        // that should end up stored as the sign-in key.
        CameraFrameSource.setFrame(ResultActivityTest.qr("签到 2024年安全培训班", 240));
        // The finally block clears the frame even when an assertion fails, so later tests do not
        // scan it.
        try {
            CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
            // The capture screen finishes itself once it has handled the code, and the success
            // toast is expected by then.
            Wait.until(c::isFinishing);
            assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
            // receiveResult hands the capture's result code and intent to the class screen as
            // onActivityResult would; without it the sign-in tile would not change.
            shadowOf(k).receiveResult(scan, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        } finally {
            CameraFrameSource.clear();
        }
        // After the result arrives the tile reads as signed in, and the backend's courseSignIns
        // table holds a row for TaskId 701 whose key is the scanned text.
        assertEquals("已签到", ((TextView) k.findViewById(R.id.tv_top2)).getText().toString());
        assertEquals("签到 2024年安全培训班", Backend.start().find("courseSignIns", "TaskId", "701").get("key").getAsString());
    }

    @Test
    public void eachCoursewareOfTheScheduleOpensInItsViewer() throws Exception {
        final T_ClassDetailActivity2 a = open(SAFETY);
        Wait.until(() -> Lists.count(tab(a)) == 6);
        // Expected viewer per schedule row by index; null marks row 4, which the loop skips
        // without tapping.
        String[] expected = {T_CourseDetailActivity2.class.getName(), VideoViewDemo.class.getName(),
                CourseDetailSingleImageActivity.class.getName(), ImagePagerActivity.class.getName(), null,
                WebViewActivity.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] == null)
                continue;
            ListView list = tab(a);
            // ListView positions count header views while Lists.row indexes data rows, so the
            // position adds getHeaderViewsCount; with one header, data row 2 is position 3.
            list.performItemClick(Lists.row(list, i), i + list.getHeaderViewsCount(), 0);
            // Each iteration pops its own started intent, so one row's launch never satisfies the
            // next row's check.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(expected[i], next.getComponent().getClassName());
        }
    }
}
