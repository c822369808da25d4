/*
 * Drives the catalogue's all-courses page, the second list widget and the favourites page inside a
 * CourseActivity that open builds after signing in. Each test builds a page view on that shared
 * host, calls show, and waits on the row count of the page's listview. The paging test asks for
 * the next page by passing the id of the last course shown. The favourites test counts rows before
 * and after a favourite is clicked on a CourseGetByIDActivity.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The course catalogue's all-courses and favourites pages, each on the catalogue screen that hosts it. */
@RunWith(RobolectricTestRunner.class)
public class CourseListViewsTest {

    private CourseActivity host;

    @Before
    public void open() throws Exception {
        SignIn.as("zhang01", "abc12345");
        // Every page view below is built on this host, so it is set up only after the sign-in
        // above.
        host = Robolectric.buildActivity(CourseActivity.class).setup().get();
    }

    @Test
    public void allCoursesPageByTenAndSayWhenNoMoreCome() throws Exception {
        CourseViewAll all = new CourseViewAll(host);
        final ListView list = (ListView) all.getView().findViewById(R.id.listview);
        all.show();
        Wait.until(() -> Lists.count(list) == 10);
        // Asking with the tenth course's id (index 9) loads the next page, and the list grows from
        // 10 to 12, so the backend holds 12 courses in all.
        all.getCourse(all.getCourseList().get(9).getCourseID());
        Wait.until(() -> Lists.count(list) == 12);
        // With 12 rows shown, asking past the last one brings no more rows, only the toast, and
        // the count stays at 12.
        all.getCourse(all.getCourseList().get(11).getCourseID());
        Wait.until(() -> "已无更多课程课程！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, Lists.count(list));
    }

    /** The same widget on a MyListView, as the second learning centre shows it. */
    @Test
    public void theSecondListWidgetAlsoPagesByTen() throws Exception {
        CourseViewAll2 all = new CourseViewAll2(host) {
            // The anonymous subclass replaces onRefreshFinish with an empty body; only the row
            // count is checked.
            @Override
            public void onRefreshFinish() {
            }
        };
        final ListView list = (ListView) all.getView().findViewById(R.id.listview);
        all.show();
        Wait.until(() -> Lists.count(list) == 10);
    }

    @Test
    public void theFavouritesPageFollowsAFavouriteMadeOnADetail() throws Exception {
        CourseViewFavarite favourites = new CourseViewFavarite(host);
        final ListView list = (ListView) favourites.getView().findViewById(R.id.listview);
        favourites.show();
        Wait.until(() -> Lists.count(list) > 0);
        // Held as a final local so the lambda below can compare against it.
        final int before = Lists.count(list);

        Intent intent = new Intent(host, CourseGetByIDActivity.class).putExtra("CourseID", "501");
        final CourseGetByIDActivity detail = Robolectric.buildActivity(CourseGetByIDActivity.class, intent).setup().get();
        // Waiting for the favourite count text puts the click after the detail has loaded.
        Wait.until(() -> ((TextView) detail.findViewById(R.id.favorite_num)).getText().length() > 0);
        detail.findViewById(R.id.favorite).performClick();
        // The favourites list, built before the detail was opened, must gain exactly one row.
        Wait.until(() -> Lists.count(list) == before + 1);
    }
}
