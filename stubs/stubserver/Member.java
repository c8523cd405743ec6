/*
 * Stand-in for the shop API's member and device endpoints (part of StubServer): ID login (checking
 * the SHA-512 of the password the app sends), phone login with a certification number, guest order
 * login, login keys (x-login-key) and logout, devices and their settings, the My page, beauty
 * profile consent, store check-in and smart club, notifications, shipping addresses, and the
 * same-day delivery store search and time check.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Bad;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.byKey;
import static stubserver.StubServer.dbl;
import static stubserver.StubServer.list;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pageData;
import static stubserver.StubServer.str;
import static stubserver.StubServer.strs;
import static stubserver.StubServer.today;
import static stubserver.StubServer.where;

/**
 * Member records taken from the shared data are changed in place, so later requests see new
 * points, flags, addresses and login state. Login keys go into the server-wide loginKeys map, and
 * logout removes them. Device settings are kept per device number, with "guest" used when no
 * x-dev-num header is sent. A device seen for the first time gets push on and every other flag
 * off. A phone login needs step1 before step2, and the certification number is dropped on success
 * or on the fifth wrong try.
 */
final class Member {
    private static final String[][] DEVICE_FLAGS = {{"i_sFlagGcm", "v_flag_push"}, {"i_sFlagAdPush", "v_flag_ad_push"},
            {"i_sFlagMdm", "v_flag_mdm"}, {"i_sFlagEmail", "v_flag_email"}, {"i_sFlagSms", "v_flag_sms"}, {"i_sFlagLoc", "v_loc_flag"},
            {"i_sFlagAutologin", "v_flag_autologin"}};
    private final StubServer s;
    private final JsonObject d;
    private final Map<String, String> certNos = new HashMap<>();
    private final Map<String, Integer> certFails = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final List<String> checkins = new ArrayList<>();
    private int seq = 1;

