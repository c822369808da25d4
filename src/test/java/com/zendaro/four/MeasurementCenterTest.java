/*
 * Covers the assessment centre screen, the category tree and per-category exam list it leads to,
 * and the survey centre. The tests build screens with ActivityController so that lifecycle steps
 * such as pause, stop, restart and destroy can be driven by hand. They read the backend's request
 * log to see which actions a screen called. They compare the list of registered broadcast
 * receivers before and after a screen's life to check that nothing stays registered once the
 * screen is gone. asked counts only requests logged from a given index on, so each check ignores
 * calls made earlier in the test.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Receivers;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MeasurementCenterTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /**
     * True once the backend has logged at least one request for action at or after index from;
     * callers pass the log size taken just before the click, so with 5 requests already logged
     * only the sixth onward count.
     */
    private static boolean asked(String action, int from) throws Exception {
        return !Backend.start().requests(action, from).isEmpty();
    }

    /** The "考评中心" tab: practice, tests and surveys, and the cloud exam page on this machine. */
    @Test
    public void theCentreHasItsThreeListsAndTheCloudExamFollowsTheSetting() throws Exception {
        ActivityController<MeasurementCenter> screen = Robolectric.buildActivity(MeasurementCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), MeasurementCenter.class)).setup();
        MeasurementCenter a = screen.get();
        ViewPager pages = (ViewPager) a.findViewById(R.id.classcenter_viewpager);
        // The pager holds exactly three pages: practice, tests and surveys.
        assertEquals(3, pages.getAdapter().getCount());

        // The log size before the click marks where this click's requests begin.
        int from = Backend.start().requests.size();
        a.findViewById(R.id.tv_class_text3).performClick();
        Wait.until(() -> asked("AnExamPaper!getPaperQuery.do", from));
        Wait.settle(1);
        // Back from a survey: the survey list is asked again.
        int back = Backend.start().requests.size();
        // Calls the result callback directly with a cancelled result and no data, to show that
        // even a cancelled survey makes the centre ask for the survey list again.
        a.onActivityResult(MeasurementCenter.REQUEST_CODE3, Activity.RESULT_CANCELED, null);
        Wait.until(() -> asked("AnExamPaper!getPaperQuery.do", back));

        ((RadioButton) a.findViewById(R.id.radio_2)).setChecked(true);
        String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Backend.start().address() + "/RowExame/user/row/MainIndex.do?userid=zhang01"));
        assertEquals(View.GONE, a.findViewById(R.id.exam_layout).getVisibility());
    }

    @Test
    public void theCategoryTreeListsOpenCategoriesAndOneOpensItsExamsWithoutTheCentreKeepingIt() throws Exception {
        // This snapshot, taken before the centre exists, is what the final check compares against.
        List<String> before = Receivers.registered();
        ActivityController<MeasurementCenter> screen = Robolectric.buildActivity(MeasurementCenter.class).setup();
        MeasurementCenter a = screen.get();
        final ListView banks = (ListView) a.findViewById(R.id.listview);
        // Ten rows make the first page of the bank list.
        Wait.until(() -> Lists.count(banks) == 10);
        a.findViewById(R.id.content).performClick();
        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after this one.
        Intent toTree = shadowOf(a).getNextStartedActivity();
        assertEquals(FollowActivity1.class.getName(), toTree.getComponent().getClassName());
        FollowActivity1 tree = Robolectric.buildActivity(FollowActivity1.class, toTree).setup().get();
        final ExpandableListView groups = (ExpandableListView) tree.findViewById(R.id.expandableListView);
        Wait.until(() -> groups.getExpandableListAdapter() != null);
        // 年度考试 is closed (state 1) and left out.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("专业知识", groups.getExpandableListAdapter().getGroup(0));

        // The child view is built straight from the adapter for group 0, child 0, and its first
        // grid cell is clicked as a tap would.
        View cells = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        ((GridView) cells.findViewById(R.id.GridView_toolbar)).performItemClick(null, 0, 0);
        Intent toExams = shadowOf(tree).getNextStartedActivity();
        assertEquals(Measurement_ClassificationAty.class.getName(), toExams.getComponent().getClassName());
        assertEquals("0", toExams.getStringExtra("state"));
        // The centre is paused and stopped, as it would be behind the category screen, before the
        // category screen's receivers are counted.
        screen.pause().stop();
        // Taken after the centre has stopped, so the comparison below covers only the category
        // screen.
        List<String> receivers = Receivers.registered();
        ActivityController<Measurement_ClassificationAty> category = Robolectric.buildActivity(Measurement_ClassificationAty.class, toExams).setup();
        Measurement_ClassificationAty inCategory = category.get();
        ListView list = inCategory.findViewById(R.id.listview);
        Wait.until(() -> Lists.indexOf(list, R.id.Title, "安全生产知识题库") >= 0);
        // A bank from another category must not appear in this filtered list.
        assertEquals(-1, Lists.indexOf(list, R.id.Title, "党建知识题库"));
        category.pause().stop().destroy();
        assertEquals(receivers, Receivers.registered());

        // Back in the centre, its bank list's next page is no longer filtered by that category.
        screen.restart().resume();
        // The load-more footer sits at the adapter's last position, so its view is built there and
        // its button clicked.
        banks.getAdapter().getView(banks.getAdapter().getCount() - 1, null, banks).findViewById(R.id.more_content).performClick();
        // 12 is the first ten banks plus the two more that the unfiltered second page brings.
        Wait.until(() -> Lists.count(banks) == 12);
        screen.pause().stop().destroy();
        // closed, the centre holds no receiver
        assertEquals(before, Receivers.registered());
    }

    @Test
    public void theSurveyCentreListsTheSurveys() throws Exception {
        // Log index and receiver list are both taken before the survey screen is built, so its
        // load request and any receiver it leaves behind are caught.
        int from = Backend.start().requests.size();
        List<String> receivers = Receivers.registered();
        ActivityController<APP_research> screen = Robolectric.buildActivity(APP_research.class).setup();
        APP_research a = screen.get();
        assertEquals("调研中心", ((android.widget.TextView) a.findViewById(R.id.title)).getText().toString());
        Wait.until(() -> asked("AnExamPaper!getPaperQuery.do", from));
        screen.pause().stop().destroy();
        assertEquals(receivers, Receivers.registered());
    }
}
