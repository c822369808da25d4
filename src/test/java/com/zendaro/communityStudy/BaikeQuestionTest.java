/*
 * Signs in before each test, then drives the four tabs of Question_answerAty and the detail screen
 * Question_DatilAty against the backend. It checks which question titles land in which tab, asks a
 * question through the system picker, and deletes it from Mine. On a question's detail screen it
 * accepts an answer and sends one. Results are checked on screen, through toasts and row text, and
 * in the backend's tables.
 */
package com.zendaro.communityStudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.four.classification.FollowActivity1;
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

/** The encyclopedia's Q&A: unsolved / solved / mine (with delete) / ask, and a question's knowledge detail. */
@RunWith(RobolectricTestRunner.class)
public class BaikeQuestionTest {

    @Before
    public void signIn() throws Exception {
        SignIn.as("zhang01", "abc12345");
    }

    /** The page of the four tabs: 0 unsolved, 1 solved, 2 mine, 3 ask. */
    private static View page(Question_answerAty a, int i) {
        // Reads the page views straight from the pager adapter's mListViews list rather than from
        // the pager's children.
        return ((Question_answerAty.MyPagerAdapter) ((ViewPager) a.findViewById(R.id.vPager)).getAdapter()).mListViews.get(i);
    }

    private static ListView list(Question_answerAty a, int i) {
        return (ListView) page(a, i).findViewById(R.id.listview);
    }

    private static Question_answerAty open() throws Exception {
        final Question_answerAty a = Robolectric.buildActivity(Question_answerAty.class).setup().get();
        // Only tabs 0 to 2 hold lists; the wait ends once each has at least one row, which means
        // all three loads have come back.
        Wait.until(() -> Lists.count(list(a, 0)) > 0 && Lists.count(list(a, 1)) > 0 && Lists.count(list(a, 2)) > 0);
        return a;
    }

    @Test
    public void theTabsShowUnsolvedSolvedAndMyQuestions() throws Exception {
        Question_answerAty a = open();
        assertTrue(Lists.indexOf(list(a, 0), R.id.qa_tv_title, "触电急救的第一步是什么？") >= 0);
        // Each title is expected in exactly one tab, so each list is also checked for the absence
        // of a title that belongs to another tab.
        assertEquals(-1, Lists.indexOf(list(a, 0), R.id.qa_tv_title, "电费催缴有哪些好方法？"));
        assertTrue(Lists.indexOf(list(a, 1), R.id.qa_tv_title, "电费催缴有哪些好方法？") >= 0);
        int mine = Lists.indexOf(list(a, 2), R.id.qa_tv_title, "安全带多久检验一次？");
        assertEquals("每半年做一次静负荷试验。", Lists.text(list(a, 2), mine, R.id.qa_tv_questionman));
        assertEquals(-1, Lists.indexOf(list(a, 2), R.id.qa_tv_title, "触电急救的第一步是什么？"));
    }

