/*
 * Carries one push-subscription operation from the caller to a worker thread and carries its
 * outcome back to the main thread. run carries out the operation chosen by type against target and
 * catches any exception. If a callback was given, run then posts a Runnable to the main thread.
 * That Runnable switches on the same type to call the matching callback method with the task id,
 * the target, the captured error and, for a check, the subscribed flag.
 */
package com.brivelor.cloud.async.executor;

import com.brivelor.cloud.storage.KiiBucket;
import com.brivelor.cloud.storage.KiiPushSubscription;
import com.brivelor.cloud.storage.KiiSubscribable;
import com.brivelor.cloud.storage.KiiTopic;
import com.brivelor.cloud.storage.callback.KiiPushCallBack;

/**
 * Subscribes, unsubscribes or checks a push subscription in the background.
 */
public class KiiPushSubscriptionTask extends KiiTask {

    public enum TaskType {
        SUBSCRIBE,
        UNSUBSCRIBE,
        SUBSCRIBE_BUCKET,
        UNSUBSCRIBE_BUCKET,
        CHECK_SUBSCTIPTION
    }

    private final TaskType type;
    private final KiiPushSubscription subscription;
    private final KiiSubscribable target;
    private final KiiPushCallBack callback;

    /**
     * For SUBSCRIBE, UNSUBSCRIBE and CHECK_SUBSCTIPTION.
     * @param callback may be null.
     */
    public KiiPushSubscriptionTask(TaskType type, KiiPushSubscription subscription,
            KiiSubscribable target, KiiPushCallBack callback) {
        this.type = type;
        this.subscription = subscription;
        this.target = target;
        this.callback = callback;
    }

    /**
     * For SUBSCRIBE_BUCKET and UNSUBSCRIBE_BUCKET; the target is the bucket, or the topic when
     * bucket is null.
     */
    public KiiPushSubscriptionTask(TaskType type, KiiPushSubscription subscription,
            KiiBucket bucket, KiiTopic topic, KiiPushCallBack callback) {
        // A non-null bucket always wins over the topic; if both are null the target is null.
        this(type, subscription, bucket != null ? bucket : topic, callback);
    }

    @Override
    public void run() {
        Exception error = null;
        boolean subscribed = false;
        try {
            switch (type) {
                case SUBSCRIBE:
                    subscription.subscribe(target);
                    break;
                case UNSUBSCRIBE:
                    subscription.unsubscribe(target);
                    break;
                case SUBSCRIBE_BUCKET:
                    // The bucket-typed cases fall back to the plain subscribe call when the target
                    // is not a KiiBucket, for example the topic picked by the second constructor.
                    if (target instanceof KiiBucket) {
                        subscription.subscribeBucket((KiiBucket) target);
                    } else {
                        subscription.subscribe(target);
                    }
                    break;
                case UNSUBSCRIBE_BUCKET:
                    if (target instanceof KiiBucket) {
                        subscription.unsubscribeBucket((KiiBucket) target);
                    } else {
                        subscription.unsubscribe(target);
                    }
                    break;
                case CHECK_SUBSCTIPTION:
                    subscribed = subscription.isSubscribed(target);
                    break;
            }
        } catch (Exception e) {
            error = e;
        }
        if (callback == null) {
            // Without a callback the outcome, including any error, goes nowhere.
            return;
        }
        // The anonymous Runnable can only capture final locals, and error and subscribed are
        // reassigned above, so they are copied here.
        final Exception e = error;
        final boolean result = subscribed;
        postToMain(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case SUBSCRIBE:
                    // Bucket subscribes report through the same callback method as plain
                    // subscribes; the unsubscribe pair below is handled the same way.
                    case SUBSCRIBE_BUCKET:
                        callback.onSubscribeCompleted(getTaskId(), target, e);
                        break;
                    case UNSUBSCRIBE:
                    case UNSUBSCRIBE_BUCKET:
                        callback.onUnSubscribeCompleted(getTaskId(), target, e);
                        break;
                    case CHECK_SUBSCTIPTION:
                        // When isSubscribed threw, result is still its initial false, so e is the
                        // value to check.
                        callback.onCheckSubscriptionCompleted(getTaskId(), target, result, e);
                        break;
                }
            }
        });
    }
}
