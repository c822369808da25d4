/*
 * Lazily creates one process-wide fixed pool of four daemon worker threads named KiiTask-1,
 * KiiTask-2 and so on, and hands each submitted task to that pool.
 */
package com.brivelor.cloud.async.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the library's asynchronous tasks on a small pool of background threads.
 */
public class KiiTaskExecutor {

    private static final int THREADS = 4;

    private static KiiTaskExecutor instance;

    private final ExecutorService executor;

    private KiiTaskExecutor() {
        executor = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
            // The counter is only touched inside the synchronized newThread, so thread names stay
            // distinct.
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "KiiTask-" + (++count));
                // Daemon threads do not keep the process alive, so queued tasks may not run at
                // exit.
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls create exactly one pool.
     */
    public static synchronized KiiTaskExecutor getInstance() {
        if (instance == null) {
            instance = new KiiTaskExecutor();
        }
        return instance;
    }

    public void execute(KiiTask task) {
        executor.execute(task);
    }
}
