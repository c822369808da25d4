/*
 * Opens the study zone from the party-school home's second entry and checks its paged list, its
 * hot ordering, and how tapping a course opens the detail screen that matches its type.
 * openStudyZone builds the home, taps linear_2, builds the started screen and waits for the first
 * page. rows, row and title read the list through its adapter. tapCourse combines them to find a
 * course by title and return the intent its row starts.
 */
package com.zendaro.dangxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DangXiaoCourseListActivityTest {

    @Before
    public void logIn() throws Exception {
        SignIn.into("zhang01", "abc12345");
    }

    /** The study zone as the party-school tab's entry opens it, once its first page is in. */
    static DangXiaoCourseListActivity openStudyZone() throws Exception {
        // The home is built with an empty intent before linear_2 is tapped.
        DangXiaoMainActivity home = Robolectric.buildActivity(DangXiaoMainActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.linear_2).performClick();
        DangXiaoCourseListActivity a = InfoDetailActivityTest.open(DangXiaoCourseListActivity.class, shadowOf(home).getNextStartedActivity());
        // Returns only after the first page has arrived, so callers can read rows straight away.
        Wait.until(() -> rows(a) > 0);
        return a;
    }

    /**
     * Counts data rows only: footer views, such as the load-more row, are subtracted, so 11
     * adapter items with one footer give 10; before the adapter is set the count is 0.
     */
    static int rows(DangXiaoCourseListActivity a) {
        ListView list = a.findViewById(R.id.listview);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static View row(DangXiaoCourseListActivity a, int i) {
        ListView list = a.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter inflate a fresh row, so a click on it does
        // something only through listeners the adapter itself attaches.
        return adapter.getView(i, null, list);
    }

    static String title(DangXiaoCourseListActivity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.dx_Title)).getText().toString();
    }

    /** Taps a course of the study zone and returns the intent of the screen it opens. */
    public static Intent tapCourse(String title) throws Exception {
        // Each call opens a new study zone and scans its first page only; a title on a later page
        // ends in the AssertionError.
        DangXiaoCourseListActivity a = openStudyZone();
        for (int i = 0; i < rows(a); i++)
            if (title(a, i).equals(title)) {
                row(a, i).performClick();
                return shadowOf(a).getNextStartedActivity();
            }
        throw new AssertionError("no course " + title);
    }

    @Test
    public void theStudyZoneListsTheNewestAndTheMostStudiedCoursesPageByPage() throws Exception {
        DangXiaoCourseListActivity a = openStudyZone();
        assertEquals("学习专区", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The first page holds 10 courses.
        assertEquals(10, rows(a));
        assertEquals("党章总纲精讲", title(a, 0));
        assertEquals("类型：视频课件", ((TextView) row(a, 0).findViewById(R.id.dx_type)).getText().toString());
        // The category labels arrive separately from the list, so text_4 is polled.
        Wait.until(() -> "业务知识".equals(((TextView) a.findViewById(R.id.text_4)).getText().toString()));
        assertEquals("全部", ((TextView) a.findViewById(R.id.text_8)).getText().toString());

        ListView list = a.findViewById(R.id.listview);
        // The adapter's last item is the footer; clicking its more_content loads the next page,
        // bringing the list to 12 rows.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.more_content).performClick();
        Wait.until(() -> rows(a) == 12);
        assertEquals("基层组织建设", title(a, 11));

        // rb_hot reorders the list, and the wait holds until the expected course heads it.
        a.findViewById(R.id.rb_hot).performClick();
        Wait.until(() -> "党史专题专辑".equals(title(a, 0)));
        assertEquals("系列讲话学习专辑", title(a, 1));
    }

    @Test
    public void aCourseOpensItsDetailByItsTypeOnceAndIsRecordedAsStudied() throws Exception {
        DangXiaoCourseListActivity a = openStudyZone();
        // The first course opens DangxiaoCourseDetailActivity, carrying the course as "course" and
        // isDangXiao true.
        row(a, 0).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(DangxiaoCourseDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(3001, ((DS_Course) video.getSerializableExtra("course")).getCourseID());
        assertEquals(true, video.getBooleanExtra("isDangXiao", false));
        // a second tap before the detail screen opens starts nothing
        row(a, 5).performClick();
        // The second tap started no activity, so the next intent is null.
        assertNull(shadowOf(a).getNextStartedActivity());

        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1");
        // The opened course is expected to be stored once in the local database "brkj_db1".
        Wait.until(() -> db.findAllByWhere(DS_Course.class, " CourseID=3001").size() == 1);

        // Once the detail screen has been built, a tap on the list starts an activity again.
        InfoDetailActivityTest.open(DangxiaoCourseDetailActivity.class, video);
        row(a, 5).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        // Row 5 opens the special detail screen instead, with course 3006.
        assertEquals(DangxiaoCourseDetailSpecialActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(3006, ((DS_Course) album.getSerializableExtra("course")).getCourseID());
    }
}