    Member(StubServer s) {
        this.s = s;
        this.d = s.data;
        s.post("/api/v2/login/id", this::loginId);
        s.post("/api/v2/login/isLogin", this::isLogin);
        s.post("/api/v2/login/phone/step1", this::phoneStep1);
        s.post("/api/v2/login/phone/step2", this::phoneStep2);
        s.post("/api/v2/login/nonMember", r -> {
            String od = r.need("i_sOrdercd");
            String phone = r.need("i_sPhonenum").replaceAll("\\D", "");
            JsonObject g = byKey(d, "guestOrders", "cd", od);
            if (g == null || !str(g, "phone").replaceAll("\\D", "").equals(phone)) {
                throw new Bad("103", "주문번호 또는 휴대폰 번호가 일치하지 않습니다.");
            }
            return o("ordercd", od, "phonenum", str(g, "phone"));
        });
        s.post("/api/v2/login/pwdChgDeadlineUpdate.do", r -> {
            JsonObject m = find(r.need("i_sUserid"));
            if (m == null) {
                throw new Bad("116", "아이디 / 비밀번호를 정확하게 확인해 주세요.");
            }
            m.remove("pwdExpired");
            return o();
        });
        s.post("/api/v2/logout", r -> o("loggedOut", s.loginKeys.remove(String.valueOf(r.header("x-login-key"))) != null));
        s.get("/api/v2/users/getGoogleAccessToken", r -> o("v_token_key", StubServer.sha512(r.need("i_sAccessToken")).substring(0, 16)));
        s.get("/api/v2/users/myAritaum", this::myPage);
        s.get("/api/v2/users/myAritaumReload", this::myPage);
        s.post("/api/v2/users/setBprofileAgree", r -> {
            JsonObject m = r.login();
            String flag = yn(r, "i_sFlagBproAgree", r.need("i_sFlagBproAgree"));
            m.addProperty("bprofile", flag);
            m.addProperty("bprofileDt", "Y".equals(flag) ? today() : "");
            return o("bprofileAgree", flag, "bprofileAgreeDt", str(m, "bprofileDt"));
        });
        s.get("/api/v2/users/beautycon/chkCheckIn", r -> {
            JsonObject m = r.login();
            return o("dayTotal", String.valueOf(where(checkins, c -> c.startsWith(str(m, "id") + "|" + today())).size()),
                    "point", num(m, "bpoint"), "v_loc_flag", device(r, null).get("v_loc_flag"));
        });
        s.post("/api/v2/app/store/checkin", this::checkin);
        s.get("/api/v2/common/recentProductThumbnail", r -> {
            LinkedList<String> seen = s.catalog.recent.getOrDefault(r.owner(), new LinkedList<String>());
            return o("count", seen.size(), "imgUrl", seen.isEmpty() ? "" : r.img("/img/product/" + seen.getFirst() + ".png"));
        });
        s.post("/api/v2/app/devices", r -> {
            r.need("i_sDeviceOs");
            String num = String.format("DEV%06d", seq++);
            device(r, num).putAll(flags("Y", "N"));
            update(r, num);
            return o("v_device_num", num);
        });
        s.get("/api/v2/app/devices/{num}", r -> device(r, r.p(1)));
        s.on("PUT", "/api/v2/app/devices/{num}", true, true, r -> {
            Map<String, String> dev = update(r, r.p(1));
            Map<String, Object> m = o("i_sDeviceOsVer", r.s("i_sDeviceOsVer", ""));
            for (String[] k : DEVICE_FLAGS) {
                m.put(k[0], dev.get(k[1]));
            }
            return m;
        });
        s.get("/api/v2/app/alrims", this::alrims);
        s.post("/api/v2/app/alrimResponse", r -> {
            r.need("i_sTargetUrl");
            JsonObject a = byKey(r.user(), "alrims", "id", r.need("i_sRecordId"));
            if (a != null) {
                a.addProperty("read", true);
            }
            return o("v_recordid", r.s("i_sRecordId"), "v_flag_read", a == null ? "N" : "Y");
        });
        s.get("/api/v2/app/api_app_juso_list.do", r -> o("object", addresses(r.login()), "status", "succ", "message", ""));
        s.post("/api/v2/app/api_app_juso_reg.do", r -> saveAddress(r, null));
        s.post("/api/v2/app/api_app_juso_modify.do", r -> saveAddress(r, address(r.login(), r.need("i_sAddresscd"))));
        s.post("/api/v2/app/api_app_juso_delete.do", r -> {
            JsonObject m = r.login();
            JsonObject a = address(m, r.need("i_sAddresscd"));
            JsonArray addrs = arr(m, "addrs");
            addrs.remove(a);
            if ("Y".equals(str(a, "def")) && addrs.size() > 0) {
                addrs.get(0).getAsJsonObject().addProperty("def", "Y");
            }
            return o("jusoList", addresses(m));
        });
        s.get("/api/v2/app/api_app_market_search.do", this::marketSearch);
        s.get("/api/v2/app/api_app_day_delivery_timecheck.do", this::timeCheck);
        s.get("/api/v2/app/api_app_stock_cupn.do", r -> o("object", o("deliverycoupon_yn", s.cart.hasDeliveryCoupon(r) ? "Y" : "N")));
        s.get("/api/v2/app/smartClub/main", r -> {
            JsonObject m = r.login();
            int saved = list(m, "orders").stream().flatMap(od -> strs(od, "prd").stream()).map(s.catalog::product)
                    .mapToInt(p -> num(p, "list") - s.catalog.levelPrice(num(p, "price"), str(m, "lv"))).sum();
            return o("beautyPoint", num(m, "bpoint"), "cstmcardno", str(m, "card"), "n_dc_amt", saved,
                    "store_nm", str(s.catalog.store(str(m, "store")), "nm"));
        });
        s.get("/api/v2/app/store/main", r -> {
            JsonObject m = r.login();
            return o("store_nm", str(s.catalog.store(str(m, "store")), "nm"), "beautyPoint", o("cstmcardno", str(m, "card"), "point", num(m, "bpoint")));
        });
    }

    JsonObject find(String id) {
        return byKey(d, "members", "id", id);
    }

