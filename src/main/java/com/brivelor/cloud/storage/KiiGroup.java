package com.brivelor.cloud.storage;

/**
 * A group of users; owner of group-scope buckets and topics.
 */
public class KiiGroup implements KiiScope {

    private final String id;

    private KiiGroup(String id) {
        this.id = id;
    }

    /** @return a reference to the group with this id (no request is made). */
    public static KiiGroup createById(String groupId) {
        if (groupId == null || groupId.length() == 0) {
            throw new IllegalArgumentException("groupId must not be empty");
        }
        return new KiiGroup(groupId);
    }

    /** @return the group id. */
    public String getId() {
        return id;
    }

    /** @return the group-scope bucket of this name. */
    public KiiBucket bucket(String bucketName) {
        return new KiiBucket(this, bucketName);
    }
}
