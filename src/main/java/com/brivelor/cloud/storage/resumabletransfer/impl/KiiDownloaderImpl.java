/*
 * Downloads the body of a FileHolder into destFile by handing transfer(), suspend() and
 * terminate() to a replaceable DNState, which runs the actual work on the DownloadFutureExecutor
 * thread. The state and download task read and update the progress, ETag and destination-file
 * fields through the package-private accessors, so those fields are volatile: the caller's thread,
 * the download thread and the main thread all touch them. suspend() and terminate() set up a latch
 * and a cancel flag before delegating, then block until cancelDone() counts the latch down or ten
 * seconds pass.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.brivelor.cloud.storage.FileHolder;
import com.brivelor.cloud.storage.resumabletransfer.AlreadyStartedException;
import com.brivelor.cloud.storage.resumabletransfer.KiiDownloader;
import com.brivelor.cloud.storage.resumabletransfer.KiiRTransferProgressCallback;
import com.brivelor.cloud.storage.resumabletransfer.NoEntryException;
import com.brivelor.cloud.storage.resumabletransfer.StateStoreAccessException;
import com.brivelor.cloud.storage.resumabletransfer.SuspendedException;
import com.brivelor.cloud.storage.resumabletransfer.TerminatedException;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The downloader handed out by {@link KiiDownloaderFactory}. transfer(), suspend() and
 * terminate() go to the current {@link DNState}; the download itself runs on the thread of its
 * {@link DownloadFutureExecutor} while transfer() waits for it.
 */
public class KiiDownloaderImpl implements KiiDownloader {

    /** How long suspend()/terminate() wait for the running transfer to wind up. */
    private static final long CANCEL_WAIT_SECONDS = 10;

    private final Context context;
    private final FileHolder holder;
    private final File destFile;
    private final DownloadFutureExecutor downloadFutureExecutor = new DownloadFutureExecutor();
    private final Handler mainHandler;

    /**
     * A new downloader has nothing recorded, so its first transfer() starts from byte zero.
     */
    private volatile DNState state = new DNNoEntry();
    private volatile Uri holderUri;
    private volatile String key;
    private volatile String etag;
    private volatile long completedInBytes;
    private volatile long totalInBytes;
    private volatile long destFileSize;
    private volatile long lastModified;
    /**
     * Read by the download side through cancelledByTermination() to tell whether the cancel came
     * from terminate() or from suspend().
     */
    private volatile boolean cancelledByTermination;
    /**
     * Replaced on each suspend() or terminate(); it stays null until the first one.
     */
    private volatile CountDownLatch cancelLatch;
    private volatile KiiRTransferProgressCallback progressCallback;

    KiiDownloaderImpl(Context context, FileHolder holder, File destFile) {
        this.context = context;
        this.holder = holder;
        this.destFile = destFile;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void transfer(KiiRTransferProgressCallback progressCallback)
            throws AlreadyStartedException, SuspendedException, TerminatedException {
        // The state is read once so that the checks below and the delegation all see the same
        // state, even if the download thread replaces it meanwhile.
        DNState current = state;
        if (current instanceof DNNoEntry) {
            // nothing recorded: start over from the first byte
            completedInBytes = 0;
            totalInBytes = 0;
            etag = null;
        }
        // A call made while a download is running leaves that download's callback and cancel flag
        // untouched.
        if (!(current instanceof DNOnGoing)) {
            this.progressCallback = progressCallback;
            // Clears a flag that an earlier terminate() may have left set, so the new attempt is
            // not taken as terminated.
            cancelledByTermination = false;
        }
        current.transfer(this);
    }

    @Override
    public void suspend() throws NoEntryException {
        // The latch must exist before delegating, so that a cancelDone() fired from inside
        // state.suspend() or by the task counts down this latch and not an older one.
        CountDownLatch latch = startCancel(false);
        state.suspend(this);
        // This is not reached when the state throws NoEntryException. When nothing ever calls
        // cancelDone(), the caller blocks for the full ten seconds.
        awaitCancel(latch);
    }

    @Override
    public void terminate() throws NoEntryException, StateStoreAccessException {
        CountDownLatch latch = startCancel(true);
        state.terminate(this);
        awaitCancel(latch);
    }

    private CountDownLatch startCancel(boolean byTermination) {
        CountDownLatch latch = new CountDownLatch(1);
        cancelledByTermination = byTermination;
        cancelLatch = latch;
        return latch;
    }

    private static void awaitCancel(CountDownLatch latch) {
        try {
            latch.await(CANCEL_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it. The wait simply ends
            // early.
            Thread.currentThread().interrupt();
        }
    }

    /** The running transfer (or the state itself) has finished handling a suspend or terminate. */
    void cancelDone() {
        // Copied to a local so that the null check and countDown() act on the same latch, even if
        // a new suspend() or terminate() swaps it in between.
        CountDownLatch latch = cancelLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /** @return whether the current cancel comes from terminate() (else from suspend()). */
    boolean cancelledByTermination() {
        return cancelledByTermination;
    }

    void setState(DNState state) {
        this.state = state;
    }

    /** @return the current state (for tests and diagnostics). */
    public DNState getState() {
        return state;
    }

    DownloadFutureExecutor getDownloadFutureExecutor() {
        return downloadFutureExecutor;
    }

    /** Tells the progress callback, on the main thread, how far the download is. */
    void executeProgressCallbackOnMainThread() {
        final KiiRTransferProgressCallback callback = progressCallback;
        if (callback == null) {
            return;
        }
        // The counts are copied now, so the main thread reports this moment's progress rather than
        // whatever the download thread has written by the time the post runs.
        final long completed = completedInBytes;
        final long total = totalInBytes;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(KiiDownloaderImpl.this, completed, total);
            }
        });
    }

    boolean hasAllChunkReceived() {
        // While the total is still unknown (0), the download never counts as complete. For
        // example, total 1000 and completed 1000 gives true, while total 0 and completed 0 gives
        // false.
        return totalInBytes > 0 && completedInBytes >= totalInBytes;
    }

    public Context getContext() {
        return context;
    }

    public FileHolder getHolder() {
        return holder;
    }

    @Override
    public File getDestFile() {
        return destFile;
    }

    @Override
    public long getCompletedInBytes() {
        return completedInBytes;
    }

    void setCompletedInBytes(long completedInBytes) {
        this.completedInBytes = completedInBytes;
    }

    @Override
    public long getTotalInBytes() {
        return totalInBytes;
    }

    void setTotalInBytes(long totalInBytes) {
        this.totalInBytes = totalInBytes;
    }

    Uri getHolderUri() {
        return holderUri;
    }

    void setHolderUri(Uri holderUri) {
        this.holderUri = holderUri;
    }

    String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    /** @return the ETag of the body version being downloaded, null before the download starts. */
    String getEtag() {
        return etag;
    }

    void setEtag(String etag) {
        this.etag = etag;
    }

    long getDestFileSize() {
        return destFileSize;
    }

    void setDestFileSize(long destFileSize) {
        this.destFileSize = destFileSize;
    }

    long getLastModified() {
        return lastModified;
    }

    void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
