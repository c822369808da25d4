/*
 * Searches a key and checks the result count text, the first row, and that each of four result
 * kinds opens its own screen with its ID or URL. A search is done once the count text fills;
 * tapping a row yields the started intent, and that intent is then built into its target, which is
 * waited on until it shows the expected text, proving the ID leads to real content.
 */
package com.zendaro.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.communityStudy.QADetailGetByIDActivity;
import com.zendaro.communityStudy.TopicStudy_detailsActivity;
import com.zendaro.course.CourseGetByIDActivity;
import com.zendaro.course.WebViewActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /**
     * The count text is empty until the server answers, so any text in it marks the reply as
     * arrived.
     */
    private SearchResultActivity search(String key) throws Exception {
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("key", key)).setup().get();
        TextView result = a.findViewById(R.id.resultText);
        Wait.until(() -> result.getText().length() > 0);
        return a;
    }

    private static Intent open(SearchResultActivity a, int row) {
        Views.row((ListView) a.findViewById(R.id.courseListView), row).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts the screen a result opened and waits until it shows text. */
    private static void shows(Intent opened, String text) throws Exception {
        // The target class comes from the intent's component, so whatever screen a result opens is
        // started from the very intent it built.
        Activity target = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                .setup().get();
        Wait.until(() -> Views.shows(target, text));
    }

    @Test
    public void theMatchingKnowledgeIsListedAndEachResultOpensItsTarget() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        SearchResultActivity a = search("安全生产");
        assertEquals("共搜索到4条相关知识！", ((TextView) a.findViewById(R.id.resultText)).getText().toString());
        ListView list = a.findViewById(R.id.courseListView);
        assertEquals("课程 | 安全生产基础 | 2026-03-01", Views.text(Views.row(list, 0)));

        // Rows 0 to 3 are a course, a topic, a shared page and a question; the shared page opens a
        // web view on a URL under the backend address, so it is checked by its URL only and is not
        // started.
        Intent course = open(a, 0);
        assertEquals(CourseGetByIDActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("501", course.getStringExtra("CourseID"));
        shows(course, "安全生产基础");
        Intent topic = open(a, 1);
        assertEquals(TopicStudy_detailsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1", topic.getStringExtra("topicID"));
        shows(topic, "安全生产月专题");
        Intent share = open(a, 2);
        assertEquals(WebViewActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Backend.start().address() + "/personal/share/301.html", share.getStringExtra("url"));
        Intent qa = open(a, 3);
        assertEquals(QADetailGetByIDActivity.class.getName(), qa.getComponent().getClassName());
        assertEquals("104", qa.getStringExtra("QAID"));
        shows(qa, "安全带多久检验一次？");
    }

    @Test
    public void aKeyWithoutMatchesFindsNothing() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        // A key with no matches still fills the count text, with 0, so the wait in search ends.
        SearchResultActivity a = search("无此知识");
        assertEquals("共搜索到0条相关知识！", ((TextView) a.findViewById(R.id.resultText)).getText().toString());
    }
}
