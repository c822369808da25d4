/*
 * Stand-in replacement of the app's HTTP backend (the real server can't be had): a small working
 * server on this machine. It answers each action the app calls (WEB_ADDRESS, QUESTION_ADDRESS,
 * CenterLearning and GAME_ADDRESS paths) with the parameter names and reply shapes the app reads,
 * over seed data loaded from the JSON files beside it (stubs/standin/*.json), and keeps what is
 * posted. Actions are registered per area (StartActions, ...). Started once per JVM by the tests and
 * the start command; the app reaches it through the setting ConstAnts.SP_KEY_WEB_TEST_ADDRESS.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class Backend {

    /** One server action: the request parameters in, the reply (a JSON tree, a bean or a String) out. */
    public interface Action {
        Object run(Map<String, String> p) throws Exception;
    }

    /** Base paths of the app's addresses; an action is named by what follows. */
    private static final String[] BASES = {"/MobileELearning/andorid/", "/BRService_plat/", "/BRService/", "/"};

    private static Backend running;

    public final Gson gson = new Gson();
    /** The seed data, one top-level key per table; what is posted is stored in it too. */
    public final JsonObject data = new JsonObject();
    /** token -> userID, refresh token -> userID. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    public final Map<String, Integer> refreshTokens = new ConcurrentHashMap<String, Integer>();
    /** Every request, in order: the action name, the HTTP method and its parameters. */
    public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    private final Map<String, Action> actions = new HashMap<String, Action>();
    private final HttpServer http;
    private final File uploads;

    private Backend() throws IOException {
        for (File f : seedFiles()) {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                data.add(e.getKey(), e.getValue());
        }
        uploads = Files.createTempDirectory("standin-uploads").toFile();
        http = bind();
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        on("token_success", p -> obj("result", "0", "reason", "token_success"));
        StartActions.register(this);
        CoreActions.register(this);
        ChallengeActions.register(this);
        CommunityActions.register(this);
        GameActions.register(this);
        PkServer.start(this, sockets[1]);
        PersonalActions.register(this);
        CourseActions.register(this);
        ExamActions.register(this);
        DangxiaoActions.register(this);
        FourActions.register(this);
        http.start();
    }

    /**
     * The socket servers' listening sockets, on the ports after the HTTP one: [1] the PK game socket,
     * [2] the message socket, [3] the challenge-room socket (as ConstAnts places them).
     */
    public final ServerSocket[] sockets = new ServerSocket[4];

    /** An HTTP server on a port the system picks, with the three ports after it free for the sockets. */
    private HttpServer bind() throws IOException {
        for (int attempt = 0; ; attempt++) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            int port = server.getAddress().getPort();
            try {
                for (int i = 1; i < sockets.length; i++)
                    sockets[i] = new ServerSocket(port + i, 50, InetAddress.getByName("127.0.0.1"));
                return server;
            } catch (IOException taken) {
                server.stop(0);
                for (ServerSocket ss : sockets)
                    if (ss != null)
                        ss.close();
                if (attempt > 20)
                    throw taken;
            }
        }
    }

    /** Serves each connection the socket accepts on a daemon thread of its own, until the socket closes. */
    static void accept(ServerSocket socket, String name, Consumer<Socket> serve) {
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    s.setTcpNoDelay(true);
                    Thread c = new Thread(() -> serve.accept(s), name + "-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name + "-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the stand-in once per JVM, on a port the system picks, and returns it. */
    public static synchronized Backend start() throws IOException {
        if (running == null)
            running = new Backend();
        return running;
    }

    /** The address to save under ConstAnts.SP_KEY_WEB_TEST_ADDRESS: scheme, host and port. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void on(String name, Action action) {
        actions.put(name, action);
    }

    /** The action registered under name so far, or null: areas that share an action hand on to it. */
    public Action action(String name) {
        return actions.get(name);
    }

    private static File[] seedFiles() {
        File dir = new File("stubs/standin");
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null)
            throw new IllegalStateException("seed data not found under " + dir.getAbsolutePath());
        java.util.Arrays.sort(files);
        return files;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path;
        for (String base : BASES) {
            if (path.startsWith(base)) {
                name = path.substring(base.length());
                break;
            }
        }
        byte[] reply;
        int status = 200;
        try {
            Map<String, String> p = params(ex);
            p.put("action", name);
            p.put("method", ex.getRequestMethod());
            synchronized (requests) {
                requests.add(p);
            }
            // A token the server did not issue (or has dropped) is refused with the marker on
            // which the app refreshes it; the refresh and the file addresses send the refresh token.
            String token = p.get("token");
            if (token != null && !token.isEmpty() && !tokens.containsKey(token) && !refreshTokens.containsKey(token))
                name = "token_success";
            Action a = actions.get(name);
            if (a == null && name.startsWith("img/")) // by the name's prefix (img/upl-), else any picture
                a = actions.getOrDefault(name.replaceAll("[^-/]*$", ""), actions.get("img/"));
            if (a == null) {
                System.err.println("stand-in backend: no action " + name);
                status = 404;
                reply = ("no such action: " + name).getBytes(StandardCharsets.UTF_8);
            } else {
                Object r = a.run(p);
                if (r instanceof byte[])
                    reply = (byte[]) r;
                else
                    reply = (r instanceof String ? (String) r : gson.toJson(r)).replace("{base}", address())
                            .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, reply.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** Query string, url-encoded body and multipart fields (an uploaded file's value is its saved path). */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0)
                    continue;
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!n.find())
                    continue;
                java.util.regex.Matcher fn = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fn.find()) {
                    File f = new File(uploads, UUID.randomUUID() + "-" + new File(fn.group(1)).getName());
                    FileOutputStream o = new FileOutputStream(f);
                    o.write(value.getBytes(StandardCharsets.ISO_8859_1));
                    o.close();
                    p.put(n.group(1), f.getAbsolutePath());
                } else {
                    p.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The requests got for an action since index from, in order. */
    public List<Map<String, String>> requests(String action, int from) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        synchronized (requests) {
            for (Map<String, String> r : requests.subList(from, requests.size()))
                if (action.equals(r.get("action")))
                    out.add(r);
        }
        return out;
    }

    // ---- helpers for the actions

    public JsonArray table(String name) {
        if (!data.has(name))
            data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first row of a table whose field equals value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value))
                return o;
        }
        return null;
    }

    /** The rows whose field equals value. */
    public JsonArray where(String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value))
                out.add(o);
        }
        return out;
    }

    /** The rows whose field holds text (all of them when no text is sent). */
    public JsonArray holding(JsonArray rows, String field, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows)
            if (text == null || e.getAsJsonObject().get(field).getAsString().contains(text))
                out.add(e);
        return out;
    }

    /**
     * The page pageNO (1-based; lists that count from 0 ask for the first page as 0) of size
     * pageSize, as {pageNO, pageCount, rowCount, items}.
     */
    public JsonObject page(JsonArray rows, String pageNO, String pageSize, int defaultSize) {
        int size = pageSize == null || pageSize.isEmpty() ? defaultSize : Integer.parseInt(pageSize);
        int no = pageNO == null || pageNO.isEmpty() ? 1 : Math.max(1, Integer.parseInt(pageNO));
        JsonArray items = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++)
            items.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageNO", no);
        o.addProperty("pageCount", (rows.size() + size - 1) / size);
        o.addProperty("rowCount", rows.size());
        o.add("items", items);
        return o;
    }

    /** The user a request acts for: its userID parameter (the app sends both spellings). */
    public JsonObject user(Map<String, String> p) {
        String id = p.get("userID") != null ? p.get("userID") : p.get("UserID");
        return id == null ? null : find("users", "userID", id);
    }

    public String newToken(Map<String, Integer> into, int userID) {
        String t = UUID.randomUUID().toString().replace("-", "");
        into.put(t, userID);
        return t;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        Gson g = new Gson();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : g.toJsonTree(kv[i + 1]));
        return o;
    }
}
