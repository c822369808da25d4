/*
 * Holds permission name strings; broadcast equals the literal that MainTabActivity and MyInfo pass
 * when sending and registering app broadcasts.
 */
package com.zendaro.main3guangxi;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zendaro.main3guangxi.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.zendaro.main3guangxi.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.zendaro.main3guangxi.permission.MIPUSH_RECEIVE";
        public static final String broadcast = "com.zendaro.main3guangxi.permissions.broadcast";
    }
}
