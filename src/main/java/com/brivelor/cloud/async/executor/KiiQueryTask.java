/*
 * Runs a supplied Callable that produces one query page on a worker thread, then hands either the
 * page or the exception to the callback on the main thread. The bucket classes build the Callable
 * around their synchronous query, so this task stays independent of the result type.
 */
package com.brivelor.cloud.async.executor;

import com.brivelor.cloud.storage.callback.KiiQueryCallBack;
import com.brivelor.cloud.storage.query.KiiQueryResult;

import java.util.concurrent.Callable;

/**
 * Runs one page of a bucket query in the background.
 */
public class KiiQueryTask<T> extends KiiTask {

    private final Callable<KiiQueryResult<T>> query;
    private final KiiQueryCallBack<T> callback;

    /** @param callback may be null. */
    public KiiQueryTask(Callable<KiiQueryResult<T>> query, KiiQueryCallBack<T> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run() {
        KiiQueryResult<T> result = null;
        Exception error = null;
        try {
            // Any exception from the callable, checked or not, is captured here; r stays null
            // whenever e is set.
            result = query.call();
        } catch (Exception e) {
            error = e;
        }
        if (callback == null) {
            return;
        }
        final KiiQueryResult<T> r = result;
        final Exception e = error;
        postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onQueryCompleted(getTaskId(), r, e);
            }
        });
    }
}
