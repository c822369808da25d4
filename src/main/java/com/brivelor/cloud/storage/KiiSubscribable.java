package com.brivelor.cloud.storage;

/**
 * What a user can subscribe to with {@link KiiPushSubscription}: {@link KiiBucket},
 * {@link KiiTopic} or {@link KiiFileBucket}.
 */
public interface KiiSubscribable {
}
