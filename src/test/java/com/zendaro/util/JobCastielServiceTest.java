/*
 * Follows the keep-alive chain from sign-in. MainActivity's setup starts JobCastielService, whose
 * start command schedules a periodic job that needs any network. The job's onStartJob starts
 * MessageServices only while ActivityManager does not list that service as running. startedService
 * reads Robolectric's queue of started services, so each check consumes the intents it looks at.
 */
package com.zendaro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zendaro.main3guangxi.MainActivity;
import com.zendaro.message.MessageServices;
import com.zendaro.standin.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class JobCastielServiceTest {

    /**
     * Pops started services until one of the given class appears; intents of other classes are
     * dropped on the way, and null means the queue ran empty.
     */
    private static Intent startedService(Application app, Class<?> service) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (service.getName().equals(i.getComponent().getClassName()))
                return i;
        return null;
    }

    @Test
    public void theMainScreenSchedulesTheJobThatKeepsTheMessageServiceRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = SignIn.into("zhang01", "abc12345");
        SignIn.close(Robolectric.buildActivity(MainActivity.class, main).setup());
        Intent start = startedService(app, JobCastielService.class);
        assertNotNull(start);

        // Android starts the service; it schedules its job
        JobCastielService job = Robolectric.buildService(JobCastielService.class, start).create().startCommand(0, 1).get();
        JobInfo info = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(JobCastielService.class.getName(), info.getService().getClassName());
        assertTrue(info.isPeriodic());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, info.getNetworkType());

        // the job starts the message service when it is not running, and leaves it alone when it is
        startedService(app, Void.class);
        job.onStartJob(null);
        assertNotNull(startedService(app, MessageServices.class));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MessageServices.class);
        // Listing MessageServices as running makes the next onStartJob start nothing.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        job.onStartJob(null);
        assertNull(startedService(app, MessageServices.class));
    }
}
