/*
 * Tests the message centre for a user with seeded messages. The centre lists five message types,
 * each row showing an unread count, the latest title and time; opening a type lists its messages,
 * and opening a message starts the screen its type needs. Opening a notice marks it read in the
 * per-user local message database, which the centre reads again when it restarts, dropping the
 * unread count.
 */
package com.zendaro.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.course.ClassCourseTestActivity;
import com.zendaro.course.ClassWebInfoAty;
import com.zendaro.main3guangxi.R;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Views;
import com.zendaro.standin.Wait;
import com.zendaro.util.MyApplication;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Reads a message row by msgid from the local database whose name ends with the signed-in
     * user's ID.
     */
    private static MgsNews stored(int msgid) {
        return FinalDb.create(MyApplication.getContext(), "brkj_message_db" + MyApplication.myUserID)
                .findByWhereWithTableName(MgsNews.class, "msg_tab", "msgid=" + msgid);
    }

    /**
     * Clicks the type row at index row in the centre and builds the message list from the intent
     * that click started.
     */
    private static MessageListActivty openType(MessageActivity centre, int row) {
        ListView types = centre.findViewById(R.id.listview);
        types.performItemClick(Views.row(types, row), row, row);
        return Robolectric.buildActivity(MessageListActivty.class, shadowOf(centre).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps a message row and returns the intent it started at once, or null if none was started.
     */
    private static Intent openMessage(MessageListActivty list, int row) {
        Views.row((ListView) list.findViewById(R.id.mylist), row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void theCentreListsTheMessagesByTypeAndAnOpenedNoticeIsMarkedRead() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity centre = c.get();
        ListView types = centre.findViewById(R.id.listview);
        Wait.until(() -> types.getAdapter().getCount() == 5);
        // The row's texts as Views.text joins them; "(1)" is the unread count of the class-notice
        // type.
        assertEquals("班级公告 (1) | 三季度班级公告 | 2026-12-01 09:00", Views.text(Views.row(types, 1)));

        MessageListActivty list = openType(centre, 1);
        assertEquals("三季度班级公告", ((TextView) Views.row((ListView) list.findViewById(R.id.mylist), 0)
                .findViewById(R.id.tv_title)).getText().toString());
        Intent notice = openMessage(list, 0);
        assertEquals(ClassWebInfoAty.class.getName(), notice.getComponent().getClassName());
        assertEquals(Backend.start().address() + "/personal/notice/71.html", notice.getStringExtra("url"));
        // The read flag is written asynchronously, so the stored isLook value is awaited.
        Wait.until(() -> "1".equals(stored(5001).getIsLook()));

        // A full restart makes the centre reread the store, so the read notice no longer shows a
        // count.
        c.pause().stop().restart().start().resume();
        assertEquals("班级公告 | 三季度班级公告 | 2026-12-01 09:00", Views.text(Views.row(types, 1)));
    }

    @Test
    public void aTestMessageOpensTheTestTheServerNames() throws Exception {
        SignIn.into("zhao13", "zhao1234");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView types = centre.findViewById(R.id.listview);
        Wait.until(() -> types.getAdapter().getCount() == 5);
        // Type row 2 holds the test message, whose intent carries the paper number and refmode the
        // server gave.
        MessageListActivty list = openType(centre, 2);
        Views.row((ListView) list.findViewById(R.id.mylist), 0).performClick();
        Intent[] test = new Intent[1];
        Wait.until(() -> (test[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(ClassCourseTestActivity.class.getName(), test[0].getComponent().getClassName());
        assertEquals("P701", test[0].getStringExtra("paperno"));
        assertEquals("7", test[0].getStringExtra("refmode"));
        // the class's pre-training exam
        ClassCourseTestActivity exam = Robolectric.buildActivity(ClassCourseTestActivity.class, test[0]).setup().get();
        // The exam screen showing a question proves the named paper was loaded from the server.
        Wait.until(() -> Views.shows(exam, "安全生产的方针是什么？"));
    }
}
