/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * An HTTP server on 127.0.0.1 that answers every request with HTTP 200 and the JSON envelope
 * {"httpStatus": int, "msg": string, "data": any-or-null}. Routes are listed in Routes.java.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A route's code: returns the envelope's data (anything Gson can write, or null). */
    public interface Handler { Object handle(Req r); }

    /** Thrown by handlers to answer with a non-200 httpStatus and a message. */
    public static final class ApiError extends RuntimeException {
        final int code;
        public ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** One route: whether it needs a signed-in user, and its handler. */
    record Route(boolean auth, Handler handler) {}

    /** One parsed request as the handlers see it. */
    public static final class Req {
        public final Store store;
        public final Map<String, String> query;
        public final JsonObject body;
        public final List<String> pathArgs;
        /** The signed-in user (null when the token names no session). */
        public JsonObject user;
        /** The session token sent in the "token" header, without "Bear " (null on routes without auth). */
        public String token;

        Req(Store store, Map<String, String> query, JsonObject body, List<String> pathArgs) {
            this.store = store; this.query = query; this.body = body; this.pathArgs = pathArgs;
        }

        /** Query parameter, or null. */
        public String q(String key) { return query.get(key); }

        /** Body value as a string (numbers and booleans as their text), or null. */
        public String b(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The signed-in user's id. */
        public String uid() { return user.get("id").getAsString(); }
    }

    /** Fails with 400 and msg when value is null or blank; returns it trimmed otherwise. */
    public static String need(String value, String msg) {
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, msg);
        return value.trim();
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the replacement server on port " + port, e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public Store store() { return store; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws InterruptedException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server (not the real backend) listening on " + s.url());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject env = new JsonObject();
        try {
            JsonElement data = dispatch(ex);
            env.addProperty("httpStatus", 200);
            env.addProperty("msg", "success");
            env.add("data", data);
        } catch (ApiError e) {
            env.addProperty("httpStatus", e.code);
            env.addProperty("msg", e.getMessage());
            env.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("httpStatus", 500);
            env.addProperty("msg", "服务器内部错误: " + e);
            env.add("data", null);
        }
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonElement dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        List<String> args = new ArrayList<>();
        if (store.hit(path)) throw new ApiError(503, "服务暂时不可用"); // failNext, for tests of retries
        Route route = Routes.ALL.get(method + " " + path);
        if (route == null) { // numeric path segments match a "*" in the route, e.g. project/list/*/json
            StringBuilder key = new StringBuilder();
            for (String seg : path.split("/", -1)) {
                if (seg.matches("\\d{1,9}")) { args.add(seg); seg = "*"; }
                key.append(key.length() == 0 ? "" : "/").append(seg);
            }
            route = Routes.ALL.get(method + " " + key);
        }
        if (route == null) throw new ApiError(404, "接口不存在: " + method + " " + path);

        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            query.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            if (!parsed.isJsonObject()) throw new ApiError(400, "请求体必须是JSON对象");
            body = parsed.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiError(400, "请求体不是合法的JSON");
        }

        Req r = new Req(store, query, body, args);
        synchronized (store) {
            String token = ex.getRequestHeaders().getFirst("token"); // OPEN routes see a signed-in user too
            if (token != null && token.startsWith("Bear ")) token = token.substring(5);
            r.token = token == null ? null : token.trim();
            r.user = store.userByToken(r.token);
            if (route.auth() && r.user == null) throw new ApiError(401, "请先登录");
            return GSON.toJsonTree(route.handler().handle(r)); // written under the lock too
        }
    }
}
