/*
 * Stand-in for the cloud server of the bundled cloud-storage library com.brivelor.cloud.storage,
 * whose real server can't be had. A small working replacement, in plain Java
 * (com.sun.net.httpserver + gson), listening on 127.0.0.1 on a port chosen by the OS. Point the
 * library at it with Kii.initialize(appId, appKey, server.getBaseUrl()).
 *
 * It answers the REST calls the library makes, under <base>/apps/<appId>/, for the application
 * scope, users/<id>/ and groups/<id>/:
 *   topics/<name>                                    PUT create (409 if it exists), DELETE
 *   topics/<name>/push/messages                      POST a message ({"data":{...}}): kept, and
 *                                                    pushed to each subscriber (see pushesTo)
 *   topics/<name>/push/subscriptions/users/<id>      PUT subscribe, DELETE unsubscribe, GET check
 *   buckets/<name>/filters/all/push/subscriptions/users/<id>   the same for buckets
 *       a missing subscription is 404 {"errorCode":"PUSH_SUBSCRIPTION_NOT_FOUND"}
 *   buckets/<name>/query                             POST {"bucketQuery":{"clause":..},
 *                                                    "paginationKey":..} ->
 *                                                    {"results":[..],"nextPaginationKey":..}
 *                                                    (clauses: all, eq, and)
 *   buckets/<name>/objects/<id>                      GET, PUT (the whole document), DELETE
 *   buckets/<name>/objects/<id>/body                 PUT, GET with "Range: bytes=a-b" (206 +
 *                                                    Content-Range + ETag; If-Match -> 412 when
 *                                                    the body changed; 416 past the end)
 * Every call needs X-Kii-AppID / X-Kii-AppKey of the app and "Authorization: Bearer <token>" of a
 * user added with addUser; user-scope resources and subscriptions only for that user (else 403).
 * Errors are {"errorCode":"...","message":"..."}. Buckets of files are "sync:<name>"; their
 * objects get "isTrashed": false unless they say otherwise.
 */
package com.brivelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps every topic, message, subscription, object and body only in the memory maps of this one
 * instance, guarded by its monitor, so all of it is lost on stop or process exit, unlike a hosted
 * cloud server, which keeps data between runs. Each request is logged, routed on its path
 * segments, checked against the app id and key and against a token that addUser mapped beforehand
 * (there is no sign-in call that issues tokens), and then handled by the topic, message,
 * subscription, query, object or body code. Pushes reach no device: they are only appended per
 * subscribed user for pushesTo to read.
 */
public class KiiStubServer {

    private static final String CONTEXT = "/api";
    /** The most objects a query page holds. */
    private static final int PAGE_SIZE = 200;

    private final String appId;
    private final String appKey;

    private HttpServer server;
    private ExecutorService executor;

    // state, guarded by this
    private final Map<String, String> userByToken = new HashMap<String, String>();
    private final Set<String> topics = new HashSet<String>();
    private final Map<String, List<String>> messagesByTopic = new HashMap<String, List<String>>();
    /** subscribed target ("<scope>topics/<t>" or "<scope>buckets/<b>") -> user ids */
    private final Map<String, Set<String>> subscribers = new HashMap<String, Set<String>>();
    /**
     * Stands in for the devices: each push that deliver produces is copied into this per-user list
     * in order, and nothing is sent over any push channel.
     */
    private final Map<String, List<Map<String, String>>> pushesByUser = new HashMap<String, List<Map<String, String>>>();
    /** "<scope>buckets/<b>" -> object id -> document */
    private final Map<String, LinkedHashMap<String, JsonObject>> buckets = new HashMap<String, LinkedHashMap<String, JsonObject>>();
    /** "<scope>buckets/<b>/objects/<id>" -> body */
    private final Map<String, Body> bodies = new HashMap<String, Body>();
    private final List<String> requests = new ArrayList<String>();
    /**
     * Counter stepped once for each stored object or body, starting just above 1000000; the
     * _created and _modified stamps and the body ETags come from it, so they are sequence numbers,
     * not times of day as a real server would stamp them.
     */
    private long clock = 1000000L;
    private int idCounter;
    /**
     * Deliberate pause added only for this stub: serve sleeps this long before sending any answer
     * that carries Content-Range. That includes the 416 answers, not just the 206 partial bodies.
     */
    private volatile long bodyDelayMillis;

