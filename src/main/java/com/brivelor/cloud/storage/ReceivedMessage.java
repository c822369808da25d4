package com.brivelor.cloud.storage;

/**
 * A push message received by the application, as parsed by
 * {@link PushMessageBundleHelper#parse(android.os.Bundle)}.
 */
public abstract class ReceivedMessage {

    /** The scope of the object the message is about, from the bundle's "objectScopeType". */
    public enum Scope {
        APP,
        APP_AND_GROUP,
        APP_AND_USER
    }

    private final Scope scope;

    /**
     * @param sender id of the user who caused the message, may be null (not kept).
     * @param scopeType "APP", "APP_AND_GROUP" or "APP_AND_USER"; anything else gives a null scope.
     */
    /*package*/ ReceivedMessage(String sender, String scopeType) {
        Scope s = null;
        if (scopeType != null) {
            for (Scope v : Scope.values()) {
                if (v.name().equals(scopeType)) {
                    s = v;
                }
            }
        }
        this.scope = s;
    }

    /** @return the scope, or null when the bundle named none or an unknown one. */
    public Scope getScope() {
        return scope;
    }

    /** @return which kind of push this is. */
    public abstract PushMessageBundleHelper.MessageType pushMessageType();
}
