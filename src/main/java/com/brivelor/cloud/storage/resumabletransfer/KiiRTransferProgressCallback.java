package com.brivelor.cloud.storage.resumabletransfer;

/**
 * Told on the main thread after each chunk of a transfer.
 */
public interface KiiRTransferProgressCallback {

    void onProgress(KiiDownloader downloader, long completedInBytes, long totalSizeInBytes);
}
