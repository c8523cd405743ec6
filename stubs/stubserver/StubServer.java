/*
 * Stand-in for the servers the app talks to, which can't be had here: the shop API
 * (AppGlobals.SERVER_BASE_URL / SERVER_SSL_BASE_URL), the recommendation API (SERVER_EIGENE_BASE_URL
 * and its backup), the recommendation log receiver, the public address API, the monitoring SDK's
 * collector and the tracking library's ad-id receiver. One small JDK HTTP server answers them all on
 * one port, computing each answer from data.json and from the request. The HTTP plumbing, routing
 * and the response envelope are here; the answers are in ShopCatalog, ShopContents, Search, Member,
 * Cart and Collectors.
 *
 * Paths: shop and recommendation at the root (the app's Retrofit paths are absolute), the backup
 * recommendation host under /backup, the collector under /imqa, the ad-id receiver under /tracker,
 * the log receiver under /receiver, the address API at /addrlink/addrLinkApi.do, images at /img/.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.util.stream.Collectors.toList;

public class StubServer {

    /** A route's answer: a Map/List for JSON, or a Raw for anything else. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request the client got wrong: the shop routes answer it with the error envelope. */
    static final class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Bad(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON or non-200 answer. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** envelope: a shop answer (resCd/resMsg added); shop: failNext and maintenance apply. */
    private static final class Route {
        final String method;
        final Pattern path;
        final boolean envelope;
        final boolean shop;
        final Handler handler;

        Route(String method, Pattern path, boolean envelope, boolean shop, Handler handler) {
            this.method = method;
            this.path = path;
            this.envelope = envelope;
            this.shop = shop;
            this.handler = handler;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject data;
    final Map<String, String> loginKeys = new HashMap<>();
    final ShopCatalog catalog;
    final ShopContents contents;
    final Search search;
    final Member member;
    final Cart cart;
    final Collectors collectors;

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private int failStatus;
    private int failCount;

    private StubServer(int port) throws IOException {
        data = loadData();
        catalog = new ShopCatalog(this);
        contents = new ShopContents(this);
        search = new Search(this);
        member = new Member(this);
        cart = new Cart(this);
        collectors = new Collectors(this);
        on("GET", "/img/.+", false, false, this::image);
        on("POST", "/_stub/fail", false, false, r -> {
            failStatus = r.i("status", 503);
            failCount = r.i("count", 1);
            return o("status", failStatus, "count", failCount);
        });
        on("POST", "/_stub/maintenance", false, false, r -> {
            data.getAsJsonObject("maintenance").addProperty("active", "Y".equalsIgnoreCase(r.s("on", "N")));
            return data.getAsJsonObject("maintenance");
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The next count shop or recommendation calls get the given HTTP status (502-504, 508-510). */
    public synchronized void failNext(int status, int count) {
        failStatus = status;
        failCount = count;
    }

    /** What the collectors received: "setting", "upload", "exception", "session", "adid", "rblog". */
    public synchronized List<JsonElement> received(String kind) {
        return new ArrayList<>(collectors.received(kind));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routing

    void get(String path, Handler h) {
        on("GET", path, true, true, h);
    }

    void post(String path, Handler h) {
        on("POST", path, true, true, h);
    }

    void on(String method, String path, boolean envelope, boolean shop, Handler h) {
        String regex = path.replaceAll("\\{[a-zA-Z0-9]+\\}", "([^/]+)");
        routes.add(new Route(method, Pattern.compile(regex), envelope, shop, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        try {
            synchronized (this) {
                out = dispatch(ex);
            }
        } catch (Exception e) {
            out = json(500, o("resCd", "-99", "resMsg", String.valueOf(e)));
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", out.type);
        byte[] b = out.body;
        ex.sendResponseHeaders(out.status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }

    private Raw dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        Route route = null;
        Matcher m = null;
        boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher mm = rt.path.matcher(path);
            if (mm.matches()) {
                pathKnown = true;
                if (rt.method.equals(method)) {
                    route = rt;
                    m = mm;
                    break;
                }
            }
        }
        if (route == null) {
            return json(pathKnown ? 405 : 404, o("resCd", "-98", "resMsg", "no such endpoint: " + method + " " + path));
        }
        if (route.shop && failCount > 0) {
            failCount--;
            return forcedFailure(failStatus);
        }
        if (route.shop && route.envelope && truthy(data.getAsJsonObject("maintenance").get("active"))) {
            return forcedFailure(508);
        }
        try {
            Object res = route.handler.handle(new Req(this, ex, m));
            if (res instanceof Raw) {
                return (Raw) res;
            }
            if (route.envelope && res instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) res;
                Map<String, Object> env = o("resCd", "0", "resMsg", "");
                env.putAll(map);
                res = env;
            }
            return json(200, res);
        } catch (Bad b) {
            return route.envelope ? json(200, o("resCd", b.code, "resMsg", b.getMessage()))
                    : json(400, o("code", b.code, "message", b.getMessage()));
        } catch (Exception e) {
            return route.envelope ? json(200, o("resCd", "-99", "resMsg", "server error: " + e, "errClass", e.getClass().getName()))
                    : json(500, o("code", "-99", "message", String.valueOf(e)));
        }
    }

    private Raw forcedFailure(int status) {
        if (status == 508) {
            JsonObject mt = data.getAsJsonObject("maintenance");
            return json(508, o("noticeTime", str(mt, "noticeTime"), "noticeContents", str(mt, "noticeContents"),
                    "noticeRange", str(mt, "noticeRange")));
        }
        String msg = status == 509 ? "요청이 많아 잠시 후 다시 시도해 주세요." : "서버 점검 중입니다. (" + status + ")";
        return json(status, o("resCd", String.valueOf(status), "resMsg", msg));
    }

    static Raw json(int status, Object body) {
        return new Raw(status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A solid placeholder picture whose colour follows the path, so each image tells apart. */
    private Object image(Req r) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((r.path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return new Raw(200, "image/png", bos.toByteArray());
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The brand tab section of a brand: "NEW" for a brand marked new, else "ALL". */
    static String brandMst(JsonObject brand) {
        return str(brand, "new").equals("true") ? "NEW" : "ALL";
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean truthy(JsonElement e) {
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean()
                : "Y".equalsIgnoreCase(e.getAsString()));
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.isJsonNull() ? "" : x.getAsString());
            }
        }
        return out;
    }

    static <T, R> List<R> map(Collection<T> l, Function<T, R> f) {
        return l.stream().map(f).collect(toList());
    }

    static <T> List<T> where(Collection<T> l, Predicate<T> p) {
        return l.stream().filter(p).collect(toList());
    }

    /** The first object of array arr whose field k is v, or null. */
    static JsonObject byKey(JsonObject o, String arr, String k, String v) {
        for (JsonObject x : list(o, arr)) {
            if (str(x, k).equals(v)) {
                return x;
            }
        }
        return null;
    }

    /** Not ended yet (en, yyyyMMdd, is today or later). */
    static boolean live(JsonObject e) {
        return str(e, "en").compareTo(today()) >= 0;
    }

    /** Started and not ended. */
    static boolean running(JsonObject e) {
        return live(e) && str(e, "st").compareTo(today()) <= 0;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    /** The rows of one page (pages count from 1). */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The app's PageData for a page of a list. */
    static Map<String, Object> pageData(int total, int pageNo, int size) {
        int pages = size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
        int start = (Math.max(pageNo, 1) - 1) * size + 1;
        return o("i_iPageSize", size, "i_iRecordCnt", total, "i_iStartRownum", start,
                "i_iEndRownum", Math.min(total, start + size - 1), "i_iNowPageNo", pageNo, "i_iTotalPageCnt", pages);
    }

    /** Today as yyyyMMdd; the system property stubserver.today may set it for a run. */
    static String today() {
        return System.getProperty("stubserver.today", new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    static String now14() {
        return today() + new SimpleDateFormat("HHmmss").format(new Date());
    }

    static String sha512(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            File f = new File("stubs/stubserver/data.json");
            if (!f.exists()) {
                throw new IOException("data.json not on the class path nor at " + f.getAbsolutePath());
            }
            in = Files.newInputStream(f.toPath());
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
