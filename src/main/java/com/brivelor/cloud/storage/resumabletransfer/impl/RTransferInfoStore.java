package com.brivelor.cloud.storage.resumabletransfer.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the unfinished transfers. Downloads are kept here, in memory, by their key (holder URI
 * + destination path) from the first chunk until they finish or are terminated; a download whose
 * record is gone starts over. How uploads are recorded is left to the subclass.
 */
public abstract class RTransferInfoStore {

    /** Recording failed. */
    public static class StoreException extends Exception {

        private static final long serialVersionUID = 1L;

        public StoreException(String message) {
            super(message);
        }
    }

    private static RTransferInfoStore instance;

    private final Map<String, KiiDownloaderImpl> downloads = new LinkedHashMap<String, KiiDownloaderImpl>();

    /** @return the store in use. */
    public static synchronized RTransferInfoStore getInstance() {
        if (instance == null) {
            instance = new DummyInfoStore();
        }
        return instance;
    }

    private static String keyOf(KiiDownloaderImpl downloader) throws StoreException {
        String key = downloader.getKey();
        if (key == null) {
            throw new StoreException("The downloader has no key.");
        }
        return key;
    }

    /** Records the download (again). */
    public synchronized void save(KiiDownloaderImpl downloader) throws StoreException {
        downloads.put(keyOf(downloader), downloader);
    }

    /** @return false if the download is no longer recorded (it was terminated meanwhile). */
    public synchronized boolean updateIfExists(KiiDownloaderImpl downloader) throws StoreException {
        String key = keyOf(downloader);
        if (!downloads.containsKey(key)) {
            return false;
        }
        downloads.put(key, downloader);
        return true;
    }

    /** Forgets the download; nothing happens if it is not recorded. */
    public synchronized void remove(KiiDownloaderImpl downloader) throws StoreException {
        downloads.remove(keyOf(downloader));
    }

    /** @return the recorded downloads, oldest first. */
    public synchronized List<KiiDownloaderImpl> listDownloaders() {
        return new ArrayList<KiiDownloaderImpl>(downloads.values());
    }

    public abstract void save(KiiUploaderImpl uploader) throws StoreException;

    public abstract boolean isStored(KiiUploaderImpl uploader) throws StoreException;

    public abstract UploaderInfoImpl findByUploader(KiiUploaderImpl uploader) throws StoreException;

    public abstract void remove(KiiUploaderImpl uploader) throws StoreException;
}
