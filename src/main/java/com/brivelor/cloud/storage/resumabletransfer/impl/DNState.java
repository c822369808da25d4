package com.brivelor.cloud.storage.resumabletransfer.impl;

import com.brivelor.cloud.storage.resumabletransfer.AlreadyStartedException;
import com.brivelor.cloud.storage.resumabletransfer.NoEntryException;
import com.brivelor.cloud.storage.resumabletransfer.StateStoreAccessException;
import com.brivelor.cloud.storage.resumabletransfer.SuspendedException;
import com.brivelor.cloud.storage.resumabletransfer.TerminatedException;

/**
 * A state of {@link KiiDownloaderImpl}: {@link DNNoEntry} (nothing recorded), {@link DNOnGoing}
 * (a download task is running) or {@link DNSuspended} (a partial download is recorded).
 * The downloader hands each call to its current state, which may replace itself.
 */
public interface DNState {

    void transfer(KiiDownloaderImpl downloader)
            throws AlreadyStartedException, TerminatedException, SuspendedException;

    void suspend(KiiDownloaderImpl downloader) throws NoEntryException;

    void terminate(KiiDownloaderImpl downloader) throws NoEntryException, StateStoreAccessException;

    /** Called by the download task when a chunk or the body length could not be fetched. */
    void abortChunkDownloading(KiiDownloaderImpl downloader, Throwable t)
            throws SuspendedException, TerminatedException;

    /** Called by the download task when the ETag check before resuming failed. */
    void abortResumableCheck(KiiDownloaderImpl downloader, Throwable t)
            throws TerminatedException, SuspendedException;
}
