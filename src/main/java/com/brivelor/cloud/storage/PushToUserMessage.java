package com.brivelor.cloud.storage;

import android.net.Uri;
import android.os.Bundle;

import com.brivelor.cloud.storage.utils.Utils;

public class PushToUserMessage extends ReceivedMessage {

    private String topicName;
    private String objectScopeGroupId;
    private String objectScopeUserId;

    /*package*/ PushToUserMessage(Bundle data) {
        super(data.getString("sender"),
              data.getString("objectScopeType"));

        // Both scope ids are read. Only the one matching getScope() is used in getKiiTopic().
        this.objectScopeGroupId = data.getString("objectScopeGroupID");
        this.objectScopeUserId = data.getString("objectScopeUserID");
        this.topicName = data.getString("topic");
    }

    /**
     * Get {@link KiiTopic}. This solely used in the context of the KiiTopic.
     * You can check to see if the {@link KiiTopic} is available in this message
     * by calling {@link #containsKiiTopic()}.
     * @return {@link KiiTopic}
     */
    public KiiTopic getKiiTopic() {
        if (!containsKiiTopic()) {
            return null;
        }
        KiiTopic ret = null;
        final Scope S = getScope();
        // A null scope gives an app-scope topic, on which save() and delete() throw
        // UnsupportedOperationException.
        if (Scope.APP.equals(S)) {
            ret = new KiiTopic(null, topicName);
        } else if (Scope.APP_AND_GROUP.equals(S)) {
            final KiiGroup group = getObjectScopeGroup();
            ret = new KiiTopic(group, topicName);
        } else if (Scope.APP_AND_USER.equals(S)) {
            final KiiUser user = getObjectScopeUser();
            ret = new KiiTopic(user, topicName);
        } else {
            // Shall not happen.
            throw new RuntimeException("Unexpected Error.");
        }
        return ret;
    }

    /**
     * This checks internally and see the contents to include enough
     * information to construct {@link KiiTopic}
     * @return true if {@link KiiTopic} is available to use in this PushMessage
     * false otherwise
     */
    public boolean containsKiiTopic() {
        // Only the topic name and scope are checked. The group and user ids are not part of this
        // test.
        return topicName != null && getScope() != null;
    }

    private KiiGroup getObjectScopeGroup() {
        return KiiGroup.createById(objectScopeGroupId);
    }

    private KiiUser getObjectScopeUser() {
        return KiiUser.createByUri(Uri.parse(Utils.path("kiicloud://", "users", objectScopeUserId)));
    }

    /**
     * Get push message type
     * @return {@link PushMessageBundleHelper.MessageType#PUSH_TO_USER}
     */
    @Override
    public PushMessageBundleHelper.MessageType pushMessageType() {
        return PushMessageBundleHelper.MessageType.PUSH_TO_USER;
    }
}
