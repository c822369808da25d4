/*
 * Opens MoreActivity after signing in, with a title extra and, for news, more set to 1. open
 * checks that the title is shown and waits until the listview has rows. The tests then check the
 * count: two news items, or the ten courses of the first page.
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
import org.robolectric.RuntimeEnvironment;

/** The "more" list of the home page: news with more="1", courses otherwise. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    private ListView open(String title, String more) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("title", title);
        // Leaving more out entirely is the case that lists courses.
        if (more != null)
            intent.putExtra("more", more);
        MoreActivity a = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.title)).getText().toString());
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // Returns only once rows have arrived, so callers can count at once.
        Wait.until(() -> Lists.count(list) > 0);
        return list;
    }

    @Test
    public void moreNewsListsTheNews() throws Exception {
        ListView news = open("资讯", "1");
        assertEquals(2, Lists.count(news));
    }

    @Test
    public void moreCoursesListsTheFirstPageOfCourses() throws Exception {
        ListView courses = open("课程", null);
        // Ten rows even though the backend holds more courses, since only the first page loads.
        assertEquals(10, Lists.count(courses));
    }
}
