package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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

/** The course catalogue's pages (all, class, favourites, pushed), each on the catalogue screen that hosts it. */
@RunWith(RobolectricTestRunner.class)
public class CourseListViewsTest {

    private CourseActivity host;

    @Before
    public void open() throws Exception {
        SignIn.as("zhang01", "abc12345");
        host = Robolectric.buildActivity(CourseActivity.class).setup().get();
    }

    @Test
    public void allCoursesPageByTenAndSayWhenNoMoreCome() throws Exception {
        CourseViewAll all = new CourseViewAll(host);
        final ListView list = (ListView) all.getView().findViewById(R.id.listview);
        all.show();
        Wait.until(() -> Lists.count(list) == 10);
        all.getCourse(all.getCourseList().get(9).getCourseID());
        Wait.until(() -> Lists.count(list) == 12);
        all.getCourse(all.getCourseList().get(11).getCourseID());
        Wait.until(() -> "已无更多课程课程！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, Lists.count(list));
    }

    /** The same widget on a MyListView, as the second learning centre shows it. */
    @Test
    public void theSecondListWidgetAlsoPagesByTen() throws Exception {
        CourseViewAll2 all = new CourseViewAll2(host) {
            @Override
            public void onRefreshFinish() {
            }
        };
        final ListView list = (ListView) all.getView().findViewById(R.id.listview);
        all.show();
        Wait.until(() -> Lists.count(list) == 10);
    }

    @Test
    public void theClassPageListsTheCoursesOfAPickedClass() throws Exception {
        CourseViewClass classes = new CourseViewClass(host);
        View view = classes.getView();
        final ListView groups = (ListView) view.findViewById(R.id.courseClassInfoListView);
        Wait.until(() -> Lists.count(groups) == 1);
        View group = Lists.row(groups, 0);
        assertEquals("共12课", ((TextView) group.findViewById(R.id.courseNum)).getText().toString());
        GridView sub = (GridView) group.findViewById(R.id.gridview);
        View emergency = sub.getAdapter().getView(1, null, sub);
        assertEquals("应急管理", ((TextView) emergency.findViewById(R.id.courseClassName)).getText().toString());

        emergency.performClick();
        final ListView courses = (ListView) view.findViewById(R.id.courseListView);
        Wait.until(() -> Lists.count(courses) == 2);
        assertEquals("应急管理", ((TextView) view.findViewById(R.id.infoButton)).getText().toString());
        assertEquals("消防图解", Lists.text(courses, 0, R.id.Title));
    }

    @Test
    public void thePushedPageOpensAPushedCoursesDetail() throws Exception {
        CourseViewPush push = new CourseViewPush(host);
        View view = push.getView();
        push.show();
        final ListView list = (ListView) view.findViewById(R.id.courseListView);
        Wait.until(() -> Lists.count(list) == 2);
        Lists.row(list, 0).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());

        final CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        Wait.until(() -> ((TextView) detail.findViewById(R.id.favorite_num)).getText().length() > 0);
        assertEquals("应急预案讲义", ((TextView) detail.findViewById(R.id.Title)).getText().toString());
    }

    @Test
    public void theFavouritesPageFollowsAFavouriteMadeOnADetail() throws Exception {
        CourseViewFavarite favourites = new CourseViewFavarite(host);
        final ListView list = (ListView) favourites.getView().findViewById(R.id.listview);
        favourites.show();
        Wait.until(() -> Lists.count(list) > 0);
        final int before = Lists.count(list);

        Intent intent = new Intent(host, CourseGetByIDActivity.class).putExtra("CourseID", "501");
        final CourseGetByIDActivity detail = Robolectric.buildActivity(CourseGetByIDActivity.class, intent).setup().get();
        Wait.until(() -> ((TextView) detail.findViewById(R.id.favorite_num)).getText().length() > 0);
        detail.findViewById(R.id.favorite).performClick();
        Wait.until(() -> Lists.count(list) == before + 1);
    }
}
