/*
 * Practises bank 101 through ExamDetailActivity2's four pager tabs and the screens each tab
 * starts, using two stores: DBStore tables and the FinalDb database "brkj_db1" that holds
 * DS_QuesRecord progress. openBank reaches the bank through the class list as a tap does, inTab
 * and first find a tab's list by its adapter class, and page finds the pager page that shows a
 * given question. Each next screen is built from the intent the previous one recorded, through
 * start, which first asserts the intent's target. Tests that write progress rows, wrong questions
 * or backend data remove or restore them in finally blocks.
 */
package com.zendaro.test;

import static com.zendaro.test.ExamBankTest.rows;
import static com.zendaro.test.ExamTimedTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordevan.sdk.util.DBStore;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.test.model.DS_QuesRecord;
import com.zendaro.util.view.MyViewPager;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import standin.Backend;

/** Practising a bank: its four tabs, recite, sequential practice, search, self-test and the wrong-question folder. */
@RunWith(RobolectricTestRunner.class)
public class ExamPracticeTest {

    /** Opens bank 101 (row 0 of the class's practice list) as the row does. */
    static ExamDetailActivity2 openBank() throws Exception {
        ListView list = ExamBankTest.centreList();
        // Row 0 of the class list is bank 101; its click records the intent on the class activity,
        // which is the list's context.
        rows(list).getView(0, null, list).performClick();
        Intent it = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        ExamDetailActivity2 a = Robolectric.buildActivity(ExamDetailActivity2.class, it).setup().get();
        // examDetailList is a static of ExamDetailActivity2, so it holds whichever bank was opened
        // last; six entries means all of bank 101 has loaded.
        Wait.until(() -> ExamDetailActivity2.examDetailList.size() == 6);
        return a;
    }

