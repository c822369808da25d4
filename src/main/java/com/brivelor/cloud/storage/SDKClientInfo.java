package com.brivelor.cloud.storage;

import android.os.Build;

/**
 * The value of the X-Kii-SDK header that every request carries: the SDK name (an = Android),
 * its version and the platform version.
 */
public class SDKClientInfo {

    public static final String SDK_VERSION = "2.1.0";

    private SDKClientInfo() {
    }

    public static String getSDKClientInfo() {
        return "sn=an;sv=" + SDK_VERSION + ";pv=" + Build.VERSION.SDK_INT;
    }
}
