/*
 * Stand-in for the shop API's start-up and main-tab contents (part of StubServer): version check,
 * main tabs, the /upgrades sync lists (categories, recommended keywords, intro images, stores,
 * weather regions, brands, excluded recommendation items), default and hot keywords, the notice
 * popup, the home, best, event, exhibition, recommendation, beauty and shopping-today tabs, the
 * live-TV flag, the weather card and the KakaoSync settings.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Bad;
import static stubserver.StubServer.byKey;
import static stubserver.StubServer.dbl;
import static stubserver.StubServer.list;
import static stubserver.StubServer.live;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;
import static stubserver.StubServer.strs;
import static stubserver.StubServer.where;

final class ShopContents {
    private final StubServer s;
    private final JsonObject d;

    ShopContents(StubServer s) {
        this.s = s;
        this.d = s.data;
        s.get("/api/v2/app/version", this::version);
        s.get("/api/v2/app/contents/mainTab", this::mainTab);
        s.get("/api/v2/app/upgrades", this::upgrades);
        s.get("/api/v2/app/defaultkeyword", this::defaultKeyword);
        s.get("/api/v2/app/hotkeyword", r -> {
            List<Map<String, Object>> kws = map(s.search.ranked(), k -> o("v_keywordnm", k));
            return o("total", kws.size(), "martAppearFlag", "N", "list", kws);
        });
        s.get("/api/v2/app/contents/popup", this::popup);
        s.get("/api/v2/app/contents/home", this::home);
        s.get("/api/v2/app/contents/best", this::best);
        s.get("/api/v2/app/contents/events", r -> events(r, "E"));
        s.get("/api/v2/app/contents/sampling", r -> events(r, "S"));
        s.get("/api/v2/app/contents/allEvents", r -> events(r, null));
        s.get("/api/v2/app/contents/exhibition", this::exhibition);
        s.get("/api/v2/app/contents/recom", this::recommend);
        s.get("/api/v2/app/contents/beauty", this::beauty);
        s.get("/api/v2/app/contents/shoppingToday", this::shoppingToday);
        s.get("/api/v2/app/contents/aritaumTVLive", r -> {
            int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            JsonObject tv = d.getAsJsonObject("tvLive");
            return o("flagAritaumTVLiveYn", h >= num(tv, "from") && h < num(tv, "to") ? "Y" : "N");
        });
        s.get("/api/v2/app/contents/weather", this::weather);
        s.get("/api/v2/login/kakaosync", r -> {
            Map<String, Object> m = o("redirect_uri", r.base + "/mweb/login/kakaoSyncCallback.do", "flag_banner", "N",
                    "banner_uri", "", "joinon_uri", r.base + "/mweb/login/joinBenefit.do");
            d.getAsJsonObject("kakao").keySet().forEach(k -> m.put(k, str(d.getAsJsonObject("kakao"), k)));
            return m;
        });
    }

    /** Milliseconds from now to the end (23:59:59) of the day yyyyMMdd; 0 once passed. */
    long remainingMillis(String en) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            return Math.max(0, f.parse(en + "235959").getTime() - f.parse(StubServer.now14()).getTime());
        } catch (ParseException e) {
            throw new Bad("-99", "bad date in data: " + en);
        }
    }

    /** One event (or exhibition) as EventMngData. */
    Map<String, Object> event(JsonObject e, Req r) {
        String url = "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd");
        return o("type", str(e, "type"), "v_type", str(e, "type"), "v_eventcd", str(e, "cd"), "v_eventnm", str(e, "nm"),
                "v_event_st_dt", str(e, "st"), "v_event_en_dt", str(e, "en"), "v_url", url, "v_mobile_url", url,
                "v_banner_image_path", r.img(str(e, "img")), "v_mobile_banner_image_path", r.img(str(e, "img")),
                "v_mobile_img_path", r.img(str(e, "img")), "v_main_text1", str(e, "nm"), "v_sub_text1", str(e, "txt"),
                "v_evt_comment", str(e, "txt"), "v_evt_categorycd", str(e, "cat"), "v_flag_event_category", str(e, "cat").isEmpty() ? "N" : "Y",
                "v_remaining_dtm", String.valueOf(remainingMillis(str(e, "en"))), "n_sort", num(e, "sort"),
                "n_user_cnt", str(e, "users"), "taglist", new ArrayList<>());
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < 3; i++) {
            try {
                int c = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
                if (c != 0) {
                    return c;
                }
            } catch (NumberFormatException e) {
                throw new Bad("-98", "bad version: " + a);
            }
        }
        return 0;
    }

    /** type "0" up to date, "1" an update is offered, "2" the update is required. */
    private Object version(Req r) {
        r.need("i_sDeviceOs");
        String app = r.need("i_sAppVer");
        JsonObject v = d.getAsJsonObject("version");
        String type = compareVersion(app, str(v, "min")) < 0 ? "2" : compareVersion(app, str(v, "recent")) < 0 ? "1" : "0";
        return o("type", type, "recent_version", str(v, "recent"), "min_version", str(v, "min"),
                "msg_text", "2".equals(type) ? str(v, "msgForce") : "1".equals(type) ? str(v, "msgUpdate") : "",
                "v_logo_img_path", r.img(str(v, "logo")), "v_url", str(v, "logoUrl"), "v_flag_use_eigene", str(v, "useEigene"));
    }

    /** The tabs this app version has (a tab's minVer), the flagged first tab first shown. */
    private Object mainTab(Req r) {
        r.need("i_sDeviceOs");
        String app = r.need("i_sAppVer");
        List<JsonObject> tabs = where(list(d, "tabs"), t -> !t.has("minVer") || compareVersion(app, str(t, "minVer")) >= 0);
        String first = tabs.stream().filter(t -> str(t, "first").equals("true")).map(t -> str(t, "id")).findFirst()
                .orElse(tabs.isEmpty() ? "" : str(tabs.get(0), "id"));
        return o("v_first_menuId", first, "list", map(tabs, t -> o("v_menuid", str(t, "id"), "v_menunm", str(t, "nm"), "v_umenuid", "")));
    }

    /** One query key says which list is synced; an up-to-date client gets an empty list. */
    private Object upgrades(Req r) {
        if ("Y".equals(r.s("flag_ex_prd"))) {
            List<Map<String, Object>> ex = map(where(s.catalog.products(), p -> str(p, "exRec").equals("true")),
                    p -> o("v_productcd", str(p, "cd"), "v_optioncd", str(list(p, "opts").get(0), "cd")));
            return o("recobellExPrd", o("total", ex.size(), "list", ex));
        }
        String[][] keys = {{"category_updateDtm", "category", "category"}, {"recommKeyword_updateDtm", "recommend", "recommKeyword"},
                {"introImage_updateDtm", "intro", "introImage"}, {"store_updateDtm", "store", "store"},
                {"kmaAddr_updateDtm", "weather", "kmaAddr"}, {"newBrand_updateDtm", "newBrand", "newBrand"}};
        for (String[] k : keys) {
            String since = r.s(k[0]);
            if (since == null) {
                continue;
            }
            if (!since.matches("\\d{14}")) {
                throw new Bad("-98", k[0] + " must be yyyyMMddHHmmss");
            }
            String dtm = str(d.getAsJsonObject("updated"), k[1]);
            List<Map<String, Object>> rows = since.compareTo(dtm) >= 0 ? new ArrayList<Map<String, Object>>() : syncList(k[1], r);
            Map<String, Object> body = o("v_update_dtm", dtm, "total", rows.size(), "list", rows);
            if (k[1].equals("category")) {
                JsonObject b = d.getAsJsonObject("categoryBanner");
                body.put("cate_evt_banner", o("v_img_url", r.img(str(b, "img")), "v_link_url", str(b, "link"), "v_rec_nm", str(b, "nm")));
            }
            return o(k[2], body);
        }
        throw new Bad("-98", "one of the *_updateDtm parameters or flag_ex_prd=Y is required");
    }

    private int depth(JsonObject c) {
        return c == null || !c.has("up") ? 0 : 1 + depth(byKey(d, "categories", "cd", str(c, "up")));
    }

    private List<Map<String, Object>> syncList(String kind, Req r) {
        switch (kind) {
            case "category":
                return map(list(d, "categories"), c -> o("lv", String.valueOf(depth(c) + 1), "v_categorycd", str(c, "cd"),
                        "v_categorynm", str(c, "nm"), "v_img_path", r.img("/img/category/" + str(c, "cd") + ".png"), "v_ucategorycd", str(c, "up")));
            case "recommend":
                return map(list(d, "recommend"), k -> o("lv", str(k, "lv"), "v_link_url", str(k, "link"), "v_menuid", str(k, "id"),
                        "v_menunm", str(k, "nm"), "v_umenuid", str(k, "up")));
            case "intro":
                return map(list(d, "intro"), k -> o("v_st_dtm", str(k, "st"), "v_en_dtm", str(k, "en"), "v_img_url", r.img(str(k, "img")),
                        "v_img_ssl_url", r.img(str(k, "img"))));
            case "store":
                return map(list(d, "stores"), st -> o("stor_cd", str(st, "cd"), "stor_nm", str(st, "nm"), "tel_no", str(st, "tel"),
                        "addr", str(st, "addr"), "addr2", str(st, "addr2"), "zip_cd", str(st, "zip"), "stor_tp", str(st, "tp"), "use_yn", "Y",
                        "app_div", st.get("day").isJsonNull() ? "N" : "Y", "latitude", dbl(st, "lat"), "longitude", dbl(st, "lng")));
            case "weather":
                return map(list(d, "regions"), g -> o("v_administzone_code", str(g, "cd"), "n_la", dbl(g, "la"), "n_lo", dbl(g, "lo"),
                        "v_one_step", str(g, "one"), "v_two_step", str(g, "two")));
            default:
                // Three levels, as the app's start-up file newBrand.txt has them: 1 = the brand tab's sections (v_brand_mst ALL,
                // NEW; BrandTabAdapter shows the first two), 2 = their groups, 3 = the brands.
                List<Map<String, Object>> out = map(new LinkedHashSet<>(map(list(d, "brands"), StubServer::brandMst)), m -> o("lv", "1", "v_brand_mst", m,
                        "v_brandcd", "", "v_brandnm", str(d.getAsJsonObject("brandMasters"), m), "v_brandnm_en", "", "v_brand_groupcd", "",
                        "v_brand_groupnm", str(d.getAsJsonObject("brandMasters"), m), "v_flag_exps", "Y"));
                out.addAll(map(new LinkedHashSet<>(map(list(d, "brands"), b -> str(b, "group"))), g -> {
                    String nm = str(byKey(d, "brands", "group", g), "groupNm");
                    return o("lv", "2", "v_brandcd", "", "v_brandnm", "", "v_brandnm_en", "", "v_brand_groupcd", g, "v_brand_groupnm", nm,
                            "v_brand_mst", StubServer.brandMst(byKey(d, "brands", "group", g)), "v_flag_exps", "Y");
                }));
                out.addAll(map(list(d, "brands"), b -> o("lv", "3", "v_brandcd", str(b, "cd"), "v_brandnm", str(b, "nm"), "v_brandnm_en", str(b, "en"),
                        "v_brandnm_trim", str(b, "nm").replace(" ", ""), "v_brandnm_en_trim", str(b, "en").replace(" ", ""),
                        "v_brand_groupcd", str(b, "group"), "v_brand_groupnm", str(b, "groupNm"), "v_brand_mst", StubServer.brandMst(b),
                        "v_flag_exps", str(b, "hidden").equals("true") ? "N" : "Y", "v_image_path", r.img("/img/brand/" + str(b, "cd") + ".png"),
                        "v_image2_path", r.img("/img/brand/" + str(b, "cd") + "_2.png"), "v_recom_image_path", r.img("/img/brand/" + str(b, "cd") + "_r.png"))));
                return out;
        }
    }

    /** The keyword for the search box: one in a product the member bought, else the most searched. */
    private Object defaultKeyword(Req r) {
        List<String> ranked = s.search.ranked();
        for (JsonObject od : list(r.user(), "orders")) {
            for (String pc : strs(od, "prd")) {
                for (String k : ranked) {
                    if (str(s.catalog.product(pc), "nm").contains(k)) {
                        return o("default_keyword", k);
                    }
                }
            }
        }
        return o("default_keyword", ranked.get(0));
    }

    private Object popup(Req r) {
        return o("popup", where(list(d, "popups"), StubServer::running).stream().findFirst().map(p -> o("v_popupcd", str(p, "cd"),
                "v_eventcd", str(p, "ev"), "v_urlinfo", str(p, "url"), "v_img_path", r.img(str(p, "img")), "v_title", str(p, "title"),
                "v_evt_comment", str(p, "txt"), "v_cookie", str(p, "days"), "n_width", str(p, "w"),
                "n_height", str(p, "h"), "n_loc_width", "0", "n_loc_height", "0", "n_sec", "0")).orElse(null));
    }

    private Object home(Req r) {
        JsonObject u = r.user();
        List<JsonObject> evs = where(list(d, "events"), StubServer::running);
        evs.sort(Comparator.comparingInt(e -> num(e, "sort")));
        List<Map<String, Object>> cards = new ArrayList<>();
        JsonObject bs = d.getAsJsonObject("bigSale").getAsJsonObject("event");
        if (StubServer.running(bs)) {
            cards.add(o("v_card_typecd", "IT0001", "v_card_mstcd", "IT0001", "v_cardnm", str(bs, "nm"), "v_eventcd", str(bs, "cd"),
                    "v_remaining_dtm", String.valueOf(remainingMillis(str(bs, "en"))),
                    "products", s.catalog.items(where(s.catalog.products(), p -> num(p, "bigSale") > 0), r)));
        }
        cards.add(o("v_card_typecd", "BN0001", "v_card_mstcd", "BN0001", "v_cardnm", "이벤트",
                "bannerlist", map(evs, e -> o("v_badge", str(e, "type"), "v_link_title", str(e, "nm"),
                        "txt_list", Collections.singletonList(o("v_style_cd", "B", "v_text", str(e, "txt"))))),
                "rollevtbannerlist", map(evs, e -> o("v_eventnm", str(e, "nm"), "v_link_url", "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd"),
                        "v_img_url", r.img(str(e, "img"))))));
        // CO0001 is the brand card (BrandBannerViewHolder): the brand of the best seller, with its best sellers.
        JsonObject topBrand = s.catalog.brand(str(s.catalog.bySales().get(0), "br"));
        // BN0001 in the renewed form (v_home_renewal_app_flag Y): the category sale shortcuts (CategorySaleViewHolder), one
        // per top category with a running event of it; the card above without the flag is the app's weather card.
        List<JsonObject> saleEvs = where(evs, e -> !str(e, "cat").isEmpty());
        cards.add(o("v_card_typecd", "BN0001", "v_card_mstcd", "BN0001", "v_cardnm", "카테고리 특가", "v_main_content", "카테고리 특가",
                "v_home_renewal_app_flag", "Y",
                "bannerlist", map(saleEvs, e -> o("v_badge", "HOT", "v_link_title", str(e, "nm"),
                        "v_link_url", "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd"), "v_img_url", r.img("/img/category/" + str(e, "cat") + ".png"),
                        // HomeCategoryAdapter reads two texts: the title, then the category's best discount ("dc_per").
                        "txt_list", java.util.Arrays.asList(o("v_style_cd", "txt", "v_text", str(byKey(d, "categories", "cd", str(e, "cat")), "nm")),
                                o("v_style_cd", "dc_per", "v_text", s.catalog.products().stream().filter(p -> strs(p, "cat").contains(str(e, "cat")))
                                        .mapToInt(p -> (num(p, "list") - num(p, "price")) * 100 / num(p, "list")).max().orElse(0) + "%"))))));
        cards.add(o("v_card_typecd", "CO0001", "v_card_mstcd", "CO0001", "v_cardnm", "지금 많이 사는 상품",
                "v_main_content", str(topBrand, "nm"), "v_sub_content", "지금 많이 사는 상품",
                "products", s.catalog.items(page(s.catalog.bySales(), 1, 4), r),
                "brands", o("v_brandcd", str(topBrand, "cd"), "v_brandnm", str(topBrand, "nm"), "v_brandnm_en", str(topBrand, "en"),
                        "v_brand_logo_path", r.img("/img/brand/" + str(topBrand, "cd") + ".png"), "v_brand_color", "", "v_title_color", "",
                        "products", s.catalog.items(s.catalog.filter(s.catalog.bySales(), null, null, Collections.singletonList(str(topBrand, "cd")), false), r))));
        List<String> seen = s.catalog.recent.get(r.owner());
        if (seen != null && !seen.isEmpty()) {
            cards.add(o("v_card_typecd", "GI0004", "v_app_curation_type", "NR001", "v_cardnm", "최근 본 상품", "v_home_renewal_app_flag", "N",
                    "products", s.catalog.items(map(seen, s.catalog::product), r)));
        }
        cards.add(o("v_card_typecd", "GI0005", "v_main_content", u == null ? "로그인하고 혜택을 받으세요" : str(u, "nick") + "님을 위한 추천",
                "v_main_content2", u == null ? "" : str(u, "skin") + " 피부 맞춤", "v_home_renewal_app_flag", "N"));
        cards.add(o("v_card_typecd", "GI0006", "v_cardnm", "파워 리뷰", "reviews", s.cart.topReviews(r, 3)));
        JsonObject notice = list(d, "notices").get(0);
        return o("topEvent", evs.isEmpty() ? null : event(evs.get(0), r),
                "planEvents", map(where(list(d, "exhibitions"), StubServer::running), x -> event(x, r)),
                "noticeVo", o("v_title", str(notice, "title"), "v_url", str(notice, "url")),
                "homeMsg", u == null ? "오늘의 뷰티 쇼핑을 시작해 보세요" : str(u, "nick") + "님, 오늘도 반가워요",
                "iniEscrowPopupUrl", r.base + "/mweb/common/escrowPopup.do", "dynamicContents", cards);
    }

    private Map<String, Object> menu(String id, String up, String nm, List<Map<String, Object>> subs, List<JsonObject> ps, Req r) {
        return o("v_menuid", id, "v_umenuid", up, "v_menunm", nm, "submenus", subs, "improvedSubMenus", subs,
                "recobellData", s.catalog.items(page(ps, 1, 10), r));
    }

    /** Best sellers overall, per category, per brand and per age group (by what members of that age bought). */
    private Object best(Req r) {
        List<JsonObject> best = s.catalog.bySales();
        List<Map<String, Object>> catSubs = map(where(list(d, "categories"), c -> !c.has("up")), c -> {
            Map<String, Object> m = menu("BC_" + str(c, "cd"), "BEST_CATE", str(c, "nm"), new ArrayList<>(),
                    s.catalog.filter(best, str(c, "cd"), null, Collections.<String>emptyList(), false), r);
            m.put("v_categorycd", str(c, "cd"));
            m.put("v_categorynm", str(c, "nm"));
            return m;
        });
        List<Map<String, Object>> brandSubs = map(where(list(d, "brands"), b -> !str(b, "hidden").equals("true")), b -> {
            Map<String, Object> m = menu("BB_" + str(b, "cd"), "BEST_BRAND", str(b, "nm"), new ArrayList<>(),
                    s.catalog.filter(best, null, null, Collections.singletonList(str(b, "cd")), false), r);
            m.put("v_brandcd", str(b, "cd"));
            m.put("v_brandnm", str(b, "nm"));
            return m;
        });
        List<Map<String, Object>> ageSubs = map(strs(d, "bestAges"), age -> {
            List<String> bought = new ArrayList<>();
            for (JsonObject m : where(list(d, "members"), m -> String.valueOf(s.member.ageGroup(m)).equals(age))) {
                list(m, "orders").forEach(od -> bought.addAll(strs(od, "prd")));
            }
            List<JsonObject> ps = new ArrayList<>(best);
            ps.sort(Comparator.comparingInt(p -> -Collections.frequency(bought, str(p, "cd"))));
            return menu("BA_" + age, "BEST_AGE", age + "대", new ArrayList<>(), ps, r);
        });
        List<Map<String, Object>> menus = new ArrayList<>();
        menus.add(menu("BEST_ALL", "", "전체", new ArrayList<>(), best, r));
        menus.add(menu("BEST_CATE", "", "카테고리", catSubs, best, r));
        menus.add(menu("BEST_BRAND", "", "브랜드", brandSubs, best, r));
        menus.add(menu("BEST_AGE", "", "연령별", ageSubs, best, r));
        return o("menus", menus, "improvedMenus", menus, "recobellData", s.catalog.items(page(best, 1, 10), r));
    }

    private Object events(Req r, String type) {
        List<JsonObject> evs = where(list(d, "events"), e -> (type == null || str(e, "type").equals(type)) && live(e));
        evs.sort(Comparator.comparingInt(e -> num(e, "sort")));
        return o("total", evs.size(), "list", map(page(evs, r.i("i_iNowPageNo", 1), 10), e -> event(e, r)));
    }

    private Object exhibition(Req r) {
        String sort = r.s("sortType", "m100");
        List<JsonObject> xs = where(list(d, "exhibitions"), StubServer::live);
        switch (sort) {
            case "m100": xs.sort(Comparator.comparing((JsonObject x) -> str(x, "st")).reversed()); break;
            case "m101": xs.sort(Comparator.comparing(x -> str(x, "en"))); break;
            case "m102": xs.sort(Comparator.comparingInt(x -> -num(x, "views"))); break;
            default: throw new Bad("-98", "unknown sortType: " + sort);
        }
        List<JsonObject> sorts = list(d, "exhibitionSorts");
        return o("total", xs.size(), "sortType", sort, "exhibitList", map(page(xs, r.i("i_iNowPageNo", 1), 5), x -> o("v_eventcd", str(x, "cd"),
                        "v_eventnm", str(x, "nm"), "v_mobile_url", "/mweb/event/eventView.do?i_sEventcd=" + str(x, "cd"),
                        "v_mobile_img_path", r.img(str(x, "img")), "v_event_st_dt", str(x, "st"), "v_event_en_dt", str(x, "en"),
                        "v_evt_comment", str(x, "txt"), "type", str(x, "type"), "prodList", s.catalog.items(map(strs(x, "prd"), s.catalog::product), r))),
                "sortCdList", map(sorts, c -> o("v_mst_code", "EXH_SORT", "n_seqno", sorts.indexOf(c) + 1, "v_sub_code1", str(c, "cd"),
                        "v_sub_codenm", str(c, "nm"), "v_flag_use", "Y")));
    }

    /** One product card per first-level category, the member's bought categories first. */
    private Object recommend(Req r) {
        List<String> bought = s.catalog.likedCategories(r.user(), null);
        List<JsonObject> cats = where(list(d, "categories"), c -> !c.has("up"));
        cats.sort(Comparator.comparingInt(c -> bought.contains(str(c, "cd")) ? 0 : 1));
        return o("total", cats.size(), "list", map(page(cats, r.i("i_iNowPageNo", 1), 2), c -> o("v_card_typecd", "CO0004",
                "v_card_mstcd", "CO0004", "v_cardnm", str(c, "nm") + " 추천",
                "v_main_content", bought.contains(str(c, "cd")) ? "구매하신 카테고리의 인기 상품" : str(c, "nm") + " 인기 상품", "rectype", "c001",
                "v_movie_link", str(content(c), "movie"), "v_banner_image_path", r.img(content(c) == null ? "/img/category/" + str(c, "cd") + ".png" : str(content(c), "img")),
                "v_main_content2", str(content(c), "nm"), "v_sub_content2", str(content(c), "sub"),
                "products", s.catalog.items(s.catalog.filter(s.catalog.bySales(), str(c, "cd"), null, Collections.<String>emptyList(), false), r))));
    }

    /** The first beauty content with a product of the category: the video and text of its card (CurationViewHolder), or null. */
    private JsonObject content(JsonObject category) {
        return list(d, "contents").stream().filter(k -> strs(k, "prd").stream().anyMatch(pc -> strs(s.catalog.product(pc), "cat").contains(str(category, "cd"))))
                .findFirst().orElse(null);
    }

    private Object beauty(Req r) {
        List<JsonObject> all = list(d, "contents");
        return o("total", all.size(), "list", map(page(all, r.i("i_iNowPageNo", 1), 5), c -> o("v_card_typecd", "CO0006",
                        "v_card_mstcd", str(c, "cd"), "v_cardnm", str(c, "nm"), "v_main_content", str(c, "nm"), "v_sub_content", str(c, "sub"),
                        "v_movie_link", str(c, "movie"), "v_banner_image_path", r.img(str(c, "img")), "v_beauty_contents_type", str(c, "type"),
                        "v_beauty_contents_typenm", str(byKey(d, "contentTypes", "cd", str(c, "type")), "nm"),
                        "products", s.catalog.items(map(strs(c, "prd"), s.catalog::product), r))),
                "beautyContentsTypes", map(list(d, "contentTypes"), t -> o("v_beauty_contents_type", str(t, "cd"), "v_sub_codenm", str(t, "nm"))));
    }

    /** Coupons still to download, and what the member's own store has in stock to take out. */
    private Object shoppingToday(Req r) {
        JsonObject u = r.user();
        List<Map<String, Object>> coupons = map(s.cart.couponsFor(r, null), s.cart::couponJson);
        JsonObject st = u == null ? null : s.catalog.store(str(u, "store"));
        Map<String, Object> takeOut = st == null ? null : o("store", o("stor_cd", str(st, "cd"), "stor_nm", str(st, "nm"), "tel_no", str(st, "tel"),
                "addr", str(st, "addr"), "latitude", dbl(st, "lat"), "longitude", dbl(st, "lng")),
                "products", s.catalog.items(where(s.catalog.products(), p -> list(p, "opts").stream()
                        .anyMatch(op -> s.catalog.storeStock(st, str(op, "cd")) > 0)), r));
        return o("isLogin", u == null ? "N" : "Y", "couponsCnt", coupons.size(), "beautyTakeOut", takeOut, "coupons", coupons);
    }

    private Object weather(Req r) {
        String code = r.need("i_sAdministzoneCode");
        JsonObject g = byKey(d, "regions", "cd", code);
        if (g == null) {
            throw new Bad("-98", "unknown i_sAdministzoneCode: " + code);
        }
        int pm = num(g, "pm10");
        String[] grade = pm <= 30 ? new String[]{"1", "좋음", "#3F88F5"} : pm <= 80 ? new String[]{"2", "보통", "#3FB55B"}
                : pm <= 150 ? new String[]{"3", "나쁨", "#F5A623"} : new String[]{"4", "매우나쁨", "#E5484D"};
        int uv = num(g, "uv");
        String uvNm = uv <= 2 ? "낮음" : uv <= 5 ? "보통" : "높음";
        return o("v_t3h", str(g, "t3h"), "v_pty", str(g, "pty"), "v_sky", str(g, "sky"), "v_addr_step1", str(g, "one"),
                "v_addr_step2", str(g, "two"), "v_administzone_code", code,
                "pm10", o("v_pm10value", String.valueOf(pm), "v_pm10grade", grade[0], "v_weathercd", "PM10", "v_color", grade[2],
                        "v_title1", "미세먼지", "v_title2", grade[1]),
                "ultrvLife", o("v_ultrv_life", String.valueOf(uv), "v_ultrv_life_grade", uvNm, "v_weathercd", "UV",
                        "v_color", uv <= 2 ? "#3F88F5" : "#F5A623", "v_title1", "자외선", "v_title2", uvNm));
    }
}
