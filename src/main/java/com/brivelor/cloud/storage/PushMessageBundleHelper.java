package com.brivelor.cloud.storage;

import android.os.Bundle;

import com.brivelor.cloud.storage.utils.Log;

/**
 * PushMessageBundleHelper is a utility class that provides
 * methods to parse Bundle that received by activity to the
 * corresponding PushMessage subclasses.
 *
 */
public class PushMessageBundleHelper {

    private static final String TAG = "PushMessageBundleHelper";

    /**
     * Parse Bundle which received by activity to the corresponding PushMessage.
     *
     * @param data the Bundle which received by activity.
     * @return PushMessage instance.
     * @throws IllegalArgumentException throw exception when the Bundle does not
     * contain valid push message.
     * @see ReceivedMessage class and its sub classes (PushToAppMessage,
     *      PushToUserMessage, DirectPushMessage).
     */
    public static ReceivedMessage parse(Bundle data) {
        // Null and empty bundles are rejected before anything is logged or read.
        if (data == null || data.isEmpty()) {
            throw new IllegalArgumentException("Bundle is null or empty.");
        }

        Log.v(TAG, data.toString());

        // Only origin "EVENT" can end in the exception below. Any other origin, including a
        // missing one, always returns a message.
        String origin = data.getString("origin");
        if ("EVENT".equals(origin)) {
            if ( isPushToAppMessage(data) ) {
                return new PushToAppMessage(data);
            }
        } else {
            if ( isPushToUserMessage(data) ) {
                return new PushToUserMessage(data);
            }
            // Anything else is treated as a direct push message.
            return new DirectPushMessage(data);
        }

        // Reached only for an EVENT bundle that lacks one of the keys checked in
        // isPushToAppMessage.
        throw new IllegalArgumentException("Bundle misses required fields");
    }


    /**
     * The type of Push message received by Application.
     * The type includes {@link #PUSH_TO_APP},
     * {@link #PUSH_TO_USER} and {@link #DIRECT_PUSH}.
     */
    public static enum MessageType {
        PUSH_TO_APP, PUSH_TO_USER, DIRECT_PUSH
    }


    private static boolean isPushToAppMessage(final Bundle data) {
        final String[] KEYS = {
            "origin",
            "bucketType",
            "bucketID",
            "sender",
        };

        // Only key presence is checked. A bucketType value other than "rw" or "sync" passes here
        // and then throws from the PushToAppMessage constructor.
        for (String key : KEYS) {
            if (!data.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPushToUserMessage(Bundle data) {
        return data.containsKey("topic");
    }

}
