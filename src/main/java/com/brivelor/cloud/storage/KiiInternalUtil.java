package com.brivelor.cloud.storage;

import android.net.Uri;

/**
 * Access to package-private state for the library's other packages.
 */
public class KiiInternalUtil {

    private KiiInternalUtil() {
    }

    /** @return the file's kiicloud:// URI, or null if it has no id. */
    public static Uri toUri2(KiiFile file) {
        return file.toUri();
    }

    /** @return the object's kiicloud:// URI, or null if it has no id. */
    public static Uri toUri2(KiiObject object) {
        return object.toUri();
    }
}
