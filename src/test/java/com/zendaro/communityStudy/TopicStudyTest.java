/*
 * Covers topic study: the hub's button into the topic list, the list and its load-more, a topic's
 * detail with its comments and related courses, joining and quitting, and the member list.
 * openTopic builds the detail screen from a topicID extra and waits for both the title and the
 * comments, since they arrive separately. sent counts the requests the backend has logged, so
 * tests can assert that a request was or was not made, not only what the screen shows.
 */
package com.zendaro.communityStudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The community hub, the topic list, a topic's detail (content, comments, courses, join/quit) and its members. */
@RunWith(RobolectricTestRunner.class)
public class TopicStudyTest {

    @Before
    public void signIn() throws Exception {
        // Every test runs as the same account, whose name the comment and member rows are checked
        // against.
        SignIn.as("zhang01", "abc12345");
    }

    /**
     * Returns only when the title has text and at least one comment is listed, so a topic with no
     * comments would make this wait time out.
     */
    private static TopicStudy_detailsActivity openTopic(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicStudy_detailsActivity.class).putExtra("topicID", id);
        final TopicStudy_detailsActivity a = Robolectric.buildActivity(TopicStudy_detailsActivity.class, intent).setup().get();
        Wait.until(() -> ((TextView) a.findViewById(R.id.topic_Title)).length() > 0 && Lists.count(comments(a)) > 0);
        return a;
    }

    private static ListView comments(TopicStudy_detailsActivity a) {
        return (ListView) a.findViewById(R.id.commentListView);
    }

    private static String text(TopicStudy_detailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** How many requests of the action the stand-in has had with key = value. */
    static long sent(String action, String key, String value) throws Exception {
        java.util.List<java.util.Map<String, String>> requests = Backend.start().requests;
        // The request log is locked while it is filtered, since the backend can append to it while
        // the test reads.
        synchronized (requests) {
            // A request counts when its action matches and it carries key with exactly value; for
            // example, sent("CInterface!query_CommentList.do", "asid", "3") counts every
            // comment-list load for topic 3.
            return requests.stream().filter(r -> action.equals(r.get("action")) && value.equals(r.get(key))).count();
        }
    }

    @Test
    public void theHubOpensTheTopicList() {
        CommunityStudyActivity hub = Robolectric.buildActivity(CommunityStudyActivity.class).setup().get();
        assertEquals("社区学习", ((TextView) hub.findViewById(R.id.title)).getText().toString());
        hub.findViewById(R.id.topicStudy).performClick();
        // Robolectric records the started intent without opening the screen, so only its target
        // class is compared.
        assertEquals(TopicStudyActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTopicListShowsTheTopicsAndOpensOne() throws Exception {
        final TopicStudyActivity a = Robolectric.buildActivity(TopicStudyActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listView);
        Wait.until(() -> Lists.count(list) > 0);
        assertEquals(6, Lists.count(list));
        // the list comes whole, so a load-more shows each topic once
        final Object shown = list.getAdapter();
        list.findViewById(R.id.more_content).performClick();
        Wait.until(() -> list.getAdapter() != shown);
        assertEquals(6, Lists.count(list));
        assertEquals("安全生产月专题", Lists.text(list, 0, R.id.Title));
        Lists.row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicStudy_detailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail gets the topic id as a string extra, "1" for the first row.
        assertEquals("1", next.getStringExtra("topicID"));
    }

    @Test
    public void theDetailShowsContentCommentsAndRelatedCourses() throws Exception {
        final TopicStudy_detailsActivity a = openTopic("1");
        assertEquals("安全生产月专题", text(a, R.id.topic_Title));
        assertTrue(text(a, R.id.tv_web).startsWith("本专题围绕安全生产月活动"));
        assertEquals("加入讨论", text(a, R.id.tv_add_topic));
        assertEquals("登高作业前一定要检查安全带。", Lists.text(comments(a), 0, R.id.tv_content));
        a.findViewById(R.id.topic_tv_related_courses).performClick();
        // courseListView can be missing before the related-courses tab is filled, hence the null
        // check inside the wait before the two courses are counted.
        Wait.until(() -> a.findViewById(R.id.courseListView) != null && Lists.count((ListView) a.findViewById(R.id.courseListView)) == 2);
        ListView courses = (ListView) a.findViewById(R.id.courseListView);
        assertEquals("电力安全工作规程解读", Lists.text(courses, 0, R.id.Title));
    }

    @Test
    public void joiningAddsTheUserAsAMemberAndQuittingTakesThemOff() throws Exception {
        final TopicStudy_detailsActivity a = openTopic("3");
        // Topic 3 starts with no members, so join and quit can be checked as 0, then 1, then 0.
        assertEquals("讨论人数：0", text(a, R.id.topic_StudyCount));
        a.findViewById(R.id.tv_add_topic).performClick();
        // the detail is reloaded, and with it the comments
        Wait.until(() -> "退出讨论".equals(text(a, R.id.tv_add_topic)) && sent("CInterface!query_CommentList.do", "asid", "3") == 2);
        // The pause gives the second comment response time to be applied, so the wait and count
        // below read the list shown after joining.
        Thread.sleep(300);
        Wait.until(() -> Lists.count(comments(a)) > 0);
        assertEquals("已加入讨论组", ShadowToast.getTextOfLatestToast());
        assertEquals("讨论人数：1", text(a, R.id.topic_StudyCount));
        assertEquals(1, Lists.count(comments(a)));

        // The member icon starts the member screen; the test builds it from the recorded intent
        // and checks the first member's name and department.
        a.findViewById(R.id.iv_topic_people).performClick();
        Intent members = shadowOf(a).getNextStartedActivity();
        TopicStudyDetailMemberActivity m = Robolectric.buildActivity(TopicStudyDetailMemberActivity.class, members).setup().get();
        final ListView list = (ListView) m.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(list) > 0);
        assertEquals("张明", Lists.text(list, 0, R.id.name));
        assertEquals("培训中心", Lists.text(list, 0, R.id.serialname));

        // The same label now quits; the count goes back to 0 and the label back to the join text.
        a.findViewById(R.id.tv_add_topic).performClick();
        Wait.until(() -> "加入讨论".equals(text(a, R.id.tv_add_topic)));
        assertEquals("已退出讨论组", ShadowToast.getTextOfLatestToast());
        assertEquals("讨论人数：0", text(a, R.id.topic_StudyCount));
    }

    @Test
    public void aCommentIsSentOnlyWithTextAndThenShownFirst() throws Exception {
        final TopicStudy_detailsActivity a = openTopic("2");
        final int before = Lists.count(comments(a));
        a.findViewById(R.id.topic_submit).performClick();
        // Checked right after tapping submit with an empty box: the log holds no Add_Comment
        // request for topic 2.
        assertEquals(0, sent("CInterface!Add_Comment.do", "asid", "2"));

        ((EditText) a.findViewById(R.id.topic_commentEdit)).setText("服务要做到一次告知到位");
        a.findViewById(R.id.topic_submit).performClick();
        Wait.until(() -> Lists.count(comments(a)) == before + 1);
        assertEquals("发表评论成功！", ShadowToast.getTextOfLatestToast());
        // The new comment is listed first: row 0 holds its text and the signed-in user's name.
        assertEquals("服务要做到一次告知到位", Lists.text(comments(a), 0, R.id.tv_content));
        assertEquals("张明", Lists.text(comments(a), 0, R.id.tv_name));
    }

    @Test
    public void aTopicTheServerDoesNotHaveClosesTheScreen() throws Exception {
        // Topic 99 is not on the server: the screen shows an error toast and finishes, and the
        // zero count shows its comments were never requested.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicStudy_detailsActivity.class).putExtra("topicID", "99");
        final TopicStudy_detailsActivity a = Robolectric.buildActivity(TopicStudy_detailsActivity.class, intent).setup().get();
        Wait.until(a::isFinishing);
        assertEquals("获取数据错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("CInterface!query_CommentList.do", "asid", "99"));
    }
}
