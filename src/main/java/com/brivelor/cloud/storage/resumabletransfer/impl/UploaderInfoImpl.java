/*
 * Immutable record of one upload's key and progress in bytes, returned by
 * RTransferInfoStore.findByUploader; there are no setters, so newer progress needs a new instance.
 */
package com.brivelor.cloud.storage.resumabletransfer.impl;

/**
 * The record of an upload: its key and progress.
 */
public class UploaderInfoImpl {

    private final String key;
    private final long completedInBytes;
    private final long totalInBytes;

    public UploaderInfoImpl(String key, long completedInBytes, long totalInBytes) {
        this.key = key;
        this.completedInBytes = completedInBytes;
        this.totalInBytes = totalInBytes;
    }

    public String getKey() {
        return key;
    }

    public long getCompletedInBytes() {
        return completedInBytes;
    }

    public long getTotalInBytes() {
        return totalInBytes;
    }
}
