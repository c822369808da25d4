package com.brivelor.cloud.storage;

/**
 * Access control list of a topic, as handed out by {@link KiiTopic#acl()}.
 */
public class KiiACL {

    private final KiiTopic topic;

    /*package*/ KiiACL(KiiTopic topic) {
        if (topic == null) {
            throw new IllegalArgumentException("topic must not be null");
        }
        this.topic = topic;
    }

    /*package*/ KiiTopic getTopic() {
        return topic;
    }
}
