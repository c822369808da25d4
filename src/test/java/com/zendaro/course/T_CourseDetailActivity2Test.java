/*
 * Opens the offline lesson the way a user does, before each test: openSafety opens the class
 * screen, the first schedule row is tapped once six rows have loaded, and the intent that tap
 * starts builds T_CourseDetailActivity2. Each test works from that lesson, switching its tabs or
 * tapping one of its tiles and building the screen the tile started from the popped intent. The
 * sign-up and exercise tests then read the newest row of a backend table to check what was sent.
 * Every step relies on the one before it having started exactly one activity, since
 * getNextStartedActivity pops intents in order.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Lists;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The offline lesson, opened from its class's schedule, and the screens its tiles open. */
@RunWith(RobolectricTestRunner.class)
public class T_CourseDetailActivity2Test {

    /**
     * Rebuilt before every test, so no test sees tab switches or taps from another.
     */
    private T_CourseDetailActivity2 lesson;

    @Before
    public void open() throws Exception {
        // openSafety signs in as well as opening the class screen, so this class needs no sign-in
        // of its own.
        final T_ClassDetailActivity2 k = T_ClassDetailActivity2Test.openSafety();
        final LinearLayout container = (LinearLayout) k.findViewById(R.id.container_layout);
        // The container's first child is looked up again on each poll, since the schedule list is
        // only readable once the tab's rows have loaded.
        Wait.until(() -> Lists.count((ListView) container.getChildAt(0).findViewById(R.id.listview)) == 6);
        ListView schedule = (ListView) container.getChildAt(0).findViewById(R.id.listview);
        // Position 0 plus the header count is the first data row, the lesson this class tests.
        schedule.performItemClick(Lists.row(schedule, 0), schedule.getHeaderViewsCount(), 0);
        lesson = Robolectric.buildActivity(T_CourseDetailActivity2.class, shadowOf(k).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads a TextView's current text from the given screen.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theLessonShowsItsIntroFilesAndTeacher() throws Exception {
        // Name and address are read at once; the intro arrives later and is polled for.
        assertEquals("安全法规解读", text(lesson, R.id.cd_courseName));
        assertEquals("地点：培训楼301", text(lesson, R.id.cd_teachingAddress));
        final LinearLayout container = (LinearLayout) lesson.findViewById(R.id.container_layout);
        // The intro text is read from tv_course_intro_i inside the container's current view and
        // polled until it contains the expected phrase.
        Wait.until(() -> ((TextView) container.getChildAt(0).findViewById(R.id.tv_course_intro_i)).getText()
                .toString().contains("安全生产法"));

        ((RadioButton) lesson.findViewById(R.id.lc_rb2)).setChecked(true);
        // Checking lc_rb2 swaps the container's content, so the files list is looked up only after
        // the switch.
        ListView files = (ListView) container.getChildAt(0).findViewById(R.id.listview);
        Wait.until(() -> Lists.count(files) == 1);
        assertEquals("法规全文", Lists.text(files, 0, R.id.attachTitle));

        ((RadioButton) lesson.findViewById(R.id.lc_rb3)).setChecked(true);
        // The teacher tab is expected to reuse tv_course_intro_i for its text, and it is read
        // without a wait.
        assertTrue(((TextView) container.getChildAt(0).findViewById(R.id.tv_course_intro_i)).getText().toString()
                .contains("高级工程师"));
    }

    @Test
    public void theTilesOpenTheTestTheSurveyOrSayNoTestIsSet() throws Exception {
        assertEquals("课程前考试", text(lesson, R.id.tv_top1));
        // The first tile starts ClassCourseTestActivity with refmode "9" and paperno "7201".
        lesson.findViewById(R.id.course_layout1).performClick();
        Intent test = shadowOf(lesson).getNextStartedActivity();
        assertEquals(ClassCourseTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("9", test.getStringExtra("refmode"));
        assertEquals("7201", test.getStringExtra("paperno"));

        // The second tile is expected to show the notice dialog instead of starting a test.
        lesson.findViewById(R.id.course_layout2).performClick();
        assertEquals("考试未设置", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // The survey tile is tapped only after the intro has loaded; the test then expects course
        // 803 and courseid 7201 in the intent it starts.
        Wait.until(() -> ((TextView) ((LinearLayout) lesson.findViewById(R.id.container_layout)).getChildAt(0)
                .findViewById(R.id.tv_course_intro_i)).getText().length() > 0);
        lesson.findViewById(R.id.course_layout3).performClick();
        Intent survey = shadowOf(lesson).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(803, survey.getIntExtra("course", 0));
        assertEquals("7201", survey.getStringExtra("courseid"));
    }

    @Test
    public void theSignUpFormIsSentForTheLessonsClass() throws Exception {
        // The fourth tile starts PerfectInfoActivity, which is built from that intent.
        lesson.findViewById(R.id.course_layout4).performClick();
        final PerfectInfoActivity form = Robolectric.buildActivity(PerfectInfoActivity.class,
                shadowOf(lesson).getNextStartedActivity()).setup().get();
        // A submit with nothing filled is expected to be refused with a toast, starting nothing.
        form.findViewById(R.id.bt_ok).performClick();
        assertEquals("请完善所有信息", ShadowToast.getTextOfLatestToast());

        ((RadioButton) form.findViewById(R.id.yes1)).setChecked(true);
        ((EditText) form.findViewById(R.id.et_car1)).setText("G123");
        ((EditText) form.findViewById(R.id.et_car2)).setText("G456");
        ((TextView) form.findViewById(R.id.et_time1)).setText("2024-03-31 18:00");
        ((TextView) form.findViewById(R.id.et_time2)).setText("2024-04-05 17:00");
        // The second submit comes after the stay choice, both trip fields and both times are
        // filled, and it should succeed.
        form.findViewById(R.id.bt_ok).performClick();
        // The form finishes itself once the sign-up is accepted, which is the signal to read the
        // toast and the backend.
        Wait.until(form::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonArray signUps = Backend.start().table("courseSignUps");
        // The newest courseSignUps row is taken to be this submission, since the table is read
        // after the form finished.
        com.google.gson.JsonObject mine = signUps.get(signUps.size() - 1).getAsJsonObject();
        // taskid "701" is the lesson's class from SAFETY; needcar "1" follows the checked yes1,
        // isstayed is expected "0", and tripandflights carries et_car1's text.
        assertEquals("701", mine.get("taskid").getAsString());
        assertEquals("1", mine.get("needcar").getAsString());
        assertEquals("0", mine.get("isstayed").getAsString());
        assertEquals("G123", mine.get("tripandflights").getAsString());
    }

    @Test
    public void theMessageTileOpensAnEditBox() {
        // The fifth tile opens CourseMessageActivity, which is built from the started intent.
        lesson.findViewById(R.id.course_layout5).performClick();
        CourseMessageActivity m = Robolectric.buildActivity(CourseMessageActivity.class,
                shadowOf(lesson).getNextStartedActivity()).setup().get();
        // btn_right opens an edit dialog, and its ok button is expected to close it again.
        m.findViewById(R.id.btn_right).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        box.findViewById(R.id.ok).performClick();
        assertTrue(!box.isShowing());
    }

    @Test
    public void aClassroomExerciseIsAnsweredAndScored() throws Exception {
        // The sixth tile opens the classroom exercise list for the lesson.
        lesson.findViewById(R.id.course_layout6).performClick();
        Intent it = shadowOf(lesson).getNextStartedActivity();
        final CoursenIteractionActivity list = Robolectric.buildActivity(CoursenIteractionActivity.class, it).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        // At least two exercises must load; the first is tapped through its layout1 area.
        Wait.until(() -> Lists.count(rows) >= 2);
        assertEquals("课堂练习一", Lists.text(rows, 0, R.id.tv_name));

        Lists.row(rows, 0).findViewById(R.id.layout1).performClick();
        final ExerciseActivity ex = Robolectric.buildActivity(ExerciseActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ex.findViewById(R.id.viewPager);
        // Pages exist only once the pager has an adapter and has laid out children, so both are
        // polled before any page is read.
        Wait.until(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // The progress line counts the current question over the total, here the first of two.
        assertEquals("做题进度：1/2", text(ex, R.id.doProgress));
        // Page 0 is answered A and page 1 False, and nextBtn on the last page submits the paper.
        page(pager, 0).findViewById(R.id.selectA).performClick();
        View last = page(pager, 1);
        last.findViewById(R.id.selectFalse).performClick();
        last.findViewById(R.id.nextBtn).performClick();
        Wait.until(ex::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // The newest courseExamResults row is this submission; with two questions and one right,
        // the score is expected to be 50.
        com.google.gson.JsonArray results = Backend.start().table("courseExamResults");
        com.google.gson.JsonObject mine = results.get(results.size() - 1).getAsJsonObject();
        assertEquals("7301", mine.get("paperno").getAsString());
        assertEquals(1, mine.get("right").getAsInt());
        assertEquals(50, mine.get("score").getAsInt());
    }

    /** A teacher (isteacher "1", as the message list sends it) publishes an exercise not yet published. */
    @Test
    public void aTeacherPublishesAnExercise() throws Exception {
        // Built directly with the extras the message list sends a teacher: taskid, tiid, isteacher
        // "1" and refmode "11".
        Intent it = new Intent(lesson, CoursenIteractionActivity.class).putExtra("taskid", "701").putExtra("tiid", "7201")
                .putExtra("isteacher", "1").putExtra("refmode", "11");
        final CoursenIteractionActivity list = Robolectric.buildActivity(CoursenIteractionActivity.class, it).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        Wait.until(() -> Lists.count(rows) > 0);
        // The row count before publishing, so the final wait can require exactly one more row.
        final int before = Lists.count(rows);
        // For a teacher the first row's layout2 is shown.
        assertEquals(View.VISIBLE, Lists.row(rows, 0).findViewById(R.id.layout2).getVisibility());

        // ll_compile opens the publish dialog, and the wait holds until that dialog shows and
        // contains its spinner.
        list.findViewById(R.id.ll_compile).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.spinner) != null);
        Dialog publish = ShadowDialog.getLatestDialog();
        android.widget.Spinner spinner = (android.widget.Spinner) publish.findViewById(R.id.spinner);
        // The spinner's first choice is the exercise not yet published, read by inflating its view
        // through the adapter.
        assertEquals("课堂练习二", ((TextView) spinner.getAdapter().getView(0, null, spinner).findViewById(R.id.tv_name))
                .getText().toString());
        publish.findViewById(R.id.ok).performClick();
        // Publishing passes when the success toast shows and the list has grown by exactly one
        // row.
        Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && Lists.count(rows) == before + 1);
    }

    /**
     * Returns the view of page i as it sits on screen, or null if no page lines up. ViewPager
     * children are not kept in item order, so the page is found by position rather than by child
     * index.
     */
    private static View page(android.support.v4.view.ViewPager pager, int i) {
        // Jumps to the page without smooth scrolling, so no animation has to finish before the
        // pager settles.
        pager.setCurrentItem(i, false);
        // Idling the main looper lets the pager lay out the new page before positions are
        // compared.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View current = null;
        for (int c = 0; c < pager.getChildCount(); c++) {
            View p = pager.getChildAt(c);
            android.support.v4.view.ViewPager.LayoutParams lp = (android.support.v4.view.ViewPager.LayoutParams) p.getLayoutParams();
            // Decor views are skipped; a page is on screen when its left edge equals the scroll
            // offset, e.g. with page width w, item 1 sits at left w while scrollX is w.
            if (!lp.isDecor && p.getLeft() - pager.getScrollX() == 0)
                current = p;
        }
        return current;
    }
}
