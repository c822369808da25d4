package com.nordevan.sdk.MultiDownloader;

/**
 * One row of filedownlog: the progress of one download thread.
 */
public class DownloadMSG {
    /** Key of the download the row belongs to (MultiFileDownloader uses the target file path). */
    public String downpath;
    /** 1-based thread number. */
    public int threadid;
    /** Bytes this thread has written so far, counted from the start of its block. */
    public long downlength;
    /** Size of every thread's block; the last block may be shorter. */
    public long block;
    /** 1 while the thread still has bytes to fetch, 0 once its block is complete. */
    public int loading;

    public DownloadMSG() {
    }

    public DownloadMSG(String downpath, int threadid, long downlength, long block, int loading) {
        this.downpath = downpath;
        this.threadid = threadid;
        this.downlength = downlength;
        this.block = block;
        this.loading = loading;
    }

    @Override
    public String toString() {
        return "DownloadMSG[" + downpath + " #" + threadid + " " + downlength + "/" + block
                + " loading=" + loading + "]";
    }
}
