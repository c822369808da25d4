/*
 * Checks the class centre tab. Its two pager pages list the user's lessons and classes. Tapping a
 * class starts the class detail screen and stores that class in the local database, and the detail
 * screen then shows the class schedule.
 */
package com.zendaro.four;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zendaro.course.T_ClassDetailActivity2;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassCenterTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /** The "班级中心" tab: the user's lessons, and on the second page the classes; a class tapped is kept and opens. */
    @Test
    public void theCentreListsLessonsAndClassesAndAClassOpensWithItsSchedule() throws Exception {
        ClassCenter a = Robolectric.buildActivity(ClassCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassCenter.class)).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.classcenter_viewpager);
        final ListView first = (ListView) pager.getChildAt(0).findViewById(R.id.listview);
        final ListView second = (ListView) pager.getChildAt(1).findViewById(R.id.listview);
        // The order of the pages is not assumed. Three rows in total are awaited, then the page
        // with two rows is taken as the classes and the other as the lessons.
        Wait.until(() -> Lists.count(first) + Lists.count(second) == 3);
        ListView classes = Lists.count(first) == 2 ? first : second;
        ListView courses = classes == first ? second : first;
        assertEquals("安全法规解读", Lists.text(courses, 0, R.id.courseName));
        assertEquals("2024年安全培训班", Lists.text(classes, 0, R.id.className));

        // The class list has no header, so position 0 is the first class.
        classes.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(T_ClassDetailActivity2.class.getName(), next.getComponent().getClassName());
        // The tapped class, id 701, is now in the local brkj_db1 database exactly once.
        assertEquals(1, FinalDb.create(a, "brkj_db1").findAllByWhere(T_Class.class, " id='701'").size());
        // Built from the started intent, so the detail screen receives whatever the centre put on
        // it.
        T_ClassDetailActivity2 k = Robolectric.buildActivity(T_ClassDetailActivity2.class, next).setup().get();
        // its schedule's first lesson
        Wait.until(() -> Views.shows(k, "安全法规解读"));
    }
}
