package com.zendaro.test;

import static com.zendaro.test.ExamBankTest.rows;
import static com.zendaro.test.ExamTimedTest.click;
import static com.zendaro.test.ExamTimedTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Surveys: the list of a class of the evaluation centre, answering one, and the other survey screens. */
@RunWith(RobolectricTestRunner.class)
public class ExamSurveyTest {

    static VoteDetailExtendActivity open(Intent it) throws Exception {
        final VoteDetailExtendActivity a = Robolectric.buildActivity(VoteDetailExtendActivity.class, it).setup().get();
        // Both are needed before any click: page and click from ExamTimedTest index into quesList
        // and the pager; the cast is how viewPager is reached.
        Wait.until(() -> a.quesList != null && ((RealExamDetailActivity) a).viewPager.getAdapter() != null);
        return a;
    }

    /** Answers the last question and confirms "确定交卷". */
    static void submit(VoteDetailExtendActivity a) {
        // On the last page nextBtn submits, which first opens the confirm dialog.
        page(a, a.quesList.size() - 1).findViewById(R.id.nextBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定交卷", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
    }

    static int count(String utid, String option) throws Exception {
        // A pair of UTID and option that was never counted gives 0, so an expected 1 fails both
        // when a choice is missing and when it was counted twice.
        for (JsonElement e : Backend.start().table("examSurveyCounts")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("UTID").getAsString().equals(utid) && c.get("option").getAsString().equals(option))
                return c.get("count").getAsInt();
        }
        return 0;
    }

