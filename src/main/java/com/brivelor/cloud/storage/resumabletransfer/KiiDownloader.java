package com.brivelor.cloud.storage.resumabletransfer;

import java.io.File;

/**
 * Downloads the body of a KiiObject or KiiFile to a file in chunks; the download can be
 * suspended and resumed (the body's ETag must not have changed in between) or terminated.
 */
public interface KiiDownloader {

    /**
     * Downloads (or resumes downloading) the body, blocking until it is complete.
     * Not to be called on the UI thread.
     * @param progressCallback told after each chunk, on the main thread; may be null.
     * @throws SuspendedException if suspend() was called or a recoverable error happened.
     * @throws TerminatedException if terminate() was called or the download cannot go on.
     */
    void transfer(KiiRTransferProgressCallback progressCallback)
            throws AlreadyStartedException, SuspendedException, TerminatedException;

    /** Stops a running download, keeping what was downloaded for a later transfer(). */
    void suspend() throws NoEntryException;

    /** Stops the download for good and forgets it. */
    void terminate() throws NoEntryException, StateStoreAccessException;

    /** @return the file the body is written to. */
    File getDestFile();

    /** @return the bytes downloaded so far. */
    long getCompletedInBytes();

    /** @return the body size, 0 until known. */
    long getTotalInBytes();
}
