package com.artifex.mupdfdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class CustomThreadPerTaskExecutorTest {

    @Test
    public void eachTaskRunsOnANewThreadOfItsOwn() throws Exception {
        Executor executor = new CustomThreadPerTaskExecutor();
        final Set<Thread> threads = ConcurrentHashMap.newKeySet();
        final CountDownLatch bothRunning = new CountDownLatch(2);
        Runnable task = () -> {
            threads.add(Thread.currentThread());
            bothRunning.countDown();
            try {
                // each waits for the other: with a single worker this would never end
                bothRunning.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        };
        executor.execute(task);
        executor.execute(task);
        assertTrue(bothRunning.await(5, TimeUnit.SECONDS));
        assertEquals(2, threads.size());
        assertFalse(threads.contains(Thread.currentThread()));
    }
}
