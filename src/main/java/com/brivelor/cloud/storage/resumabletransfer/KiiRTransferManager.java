package com.brivelor.cloud.storage.resumabletransfer;

import android.os.Handler;
import android.os.Looper;

import com.brivelor.cloud.storage.resumabletransfer.impl.RTransferInfoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the transfers that are recorded as unfinished (running or suspended).
 */
public class KiiRTransferManager {

    /**
     * Hands the unfinished uploads to callback.listUploadEntriesCompleted on the main thread.
     * Uploads are not recorded, so the list is empty.
     */
    public void listUploadEntries(final KiiRTransferManagerCallback callback) {
        final List<KiiUploader> uploaders = new ArrayList<KiiUploader>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.listUploadEntriesCompleted(KiiRTransferManager.this, uploaders, null);
            }
        });
    }

    /**
     * Hands the unfinished downloads to callback.listDownloadEntriesCompleted on the main thread.
     */
    public void listDownloadEntries(final KiiRTransferManagerCallback callback) {
        final List<KiiDownloader> downloaders =
                new ArrayList<KiiDownloader>(RTransferInfoStore.getInstance().listDownloaders());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.listDownloadEntriesCompleted(KiiRTransferManager.this, downloaders, null);
            }
        });
    }
}
