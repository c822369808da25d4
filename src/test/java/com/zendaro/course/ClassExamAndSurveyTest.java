/*
 * Follows the two screens reached from a class's detail screen: the class exam and the
 * satisfaction survey. Each test opens the class screen with T_ClassDetailActivity2Test.openSafety
 * and taps a tile. It then builds the started activity, moves through the ViewPager with page(),
 * answers and submits. Last, it reads the stored submission from the backend's tables. The exam
 * test also hands a result back to the class screen to check its tile label.
 */
package com.zendaro.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Backend;

/** The class's exam and satisfaction survey, opened from the class screen's tiles. */
@RunWith(RobolectricTestRunner.class)
public class ClassExamAndSurveyTest {

    private T_ClassDetailActivity2 k;

    @Before
    public void open() throws Exception {
        // Both tests start on the same class screen, class 701, as the exam test's check on
        // courseTClasses shows.
        k = T_ClassDetailActivity2Test.openSafety();
    }

    /** The page of the question whose text ends with the given text, shown. */
    static View page(Activity a, int i, String question) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        pager.setCurrentItem(i, false);
        // Idling the main looper for 50 ms lets the pager lay out item i before its children are
        // searched; the pager's children need not be in item order, so the page is found by its
        // question text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int c = 0; c < pager.getChildCount(); c++) {
            TextView q = (TextView) pager.getChildAt(c).findViewById(R.id.question);
            if (q != null && q.getText().toString().endsWith(question))
                return pager.getChildAt(c);
        }
        throw new AssertionError("no page for " + question);
    }

    static Activity started(Activity from, Class<? extends Activity> type) throws Exception {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), it.getComponent().getClassName());
        final Activity a = Robolectric.buildActivity(type, it).setup().get();
        // Questions arrive after setup; once the pager has an adapter, its pages can be built.
        Wait.until(() -> ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter() != null);
        return a;
    }

    @Test
    public void theClassExamIsScoredShownAndSent() throws Exception {
        k.findViewById(R.id.layout1).performClick();
        Activity exam = started(k, ClassCourseTestActivity.class);
        View first = page(exam, 0, "安全生产的方针是什么？");
        // The question text starts with a type prefix, single choice here, which is why page()
        // matches on the end of the text.
        assertTrue(((TextView) first.findViewById(R.id.question)).getText().toString().startsWith("单选题:"));
        first.findViewById(R.id.selectA).performClick();
        View last = page(exam, 1, "发现火情应立即报警。");
        // A on the first question and false on the second leave one of two right: the result
        // dialog shows one correct and a failing result.
        last.findViewById(R.id.selectFalse).performClick();
        last.findViewById(R.id.nextBtn).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("答对题数：1道", ((TextView) result.findViewById(R.id.rightNum)).getText().toString());
        assertEquals("不合格", ((TextView) result.findViewById(R.id.resultText)).getText().toString());

        result.findViewById(R.id.back).performClick();
        Wait.until(exam::isFinishing);
        assertEquals("感谢你的作答！", ShadowToast.getTextOfLatestToast());
        JsonArray results = Backend.start().table("courseExamResults");
        JsonObject mine = results.get(results.size() - 1).getAsJsonObject();
        // One right out of two is stored as a score of 50 with refmode 7, and pxq = 1 on class 701
        // marks the exam as taken.
        assertEquals("7", mine.get("refmode").getAsString());
        assertEquals(50, mine.get("score").getAsInt());
        assertEquals("1", Backend.start().find("courseTClasses", "id", "701").get("pxq").getAsString());

        // The class screen started the exam for a result; handing it RESULT_OK makes it relabel
        // the exam tile as taken.
        shadowOf(k).receiveResult(shadowOf(k).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("已考试", ((TextView) k.findViewById(R.id.tv_top1)).getText().toString());
    }

    @Test
    public void theSatisfactionSurveyIsAnsweredAfterAConfirm() throws Exception {
        k.findViewById(R.id.layout4).performClick();
        Activity survey = started(k, EvaluationActivity.class);
        page(survey, 0, "您对本次培训是否满意？").findViewById(R.id.selectA).performClick();
        View last = page(survey, 1, "您的建议");
        ((EditText) last.findViewById(R.id.asnEditText)).setText("多安排实操");
        last.findViewById(R.id.nextBtn).performClick();
        // Unlike the exam, the survey shows a confirm dialog first, and only its ok button sends
        // the answers.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定交卷", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        Wait.until(survey::isFinishing);
        assertEquals("提交成功，感谢你的作答！", ShadowToast.getTextOfLatestToast());
        JsonArray answers = Backend.start().table("examSurveyAnswers");
        JsonObject mine = answers.get(answers.size() - 1).getAsJsonObject();
        // The stored answers belong to paper 801, and the first is the A chosen on page 0.
        assertEquals("801", mine.get("paper").getAsString());
        assertEquals("A", mine.getAsJsonArray("answers").get(0).getAsJsonObject().get("answer").getAsString());
    }
}
