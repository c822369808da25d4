/*
 * Finds values in JSON text by key, searching nested objects, and maps them to objects or lists
 * with Gson. getKeyJson searches depth-first. It checks the current object's own keys first, then
 * recurses into the string form of each value. A value that is not an object fails to parse,
 * prints a stack trace and yields null, so the search goes on. The keyed getBean and getBeanList
 * call getKeyJson first, and the unkeyed versions parse the whole string. Each conversion makes a
 * new Gson instance.
 */
package com.zendaro.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
JSON 处理工具类
 */
public class JSONHandler<T> {

    /**
     * 功能:通过json key获取其下的json String
     *
     * @param key
     * @param json
     * @return
     */
    public static String getKeyJson(String key, String json) {

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
            if (jsonObj.has(key)) {
                // Android's getString returns any value as text, so a nested object comes back as
                // its JSON string, ready for Gson.
                return jsonObj.getString(key);
            }
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                // Only nested objects are searched: {"a":{"b":1}} with key "b" returns "1", but
                // keys inside arrays are not found because an array fails to parse as an object.
                String value = getKeyJson(key, jsonObj.getString(iterator.next()));
                if (value != null) {
                    return value;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;

    }

    public static <T> T getBean(String jsonStr, String connectKey, Class<T> cls) throws Exception {
        String strObj = getKeyJson(connectKey, jsonStr);
        // A missing key gives null rather than an exception.
        if (strObj == null) {
            return null;
        }
        return new Gson().fromJson(strObj, cls);
    }

    public static <T> List<T> getBeanList(String jsonStr, String connectKey,
                                          Class<T> cls) throws Exception {
        List<T> ts = new ArrayList<>();
        String strObj = getKeyJson(connectKey, jsonStr);
        if (strObj == null) {
            return null;
        }
        JsonElement json = new JsonParser().parse(strObj);
        // If the value is not an array, getAsJsonArray throws IllegalStateException, and it
        // reaches the caller.
        JsonArray jarry = json.getAsJsonArray();
        // An empty array returns null, not an empty list, so callers must check for null in both
        // the missing and the empty case.
        if (jarry == null || jarry.size() <= 0) {
            return null;
        }
        Iterator<JsonElement> jit = jarry.iterator();
        while (jit.hasNext()) {
            json = jit.next();
            T t = new Gson().fromJson(json, cls);
            ts.add(t);
        }
        return ts;

    }

    /**
     * Parses the whole string with no key lookup.
     */
    public static <T> T getBean(String jsonStr, Class<T> cls) throws Exception {
        return new Gson().fromJson(jsonStr, cls);
    }

    public static <T> List<T> getBeanList(String jsonStr, Class<T> cls) throws Exception {
        List<T> ts = new ArrayList<>();
        JsonElement json = new JsonParser().parse(jsonStr);
        JsonArray jarry = json.getAsJsonArray();
        if (jarry == null || jarry.size() <= 0) {
            return null;
        }
        Iterator<JsonElement> jit = jarry.iterator();
        while (jit.hasNext()) {
            json = jit.next();
            T t = new Gson().fromJson(json, cls);
            ts.add(t);
        }
        return ts;

    }
}
