/*
 * Holds the name and owning scope shared by object and file buckets, and builds the REST URLs and
 * query requests they use. scopePath turns the owner into a path fragment. bucketUrl joins that
 * fragment with the base URL and app id held by Kii. runQuery POSTs a query built by KiiQuery to
 * such a URL and parses the JSON answer into a Page of result documents plus the next pagination
 * key. Kii.initialize must have run first, since the URLs and headers read its values.
 */
package com.brivelor.cloud.storage;

import com.brivelor.cloud.storage.engine.KiiCloudEngine;
import com.brivelor.cloud.storage.exception.app.BadRequestException;
import com.brivelor.cloud.storage.exception.app.ConflictException;
import com.brivelor.cloud.storage.exception.app.ForbiddenException;
import com.brivelor.cloud.storage.exception.app.NotFoundException;
import com.brivelor.cloud.storage.exception.app.UnauthorizedException;
import com.brivelor.cloud.storage.exception.app.UndefinedException;
import com.brivelor.cloud.storage.query.KiiQuery;
import com.brivelor.cloud.storage.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What {@link KiiBucket} and {@link KiiFileBucket} share: a name, an owner (null for the
 * application) and the query request.
 */
public abstract class KiiBaseBucket {

    /*package*/ final KiiScope scope;
    /*package*/ final String name;

    /*package*/ KiiBaseBucket(KiiScope scope, String name) {
        // A null or empty name is rejected, so every bucket has a usable name; a null scope is
        // allowed and stands for the application.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("bucket name must not be empty");
        }
        this.scope = scope;
        this.name = name;
    }

    /** @return the bucket name. */
    public String getName() {
        return name;
    }

    /** @return the scope's part of a path: "users/&lt;id&gt;", "groups/&lt;id&gt;" or "" (app). */
    /*package*/ static String scopePath(KiiScope scope) {
        // Any scope that is neither a user nor a group, null included, yields the empty string
        // that bucketUrl treats as application scope.
        if (scope instanceof KiiUser) {
            return Utils.path("users", ((KiiUser) scope).getId());
        } else if (scope instanceof KiiGroup) {
            return Utils.path("groups", ((KiiGroup) scope).getId());
        }
        return "";
    }

    /** @return the REST URL of a bucket: &lt;base&gt;/apps/&lt;app&gt;[/&lt;scope&gt;]/buckets/&lt;name&gt; */
    /*package*/ static String bucketUrl(KiiScope scope, String fullBucketName) {
        String scopePath = scopePath(scope);
        // Application scope skips the scope segment, so the URL goes straight from the app id to
        // "buckets".
        if (scopePath.length() == 0) {
            return Utils.path(Kii.getBaseURL(), "apps", Kii.getAppId(), "buckets", fullBucketName);
        }
        return Utils.path(Kii.getBaseURL(), "apps", Kii.getAppId(), scopePath, "buckets", fullBucketName);
    }

    /** A page of query results: the result documents and the key of the next page (or null). */
    /*package*/ static class Page {
        final List<JSONObject> results = new ArrayList<JSONObject>();
        String nextPaginationKey;
    }

    /**
     * POSTs the query to &lt;bucketUrl&gt;/query and returns one page.
     */
    /*package*/ static Page runQuery(String bucketUrl, KiiQuery query, JSONObject clause)
            throws IOException, BadRequestException, UnauthorizedException, ForbiddenException,
            ConflictException, NotFoundException, UndefinedException {
        Utils.checkInitialize(true);
        if (query == null) {
            // A null query becomes a default KiiQuery, so callers may pass null.
            query = new KiiQuery();
        }
        HttpPost request = new HttpPost(Utils.path(bucketUrl, "query"));
        request.setHeader("X-Kii-AppID", Kii.getAppId());
        request.setHeader("X-Kii-AppKey", Kii.getAppKey());
        request.setHeader("X-Kii-SDK", SDKClientInfo.getSDKClientInfo());
        KiiCloudEngine.setAuthBearer(request);
        // The extra clause is null for object buckets; file buckets pass an equality clause on
        // isTrashed, and KiiQuery.toJSON builds the body from the query together with that clause.
        StringEntity entity = new StringEntity(query.toJSON(clause).toString(), "UTF-8");
        entity.setContentType("application/vnd.kii.QueryRequest+json");
        request.setEntity(entity);
        HttpResponse response = KiiCloudEngine.httpRequest(request);
        try {
            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            Page page = new Page();
            JSONArray results = json.optJSONArray("results");
            // A missing "results" array yields an empty page rather than an error.
            if (results != null) {
                for (int i = 0; i < results.length(); i++) {
                    page.results.add(results.getJSONObject(i));
                }
            }
            // An absent key yields null, which is what the result carries when there is no further
            // page.
            page.nextPaginationKey = json.optString("nextPaginationKey", null);
            return page;
        } catch (JSONException e) {
            // A malformed answer, including a non-object entry in results, is reported as an
            // IOException, so callers handle parse and transport failures the same way.
            throw new IOException("Unexpected query response", e);
        }
    }
}
