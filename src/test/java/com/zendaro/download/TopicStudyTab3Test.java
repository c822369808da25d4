package com.zendaro.download;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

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

    private CourseActivity host;

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
        host = Robolectric.buildActivity(CourseActivity.class).setup().get();
    }

    private ListView tab(String type, int rows) throws Exception {
        TopicStudyTab3 tab = new TopicStudyTab3(host) {
            @Override
            public void onRefreshFinish() {
            }
        };
        View view = tab.getview();
        tab.Start(type);
        final ListView list = (ListView) view.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(list) == rows);
        return list;
    }

    @Test
    public void theNewestTopicsComeFirstOnTheFirstTab() throws Exception {
        ListView newest = tab("1", 3);
        assertEquals("消防知识问答", Lists.text(newest, 0, R.id.Title));
        assertEquals("应急演练心得", Lists.text(newest, 2, R.id.Title));
    }

    @Test
    public void theMostReadTopicsComeFirstOnTheSecondTab() throws Exception {
        assertEquals("应急演练心得", Lists.text(tab("2", 3), 0, R.id.Title));
    }

    @Test
    public void theThirdTabListsTheUsersOwnTopics() throws Exception {
        assertEquals("安全生产大家谈", Lists.text(tab("3", 1), 0, R.id.Title));
    }
}
