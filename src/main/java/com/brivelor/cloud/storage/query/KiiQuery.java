package com.brivelor.cloud.storage.query;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A query on a bucket: all its objects, a page at a time. The server answers a page and, when
 * more remain, a pagination key; {@link KiiQueryResult} puts that key into this query so that
 * running it again gives the next page.
 */
public class KiiQuery {

    private String nextPaginationKey;

    /** A query for all objects of the bucket. */
    public KiiQuery() {
    }

    /** Sets where the next run starts; null starts from the first page. */
    public void setNextPaginationKey(String nextPaginationKey) {
        this.nextPaginationKey = nextPaginationKey;
    }

    /**
     * @param clause the clause the objects must match (e.g. the trashed flag of file queries),
     *        or null for all objects.
     * @return the query request document:
     * {"bucketQuery":{"clause":{...}}, "paginationKey":"..."}
     */
    public JSONObject toJSON(JSONObject clause) {
        try {
            if (clause == null) {
                clause = new JSONObject().put("type", "all");
            }
            JSONObject json = new JSONObject();
            json.put("bucketQuery", new JSONObject().put("clause", clause));
            if (nextPaginationKey != null) {
                json.put("paginationKey", nextPaginationKey);
            }
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
