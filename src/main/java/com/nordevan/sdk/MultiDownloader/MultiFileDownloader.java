package com.nordevan.sdk.MultiDownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one URL into dir/fileName with several threads. The file is split into `threads`
 * byte blocks fetched with HTTP Range requests and written in place through RandomAccessFile.
 * Each thread's progress is kept in the filedownlog table (FileService), keyed by the target
 * file's absolute path, so a download stopped by stop()/setRun(false), an error or the process
 * dying continues where it was on the next download(); the rows are removed once the file is
 * complete. A server that ignores Range is read in one stream without resume.
 * <p>
 * All callbacks run on the main thread. After stop(), setRun(false) or delete() no further
 * callback is made for the interrupted run.
 */
public class MultiFileDownloader {
    public static final int CONNECT_FAILE = 5;
    public static final int OPEN_SD_FAILE = 6;
    public static final int CREATE_FILE_FAILE = 7;

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final int MAX_REDIRECTS = 5;
    /** Attempts per thread without any byte arriving before the download fails. */
    private static final int MAX_RETRIES = 3;
    /** How often a thread writes its progress to the database, in ms. */
    private static final long SAVE_INTERVAL = 1000;
    /** How often progress is checked for the callback, in ms. */
    private static final long PROGRESS_INTERVAL = 300;
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * FileService closes the shared database after every call, so all calls from every
     * downloader go through this lock one at a time.
     */
    private static final Object DB_LOCK = new Object();
    private static FileService fileService;
    /** The running download of each target file, so two downloaders never write one file. */
    private static final Map<String, Session> ACTIVE = new HashMap<String, Session>();

    private final String url;
    private final File saveFile;
    private final String key;
    private final int threadNum;
    private final DownloadCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Session session;

    /**
     * Nothing happens until download(). callback may be null for a downloader made only to
     * delete().
     */
    public MultiFileDownloader(Context context, String url, String dir, String fileName,
            int threads, DownloadCallback callback) {
        this.url = url;
        this.saveFile = new File(dir, fileName);
        this.key = saveFile.getAbsolutePath();
        this.threadNum = threads;
        this.callback = callback;
        synchronized (DB_LOCK) {
            if (fileService == null) {
                Context app = context.getApplicationContext();
                fileService = new FileService(app != null ? app : context);
            }
        }
    }

    /**
     * Starts (or resumes) the download in the background and returns at once. A call while this
     * downloader is already running is ignored; a call right after stop() waits for the stopped
     * threads to save their progress and then resumes from it.
     */
    public synchronized void download() {
        Session previous = session;
        if (previous != null && previous.isAlive() && previous.running) {
            return;
        }
        session = new Session(previous);
        // Registered here rather than on the session thread, so a delete() from another
        // downloader right after this call already finds and stops it.
        synchronized (ACTIVE) {
            Session other = ACTIVE.get(key);
            if (other != null && other != previous) {
                other.halt(false);
                session.other = other;
            }
            ACTIVE.put(key, session);
        }
        session.start();
    }

    /**
     * Stops the running download; what was fetched stays on disk and in the database so a later
     * download() resumes. Does nothing once the download has finished.
     */
    public synchronized void stop() {
        if (session != null) {
            session.halt(false);
        }
    }

    /**
     * false pauses like stop(); true does nothing, download() starts again.
     */
    public synchronized void setRun(boolean isRun) {
        if (!isRun) {
            stop();
        }
    }

    /**
     * Stops any download of this target (also one started by another downloader) and removes
     * the file and its saved progress.
     */
    public void delete() {
        synchronized (this) {
            if (session != null) {
                session.halt(true);
            }
        }
        synchronized (ACTIVE) {
            Session other = ACTIVE.get(key);
            if (other != null) {
                other.halt(true);
            }
        }
        removeFileAndRows();
    }

    private void removeFileAndRows() {
        synchronized (DB_LOCK) {
            fileService.delete(key);
        }
        if (saveFile.exists()) {
            saveFile.delete();
        }
    }

    public interface DownloadCallback {
        public void onStart();

        /** Whole percent, 0 to 100, reported when it changes. */
        public void onProgress(int percent);

        /** path is the absolute path of the finished file. */
        public void onComplete(String path);