    @Test
    public void aSurveyOfTheListIsAnsweredAndEachChoiceCounted() throws Exception {
        // State "2" is the survey class; row 0 is the survey answered here.
        Activity host = ExamBankTest.centre("2");
        final ListView list = (ListView) host.findViewById(R.id.listview);
        Wait.until(() -> rows(list) != null);
        View row = rows(list).getView(0, null, list);
        assertEquals("培训满意度调查", ((TextView) row.findViewById(R.id.Title)).getText().toString());
        row.findViewById(R.id.doVote).performClick();
        VoteDetailExtendActivity a = open(shadowOf(host).getNextStartedActivity());
        // Question 0 takes B, question 1 takes C and A, and question 2 is written; the counts
        // below are per question UTID and option.
        click(a, 0, R.id.selectB);
        click(a, 1, R.id.multiSelectC, R.id.multiSelectA);
        ((EditText) page(a, 2).findViewById(R.id.asnEditText)).setText("增加实操课");
        submit(a);
        Wait.until(() -> "问卷提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("3001", "B"));
        assertEquals(1, count("3002", "A"));
        assertEquals(1, count("3002", "C"));
        // After submitting, the list fetches again and its one row shows the done mark.
        Wait.until(() -> rows(list).getCount() == 1
                && rows(list).getView(0, null, list).findViewById(R.id.haveDone).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSurveyIsAnsweredOnlyOnce() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), VoteDetailExtendActivity.class).putExtra("votePaperID", 302);
        VoteDetailExtendActivity first = open(it);
        click(first, 0, R.id.selectA);
        submit(first);
        Wait.until(() -> "问卷提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The same paper opened again; its second submission is refused with the failure toast,
        // and A stays counted once.
        VoteDetailExtendActivity again = open(it);
        click(again, 0, R.id.selectC);
        submit(again);
        Wait.until(() -> "问卷已提交,但未成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("3021", "A"));
    }

    /** The survey screen of the list that answers one question at a time, at its first question. */
    private static VoteDetailActivity oneAtATime(int paper) throws Exception {
        com.zendaro.model.DS_Vote vote = new com.zendaro.model.DS_Vote();
        vote.setVotePaperID(paper);
        // The screen gets its paper through a DS_Vote extra carrying only the id; the "1." prefix
        // shows the first question has loaded.
        VoteDetailActivity a = Robolectric.buildActivity(VoteDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class).putExtra("vote", vote)).setup().get();
        Wait.until(() -> ((TextView) a.findViewById(R.id.question)).getText().toString().startsWith("1."));
        return a;
    }

    @Test
    public void aWrittenAnswerIsSentWithTheChoices() throws Exception {
        // Signed in as another user, whose answers the backend stores under userID 1002; the last
        // matching record is taken, and its third answer is the written one.
        SignIn.as("li02abc", "pass1234");
        VoteDetailActivity a = oneAtATime(301);
        a.findViewById(R.id.selectA).performClick();
        a.findViewById(R.id.nextBtn).performClick();
        a.findViewById(R.id.multiSelectB).performClick();
        a.findViewById(R.id.nextBtn).performClick();
        assertEquals("3.您的其他建议：", ((TextView) a.findViewById(R.id.question)).getText().toString());
        ((EditText) a.findViewById(R.id.asnEditText)).setText("多开实操课");
        a.findViewById(R.id.nextBtn).performClick();
        Wait.until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mine = null;
        for (JsonElement e : Backend.start().where("examSurveyAnswers", "userID", "1002"))
            mine = e.getAsJsonObject();
        assertEquals("多开实操课", mine.getAsJsonArray("answers").get(2).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void theOtherSurveyScreensAnswerOneQuestionAtATimeAndDropItFromTheList() throws Exception {
        TestActivity list = Robolectric.buildActivity(TestActivity.class).setup().get();
        final ListView surveys = (ListView) list.findViewById(R.id.voteListView);
        Wait.until(() -> rows(surveys) != null);
        // Counted before answering, so the list shrinking by one shows that the answered survey
        // was dropped while the list screen stayed open.
        final int listed = rows(surveys).getCount();
        VoteDetailActivity a = oneAtATime(303);
        final TextView question = (TextView) a.findViewById(R.id.question);
        assertEquals("1.您乘坐班车的频率是？", question.getText().toString());
        a.findViewById(R.id.selectB).performClick();
        a.findViewById(R.id.nextBtn).performClick();
        assertEquals("2.您希望增加哪些线路？", question.getText().toString());
        a.findViewById(R.id.multiSelectA).performClick();
        a.findViewById(R.id.multiSelectC).performClick();
        // On the last question nextBtn reads as the submit button.
        assertEquals("提交", ((TextView) a.findViewById(R.id.nextBtn)).getText().toString());
        a.findViewById(R.id.nextBtn).performClick();
        Wait.until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("3031", "B"));
        assertEquals(1, count("3032", "A"));
        assertEquals(1, count("3032", "C"));
        assertEquals(listed - 1, rows(surveys).getCount());
        list.finish();
    }

    @Test
    public void aChangedAnswerIsWhatTheQuestionShowsWhenVisitedAgain() throws Exception {
        VoteDetailActivity a = oneAtATime(303);
        a.findViewById(R.id.selectB).performClick();
        a.findViewById(R.id.nextBtn).performClick();
        // Going back shows the stored choice, and changing it then moving on and back shows the
        // new one, with B no longer checked.
        a.findViewById(R.id.preBtn).performClick();
        assertTrue(((RadioButton) a.findViewById(R.id.selectB)).isChecked());
        a.findViewById(R.id.selectA).performClick();
        a.findViewById(R.id.nextBtn).performClick();
        a.findViewById(R.id.preBtn).performClick();
        assertTrue(((RadioButton) a.findViewById(R.id.selectA)).isChecked());
        assertFalse(((RadioButton) a.findViewById(R.id.selectB)).isChecked());
        a.finish();
    }

    /** What the main screen opens for a splash advert's link (its "splashBean"): a section's list when refid is null. */
    public static Intent splashLink(String pathcode, String refid) throws Exception {
        com.zendaro.model.Welcome_Splash link = new com.zendaro.model.Welcome_Splash();
        link.setPathcode(pathcode);
        // pathmode is 0 for a link to a section's list without refid, 1 for one that names an
        // item.
        link.setPathmode(refid == null ? 0 : 1);
        link.setRefid(refid);
        ActivityController<com.zendaro.main3guangxi.MainActivity> main = Robolectric.buildActivity(com.zendaro.main3guangxi.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.zendaro.main3guangxi.MainActivity.class).putExtra("splashBean", link))
                .setup();
        // A one-element array, because the lambda cannot assign a local variable; the wait keeps
        // the first intent MainActivity records.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        SignIn.close(main);
        return next[0];
    }

    @Test
    public void aSplashLinkOpensItsSurvey() throws Exception {
        // The survey link passes 301 as "votePaperID", and that survey opens with three questions.
        Intent it = splashLink("surveyCenter", "301");
        assertEquals(301, it.getIntExtra("votePaperID", 0));
        assertEquals(3, open(it).quesList.size());
    }
}
