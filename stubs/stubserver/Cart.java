/*
 * Stand-in for the shop API's cart, coupon, restock-alert, review and upload endpoints (part of
 * StubServer): the cart adds lines and counts them, coupons download once per member, review likes
 * count once per visitor, reviews list, filter, sort and page, and uploaded photos are read back.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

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

final class Cart {
    private final StubServer s;
    private final JsonObject d;
    private final Map<String, List<Map<String, Object>>> carts = new HashMap<>();
    private final Map<String, Set<String>> coupons = new HashMap<>();
    private final Set<String> votes = new LinkedHashSet<>();
    private final Set<String> reports = new LinkedHashSet<>();
    private final Set<String> stockAlerts = new LinkedHashSet<>();
    private int seq = 1;
    private int uploads = 0;

    Cart(StubServer s) {
        this.s = s;
        this.d = s.data;
        s.get("/api/v2/carts/total", this::total);
        s.post("/api/v2/carts/addCart", this::add);
        s.post("/api/v2/users/coupons", this::downloadCoupon);
        s.post("/api/v2/products/{cd}/alrim/stock", r -> stockAlert(r, true));
        s.on("DELETE", "/api/v2/products/{cd}/alrim/stock", true, true, r -> stockAlert(r, false));
        s.get("/api/v2/products/alrim/stock/noti/productlist", r -> {
            List<String[]> mine = map(where(stockAlerts, k -> k.startsWith(r.owner() + "|")), k -> k.split("\\|"));
            return o("stockNotiProductList", map(mine, f -> o("v_productcd", f[1], "v_optioncd", f[2])),
                    "notiProduct", String.join(",", map(mine, f -> f[1])), "notiProductOption", String.join(",", map(mine, f -> f[2])));
        });
        s.get("/api/v2/reviews/{cd}/reviewlist", this::reviewList);
        s.get("/api/v2/reviews/{cd}/reviewdetaillayer", r -> {
            JsonObject rv = review(r.need("i_sReviewcd"));
            if (!str(rv, "prd").equals(r.p(1))) {
                throw new Bad("-98", "review " + str(rv, "cd") + " is not of product " + r.p(1));
            }
            return o("reviewdetail", json(rv, r, false));
        });
        s.get("/api/v2/reviews/{cd}/photoreviewlist", this::photoReviews);
        s.post("/api/v2/products/{p}/reviews/{r}/votePlus", r -> vote(r, true));
        s.on("DELETE", "/api/v2/products/{p}/reviews/{r}/voteMinus", true, true, r -> vote(r, false));
        s.get("/api/v2/reviews/{rv}/reviewReport", r -> {
            String cd = str(review(r.p(1)), "cd");
            boolean fresh = reports.add(r.owner() + "|" + cd);
            return o("result", fresh ? "SUCC" : "FAIL", "resMsg", fresh ? "신고가 접수되었습니다." : "이미 신고한 리뷰입니다.", "v_reviewcd", cd,
                    "n_report_cnt", where(reports, x -> x.endsWith("|" + cd)).size());
        });
        s.get("/api/v2/reviews/{user}/reviewerProfile", this::reviewer);
        s.get("/api/v2/products/{cd}/reviews", r -> {
            List<JsonObject> all = s.catalog.reviewsOf(str(s.catalog.product(r.p(1)), "cd"));
            return o("tot_count", all.size(), "beautytester", map(where(all, rv -> "BT".equals(str(rv, "type"))), rv -> json(rv, r, true)),
                    "reviews", map(where(all, rv -> !"BT".equals(str(rv, "type"))), rv -> json(rv, r, true)));
        });
        s.get("/api/v2/app/contents/reviewv2", this::mainReview);
        s.get("/api/v2/app/contents/personalReview", r -> o("personalList", byTag(r, r.need("i_sTagcd"))));
        s.get("/api/v2/app/contents/useReview", r -> o("usefulList", useful(r, r.i("i_iNowPageNo", 1))));
        s.post("/api/v2/app/img/img_upload", this::upload);
    }

    // ------------------------------------------------------------------ cart

    private List<Map<String, Object>> cart(Req r) {
        return carts.computeIfAbsent(r.owner(), k -> new ArrayList<>());
    }

    private Map<String, Object> counts(Req r) {
        int store = where(cart(r), l -> "S".equals(l.get("type"))).size();
        return o("n_normal_cart_cnt", cart(r).size() - store, "n_store_cart_cnt", store);
    }

    /** The line counts, the coupons held and the cart's sum at the member's prices. */
    private Object total(Req r) {
        JsonObject u = r.user();
        int sum = cart(r).stream().mapToInt(l -> {
            JsonObject p = s.catalog.product((String) l.get("prd"));
            return s.catalog.levelPrice(num(p, "price") + num(s.catalog.option(p, (String) l.get("opt")), "add"), str(u, "lv")) * (Integer) l.get("cnt");
        }).sum();
        Map<String, Object> m = counts(r);
        m.putAll(o("couponTotalCnt", downloaded(r).size(), "beautyMile", num(u, "bmile"), "n_total_price", sum));
        return m;
    }

    /** Adds each item (a repeat of the same option, type and store adds to its line) within the stock. */
    private Object add(Req r) {
        List<String> prd = r.all("i_arrProductCd");
        List<String> opt = r.all("i_arrOptionCd");
        List<String> cnt = r.all("i_arrCnt");
        List<String> type = r.all("i_arrCartType");
        List<String> grip = r.all("i_arrGripStoreCd");
        if (prd.isEmpty() || opt.size() != prd.size() || cnt.size() != prd.size() || !cnt.stream().allMatch(c -> c.matches("[1-9]\\d*"))) {
            throw new Bad("-98", "i_arrProductCd, i_arrOptionCd and i_arrCnt (1 or more) must be given once per item");
        }
        Map<String, Object> last = null;
        for (int i = 0; i < prd.size(); i++) {
            JsonObject op = s.catalog.option(s.catalog.product(prd.get(i)), opt.get(i));
            if (op == null) {
                throw new Bad("-98", "option " + opt.get(i) + " is not of product " + prd.get(i));
            }
            int n = Integer.parseInt(cnt.get(i));
            String t = i < type.size() && !type.get(i).isEmpty() ? type.get(i) : "O";
            String g = i < grip.size() ? grip.get(i) : "";
            String oc = opt.get(i);
            Map<String, Object> line = cart(r).stream().filter(l -> l.get("opt").equals(oc) && l.get("type").equals(t) && l.get("grip").equals(g))
                    .findFirst().orElse(null);
            int have = line == null ? 0 : (Integer) line.get("cnt");
            JsonObject st = g.isEmpty() ? null : s.catalog.store(g);
            int stock = st == null ? num(op, "stock") : s.catalog.storeStock(st, oc);
            if (have + n > stock) {
                throw new Bad("301", "재고가 부족합니다. (" + str(op, "nm") + " 남은 수량 " + Math.max(0, stock - have) + "개)");
            }
            if (line == null) {
                line = new LinkedHashMap<>(o("seq", seq++, "prd", prd.get(i), "opt", oc, "type", t, "grip", g, "cnt", 0));
                cart(r).add(line);
            }
            line.put("cnt", have + n);
            last = line;
        }
        Map<String, Object> m = o("n_seqno", last.get("seq"), "v_cartcd", String.format("CT%08d", (Integer) last.get("seq")));
        m.putAll(counts(r));
        return m;
    }

    // ------------------------------------------------------------------ coupons

    Set<String> downloaded(Req r) {
        return coupons.computeIfAbsent(r.owner(), k -> new LinkedHashSet<>());
    }

    boolean hasDeliveryCoupon(Req r) {
        return list(d, "coupons").stream().anyMatch(c -> StubServer.truthy(c.get("delivery")) && downloaded(r).contains(str(c, "cd")));
    }

    /** Coupons open today that this visitor has not downloaded yet and that fit the product (any when null). */
    List<JsonObject> couponsFor(Req r, JsonObject p) {
        return where(list(d, "coupons"), c -> StubServer.running(c) && !downloaded(r).contains(str(c, "cd")) && (p == null
                || ((str(c, "brand").isEmpty() || str(c, "brand").equals(str(p, "br"))) && num(p, "price") >= num(c, "min"))));
    }

    Map<String, Object> couponJson(JsonObject c) {
        boolean rate = num(c, "rate") > 0;
        String brand = str(c, "brand");
        return o("coupon_type", StubServer.truthy(c.get("delivery")) ? "D" : rate ? "R" : "M", "v_couponcd", str(c, "cd"),
                "coupon_code", str(c, "code"), "v_couponnm", str(c, "nm"), "v_flag_range", "D", "n_range_date", 0,
                "v_st_dt", str(c, "st"), "v_en_dt", str(c, "en"), "n_pay_money", rate ? num(c, "rate") : num(c, "money"),
                "v_flag_pay_money", rate ? "P" : "M", "v_remaining_dtm", String.valueOf(s.contents.remainingMillis(str(c, "en"))),
                "v_target_tagcd", brand, "v_target_tagnm", brand.isEmpty() ? "전체 상품" : str(s.catalog.brand(brand), "nm"));
    }

    private Object downloadCoupon(Req r) {
        r.login();
        String key = r.s("i_sCouponcd", r.s("i_sCouponCode"));
        if (key == null) {
            throw new Bad("-98", "i_sCouponcd or i_sCouponCode is required");
        }
        JsonObject c = list(d, "coupons").stream().filter(x -> str(x, "cd").equals(key) || str(x, "code").equalsIgnoreCase(key)).findFirst()
                .orElseThrow(() -> new Bad("201", "존재하지 않는 쿠폰입니다."));
        if (!StubServer.running(c)) {
            throw new Bad("203", "다운로드 기간이 아닌 쿠폰입니다.");
        }
        if (!downloaded(r).add(str(c, "cd"))) {
            throw new Bad("202", "이미 다운로드한 쿠폰입니다.");
        }
        return o("resMsg", "쿠폰이 발급되었습니다.", "v_couponcd", str(c, "cd"));
    }

    /** Whether the caller asked a restock alert for the product's option (any option when opt is null). */
    boolean alerted(Req r, String prd, String opt) {
        String key = r.owner() + "|" + prd + "|";
        return opt != null ? stockAlerts.contains(key + opt) : stockAlerts.stream().anyMatch(k -> k.startsWith(key));
    }

    /** Restock alerts: 205 when already asked, 206 when there is none to cancel (both read as success). */
    private Object stockAlert(Req r, boolean add) {
        r.login();
        String opt = r.need("i_sOptioncd");
        JsonObject op = s.catalog.option(s.catalog.product(r.p(1)), opt);
        if (op == null) {
            throw new Bad("-98", "option " + opt + " is not of product " + r.p(1));
        }
        String key = r.owner() + "|" + r.p(1) + "|" + opt;
        if (add && num(op, "stock") > 0) {
            throw new Bad("-98", "재고가 있는 옵션입니다.");
        }
        if (add) {
            return stockAlerts.add(key) ? o() : o("resCd", "205", "resMsg", "이미 입고 알림을 신청했습니다.");
        }
        return stockAlerts.remove(key) ? o() : o("resCd", "206", "resMsg", "신청한 입고 알림이 없습니다.");
    }

    // ------------------------------------------------------------------ reviews

    JsonObject review(String cd) {
        JsonObject rv = byKey(d, "reviews", "cd", cd);
        if (rv == null) {
            throw new Bad("-98", "no such review: " + cd);
        }
        return rv;
    }

    String nickname(JsonObject rv) {
        JsonObject m = s.member.find(str(rv, "user"));
        return rv.has("nick") ? str(rv, "nick") : m != null ? str(m, "nick") : str(rv, "user").replaceAll("(?<=..).", "*");
    }

    /** A review as ReviewDetailData; photos as plain strings where the product-review deserializer wants them. */
    Map<String, Object> json(JsonObject rv, Req r, boolean photosAsStrings) {
        JsonObject p = s.catalog.product(str(rv, "prd"));
        JsonObject m = s.member.find(str(rv, "user"));
        List<Map<String, Object>> imgs = map(strs(rv, "photos"), ph -> o("v_img_path", r.img(ph), "v_recordid", str(rv, "cd"), "v_typecd", str(rv, "type")));
        Map<String, Object> item = s.catalog.item(p, r);
        return o("v_reviewcd", str(rv, "cd"), "v_userid", str(rv, "user"), "v_reviewercd", str(rv, "user"), "v_nickname", nickname(rv),
                "v_content", str(rv, "txt"), "n_recom_point", num(rv, "pt"), "n_single_point", num(rv, "pt"),
                "n_vote_cnt", num(rv, "votes"), "n_vote_yn", votes.contains(r.owner() + "|" + str(rv, "cd")) ? "Y" : "N",
                "v_reg_dtm", str(rv, "dt"), "v_reg_day", str(rv, "dt"), "v_typecd", str(rv, "type"),
                "v_flag_beautytester", "BT".equals(str(rv, "type")) ? "Y" : "N", "v_flag_best", num(rv, "votes") >= 10 ? "Y" : "N",
                "v_usrphoto_url", r.img("/img/profile/" + str(rv, "user") + ".png"), "v_age", m == null ? "" : String.valueOf(s.member.ageGroup(m)),
                "v_skin_typenm", str(m, "skin"), "v_skin_tonenm", str(m, "tone"),
                "images", photosAsStrings ? map(strs(rv, "photos"), r::img) : imgs, "review_img_list", imgs, "product", item,
                "v_productcd", str(p, "cd"), "v_productnm", str(p, "nm"), "v_brandcd", str(p, "br"), "v_brandnm", item.get("v_brandnm"),
                "v_optioncd", str(rv, "opt"), "v_optionnm", str(s.catalog.option(p, str(rv, "opt")), "nm"), "v_img_path", item.get("v_img_path"));
    }

    private List<JsonObject> byVotes(List<JsonObject> rvs) {
        rvs.sort(Comparator.comparingInt(x -> -num(x, "votes")));
        return rvs;
    }

    List<Map<String, Object>> topReviews(Req r, int n) {
        return map(page(byVotes(list(d, "reviews")), 1, n), rv -> json(rv, r, false));
    }

    /** A product's reviews: option and keyword narrow; with i_sFlagFilter=Y the star and type filters too. */
    private Object reviewList(Req r) {
        JsonObject p = s.catalog.product(r.p(1));
        String cd = str(p, "cd");
        List<JsonObject> all = s.catalog.reviewsOf(cd);
        String opt = r.s("i_sOptioncd", "");
        String kw = r.s("i_sKeyword", "");
        boolean filter = "Y".equals(r.s("i_sFlagFilter"));
        int point = r.i("i_iFilterRecomPoint", 0);
        String type = r.s("i_sFilterTypecd", "");
        List<JsonObject> hits = where(all, rv -> (opt.isEmpty() || opt.equals(str(rv, "opt"))) && (kw.isEmpty() || strs(rv, "kw").contains(kw))
                && (!filter || ((point == 0 || num(rv, "pt") == point) && (type.isEmpty() || type.equals(str(rv, "type"))))));
        s.search.sortReviews(hits, r.s("i_sSortoption", "best"));
        int sum = all.stream().mapToInt(rv -> num(rv, "pt")).sum();
        List<Map<String, Object>> options = map(list(p, "opts"), op -> o("v_optioncd", str(op, "cd"), "v_optionnm", str(op, "nm"), "v_productcd", cd));
        List<Map<String, Object>> photos = new ArrayList<>();
        Set<String> keywords = new LinkedHashSet<>();
        for (JsonObject rv : all) {
            keywords.addAll(strs(rv, "kw"));
            photos.addAll(map(strs(rv, "photos"), ph -> o("v_img_path", r.img(ph), "v_recordid", str(rv, "cd"), "v_typecd", str(rv, "type"))));
        }
        JsonObject u = r.user();
        boolean bought = list(u, "orders").stream().anyMatch(od -> strs(od, "prd").contains(cd));
        boolean wrote = u != null && all.stream().anyMatch(rv -> str(rv, "user").equals(str(u, "id")));
        double avg = all.isEmpty() ? 0 : Math.round(sum * 10.0 / all.size()) / 10.0;
        return o("listmap", map(page(hits, r.i("i_iNowPageNo", 1), r.i("i_iPageSize", 10)), rv -> json(rv, r, false)),
                "recordcnt", o("tot_count", hits.size(), "tot_point", sum, "recom_point", (int) Math.round(avg), "n_single_point2", avg),
                "filterlist", Collections.singletonList(o("recomList", map(Arrays.asList(5, 4, 3, 2, 1), pt -> o("v_productcd", cd, "n_recom_point", pt,
                        "v_recom_text", pt + "점", "n_recom_cnt", where(all, rv -> num(rv, "pt") == pt).size())),
                        "typeList", map(list(d, "reviewTypes"), t -> o("v_typecd", str(t, "cd"), "v_typenm", str(t, "nm"))), "optionList", options)),
                "options", options, "keyword", map(keywords, k -> o("v_keyword", k, "v_keywordnm", k)),
                "reviewtopimgcnt", photos.size(), "reviewtopimglist", page(photos, 1, 10), "writableyn", bought && !wrote ? "Y" : "N");
    }

    private Object photoReviews(Req r) {
        String cd = str(s.catalog.product(r.p(1)), "cd");
        List<Map<String, Object>> photos = new ArrayList<>();
        for (JsonObject rv : s.catalog.reviewsOf(cd)) {
            photos.addAll(map(strs(rv, "photos"), ph -> o("v_img_path", r.img(ph), "v_recordid", str(rv, "cd"), "v_typecd", str(rv, "type"),
                    "v_mobile_link", "/mweb/reviewnlook/rnLReview/useReviewDetailPage.do?i_sProductcd=" + cd)));
        }
        photos.forEach(ph -> ph.put("n_total", photos.size()));
        return o("photoreviewcnt", photos.size(), "photoreviewlist", page(photos, r.i("i_iNowPageNo", 1), r.i("i_iPageSize", 20)));
    }

    /** Likes count once per visitor; the path's two codes are taken in either order. */
    private Object vote(Req r, boolean plus) {
        boolean productFirst = s.catalog.find(r.p(1)) != null;
        JsonObject rv = review(productFirst ? r.p(2) : r.p(1));
        String prd = productFirst ? r.p(1) : r.p(2);
        if (!str(rv, "prd").equals(prd)) {
            throw new Bad("-98", "review " + str(rv, "cd") + " is not of product " + prd);
        }
        r.need("i_sTypecd");
        String key = r.owner() + "|" + str(rv, "cd");
        if (plus ? !votes.add(key) : !votes.remove(key)) {
            throw new Bad(plus ? "202" : "203", plus ? "이미 좋아요한 리뷰입니다." : "좋아요하지 않은 리뷰입니다.");
        }
        rv.addProperty("votes", num(rv, "votes") + (plus ? 1 : -1));
        return o("n_vote_cnt", num(rv, "votes"));
    }

    /** Reviewers ranked by the likes their reviews got (the previous rank by their number of reviews). */
    private List<Map<String, Object>> ranking(Req r) {
        Map<String, List<JsonObject>> by = new LinkedHashMap<>();
        list(d, "reviews").forEach(rv -> by.computeIfAbsent(str(rv, "user"), k -> new ArrayList<>()).add(rv));
        Map<String, Integer> likes = new HashMap<>();
        by.forEach((u, rvs) -> likes.put(u, rvs.stream().mapToInt(rv -> num(rv, "votes")).sum()));
        List<String> users = new ArrayList<>(by.keySet());
        List<String> prev = new ArrayList<>(users);
        users.sort(Comparator.comparingInt(u -> -likes.get(u)));
        prev.sort(Comparator.comparingInt(u -> -by.get(u).size()));
        return map(users, u -> o("n_current_rank", users.indexOf(u) + 1, "n_prev_rank", prev.indexOf(u) + 1,
                "tot_best_cnt", where(by.get(u), rv -> num(rv, "votes") >= 10).size(), "tot_vote_cnt", likes.get(u),
                "v_nickname", nickname(by.get(u).get(0)), "v_usrphoto_url", r.img("/img/profile/" + u + ".png"), "v_userid", u, "v_reviewercd", u));
    }

    private List<Map<String, Object>> testerBanners(Req r) {
        return map(where(list(d, "events"), e -> "T".equals(str(e, "type")) && live(e)), e -> s.contents.event(e, r));
    }

    private Object reviewer(Req r) {
        String user = r.p(1);
        List<JsonObject> mine = where(list(d, "reviews"), rv -> str(rv, "user").equals(user));
        Map<String, Object> rank = ranking(r).stream().filter(x -> user.equals(x.get("v_userid"))).findFirst()
                .orElseThrow(() -> new Bad("-98", "no such reviewer: " + user));
        mine.sort(Comparator.comparing((JsonObject x) -> str(x, "dt")).reversed());
        return o("reviewerinfo", o("v_userid", user, "v_nickname", rank.get("v_nickname"), "v_usrphoto_url", rank.get("v_usrphoto_url"),
                "n_current_rank", rank.get("n_current_rank"), "tot_vote_cnt", rank.get("tot_vote_cnt"), "best_review_cnt", rank.get("tot_best_cnt")),
                "bannerlist", testerBanners(r), "reviewlist", map(page(mine, r.i("i_iNowPageNo", 1), 10), rv -> json(rv, r, false)),
                "reviewcnt", mine.size());
    }

    private List<Map<String, Object>> byTag(Req r, String tag) {
        return map(byVotes(where(list(d, "reviews"), rv -> strs(rv, "tags").contains(tag))), rv -> json(rv, r, false));
    }

    private List<Map<String, Object>> useful(Req r, int no) {
        List<JsonObject> all = byVotes(list(d, "reviews"));
        List<Map<String, Object>> out = map(page(all, no, 5), rv -> json(rv, r, false));
        out.forEach(m -> m.putAll(o("totalpagecnt", (all.size() + 4) / 5, "nowpageno", no)));
        return out;
    }

    /** The review tab: best reviews, reviewer ranking, and reviews for the member's skin concerns. */
    private Object mainReview(Req r) {
        JsonObject u = r.user();
        List<Map<String, Object>> tags = map(strs(u, "tags"), t -> o("v_userid", str(u, "id"), "v_tagcd", t,
                "v_tagcdnm", str(byKey(d, "skinTags", "cd", t), "nm")));
        return o("total", list(d, "reviews").size(), "topList", topReviews(r, 5), "bannerList", testerBanners(r), "rankList", ranking(r),
                "userInfo", u == null ? null : s.member.userData(u, r), "tagList", tags,
                "personalList", tags.isEmpty() ? new ArrayList<>() : byTag(r, (String) tags.get(0).get("v_tagcd")),
                "usefulTotal", list(d, "reviews").size(), "usefulList", useful(r, 1), "bProfileYn", "Y".equals(str(u, "bprofile")) ? "Y" : "N");
    }

    /** An uploaded photo (multipart: uploadCd, type, thumbnailWidth/Height, file) is read and described back. */
    private Object upload(Req r) throws IOException {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            throw new Bad("-98", "multipart part 'file' is required");
        }
        String type = r.s("type", "");
        if (!type.startsWith("image/")) {
            throw new Bad("-98", "type must be an image MIME type: " + type);
        }
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(file));
        if (img == null) {
            throw new Bad("-98", "file is not a readable image");
        }
        String path = "/img/upload/" + r.s("uploadCd", "UP") + "_" + (++uploads) + ".jpg";
        return o("uploadCd", r.s("uploadCd", ""), "v_img_path", r.img(path),
                "v_thumbnail_path", r.img(path + "?w=" + r.i("thumbnailWidth", 200) + "&h=" + r.i("thumbnailHeight", 200)),
                "n_width", img.getWidth(), "n_height", img.getHeight(), "n_size", file.length, "v_type", type);
    }
}
