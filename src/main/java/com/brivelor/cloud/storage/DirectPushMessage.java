package com.brivelor.cloud.storage;

import android.os.Bundle;

/**
 * A push sent straight to this device or user (not about a bucket or topic); its payload is the
 * bundle itself.
 */
public class DirectPushMessage extends ReceivedMessage {

    private final Bundle message;

    /*package*/ DirectPushMessage(Bundle data) {
        super(data.getString("sender"), data.getString("objectScopeType"));
        this.message = new Bundle(data);
    }

    /** @return a copy of the received extras. */
    public Bundle getMessage() {
        return new Bundle(message);
    }

    @Override
    public PushMessageBundleHelper.MessageType pushMessageType() {
        return PushMessageBundleHelper.MessageType.DIRECT_PUSH;
    }
}