        /**
         * msg.what is CONNECT_FAILE, OPEN_SD_FAILE or CREATE_FILE_FAILE; msg.obj a description.
         */
        public void onError(Message msg);
    }

    /**
     * One run of download(): a coordinator thread that probes the server, plans the blocks,
     * starts the workers and reports progress until they end.
     */
    private class Session implements Runnable {
        volatile boolean running = true;
        /** Set by stop/delete: the run ends without any callback. */
        volatile boolean cancelled = false;
        volatile boolean deleted = false;
        /** Set once the file is complete and onComplete is on its way. */
        volatile boolean completed = false;
        private final Session previous;
        /** Another downloader's run of the same file, stopped by this one. */
        private Session other;
        private Thread thread;
        private volatile String resolvedUrl;
        private volatile int errorCode;
        private volatile String errorText;
        private int lastPercent = -1;

        Session(Session previous) {
            this.previous = previous;
        }

        void start() {
            thread = new Thread(this, "MultiFileDownloader");
            thread.start();
        }

        boolean isAlive() {
            return thread != null && thread.isAlive();
        }

        /**
         * Stops the run and drops its pending callbacks; a run that has already finished keeps
         * its onComplete unless the file is being deleted.
         */
        void halt(boolean delete) {
            if (delete) {
                deleted = true;
                cancelled = true;
            } else if (!completed) {
                cancelled = true;
            }
            running = false;
        }

        /**
         * A worker failed: the others stop, and the error is reported once they have saved.
         */
        synchronized void fail(int code, String text) {
            if (errorText == null) {
                errorCode = code;
                errorText = text;
            }
            running = false;
        }

