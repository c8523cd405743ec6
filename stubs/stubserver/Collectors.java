/*
 * Stand-in for the receivers the app reports to and the public address API (part of StubServer):
 * the monitoring SDK's collector (remote settings, behaviour dumps, crash reports, sessions, under
 * /imqa), the tracking library's ad-id receiver (under /tracker), the recommendation log receiver
 * (under /receiver) and the road-address search that AddressSearchAction calls
 * (/addrlink/addrLinkApi.do). What arrives is checked, kept in memory and counted in the answer.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.Bad;
import static stubserver.StubServer.list;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/**
 * The upload, exception and session handlers answer a body that is exactly {"testKey":
 * "testValue"} as a probe and do not store it. Otherwise each SDK, tracker and log handler
 * validates its input and appends what it accepted to an in-memory list per kind, and those lists
 * supply the running counts in the replies. The "juso" entries of the shared data serve both the
 * address search and juso(), which Member uses to give saved addresses their coordinates.
 */
final class Collectors {
    private final StubServer s;
    private final JsonObject d;
    private final Map<String, List<JsonElement>> received = new HashMap<>();
    private final Set<String> adids = new LinkedHashSet<>();

    Collectors(StubServer s) {
        this.s = s;
        this.d = s.data;
        s.on("GET", "/imqa/api/agent_setting", false, false, this::agentSetting);
        s.on("POST", "/imqa/api/upload", false, false, this::upload);
        s.on("POST", "/imqa/client/send/exception", false, false, this::exception);
        s.on("POST", "/imqa/client/connect", false, false, this::session);
        s.on("POST", "/tracker/api/app/adid", false, false, this::adid);
        s.on("POST", "/receiver/rest/logs", false, false, this::recobellLog);
        s.on("GET", "/addrlink/addrLinkApi.do", false, false, this::address);
    }

