/*
 * Uploaded objects are held only in this process's memory and are lost when it stops, unlike OSS,
 * which keeps them.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the app's backend, which can't be had here: one HTTP server for the Retrofit 1 API
 * (/v3/...), the Retrofit 2 API (/api/..., /h5/...), the H5 pages the WebViews open, the OSS
 * object uploads (PUT /bucket/key, served back by GET) and GET /ip.
 * Start alone with {@code java stub.backend.BackendServer [port]} (or -Dbackend.port, default 8080);
 * tests use {@link #start(int)}, {@link #url()}, {@link #lastCode(String)} and {@link #stop()}.
 * Every API answer is HTTP 200 with {code, msg, message, requestid, data}.
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the data of the answer, or a Top for extra top-level keys. */
    interface Handler {
        Object run(Req r) throws Fail;
    }

    /** An answer with a non-zero code; msg is what the app shows. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Top-level keys of the answer besides code and msg (e.g. data plus dataversion). */
    static class Top extends LinkedHashMap<String, Object> {
    }

    /** A request: query and form fields merged (form wins), the caller's address, the store. */
    static class Req {
        Map<String, String> p = new HashMap<>();
        Store st;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String token() {
            return s("access_token");
        }

        /** The signed-in user of access_token; code 1 when it is missing or unknown. */
        Store.User user() throws Fail {
            String id = st.sessions.get(token());
            if (id == null) {
                throw new Fail(1, "用户登录过期,请您重新登录!");
            }
            return st.users.get(id);
        }
    }

    final Store store = new Store();
    final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private int requestSeq;

    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        Routes.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verify code sent to this phone (the SMS stand-in), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** The school's class upgrade (升班, done on the school's side) has finished: each baby's parents are told once. */
    public void finishUpgrade(String schoolId) {
        synchronized (store) {
            Store.School s = store.schools.get(schoolId);
            s.upgrading = false;
            s.upgradedAt = store.tick();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080"));
        BackendServer s = start(port);
        System.out.println("backend stand-in listening on " + s.url());
        System.out.println("teacher 13900000001 (王丽), parent 13800000001 (李强); verify codes are printed here");
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Verify codes go to the console, as the SMS would go to the phone. */
    void sms(String phone, String code) {
        System.out.println("verify code for " + phone + ": " + code);
    }

    // ---- plumbing ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            // "//api/v2/realip" parses as an authority: put it back into the path
            URI uri = ex.getRequestURI();
            String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + uri.getRawPath();
            path = path.replaceAll("/{2,}", "/");
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            String host = ex.getRequestHeaders().getFirst("Host");
            Handler h = routes.get(path);
            if (path.equals("/ip") || path.equals("/api/v2/realip")) {
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(Store.m("ip", ip)).getBytes(StandardCharsets.UTF_8));
            } else if (h != null || path.startsWith("/v3/") || path.startsWith("/api/") || path.startsWith("/h5/")) {
                Req r = new Req();
                r.st = store;
                parseForm(ex.getRequestURI().getRawQuery(), r.p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (body.length > 0 && (type == null || type.contains("form"))) {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.p);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                synchronized (store) {
                    Store.base.set("http://" + (host == null ? "127.0.0.1:" + http.getAddress().getPort() : host) + "/");
                    out.put("requestid", "req-" + (++requestSeq));
                    try {
                        if (h == null) {
                            throw new Fail(404, "接口不存在: " + path);
                        }
                        Object data = h.run(r);
                        out.put("code", 0);
                        out.put("msg", "ok");
                        out.put("message", "ok");
                        if (data instanceof Top) {
                            out.putAll((Top) data);
                        } else {
                            out.put("data", data);
                        }
                    } catch (Fail f) {
                        out.put("code", f.code);
                        out.put("msg", f.getMessage());
                        out.put("message", f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        out.put("code", 500);
                        out.put("msg", "服务器内部错误");
                        out.put("message", String.valueOf(e));
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                putObject(ex, host, path, body);
            } else {
                get(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---- OSS uploads -------------------------------------------------------------------------

    /**
     * OSS PutObject, path style (/bucket/key, what the SDK sends to an IP endpoint) or virtual-host
     * style (Host bucket.127.0.0.1). Needs an STS key handed out by /v3/user/access/sts.
     */
    private void putObject(HttpExchange ex, String host, String path, byte[] body) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // Only the key id between "OSS " and the first colon is read. The signature after the
        // colon is never checked, and neither is any STS security-token header. OSS, by contrast,
        // rejects a PutObject whose signature does not match.
        String keyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 0 ? auth.substring(4, auth.indexOf(':')) : "";
        synchronized (store) {
            Long expire = store.stsKeys.get(keyId);
            if (expire == null || expire < System.currentTimeMillis()) {
                ex.getResponseHeaders().set("x-oss-request-id", "req-" + (++requestSeq));
                send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                        + "<Message>The OSS Access Key Id you provided does not exist in our records.</Message>"
                        + "<RequestId>req-" + requestSeq + "</RequestId><HostId>" + host + "</HostId></Error>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = path;
            if (host != null && host.matches("[a-z0-9-]+\\.(\\d+\\.\\d+\\.\\d+\\.\\d+|localhost)(:\\d+)?")) {
                key = "/" + host.substring(0, host.indexOf('.')) + path;
            }
            objects.put(key, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objectTypes.put(key, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", "req-" + (++requestSeq));
        }
        send(ex, 200, "application/xml", new byte[0]);
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- GET: stored objects, /ip, generated images, H5 pages --------------------------------

    private void get(HttpExchange ex, String path) throws IOException {
        // a processed picture (<picture>@320w_468h, the storage's resize suffix): the plain one
        path = path.replaceFirst("@\\d+w_\\d+h$", "");
        byte[] obj;
        String type;
        synchronized (store) {
            String key = objects.containsKey(path) ? path : null;
            for (String k : objects.keySet()) {
                // a CDN-style URL (/app/img/...) finds the object stored under /bucket/app/img/...
                if (key == null && k.endsWith(path) && k.indexOf('/', 1) == k.length() - path.length()) {
                    key = k;
                }
            }
            obj = key == null ? null : objects.get(key);
            type = key == null ? null : objectTypes.get(key);
        }
        if (obj != null) {
            send(ex, 200, type, obj);
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", image(path));
        } else {
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            String html;
            synchronized (store) {
                html = Pages.page(store, path, q);
            }
            if (html == null) {
                send(ex, 404, "text/html; charset=utf-8", Pages.html("页面不存在", "<p>页面不存在</p>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** A plain picture for the seed's image URLs (PNG, a disc on a ground), its colour taken from the name. */
    private byte[] image(String path) throws IOException {
        synchronized (images) {
            byte[] png = images.get(path);
            if (png == null) {
                int n = 160, h = path.hashCode();
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                for (int y = 0; y < n; y++) {
                    raw.write(0); // no filter
                    for (int x = 0; x < n; x++) {
                        boolean disc = (x - 80) * (x - 80) + (y - 80) * (y - 80) < 2500;
                        raw.write(disc ? 255 : 96 + (h & 0x7f));
                        raw.write(disc ? 255 : 96 + (h >> 8 & 0x7f));
                        raw.write(disc ? 255 : 96 + (h >> 16 & 0x7f));
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put((byte) 8).put((byte) 2).array());
                ByteArrayOutputStream z = new ByteArrayOutputStream();
                try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                    raw.writeTo(d);
                }
                chunk(out, "IDAT", z.toByteArray());
                chunk(out, "IEND", new byte[0]);
                png = out.toByteArray();
                images.put(path, png);
            }
            return png;
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
