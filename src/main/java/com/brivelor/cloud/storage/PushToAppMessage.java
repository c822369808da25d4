package com.brivelor.cloud.storage;

import android.net.Uri;
import android.os.Bundle;

import com.brivelor.cloud.storage.utils.Utils;

public class PushToAppMessage extends ReceivedMessage {

    private BucketType bucketType;
    private String bucketName;
    private String objectId;

    private String objectScopeUserId;
    private String objectScopeGroupId;

    enum BucketType {
        READ_WRITE,
        SYNC
    }

    /*package*/ PushToAppMessage(Bundle data) {
        // sender and objectScopeType go to ReceivedMessage. The getScope() results below decide
        // which scope id is used.
        super(data.getString("sender"),
              data.getString("objectScopeType"));

        // bucketName and objectId may be null.
        this.bucketType = getBucketType(data.getString("bucketType"));
        // Both scope ids are read whatever the scope. Only the one matching getScope() is used
        // later.
        this.objectScopeGroupId = data.getString("objectScopeGroupID");
        this.objectScopeUserId = data.getString("objectScopeUserID");
        this.bucketName = data.getString("bucketID");
        this.objectId = data.getString("objectID");
    }

    private KiiGroup getObjectScopeGroup() {
        return KiiGroup.createById(objectScopeGroupId);
    }

    private KiiUser getObjectScopeUser() {
        return KiiUser.createByUri(Uri.parse(Utils.path("kiicloud://", "users", objectScopeUserId)));
    }

    /**
     * Get {@link KiiBucket}. This solely used in the context of the KiiBucket.
     * You can check to see if the {@link KiiBucket} is available in this message
     * by calling {@link #containsKiiBucket()}.
     * @return {@link KiiBucket}
     */
    public KiiBucket getKiiBucket() {
        if (!containsKiiBucket()) {
            return null;
        }
        // The scope picks the bucket's parent: the app, the group from objectScopeGroupID, or the
        // user from objectScopeUserID.
        final Scope S = getScope();
        if (Scope.APP.equals(S)) {
            return Kii.bucket(bucketName);
        }
        if (Scope.APP_AND_GROUP.equals(S)) {
            KiiGroup group = getObjectScopeGroup();
            return group.bucket(bucketName);
        }
        if (Scope.APP_AND_USER.equals(S)) {
            KiiUser user = getObjectScopeUser();
            return user.bucket(bucketName);
        }
        // Shall not happen.
        throw new RuntimeException("Unexpected error!");
    }

    /**
     * Get {@link KiiObject}. This solely used in the context of the KiiObject.
     * You can check to see if the {@link KiiObject} is available in this message
     * by calling {@link #containsKiiObject()}.
     * @return {@link KiiObject}
     */
    public KiiObject getKiiObject() {
        if (!containsKiiObject()) {
            return null;
        }
        String uriText = null;

        final Scope S = getScope();
        if (Scope.APP.equals(S)) {
            uriText = Utils.path("kiicloud://", "buckets", bucketName, "objects", objectId);
        } else if (Scope.APP_AND_GROUP.equals(S)) {
            uriText = Utils.path("kiicloud://", "groups", objectScopeGroupId, "buckets", bucketName, "objects", objectId);
        } else if (Scope.APP_AND_USER.equals(S)) {
            uriText = Utils.path("kiicloud://", "users", objectScopeUserId, "buckets", bucketName, "objects", objectId);
        } else {
            // Shall not happen.
            throw new RuntimeException("Unexpected error!");
        }
        return KiiObject.createByUri(Uri.parse(uriText));
    }

    /**
     * Get {@link KiiFileBucket}. This solely used in the context of the KiiFileBucket.
     * You can check to see if the {@link KiiFileBucket} is available in this message
     * by calling {@link #containsKiiFileBucket()}.
     * @return {@link KiiFileBucket}
     */
    public KiiFileBucket getKiiFileBucket() {
        if (!containsKiiFileBucket()) {
            return null;
        }
        final Scope S = getScope();
        // containsKiiFileBucket() does not check scope, so a sync bucket outside user scope
        // reaches this exception.
        if ( !Scope.APP_AND_USER.equals(S) ) {
            // App scope and App group scope should be excluded,
            // because KiiFileBucket only works in user scope,
            // Shall not happen.
            throw new RuntimeException("Unexpected error!");
        }
        KiiUser user = getObjectScopeUser();
        return user.fileBucket(bucketName);
    }

    /**
     * Get {@link KiiFile}. This solely used in the context of the KiiFile.
     * You can check to see if the {@link KiiFile} is available in this message
     * by calling {@link #containsKiiFile()}.
     * @return {@link KiiFile}
     */
    public KiiFile getKiiFile() {
        if (!containsKiiFile()) {
            return null;
        }
        // File buckets are addressed as buckets with a "sync:" prefix; for example, bucketID
        // photos becomes sync:photos. containsKiiFile() guarantees user scope here.
        final String fullBucketName = "sync:" + bucketName;
        final String uriText = Utils.path("kiicloud://",
                "users", objectScopeUserId,
                "buckets", fullBucketName,
                "objects", objectId);
        return KiiFile.createByUri(Uri.parse(uriText));
    }

    /**
     * "rw" maps to READ_WRITE and "sync" to SYNC. Any other value, including a missing key, throws
     * from the constructor, and parse() passes that on.
     */
    private BucketType getBucketType(String bucketType) {
        if ("rw".equals(bucketType)) {
            return BucketType.READ_WRITE;
        }
        if ("sync".equals(bucketType)) {
            return BucketType.SYNC;
        }
        // Shall not happen
        throw new RuntimeException("Unexpected Error!");
    }
    /**
     * Requires a SYNC bucket, user scope and a non-null objectID.
     */
    public boolean containsKiiFile() {
        if (containsKiiFileBucket()) {
            final Scope S = getScope();
            if (Scope.APP_AND_USER.equals(S)) {
                return objectId != null;
            }
        }
        return false;
    }
    /**
     * A null or unknown scope yields false, so getKiiObject() reaches its final branch only when
     * called without this check.
     */
    public boolean containsKiiObject() {
        if (containsKiiBucket()) {
            final Scope S = getScope();
            if (Scope.APP.equals(S) ||
                Scope.APP_AND_GROUP.equals(S) ||
                Scope.APP_AND_USER.equals(S)) {
                return objectId != null;
            }
        }
        return false;
    }

    public boolean containsKiiBucket() {
        // bucketType is never null after construction, because getBucketType() throws otherwise.
        return BucketType.READ_WRITE.equals(bucketType) && bucketName != null;
    }

    public boolean containsKiiFileBucket() {
        return BucketType.SYNC.equals(bucketType) && bucketName != null;
    }

    /**
     * Get push message type
     * @return {@link PushMessageBundleHelper.MessageType#PUSH_TO_APP}
     */
    @Override
    public PushMessageBundleHelper.MessageType pushMessageType() {
        return PushMessageBundleHelper.MessageType.PUSH_TO_APP;
    }
}
