/*
 * Drives the timed exam through Robolectric, from the exam lists to the graded answers. openExam
 * clicks a row of the list that ExamBankTest.centre shows, builds RealExamDetailActivity from the
 * intent the host recorded and waits for its questions. page, click and answerFourOfFive then
 * answer paper 201 on the ViewPager. The tests check the result dialog and the newest row in
 * Backend's examResults table. The offline tests save the paper through its download button into
 * DBStore tables and remove that copy in a finally block with dropOfflineCopy.
 */
package com.zendaro.test;

import static com.zendaro.test.ExamBankTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordevan.sdk.util.DBStore;
import com.zendaro.download.DownlaodActivity;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;
import com.zendaro.test.model.DS_Exam;
import com.zendaro.test.model.DS_Exam_detail_ques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/** The timed exam: the exam list of a class, the exam and its submit, the graded answers after it. */
@RunWith(RobolectricTestRunner.class)
public class ExamTimedTest {

    /**
     * Polls until rows() gives the list an adapter with at least one row, so callers can build and
     * click row 0 straight away.
     */
    static ListView examList(Activity host) throws Exception {
        final ListView list = (ListView) host.findViewById(R.id.listview);
        Wait.until(() -> rows(list) != null && rows(list).getCount() > 0);
        return list;
    }

    /** Opens the exam of the given row as the exam list's row does. */
    static RealExamDetailActivity openExam(int row) throws Exception {
        // ExamBankTest.centre with "1" gives the host activity whose listview holds the exam list.
        Activity host = ExamBankTest.centre("1");
        ListView list = examList(host);
        // getView with a null convertView makes a fresh row view from the adapter; clicking it
        // starts the exam through the host, which Robolectric records instead of launching.
        rows(list).getView(row, null, list).performClick();
        Intent it = shadowOf(host).getNextStartedActivity();
        // setup runs create, start and resume on the exam activity built from the recorded intent.
        final RealExamDetailActivity a = Robolectric.buildActivity(RealExamDetailActivity.class, it).setup().get();
        // The helpers index quesList and the pager's pages, so both must be loaded before the
        // activity is returned.
        Wait.until(() -> a.quesList != null && a.viewPager.getAdapter() != null);
        return a;
    }

    /** The page of question i, shown. */
    static View page(RealExamDetailActivity a, int i) {
        // Jumps to the question without smooth scrolling, then runs the main looper for 50 ms so
        // the pager lays out that page.
        a.viewPager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The pager keeps the current page and its neighbours as children in no set order, so the
        // child index is not the question index. Each child is matched by its question text
        // instead, and endsWith accepts whatever the page puts before that text.
        for (int c = 0; c < a.viewPager.getChildCount(); c++) {
            View p = a.viewPager.getChildAt(c);
            TextView q = (TextView) p.findViewById(R.id.question);
            if (q != null && q.getText().toString().endsWith(a.quesList.get(i).getQuestion()))
                return p;
        }
        // Reached when no laid-out page shows the question, which fails the calling test.
        throw new AssertionError("no page for question " + i);
    }

