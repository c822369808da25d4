/*
 * Exercises the course screen: the all-courses page shown at start, the two category popups (all
 * courses and the institution type) that filter the course list, the right button into downloads,
 * and the back key's exit prompt. open signs in and builds the screen before each test.
 * page(index) reaches the list inside the index-th child of mainView; each child is one page, and
 * only the current one is visible.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendaro.download.DownlaodActivity;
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

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    private CourseActivity a;

    @Before
    public void open() throws Exception {
        SignIn.as("zhang01", "abc12345");
        a = Robolectric.buildActivity(CourseActivity.class).setup().get();
    }

    private ListView page(int index) {
        return (ListView) ((LinearLayout) a.findViewById(R.id.mainView)).getChildAt(index).findViewById(R.id.listview);
    }

    @Test
    public void itOpensOnAllCoursesTheFirstTenShown() throws Exception {
        Wait.until(() -> Lists.count(page(0)) > 0);
        // The first load of all courses lists ten rows, and the second page stays hidden.
        assertEquals(10, Lists.count(page(0)));
        assertEquals(View.VISIBLE, ((LinearLayout) a.findViewById(R.id.mainView)).getChildAt(0).getVisibility());
        assertEquals(View.GONE, ((LinearLayout) a.findViewById(R.id.mainView)).getChildAt(1).getVisibility());
    }

    @Test
    public void aCategoryFromThePopupListsItsCourses() throws Exception {
        a.findViewById(R.id.allCourse).performClick();
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is taken from Robolectric's record of the latest one shown in the application.
        assertTrue(popup.isShowing());
        final GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridview);
        // The popup shares one grid between both course types: tapped again once the categories
        // are in, it shows this type's.
        Wait.until(() -> {
            a.findViewById(R.id.allCourse).performClick();
            return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
        });
        // The cell is built straight from the adapter; position 1 holds the safety category, and
        // its name view is the one tapped.
        View safety = grid.getAdapter().getView(1, null, grid);
        assertEquals("安全生产", ((TextView) safety.findViewById(R.id.courseClassName)).getText().toString());

        safety.findViewById(R.id.courseClassName).performClick();
        // Choosing a category closes the popup and fills courseListView with that category's nine
        // courses.
        assertTrue(!popup.isShowing());
        final ListView courses = (ListView) a.findViewById(R.id.courseListView);
        Wait.until(() -> Lists.count(courses) > 0);
        assertEquals(9, Lists.count(courses));
        assertEquals("安全生产基础", Lists.text(courses, 0, R.id.Title));
    }

    @Test
    public void allCoursesOfTheInstitutionTypeAreListed() throws Exception {
        a.findViewById(R.id.postCourse).performClick();
        final GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridview);
        Wait.until(() -> {
            a.findViewById(R.id.postCourse).performClick();
            // For the institution type the grid holds two cells.
            return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
        });
        // 全部课程 of the institution type: the courses of its classes.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.courseClassName).performClick();
        final ListView courses = (ListView) a.findViewById(R.id.courseListView);
        Wait.until(() -> Lists.count(courses) > 0);
        // Cell 0 lists one course, taken from the type's classes.
        assertEquals(1, Lists.count(courses));
        assertEquals("规章制度汇编", Lists.text(courses, 0, R.id.Title));
    }

    @Test
    public void theRightButtonOpensTheDownloadCentre() {
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(DownlaodActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksForASecondPressBeforeLeaving() {
        // onKeyDown gets a back key-down event directly; the first press only shows the prompt
        // toast.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出掌上学苑", ShadowToast.getTextOfLatestToast());
    }
}
