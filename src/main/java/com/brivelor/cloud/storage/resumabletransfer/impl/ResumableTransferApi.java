package com.brivelor.cloud.storage.resumabletransfer.impl;

import android.net.Uri;

import com.brivelor.cloud.storage.Kii;
import com.brivelor.cloud.storage.SDKClientInfo;
import com.brivelor.cloud.storage.engine.KiiCloudEngine;
import com.brivelor.cloud.storage.exception.app.AppException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.utils.Log;
import com.brivelor.cloud.storage.utils.Utils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The body requests of a resumable download. The body of the holder
 * kiicloud://&lt;path&gt; is at &lt;base&gt;/apps/&lt;app&gt;/&lt;path&gt;/body and is fetched in
 * byte ranges ("Range: bytes=a-b", answered 206 with Content-Range and the body's ETag). Chunks
 * after the first are asked with If-Match, so a body that changed in the cloud meanwhile is
 * refused (412) instead of being mixed into the file.
 */
public class ResumableTransferApi {

    private static final String TAG = "ResumableTransferApi";

    /** Bytes asked for in one request. */
    public static final int CHUNK_SIZE = 256 * 1024;

    private ResumableTransferApi() {
    }

    /**
     * Asks for the first byte of the body to learn its length and ETag, and keeps the ETag in
     * the downloader as the version being downloaded.
     * @return the body length; 0 if the body is empty.
     */
    public static long getBodyLengthInBytes(KiiDownloaderImpl downloader) throws AppException, IOException {
        String[] etag = new String[1];
        long length = probe(downloader, etag);
        downloader.setEtag(etag[0]);
        return length;
    }

    /** @return the current ETag of the body in the cloud ("" if the server sends none). */
    public static String getBodyEtag(KiiDownloaderImpl downloader) throws AppException, IOException {
        String[] etag = new String[1];
        probe(downloader, etag);
        return etag[0] == null ? "" : etag[0];
    }

    /**
     * Downloads the next chunk (from getCompletedInBytes()) and writes it at its place in the
     * destination file. Nothing is written once the transfer is being cancelled.
     * @return the number of bytes of the body now in the file.
     */
    public static long download(KiiDownloaderImpl downloader, DownloaderCommonLogic logic)
            throws AppException, IOException {
        long start = downloader.getCompletedInBytes();
        long total = downloader.getTotalInBytes();
        if (isStopping(logic) || start >= total) {
            return start;
        }
        long end = Math.min(start + CHUNK_SIZE, total) - 1;
        HttpGet request = newBodyRequest(downloader);
        request.setHeader("Range", "bytes=" + start + "-" + end);
        if (downloader.getEtag() != null) {
            request.setHeader("If-Match", downloader.getEtag());
        }
        HttpResponse response = KiiCloudEngine.httpRequest(request);
        int status = response.getStatusLine().getStatusCode();
        byte[] bytes = response.getEntity() == null
                ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
        if (status == 200) {
            // the server sent the whole body instead of the range
            start = 0;
        } else {
            long[] range = parseContentRange(response.getFirstHeader("Content-Range"));
            if (range == null || range[0] != start) {
                throw new IOException("Unexpected Content-Range for bytes " + start + "-" + end);
            }
        }
        if (bytes.length == 0) {
            throw new IOException("Empty chunk at " + start);
        }
        if (isStopping(logic)) {
            return downloader.getCompletedInBytes();
        }
        File dest = downloader.getDestFile();
        RandomAccessFile file = new RandomAccessFile(dest, "rw");
        try {
            if (start == 0) {
                file.setLength(0);
            }
            file.seek(start);
            file.write(bytes);
            file.setLength(start + bytes.length);
        } finally {
            file.close();
        }
        long completed = start + bytes.length;
        // recorded here too, so that a cancel right after the write still leaves the record
        // matching the file
        downloader.setCompletedInBytes(completed);
        downloader.setLastModified(dest.lastModified());
        downloader.setDestFileSize(dest.length());
        Log.v(TAG, "downloaded " + completed + "/" + total);
        return completed;
    }

    @SuppressWarnings("deprecation")
    private static boolean isStopping(DownloaderCommonLogic logic) {
        return Thread.currentThread().isInterrupted() || logic.cancelled();
    }

    private static String bodyUrl(KiiDownloaderImpl downloader) {
        Uri uri = downloader.getHolderUri();
        return Utils.path(Kii.getBaseURL(), "apps", Kii.getAppId(),
                uri.getEncodedAuthority(), uri.getEncodedPath(), "body");
    }

    private static HttpGet newBodyRequest(KiiDownloaderImpl downloader) {
        Utils.checkInitialize(true);
        HttpGet request = new HttpGet(bodyUrl(downloader));
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        return request;
    }

    /** GET of bytes=0-0: the body length, and its ETag into etagOut[0]. */
    private static long probe(KiiDownloaderImpl downloader, String[] etagOut) throws AppException, IOException {
        HttpGet request = newBodyRequest(downloader);
        request.setHeader("Range", "bytes=0-0");
        HttpResponse response;
        try {
            response = KiiCloudEngine.httpRequest(request);
        } catch (UndefinedException e) {
            if (e.getStatus() == 416) {
                // no byte 0: the body is empty
                return 0;
            }
            throw e;
        }
        Header etag = response.getFirstHeader("ETag");
        etagOut[0] = etag == null ? null : etag.getValue();
        if (response.getStatusLine().getStatusCode() == 206) {
            long[] range = parseContentRange(response.getFirstHeader("Content-Range"));
            if (range == null || range[2] < 0) {
                throw new IOException("No body length in the response");
            }
            return range[2];
        }
        return response.getEntity() == null ? 0 : response.getEntity().getContentLength();
    }

    /** "bytes a-b/n" to {a, b, n} (n = -1 for "*"); null if absent or malformed. */
    private static long[] parseContentRange(Header header) {
        if (header == null) {
            return null;
        }
        String v = header.getValue().trim();
        if (!v.startsWith("bytes ")) {
            return null;
        }
        try {
            String[] rangeAndTotal = v.substring(6).split("/");
            String[] ab = rangeAndTotal[0].split("-");
            long total = "*".equals(rangeAndTotal[1].trim()) ? -1 : Long.parseLong(rangeAndTotal[1].trim());
            return new long[] {Long.parseLong(ab[0].trim()), Long.parseLong(ab[1].trim()), total};
        } catch (RuntimeException e) {
            return null;
        }
    }
}
