/*
 * Checks the learning centre tab and its older version: the category grid, the banner, the tab
 * lists and the receivers left after close. open() keeps the ActivityController in screen so a
 * test can pause, stop, restart or destroy the same centre it reads, and it returns only once the
 * first grid tile reads 安全生产. The category test also counts backend requests from a saved index,
 * so only the calls made after that index are examined.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.dangxiao.DangxiaoCourseDetailActivity;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.four.classification.Learning_ClassificationAty;
import com.zendaro.four.lunbo.ViewFlow;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Course;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Receivers;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LearningCenterTest {

    private LearningCenter2 centre;
    /**
     * The controller that built centre. Tests use it to drive lifecycle steps on that same
     * instance.
     */
    private ActivityController<LearningCenter2> screen;

    /** The "学习中心" tab of the main screen, once its category grid has come. */
    @Before
    public void openTheLearningCentre() throws Exception {
        SignIn.as("zhang01", "abc12345");
        centre = open();
    }

    private LearningCenter2 open() throws Exception {
        screen = Robolectric.buildActivity(LearningCenter2.class,
                new Intent(RuntimeEnvironment.getApplication(), LearningCenter2.class)).setup();
        final LearningCenter2 a = screen.get();
        // The first tile's text shows that the category grid has been filled, and the later tile
        // checks rely on it.
        Wait.until(() -> "安全生产".equals(text(a, R.id.text_1)));
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theCentreShowsItsBannerCategoryGridAndTheFirstTabsCourses() throws Exception {
        assertEquals("规章制度", text(centre, R.id.text_2));
        // Two categories: the fourth tile is "all" and the second row is hidden.
        assertEquals("全部", text(centre, R.id.text_4));
        // GONE, not INVISIBLE, so the hidden row takes no space.
        assertEquals(View.GONE, centre.findViewById(R.id.tab_row).getVisibility());
        // The course list is read only once FLayout is visible.
        Wait.until(() -> centre.findViewById(R.id.FLayout).getVisibility() == View.VISIBLE);
        final ListView courses = (ListView) ((LinearLayout) centre.findViewById(R.id.list_container)).getChildAt(0)
                .findViewById(R.id.listview);
        Wait.until(() -> Lists.count(courses) > 0);
    }

    @Test
    public void theBannerOpensTheCourseItAdvertises() throws Exception {
        final ViewFlow banner = (ViewFlow) centre.findViewById(R.id.viewflow);
        Wait.until(() -> banner.getAdapter() != null);
        banner.getAdapter().getView(0, null, banner).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it.
        Wait.until(() -> shadowOf(centre).peekNextStartedActivity() != null && DangxiaoCourseDetailActivity.class.getName()
                .equals(shadowOf(centre).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(centre).getNextStartedActivity();
        // The banner passes the whole course as a serializable extra, and its course id is 4101.
        assertEquals(4101, ((DS_Course) next.getSerializableExtra("course")).getCourseID());
    }

    @Test
    public void allCategoriesOpenTheTreeAndACategoryItsCoursesWithoutTheCentreKeepingTheCategory() throws Exception {
        // layout_4 is the 全部 tile, which opens the category tree rather than a course list.
        centre.findViewById(R.id.layout_4).performClick();
        Intent toTree = shadowOf(centre).getNextStartedActivity();
        assertEquals(FollowActivity1.class.getName(), toTree.getComponent().getClassName());
        FollowActivity1 tree = Robolectric.buildActivity(FollowActivity1.class, toTree).setup().get();
        final ExpandableListView groups = (ExpandableListView) tree.findViewById(R.id.expandableListView);
        Wait.until(() -> groups.getExpandableListAdapter() != null);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());

        // Child 0 of group 0 is built straight from the adapter to reach the grid of subcategory
        // cells it holds.
        View cells = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        GridView grid = (GridView) cells.findViewById(R.id.GridView_toolbar);
        grid.performItemClick(null, 0, 0);
        Intent toCourses = shadowOf(tree).getNextStartedActivity();
        assertEquals(Learning_ClassificationAty.class.getName(), toCourses.getComponent().getClassName());
        // Subcategory 21 is passed as a string extra named id.
        assertEquals("21", toCourses.getStringExtra("id"));

        // The number of requests recorded so far. Only those after this index count below.
        int from = Backend.start().requests.size();
        // The centre is paused and stopped while the category screen runs, so its restart can be
        // checked afterwards.
        screen.pause().stop();
        Learning_ClassificationAty inCategory = Robolectric.buildActivity(Learning_ClassificationAty.class, toCourses).setup().get();
        ListView list = inCategory.findViewById(R.id.listview);
        Wait.until(() -> Lists.indexOf(list, R.id.Title, "网上办事指南") >= 0);
        // 规章制度汇编 must not appear in the list filtered to category 21.
        assertEquals(-1, Lists.indexOf(list, R.id.Title, "规章制度汇编"));
        // The first course-list request made after the saved index carries typeID 21.
        assertEquals("21", Backend.start().requests("AnCourseWare!getCWareListInfo.do", from).get(0).get("typeID"));

        // Back in the learning centre, its list's next page is no longer filtered by that category.
        screen.restart().resume();
        final ListView courses = (ListView) ((LinearLayout) centre.findViewById(R.id.list_container)).getChildAt(0)
                .findViewById(R.id.listview);
        // Ten rows make the first page, and the last adapter view holds the more_content button.
        Wait.until(() -> Lists.count(courses) == 10);
        courses.getAdapter().getView(courses.getAdapter().getCount() - 1, null, courses).findViewById(R.id.more_content).performClick();
        // 10 + 2 = 12 rows: the next page added two courses.
        Wait.until(() -> Lists.count(courses) == 12);
    }

    @Test
    public void aCategoryWithoutSubcategoriesOpensItsCoursesAtOnce() throws Exception {
        centre.findViewById(R.id.layout_2).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(Learning_ClassificationAty.class.getName(), next.getComponent().getClassName());
        assertEquals("22", next.getStringExtra("id"));
        // Category 22 has no subcategories, so it goes straight to the course list with typemode
        // 6.
        assertEquals(6, next.getIntExtra("typemode", 0));
    }

    @Test
    public void eachTabShowsItsOwnList() throws Exception {
        LinearLayout container = (LinearLayout) centre.findViewById(R.id.list_container);
        final ListView newest = (ListView) container.getChildAt(0).findViewById(R.id.listview);
        Wait.until(() -> Lists.count(newest) > 0);
        assertEquals("职业道德六", Lists.text(newest, 0, R.id.Title));

        // 岗位: the courses of the user's post (讲师)
        centre.findViewById(R.id.lc_rb4).performClick();
        // After the 岗位 tab is chosen, the container holds a single list, lc_rb_1's marker is
        // hidden and lc_rb_4's is shown.
        assertEquals(1, container.getChildCount());
        assertFalse(centre.findViewById(R.id.lc_rb_1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.lc_rb_4).getVisibility());
        final ListView post = (ListView) container.getChildAt(0).findViewById(R.id.listview);
        Wait.until(() -> Lists.count(post) == 2);
        // The first post row has 安全生产基础 in some view, so the whole row's text is searched.
        assertTrue(Views.text(Lists.row(post, 0)).contains("安全生产基础"));
        assertEquals("应急预案讲义", Lists.text(post, 1, R.id.Title));
    }

    @Test
    public void aClosedLearningCentreHoldsNoReceiverOfItsOwn() throws Exception {
        // After destroy, neither action name may remain among the registered receivers.
        screen.pause().stop().destroy();
        assertFalse(Receivers.registered().contains("com.nordevan.favoriteCourse"));
        assertFalse(Receivers.registered().contains("com.nordevan.startDownloadAnim"));
        // The older LearningCenter goes through the same lifecycle and must not leave its download
        // receiver behind.
        ActivityController<LearningCenter> old = Robolectric.buildActivity(LearningCenter.class).setup();
        old.pause().stop().destroy();
        assertFalse(Receivers.registered().contains("com.nordevan.startDownloadAnim"));
    }

    @Test
    public void theOldLearningCentreMovesToTheTabTapped() throws Exception {
        LearningCenter old = Robolectric.buildActivity(LearningCenter.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) old.findViewById(R.id.learningcenter_viewpager);
        // The older centre keeps five pages in one pager.
        assertEquals(5, pager.getAdapter().getCount());
        old.findViewById(R.id.lc_rb3).performClick();
        // lc_rb3 selects page index 2, the third tab, and shows its lc_rb_3 marker.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, old.findViewById(R.id.lc_rb_3).getVisibility());
        final ListView courses = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
        // A course list under the pager fills once the tab is shown.
        Wait.until(() -> Lists.count(courses) > 0);
    }
}
