package com.brivelor.cloud.storage;

/**
 * Entry point of the cloud storage library: holds the application's id, key and the base URL of
 * the cloud server that every request URL starts from. Call {@link #initialize} once before any
 * other class of the library talks to the server.
 */
public class Kii {

    private static String appId;
    private static String appKey;
    private static String baseURL;

    private Kii() {
    }

    /**
     * Sets the application credentials and the server to talk to.
     * @param appId application id, sent as X-Kii-AppID and used in every resource path.
     * @param appKey application key, sent as X-Kii-AppKey.
     * @param serverBaseURL base URL of the cloud REST api, e.g. "http://host:port/api".
     */
    public static synchronized void initialize(String appId, String appKey, String serverBaseURL) {
        if (appId == null || appId.length() == 0) {
            throw new IllegalArgumentException("appId must not be empty");
        }
        if (appKey == null || appKey.length() == 0) {
            throw new IllegalArgumentException("appKey must not be empty");
        }
        if (serverBaseURL == null || serverBaseURL.length() == 0) {
            throw new IllegalArgumentException("serverBaseURL must not be empty");
        }
        Kii.appId = appId;
        Kii.appKey = appKey;
        // The URL is joined with Utils.path, which adds the separating slash itself.
        while (serverBaseURL.endsWith("/")) {
            serverBaseURL = serverBaseURL.substring(0, serverBaseURL.length() - 1);
        }
        Kii.baseURL = serverBaseURL;
    }

    /** @return the application id given to {@link #initialize}, null before it. */
    public static String getAppId() {
        return appId;
    }

    /** @return the application key given to {@link #initialize}, null before it. */
    public static String getAppKey() {
        return appKey;
    }

    /** @return the server base URL given to {@link #initialize} (no trailing slash), null before it. */
    public static String getBaseURL() {
        return baseURL;
    }

    /**
     * @param bucketName name of an application-scope bucket.
     * @return the bucket, which need not exist on the server yet.
     */
    public static KiiBucket bucket(String bucketName) {
        return new KiiBucket(null, bucketName);
    }
}
