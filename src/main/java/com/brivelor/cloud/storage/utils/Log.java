package com.brivelor.cloud.storage.utils;

/**
 * Logging of the library, switched off with {@link #setEnabled(boolean)}.
 */
public class Log {

    private static volatile boolean enabled = true;

    private Log() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            android.util.Log.v(tag, msg);
        }
    }
}
