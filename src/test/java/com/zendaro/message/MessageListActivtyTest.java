/*
 * Opens the message list as a message notification does, with the message, a refen filter and
 * NOTIFICATION_FLAG "2" in the intent, and checks that the list goes straight on to the item the
 * message refers to. An exercise message loads the paper's questions into a static list and saves
 * an offline copy; a questionnaire message opens the survey. Both mark the message read in the
 * user's local message store.
 */
package com.zendaro.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nordevan.sdk.util.DBStore;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;
import com.zendaro.test.ExamDetailActivity2;
import com.zendaro.test.VoteDetailExtendActivity;
import com.zendaro.test.model.DS_Exam_detail_ques;
import com.zendaro.util.MyApplication;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivtyTest {

    private static MgsNews stored(int msgid) {
        return FinalDb.create(MyApplication.getContext(), "brkj_message_db" + MyApplication.myUserID)
                .findByWhereWithTableName(MgsNews.class, "msg_tab", "msgid=" + msgid);
    }

    /** Opens the list as MainActivity's notification of a message does; returns what it opened. */
    public static Intent openNotified(int msgid, String refen, String refid) throws Exception {
        // Builds a message with the given id, type and reference, and the key filter on its refen,
        // as a notification would.
        MgsNews news = new MgsNews();
        news.msgid = msgid;
        news.title = "通知" + msgid;
        news.content = "";
        news.refen = refen;
        news.refid = refid;
        Intent intent = new Intent().putExtra("msgNews", news).putExtra("key", "refen='" + refen + "'")
                .putExtra("NOTIFICATION_FLAG", "2");
        MessageListActivty a = Robolectric.buildActivity(MessageListActivty.class, intent).setup().get();
        // Runs the main-looper tasks due in the first 100 ms, so delayed work of the list starts
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent[] exam = new Intent[1];
        Wait.until(() -> (exam[0] = shadowOf(a).getNextStartedActivity()) != null);
        return exam[0];
    }

    @Test
    public void aNotifiedExerciseIsStoredAndOpensWithItsQuestions() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        Intent exam = openNotified(5003, "exercises", "101");
        assertEquals(ExamDetailActivity2.class.getName(), exam.getComponent().getClassName());
        assertEquals(101, exam.getIntExtra("exampaperid", 0));
        assertEquals("安全生产知识题库", exam.getStringExtra("ExamPaperName"));
        // The exercise screen reads its questions from MessageAdapter's list.
        assertEquals(6, MessageAdapter.ExamDetailList.size());
        Wait.until(() -> "1".equals(stored(5003).getIsLook()));
        // put back once its offline copy is saved: the list is static, and a splash link's exercise reads it too
        Wait.until(() -> DBStore.readAll(DS_Exam_detail_ques.class, "table_offline_ques_detail_temp101").size() == 6);
        // Cleared only after the offline copy holds all six questions, since the saving may still
        // be reading the list.
        MessageAdapter.ExamDetailList.clear();
    }

    @Test
    public void aNotifiedMessageTheCentreHadStoredAlreadyIsMarkedRead() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        // Opening the centre first stores message 5004 locally, so the notified path finds an
        // existing row and marks it read.
        Robolectric.buildActivity(MessageActivity.class).setup();
        Wait.until(() -> stored(5004) != null);
        Intent survey = openNotified(5004, "questionnaire", "301");
        assertEquals(VoteDetailExtendActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(301, survey.getIntExtra("votePaperID", 0));
        Wait.until(() -> "1".equals(stored(5004).getIsLook()));
    }
}
