/*
 * Drives the teacher library screens through Robolectric as a signed-in user: the paged teacher
 * list, the search screen and one teacher's detail. Each test builds an activity, waits with
 * Wait.until for the background reply to fill a list, then reads rows through the Lists helpers
 * and checks the intents that taps record. Robolectric records started activities instead of
 * launching them, so each check of where a tap leads reads getNextStartedActivity rather than
 * looking at a new screen.
 */
package com.zendaro.teacherLibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The teacher library: the list (paged), search, a teacher's detail. */
@RunWith(RobolectricTestRunner.class)
public class TeacherLibraryTest {

    /**
     * Runs before every test, so each screen below is built, and does its first fetch, with this
     * account already signed in.
     */
    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    @Test
    public void theListPagesAndOpensATeacher() throws Exception {
        // setup() takes the activity through create, start and resume, but the list is still empty
        // when it returns, so the rows are only read after the wait below.
        TeacherListActivty a = Robolectric.buildActivity(TeacherListActivty.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(list) > 0);
        // Ten rows is the first page; the load-more footer further down brings the rest.
        assertEquals(10, Lists.count(list));
        assertEquals("王建国", Lists.text(list, 0, R.id.tv_teachername));
        assertEquals("兼职", Lists.text(list, 1, R.id.tv_jobtype));

        // The footer is the adapter's last position (count − 1) and holds the load-more control;
        // clicking it should add exactly one row, 10 to 11, which the wait checks before row index
        // 10 is read.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.more_content).performClick();
        Wait.until(() -> Lists.count(list) == 11);
        assertEquals("王芳", Lists.text(list, 10, R.id.tv_teachername));

        // The name view of a row carries the click, and the intent it records names the detail
        // screen and passes the row's id as "teacherid".
        Lists.row(list, 0).findViewById(R.id.tv_teachername).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherDetailsActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals("T01", detail.getStringExtra("teacherid"));
        // btn_right in the title bar opens the search screen instead of filtering in place.
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(TeacherSearchActivty.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchFindsTeachersByNameOrShowsThatThereAreNone() throws Exception {
        final TeacherSearchActivty a = Robolectric.buildActivity(TeacherSearchActivty.class).setup().get();
        // With the input still empty the click sends nothing and only shows the toast checked
        // next.
        a.findViewById(R.id.search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        final ListView list = (ListView) a.findViewById(R.id.puListView);
        ((EditText) a.findViewById(R.id.inputText)).setText("王");
        a.findViewById(R.id.search).performClick();
        Wait.until(() -> Lists.count(list) > 0);
        // Two teachers match the search; row 1 is the one with id T11, which its tap passes on.
        assertEquals(2, Lists.count(list));
        assertEquals("王芳", Lists.text(list, 1, R.id.tv_teachername));
        Lists.row(list, 1).findViewById(R.id.tv_teachername).performClick();
        assertEquals("T11", shadowOf(a).getNextStartedActivity().getStringExtra("teacherid"));

        ((EditText) a.findViewById(R.id.inputText)).setText("欧阳");
        a.findViewById(R.id.search).performClick();
        // When nothing matches, the list is hidden and noData_tv shown, so the wait watches that
        // view instead of the row count.
        Wait.until(() -> a.findViewById(R.id.noData_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aTeachersDetailShowsCoursesRecordsAndTrainings() throws Exception {
        // The detail screen takes the teacher from the same "teacherid" extra the list row sets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailsActivty.class).putExtra("teacherid", "T01");
        TeacherDetailsActivty a = Robolectric.buildActivity(TeacherDetailsActivty.class, intent).setup().get();
        final ListView courses = (ListView) a.findViewById(R.id.listview1);
        // Only listview1 is waited on; the assertions on listview2 and listview3 rely on those
        // lists being filled by the time it is.
        Wait.until(() -> Lists.count(courses) > 0);
        assertEquals(2, Lists.count(courses));
        assertEquals("倒闸操作", Lists.text(courses, 1, R.id.tv_name));
        assertEquals("2", Lists.text(courses, 1, R.id.tv_number));
        assertEquals("2023", Lists.text((ListView) a.findViewById(R.id.listview2), 0, R.id.tv_year));
        assertEquals("内训师提升班", Lists.text((ListView) a.findViewById(R.id.listview3), 0, R.id.tv_trainingname));
    }
}