        @Override
        public void run() {
            try {
                // Both stopped runs save their progress before this one reads it.
                if (previous != null && previous.isAlive()) {
                    previous.halt(false);
                    joinQuietly(previous.thread);
                }
                if (other != null) {
                    joinQuietly(other.thread);
                }
                if (!running) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
                execute();
            } catch (Throwable t) {
                t.printStackTrace();
                fail(CONNECT_FAILE, String.valueOf(t));
            } finally {
                synchronized (ACTIVE) {
                    if (ACTIVE.get(key) == this) {
                        ACTIVE.remove(key);
                    }
                }
                if (deleted) {
                    removeFileAndRows();
                } else if (errorText != null && !cancelled) {
                    final Message msg = Message.obtain();
                    msg.what = errorCode;
                    msg.obj = errorText;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(msg);
                        }
                    });
                }
            }
        }

        private void execute() throws InterruptedException {
            if (url == null || url.trim().length() == 0) {
                fail(CONNECT_FAILE, "empty url");
                return;
            }
            File dir = saveFile.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                fail(OPEN_SD_FAILE, "cannot create " + dir);
                return;
            }
            HttpURLConnection probe;
            int code;
            try {
                probe = open(encodeUrl(url), "bytes=0-");
                code = probe.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                fail(CONNECT_FAILE, String.valueOf(e));
                return;
            }
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                long total = totalFromContentRange(probe.getHeaderField("Content-Range"));
                if (total < 0) {
                    total = probe.getContentLengthLong();
                }
                probe.disconnect();
                multi(total);
            } else if (code == HttpURLConnection.HTTP_OK) {
                single(probe, probe.getContentLengthLong());
            } else {
                probe.disconnect();
                fail(CONNECT_FAILE, "HTTP " + code);
            }
        }

        /**
         * Range download with saved progress.
         */
        private void multi(long total) throws InterruptedException {
            final int n = threadNum;
            final long block = (total + n - 1) / n;
            Map<Integer, DownloadMSG> saved;
            synchronized (DB_LOCK) {
                saved = fileService.getData(key);
            }
            boolean resume = saved.size() == n && saveFile.isFile() && saveFile.length() == total;
            if (resume) {
                for (int i = 1; i <= n; i++) {
                    DownloadMSG m = saved.get(i);
                    if (m == null || m.block != block || m.downlength < 0
                            || m.downlength > blockLength(i, block, total)) {
                        resume = false;
                        break;
                    }
                }
            }
            if (!resume) {
                saved = new HashMap<Integer, DownloadMSG>();
                for (int i = 1; i <= n; i++) {
                    saved.put(i, new DownloadMSG(key, i, 0, block, 1));
                }
                synchronized (DB_LOCK) {
                    if (!running) {
                        return;
                    }
                    fileService.delete(key);
                    fileService.save(key, saved);
                }
            }
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(saveFile, "rw");
                if (raf.length() != total) {
                    raf.setLength(total);
                }
            } catch (IOException e) {
                e.printStackTrace();
                fail(CREATE_FILE_FAILE, String.valueOf(e));
                return;
            } finally {
                closeQuietly(raf);
            }
            if (!running) {
                return;
            }
            long resumed = 0;
            for (DownloadMSG m : saved.values()) {
                resumed += m.downlength;
            }
            progress(resumed, total);
            Worker[] workers = new Worker[n];
            for (int i = 1; i <= n; i++) {
                long start = (i - 1) * block;
                workers[i - 1] = new Worker(this, i, start, blockLength(i, block, total), block,
                        saved.get(i).downlength);
                workers[i - 1].start();
            }
            for (Worker w : workers) {
                while (w.isAlive()) {
                    w.join(PROGRESS_INTERVAL);
                    long done = 0;
                    for (Worker x : workers) {
                        done += x.downloaded;
                    }
                    progress(done, total);
                }
            }
            if (!running) {
                return;
            }
            long done = 0;
            for (Worker x : workers) {
                done += x.downloaded;
            }
            if (done < total) {
                fail(CONNECT_FAILE, "incomplete: " + done + "/" + total);
                return;
            }
            finish();
        }

        /**
         * Whole-stream download, used when the server ignores Range. conn is the open 200
         * response; total -1 when unknown.
         */
        private void single(HttpURLConnection conn, long total) {
            synchronized (DB_LOCK) {
                fileService.delete(key);
            }
            InputStream in = null;
            OutputStream out = null;
            try {
                try {
                    out = new FileOutputStream(saveFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    fail(CREATE_FILE_FAILE, String.valueOf(e));
                    return;
                }
                long done = 0;
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                try {
                    in = conn.getInputStream();
                } catch (IOException e) {
                    fail(CONNECT_FAILE, String.valueOf(e));
                    return;
                }
                while (running) {
                    try {
                        len = in.read(buffer);
                    } catch (IOException e) {
                        fail(CONNECT_FAILE, String.valueOf(e));
                        return;
                    }
                    if (len == -1) {
                        break;
                    }
                    try {
                        out.write(buffer, 0, len);
                    } catch (IOException e) {
                        fail(OPEN_SD_FAILE, String.valueOf(e));
                        return;
                    }
                    done += len;
                    if (total > 0) {
                        progress(done, total);
                    }
                }
                if (!running) {
                    return;
                }
                if (total > 0 && done < total) {
                    fail(CONNECT_FAILE, "incomplete: " + done + "/" + total);
                    return;
                }
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    fail(OPEN_SD_FAILE, String.valueOf(e));
                    return;
                }
                finish();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
                conn.disconnect();
            }
        }

        private void finish() {
            synchronized (DB_LOCK) {
                fileService.delete(key);
            }
            // From here a stop() no longer cancels the callbacks (the file is whole).
            completed = true;
            if (cancelled) {
                return;
            }
            if (lastPercent != 100) {
                lastPercent = 100;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(100);
                    }
                });
            }
            final String path = saveFile.getAbsolutePath();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(path);
                }
            });
        }

        private void progress(long done, long total) {
            final int percent = (int) (done * 100 / total);
            if (percent != lastPercent && running) {
                lastPercent = percent;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(percent);
                    }
                });
            }
        }

        /**
         * Runs r on the main thread unless this run was stopped or there is no callback.
         */
        private void post(final Runnable r) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        r.run();
                    }
                }
            });
        }

        /**
         * Opens a GET with an optional Range header, following up to MAX_REDIRECTS redirects
         * (also between http and https). The final address is kept for the workers.
         */
        HttpURLConnection open(String address, String range) throws IOException {
            String current = address;
            for (int i = 0; i <= MAX_REDIRECTS; i++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("GET");
                // Compressed bodies would break byte offsets and lengths.
                conn.setRequestProperty("Accept-Encoding", "identity");
                if (range != null) {
                    conn.setRequestProperty("Range", range);
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_MOVED_PERM
                        || code == HttpURLConnection.HTTP_MOVED_TEMP
                        || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308) {
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    if (location == null) {
                        throw new IOException("redirect without Location");
                    }
                    current = encodeUrl(new URL(new URL(current), location).toString());
                    continue;
                }
                resolvedUrl = current;
                return conn;
            }
            throw new IOException("too many redirects: " + address);
        }
    }

    /**
     * Fetches one block: bytes [start, start + length) of the file.
     */
    private class Worker extends Thread {
        private final Session session;
        private final int threadId;
        private final long start;
        private final long length;
        private final long block;
        volatile long downloaded;
        private long lastSave;

        Worker(Session session, int threadId, long start, long length, long block,
                long downloaded) {
            super("MultiFileDownloader-" + threadId);
            this.session = session;
            this.threadId = threadId;
            this.start = start;
            this.length = length;
            this.block = block;
            this.downloaded = downloaded;
        }

        @Override
        public void run() {
            int failures = 0;
            try {
                while (session.running && downloaded < length) {
                    long before = downloaded;
                    try {
                        fetch();
                    } catch (WriteException e) {
                        e.printStackTrace();
                        session.fail(OPEN_SD_FAILE, String.valueOf(e.getCause()));
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (downloaded > before) {
                            failures = 0;
                        }
                        if (++failures >= MAX_RETRIES) {
                            session.fail(CONNECT_FAILE, String.valueOf(e));
                            return;
                        }
                        try {
                            Thread.sleep(1000L * failures);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            } finally {
                save();
            }
        }

        private void fetch() throws IOException {
            long from = start + downloaded;
            long to = start + length - 1;
            HttpURLConnection conn = session.open(session.resolvedUrl, "bytes=" + from + "-" + to);
            InputStream in = null;
            RandomAccessFile raf = null;
            try {
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_PARTIAL
                        && !(code == HttpURLConnection.HTTP_OK && from == 0)) {
                    throw new IOException("HTTP " + code + " for range " + from + "-" + to);
                }
                in = conn.getInputStream();
                try {
                    raf = new RandomAccessFile(saveFile, "rw");
                    raf.seek(from);
                } catch (IOException e) {
                    throw new WriteException(e);
                }
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while (session.running && downloaded < length && (len = in.read(buffer)) != -1) {
                    int count = (int) Math.min(len, length - downloaded);
                    try {
                        raf.write(buffer, 0, count);
                    } catch (IOException e) {
                        throw new WriteException(e);
                    }
                    downloaded += count;
                    long now = System.currentTimeMillis();
                    if (now - lastSave >= SAVE_INTERVAL) {
                        save();
                    }
                }
                if (session.running && downloaded < length) {
                    throw new IOException("connection closed at " + (start + downloaded));
                }
            } finally {
                closeQuietly(in);
                closeQuietly(raf);
                conn.disconnect();
            }
        }

        private void save() {
            lastSave = System.currentTimeMillis();
            DownloadMSG msg = new DownloadMSG(key, threadId, downloaded, block,
                    downloaded >= length ? 0 : 1);
            synchronized (DB_LOCK) {
                fileService.update(msg);
            }
        }
    }

    /** A failure writing the target file rather than reading the network. */
    private static class WriteException extends IOException {
        WriteException(IOException cause) {
            super(cause);
        }
    }

    /** Block i (1-based) is block bytes long except the last, which ends at total. */
    private static long blockLength(int i, long block, long total) {
        long start = (i - 1) * block;
        return Math.max(0, Math.min(block, total - start));
    }

    /**
     * Total size from "bytes 0-99/1234"; -1 when absent or "*".
     */
    private static long totalFromContentRange(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Backslashes become slashes, and spaces and non-ASCII characters (Chinese file names) are
     * percent-encoded as UTF-8; everything already valid, including %XX escapes, is kept.
     */
    static String encodeUrl(String address) {
        String s = address.trim().replace('\\', '/');
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c <= ' ' || c >= 0x7f || c == '"' || c == '<' || c == '>' || c == '{'
                    || c == '}' || c == '|' || c == '^' || c == '`') {
                int end = i + 1;
                if (Character.isHighSurrogate(c) && end < s.length()) {
                    end++;
                }
                try {
                    for (byte b : s.substring(i, end).getBytes("UTF-8")) {
                        sb.append('%').append(String.format("%02X", b & 0xff));
                    }
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static void joinQuietly(Thread t) {
        if (t == null || t == Thread.currentThread()) {
            return;
        }
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
