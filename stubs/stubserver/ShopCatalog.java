/*
 * Stand-in for the shop API's product catalogue (part of StubServer): the product lists of a
 * category, the big-sale and mileage-shop lists with their filters, sorts and pages, the product
 * detail (by code or barcode), coupon counts, the base-picker match and the store stock check.
 * It also turns data.json's products into the JSON the app's product classes read.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Bad;
import static stubserver.StubServer.byKey;
import static stubserver.StubServer.list;
import static stubserver.StubServer.live;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pageData;
import static stubserver.StubServer.str;
import static stubserver.StubServer.strs;
import static stubserver.StubServer.where;

final class ShopCatalog {
    private final StubServer s;
    private final JsonObject d;
    /** Recently viewed product codes per visitor, newest first. */
    final Map<String, LinkedList<String>> recent = new HashMap<>();
    /** The keyword that alone finds pagingProducts (search tests of paging). */
    static final String PAGING_KEYWORD = "핸드크림";
    /**
     * Generated rows for paging: 25 products (PRD9001-PRD9025, copies of PRD0007) and 25 reviews of PRD9001 (copies of
     * RV0010). They stay out of data.json's lists, so no category, main-screen list or count shows them.
     */
    final List<JsonObject> pagingProducts = new ArrayList<>();
    final List<JsonObject> pagingReviews = new ArrayList<>();

    ShopCatalog(StubServer s) {
        this.s = s;
        this.d = s.data;
        for (int i = 1; i <= 25; i++) {
            JsonObject p = find("PRD0007").deepCopy();
            p.addProperty("cd", String.format("PRD90%02d", i));
            p.addProperty("nm", String.format("%s %02d호", PAGING_KEYWORD, i));
            p.addProperty("price", 10000 + i * 100);
            pagingProducts.add(p);
            JsonObject rv = byKey(d, "reviews", "cd", "RV0010").deepCopy();
            rv.addProperty("cd", String.format("RV90%02d", i));
            rv.addProperty("prd", "PRD9001");
            rv.addProperty("votes", 100 - i);
            pagingReviews.add(rv);
        }
        s.get("/api/v2/shop/categorys/{c1}/([^/]*)/([^/]*)", this::categoryList);
        s.get("/api/v2/products/{cd}", r -> detail(r, product(r.p(1)), null));
        s.get("/api/v2/barcode/{bc}", this::barcode);
        s.get("/api/v2/productCoupon/{cd}", r -> o("couponCount", s.cart.couponsFor(r, product(r.p(1))).size()));
        s.get("/api/v2/basepicker/component", this::basePicker);
        s.post("/mweb/cart/beauty/stockCheck.do", this::stockCheck);
        s.get("/api/v2/app/contents/bigSale", this::bigSale);
        s.get("/api/v2/app/api_app_mile_prd_list_json.do", this::mileageProducts);
        s.get("/api/v2/app/api_app_mile_category_list_json.do", this::mileageMain);
    }

    // ------------------------------------------------------------------ model

    List<JsonObject> products() {
        return list(d, "products");
    }

    JsonObject find(String cd) {
        JsonObject p = byKey(d, "products", "cd", cd);
        return p != null ? p : pagingProducts.stream().filter(x -> str(x, "cd").equals(cd)).findFirst().orElse(null);
    }

    JsonObject product(String cd) {
        JsonObject p = find(cd);
        if (p == null) {
            throw new Bad("201", "판매하지 않는 상품입니다. (" + cd + ")");
        }
        return p;
    }

    JsonObject option(JsonObject p, String optCd) {
        return byKey(p, "opts", "cd", optCd);
    }

    JsonObject brand(String cd) {
        JsonObject b = byKey(d, "brands", "cd", cd);
        return b == null ? new JsonObject() : b;
    }

    boolean hidden(JsonObject p) {
        return str(brand(str(p, "br")), "hidden").equals("true");
    }

    String categoryName(String cd) {
        return str(byKey(d, "categories", "cd", cd), "nm");
    }

    String cat1(JsonObject p) {
        return strs(p, "cat").get(0);
    }

    JsonObject store(String cd) {
        return byKey(d, "stores", "cd", cd);
    }

    int storeStock(JsonObject store, String optCd) {
        return num(store.getAsJsonObject("stock"), optCd);
    }

    /** The price a member level pays: the level's discount off the sale price, in tens of won. */
    int levelPrice(int price, String lv) {
        JsonObject levels = d.getAsJsonObject("levels");
        int off = lv != null && levels.has(lv) ? levels.getAsJsonArray(lv).get(0).getAsInt() : 0;
        return price * (100 - off) / 1000 * 10;
    }

    String level(Req r) {
        return str(r.user(), "lv");
    }

    int stock(JsonObject p) {
        return list(p, "opts").stream().mapToInt(op -> num(op, "stock")).sum();
    }

    List<JsonObject> reviewsOf(String prdCd) {
        return where("PRD9001".equals(prdCd) ? pagingReviews : list(d, "reviews"), rv -> str(rv, "prd").equals(prdCd));
    }

    double avgPoint(String prdCd) {
        return Math.round(reviewsOf(prdCd).stream().mapToInt(rv -> num(rv, "pt")).average().orElse(0) * 10) / 10.0;
    }

    List<Map<String, Object>> prices(int price) {
        return map(d.getAsJsonObject("levels").keySet(), lv -> o("v_levelcd", lv, "v_typecd", "P", "n_price", levelPrice(price, lv)));
    }

    /** Category codes of what the member bought and what this visitor viewed, one entry per product. */
    List<String> likedCategories(JsonObject m, Req r) {
        List<String> out = new ArrayList<>();
        for (JsonObject od : list(m, "orders")) {
            out.addAll(map(strs(od, "prd"), pc -> cat1(product(pc))));
        }
        if (r != null) {
            out.addAll(map(recent.getOrDefault(r.owner(), new LinkedList<String>()), pc -> cat1(product(pc))));
        }
        return out;
    }

    /** One product as ProductWithOptionData (also read as ProductData and ProductDetail). */
    Map<String, Object> item(JsonObject p, Req r) {
        String cd = str(p, "cd");
        List<JsonObject> opts = list(p, "opts");
        JsonObject first = opts.isEmpty() ? new JsonObject() : opts.get(0);
        int price = num(p, "price");
        int list = num(p, "list");
        int stock = stock(p);
        double avg = avgPoint(cd);
        List<String> tags = strs(p, "tags");
        List<String> cats = where(strs(p, "cat"), c -> !c.isEmpty());
        String img = r.img("/img/product/" + cd + ".png");
        int bmile = num(p, "bmile");
        JsonObject b = brand(str(p, "br"));
        return o("v_productcd", cd, "v_productnm", str(p, "nm"), "v_brandcd", str(p, "br"), "v_brandnm", str(b, "nm"),
                "v_optioncd", str(first, "cd"), "optioncd", str(first, "cd"), "v_optionnm", str(first, "nm"), "v_statuscd", "0001",
                "v_typecd", "0001", "n_price", levelPrice(price, level(r)), "n_list_price", list,
                "n_dis_per", list > 0 ? (list - price) * 100 / list : 0, "n_sale_cnt", num(p, "sold"),
                "n_single_point", (int) Math.round(avg), "n_single_point2", String.valueOf(avg), "n_review_cnt", reviewsOf(cd).size(),
                "n_stockqty", stock, "stock_cnt", stock, "stock_yn", stock > 0 ? "Y" : "N", "n_option_cnt", opts.size(),
                "v_color_opt_yn", first.has("rgb") ? "Y" : "N", "v_img_path", img, "v_img_web_path", img,
                "v_feature_tag", String.join(",", tags), "v_oponm", tags.isEmpty() ? "" : tags.get(0),
                "v_flag_day_delivery", str(p, "day"), "v_flag_beauty", "N", "v_flag_bmile", "N", "v_flag_use_bmile", bmile > 0 ? "Y" : "N",
                "n_bmile_price", bmile, "v_flag_cart", stock > 0 ? "Y" : "N", "v_flag_stock_noti", stock > 0 ? "N" : "Y",
                "v_flag_billing", "N", "v_categorycd", cats.get(0), "v_last_ctg_cd", cats.get(cats.size() - 1),
                "v_categorynm", categoryName(cats.get(cats.size() - 1)), "SAVEBMILE_LV11", price / 100, "SAVEBMILE_RATE_LV11", "1",
                "SAVEBMILE_LV18", price * 3 / 100, "SAVEBMILE_RATE_LV18", "3", "prices", prices(price),
                "brand", o("v_brandcd", str(p, "br"), "v_brandnm", str(b, "nm"), "v_brandnm_en", str(b, "en"),
                        "v_brand_logo_path", r.img("/img/brand/" + str(p, "br") + ".png")));
    }

    List<Map<String, Object>> items(List<JsonObject> ps, Req r) {
        return map(ps, p -> item(p, r));
    }

    // ------------------------------------------------------------------ filter, sort

    /** Keeps products of the first-level category, the price range ("10000-20000", "20000-") and brands. */
    List<JsonObject> filter(List<JsonObject> src, String cat1, String range, List<String> brands, boolean mileage) {
        int[] mm = {0, Integer.MAX_VALUE};
        if (range != null && !range.isEmpty() && !"ALL".equalsIgnoreCase(range)) {
            String[] part = range.split("-", -1);
            try {
                mm[0] = part[0].isEmpty() ? 0 : Integer.parseInt(part[0].trim());
                mm[1] = part.length < 2 || part[1].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(part[1].trim());
            } catch (NumberFormatException e) {
                throw new Bad("-98", "bad price range: " + range);
            }
        }
        return where(src, p -> {
            int price = num(p, mileage ? "bmile" : "price");
            boolean catOk = cat1 == null || cat1.isEmpty() || "ALL".equalsIgnoreCase(cat1) || strs(p, "cat").contains(cat1);
            return catOk && (brands.isEmpty() || brands.contains(str(p, "br"))) && price >= mm[0] && price < mm[1];
        });
    }

    /** Sorts by the codes the app's sort menus send (data's sorts, search and list codes). */
    void sort(List<JsonObject> ps, String code) {
        Comparator<JsonObject> c;
        switch (code == null ? "" : code.toLowerCase()) {
            case "sale": case "best": case "s101": case "popular":
                c = Comparator.comparingInt(p -> -num(p, "sold"));
                break;
            case "new": case "date": case "s102":
                c = Comparator.comparing((JsonObject p) -> str(p, "reg")).reversed();
                break;
            case "point": case "s103":
                c = Comparator.comparingDouble(p -> -avgPoint(str(p, "cd")));
                break;
            case "low": case "price_asc": case "s105":
                c = Comparator.comparingInt(p -> num(p, "price"));
                break;
            case "high": case "price_des": case "price_desc": case "s104":
                c = Comparator.comparingInt(p -> -num(p, "price"));
                break;
            case "review":
                c = Comparator.comparingInt(p -> -reviewsOf(str(p, "cd")).size());
                break;
            default:
                return;
        }
        ps.sort(c);
    }

    List<JsonObject> bySales() {
        List<JsonObject> ps = products();
        sort(ps, "sale");
        return ps;
    }

    List<Map<String, Object>> codes(String key) {
        return map(list(d, key), x -> o("v_code", str(x, "cd"), "v_name", str(x, "nm")));
    }

    List<Map<String, Object>> brandFilter(List<JsonObject> ps) {
        return map(new LinkedHashSet<>(map(ps, p -> str(p, "br"))), br -> o("v_brandcd", br, "v_brandnm", str(brand(br), "nm")));
    }

    List<Map<String, Object>> categoryFilter(List<JsonObject> ps) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject c : where(list(d, "categories"), c -> !c.has("up"))) {
            int n = filter(ps, str(c, "cd"), null, Collections.<String>emptyList(), false).size();
            if (n > 0) {
                out.add(o("v_categorycd", str(c, "cd"), "v_categorynm", str(c, "nm"), "v_ucategorycd", "", "n_cnt", n));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ endpoints

    private Object categoryList(Req r) {
        String[] want = {r.p(1), r.p(2), r.p(3)};
        if (categoryName(want[0]).isEmpty()) {
            throw new Bad("-98", "unknown category: " + want[0]);
        }
        List<JsonObject> ps = where(products(), p -> {
            List<String> cats = strs(p, "cat");
            boolean ok = !hidden(p);
            for (int i = 0; i < 3; i++) {
                ok &= want[i].matches("|ALL|0|null|-") || (i < cats.size() && cats.get(i).equals(want[i]));
            }
            return ok;
        });
        sort(ps, r.s("i_sFlagSort"));
        int no = r.i("i_iNowPageNo", 1);
        int size = r.i("i_iPageSize", 20);
        List<Map<String, Object>> events = map(where(list(d, "events"), e -> str(e, "cat").equals(want[0]) && live(e)),
                e -> o("v_eventcd", str(e, "cd"), "v_eventnm", str(e, "nm"), "v_eventnm2", str(e, "txt"),
                        "v_mobile_banner_image_path", r.img(str(e, "img")), "v_event_st_dt", str(e, "st"), "v_event_en_dt", str(e, "en")));
        return o("total", ps.size(), "page", pageData(ps.size(), no, size), "list", items(page(ps, no, size), r), "eventlist", events);
    }

    private Object barcode(Req r) {
        for (JsonObject p : products()) {
            JsonObject op = byKey(p, "opts", "bc", r.p(1));
            if (op != null) {
                return detail(r, p, op);
            }
        }
        throw new Bad("207", "등록되지 않은 바코드입니다. (" + r.p(1) + ")");
    }

    /** The flat product detail ProductDetailDeserializer reads; barcodeOpt marks the scanned option. */
    private Object detail(Req r, JsonObject p, JsonObject barcodeOpt) {
        String cd = str(p, "cd");
        LinkedList<String> seen = recent.computeIfAbsent(r.owner(), k -> new LinkedList<>());
        seen.remove(cd);
        seen.addFirst(cd);
        String grip = r.s("i_sGripStoreCd");
        JsonObject gripStore = grip == null ? null : store(grip);
        if (grip != null && gripStore == null) {
            throw new Bad("-98", "unknown store: " + grip);
        }
        Map<String, Object> m = item(p, r);
        JsonObject u = r.user();
        List<String> cats = strs(p, "cat");
        int price = num(p, "price");
        int bmile = num(p, "bmile");
        List<Map<String, Object>> options = map(list(p, "opts"), op -> {
            int add = num(op, "add");
            int stock = gripStore == null ? num(op, "stock") : storeStock(gripStore, str(op, "cd"));
            return o("v_optioncd", str(op, "cd"), "v_optionnm", str(op, "nm"), "v_opt_statuscd", "0001",
                    "n_price", levelPrice(price + add, level(r)), "n_list_price", num(p, "list") + add, "n_stockqty", stock,
                    "stock_cnt", stock, "stock_yn", stock > 0 ? "Y" : "N", "v_opt_rgb", str(op, "rgb"),
                    "v_color_opt_yn", op.has("rgb") ? "Y" : "N", "v_flag_barcode", op == barcodeOpt ? "Y" : "N",
                    "v_flag_stock_noti", s.cart.alerted(r, cd, str(op, "cd")) ? "Y" : "N", "v_flag_use_bmile", bmile > 0 ? "Y" : "N", "n_bmile_price", bmile,
                    "n_opt_max_cart_cnt", 10, "i_sGripStoreCd", grip == null ? "" : grip, "prices", prices(price + add),
                    "v_sap_free_list", new ArrayList<>());
        });
        List<JsonObject> coupons = s.cart.couponsFor(r, p);
        List<Map<String, Object>> youtube = new ArrayList<>();
        for (JsonObject c : where(list(d, "contents"), c -> !str(c, "movie").isEmpty() && strs(c, "prd").contains(cd))) {
            m.put("v_image_movie" + (youtube.size() + 1) + "_path", r.img("/img/youtube/" + str(c, "movie") + ".jpg"));
            youtube.add(o("v_youtubeid", str(c, "movie")));
        }
        boolean picker = "Y".equals(str(p, "picker"));
        Map<String, Object> notice = o("v_info_typecd", "PI_001", "v_info_typenm", "화장품", "v_capacity", m.get("v_optionnm"),
                "v_manufacturer", m.get("v_brandnm"), "v_origin", "대한민국", "v_method_of_use", "적당량을 덜어 사용합니다.",
                "v_capacity_all", String.join(" / ", map(list(p, "opts"), op -> str(op, "nm"))), "v_manufacture_all", m.get("v_brandnm"), "v_origin_all", "대한민국");
        // The product's own notice items: data.json "notice", named as the app reads them.
        if (p.has("notice")) {
            p.getAsJsonObject("notice").entrySet().forEach(e -> notice.put(e.getKey(), e.getValue().getAsString()));
        }
        List<JsonObject> shades = where(list(p, "opts"), op -> op.has("bright"));
        String bc = barcodeOpt == null ? "" : str(barcodeOpt, "bc");
        Object optCd = barcodeOpt != null ? str(barcodeOpt, "cd") : options.size() == 1 ? options.get(0).get("v_optioncd") : "";
        m.putAll(o("v_barcode", bc, "v_optioncd", optCd, "v_default_optionnm", options.isEmpty() ? "" : options.get(0).get("v_optionnm"),
                "v_comment", str(p, "nm") + " - " + m.get("v_brandnm"), "v_banner", "", "n_user_bmile", num(u, "bmile"),
                "v_flag_bmile_hide", bmile > 0 ? "N" : "Y", "v_flag_bmile_sale", "N", "n_event_bmile", 0, "v_event_rate", "0",
                "n_default_save_bpoint", price / 100, "n_event_save_bpoint", 0, "v_flag_beauty_takeout", str(p, "day"),
                "v_flag_dcoupon_yn", coupons.isEmpty() ? "N" : "Y", "v_flag_down_yn", coupons.isEmpty() ? "N" : "Y",
                "v_benefitDetailYn", coupons.isEmpty() ? "N" : "Y", "v_mainBenefit", map(coupons, c -> o("v_txt", str(c, "nm"))),
                "v_couponDownPopupUrl", coupons.isEmpty() ? "" : "/mweb/shop/product/couponDownPopup.do?i_sProductcd=" + cd,
                "v_couponDownPopupUrlV2", coupons.isEmpty() ? "" : "/mweb/shop/product/couponDownPopupV2.do?i_sProductcd=" + cd,
                "promotionList", new ArrayList<>(), "saveBmileList", map(Arrays.asList(1, 3), rate -> o("v_levelcd", rate == 1 ? "LV11" : "LV18",
                        "v_event_rate", "0", "n_default_bmile", rate, "n_default_save_bmile", price * rate / 100, "n_event_bmile", 0, "n_event_save_bmile", 0)),
                "v_base_picker_prd_yn", picker ? "Y" : "N", "n_base_picker_total_cnt", picker ? options.size() : 0,
                "v_base_picker_usercd", picker && u != null ? "BP" + str(u, "ucstm") : "", "v_base_picker_user_ord_yn", "N",
                "basePickerOptions", picker ? o("dsForm", o("G", "글로우", "M", "세미매트"),
                        "brightList", map(shades, op -> str(op, "bright")), "toneList", map(shades, op -> str(op, "tone"))) : null,
                "n_list_stockqty", stock(p), "i_sFlagIopeLabTailored", "N", "v_shpi_aply_prd_yn", "N", "v_flag_stock_noti", s.cart.alerted(r, cd, null) ? "Y" : "N",
                "productImgs", Arrays.asList(o("v_image_path", m.get("v_img_path")), o("v_image_path", r.img("/img/product/" + cd + "_2.png"))),
                "category", o("v_categorycd1", cats.get(0), "v_categorycd2", cats.size() > 1 ? cats.get(1) : "", "v_categorycd3", cats.size() > 2 ? cats.get(2) : ""),
                "freeGoods", new ArrayList<>(), "coupons", map(coupons, s.cart::couponJson),
                "events", map(where(list(d, "events"), e -> cats.contains(str(e, "cat")) && live(e)), e -> s.contents.event(e, r)),
                "youtubeList", youtube, "options", options,
                "detailImgList", Collections.singletonList(o("v_product_desc", str(p, "nm"),
                        "detailImg", Collections.singletonList(o("v_image_path", r.img("/img/detail/" + cd + ".png"), "v_link_url", "")))),
                "notice", notice));
        return m;
    }

    /** The shade option closest to the asked brightness, the tone counting as 5 steps. */
    private Object basePicker(Req r) {
        JsonObject p = product(r.need("i_sProductcd"));
        String bright = r.s("i_sBright", "");
        int want = bright.matches("\\d+") ? Integer.parseInt(bright) : 21;
        JsonObject best = where(list(p, "opts"), op -> op.has("bright")).stream().min(Comparator.comparingInt(op ->
                Math.abs(num(op, "bright") - want) + (str(op, "tone").equalsIgnoreCase(r.s("i_sTone", "")) ? 0 : 5))).orElse(null);
        return o("ingredientInfo", best == null ? "" : str(best, "nm") + " (밝기 " + str(best, "bright") + ", 톤 " + str(best, "tone")
                + ", " + r.s("i_sDsForm", "") + ")");
    }

    private Object stockCheck(Req r) {
        List<String> storeCds = new ArrayList<>(r.all("i_arrStorecd"));
        if (storeCds.isEmpty() && r.s("i_sStorecd") != null) {
            storeCds.add(r.s("i_sStorecd"));
        }
        List<String> opts = r.all("i_arrOptioncd");
        List<Integer> cnts = map(r.all("i_arrProductCnt"), c -> c.matches("\\d+") ? Integer.parseInt(c) : -1);
        if (storeCds.isEmpty() || opts.isEmpty() || opts.size() != cnts.size() || cnts.contains(-1)) {
            throw new Bad("-98", "i_arrStorecd and matching i_arrOptioncd / i_arrProductCnt (numbers) are required");
        }
        List<Map<String, Object>> stores = new ArrayList<>();
        boolean anyStoreHasAll = false;
        for (String sc : storeCds) {
            JsonObject st = store(sc);
            if (st == null) {
                throw new Bad("-98", "unknown store: " + sc);
            }
            boolean all = true;
            for (int i = 0; i < opts.size(); i++) {
                all &= storeStock(st, opts.get(i)) >= cnts.get(i);
            }
            anyStoreHasAll |= all;
            stores.add(o("stor_cd", sc, "stor_nm", str(st, "nm"), "stock_yn", all ? "Y" : "N"));
        }
        JsonObject st0 = store(storeCds.get(0));
        List<Map<String, Object>> products = new ArrayList<>();
        for (int i = 0; i < opts.size(); i++) {
            String opt = opts.get(i);
            JsonObject op = products().stream().map(p -> option(p, opt)).filter(x -> x != null).findFirst().orElse(null);
            products.add(o("v_optioncd", opt, "v_optionnm", str(op, "nm"), "n_stockqty", storeStock(st0, opt),
                    "stock_yn", storeStock(st0, opt) >= cnts.get(i) ? "Y" : "N"));
        }
        return o("isStockCheck", anyStoreHasAll, "storeList", stores, "productList", products,
                "prodStockArray", map(opts, opt -> opt + ":" + storeStock(st0, opt)));
    }

    private Object bigSale(Req r) {
        JsonObject bs = d.getAsJsonObject("bigSale");
        int size = num(bs, "pageSize");
        int no = r.i("i_iNowPageNo", 1);
        int grp = r.i("i_iGrpSeqNo", 0);
        List<JsonObject> sale = where(products(), p -> num(p, "bigSale") > 0);
        List<Map<String, Object>> groups = map(where(list(bs, "groups"), g -> grp == 0 || num(g, "seq") == grp), g -> {
            List<JsonObject> ps = where(sale, p -> num(p, "bigSale") == num(g, "seq"));
            int gNo = grp != 0 ? no : 1;
            Map<String, Object> pd = pageData(ps.size(), gNo, size);
            pd.put("n_grp_seqno", num(g, "seq"));
            return o("n_grp_seqno", num(g, "seq"), "v_groupnm", str(g, "nm"), "products", items(page(ps, gNo, size), r), "page", pd);
        });
        if (grp != 0 && groups.isEmpty()) {
            throw new Bad("-98", "unknown group: " + grp);
        }
        List<JsonObject> filtered = filter(sale, r.s("i_sCategorycd1"), r.s("i_sPriceRange"), r.all("i_arrBrandcd"), false);
        sort(filtered, r.s("i_sFlagSort"));
        JsonObject ev = bs.getAsJsonObject("event");
        Map<String, Object> m = listShape(filtered, no, size, r);
        m.put("eventMng", o("v_eventcd", str(ev, "cd"), "v_eventnm", str(ev, "nm"), "v_event_st_dt", str(ev, "st"),
                "v_event_en_dt", str(ev, "en"), "v_flag_event_category", "Y", "v_mobile_banner_image_path", r.img("/img/event/" + str(ev, "cd") + ".png"),
                "v_remaining_dtm", String.valueOf(s.contents.remainingMillis(str(ev, "en")))));
        m.put("eventGroup", groups);
        m.put("filterBrands", brandFilter(sale));
        m.put("filterCategorys", categoryFilter(sale));
        return m;
    }

    /** reqVo/prdList (AcquireProduct) with the sort lists, for one page of a filtered list. */
    private Map<String, Object> listShape(List<JsonObject> ps, int no, int size, Req r) {
        return o("reqVo", pageData(ps.size(), no, size), "prdList", items(page(ps, no, size), r), "sort_list", codes("sorts"),
                "sort_price_list", codes("priceRanges"), "filterBrands", brandFilter(ps));
    }

    /** The mileage shop's list, in both shapes its two readers need (object{...} and reqVo/prdList). */
    private Object mileageProducts(Req r) {
        List<JsonObject> all = where(products(), p -> num(p, "bmile") > 0);
        List<JsonObject> ps = filter(all, r.s("i_sCategorycd1"), r.s("i_sPriceRange"), r.all("i_arrBrandcd"), true);
        sort(ps, r.s("i_sSortcd", r.s("i_sFlagSort")));
        Map<String, Object> m = listShape(ps, r.i("i_iNowPageNo", 1), 4, r);
        m.put("filterBrands", brandFilter(all));
        m.put("object", o("prd_page", m.get("reqVo"), "sort_price_list", m.get("sort_price_list"), "sort_list", m.get("sort_list"),
                "filterBrands", m.get("filterBrands"), "prd_list", m.get("prdList")));
        return m;
    }

    private Object mileageMain(Req r) {
        JsonObject u = r.user();
        List<JsonObject> best = where(products(), p -> num(p, "bmile") > 0);
        sort(best, "sale");
        List<JsonObject> recom = new ArrayList<>(best);
        sort(recom, "new");
        List<String> liked = likedCategories(u, null);
        recom.sort(Comparator.comparingInt(p -> liked.contains(cat1(p)) ? 0 : 1));
        List<Map<String, Object>> banners = map(where(list(d, "events"), StubServer::running), e -> o("v_img_url", r.img(str(e, "img")),
                "v_text", str(e, "nm"), "v_url", "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd"),
                "v_link_url", "/mweb/event/eventView.do?i_sEventcd=" + str(e, "cd")));
        return o("object", o("userVo", o("i_schkmystore", u != null && !str(u, "store").isEmpty() ? "Y" : "N",
                        "bmile", num(u, "bmile"), "bgmile", num(u, "gmile")),
                "mileBnrList", banners, "bestList", items(page(best, 1, 5), r), "recommendList", items(page(recom, 1, 5), r),
                "filterCategorys", categoryFilter(best)));
    }
}