    List<JsonElement> received(String kind) {
        return received.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private JsonObject object(Req r) {
        JsonElement e = r.json();
        if (!e.isJsonObject()) {
            throw new Bad("400", "a JSON object is expected");
        }
        return e.getAsJsonObject();
    }

    private static boolean probe(JsonObject o) {
        return o.size() == 1 && "testValue".equals(str(o, "testKey"));
    }

    private Object agentSetting(Req r) {
        String key = r.header("projectkey");
        if (key == null || key.isEmpty()) {
            throw new Bad("401", "projectkey header is required");
        }
        received("setting").add(new com.google.gson.JsonPrimitive(key));
        JsonObject cfg = d.getAsJsonObject("collector").deepCopy();
        cfg.addProperty("mpm_server_url", r.base + "/imqa");
        cfg.addProperty("crash_server_url", r.base + "/imqa");
        cfg.addProperty("project_key", key);
        return cfg;
    }

    /** A behaviour/performance dump: its records are counted by type. */
    private Object upload(Req r) {
        JsonObject o = object(r);
        if (probe(o)) {
            return o("result", "ok", "probe", true);
        }
        if (!o.has("data") || !o.get("data").isJsonArray()) {
            throw new Bad("400", "a dump needs a data array");
        }
        received("upload").add(o);
        Map<String, Integer> types = new LinkedHashMap<>();
        for (JsonElement rec : o.getAsJsonArray("data")) {
            String t = rec.isJsonObject() ? str(rec.getAsJsonObject(), "type") : "";
            types.merge(t.isEmpty() ? "unknown" : t, 1, Integer::sum);
        }
        return o("result", "ok", "project_key", str(o, "project_key"), "records", o.getAsJsonArray("data").size(), "types", types,
                "dumps", received("upload").size());
    }

    private Object exception(Req r) {
        JsonObject o = object(r);
        if (probe(o)) {
            return o("result", "ok", "probe", true);
        }
        JsonObject data = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : null;
        JsonObject ex = o.has("exception") && o.get("exception").isJsonObject() ? o.getAsJsonObject("exception") : null;
        if (data == null && ex == null) {
            throw new Bad("400", "a crash report needs data or exception");
        }
        received("exception").add(o);
        String name = data != null ? str(data, "errorname") : str(ex, "errorname");
        return o("result", "ok", "id", received("exception").size(), "errorname", name.isEmpty() && ex != null ? str(ex, "name") : name);
    }

    private Object session(Req r) {
        JsonObject o = object(r);
        if (probe(o)) {
            return o("result", "ok", "probe", true);
        }
        String uuid = str(o, "uuid").isEmpty() ? str(o, "device_id") : str(o, "uuid");
        if (uuid.isEmpty()) {
            throw new Bad("400", "a session needs uuid or device_id");
        }
        received("session").add(o);
        int n = 0;
        for (JsonElement e : received("session")) {
            JsonObject x = e.getAsJsonObject();
            n += uuid.equals(str(x, "uuid").isEmpty() ? str(x, "device_id") : str(x, "uuid")) ? 1 : 0;
        }
        return o("result", "ok", "sessions", n);
    }

    private Object adid(Req r) {
        JsonElement e = r.json();
        if (!e.isJsonArray() || e.getAsJsonArray().size() == 0) {
            throw new Bad("400", "a non-empty JSON array of {adid, source} is expected");
        }
        int fresh = 0;
        for (JsonElement x : e.getAsJsonArray()) {
            if (!x.isJsonObject() || str(x.getAsJsonObject(), "adid").isEmpty()) {
                throw new Bad("400", "each entry needs an adid");
            }
            fresh += adids.add(str(x.getAsJsonObject(), "adid") + "|" + str(x.getAsJsonObject(), "source")) ? 1 : 0;
        }
        received("adid").add(e);
        return o("result", "ok", "received", e.getAsJsonArray().size(), "new", fresh, "total", adids.size());
    }

    private Object recobellLog(Req r) {
        JsonObject o = object(r);
        if (str(o, "cuid").isEmpty() || str(o, "type").isEmpty()) {
            throw new Bad("400", "cuid and type are required");
        }
        received("rblog").add(o);
        return o("result", "ok", "count", received("rblog").size());
    }

    private static String norm(String t) {
        return t.replaceAll("\\s+", "");
    }

    /** The address whose road name starts like the given one (for coordinates of saved addresses). */
    JsonObject juso(String road) {
        for (JsonObject j : list(d, "juso")) {
            if (norm(road).startsWith(norm(str(j, "road")))) {
                return j;
            }
        }
        return null;
    }

    /** The road-address search: every word of the keyword must occur in the road or lot address. */
    private Object address(Req r) {
        int no = r.i("currentPage", 1);
        int per = r.i("countPerPage", 10);
        String kw = r.s("keyword", "").trim();
        // The public road-address API rejects a confmKey it did not issue, while this stub accepts
        // any non-empty key and can only give the three error codes here.
        String err = r.s("confmKey", "").isEmpty() ? "E0001" : kw.isEmpty() ? "E0005" : kw.length() < 2 ? "E0008" : "0";
        String msg = "E0001".equals(err) ? "승인되지 않은 KEY 입니다." : "E0005".equals(err) ? "검색어가 입력되지 않았습니다."
                : "E0008".equals(err) ? "검색어는 두글자 이상 입력되어야 합니다." : "정상";
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject j : "0".equals(err) ? list(d, "juso") : new ArrayList<JsonObject>()) {
            boolean all = true;
            for (String w : kw.split("\\s+")) {
                all &= (str(j, "road") + " " + str(j, "jibun")).contains(w);
            }
            if (all) {
                hits.add(j);
            }
        }
        JsonArray juso = new JsonArray();
        for (JsonObject j : page(hits, no, per)) {
            // Each result has only these four fields, fewer than the public API returns per
            // address, and roadAddrPart1 is just a copy of the full road address.
            JsonObject x = new JsonObject();
            x.addProperty("roadAddr", str(j, "road"));
            x.addProperty("roadAddrPart1", str(j, "road"));
            x.addProperty("jibunAddr", str(j, "jibun"));
            x.addProperty("zipNo", str(j, "zip"));
            juso.add(x);
        }
        return o("results", o("common", o("errorCode", err, "errorMessage", msg, "totalCount", String.valueOf(hits.size()),
                "currentPage", String.valueOf(no), "countPerPage", String.valueOf(per)), "juso", juso));
    }
}
