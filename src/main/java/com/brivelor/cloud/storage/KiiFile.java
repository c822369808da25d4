package com.brivelor.cloud.storage;

import android.net.Uri;

import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * A file in a user's {@link KiiFileBucket}: metadata (a JSON document) and a body that can be
 * downloaded resumably. Its URI is
 * kiicloud://users/&lt;id&gt;/buckets/sync:&lt;bucket&gt;/objects/&lt;id&gt;.
 */
public class KiiFile implements FileHolder {

    private final KiiUser user;
    private final String bucketName;
    private final String fileId;
    private final JSONObject json;

    /*package*/ KiiFile(KiiUser user, String fullBucketName, String fileId, JSONObject json) {
        this.user = user;
        this.bucketName = fullBucketName;
        this.fileId = fileId;
        this.json = json == null ? new JSONObject() : json;
    }

    /**
     * @param uri a file URI (see the class comment).
     * @return a reference to that file with no metadata; no request is made.
     * @throws IllegalArgumentException if the URI is not a file URI.
     */
    public static KiiFile createByUri(Uri uri) {
        KiiObject.Parts p = KiiObject.Parts.parse(uri);
        if (!(p.scope instanceof KiiUser) || !p.bucketName.startsWith(KiiFileBucket.PREFIX)) {
            throw new IllegalArgumentException("Not a file URI: " + uri);
        }
        return new KiiFile((KiiUser) p.scope, p.bucketName, p.objectId, null);
    }

    /** @return the metadata value stored under key as a string, or null. */
    public String getString(String key) {
        Object v = json.opt(key);
        return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
    }

    /** Sets a metadata field; {@link #saveMetaData()} sends it. */
    public void set(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** @return the file's URI, or null if it has no id. */
    public Uri toUri() {
        if (fileId == null) {
            return null;
        }
        return Uri.parse(Utils.path("kiicloud://", "users", user.getId(),
                "buckets", bucketName, "objects", fileId));
    }

    /** Stores the metadata on the server; the body is left as it is. */
    public void saveMetaData() throws IOException, BadRequestException, UnauthorizedException,
            ForbiddenException, ConflictException, NotFoundException, UndefinedException {
        Utils.checkInitialize(true);
        if (fileId == null) {
            throw new IllegalStateException("The file has no id.");
        }
        KiiObject.saveDocument(Utils.path(KiiBaseBucket.bucketUrl(user, bucketName), "objects", fileId), json);
    }
}
