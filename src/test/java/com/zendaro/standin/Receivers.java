package com.zendaro.standin;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** The broadcast receivers registered and not unregistered. */
public final class Receivers {

    private Receivers() {
    }

    /** The first action of each receiver registered now, in the order registered. */
    public static List<String> registered() {
        List<String> actions = new ArrayList<String>();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            actions.add(w.getIntentFilter().getAction(0));
        return actions;
    }
}
