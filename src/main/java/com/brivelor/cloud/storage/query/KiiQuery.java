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
    private int limit;

    /** A query for all objects of the bucket. */
    public KiiQuery() {
    }

    /**
     * @param limit the most results wanted in one page (the server may return fewer); 0 lets the
     *        server decide.
     */
    public void setLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("limit must not be negative");
        }
        this.limit = limit;
    }

    /** Sets where the next run starts; null starts from the first page. */
    public void setNextPaginationKey(String nextPaginationKey) {
        this.nextPaginationKey = nextPaginationKey;
    }

    public String getNextPaginationKey() {
        return nextPaginationKey;
    }

    /**
     * @param clause the clause the objects must match (e.g. the trashed flag of file queries),
     *        or null for all objects.
     * @return the query request document:
     * {"bucketQuery":{"clause":{...}}, "paginationKey":"...", "bestEffortLimit":n}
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
            if (limit > 0) {
                json.put("bestEffortLimit", limit);
            }
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