    private static class Body {
        final byte[] data;
        final String etag;

        Body(byte[] data, String etag) {
            this.data = data;
            this.etag = etag;
        }
    }

    /** An error answer. */
    private static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String errorCode;

        Failure(int status, String errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    /** What a handler answers. */
    private static class Answer {
        int status;
        byte[] body;
        String contentType = "application/json";
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        static Answer json(int status, JsonElement json) {
            Answer a = new Answer();
            a.status = status;
            a.body = json.toString().getBytes(StandardCharsets.UTF_8);
            return a;
        }

        static Answer empty(int status) {
            Answer a = new Answer();
            a.status = status;
            return a;
        }
    }

    public KiiStubServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Starts listening on 127.0.0.1 on a free port. */
    public synchronized KiiStubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "KiiStubServer");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext(CONTEXT, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** @return the base URL to give the library, e.g. http://127.0.0.1:41234/api */
    public synchronized String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + CONTEXT;
    }

    // ---- set-up and inspection ----

    /** Lets the user with this id in with this access token. */
    public synchronized void addUser(String userId, String token) {
        userByToken.put(token, userId);
    }

    /** @return whether the topic exists, e.g. "users/u1/topics/news". */
    public synchronized boolean hasTopic(String topicPath) {
        return topics.contains(topicPath);
    }

