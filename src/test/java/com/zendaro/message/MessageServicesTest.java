/*
 * Follows a pushed message from the server to a notification. The test creates the message service
 * itself and registers its binder, then has the main screen bind to it. It waits for the socket to
 * connect, send the user's ID and a heartbeat, then pushes a message through the backend. Finally
 * it checks the notification and the intent it opens. The service is unbound and destroyed in
 * finally, even when an assertion fails.
 */
package com.zendaro.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.zendaro.main3guangxi.MainActivity;
import com.zendaro.standin.SignIn;
import com.zendaro.standin.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import standin.Backend;
import standin.PersonalActions;

@RunWith(RobolectricTestRunner.class)
public class MessageServicesTest {

    @Test
    public void aPushedMessageBecomesANotificationThatOpensTheMessageList() throws Exception {
        Intent main = SignIn.into("zhou13", "zhou1234");
        Context app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MessageServices.class);
        // The host's part: Android creates the bound service and hands its binder to whoever binds it.
        ServiceController<MessageServices> service = Robolectric.buildService(MessageServices.class, bind).create();
        IBinder binder = service.get().onBind(bind);
        // Robolectric hands this binder to any bindService call for the component, so
        // MainActivity's binding reaches the service created above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MessageServices.class), binder);
        try {
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main).setup();
            MainActivity m = screen.get();
            m.bindService();
            // Waits until user 1304's socket is connected; its received lines must include one
            // carrying that user ID.
            Wait.until(() -> PersonalActions.messages.connected("1304"));
            assertTrue(PersonalActions.messages.received.stream().anyMatch(l -> l.contains("\"userID\":\"1304\"")));

            // Advancing the main looper three seconds lets the service's delayed work run, after
            // which a "##heart" line must arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Wait.until(() -> PersonalActions.messages.received.contains("##heart"));

            // The assertion expects push to report 1 for this message addressed to user 1304.
            assertEquals(1, PersonalActions.push(Backend.start(), Backend.obj("userID", 1304, "msgid", 5101,
                    "title", "新课件上线", "content", "配网故障抢修课件已上线。", "refen", "training_notice", "refcn", "班级公告",
                    "refid", "73", "datemodefy", "2026-12-10 09:00", "url", "", "tname", "安全员培训班")));
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted asynchronously, so the one with this title is awaited
            // before its PendingIntent's saved intent is read.
            Wait.until(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                    "新课件上线".equals(n.extras.getString(Notification.EXTRA_TITLE))));
            Notification n = shadowOf(nm).getAllNotifications().stream().filter(x ->
                    "新课件上线".equals(x.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MessageListActivty.class.getName(), open.getComponent().getClassName());
            // The intent carries the refen filter and the message itself, the same extras the list
            // gets when opened from a notification.
            assertEquals("refen='training_notice'", open.getStringExtra("key"));
            assertEquals(5101, ((MgsNews) open.getSerializableExtra("msgNews")).getMsgid());
            SignIn.close(screen);
        } finally {
            service.unbind().destroy();
        }
    }
}