    @Test
    public void anAskedQuestionIsMineAndCanBeDeleted() throws Exception {
        Question_answerAty a = open();
        View ask = page(a, 3);
        ((EditText) ask.findViewById(R.id.qa_et_question)).setText("绝缘手套怎么检查？");
        ask.findViewById(R.id.qa_tv_ok).performClick();
        // With only the question text filled in, OK is refused with a toast.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        // the 体系 picker: 安全管理's cell 安全规程
        ask.findViewById(R.id.qa_et_querytree).performClick();
        // The picker is the activity that the click started, built here from the recorded intent.
        FollowActivity1 tree = Robolectric.buildActivity(FollowActivity1.class, shadowOf(a).getNextStartedActivity()).setup().get();
        final ExpandableListView groups = (ExpandableListView) tree.findViewById(R.id.expandableListView);
        Wait.until(() -> groups.getExpandableListAdapter() != null);
        View cells = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        ((GridView) cells.findViewById(R.id.GridView_toolbar)).performItemClick(null, 1, 1);
        assertTrue(tree.isFinishing());
        ((EditText) ask.findViewById(R.id.qa_et_keyword)).setText("绝缘手套");
        ((EditText) ask.findViewById(R.id.qa_et_questionshow)).setText("使用前的检查方法");
        ask.findViewById(R.id.qa_tv_ok).performClick();
        Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the row written to cs_questions carries systemID 11 from the picker,
        // and the question field is emptied afterwards.
        assertEquals("11", Backend.start().find("cs_questions", "question", "绝缘手套怎么检查？").get("systemID").getAsString());
        assertEquals("", ((EditText) ask.findViewById(R.id.qa_et_question)).getText().toString());

        // A fresh activity reloads the lists, so the new question appears in Mine.
        final Question_answerAty again = open();
        final ListView mine = list(again, 2);
        int row = Lists.indexOf(mine, R.id.qa_tv_title, "绝缘手套怎么检查？");
        Lists.row(mine, row).findViewById(R.id.delete_tv).performClick();
        // Delete asks for confirmation first; the dialog's ok button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Mine must still hold other rows, so a list that has merely been emptied does not count
        // as the row being gone.
        Wait.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && Lists.indexOf(mine, R.id.qa_tv_title, "绝缘手套怎么检查？") < 0 && Lists.count(mine) > 0);
        assertNull(Backend.start().find("cs_questions", "question", "绝缘手套怎么检查？"));
    }

    private static Question_DatilAty knowledge(String mqid) throws Exception {
        // The question id travels as the string extra mqid inside a Bundle; the wait ends once the
        // detail title has text.
        Bundle b = new Bundle();
        b.putString("mqid", mqid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Question_DatilAty.class).putExtras(b);
        final Question_DatilAty a = Robolectric.buildActivity(Question_DatilAty.class, intent).setup().get();
        Wait.until(() -> ((TextView) a.findViewById(R.id.detil_tv_title)).length() > 0);
        return a;
    }

    @Test
    public void theKnowledgeDetailShowsTheQuestionAndTheAskerAcceptsAnAnswer() throws Exception {
        final Question_DatilAty a = knowledge("106");
        assertEquals("问题：接地线挂设顺序是什么？", ((TextView) a.findViewById(R.id.detil_tv_title)).getText().toString());
        assertEquals("提问人：张明", ((TextView) a.findViewById(R.id.detil_tv_questionman)).getText().toString());
        // text2 switches to the answers list, which loads on its own, hence the second wait.
        a.findViewById(R.id.text2).performClick();
        final ListView answers = (ListView) a.findViewById(R.id.top_listView);
        Wait.until(() -> Lists.count(answers) > 0);
        View row = Lists.row(answers, 0);
        assertEquals("先接接地端，后接导体端。", ((TextView) row.findViewById(R.id.qs_tv_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.qs_tv_ok).getVisibility());
        row.findViewById(R.id.qs_tv_ok).performClick();
        // Acceptance is checked through the static detil_tv_success view, then in the backend as
        // best 1 on answer 505; the accept button is hidden on the re-fetched first row.
        Wait.until(() -> "已解决".equals(Question_DatilAty.detil_tv_success.getText().toString()));
        assertEquals(1, Backend.start().find("cs_answers", "id", "505").get("best").getAsInt());
        assertEquals(View.GONE, Lists.row(answers, 0).findViewById(R.id.qs_tv_ok).getVisibility());
    }

    @Test
    public void anAnswerIsSentOnlyWithText() throws Exception {
        final Question_DatilAty a = knowledge("105");
        // text3 opens the answer form; sending it empty is refused at once with a toast, and the
        // filled-in answer is stored with questionID 105.
        a.findViewById(R.id.text3).performClick();
        a.findViewById(R.id.qa_addanswer_ok).performClick();
        assertEquals("请先填写答案！", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.qa_et_answer)).setText("先降负荷，再检查冷却系统。");
        a.findViewById(R.id.qa_addanswer_ok).performClick();
        Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("105", Backend.start().find("cs_answers", "content", "先降负荷，再检查冷却系统。").get("questionID").getAsString());
    }
}
