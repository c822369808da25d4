/*
 * Drives the question-and-answer screens under Robolectric against a backend whose stored rows the
 * tests read back to confirm each change. Every test signs in first, builds an activity with
 * setup(), and then polls with Wait.until, because the screens fill their lists only after a
 * response arrives; asserting straight away would see empty lists. The list test checks the
 * unfiltered view and then a category filter. The asking test follows the intent that the list's
 * right button starts. The detail tests pass either a hand-built question object or a bare id in
 * the intent extras.
 */
package com.zendaro.communityStudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaro.communityStudy.model.DS_QAStudy;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The Q&A list (all / by category), asking, and a question's detail (answers, answer, like, best answer; by id). */
@RunWith(RobolectricTestRunner.class)
public class QAStudyTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each screen opens for the same signed-in account; question101
        // describes a question asked by this account.
        SignIn.as("zhang01", "abc12345");
    }

    @Test
    public void theListShowsAllQuestionsAndACategoryShowsItsOwn() throws Exception {
        // setup() takes the activity through create, start and resume, so its list request is
        // already on its way when the activity is returned; the rows come later, hence the wait.
        final QAStudyActivity a = Robolectric.buildActivity(QAStudyActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listView);
        Wait.until(() -> Lists.count(list) > 0);
        assertTrue(Lists.indexOf(list, R.id.qa_tv_title, "电费催缴有哪些好方法？") >= 0);
        assertEquals("知识问答", ((TextView) a.findViewById(R.id.title)).getText().toString());

        final ListView systems = (ListView) a.findViewById(R.id.sysStructListView);
        // The category panel holds two rows; each row carries its own GridView of categories, so
        // the first category is reached through row 0's grid rather than through the panel.
        Wait.until(() -> Lists.count(systems) == 2);
        GridView safety = (GridView) Lists.row(systems, 0).findViewById(R.id.gridview);
        assertEquals("安全规程", Lists.text(safety, 0, R.id.courseClassName));
        // A tap on a category hides the panel (systemView becomes GONE) and reloads the list. The
        // two checks that follow test the filter both ways: a question of that category is
        // present, and one from elsewhere is absent.
        Lists.row(safety, 0).performClick();
        Wait.until(() -> a.findViewById(R.id.systemView).getVisibility() == View.GONE);
        assertTrue(Lists.indexOf(list, R.id.qa_tv_title, "配电房巡视要注意哪些事项？") >= 0);
        assertEquals(-1, Lists.indexOf(list, R.id.qa_tv_title, "电费催缴有哪些好方法？"));
    }

    @Test
    public void askingStoresTheQuestionAndAnEmptyOneIsNotSent() throws Exception {
        QAStudyActivity list = Robolectric.buildActivity(QAStudyActivity.class).setup().get();
        list.findViewById(R.id.btn_right).performClick();
        // The write screen is started for a result; Robolectric only records the intent, so the
        // test builds QAWriteActivity from it itself.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        final QAWriteActivity a = Robolectric.buildActivity(QAWriteActivity.class, ask).setup().get();
        a.findViewById(R.id.btn_right).performClick();
        // With the text box still empty, the send button leaves the screen open; that is the only
        // sign here that nothing was accepted.
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.editText)).setText("验电器使用前要做什么？");
        a.findViewById(R.id.btn_right).performClick();
        // Finishing marks a successful post; after it come the toast and the row stored in
        // cs_questions, whose asker name comes from the signed-in account.
        Wait.until(a::isFinishing);
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        JsonObject q = Backend.start().find("cs_questions", "question", "验电器使用前要做什么？");
        assertEquals("张明", q.get("askername").getAsString());
    }

    /**
     * Opens the detail for a question passed whole under the "QA" extra, and returns only once at
     * least one answer row is listed, so callers can index rows at once.
     */
    private static QADetailActivity detail(DS_QAStudy qa) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QADetailActivity.class).putExtra("QA", qa);
        final QADetailActivity a = Robolectric.buildActivity(QADetailActivity.class, intent).setup().get();
        Wait.until(() -> Lists.count((ListView) a.findViewById(R.id.commentListView)) > 0);
        return a;
    }

    /** Question 101 as the list gives it: asked by zhang01. */
    private static DS_QAStudy question101() {
        // Only these fields are set; the header check in the asker test expects the question text
        // given here.
        DS_QAStudy qa = new DS_QAStudy();
        qa.setQuestionID(101);
        qa.setQuestion("配电房巡视要注意哪些事项？");
        qa.setTime("2024-05-10 09:30");
        qa.setAskerID(1001);
        qa.setAskername("张明");
        return qa;
    }

    @Test
    public void theAskerSeesTheAnswersAndPicksTheBest() throws Exception {
        final QADetailActivity a = detail(question101());
        assertEquals("配电房巡视要注意哪些事项？", ((TextView) a.QAHeadView.findViewById(R.id.content)).getText().toString());
        ListView answers = (ListView) a.findViewById(R.id.commentListView);
        // The row is found by the answerer's name rather than by position, so the test does not
        // depend on the order in which the answers come back.
        int i = Lists.indexOf(answers, R.id.Name, "李华");
        View row = Lists.row(answers, i);
        assertEquals(View.VISIBLE, row.findViewById(R.id.selectAsBest).getVisibility());
        row.performClick();
        // A tap on the row opens a confirm dialog, and its ok button sends the choice; the toast
        // is awaited before the backend is read, so the request has finished.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Wait.until(() -> "选为最佳答案成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored answer 501 now has best = 1; the row is looked up again afterwards, and it
        // shows the best mark and no longer offers the select button.
        assertEquals(1, Backend.start().find("cs_answers", "id", "501").get("best").getAsInt());
        assertEquals(View.VISIBLE, Lists.row(answers, i).findViewById(R.id.isBest).getVisibility());
        assertEquals(View.GONE, Lists.row(answers, i).findViewById(R.id.selectAsBest).getVisibility());
    }

    @Test
    public void anAnswerIsStoredAndShownAndALikeCountsOnce() throws Exception {
        final QADetailActivity a = detail(question101());
        final ListView answers = (ListView) a.findViewById(R.id.commentListView);
        // Counted before submitting, so the wait can detect exactly one added row.
        final int before = Lists.count(answers);
        ((EditText) a.findViewById(R.id.commentEdit)).setText("还要检查消防器材。");
        a.findViewById(R.id.submit).performClick();
        Wait.until(() -> Lists.count(answers) == before + 1);
        assertEquals("回答成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(Lists.indexOf(answers, R.id.Content, "还要检查消防器材。") >= 0);

        View row = Lists.row(answers, Lists.indexOf(answers, R.id.Name, "王强"));
        row.findViewById(R.id.upView).performClick();
        // The like count on the row reads 1 right after the tap, while the stored count is polled
        // because its update arrives later; a second tap is refused with a toast.
        assertEquals("1", ((TextView) row.findViewById(R.id.upNum)).getText().toString());
        Wait.until(() -> Backend.start().find("cs_answers", "id", "502").get("up").getAsInt() == 1);
        row.findViewById(R.id.upView).performClick();
        assertEquals("已赞过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQuestionOpenedByIdShowsItsAnswersWithoutPicking() throws Exception {
        // This screen gets only the id, as a string extra, and fetches the question itself; its
        // answer rows show no select-as-best button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QADetailGetByIDActivity.class).putExtra("QAID", "102");
        final QADetailGetByIDActivity a = Robolectric.buildActivity(QADetailGetByIDActivity.class, intent).setup().get();
        final ListView answers = (ListView) a.findViewById(R.id.commentListView);
        Wait.until(() -> Lists.count(answers) > 0);
        assertEquals("电费催缴有哪些好方法？", ((TextView) a.QAHeadView.findViewById(R.id.content)).getText().toString());
        assertEquals("提前短信提醒，再上门沟通。", Lists.text(answers, 0, R.id.Content));
        assertEquals(View.GONE, Lists.row(answers, 0).findViewById(R.id.selectAsBest).getVisibility());
    }
}
