package com.brivelor.cloud.storage.callback;

import com.brivelor.cloud.storage.query.KiiQueryResult;

/**
 * Receives one page of an asynchronous query, on the main thread.
 * @param <T> KiiObject or KiiFile.
 */
public abstract class KiiQueryCallBack<T> {

    /** @param result the page, null when e is not null. */
    public void onQueryCompleted(int taskId, KiiQueryResult<T> result, Exception e) {
    }
}
