/*
 * Checks the topic list tabs by building TopicStudyTab3 inside a CourseActivity host and starting
 * it with a type: "1" newest, "2" most read, "3" the user's own. Each tab is started, and the test
 * waits for an exact row count before checking titles. One test starts the same tab twice, and one
 * opens a topic's detail from the intent the host recorded.
 */
package com.zendaro.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.communityStudy.TopicStudy_detailsActivity;

import com.zendaro.course.CourseActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The topic list tabs: newest, most read, and the user's own topics. */
@RunWith(RobolectricTestRunner.class)
public class TopicStudyTab3Test {

    /**
     * Supplies the tab's context and records the activities the tab starts.
     */
    private CourseActivity host;
    /**
     * The last tab built, kept so a test can start it again.
     */
    private TopicStudyTab3 shown;

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
        host = Robolectric.buildActivity(CourseActivity.class).setup().get();
    }

    private ListView tab(String type, int rows) throws Exception {
        // onRefreshFinish is given an empty body, so whatever the tab calls when a load ends does
        // nothing in these tests.
        TopicStudyTab3 tab = new TopicStudyTab3(host) {
            @Override
            public void onRefreshFinish() {
            }
        };
        shown = tab;
        // The view is taken before Start, and the list is found in it. The wait then polls that
        // same list.
        View view = tab.getview();
        tab.Start(type);
        final ListView list = (ListView) view.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(list) == rows);
        return list;
    }

    @Test
    public void theNewestTopicsComeFirstOnTheFirstTab() throws Exception {
        ListView newest = tab("1", 6);
        assertEquals("安全生产月专题", Lists.text(newest, 0, R.id.Title));
        assertEquals("应急演练心得", Lists.text(newest, 5, R.id.Title));
    }

    /** TopicStudyActivity3's pull-to-refresh starts each tab again. */
    @Test
    public void aRefreshShowsTheFirstPageAgain() throws Exception {
        ListView newest = tab("1", 6);
        // Starting the same tab again must leave six rows with the same first title, not twelve
        // rows.
        shown.Start("1");
        Wait.until(() -> Lists.count(newest) == 6);
        assertEquals("安全生产月专题", Lists.text(newest, 0, R.id.Title));
    }

    @Test
    public void theMostReadTopicsComeFirstOnTheSecondTab() throws Exception {
        assertEquals("应急演练心得", Lists.text(tab("2", 6), 0, R.id.Title));
    }

    @Test
    public void theThirdTabListsTheUsersOwnTopicsAndOneOpensItsDetail() throws Exception {
        // The own-topics tab has a single row for this user.
        ListView mine = tab("3", 1);
        assertEquals("安全生产大家谈", Lists.text(mine, 0, R.id.Title));
        Lists.row(mine, 0).performClick();
        final TopicStudy_detailsActivity d = Robolectric.buildActivity(TopicStudy_detailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Wait.until(() -> ((TextView) d.findViewById(R.id.topic_Title)).length() > 0);
        assertEquals("安全生产大家谈", ((TextView) d.findViewById(R.id.topic_Title)).getText().toString());
        assertFalse(d.isFinishing());
    }
}
