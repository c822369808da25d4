package com.zendaro.standin;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import net.tsz.afinal.http.HttpHandler;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before Robolectric sets up each test, lets the requests that the test before left running come
 * back: Robolectric runs the main looper while it builds the next test's environment, before it has
 * an activity thread, so a reply landing then fails that test. Replies that land here are dropped
 * with the old main looper's queue.
 */
public class FinishRequests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field executor = HttpHandler.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
            long end = System.currentTimeMillis() + 15000;
            while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end)
                Thread.sleep(10);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
