package com.brivelor.cloud.storage.callback;

import com.brivelor.cloud.storage.KiiPushSubscription;
import com.brivelor.cloud.storage.KiiSubscribable;

/**
 * Receives the outcome of the asynchronous {@link KiiPushSubscription} operations, on the main
 * thread. Override the methods of the operations you start; e is null on success.
 */
public abstract class KiiPushCallBack {

    public void onSubscribeCompleted(int taskId, KiiSubscribable target, Exception e) {
    }

    public void onUnSubscribeCompleted(int taskId, KiiSubscribable target, Exception e) {
    }

    /** @param subscribed whether the user is subscribed (false when e is not null). */
    public void onCheckSubscriptionCompleted(int taskId, KiiSubscribable target, boolean subscribed, Exception e) {
    }
}
