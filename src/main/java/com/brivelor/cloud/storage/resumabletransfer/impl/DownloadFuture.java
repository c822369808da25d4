package com.brivelor.cloud.storage.resumabletransfer.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The download task of one transfer attempt; cancel(true) interrupts it.
 */
public class DownloadFuture extends FutureTask<Void> {

    public DownloadFuture(Callable<Void> callable) {
        super(callable);
    }
}
