// Stand-in servers: the HTTP side shared by the passport, CMS, API, CRM, room, customer-chat and quote-history
// stand-ins (all on the one http.host:http.port the app's settings name), with the JSON and signature helpers.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Http {
    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final AtomicLong IDS = new AtomicLong(millis() / 1000);

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply with its own content type (files, pictures, protobuf). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final class Upload {
        final String name;
        final byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    static final class Req {
        final String path;
        final Map<String, String> p = new TreeMap<>();
        final Map<String, Upload> files = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        long lng(String key) {
            try {
                return Long.parseLong(get(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    final HttpServer server;
    final String base;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Raw> stored = new ConcurrentHashMap<>();

    Http(String host, int port, ExecutorService pool) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        base = "http://" + host + ":" + server.getAddress().getPort();
    }

    void on(String path, Handler h) {
        routes.put(path.toLowerCase().replaceAll("/+$", ""), h);
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    String store(Upload u) {
        String name = u.name == null ? "" : u.name;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".bin";
        String path = "/files/" + nextId() + ext;
        String type = ext.matches("\\.(?i)(png|jpe?g|gif)") ? "image/" + ext.substring(1).toLowerCase().replace("jpg", "jpeg")
                : ext.matches("\\.(?i)(mp3|amr)") ? "audio/" + ext.substring(1).toLowerCase() : "application/octet-stream";
        stored.put(path, new Raw(type, u.data));
        return base + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(path);
            form(r, ex.getRequestURI().getRawQuery());
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                form(r, new String(body, UTF_8));
            }
            Raw file = stored.get(path);
            String key = path.toLowerCase().replaceAll("/+$", "");
            Handler h = routes.containsKey(key) ? routes.get(key) : routes.get(key.substring(0, key.lastIndexOf('/') + 1) + "*");
            if (file == null && h == null) {
                send(ex, 404, new Raw("text/plain", ("no stand-in for " + path).getBytes(UTF_8)));
                return;
            }
            Object out = file != null ? file : h.handle(r);
            send(ex, 200, out instanceof Raw ? (Raw) out
                    : new Raw("application/json;charset=utf-8", GSON.toJson(out instanceof JsonElement ? out : GSON.toJsonTree(out)).getBytes(UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new Raw("text/plain", String.valueOf(e).getBytes(UTF_8)));
        }
    }

    private static void send(HttpExchange ex, int status, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static void form(Req r, String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (name == null) continue;
            if (file != null) r.files.put(name, new Upload(new String(file.getBytes(ISO_8859_1), UTF_8), value.getBytes(ISO_8859_1)));
            else r.p.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String nextId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    /** A JSON object from name, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(GSON.toJsonTree(o));
        return a;
    }

    /** The envelope {code, message, result} the servers answer with. */
    static JsonObject res(int code, String message, Object result) {
        return obj("code", code, "message", message, "result", result);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's signature: MD5 of the parameters but sign, sorted by name, joined as a=1&b=2, then the key. */
    static boolean signed(Req r, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + key).equals(r.get("sign"));
    }

    /** The wall clock. Under Robolectric a direct System.currentTimeMillis() call reads its paused test clock. */
    static long millis() {
        return new java.util.Date().getTime();
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
