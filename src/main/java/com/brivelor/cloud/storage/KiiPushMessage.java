package com.brivelor.cloud.storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A push message to send to a topic: its data is a set of string pairs that reach each
 * subscriber's device as the extras of the push.
 */
public class KiiPushMessage {

    private final Map<String, String> data;

    public KiiPushMessage(Map<String, String> data) {
        if (data == null || data.isEmpty()) {
            throw new IllegalArgumentException("data must not be empty");
        }
        this.data = new LinkedHashMap<String, String>(data);
    }

    /**
     * @return the send-push-message request document:
     * {"data":{...}, "sendToDevelopment":true, "sendToProduction":true, "gcm":{"enabled":true}}
     */
    public JSONObject toJSON() {
        try {
            JSONObject json = new JSONObject();
            JSONObject d = new JSONObject();
            for (Map.Entry<String, String> e : data.entrySet()) {
                d.put(e.getKey(), e.getValue());
            }
            json.put("data", d);
            json.put("sendToDevelopment", true);
            json.put("sendToProduction", true);
            json.put("gcm", new JSONObject().put("enabled", true));
            return json;
        } catch (JSONException e) {
            // keys are non-null strings, so put() cannot fail
            throw new RuntimeException(e);
        }
    }
}
