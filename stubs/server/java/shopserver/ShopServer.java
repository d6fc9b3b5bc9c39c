/*
 * Stand-in for the shop's API server and web host, which can't be had here. A small HTTP server on
 * 127.0.0.1 that the app reaches through the JVM's proxy setting (http.proxyHost/http.proxyPort), so
 * every host name the app uses lands here unchanged. Seed data comes from shopserver/*.json (one file per area); state is
 * kept in memory. Each area of the shop registers its endpoints from its own class.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ShopServer {

    /** One endpoint: returns a JSON tree, a String (sent as is), a byte[] (a file) or null (404). */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    /** Seed files under shopserver/, one per area of the shop; each holds top-level keys of {@link #data}. */
    static final String[] SEEDS = {"app", "accounts", "goods", "cart", "found"};

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Api> routes = new ConcurrentHashMap<>();
    /** Answers the page paths of the web host that no route serves (see {@link #page}); null until an area sets it. */
    private volatile Api fallback;
    /** The shop's data: seed first, then whatever the app changes. */
    public final JsonObject data;
    /** Session cookie value (ECS_ID) -> user id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    public ShopServer() throws IOException {
        this(0);
    }

    public ShopServer(int port) throws IOException {
        data = new JsonObject();
        for (String seed : SEEDS) {
            InputStream in = ShopServer.class.getResourceAsStream("/shopserver/" + seed + ".json");
            if (in == null) continue;
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Files.register(this);
        Accounts.register(this);
        Goods.register(this);
        Cart.register(this);
        Found.register(this);
    }

    /** Starts a server and points the JVM's HTTP clients at it. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer();
        server.http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Runs the server on its own (port from the first argument, else any free one) for trying it with curl -x. */
    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.http.start();
        System.out.println("shop server on 127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Api api) {
        routes.put(path.toLowerCase(), api);
    }

    /** Sets what answers the page paths no route serves. */
    public void fallback(Api api) {
        fallback = api;
    }

    /** Whether a path is a web page: not under /api/ and without a file ending other than .html. */
    static boolean page(String path) {
        String p = path.toLowerCase();
        return !(p + "/").startsWith("/api/") && (p.endsWith(".html") || !p.substring(p.lastIndexOf('/') + 1).contains("."));
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(this, ex);
        Object out;
        int code = 200;
        try {
            Api api = routes.get(req.path.toLowerCase());
            if (api == null && req.path.endsWith("/")) api = routes.get(req.path.substring(0, req.path.length() - 1).toLowerCase());
            if (api == null && page(req.path)) api = fallback;
            if (api == null && req.path.toLowerCase().startsWith("/images/")) api = r -> png(r.path);
            out = api == null ? null : api.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            out = e.toString();
            code = 500;
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (out == null) {
            code = 404;
            body = ("no such page: " + req.path).getBytes(StandardCharsets.UTF_8);
        } else if (out instanceof byte[]) {
            body = (byte[]) out;
            type = "application/octet-stream";
        } else if (out instanceof String) {
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
            if (((String) out).startsWith("<")) type = "text/html; charset=utf-8";
        } else {
            body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A plain coloured picture, its colour taken from the name. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A request: path, host, form/query parameters, uploaded files and the logged-in user. */
    public static class Req {
        public final String path;
        public final String host;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final String cookie;
        private final ShopServer server;

        Req(ShopServer server, HttpExchange ex) throws IOException {
            this.server = server;
            path = ex.getRequestURI().getPath();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String c = ex.getRequestHeaders().getFirst("Cookie");
            String id = null;
            if (c != null) {
                for (String part : c.split(";")) {
                    part = part.trim();
                    if (part.startsWith("ECS_ID=")) id = part.substring(7);
                }
            }
            cookie = id;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user's id, or null. */
        public String user() {
            return cookie == null ? null : server.sessions.get(cookie);
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    params.put(k, v);
                } catch (Exception ignored) {
                    params.put(pair, "");
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = between(headers, "name=\"", "\"");
                if (name == null) continue;
                if (headers.contains("filename=")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String s, String a, String b) {
            int i = s.indexOf(a);
            if (i < 0) return null;
            int j = s.indexOf(b, i + a.length());
            return j < 0 ? null : s.substring(i + a.length(), j);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static JsonElement json(Object o) {
        return GSON.toJsonTree(o);
    }

    /** A JSON object from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
