/*
 * Stand-in for the shop's search engines and the recommendation API (part of StubServer): product
 * and review search with their filters and counts, both keyword autocompletes, popular keywords
 * (counted from the searches made), the older search_json.jsp collections, and /rec/{recType}
 * (also under /backup, the fail-over host), which ranks data.json's products for each scenario.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubserver.StubServer.Bad;
import static stubserver.StubServer.byKey;
import static stubserver.StubServer.list;
import static stubserver.StubServer.live;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;
import static stubserver.StubServer.strs;
import static stubserver.StubServer.where;

final class Search {
    private final StubServer s;
    private final JsonObject d;
    /** How often each keyword was searched: data's counts plus the searches made since start. */
    private final Map<String, Integer> counts = new LinkedHashMap<>();

    Search(StubServer s) {
        this.s = s;
        this.d = s.data;
        list(d, "keywords").forEach(k -> counts.put(str(k, "kw"), num(k, "n")));
        s.get("/api/app/api_app_search_product_json.do", this::products);
        s.get("/api/app/api_app_search_review_json.do", this::reviews);
        s.get("/api/app/api_app_search_autocomplete_json.do", this::autocomplete);
        s.post("/api/app/api_app_search_bestKeyword_json.do", this::popular);
        s.get("/v2/search/search_json.jsp", this::searchJson);
        s.get("/v2/search/search_simple.jsp", this::simple);
        s.on("GET", "/rec/{type}", false, true, this::recommend);
        s.on("GET", "/backup/rec/{type}", false, false, this::recommend);
    }

    private static String norm(String t) {
        return t == null ? "" : t.toLowerCase().replaceAll("\\s+", "");
    }

    /** Keywords, most searched first. */
    List<String> ranked() {
        List<String> out = new ArrayList<>(counts.keySet());
        out.sort(Comparator.comparingInt(k -> -counts.get(k)));
        return out;
    }

    /** How well a product matches the keyword: every word must occur; the name counts most. 0 = no match. */
    int score(JsonObject p, String kw) {
        if (kw == null || kw.trim().isEmpty()) {
            return 1;
        }
        JsonObject b = s.catalog.brand(str(p, "br"));
        String cats = norm(String.join("", map(strs(p, "cat"), s.catalog::categoryName)));
        int score = 0;
        for (String w : kw.trim().toLowerCase().split("\\s+")) {
            int one = (norm(str(p, "nm")).contains(w) ? 3 : 0) + (norm(str(b, "nm") + str(b, "en")).contains(w) ? 2 : 0)
                    + (cats.contains(w) ? 1 : 0) + (norm(String.join("", strs(p, "tags"))).contains(w) ? 1 : 0);
            if (one == 0) {
                return 0;
            }
            score += one;
        }
        return score;
    }

    List<JsonObject> match(String kw) {
        List<JsonObject> out = where(ShopCatalog.PAGING_KEYWORD.equals(norm(kw)) ? s.catalog.pagingProducts : s.catalog.products(), p -> score(p, kw) > 0 && !s.catalog.hidden(p));
        out.sort(Comparator.comparingInt(p -> -score(p, kw)));
        return out;
    }

    private void count(String kw) {
        if (kw != null && !kw.trim().isEmpty()) {
            counts.merge(kw.trim(), 1, Integer::sum);
        }
    }

    private static List<String> split(String v) {
        return v == null || v.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(v.split(","));
    }

    private static <T> Map<String, Object> buckets(List<T> all, Function<T, List<String>> keys) {
        Map<String, Integer> n = new LinkedHashMap<>();
        all.forEach(x -> keys.apply(x).forEach(k -> n.merge(k, 1, Integer::sum)));
        return o("buckets", map(n.entrySet(), e -> o("key", e.getKey(), "doc_count", e.getValue())));
    }

    // ------------------------------------------------------------------ search platform

    private Object products(Req r) {
        String kw = r.s("i_sKeyword", "");
        count(kw);
        List<String> cates = split(r.s("i_sCate"));
        List<String> brands = split(r.s("i_sBrand"));
        List<String> benefits = split(r.s("i_sBenefit"));
        Function<JsonObject, String> cate = p -> s.catalog.categoryName(s.catalog.cat1(p));
        Function<JsonObject, String> brand = p -> str(s.catalog.brand(str(p, "br")), "nm");
        List<JsonObject> all = match(kw);
        List<JsonObject> hits = where(all, p -> (cates.isEmpty() || cates.contains(cate.apply(p))) && (brands.isEmpty() || brands.contains(brand.apply(p)))
                && (benefits.isEmpty() || !Collections.disjoint(benefits, strs(p, "tags"))));
        s.catalog.sort(hits, r.s("i_sSort"));
        int size = r.i("i_iSize", 10);
        int no = r.i("i_iPage", 1);
        List<Map<String, Object>> content = map(page(hits, no, size), p -> {
            JsonObject b = s.catalog.brand(str(p, "br"));
            int list = num(p, "list");
            List<Integer> lv = Arrays.asList(s.catalog.levelPrice(num(p, "price"), "LV11"), s.catalog.levelPrice(num(p, "price"), "LV18"));
            List<String> cats = strs(p, "cat");
            return o("product_id", str(p, "cd"), "name", o("ko", str(p, "nm"), "en", ""), "main_image", r.img("/img/product/" + str(p, "cd") + ".png"),
                    "sap_code", map(list(p, "opts"), op -> str(op, "cd")), "list_price", list, "rating", s.catalog.avgPoint(str(p, "cd")),
                    "review_count", s.catalog.reviewsOf(str(p, "cd")).size(), "sale_status", s.catalog.stock(p) > 0 ? "0001" : "0002",
                    "level_list_price", map(lv, String::valueOf), "discount_rate", map(lv, x -> String.valueOf(list > 0 ? (list - x) * 100 / list : 0)),
                    "promotion", strs(p, "tags"), "benefit", strs(p, "tags"),
                    "brand", o("brand_code", str(p, "br"), "name", o("ko", str(b, "nm"), "en", str(b, "en"))),
                    "category", o("main", cate.apply(p), "sub", Collections.singletonList(s.catalog.categoryName(cats.get(1))),
                            "info1", Collections.singletonList(s.catalog.categoryName(cats.size() > 2 ? cats.get(2) : ""))));
        });
        Map<String, Object> aggs = o("brand", buckets(all, p -> Collections.singletonList(brand.apply(p))),
                "benefit", buckets(all, p -> strs(p, "tags")), "category.main", buckets(all, p -> Collections.singletonList(cate.apply(p))));
        return o("code", "200", "message", "OK", "data", o("original_spelling", kw, "page", no, "size", size,
                "total_elements", hits.size(), "content", content, "search_aggs", aggs));
    }

    private String typeName(JsonObject rv) {
        return str(byKey(d, "reviewTypes", "cd", str(rv, "type")), "nm");
    }

    private boolean reviewMatches(JsonObject rv, String kw) {
        JsonObject p = s.catalog.find(str(rv, "prd"));
        String hay = norm(str(rv, "txt") + String.join("", strs(rv, "kw")));
        return Arrays.stream(kw.trim().toLowerCase().split("\\s+")).allMatch(w -> hay.contains(w) || (p != null && score(p, w) > 0));
    }

    void sortReviews(List<JsonObject> rvs, String code) {
        switch (code == null ? "" : code) {
            case "s100": case "s102": case "best":
                rvs.sort(Comparator.comparingInt(x -> -num(x, "votes")));
                break;
            case "s101": case "date": case "new":
                rvs.sort(Comparator.comparing((JsonObject x) -> str(x, "dt")).reversed());
                break;
            case "s103": case "point_des":
                rvs.sort(Comparator.comparingInt(x -> -num(x, "pt")));
                break;
            case "s104": case "point_asc":
                rvs.sort(Comparator.comparingInt(x -> num(x, "pt")));
                break;
            default:
        }
    }

    private Object reviews(Req r) {
        String kw = r.s("i_sKeyword", "");
        List<String> ratings = split(r.s("i_sRating"));
        List<String> attrs = split(r.s("i_sAttribute"));
        List<String> boards = split(r.s("i_sBoardType"));
        List<JsonObject> all = where(ShopCatalog.PAGING_KEYWORD.equals(norm(kw)) ? s.catalog.pagingReviews : list(d, "reviews"), rv -> reviewMatches(rv, kw));
        List<JsonObject> hits = where(all, rv -> (ratings.isEmpty() || ratings.contains(str(rv, "pt")))
                && (boards.isEmpty() || boards.contains(typeName(rv))) && (attrs.isEmpty() || !Collections.disjoint(attrs, strs(rv, "kw"))));
        sortReviews(hits, r.s("i_sSort"));
        List<Map<String, Object>> out = map(page(hits, r.i("i_iPage", 1), r.i("i_iSize", 10)), rv -> {
            JsonObject p = s.catalog.product(str(rv, "prd"));
            JsonObject m = s.member.find(str(rv, "user"));
            return o("review_id", str(rv, "cd"), "product_id", str(p, "cd"), "product_name", str(p, "nm"),
                    "brand_name", str(s.catalog.brand(str(p, "br")), "nm"), "option_name", str(s.catalog.option(p, str(rv, "opt")), "nm"),
                    "content", str(rv, "txt"), "created", str(rv, "dt"), "nickname", s.cart.nickname(rv), "rating", num(rv, "pt"),
                    "profile_image", r.img("/img/profile/" + str(rv, "user") + ".png"), "review_type", str(rv, "type"),
                    "age_group", m == null ? "" : s.member.ageGroup(m) + "대", "skin_type", str(m, "skin"), "skin_tone", str(m, "tone"),
                    "review_image", map(strs(rv, "photos"), r::img), "board_type", Collections.singletonList(typeName(rv)),
                    "skin_concerns", map(strs(rv, "tags"), t -> str(byKey(d, "skinTags", "cd", t), "nm")));
        });
        return o("code", "200", "message", "OK", "data", o("total_elements", hits.size(), "reviews", out,
                "search_aggs", o("board_type", buckets(all, rv -> Collections.singletonList(typeName(rv))),
                        "review_attribute", buckets(all, rv -> strs(rv, "kw")), "rating", buckets(all, rv -> Collections.singletonList(str(rv, "pt"))))));
    }

    private Object autocomplete(Req r) {
        String kw = norm(r.need("i_sKeyword"));
        List<Map<String, Object>> out = map(where(list(d, "brands"), b -> !str(b, "hidden").equals("true") && norm(str(b, "nm") + " " + str(b, "en")).contains(kw)),
                b -> o("keyword", str(b, "nm"), "keyword_type", "brand", "brand_code", str(b, "cd"),
                        "brand_image_url", r.img("/img/brand/" + str(b, "cd") + ".png"), "land_id", str(b, "cd"), "frequency", 0, "total_score", 100));
        out.addAll(map(where(ranked(), k -> norm(k).contains(kw)), k -> o("keyword", k, "keyword_type", "keyword", "brand_code", "",
                "brand_image_url", "", "land_id", "", "frequency", counts.get(k), "total_score", counts.get(k))));
        out.addAll(map(where(match(kw), p -> norm(str(p, "nm")).contains(kw)), p -> o("keyword", str(p, "nm"), "keyword_type", "product",
                "brand_code", str(p, "br"), "brand_image_url", "", "land_id", str(p, "cd"), "frequency", num(p, "sold"), "total_score", score(p, kw))));
        return o("data", o("content", out));
    }

    private Object popular(Req r) {
        List<String> ranked = ranked();
        List<Map<String, Object>> info = map(page(ranked, 1, 10), k -> {
            JsonObject was = byKey(d, "keywords", "kw", k);
            int pre = num(was, "pre");
            int preCount = num(was, "n");
            int rank = ranked.indexOf(k) + 1;
            return o("keyword", k, "now_count", counts.get(k), "pre_count", preCount, "pre_rank", pre, "rank", rank,
                    "rate_score", preCount == 0 ? 100 : (counts.get(k) - preCount) * 100 / preCount,
                    "status", pre == 0 ? "NEW" : pre > rank ? "UP" : pre < rank ? "DOWN" : "SAME");
        });
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return o("code", "200", "message", "OK", "data", o("content", Collections.singletonList(
                o("mall_id", "APP", "popular_type", "DAY", "rank_date", date, "rank_info", info))));
    }

    // ------------------------------------------------------------------ search_json.jsp (older engine)

    private Object searchJson(Req r) {
        String q = r.s("query", "");
        String col = r.s("collection", "ALL").toUpperCase();
        if (!Arrays.asList("ALL", "PRODUCT", "REVIEW", "CONTENTS", "EVENTS").contains(col)) {
            throw new Bad("-98", "unknown collection: " + col);
        }
        count(q);
        boolean all = col.equals("ALL");
        int start = r.i("startCount", 0);
        int size = r.i("listCount", all ? 4 : 10);
        String sort = r.s("sort", "accuracy");
        String grade = r.s("gradecd", "");
        String c1 = r.s("v_categorycd1", "");
        List<String> cat2 = split(r.s("v_categorycd2"));
        List<String> brands = split(r.s("v_brandcd"));
        List<JsonObject> goods = match(q);
        List<JsonObject> in1 = where(goods, p -> c1.isEmpty() || c1.equals(s.catalog.cat1(p)));
        List<JsonObject> picked = where(in1, p -> (cat2.isEmpty() || cat2.contains(strs(p, "cat").get(1))) && (brands.isEmpty() || brands.contains(str(p, "br"))));
        s.catalog.sort(picked, sort);
        List<JsonObject> rvs = where(list(d, "reviews"), rv -> reviewMatches(rv, q));
        sortReviews(rvs, sort);
        List<JsonObject> cts = where(list(d, "contents"), c -> norm(str(c, "nm") + str(c, "sub")).contains(norm(q))
                && (r.s("type") == null || r.s("type").equals(str(c, "type"))));
        if ("date".equals(sort)) {
            Collections.reverse(cts);
        }
        List<JsonObject> evs = where(list(d, "events"), e -> norm(str(e, "nm") + str(e, "txt")).contains(norm(q)) && live(e));
        if ("date".equals(sort) || "end".equals(sort)) {
            evs.sort("date".equals(sort) ? Comparator.comparing((JsonObject e) -> str(e, "st")).reversed() : Comparator.comparing(e -> str(e, "en")));
        }
        int gc = all || col.equals("PRODUCT") ? picked.size() : 0;
        int rc = all || col.equals("REVIEW") ? rvs.size() : 0;
        int cc = all || col.equals("CONTENTS") ? cts.size() : 0;
        int ec = all || col.equals("EVENTS") ? evs.size() : 0;
        Map<String, Object> obj = o("Condition", o("query", q, "realQuery", q, "collection", col, "goods_sort", sort,
                "startCount", String.valueOf(start), "listCount", String.valueOf(size), "gradecd", grade,
                "v_categorycd1", c1, "v_categorycd2", r.s("v_categorycd2", ""), "v_brandcd", r.s("v_brandcd", "")));
        obj.put("Common", o("TotalCount", gc + rc + cc + ec, "Gcount", gc, "Rcount", rc, "Ccount", cc, "Ecount", ec));
        obj.put("Goods_list", map(slice(picked, start, gc == 0 ? 0 : size), p -> goods(p, r, grade)));
        obj.put("Review_list", map(slice(rvs, start, rc == 0 ? 0 : size), rv -> {
            JsonObject p = s.catalog.product(str(rv, "prd"));
            List<String> ph = strs(rv, "photos");
            return o("DOCID", str(rv, "cd"), "V_USERID", str(rv, "user"), "V_TYPECD", str(rv, "type"), "V_TYPENM", typeName(rv),
                    "V_RV_TYPECD", str(rv, "type"), "V_RV_TYPENM", typeName(rv), "V_CONTENT", str(rv, "txt"), "V_TITLE", s.cart.nickname(rv),
                    "V_PRODUCTCD", str(p, "cd"), "V_PRODUCTNM", str(p, "nm"), "V_BRANDCD", str(p, "br"), "V_BRANDNM", str(s.catalog.brand(str(p, "br")), "nm"),
                    "V_OPTIONCD", str(rv, "opt"), "V_OPTIONNM", str(s.catalog.option(p, str(rv, "opt")), "nm"),
                    "V_IMG_PATH", r.img("/img/product/" + str(p, "cd") + ".png"), "V_PHOTO_FLAG", ph.isEmpty() ? "N" : "Y",
                    "V_PHOTO_IMG_PATH", ph.isEmpty() ? "" : r.img(ph.get(0)), "N_RECOM_POINT", str(rv, "pt"), "N_SINGLE_POINT", num(rv, "pt"),
                    "N_VOTE_CNT", num(rv, "votes"), "V_REG_DTM", str(rv, "dt"), "V_FLAG_BEST", num(rv, "votes") >= 10 ? "Y" : "N",
                    "V_FLAG_OPEN", "Y", "V_FLAG_DEL", "N");
        }));
        obj.put("Contents_list", map(slice(cts, start, cc == 0 ? 0 : size), c -> o("DOCID", str(c, "cd"), "V_CARD_MSTCD", str(c, "cd"),
                "V_CARDNM", str(c, "nm"), "V_MAIN_CONTENT", str(c, "nm"), "V_SUB_CONTENT", str(c, "sub"), "V_MOVIE_LINK", str(c, "movie"),
                "V_BANNER_IMAGE_PATH", r.img(str(c, "img")), "V_IMG_PATH", r.img(str(c, "img")), "V_BEAUTY_CONTENTS_TYPE", str(c, "type"),
                "V_BEAUTY_CONTENTS_NM", str(c, "nm"), "V_PRODUCTCD", strs(c, "prd").isEmpty() ? "" : strs(c, "prd").get(0))));
        obj.put("Event_list", map(slice(evs, start, ec == 0 ? 0 : size), e -> o("DOCID", str(e, "cd"), "N_SEQ", str(e, "sort"),
                "V_EVENTNM", str(e, "nm"), "V_EVT_COMMENT", str(e, "txt"), "V_EVENT_ST_DT", str(e, "st"), "V_EVENT_EN_DT", str(e, "en"),
                "V_MOBILE_URL", "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd"), "V_URL", "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd"),
                "V_MOBILE_BANNER_IMAGE_PATH", r.img(str(e, "img")), "V_EVT_CATEGORYCD", str(e, "cat"), "V_NEW_EVT_TYPE", str(e, "type"),
                "V_FLAG_OPEN", "Y", "V_FLAG_APP_OPEN", "Y", "V_FLAG_MOBILE_OPEN", "Y", "V_FLAG_DEL", "N")));
        obj.put("Category_depth", facets(goods, s.catalog::cat1, s.catalog::categoryName, "category"));
        obj.put("Category2_depth", facets(in1, p -> strs(p, "cat").get(1), s.catalog::categoryName, "category2"));
        obj.put("Brandcate_depth", facets(in1, p -> str(p, "br"), b -> str(s.catalog.brand(b), "nm"), "brand"));
        obj.put("RecomWords", map(where(ranked(), k -> !q.isEmpty() && !k.equals(q) && (k.contains(q) || q.contains(k) || k.charAt(0) == q.charAt(0))),
                k -> o("Name", k)));
        return o("object", obj);
    }

    private static <T> List<T> slice(List<T> all, int start, int size) {
        return start >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(Math.max(0, start), Math.min(all.size(), start + size)));
    }

    private static List<Map<String, Object>> facets(List<JsonObject> ps, Function<JsonObject, String> key, Function<String, String> name, String type) {
        Map<String, Integer> n = new LinkedHashMap<>();
        ps.forEach(p -> n.merge(key.apply(p), 1, Integer::sum));
        return map(where(n.entrySet(), e -> !e.getKey().isEmpty()), e -> o("Name", e.getKey(), "DispName", name.apply(e.getKey()),
                "Count", String.valueOf(e.getValue()), "type", type));
    }

    private Map<String, Object> goods(JsonObject p, Req r, String grade) {
        JsonObject b = s.catalog.brand(str(p, "br"));
        int price = num(p, "price");
        List<String> tags = strs(p, "tags");
        return o("DOCID", str(p, "cd"), "V_PRODUCTCD", str(p, "cd"), "V_PRODUCTNM", str(p, "nm"), "V_BRANDCD", str(p, "br"),
                "V_BRANDNM", str(b, "nm"), "V_BRANDNM_EN", str(b, "en"), "V_OPTIONCD", str(list(p, "opts").get(0), "cd"),
                "V_IMG_PATH", r.img("/img/product/" + str(p, "cd") + ".png"), "V_STATUSCD", "0001", "V_REG_DTM", str(p, "reg"),
                "V_FEATURE_TAG", String.join(",", tags), "V_FLAG_DAY_DELIVERY", str(p, "day"), "V_FLAG_BMILE", "N",
                "V_FLAG_USE_BMILE", num(p, "bmile") > 0 ? "Y" : "N", "N_BMILE_PRICE", String.valueOf(num(p, "bmile")),
                "N_PRICE", grade.isEmpty() ? price : s.catalog.levelPrice(price, grade), "N_SALE_PRICE_LV11", s.catalog.levelPrice(price, "LV11"),
                "N_SALE_PRICE_LV12", s.catalog.levelPrice(price, "LV12"), "N_SALE_PRICE_LV17", s.catalog.levelPrice(price, "LV17"),
                "N_SALE_PRICE_LV18", s.catalog.levelPrice(price, "LV18"), "N_SINGLE_POINT", (int) Math.round(s.catalog.avgPoint(str(p, "cd"))),
                "N_SINGLE_POINT2", String.valueOf(s.catalog.avgPoint(str(p, "cd"))), "N_REVIEW_CNT", s.catalog.reviewsOf(str(p, "cd")).size(),
                "N_STOCKQTY", String.valueOf(s.catalog.stock(p)), "N_FLAG_BEAUTY", "0", "V_CATEGORY_GROUP", s.catalog.cat1(p),
                "V_OPO_NM_LV11", tags.isEmpty() ? "" : tags.get(0), "V_BANNER", "", "SAVEBMILE_LV11", price / 100, "SAVEBMILE_RATE_LV11", "1");
    }

    private Object simple(Req r) {
        if (!"common".equals(r.s("target"))) {
            throw new Bad("-98", "target must be common");
        }
        String raw = r.need("query");
        String q = norm(raw);
        List<Map<String, Object>> items = map(where(ranked(), k -> norm(k).contains(q)), k -> o("keyword", k,
                "hkeyword", k.replace(raw, "<b>" + raw + "</b>"), "count", String.valueOf(counts.get(k)), "type", 1, "linkname", "", "linkurl", ""));
        items.addAll(map(match(q), p -> o("keyword", str(p, "nm"), "hkeyword", str(p, "nm"), "count", String.valueOf(num(p, "sold")),
                "type", 2, "linkname", str(p, "nm"), "linkurl", "/mweb/shop/product/productView.do?i_sProductcd=" + str(p, "cd"))));
        return o("object", o("responsestatus", "0", "result", Collections.singletonList(o("totalcount", items.size(), "items", items))));
    }

    // ------------------------------------------------------------------ recommendation

    /** Ranks products for the scenario the parameters name: similar items, search, category, brand, new or personal. */
    private Object recommend(Req r) {
        String type = r.p(1);
        r.need("cuid");
        List<String> ex = split(r.s("exiids"));
        List<JsonObject> ps = s.catalog.bySales();
        String logic = "best";
        if (r.s("iids") != null) {
            JsonObject base = s.catalog.product(r.s("iids"));
            List<String> cats = strs(base, "cat");
            ps.remove(base);
            ps.sort(Comparator.comparingInt(p -> strs(p, "cat").get(1).equals(cats.get(1)) ? 0 : s.catalog.cat1(p).equals(cats.get(0)) ? 1 : 2));
            logic = "similar";
        } else if (r.s("st") != null) {
            ps = match(r.s("st"));
            logic = "search";
        } else if (r.s("cids") != null) {
            ps = s.catalog.filter(ps, r.s("cids"), null, Collections.<String>emptyList(), false);
            logic = "category";
        } else if (r.s("bids") != null) {
            ps = s.catalog.filter(ps, null, null, split(r.s("bids")), false);
            logic = "brand";
        } else if (type.matches("m00[25]|m010")) {
            s.catalog.sort(ps, "new");
            logic = "new";
        } else if (r.s("userid") != null || r.s("pcid") != null || r.s("gender") != null) {
            List<String> liked = s.catalog.likedCategories(r.s("userid") == null ? r.user() : s.member.find(r.s("userid")), r);
            String age = r.s("age", "").replaceAll("\\D", "");
            for (JsonObject m : where(list(d, "members"), m -> str(m, "sex").equalsIgnoreCase(r.s("gender", "")) && String.valueOf(s.member.ageGroup(m)).equals(age))) {
                liked.addAll(s.catalog.likedCategories(m, null));
            }
            ps.sort(Comparator.comparingInt(p -> -Collections.frequency(liked, s.catalog.cat1(p))));
            logic = "personal";
        }
        List<JsonObject> picked = page(where(ps, p -> !ex.contains(str(p, "cd")) && !str(p, "exRec").equals("true")), 1, r.i("size", 10));
        String logicType = logic;
        return o("recType", type, "results", map(picked, p -> o("index", picked.indexOf(p), "rank", picked.indexOf(p) + 1,
                "score", 1.0 - picked.indexOf(p) * 0.05, "itemId", str(p, "cd"), "categoryId", s.catalog.cat1(p), "logicType", logicType,
                "isCompensation", false, "product", recoProduct(p, r))));
    }

    /** A product in the recommender's shape; extraImage packs the fields the app splits at "$$". */
    private Map<String, Object> recoProduct(JsonObject p, Req r) {
        int price = num(p, "price");
        List<JsonObject> opts = list(p, "opts");
        List<String> tags = strs(p, "tags");
        double avg = s.catalog.avgPoint(str(p, "cd"));
        String[] extra = {String.valueOf(s.catalog.levelPrice(price, "LV11")), String.valueOf(s.catalog.levelPrice(price, "LV17")),
                String.valueOf(s.catalog.levelPrice(price, "LV18")), str(opts.get(0), "cd"), String.valueOf(opts.size()),
                String.valueOf(s.catalog.reviewsOf(str(p, "cd")).size()), String.valueOf((int) Math.round(avg)), "",
                tags.isEmpty() ? "" : tags.get(0), "0001", "N", opts.get(0).has("rgb") ? "Y" : "N", "0001",
                String.valueOf(s.catalog.levelPrice(price, "LV12")), "N", num(p, "bmile") > 0 ? "Y" : "N",
                String.valueOf(price / 100), "1", "0", "0", String.valueOf(price * 3 / 100), "3", "0", "0", str(p, "day"),
                String.valueOf(avg), String.join(",", tags), "N"};
        return o("itemId", str(p, "cd"), "itemName", str(p, "nm"), "itemImage", r.img("/img/product/" + str(p, "cd") + ".png"),
                "itemUrl", "/mweb/shop/product/productView.do?i_sProductcd=" + str(p, "cd"), "salePrice", String.valueOf(price),
                "originalPrice", String.valueOf(num(p, "list")), "stock", String.valueOf(s.catalog.stock(p)),
                "brandName", str(s.catalog.brand(str(p, "br")), "nm"), "brandId", str(p, "br"),
                "category", String.join("||", map(where(strs(p, "cat"), c -> !c.isEmpty()), s.catalog::categoryName)),
                "regDate", str(p, "reg"), "isNew", tags.contains("NEW") ? "Y" : "N", "state", "1", "extraImage", String.join("$$", extra));
    }
}
