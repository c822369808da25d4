package com.zendaro.standin;

import com.nordevan.sdk.util.SharePreStore;
import com.zendaro.util.ActivityStackControlUtil;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.MyApplication;

import standin.Backend;

/**
 * The app's Application as the tests and the start run it: before the app starts, it saves the
 * address of the stand-in backend (started once per JVM) under the app's own setting
 * ConstAnts.SP_KEY_WEB_TEST_ADDRESS, which every server address follows.
 */
public class StandInApp extends MyApplication {

    @Override
    public void onCreate() {
        // a new process: no screen of an earlier run is still open (the list is emptied first; a
        // screen of the earlier run whose finish() undoes what that run's Android registered may throw)
        try {
            ActivityStackControlUtil.finishProgram();
        } catch (RuntimeException earlierRun) {
        }
        // bound services are created and bound as Android does (Robolectric's default hands a null binder)
        System.setProperty("robolectric.bindRealServices", "true");
        SharePreStore.init(this);
        try {
            SharePreStore.save(ConstAnts.SP_KEY_WEB_TEST_ADDRESS, Backend.start().address());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
