package com.brivelor.cloud.async.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An operation run on a worker thread by {@link KiiTaskExecutor}; its outcome is handed to the
 * caller's callback on the main thread.
 */
public abstract class KiiTask implements Runnable {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int taskId = NEXT_ID.getAndIncrement();

    /** @return the id of this task, unique in the process. */
    public int getTaskId() {
        return taskId;
    }

    /** Runs r on the main thread. */
    protected static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