    int ageGroup(JsonObject m) {
        return (Integer.parseInt(today().substring(0, 4)) - Integer.parseInt(str(m, "birth").substring(0, 4))) / 10 * 10;
    }

    private String levelName(String lv) {
        JsonObject levels = d.getAsJsonObject("levels");
        return levels.has(lv) ? levels.getAsJsonArray(lv).get(1).getAsString() : "";
    }

    private static String yn(Req r, String k, String v) {
        if (v != null && !v.matches("[YN]")) {
            throw new Bad("-98", k + " must be Y or N");
        }
        return v;
    }

    // ------------------------------------------------------------------ login

    private Object login(JsonObject m, Req r) {
        String key = StubServer.newKey();
        s.loginKeys.put(key, str(m, "id"));
        device(r, null).put("v_flag_autologin", "Y".equals(r.s("i_sFlagAutoLogin")) ? "Y" : "N");
        return member(m, key, r);
    }

    private Map<String, Object> member(JsonObject m, String key, Req r) {
        Map<String, Object> user = o("v_userid", str(m, "id"), "v_usernm", str(m, "nm"), "v_levelcd", str(m, "lv"),
                "v_levelnm", levelName(str(m, "lv")), "v_sex", str(m, "sex"), "v_age", String.valueOf(ageGroup(m)),
                "v_brthdate", str(m, "birth"), "v_snsgb", "", "v_ucstmid", str(m, "ucstm"), "v_ucstmYn", "Y",
                "v_flag_ad_push", device(r, null).get("v_flag_ad_push"), "v_level_type", "LV17".equals(str(m, "lv")) ? "30" : "10",
                "v_first_app_login_yn", m.has("loggedIn") ? "N" : "Y");
        m.addProperty("loggedIn", true);
        return o("resUcstmid", str(m, "ucstm"), "login_key", key, "auto_login_expire_yn", "N",
                "bprofileCheckYN", "Y".equals(str(m, "bprofile")) ? "Y" : "N", "user", user);
    }

    private Object loginId(Req r) {
        JsonObject m = find(r.need("i_sUserid"));
        String pw = r.need("i_sPassword");
        if (!pw.matches("[0-9a-fA-F]{128}")) {
            throw new Bad("-98", "i_sPassword must be the SHA-512 of the password, in hex");
        }
        if (m == null || !StubServer.sha512(str(m, "pw")).equalsIgnoreCase(pw)) {
            throw new Bad("103", "아이디 / 비밀번호를 정확하게 확인해 주세요.");
        }
        if (StubServer.truthy(m.get("pwdExpired"))) {
            throw new Bad("119", "비밀번호 변경 기간이 지났습니다. 비밀번호를 변경해 주세요.");
        }
        return login(m, r);
    }

    /** A live key gives the member back; a key the server no longer knows forces a logout. */
    private Object isLogin(Req r) {
        String key = r.header("x-login-key");
        JsonObject m = r.user();
        return m != null ? member(m, key, r) : o("auto_login_expire_yn", key == null || key.isEmpty() ? "N" : "Y", "login_key", "");
    }

    private JsonObject byPhone(Req r) {
        String name = r.need("i_sName");
        String mobile = r.need("i_sMobileNo").replaceAll("\\D", "");
        return list(d, "members").stream().filter(m -> str(m, "nm").equals(name) && str(m, "mobile").replaceAll("\\D", "").equals(mobile))
                .findFirst().orElseThrow(() -> new Bad("110", "이름 또는 휴대폰 번호가 회원 정보와 일치하지 않습니다."));
    }

    /** Sends (here: returns, as i_sCertNo) a 6-digit number for the phone login's second step. */
    private Object phoneStep1(Req r) {
        String id = str(byPhone(r), "id");
        String cert = StubServer.sha512(id + System.nanoTime()).replaceAll("\\D", "").substring(0, 6);
        certNos.put(id, cert);
        certFails.put(id, 0);
        return o("i_sCertNo", cert);
    }