    /** @return the message documents posted to the topic, oldest first. */
    public synchronized List<String> messages(String topicPath) {
        List<String> list = messagesByTopic.get(topicPath);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /** @return the push extras delivered to the user's devices, oldest first. */
    public synchronized List<Map<String, String>> pushesTo(String userId) {
        List<Map<String, String>> list = pushesByUser.get(userId);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }

    /** Stores an object, e.g. putObject("buckets/news", "n1", "{\"title\":\"a\"}"). */
    public synchronized void putObject(String bucketPath, String objectId, String json) {
        storeObject(bucketPath, objectId, JsonParser.parseString(json).getAsJsonObject());
    }

    /** Stores the body of an object (creating the object if needed); its ETag changes. */
    public synchronized void putBody(String objectPath, byte[] body) {
        int i = objectPath.lastIndexOf("/objects/");
        String bucketPath = objectPath.substring(0, i);
        String id = objectPath.substring(i + "/objects/".length());
        if (!bucket(bucketPath).containsKey(id)) {
            storeObject(bucketPath, id, new JsonObject());
        }
        bodies.put(objectPath, new Body(body.clone(), "\"" + (++clock) + "\""));
    }

    /** Delay before each body download answer (to let a test suspend a download midway). */
    public void setBodyDelayMillis(long millis) {
        this.bodyDelayMillis = millis;
    }

    /** @return the requests served: "METHOD path-after-base [Range]". */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    // ---- serving ----

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getRawPath().substring(CONTEXT.length());
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " " + path + (range == null ? "" : " " + range));
            }
            byte[] in = readAll(exchange.getRequestBody());
            answer = route(exchange, path, in);
            if (answer.headers.containsKey("Content-Range") && bodyDelayMillis > 0) {
                try {
                    Thread.sleep(bodyDelayMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } catch (Failure f) {
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", f.errorCode);
            err.addProperty("message", f.getMessage());
            answer = Answer.json(f.status, err);
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("errorCode", "INVALID_INPUT_DATA");
            err.addProperty("message", String.valueOf(e.getMessage()));
            answer = Answer.json(400, err);
        }
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        if (answer.body == null) {
            exchange.sendResponseHeaders(answer.status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            exchange.sendResponseHeaders(answer.status, answer.body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer.body);
            out.close();
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private synchronized Answer route(HttpExchange ex, String path, byte[] in) throws Failure {
        String method = ex.getRequestMethod();
        List<String> s = new ArrayList<String>();
        for (String part : path.split("/")) {
            if (part.length() > 0) {
                s.add(decode(part));
            }
        }
        if (s.size() < 2 || !"apps".equals(s.get(0)) || !appId.equals(s.get(1))) {
            throw new Failure(404, "APP_NOT_FOUND", "No such app: " + path);
        }
        if (!appId.equals(ex.getRequestHeaders().getFirst("X-Kii-AppID"))
                || !appKey.equals(ex.getRequestHeaders().getFirst("X-Kii-AppKey"))) {
            throw new Failure(401, "UNAUTHORIZED", "Wrong app id or key");
        }
        String user = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            user = userByToken.get(auth.substring("Bearer ".length()));
        }
        if (user == null) {
            throw new Failure(401, "WRONG_TOKEN", "Missing or unknown access token");
        }
        s = s.subList(2, s.size());

        // scope prefix
        String scope = "";
        String scopeType = "APP";
        String scopeId = null;
        if (s.size() >= 3 && ("users".equals(s.get(0)) || "groups".equals(s.get(0)))) {
            scope = s.get(0) + "/" + s.get(1) + "/";
            scopeType = "users".equals(s.get(0)) ? "APP_AND_USER" : "APP_AND_GROUP";
            scopeId = s.get(1);
            if ("users".equals(s.get(0)) && !user.equals(scopeId)) {
                throw new Failure(403, "ACCESS_DENIED", "Resources of another user");
            }
            s = s.subList(2, s.size());
        }
        if (s.size() < 2) {
            throw new Failure(404, "NOT_FOUND", "Unknown resource " + path);
        }
        String kind = s.get(0);
        String name = s.get(1);
        List<String> rest = s.subList(2, s.size());

        if ("topics".equals(kind)) {
            String topic = scope + "topics/" + name;
            if (rest.isEmpty()) {
                return topic(method, topic, scope);
            }
            if (rest.equals(Arrays.asList("push", "messages")) && "POST".equals(method)) {
                return sendMessage(topic, name, scopeType, scopeId, user, in);
            }
            if (rest.size() == 4 && rest.subList(0, 3).equals(Arrays.asList("push", "subscriptions", "users"))) {
                if (!topics.contains(topic)) {
                    throw new Failure(404, "TOPIC_NOT_FOUND", "No topic " + topic);
                }
                return subscription(method, topic, rest.get(3), user);
            }
        } else if ("buckets".equals(kind)) {
            String bucket = scope + "buckets/" + name;
            if (rest.size() == 6 && rest.subList(0, 5).equals(Arrays.asList("filters", "all", "push", "subscriptions", "users"))) {
                return subscription(method, bucket, rest.get(5), user);
            }
            if (rest.equals(Arrays.asList("query")) && "POST".equals(method)) {
                return query(bucket, in);
            }
            if (rest.size() == 2 && "objects".equals(rest.get(0))) {
                return object(method, bucket, name, rest.get(1), scopeType, scopeId, user, in);
            }
            if (rest.size() == 3 && "objects".equals(rest.get(0)) && "body".equals(rest.get(2))) {
                return body(ex, method, bucket, rest.get(1), in);
            }
        }
        throw new Failure(404, "NOT_FOUND", "Unknown resource " + method + " " + path);
    }

    private static String decode(String part) {
        try {
            return java.net.URLDecoder.decode(part.replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Answer topic(String method, String topic, String scope) throws Failure {
        if ("PUT".equals(method)) {
            // There is no app-admin credential here, so an app-scope topic can never be created
            // through a request, while the real service lets the app admin create one.
            if (scope.length() == 0) {
                throw new Failure(403, "ACCESS_DENIED", "App topics need the app admin");
            }
            if (!topics.add(topic)) {
                throw new Failure(409, "TOPIC_ALREADY_EXISTS", "Topic exists: " + topic);
            }
            return Answer.empty(204);
        }
        if ("DELETE".equals(method)) {
            if (!topics.remove(topic)) {
                throw new Failure(404, "TOPIC_NOT_FOUND", "No topic " + topic);
            }
            subscribers.remove(topic);
            messagesByTopic.remove(topic);
            return Answer.empty(204);
        }
        throw new Failure(405, "METHOD_NOT_ALLOWED", method);
    }

    private Answer sendMessage(String topic, String name, String scopeType, String scopeId,
            String sender, byte[] in) throws Failure {
        if (!topics.contains(topic)) {
            throw new Failure(404, "TOPIC_NOT_FOUND", "No topic " + topic);
        }
        JsonObject doc = parseObject(in);
        if (!doc.has("data") || !doc.get("data").isJsonObject()) {
            throw new Failure(400, "INVALID_INPUT_DATA", "A message needs data");
        }
        List<String> list = messagesByTopic.get(topic);
        if (list == null) {
            list = new ArrayList<String>();
            messagesByTopic.put(topic, list);
        }
        list.add(doc.toString());
        Map<String, String> extras = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : doc.getAsJsonObject("data").entrySet()) {
            extras.put(e.getKey(), e.getValue().isJsonPrimitive()
                    ? e.getValue().getAsString() : e.getValue().toString());
        }
        extras.put("topic", name);
        extras.put("sender", sender);
        putScope(extras, scopeType, scopeId);
        deliver(topic, extras);
        JsonObject answer = new JsonObject();
        answer.addProperty("pushMessageID", "m" + (++idCounter));
        return Answer.json(201, answer);
    }

    private static void putScope(Map<String, String> extras, String scopeType, String scopeId) {
        extras.put("objectScopeType", scopeType);
        if ("APP_AND_USER".equals(scopeType)) {
            extras.put("objectScopeUserID", scopeId);
        } else if ("APP_AND_GROUP".equals(scopeType)) {
            extras.put("objectScopeGroupID", scopeId);
        }
    }

    private void deliver(String target, Map<String, String> extras) {
        Set<String> users = subscribers.get(target);
        if (users == null) {
            return;
        }
        for (String u : users) {
            List<Map<String, String>> list = pushesByUser.get(u);
            if (list == null) {
                list = new ArrayList<Map<String, String>>();
                pushesByUser.put(u, list);
            }
            list.add(new LinkedHashMap<String, String>(extras));
        }
    }

    private Answer subscription(String method, String target, String subscriber, String user) throws Failure {
        if (!subscriber.equals(user)) {
            throw new Failure(403, "ACCESS_DENIED", "Subscriptions of another user");
        }
        Set<String> users = subscribers.get(target);
        if (users == null) {
            users = new LinkedHashSet<String>();
            subscribers.put(target, users);
        }
        if ("PUT".equals(method)) {
            if (!users.add(subscriber)) {
                throw new Failure(409, "PUSH_SUBSCRIPTION_ALREADY_EXISTS", "Already subscribed");
            }
            return Answer.empty(204);
        }
        if ("DELETE".equals(method) || "GET".equals(method)) {
            if (!users.contains(subscriber)) {
                throw new Failure(404, "PUSH_SUBSCRIPTION_NOT_FOUND", "Not subscribed to " + target);
            }
            if ("DELETE".equals(method)) {
                users.remove(subscriber);
            }
            return Answer.empty(204);
        }
        throw new Failure(405, "METHOD_NOT_ALLOWED", method);
    }

    private Answer query(String bucket, byte[] in) throws Failure {
        JsonObject req = parseObject(in);
        JsonObject clause = null;
        if (req.has("bucketQuery") && req.getAsJsonObject("bucketQuery").has("clause")) {
            clause = req.getAsJsonObject("bucketQuery").getAsJsonObject("clause");
        }
        if (clause == null) {
            throw new Failure(400, "QUERY_NOT_SUPPORTED", "A query needs bucketQuery.clause");
        }
        List<JsonObject> matches = new ArrayList<JsonObject>();
        for (JsonObject o : bucket(bucket).values()) {
            if (matches(clause, o)) {
                matches.add(o);
            }
        }
        int offset = 0;
        if (req.has("paginationKey")) {
            try {
                offset = Integer.parseInt(req.get("paginationKey").getAsString());
            } catch (NumberFormatException e) {
                throw new Failure(400, "INVALID_INPUT_DATA", "Bad paginationKey");
            }
        }
        JsonArray results = new JsonArray();
        int end = Math.min(matches.size(), offset + PAGE_SIZE);
        for (int i = offset; i < end; i++) {
            results.add(matches.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("queryDescription", "WHERE ( " + clause + " )");
        answer.add("results", results);
        if (end < matches.size()) {
            answer.addProperty("nextPaginationKey", String.valueOf(end));
        }
        return Answer.json(200, answer);
    }

    private static boolean matches(JsonObject clause, JsonObject o) throws Failure {
        String type = clause.has("type") ? clause.get("type").getAsString() : "";
        if ("all".equals(type)) {
            return true;
        }
        if ("eq".equals(type)) {
            JsonElement v = o.get(clause.get("field").getAsString());
            return v != null && v.equals(clause.get("value"));
        }
        if ("and".equals(type)) {
            for (JsonElement c : clause.getAsJsonArray("clauses")) {
                if (!matches(c.getAsJsonObject(), o)) {
                    return false;
                }
            }
            return true;
        }
        throw new Failure(400, "QUERY_NOT_SUPPORTED", "Clause type " + type);
    }

    private Answer object(String method, String bucket, String bucketName, String id,
            String scopeType, String scopeId, String user, byte[] in) throws Failure {
        LinkedHashMap<String, JsonObject> objects = bucket(bucket);
        if ("GET".equals(method)) {
            JsonObject o = objects.get(id);
            if (o == null) {
                throw new Failure(404, "OBJECT_NOT_FOUND", "No object " + id);
            }
            Answer a = Answer.json(200, o);
            a.headers.put("ETag", "\"" + o.get("_version").getAsString() + "\"");
            return a;
        }
        if ("PUT".equals(method)) {
            boolean existed = objects.containsKey(id);
            JsonObject o = storeObject(bucket, id, parseObject(in));
            JsonObject answer = new JsonObject();
            answer.add("_created", o.get("_created"));
            answer.add("_modified", o.get("_modified"));
            answer.add("_version", o.get("_version"));
            Map<String, String> extras = new LinkedHashMap<String, String>();
            extras.put("origin", "EVENT");
            extras.put("type", existed ? "DATA_OBJECT_UPDATED" : "DATA_OBJECT_CREATED");
            boolean sync = bucketName.startsWith("sync:");
            extras.put("bucketType", sync ? "sync" : "rw");
            extras.put("bucketID", sync ? bucketName.substring("sync:".length()) : bucketName);
            extras.put("objectID", id);
            extras.put("sender", user);
            putScope(extras, scopeType, scopeId);
            deliver(bucket, extras);
            Answer a = Answer.json(existed ? 200 : 201, answer);
            a.headers.put("ETag", "\"" + o.get("_version").getAsString() + "\"");
            return a;
        }
        if ("DELETE".equals(method)) {
            if (objects.remove(id) == null) {
                throw new Failure(404, "OBJECT_NOT_FOUND", "No object " + id);
            }
            bodies.remove(bucket + "/objects/" + id);
            return Answer.empty(204);
        }
        throw new Failure(405, "METHOD_NOT_ALLOWED", method);
    }

    private Answer body(HttpExchange ex, String method, String bucket, String id, byte[] in) throws Failure {
        String key = bucket + "/objects/" + id;
        if ("PUT".equals(method)) {
            if (!bucket(bucket).containsKey(id)) {
                throw new Failure(404, "OBJECT_NOT_FOUND", "No object " + id);
            }
            putBody(key, in);
            Answer a = Answer.empty(204);
            a.headers.put("ETag", bodies.get(key).etag);
            return a;
        }
        if (!"GET".equals(method)) {
            throw new Failure(405, "METHOD_NOT_ALLOWED", method);
        }
        if (!bucket(bucket).containsKey(id)) {
            throw new Failure(404, "OBJECT_NOT_FOUND", "No object " + id);
        }
        Body b = bodies.get(key);
        if (b == null) {
            throw new Failure(404, "OBJECT_BODY_NOT_FOUND", "Object " + id + " has no body");
        }
        String ifMatch = ex.getRequestHeaders().getFirst("If-Match");
        if (ifMatch != null && !ifMatch.equals(b.etag)) {
            throw new Failure(412, "OBJECT_VERSION_IS_STALE", "The body has changed");
        }
        int len = b.data.length;
        String range = ex.getRequestHeaders().getFirst("Range");
        Answer a;
        if (range == null) {
            a = new Answer();
            a.status = 200;
            a.body = b.data;
        } else {
            long[] r = parseRange(range, len);
            if (r == null) {
                Answer bad = Answer.json(416, error("INVALID_RANGE", "Range not satisfiable: " + range));
                bad.headers.put("Content-Range", "bytes */" + len);
                return bad;
            }
            a = new Answer();
            a.status = 206;
            a.body = Arrays.copyOfRange(b.data, (int) r[0], (int) r[1] + 1);
            a.headers.put("Content-Range", "bytes " + r[0] + "-" + r[1] + "/" + len);
        }
        a.contentType = "application/octet-stream";
        a.headers.put("ETag", b.etag);
        a.headers.put("Accept-Ranges", "bytes");
        return a;
    }

    /** "bytes=a-b", "bytes=a-" or "bytes=-n" within len bytes; null if not satisfiable. */
    private static long[] parseRange(String range, int len) throws Failure {
        if (!range.startsWith("bytes=") || range.contains(",")) {
            throw new Failure(400, "INVALID_INPUT_DATA", "Bad Range " + range);
        }
        String[] ab = range.substring(6).split("-", -1);
        try {
            long a;
            long b;
            if (ab[0].isEmpty()) {
                long n = Long.parseLong(ab[1]);
                a = Math.max(0, len - n);
                b = len - 1;
            } else {
                a = Long.parseLong(ab[0]);
                b = ab[1].isEmpty() ? len - 1 : Math.min(Long.parseLong(ab[1]), len - 1);
            }
            if (a >= len || a > b) {
                return null;
            }
            return new long[] {a, b};
        } catch (NumberFormatException e) {
            throw new Failure(400, "INVALID_INPUT_DATA", "Bad Range " + range);
        }
    }

    private static JsonObject error(String code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("errorCode", code);
        err.addProperty("message", message);
        return err;
    }

    private static JsonObject parseObject(byte[] in) throws Failure {
        try {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) {
                throw new Failure(400, "INVALID_INPUT_DATA", "A JSON object is expected");
            }
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "INVALID_INPUT_DATA", "Malformed JSON");
        }
    }

    private LinkedHashMap<String, JsonObject> bucket(String bucketPath) {
        LinkedHashMap<String, JsonObject> objects = buckets.get(bucketPath);
        if (objects == null) {
            objects = new LinkedHashMap<String, JsonObject>();
            buckets.put(bucketPath, objects);
        }
        return objects;
    }

    /** Replaces the object's fields, keeping _created and moving _modified/_version on. */
    private JsonObject storeObject(String bucketPath, String id, JsonObject fields) {
        LinkedHashMap<String, JsonObject> objects = bucket(bucketPath);
        JsonObject old = objects.get(id);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.add(e.getKey(), e.getValue());
            }
        }
        if (bucketPath.contains("buckets/sync:") && !o.has("isTrashed")) {
            o.addProperty("isTrashed", false);
        }
        long now = ++clock;
        o.addProperty("_id", id);
        o.add("_created", old != null ? old.get("_created") : new JsonPrimitive(now));
        o.addProperty("_modified", now);
        o.addProperty("_version", old != null ? old.get("_version").getAsInt() + 1 : 1);
        objects.put(id, o);
        return o;
    }
}
