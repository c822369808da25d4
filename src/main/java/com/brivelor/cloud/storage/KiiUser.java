package com.brivelor.cloud.storage;

import android.net.Uri;

import java.util.List;

/**
 * A user of the application. Requests that need a user carry the access token of the logged-in
 * user.
 */
public class KiiUser implements KiiScope {

    /*package*/ static KiiUser currentUser;
    /*package*/ static String accessToken;

    private final String id;

    /*package*/ KiiUser(String id) {
        this.id = id;
    }

    /** @return the user id. */
    public String getId() {
        return id;
    }

    /**
     * @param uri "kiicloud://users/&lt;user id&gt;"
     * @return a reference to that user (no request is made).
     * @throws IllegalArgumentException if the URI is not a user URI.
     */
    public static KiiUser createByUri(Uri uri) {
        if (uri == null || !"kiicloud".equals(uri.getScheme())
                || !"users".equals(uri.getAuthority())) {
            throw new IllegalArgumentException("Not a user URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 1 || "null".equals(segments.get(0))) {
            throw new IllegalArgumentException("Not a user URI: " + uri);
        }
        return new KiiUser(segments.get(0));
    }

    /** @return the logged-in user, or null. */
    public static synchronized KiiUser getCurrentUser() {
        return currentUser;
    }

    /** @return the access token of the logged-in user, or null. */
    public static synchronized String getAccessToken() {
        return accessToken;
    }

    /** @return the user-scope bucket of this name. */
    public KiiBucket bucket(String bucketName) {
        return new KiiBucket(this, bucketName);
    }

    /** @return the user-scope file bucket of this name (without its "sync:" prefix). */
    public KiiFileBucket fileBucket(String bucketName) {
        return new KiiFileBucket(this, bucketName);
    }

    /** @return the user-scope topic of this name. */
    public KiiTopic topic(String topicName) {
        return new KiiTopic(this, topicName);
    }
}
