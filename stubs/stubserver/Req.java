/*
 * One request to the stand-in servers (part of StubServer): its path placeholders, its query, form
 * and multipart parameters (repeated keys kept in order), its JSON body (gzip undone), and who sent
 * it (the member of x-login-key, else the device of x-dev-num).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import static stubserver.StubServer.Bad;
import static stubserver.StubServer.str;

final class Req {
    final StubServer server;
    final String method;
    final String path;
    final String base;
    final Headers headers;
    final byte[] body;
    final Matcher m;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    Req(StubServer server, HttpExchange ex, Matcher m) throws IOException {
        this.server = server;
        this.m = m;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        headers = ex.getRequestHeaders();
        String host = headers.getFirst("Host");
        base = "http://" + (host != null ? host : "127.0.0.1:" + server.port());
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))) {
            try {
                in = new GZIPInputStream(in);
            } catch (IOException e) {
                throw new Bad("-98", "body is not gzip");
            }
        }
        try {
            body = StubServer.readAll(in);
        } catch (IOException e) {
            throw new Bad("-98", "unreadable body: " + e.getMessage());
        }
        parseForm(ex.getRequestURI().getRawQuery());
        String type = String.valueOf(headers.getFirst("Content-Type")).toLowerCase();
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(String.valueOf(headers.getFirst("Content-Type")));
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            } catch (Exception e) {
                throw new Bad("-98", "malformed parameter: " + pair);
            }
        }
    }

    private void parseMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new Bad("-98", "multipart without boundary");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!nm.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(nm.group(1), bytes);
            } else {
                params.computeIfAbsent(nm.group(1), x -> new ArrayList<>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Path placeholder number i (from 1). */
    String p(int i) {
        return m.group(i);
    }

    String s(String k) {
        List<String> v = params.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    String s(String k, String def) {
        String v = s(k);
        return v == null || v.isEmpty() ? def : v;
    }

    String need(String k) {
        String v = s(k);
        if (v == null || v.trim().isEmpty()) {
            throw new Bad("-98", k + " is required");
        }
        return v.trim();
    }

    int i(String k, int def) {
        String v = s(k);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Bad("-98", k + " must be a number: " + v);
        }
    }

    List<String> all(String k) {
        List<String> v = params.get(k);
        return v == null ? Collections.<String>emptyList() : v;
    }

    String header(String k) {
        return headers.getFirst(k);
    }

    /** The JSON body; a body that is not JSON is a bad request. */
    JsonElement json() {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Bad("-98", "malformed JSON body");
        }
    }

    /** The member whose login key came in x-login-key, or null. */
    JsonObject user() {
        String key = header("x-login-key");
        String id = key == null ? null : server.loginKeys.get(key);
        return id == null ? null : server.member.find(id);
    }

    JsonObject login() {
        JsonObject u = user();
        if (u == null) {
            throw new Bad("-1", "로그인이 필요합니다.");
        }
        return u;
    }

    /** Who owns per-visitor state: the member when logged in, else the device number. */
    String owner() {
        JsonObject u = user();
        if (u != null) {
            return "U:" + str(u, "id");
        }
        String dev = header("x-dev-num");
        return "D:" + (dev == null || dev.isEmpty() ? "guest" : dev);
    }

    String img(String p) {
        return p == null || p.isEmpty() || p.startsWith("http") ? p : base + p;
    }
}