    private Object phoneStep2(Req r) {
        JsonObject m = byPhone(r);
        String id = str(m, "id");
        if (!certNos.containsKey(id)) {
            throw new Bad("124", "인증번호를 먼저 요청해 주세요.");
        }
        if (!certNos.get(id).equals(r.need("i_sCertNo"))) {
            if (certFails.merge(id, 1, Integer::sum) >= 5) {
                certNos.remove(id);
                throw new Bad("106", "인증번호를 5회 잘못 입력하였습니다.");
            }
            throw new Bad("103", "인증번호가 일치하지 않습니다.");
        }
        certNos.remove(id);
        return login(m, r);
    }

    // ------------------------------------------------------------------ devices

    private static Map<String, String> flags(String push, String ad) {
        Map<String, String> m = new HashMap<>();
        for (String[] k : DEVICE_FLAGS) {
            m.put(k[1], "N");
        }
        m.put("v_flag_push", push);
        m.put("v_flag_ad_push", ad);
        return m;
    }

    /** The settings of a device (num null: the sender's x-dev-num); a device first seen gets the defaults. */
    Map<String, String> device(Req r, String num) {
        String n = num != null ? num : r.header("x-dev-num") == null || r.header("x-dev-num").isEmpty() ? "guest" : r.header("x-dev-num");
        return devices.computeIfAbsent(n, k -> flags("Y", "N"));
    }

    private Map<String, String> update(Req r, String num) {
        Map<String, String> dev = device(r, num);
        for (String[] k : DEVICE_FLAGS) {
            if (yn(r, k[0], r.s(k[0])) != null) {
                dev.put(k[1], r.s(k[0]));
            }
        }
        return dev;
    }

    // ------------------------------------------------------------------ my page, points, stores

