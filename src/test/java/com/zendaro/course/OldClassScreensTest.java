/*
 * Opens the older T_ClassDetailActivity with the class parsed from
 * T_ClassDetailActivity2Test.SAFETY. It checks the header, the tab pages held in a TitleButton's
 * ViewPager, and what the screen's clicks start. page selects a pager page and scans the pager's
 * children for a listview with the wanted row count. The lesson test builds T_CourseDetailActivity
 * from a schedule row's intent and checks the questionnaire intent it starts.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendaro.d_view.TitleButton;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.T_Class;
import com.zendaro.standin.Lists;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old class screen (tabs in a pager) and the old lesson screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class OldClassScreensTest {

    private T_ClassDetailActivity k;

    @Before
    public void open() throws Exception {
        SignIn.as("zhang01", "abc12345");
        Intent intent = new Intent().putExtra("class", new Gson().fromJson(T_ClassDetailActivity2Test.SAFETY, T_Class.class));
        // The intent is built without a context, so its component is set by package and class
        // name.
        intent.setClassName("com.zendaro.main3guangxi", T_ClassDetailActivity.class.getName());
        k = Robolectric.buildActivity(T_ClassDetailActivity.class, intent).setup().get();
        // Drains the intents started while the screen opened, so later getNextStartedActivity
        // calls see only what a click starts.
        while (shadowOf(k).getNextStartedActivity() != null)
            ;
    }

    /** Shows page i of the tabs and returns the list on it that shows rows rows. */
    private ListView page(int i, int rows) throws Exception {
        final ViewPager pager = ((TitleButton) k.findViewById(R.id.titlebutton)).viewPager;
        // ViewPager also keeps neighbouring pages as children, so the list is found by row count,
        // not by child position.
        pager.setCurrentItem(i);
        final ListView[] found = new ListView[1];
        Wait.until(() -> {
            for (int c = 0; c < pager.getChildCount(); c++) {
                ListView l = (ListView) pager.getChildAt(c).findViewById(R.id.listview);
                // If several children match, the last one scanned wins.
                if (l != null && Lists.count(l) == rows)
                    found[0] = l;
            }
            // found[0] stays set across polls, so the wait ends once any match has been seen.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theOldClassScreenShowsTheClassNoticesAndSchedule() throws Exception {
        assertEquals("2024年安全培训班", ((TextView) k.findViewById(R.id.className)).getText().toString());
        assertEquals("班级考试", ((TextView) k.findViewById(R.id.tv_appevaluation)).getText().toString());
        ListView notices = page(0, 2);
        assertEquals("开班通知", Lists.text(notices, 0, R.id.infoTitle));
        ListView schedule = page(1, 5);
        assertEquals("安全法规解读", Lists.text(schedule, 0, R.id.tv1));

        k.findViewById(R.id.layout1).performClick();
        Intent survey = shadowOf(k).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), survey.getComponent().getClassName());
        // The class id reaches the survey as an int extra under class, here 801.
        assertEquals(801, survey.getIntExtra("class", 0));
    }

    /** The lesson's questionnaire gets the lesson id under "courseid" as the text it reads. */
    @Test
    public void theOldLessonScreenOpensItsQuestionnaireForTheLesson() throws Exception {
        ListView schedule = page(1, 5);
        schedule.performItemClick(Lists.row(schedule, 0), schedule.getHeaderViewsCount(), 0);
        final T_CourseDetailActivity lesson = Robolectric.buildActivity(T_CourseDetailActivity.class,
                shadowOf(k).getNextStartedActivity()).setup().get();
        assertEquals("安全法规解读", ((TextView) lesson.findViewById(R.id.cd_courseName)).getText().toString());
        // Waiting for listTemp to be non-null puts the click after the lesson's data has arrived.
        Wait.until(() -> lesson.listTemp != null);
        lesson.findViewById(R.id.course_layout2).performClick();
        Intent survey = shadowOf(lesson).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), survey.getComponent().getClassName());
        // courseid carries the lesson id 7201 as a string, while course carries 803 as an int.
        assertEquals("7201", survey.getStringExtra("courseid"));
        assertEquals(803, survey.getIntExtra("course", 0));
    }
}
