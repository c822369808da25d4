package com.brivelor.cloud.storage;

import android.net.Uri;

import com.brivelor.cloud.storage.engine.KiiCloudEngine;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * An object in a bucket: a JSON document of key/value pairs, and optionally a body that
 * can be downloaded resumably (see KiiDownloaderFactory).
 * Its URI is kiicloud://[users/&lt;id&gt;/|groups/&lt;id&gt;/]buckets/&lt;bucket&gt;/objects/&lt;id&gt;.
 */
public class KiiObject implements FileHolder {

    private final KiiScope scope;
    private final String bucketName;
    private final String objectId;
    private JSONObject json;

    /*package*/ KiiObject(KiiScope scope, String bucketName, String objectId, JSONObject json) {
        this.scope = scope;
        this.bucketName = bucketName;
        this.objectId = objectId;
        this.json = json == null ? new JSONObject() : json;
    }

    /**
     * @param uri an object URI (see the class comment).
     * @return a reference to that object with no fields; no request is made.
     * @throws IllegalArgumentException if the URI is not an object URI.
     */
    public static KiiObject createByUri(Uri uri) {
        Parts p = Parts.parse(uri);
        return new KiiObject(p.scope, p.bucketName, p.objectId, null);
    }

    /** @return the value stored under key as a string, or null when there is none. */
    public String getString(String key) {
        Object v = json.opt(key);
        return v == null || v == JSONObject.NULL ? null : String.valueOf(v);
    }

    /** Sets a field; {@link #save()} sends it. */
    public void set(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** @return the object's URI, or null if it has no id. */
    public Uri toUri() {
        if (objectId == null) {
            return null;
        }
        String scopePath = KiiBaseBucket.scopePath(scope);
        if (scopePath.length() == 0) {
            return Uri.parse(Utils.path("kiicloud://", "buckets", bucketName, "objects", objectId));
        }
        return Uri.parse(Utils.path("kiicloud://", scopePath, "buckets", bucketName, "objects", objectId));
    }

    /*package*/ String getObjectUrl() {
        return Utils.path(KiiBaseBucket.bucketUrl(scope, bucketName), "objects", objectId);
    }

    /**
     * Stores the object's fields on the server (PUT of the whole document); the server's
     * answer (_created, _modified, _version) comes back into this object.
     */
    public void save() throws IOException, BadRequestException, UnauthorizedException,
            ForbiddenException, ConflictException, NotFoundException, UndefinedException {
        Utils.checkInitialize(true);
        saveDocument(getObjectUrl(), json);
    }

    /** PUTs the fields of doc (without the server's own "_" fields) and merges the answer into it. */
    /*package*/ static void saveDocument(String url, JSONObject doc) throws IOException,
            BadRequestException, UnauthorizedException, ForbiddenException, ConflictException,
            NotFoundException, UndefinedException {
        JSONObject body = new JSONObject();
        try {
            Iterator<String> keys = doc.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.startsWith("_")) {
                    body.put(key, doc.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        HttpPut request = new HttpPut(url);
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        StringEntity entity = new StringEntity(body.toString(), "UTF-8");
        entity.setContentType("application/json");
        request.setEntity(entity);
        HttpResponse response = KiiCloudEngine.httpRequest(request);
        if (response.getEntity() == null) {
            return;
        }
        try {
            JSONObject answer = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            Iterator<String> keys = answer.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                doc.put(key, answer.get(key));
            }
        } catch (JSONException e) {
            // an answer without a document changes nothing
        }
    }

    /** The parts of an object URI. */
    /*package*/ static class Parts {
        KiiScope scope;
        String bucketName;
        String objectId;

        static Parts parse(Uri uri) {
            if (uri == null || !"kiicloud".equals(uri.getScheme())) {
                throw new IllegalArgumentException("Not an object URI: " + uri);
            }
            List<String> s = uri.getPathSegments();
            String first = uri.getAuthority();
            Parts p = new Parts();
            int i;
            if ("buckets".equals(first)) {
                i = 0;
            } else if (("users".equals(first) || "groups".equals(first))
                    && s.size() == 5 && "buckets".equals(s.get(1))) {
                p.scope = "users".equals(first) ? new KiiUser(s.get(0)) : KiiGroup.createById(s.get(0));
                i = 2;
            } else {
                throw new IllegalArgumentException("Not an object URI: " + uri);
            }
            if (s.size() != i + 3 || !"objects".equals(s.get(i + 1))) {
                throw new IllegalArgumentException("Not an object URI: " + uri);
            }
            p.bucketName = s.get(i);
            p.objectId = s.get(i + 2);
            return p;
        }
    }
}