    private Object myPage(Req r) {
        JsonObject m = r.login();
        int notWritten = (int) list(m, "orders").stream().flatMap(od -> strs(od, "prd").stream())
                .filter(pc -> s.catalog.reviewsOf(pc).stream().noneMatch(rv -> str(rv, "user").equals(str(m, "id")))).count();
        return o("user", userData(m, r),
                "skinTroubles", map(strs(m, "tags"), t -> o("v_tagcd", t, "v_tagnm", str(byKey(d, "skinTags", "cd", t), "nm"))),
                "point", o("beautyPoint", num(m, "bpoint"), "starPoint", num(m, "spoint"), "beautyMile", num(m, "bmile")),
                "coupon", o("aricardCnt", 1, "offlineCouponTotal", 0, "onlineCouponTotal", s.cart.downloaded(r).size()),
                "alrim", o("newAlrimTotal", where(list(m, "alrims"), a -> !a.has("read")).size()),
                "orders", map(list(m, "orders"), od -> o("v_ordercd", str(od, "cd"), "v_uordercd", str(od, "cd"),
                        "v_enc_ordercd", StubServer.sha512(str(od, "cd")).substring(0, 20), "v_ordernm", str(od, "nm"), "v_statuscd", str(od, "st"))),
                "review", o("notWrittenTotal", notWritten), "counseling", o(), "basepicker_open_yn", "Y".equals(str(m, "bprofile")) ? "Y" : "N",
                "evtList", map(where(list(d, "events"), StubServer::running), e -> o("v_img_path", r.img(str(e, "img")), "v_recordid", str(e, "cd"),
                        "v_typecd", str(e, "type"), "v_mobile_link", "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd"))));
    }

    Map<String, Object> userData(JsonObject m, Req r) {
        String photo = r.img("/img/profile/" + str(m, "id") + ".png");
        return o("v_userid", str(m, "id"), "v_usernm", str(m, "nm"), "v_nickname", str(m, "nick"), "v_levelcd", str(m, "lv"),
                "v_levelnm", levelName(str(m, "lv")), "v_photo_url", photo, "v_photo_ssl_url", photo, "v_birth_Year", str(m, "birth").substring(0, 4),
                "v_skin_typecd", str(m, "skinCd"), "v_skin_typenm", str(m, "skin"), "v_skin_tone", str(m, "tone"), "v_skin_tonenm", str(m, "tone"),
                "v_grade_st_dt", today().substring(0, 4) + "0101", "v_grade_en_dt", today().substring(0, 4) + "1231");
    }

    private static double km(double la1, double lo1, double la2, double lo2) {
        double a = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A check-in counts within 500 m of the store, once a day per store, for 100 beauty points. */
    private Object checkin(Req r) {
        JsonObject m = r.login();
        JsonObject st = s.catalog.store(r.need("i_sStorecd"));
        if (st == null || !r.need("i_sLati").matches("-?[\\d.]+") || !r.need("i_sLongi").matches("-?[\\d.]+")) {
            throw new Bad("-98", "a known i_sStorecd and numeric i_sLati / i_sLongi are required");
        }
        if (km(Double.parseDouble(r.s("i_sLati")), Double.parseDouble(r.s("i_sLongi")), dbl(st, "lat"), dbl(st, "lng")) > 0.5) {
            throw new Bad("301", "매장 근처에서 체크인해 주세요.");
        }
        String rec = str(m, "id") + "|" + today() + "|" + str(st, "cd");
        if (checkins.contains(rec)) {
            throw new Bad("302", "오늘은 이미 이 매장에 체크인했습니다.");
        }
        checkins.add(rec);
        m.addProperty("bpoint", num(m, "bpoint") + 100);
        return o("point", num(m, "bpoint"));
    }

    private Object alrims(Req r) {
        List<JsonObject> all = list(r.user(), "alrims");
        all.sort(Comparator.comparing((JsonObject a) -> str(a, "dt")).reversed());
        int no = r.i("i_iNowPageNo", 1);
        int size = r.i("i_iPageSize", 10);
        return o("total", all.size(), "page", pageData(all.size(), no, size), "list", map(page(all, no, size), a -> o("v_recordid", str(a, "id"),
                "v_typecd", str(a, "type"), "v_title", str(a, "title"), "v_push_dtm", str(a, "dt"), "v_flag_new", a.has("read") ? "N" : "Y",
                "v_mobile_link", str(a, "link"), "v_img_path", r.img(str(a, "img")))));
    }

    // ------------------------------------------------------------------ addresses

    private List<Map<String, Object>> addresses(JsonObject m) {
        return map(list(m, "addrs"), a -> {
            List<String> mob = strs(a, "m");
            List<String> tel = strs(a, "t");
            return o("v_addresscd", str(a, "cd"), "v_addressnm", str(a, "to"), "v_addressee", str(a, "nm"), "v_userid", str(m, "id"),
                    "v_mobile1", get(mob, 0), "v_mobile2", get(mob, 1), "v_mobile3", get(mob, 2), "v_tel1", get(tel, 0), "v_tel2", get(tel, 1),
                    "v_tel3", get(tel, 2), "v_post_code1", str(a, "zip"), "v_post_code2", "", "v_address1", str(a, "a1"), "v_address2", str(a, "a2"),
                    "v_flag_default", str(a, "def"), "v_flag_del", "N", "v_latitude", str(a, "lat"), "v_longitude", str(a, "lng"));
        });
    }

    private static String get(List<String> l, int i) {
        return i < l.size() ? l.get(i) : "";
    }

    JsonObject address(JsonObject m, String cd) {
        JsonObject a = byKey(m, "addrs", "cd", cd);
        if (a == null) {
            throw new Bad("-98", "no such address: " + cd);
        }
        return a;
    }

    /** Adds (a == null) or edits an address; its position comes from the address API's data; the default flag moves when asked. */
    private Object saveAddress(Req r, JsonObject a) {
        JsonObject m = r.login();
        JsonArray addrs = arr(m, "addrs");
        if (a == null) {
            for (String k : new String[]{"i_sAddressnm", "i_sZip1", "i_sAddr1", "i_sMobile1", "i_sMobile2", "i_sMobile3"}) {
                r.need(k);
            }
            a = new JsonObject();
            int max = list(m, "addrs").stream().mapToInt(x -> Integer.parseInt(str(x, "cd").replaceAll("\\D", ""))).max().orElse(0);
            a.addProperty("cd", String.format("AD%04d", max + 1));
            a.addProperty("def", addrs.size() == 0 ? "Y" : "N");
            addrs.add(a);
        }
        for (String[] f : new String[][]{{"i_sAddressee", "nm"}, {"i_sAddressnm", "to"}, {"i_sAddr1", "a1"}, {"i_sAddr2", "a2"}}) {
            if (r.s(f[0]) != null) {
                a.addProperty(f[1], r.s(f[0]).trim());
            }
        }
        if (r.s("i_sZip1") != null) {
            a.addProperty("zip", r.s("i_sZip1").trim() + r.s("i_sZip2", "").trim());
        }
        for (String[] f : new String[][]{{"i_sMobile", "m"}, {"i_sTel", "t"}}) {
            if (r.s(f[0] + "1") != null) {
                JsonArray parts = new JsonArray();
                for (int i = 1; i <= 3; i++) {
                    parts.add(r.s(f[0] + i, ""));
                }
                a.add(f[1], parts);
            }
        }
        JsonObject hit = s.collectors.juso(str(a, "a1"));
        a.addProperty("lat", str(hit, "lat"));
        a.addProperty("lng", str(hit, "lng"));
        if ("Y".equals(yn(r, "i_sFlagDefault", r.s("i_sFlagDefault")))) {
            list(m, "addrs").forEach(x -> x.addProperty("def", "N"));
            a.addProperty("def", "Y");
        }
        return o("jusoList", addresses(m));
    }

    /** The nearest store within 5 km of the address that delivers the same day. */
    private Object marketSearch(Req r) {
        JsonObject a = address(r.login(), r.need("openerAddresscd"));
        JsonObject best = str(a, "lat").isEmpty() ? null : where(list(d, "stores"), st -> !st.get("day").isJsonNull()
                && dist(a, st) <= 5).stream().min(Comparator.comparingDouble(st -> dist(a, st))).orElse(null);
        if (best == null) {
            return o("object", null, "status", "fail", "message", "당일 배송이 가능한 매장이 없습니다.");
        }
        return o("object", o("v_storecd", str(best, "cd"), "v_storenm", str(best, "nm"), "v_code", str(best, "tp"),
                "deliverycoupon_yn", s.cart.hasDeliveryCoupon(r) ? "Y" : "N", "v_day_dlv_psbl_company", "STUB_QUICK"),
                "status", "succ", "message", String.format("%.1fkm", dist(a, best)));
    }

    private static double dist(JsonObject addr, JsonObject store) {
        return km(dbl(addr, "lat"), dbl(addr, "lng"), dbl(store, "lat"), dbl(store, "lng"));
    }

    /** Whether a same-day order can be placed at the store now, by its order hours. */
    private Object timeCheck(Req r) {
        r.need("dayDeliveryTypeCd");
        JsonObject st = s.catalog.store(r.need("storeCd"));
        if (st == null || st.get("day").isJsonNull()) {
            throw new Bad("-98", "store does not deliver the same day: " + r.s("storeCd"));
        }
        List<String> h = strs(st, "day");
        Calendar now = Calendar.getInstance();
        int cur = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int from = Integer.parseInt(h.get(0)) * 60 + Integer.parseInt(h.get(1));
        int to = Integer.parseInt(h.get(2)) * 60 + Integer.parseInt(h.get(3));
        boolean open = cur >= from && cur < to;
        String msg = open ? "오늘 " + h.get(2) + ":" + h.get(3) + "까지 주문하면 오늘 도착합니다." : "지금은 당일 배송 주문 시간이 아닙니다.";
        return o("object", o("v_day", today(), "v_start_hour", h.get(0), "v_start_min", h.get(1), "v_end_hour", h.get(2), "v_end_min", h.get(3),
                "v_available", open ? "Y" : "N", "v_order_avail_timeout", String.valueOf(open ? to - cur : 0), "message", msg),
                "status", open ? "succ" : "fail", "message", msg);
    }
}
