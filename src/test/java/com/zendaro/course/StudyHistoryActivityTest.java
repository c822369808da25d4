/*
 * Builds a study record through the app's own screens and checks that StudyHistoryActivity lists
 * it. A class is saved into the local database before MainActivity starts, and a ShowVideoActivity
 * for course 507 is opened and finished. The test waits until the backend holds both the class
 * learning log and the watch time. It then goes through the main screen's my page to the learning
 * entry, opens the history screen from the started intent and waits on the lists of both pager
 * pages.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendaro.main3guangxi.MainActivity;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StudyHistoryActivityTest {

    @Test
    public void myStudyRecordListsTheCoursesWatchedAndTheClassesOpened() throws Exception {
        // a class opened on the device, which the main screen sends at start-up
        FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1").save(new Gson().fromJson(T_ClassDetailActivity2Test.SAFETY, T_Class.class));
        // SignIn.into gives the intent MainActivity starts with; the controller is kept so it can
        // be closed at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, SignIn.into("zhang01", "abc12345")).setup();
        MainActivity m = main.get();
        // a video watched, as the course screen plays it
        Robolectric.buildActivity(ShowVideoActivity.class, new Intent(m, ShowVideoActivity.class)
                .putExtra("VideoAdress", "http://127.0.0.1/none.mp4").putExtra("CourseID", "507")).setup().get().finish();
        // Both records reach the backend after setup has returned, so both are waited for before
        // the history screen is opened.
        Wait.until(() -> Backend.start().where("classLearnLog", "taskid", "701").size() > 0
                && Backend.start().where("courseWatchTimes", "CourseID", "507").size() > 0);

        m.findViewById(R.id.ll_my).performClick();
        // The learning entry appears only after the my page is shown, so it is waited for.
        Wait.until(() -> m.findViewById(R.id.app_learning) != null);
        m.findViewById(R.id.app_learning).performClick();
        StudyHistoryActivity h = Robolectric.buildActivity(StudyHistoryActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) h.findViewById(R.id.viewpager);
        // Page 0 lists courses and page 1 classes; both are read by child index, so the pager must
        // already have created both pages.
        ListView courses = (ListView) pages.getChildAt(0).findViewById(R.id.listview);
        ListView classes = (ListView) pages.getChildAt(1).findViewById(R.id.listview);
        Wait.until(() -> Lists.indexOf(courses, R.id.Title, "职业道德一") >= 0 && Lists.count(classes) > 0);
        // The saved class must be the first row.
        assertEquals(0, Lists.indexOf(classes, R.id.className, "2024年安全培训班"));
        // Closes the main screen through its controller.
        SignIn.close(main);
    }
}