    /**
     * Clicks the given views on one question's page, in the order given.
     */
    static void click(RealExamDetailActivity a, int question, int... ids) {
        View p = page(a, question);
        for (int id : ids)
            p.findViewById(id).performClick();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Answers paper 201: all right but the single choice of question 4; multi-choice clicked B then A. */
    static void answerFourOfFive(RealExamDetailActivity a) {
        click(a, 0, R.id.selectB);
        // B is clicked before A, yet the first test reads the stored answer as AB, so the recorded
        // answer does not follow click order.
        click(a, 1, R.id.multiSelectB, R.id.multiSelectA);
        click(a, 2, R.id.selectFalse);
        click(a, 3, R.id.selectC);
        ((EditText) page(a, 4).findViewById(R.id.asnEditText)).setText("接地线");
    }

    /**
     * Takes paper 201 with four of five right, submits it from the last page, and checks the
     * result dialog against the stored result.
     */
    @Test
    public void anExamIsTakenAndSubmittedAndGraded() throws Exception {
        RealExamDetailActivity a = openExam(0);
        // The exam opens on question 1 of 5.
        assertEquals("做题进度：1/5", ((TextView) a.findViewById(R.id.doProgress)).getText().toString());
        answerFourOfFive(a);
        View last = page(a, 4);
        // On the last question the next button becomes the submit button.
        assertEquals("交卷", ((TextView) last.findViewById(R.id.nextBtn)).getText().toString());
        last.findViewById(R.id.nextBtn).performClick();
        // The submit goes through the backend, so the test waits for its confirming toast before
        // reading the result dialog.
        Wait.until(() -> "答题结果已提交到服务器".equals(ShadowToast.getTextOfLatestToast()));
        Dialog result = ShadowDialog.getLatestDialog();
        // 4 right out of 5 gives 4 / 5 = 80%, which earns the resultText grade asserted below.
        assertEquals("答对题数：4道", text(result, R.id.rightNum));
        assertEquals("正确率：80%", text(result, R.id.rightRate));
        assertEquals("优秀", text(result, R.id.resultText));
        JsonArray stored = Backend.start().table("examResults");
        // The newest row of examResults is the one this submit added.
        JsonObject mine = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals(4, mine.get("right").getAsInt());
        // answers index 1 is question 2, the multi-choice question clicked B then A.
        assertEquals("AB", mine.getAsJsonArray("answers").get(1).getAsJsonObject().get("answer").getAsString());
    }

    /**
     * With only question 1 answered, the last page's button lists the unanswered questions instead
     * of submitting.
     */
    @Test
    public void theUnansweredAreListedBeforeSubmitAndTheirNumberOpensTheQuestion() throws Exception {
        RealExamDetailActivity a = openExam(0);
        click(a, 0, R.id.selectB);
        page(a, 4).findViewById(R.id.nextBtn).performClick();
        Dialog unanswered = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) unanswered.findViewById(R.id.haveNotDoGridView);
        // Questions 2 to 5 are unanswered, which gives four grid cells.
        assertEquals(4, grid.getAdapter().getCount());
        // Cell 1 is the second unanswered question, question 3, so the pager moves to item 2 and
        // the progress reads 3/5.
        grid.performItemClick(null, 1, 0);
        assertEquals(2, a.viewPager.getCurrentItem());
        assertEquals("做题进度：3/5", ((TextView) a.findViewById(R.id.doProgress)).getText().toString());
    }

    /**
     * Only question 1 is answered before the main looper's clock runs past the exam time.
     */
    @Test
    public void theTimerCountsDownAndTimeUpSubmitsWhatIsAnswered() throws Exception {
        RealExamDetailActivity a = openExam(0);
        click(a, 0, R.id.selectB);
        // After 630 s, or 10 min 30 s of a 60-minute exam, the remaining time reads 49 minutes and
        // some seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(630));
        assertTrue(((TextView) a.findViewById(R.id.haveTime)).getText().toString().startsWith("剩余时间：49:"));
        // 3000 s more makes 3630 s in all, past 3600 s, so the time-up dialog is the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3000));
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertEquals("时间已到，请交卷！", text(timeUp, R.id.msg));
        // Confirming submits what is answered: one right of five fails, and the time used is the
        // full 60 minutes.
        timeUp.findViewById(R.id.ok).performClick();
        Wait.until(() -> "答题结果已提交到服务器".equals(ShadowToast.getTextOfLatestToast()));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("答对题数：1道", text(result, R.id.rightNum));
        assertEquals("不合格", text(result, R.id.resultText));
        assertEquals("答题时长：60分钟", text(result, R.id.useTime));
    }

