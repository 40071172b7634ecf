package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (not the real service): a small HTTP server on loopback that
 * answers the paths ApiManager calls, with state in memory (Store) and JSON replies in the shapes
 * of the app's Response classes ({respCode, respDesc, respData}). It also takes the VOD upload
 * stand-in's PUT uploads and serves every stored file under /files/.
 *
 * Run alone: java -cp <classes>:gson.jar backend.BackendServer [port]
 */
public class BackendServer {

    /** A handler for one path. It returns the reply (see ok/fail) or throws ApiError. */
    public interface Endpoint {
        Map<String, Object> handle(Req r) throws ApiError;
    }

    /** A refusal with a respCode and a message. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One request: its parameters (query for GET/DELETE, JSON body for POST/PUT) and its caller. */
    public static class Req {
        public final String method, path;
        public final JsonObject p;
        public final String authHeader;
        public final BackendServer server;
        public final Store s;

        Req(String method, String path, JsonObject p, String authHeader, BackendServer server) {
            this.method = method;
            this.path = path;
            this.p = p;
            this.authHeader = authHeader;
            this.server = server;
            this.s = server.store;
        }

        public String str(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return e.getAsString();
            return e.toString();
        }

        /** The first of the names that is present and not empty. */
        public String str(String... ks) {
            for (String k : ks) {
                String v = str(k);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        public long lng(String k, long def) {
            String v = str(k);
            if (v == null || v.isEmpty() || "null".equals(v)) return def;
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int num(String k, int def) {
            return (int) lng(k, def);
        }

        public double dbl(String k, double def) {
            String v = str(k);
            try {
                return v == null || v.isEmpty() ? def : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean bool(String k) {
            String v = str(k);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        /** The token from the "token" field, else from "Authorization: bearer<token>". */
        public String token() {
            String t = str("token");
            if ((t == null || t.isEmpty()) && authHeader != null) {
                String h = authHeader.trim();
                if (h.toLowerCase().startsWith("bearer")) h = h.substring(6).trim();
                t = h;
            }
            return t == null || t.isEmpty() || "null".equals(t) ? null : t;
        }

        /** The signed-in user, or null for a request without a token; an unknown or expired token is refused with 3, a session whose account is gone with 10. */
        public String viewer() throws ApiError {
            String t = token();
            if (t == null) return null;
            Store.Session se = s.byAccess.get(t);
            if (se != null && !s.users.containsKey(se.userId)) throw new ApiError(Codes.USER_GONE, "用户不存在");
            if (se == null || se.accessExpires < System.currentTimeMillis()) {
                throw new ApiError(Codes.TOKEN_INVALID, "登录已过期");
            }
            return se.userId;
        }

        /** The signed-in user; a missing, unknown or expired token is refused with 3. */
        public String me() throws ApiError {
            String id = viewer();
            if (id == null) throw new ApiError(Codes.TOKEN_INVALID, "请先登录");
            return id;
        }

        /** For shield/save, whose request names the user in userId: a valid access token, else that known user. */
        public String meOrUserId(String... idFields) throws ApiError {
            String t = token();
            for (String f : idFields) {
                String v = str(f);
                if (v != null && s.users.containsKey(v) && t == null) return v;
            }
            return me();
        }

        public String abs(String url) {
            return server.abs(url);
        }
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("respCode", Codes.OK);
        m.put("respDesc", "成功");
        if (data != null) m.put("respData", data);
        return m;
    }

    public static Map<String, Object> reply(int code, String desc, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("respCode", code);
        m.put("respDesc", desc);
        if (data != null) m.put("respData", data);
        return m;
    }

    // ---------------------------------------------------------------- server
    final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        b.store.loadSeed();
        AccountApi.register(b);
        ContentApi.register(b);
        SocialApi.register(b);
        InetAddress lo = InetAddress.getLoopbackAddress();
        b.http = HttpServer.create(new InetSocketAddress(lo, port), 0);
        b.http.createContext("/", b::serve);
        b.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        b.http.setExecutor(b.pool);
        b.http.start();
        b.baseUrl = "http://" + lo.getHostAddress() + ":" + b.port();
        return b;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** The SMS code last "sent" to the phone and not yet used (also printed on the console), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            String[] c = store.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** Makes an access token expire now, as two hours of waiting would (its refresh token stays valid). */
    public void expireToken(String accessToken) {
        synchronized (store) {
            Store.Session se = store.byAccess.get(accessToken);
            if (se != null) se.accessExpires = 0;
        }
    }

    /** Sets the version that updateVersion/change offers (with a placeholder package served for it). */
    public void setVersion(String version, boolean force) {
        synchronized (store) {
            store.currentVersion = version;
            store.forceUpdate = force;
            store.files.put("app-" + version + ".apk", ("placeholder package " + version).getBytes(StandardCharsets.UTF_8));
        }
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    void route(String path, Endpoint e) {
        routes.put(path, e);
    }

    /** Absolute URL on this server for a stored "/files/..." path; other URLs are kept. */
    String abs(String url) {
        if (url == null || url.isEmpty()) return url;
        return url.startsWith("/") ? baseUrl + url : url;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") && ("GET".equals(method) || "HEAD".equals(method))) {
                serveFile(ex, path.substring(7), "HEAD".equals(method));
                return;
            }
            if (path.startsWith("/vod/upload/") && ("PUT".equals(method) || "POST".equals(method))) {
                receiveUpload(ex, path.substring(12));
                return;
            }
            Endpoint e = routes.get(path);
            if (e == null) {
                send(ex, 404, "application/json", gson.toJson(reply(404, "no such path: " + path, null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject params = new JsonObject();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    if (kv.isEmpty()) continue;
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                    String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                    params.add(k, new JsonPrimitive(v));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    JsonObject o = new JsonParser().parse(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : o.entrySet()) params.add(en.getKey(), en.getValue());
                }
            }
            Req r = new Req(method, path, params, ex.getRequestHeaders().getFirst("Authorization"), this);
            Map<String, Object> out;
            synchronized (store) {
                try {
                    out = e.handle(r);
                } catch (ApiError err) {
                    out = reply(err.code, err.getMessage(), null);
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception err) {
            err.printStackTrace();
            send(ex, 500, "application/json", gson.toJson(reply(500, String.valueOf(err), null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name, boolean head) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.files.get(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".wav") ? "audio/wav" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        if (head) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type, data);
    }

    /** The VOD upload stand-in's PUT: the body is the file, "Authorization" the upload auth this server issued. */
    private void receiveUpload(HttpExchange ex, String id) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        int status;
        synchronized (store) {
            Store.Upload u = store.uploads.get(id);
            if (u == null) {
                status = 404;
            } else if (auth == null || !auth.trim().equals(u.auth) || u.authExpires < System.currentTimeMillis()) {
                status = 401;
            } else {
                u.data = body;
                store.files.put(u.id + "." + u.ext, body);
                status = 200;
            }
        }
        String msg = status == 200 ? "{\"respCode\":0}" : status == 401 ? "{\"respCode\":401,\"respDesc\":\"upload auth expired\"}" : "{\"respCode\":404}";
        send(ex, status, "application/json", msg.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer b = start(port);
        System.out.println("[backend] listening on " + b.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }
}
