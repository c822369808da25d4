/*
 * Drives the lecture list screen under Robolectric against the test backend, with a user signed in
 * before each test. Every test opens the activity with the same "title" extra and waits for list
 * rows to arrive before acting. The tests then switch to the most-read tab, ask for a second page,
 * or replace the backend's lecture action with a throwing handler. addTenLectures puts extra rows
 * into the backend's "fourCourses" table, and each test that calls it removes them in a finally
 * block so later tests see only the two seeded lectures.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.util.view.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LianZhengTest {

    /**
     * Runs before every test, so each activity below opens for a signed-in user.
     */
    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /** Opened as the splash's "incorrupt" link opens it: lectures newest first, the most read under 最热. */
    @Test
    public void theIntegrityWindowListsItsLecturesNewestOrMostRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LianZhengShiChuangActivity.class)
                .putExtra("title", "廉政视窗");
        LianZhengShiChuangActivity a = Robolectric.buildActivity(LianZhengShiChuangActivity.class, intent).setup().get();
        assertEquals("廉政视窗", ((TextView) a.findViewById(R.id.title)).getText().toString());
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // With only the two seeded lectures in the table, the default order puts the newest one
        // first.
        Wait.until(() -> Lists.count(list) == 2);
        assertEquals("警示教育案例", Lists.text(list, 0, R.id.Title));
        Wait.until(() -> a.findViewById(R.id.FLayout).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.rb_hot).performClick();
        // The wait needs both the count and a new first title, because the list still holds two
        // rows in the old order before the reload lands.
        Wait.until(() -> Lists.count(list) == 2 && "廉洁从业讲座".equals(Lists.text(list, 0, R.id.Title)));
    }

    /** Ten more lectures, older than the two seeded: two pages of ten. */
    static List<JsonObject> addTenLectures() throws Exception {
        List<JsonObject> added = new ArrayList<JsonObject>();
        for (int i = 0; i < 10; i++) {
            // Each lecture starts as a deep copy of seeded course 4202, so changing the copy
            // leaves the backend's own row untouched; only id, title and submit time differ, with
            // ids running 4290 to 4299.
            JsonObject lecture = Backend.start().find("fourCourses", "CourseID", "4202").deepCopy();
            lecture.addProperty("CourseID", 4290 + i);
            lecture.addProperty("Title", "廉政讲座" + i);
            // i stays in 0..9, so the appended digit keeps every submit time the same length and
            // each sorts older than the seeded lectures.
            lecture.addProperty("SubmitTime", "2023-01-0" + i);
            Backend.start().table("fourCourses").add(lecture);
            // The exact objects are returned so the caller can remove these rows and no others.
            added.add(lecture);
        }
        return added;
    }

    static LianZhengShiChuangActivity openWithTenRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LianZhengShiChuangActivity.class)
                .putExtra("title", "廉政视窗");
        LianZhengShiChuangActivity a = Robolectric.buildActivity(LianZhengShiChuangActivity.class, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // With twelve lectures in the table the first page holds ten rows, which is how this tells
        // that the first page has loaded.
        Wait.until(() -> Lists.count(list) == 10);
        return a;
    }

    @Test
    public void loadingMoreOnTheTabSwitchedToBringsItsSecondPage() throws Exception {
        // Added before the screen opens so that its first page is full and a second page exists.
        List<JsonObject> added = addTenLectures();
        try {
            LianZhengShiChuangActivity a = openWithTenRows();
            final ListView list = (ListView) a.findViewById(R.id.listview);
            // the most read: a first page of its own, then its second
            a.findViewById(R.id.rb_hot).performClick();
            Wait.until(() -> "廉洁从业讲座".equals(Lists.text(list, 0, R.id.Title)));
            a.findViewById(R.id.more_content).performClick();
            // 12 is the ten rows of the most-read first page plus the two rows left for its second
            // page.
            Wait.until(() -> Lists.count(list) == 12);
        } finally {
            // Cleanup runs even when a wait fails, so other tests never see the twelve-row table.
            for (JsonObject lecture : added)
                Backend.start().table("fourCourses").remove(lecture);
        }
    }

    @Test
    public void aFailedOrEmptyLoadStopsSpinningAndKeepsTheListShown() throws Exception {
        Backend b = Backend.start();
        String action = "DInterface!DX_LecturesList.do";
        // The original handler is kept so that it can be put back after each throwing one, and
        // again in finally.
        Backend.Action lectures = b.action(action);
        List<JsonObject> added = addTenLectures();
        try {
            LianZhengShiChuangActivity a = openWithTenRows();
            final ListView list = (ListView) a.findViewById(R.id.listview);
            final RefreshLayout layout = (RefreshLayout) a.findViewById(R.id.refresh_layout);
            final Button more = (Button) a.findViewById(R.id.more_content);
            // A handler that throws makes every call to this action fail on the backend side.
            b.on(action, p -> {
                throw new IllegalStateException("the server is down");
            });
            // a failed refresh stops the spinner
            Lists.pullDown(layout);
            Wait.until(() -> !layout.isRefreshing());
            // With the real handler restored, a second pull must both stop the spinner and reload
            // the same ten rows.
            b.on(action, lectures);
            Lists.pullDown(layout);
            Wait.until(() -> !layout.isRefreshing() && Lists.count(list) == 10);

            // a failed load-more ends the footer's loading
            b.on(action, p -> {
                throw new IllegalStateException("the server is down");
            });
            more.performClick();
            // The footer button showing its idle label again means the failed load-more has ended.
            Wait.until(() -> "加载更多".equals(more.getText().toString()));

            // a page that brings nothing leaves the lectures shown
            b.on(action, lectures);
            // Once the ten added lectures are gone, only two rows remain, so a second page of ten
            // comes back empty.
            for (JsonObject lecture : added)
                b.table("fourCourses").remove(lecture);
            more.performClick();
            Wait.until(() -> "加载更多".equals(more.getText().toString()));
            // The empty page must neither hide the list nor clear the ten rows already shown.
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(10, Lists.count(list));
        } finally {
            // Restores the handler and the table even if an earlier step threw while a failing
            // handler was installed.
            b.on(action, lectures);
            for (JsonObject lecture : added)
                b.table("fourCourses").remove(lecture);
        }
    }
}
