package com.brivelor.cloud.storage;

/**
 * The owner of a bucket or topic: {@link KiiUser} or {@link KiiGroup}. Resources without a scope
 * (null) belong to the application.
 */
public interface KiiScope {
}