    static void idle() {
        // Advances the main looper's clock by 50 ms and runs what falls due, so page changes and
        // posted layout work settle before views are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The first view of the bank's tab (0..3) that matches. */
    static View inTab(ExamDetailActivity2 a, int tab, Predicate<View> match) {
        // The pager is found by type under titlebutton, then moved without animation to the tab.
        ViewPager pager = (ViewPager) find(a.findViewById(R.id.titlebutton), ViewPager.class);
        pager.setCurrentItem(tab, false);
        idle();
        // Searches the whole pager, not only the current page; listOf tells the tabs' lists apart
        // by adapter class.
        View found = first(pager, match);
        if (found == null)
            throw new AssertionError("nothing in tab " + tab);
        return found;
    }

    /**
     * Depth-first, parent before children, returning the first match; unlike the search in Views,
     * hidden views are not skipped.
     */
    static View first(View v, Predicate<View> match) {
        if (match.test(v))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), match);
                if (f != null)
                    return f;
            }
        return null;
    }

    static Predicate<View> listOf(Class<?> adapter) {
        // Goes through rows, so the adapter class checked is the wrapped one, and a list without
        // an adapter never matches.
        return v -> v instanceof ListView && rows((ListView) v) != null && adapter.isInstance(rows((ListView) v));
    }

    static <T extends Activity> T start(Class<T> type, Intent it) {
        // Fails fast with a clear message if the recorded intent leads somewhere other than the
        // expected screen.
        assertEquals(type.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(type, it).setup().get();
    }

    /** The page of a practice pager that shows the question, the pager moved to it. */
    static View page(MyViewPager pager, int i, String question) {
        pager.setCurrentItem(i, false);
        idle();
        // endsWith lets any prefix the page shows before the question text through.
        View p = first(pager, v -> v instanceof TextView && v.getId() == R.id.question
                && ((TextView) v).getText().toString().endsWith(question));
        // Climbs from the question view to the pager's direct child, the whole page, so later
        // findViewById calls stay within that one question; if no page matched, p is null and this
        // throws.
        while (p.getParent() != pager)
            p = (View) p.getParent();
        return p;
    }

    static PopupWindow popup() {
        // After an answer is submitted, this is the feedback popup whose rightView or wrongView is
        // checked.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static FinalDb records() {
        return FinalDb.create(RuntimeEnvironment.getApplication(), "brkj_db1");
    }

    @Test
    public void aBankOffersToGoOnWhereThePracticeWasLeft() throws Exception {
        // A progress row of 3 done and 1 wrong, saved before the bank opens, so it offers to
        // resume; confirming starts sequential practice with "position" 3, the saved HaveDownNum.
        DS_QuesRecord r = new DS_QuesRecord();
        r.setExamPaperID(101);
        r.setHaveDownNum(3);
        r.setWrongNum(1);
        records().save(r);
        try {
            ExamDetailActivity2 a = openBank();
            assertEquals("安全生产知识题库", ((TextView) a.findViewById(R.id.name)).getText().toString());
            Dialog resume = ShadowDialog.getLatestDialog();
            assertEquals("是否从上次做到的题继续？", ((TextView) resume.findViewById(R.id.tv_content)).getText().toString());
            resume.findViewById(R.id.ok).performClick();
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(ExamDetailActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(3, it.getIntExtra("position", 0));
            assertEquals(101, it.getIntExtra("examPaperid", 0));
        } finally {
            records().deleteByWhere(DS_QuesRecord.class, "ExamPaperID=101");
        }
    }

    @Test
    public void reciteModeShowsTheAnswersAndJumpsOnlyToAQuestionThatExists() throws Exception {
        ExamDetailActivity2 a = openBank();
        ListView recite = (ListView) inTab(a, 0, listOf(ExamDetailActivity3_ListviewAdapter.class));
        // Row 2 opens recite mode at pager index 2, so progress reads 3 of 6: index 2 + 1 over six
        // questions.
        rows(recite).getView(2, null, recite).performClick();
        final ExamDetailActivity3 r = start(ExamDetailActivity3.class, shadowOf(a).getNextStartedActivity());
        final MyViewPager pager = (MyViewPager) r.findViewById(R.id.viewPager);
        Wait.until(() -> pager.getAdapter() != null);
        View multi = page(pager, 2, "下列属于个人防护用品的有？");
        assertTrue(((CheckBox) multi.findViewById(R.id.multiSelectA)).isChecked());
        assertFalse(((CheckBox) multi.findViewById(R.id.multiSelectB)).isChecked());
        assertTrue(((CheckBox) multi.findViewById(R.id.multiSelectD)).isChecked());
        assertEquals("做题进度：3/6", ((TextView) r.findViewById(R.id.doProgress)).getText().toString());

        // 7 is beyond the six questions, so a toast appears and the pager stays at 2; 5 is taken
        // as one-based, moving to index 4.
        jump(r, "7");
        assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager.getCurrentItem());
        jump(r, "5");
        assertEquals(4, pager.getCurrentItem());
    }

    /** Types a number into the jump dialog of the right button's menu and confirms it. */
    static void jump(Activity a, String number) {
        // Item 0 of the right button's grid menu is the one that opens the number dialog.
        a.findViewById(R.id.btn_right).performClick();
        PopupWindow menu = popup();
        android.widget.GridView grid = (android.widget.GridView) menu.getContentView().findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.courseClassName).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.selectNum)).setText(number);
        d.findViewById(R.id.ok).performClick();
    }

    @Test
    public void sequentialPracticeChecksEachAnswerAtOnceAndKeepsThePlace() throws Exception {
        ExamDetailActivity2 a = openBank();
        ListView seq = (ListView) inTab(a, 1, listOf(ExamDetailActivity2_ListviewAdapter.class));
        rows(seq).getView(2, null, seq).performClick();
        final ExamDetailActivity s = start(ExamDetailActivity.class, shadowOf(a).getNextStartedActivity());
        final MyViewPager pager = (MyViewPager) s.findViewById(R.id.viewPager);
        Wait.until(() -> pager.getAdapter() != null);
        try {
            View multi = page(pager, 2, "下列属于个人防护用品的有？");
            // Submitting with nothing chosen only toasts and does not count as an answer.
            multi.findViewById(R.id.submitAnswer).performClick();
            assertEquals("请先做题！", ShadowToast.getTextOfLatestToast());
            // The options are clicked out of letter order, and the answer is still judged right.
            for (int id : new int[] {R.id.multiSelectC, R.id.multiSelectA, R.id.multiSelectD})
                multi.findViewById(id).performClick();
            multi.findViewById(R.id.submitAnswer).performClick();
            assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.rightView).getVisibility());

            View next = page(pager, 3, "灭火的基本方法有？");
            next.findViewById(R.id.multiSelectA).performClick();
            // Only option A on this question is judged wrong, which raises wrongNum to 1.
            next.findViewById(R.id.submitAnswer).performClick();
            assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.wrongView).getVisibility());
            assertEquals("1", ((TextView) s.findViewById(R.id.wrongNum)).getText().toString());

            // Finishing saves progress: HaveDownNum 3 is the pager index the practice ended on,
            // the same value the resume test turns into "position".
            s.finish();
            List<DS_QuesRecord> saved = records().findAllByWhere(DS_QuesRecord.class, "ExamPaperID=101");
            assertEquals(3, saved.get(0).getHaveDownNum());
            assertEquals(1, saved.get(0).getWrongNum());
        } finally {
            records().deleteByWhere(DS_QuesRecord.class, "ExamPaperID=101");
        }
    }

    @Test
    public void aPracticeLeftReloadsTheBanksOfTheEvaluationCentre() throws Exception {
        MeasurementCenter centre = Robolectric.buildActivity(MeasurementCenter.class).setup().get();
        final ListView banks = (ListView) centre.findViewById(R.id.listview);
        Wait.until(() -> rows(banks) != null && rows(banks).getCount() == 10);
        JsonObject bank = Backend.start().find("examBanks", "exampaperid", "101");
        bank.addProperty("exampapername", "安全生产知识题库（新版）");
        try {
            rows(banks).getView(0, null, banks).performClick();
            ExamDetailActivity2 a = start(ExamDetailActivity2.class, shadowOf(centre).getNextStartedActivity());
            Wait.until(() -> ExamDetailActivity2.examDetailList.size() == 6);
            ListView seq = (ListView) inTab(a, 1, listOf(ExamDetailActivity2_ListviewAdapter.class));
            rows(seq).getView(0, null, seq).performClick();
            // Starting and finishing a practice is what makes the centre fetch again; the wait
            // passes only once row 0 shows the new name.
            start(ExamDetailActivity.class, shadowOf(a).getNextStartedActivity()).finish();
            Wait.until(() -> rows(banks).getCount() > 0 && "安全生产知识题库（新版）".equals(ExamBankTest.title(banks, 0)));
        } finally {
            bank.addProperty("exampapername", "安全生产知识题库");
            records().deleteByWhere(DS_QuesRecord.class, "ExamPaperID=101");
        }
    }

    @Test
    public void aSearchOfTheBankListsTheHitsToPractise() throws Exception {
        ExamDetailActivity2 a = openBank();
        // The search is opened only once this temp table holds all six questions of bank 101.
        Wait.until(() -> DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail_temp101").size() == 6);
        ListView seq = (ListView) inTab(a, 1, listOf(ExamDetailActivity2_ListviewAdapter.class));
        seq.getAdapter().getView(1, null, seq).performClick(); // the search header, after the pull header
        ExamSearchActivity2 search = start(ExamSearchActivity2.class, shadowOf(a).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.inputText)).setText("火灾");
        // The hits are asserted with no wait, so the search answers at once; row 1 of three opens
        // practice at 2 of 3.
        search.findViewById(R.id.search).performClick();
        ListView hits = (ListView) search.findViewById(R.id.examListView);
        assertEquals(3, rows(hits).getCount());
        rows(hits).getView(1, null, hits).performClick();
        ExamDetailActivity_Search practise = start(ExamDetailActivity_Search.class, shadowOf(search).getNextStartedActivity());
        assertEquals("做题进度：2/3", ((TextView) practise.findViewById(R.id.doProgress)).getText().toString());
    }

    @Test
    public void selfTestDrawsTheChosenNumberOfEachTypeCappedAtWhatTheBankHas() throws Exception {
        ExamDetailActivity2 a = openBank();
        final ListView types = (ListView) inTab(a, 2, listOf(ExamDetailTypeAdpter.class));
        Wait.until(() -> rows(types).getCount() == 4);
        // btn_star is found in the same tab as the type list; clicking it with every count empty
        // only shows a toast.
        View start = inTab(a, 2, v -> v.getId() == R.id.btn_star);
        start.performClick();
        assertEquals("请至少输入一项", ShadowToast.getTextOfLatestToast());
        ((EditText) rows(types).getView(0, null, types).findViewById(R.id.et)).setText("1");
        EditText multi = (EditText) rows(types).getView(1, null, types).findViewById(R.id.et);
        // 9 multiple-choice questions is more than the bank holds, and the field is rewritten to 2
        // straight away, so the test draws 1 + 2 = 3 questions with two of type 2.
        multi.setText("9");
        assertEquals("2", multi.getText().toString());
        start.performClick();
        SimulationTest t = start(SimulationTest.class, shadowOf(a).getNextStartedActivity());
        assertEquals(3, t.quesList.size());
        int multis = 0;
        for (DS_Exam_detail_ques q : t.quesList)
            multis += q.getType() == 2 ? 1 : 0;
        assertEquals(2, multis);
        assertEquals("做题进度：1/3", ((TextView) t.findViewById(R.id.doProgress)).getText().toString());
    }

    @Test
    public void theWrongQuestionFolderListsItsQuestionsToPractiseAgain() throws Exception {
        ExamDetailActivity2 a = openBank();
        // Question index 3 is stored as a wrong answer of bank 101 before tab 3 is shown, so the
        // folder lists exactly it.
        DBStore.save(ExamDetailActivity2.examDetailList.get(3), "table_wrongques101");
        try {
            ListView wrong = (ListView) inTab(a, 3, listOf(ExamWrongQuesAdapter.class));
            assertEquals(1, rows(wrong).getCount());
            // Item positions count header views, so position 1 is the single wrong question after
            // the list's header.
            wrong.performItemClick(null, 1, 0);
            ExamDetailWrongQuesActivity w = start(ExamDetailWrongQuesActivity.class, shadowOf(a).getNextStartedActivity());
            final MyViewPager pager = (MyViewPager) w.findViewById(R.id.viewPager);
            Wait.until(() -> pager.getAdapter() != null);
            View q = page(pager, 0, "灭火的基本方法有？");
            for (int id : new int[] {R.id.multiSelectC, R.id.multiSelectB, R.id.multiSelectA})
                q.findViewById(id).performClick();
            q.findViewById(R.id.submitAnswer).performClick();
            assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.rightView).getVisibility());
        } finally {
            // The whole table is dropped, so no wrong question of bank 101 is left for later
            // tests.
            DBStore.deleteTable("table_wrongques101");
        }
    }

    @Test
    public void aSplashLinkOpensItsBankNotTheOneANotifiedExerciseOpened() throws Exception {
        // Another user first opens bank 101 through a notified exercise; the splash link to 102
        // must then show bank 102, with its three questions, even though examDetailList is static.
        com.zendaro.standin.SignIn.into("zhao13", "zhao1234");
        com.zendaro.message.MessageListActivtyTest.openNotified(5003, "exercises", "101");
        Intent it = ExamSurveyTest.splashLink("practice", "102");
        try {
            ExamDetailActivity2 a = start(ExamDetailActivity2.class, it);
            Wait.until(() -> ExamDetailActivity2.examDetailList.size() == 3);
            assertEquals("电力营销基础题库", ((TextView) a.findViewById(R.id.name)).getText().toString());
        } finally {
            // Waits for bank 102's download to finish before dropping its tables, so no background
            // write is still running into later tests.
            Wait.until(() -> DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail102").size() == 3);
            DBStore.deleteTable("table_offline_ques_detail102");
            DBStore.deleteTable("table_offline_ques_detail_temp102");
        }
    }
}