    /**
     * After a first submit, btn_right and its confirm dialog submit the same sitting again; the
     * reply dialog says the exam was already handed in and turns its ok button into a retry.
     */
    @Test
    public void aSecondSubmitOfTheSameSittingIsRefusedWithARetry() throws Exception {
        RealExamDetailActivity a = openExam(0);
        answerFourOfFive(a);
        page(a, 4).findViewById(R.id.nextBtn).performClick();
        Wait.until(() -> "答题结果已提交到服务器".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.btn_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The reply comes after a request, so the test waits until the latest dialog is the one
        // with tv_content.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("本次考试已交卷", text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        assertEquals("再次提交", text(ShadowDialog.getLatestDialog(), R.id.ok));
    }

    /**
     * After a submit, the result dialog's answer button opens the graded answers in three tabs:
     * all, right and wrong.
     */
    @Test
    public void theGradedAnswersAreListedAfterTheExamAndOpenOneByOne() throws Exception {
        RealExamDetailActivity a = openExam(0);
        answerFourOfFive(a);
        page(a, 4).findViewById(R.id.nextBtn).performClick();
        Wait.until(() -> "答题结果已提交到服务器".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().findViewById(R.id.answer).performClick();
        List<ListView> lists = new ArrayList<ListView>();
        // find returns the first ViewPager in the toplayout tree, which holds the tabs.
        ViewPager tabs = (ViewPager) find(a.findViewById(R.id.toplayout), ViewPager.class);
        // Each tab is shown and the looper run, so that its page view exists before collect walks
        // the pager.
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            collect(tabs, lists);
        }
        // all, right and wrong questions
        ListView wrong = null;
        List<Integer> counts = new ArrayList<Integer>();
        for (ListView l : lists) {
            counts.add(rows(l).getCount());
            // The wrong tab is the only list with one row, since the other two hold five and four.
            if (rows(l).getCount() == 1)
                wrong = l;
        }
        assertEquals(Arrays.asList(5, 4, 1), counts);
        // Opening the single wrong question shows it as question 1 of 1.
        rows(wrong).getView(0, null, wrong).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        ExamShowAnswerActivity shown = Robolectric.buildActivity(ExamShowAnswerActivity.class, it).setup().get();
        assertEquals("题目：1/1", ((TextView) shown.findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void aSplashLinkOpensTheExamAndItsSubmitIsScoredForItsSitting() throws Exception {
        final RealExamDetailActivity a = Robolectric.buildActivity(RealExamDetailActivity.class,
                ExamSurveyTest.splashLink("test", "201")).setup().get();
        Wait.until(() -> a.viewPager.getAdapter() != null);
        answerFourOfFive(a);
        page(a, 4).findViewById(R.id.nextBtn).performClick();
        Wait.until(() -> "答题结果已提交到服务器".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray stored = Backend.start().table("examResults");
        JsonObject mine = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("201", mine.get("paper").getAsString());
        assertEquals(4, mine.get("right").getAsInt());
    }

    /** Downloads the exam of a row of the exam list for offline use, as its button does. */
    static Button download(ListView list, int row) throws Exception {
        // The row's label shows the paper's state: the download text before saving, and the delete
        // text once the paper is saved.
        final Button button = (Button) rows(list).getView(row, null, list).findViewById(R.id.downloadExam);
        assertEquals("下载试题", button.getText().toString());
        button.performClick();
        // contentEquals compares the CharSequence from getText directly; the wait ends once the
        // save has flipped the label.
        Wait.until(() -> "删除".contentEquals(button.getText()));
        return button;
    }

    static void dropOfflineCopy(int paper) {
        // Removes the paper's row from the offline list table and drops its own question table,
        // whose name is the prefix plus the paper id, so paper 201 uses
        // table_real_exam_offline_ques_detail201.
        DBStore.deleteByWhere(DS_Exam.class, "exampaperid=" + paper, "table_real_exam_offline_ques_list");
        DBStore.deleteTable("table_real_exam_offline_ques_detail" + paper);
    }

    /**
     * Downloading saves the five questions of paper 201. Tapping the same button, now a delete,
     * and confirming restores the download label and empties the offline list table.
     */
    @Test
    public void anExamIsDownloadedForOfflineUseAndDeletedAgain() throws Exception {
        ListView list = examList(ExamBankTest.centre("1"));
        try {
            Button button = download(list, 0);
            assertEquals(5, DBStore.readAll(DS_Exam_detail_ques.class, "table_real_exam_offline_ques_detail201").size());
            button.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            assertEquals("下载试题", button.getText().toString());
            assertEquals(0, DBStore.readAll(DS_Exam.class, "table_real_exam_offline_ques_list").size());
        } finally {
            // Runs even when an assertion fails, so no copy of paper 201 stays in DBStore after
            // this test.
            dropOfflineCopy(201);
        }
    }

    /** An exam downloaded in a class of the evaluation centre is kept as downloaded: the download centre offers to delete it. */
    @Test
    public void anExamDownloadedInTheCentreIsOfferedForDeleteInTheDownloadCentre() throws Exception {
        try {
            download(examList(ExamBankTest.centre("1")), 0);
            // A fresh download centre reads the same DBStore tables, and page 2 of its pager holds
            // the offline list.
            DownlaodActivity centre = Robolectric.buildActivity(DownlaodActivity.class).setup().get();
            ListView offline = (ListView) ((DownlaodActivity.MyPagerAdapter) ((ViewPager) centre.findViewById(R.id.vPager))
                    .getAdapter()).mListViews.get(2).findViewById(R.id.listview);
            assertEquals("删除", ((Button) rows(offline).getView(0, null, offline).findViewById(R.id.downloadExam)).getText().toString());
            centre.finish();
        } finally {
            dropOfflineCopy(201);
        }
    }

    /** The exam centre host, outside any class of the evaluation centre. */
    static TestMainActivity examCentre() throws Exception {
        // typeid is static, so the value set here stays for later code in the same process; it is
        // set before setup builds the host.
        MeasurementCenter.typeid = "0";
        return Robolectric.buildActivity(TestMainActivity.class).setup().get();
    }

    /**
     * mainLayout holds one panel per title item (child 0 exams, child 1 offline exams, child 2
     * surveys), and only the chosen panel is visible.
     */
    @Test
    public void theExamCentreSwitchesBetweenExamsOfflineExamsAndSurveys() throws Exception {
        TestMainActivity a = examCentre();
        ViewGroup main = (ViewGroup) a.findViewById(R.id.mainLayout);
        final ListView exams = (ListView) main.getChildAt(0).findViewById(R.id.listview);
        Wait.until(() -> rows(exams) != null);
        assertEquals(2, rows(exams).getCount());
        // Choosing title item 2 shows the survey panel and hides the exam panel.
        ExamBankTest.chooseTitleItem(a, 2);
        final ListView surveys = (ListView) main.getChildAt(2).findViewById(R.id.listview);
        Wait.until(() -> rows(surveys) != null);
        assertEquals(View.GONE, main.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, main.getChildAt(2).getVisibility());
        assertEquals("培训满意度调查", ((TextView) rows(surveys).getView(0, null, surveys).findViewById(R.id.Title)).getText().toString());
    }

    /**
     * Downloads paper 201, opens it from the offline panel and submits it. The question fetch
     * count is equal before and after, so the questions came from the saved copy.
     */
    @Test
    public void theOfflineExamListOpensTheSavedCopyAndItsSubmitIsScored() throws Exception {
        TestMainActivity a = examCentre();
        final ListView exams = (ListView) ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildAt(0).findViewById(R.id.listview);
        Wait.until(() -> rows(exams) != null);
        try {
            download(exams, 0);
            ExamBankTest.chooseTitleItem(a, 1);
            ListView offline = (ListView) ((ViewGroup) a.findViewById(R.id.mainLayout)).getChildAt(1).findViewById(R.id.listview);
            assertEquals(1, rows(offline).getCount());
            rows(offline).getView(0, null, offline).performClick();
            int fetched = fetches();
            final RealExamDetailActivity exam = Robolectric.buildActivity(RealExamDetailActivity.class,
                    shadowOf(a).getNextStartedActivity()).setup().get();
            Wait.until(() -> exam.viewPager.getAdapter() != null);
            assertEquals(5, exam.quesList.size());
            answerFourOfFive(exam);
            page(exam, 4).findViewById(R.id.nextBtn).performClick();
            Wait.until(() -> "答题结果已提交到服务器".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(fetched, fetches());
            JsonArray stored = Backend.start().table("examResults");
            assertEquals(4, stored.get(stored.size() - 1).getAsJsonObject().get("right").getAsInt());
        } finally {
            dropOfflineCopy(201);
        }
    }

    /** How often the exam questions were fetched from the server. */
    static int fetches() throws Exception {
        int n = 0;
        // The loop holds the requests list's monitor, so any code that records requests under that
        // same monitor waits until the count is done.
        synchronized (Backend.start().requests) {
            for (java.util.Map<String, String> r : Backend.start().requests)
                if ("AnExamPaper!getExamPaperInfo2.do".equals(r.get("action")))
                    n++;
        }
        return n;
    }

    /**
     * Depth-first search that checks the view itself before its children; it returns the first
     * view of the given type, or null when the tree has none.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (find(((ViewGroup) v).getChildAt(i), type) != null)
                    return find(((ViewGroup) v).getChildAt(i), type);
        return null;
    }

    /**
     * Depth-first walk that stops at each ListView without looking inside it. Each list is added
     * once, since every tab visit walks the whole pager again and meets pages already collected.
     */
    static void collect(View v, List<ListView> out) {
        if (v instanceof ListView) {
            if (!out.contains(v))
                out.add((ListView) v);
        }
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
