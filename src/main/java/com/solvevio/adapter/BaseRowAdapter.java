/*
 * Holds the rows a RecyclerView shows, each Row pairing a data object with an integer view type,
 * and leaves holder creation to subclasses through onCreateViewHolder. createItems turns server
 * cards (DynamicContentsData) into rows by card code and curation type. As a side effect it keeps
 * one countdown timer reference, replacing it for each event-timer card. Callers add, insert or
 * remove rows through the helpers here, but only some of them notify the RecyclerView, so the rest
 * leave that to the caller. Loading and paging rows are found again by view type alone, because
 * Row.equals compares nothing else. Banner-like holders start auto-scrolling when attached to the
 * window and stop when detached.
 */
package com.solvevio.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.CountdownTimerHelper;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.BannerInfiniteViewHolder;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EventBannerViewHolder;
import com.solvevio.viewholder.RollingEventViewHolder;
import com.solvevio.viewholder.AutoPlayViewHolder;
import com.solvevio.viewholder.ScrollBannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply onCreateViewHolder by switching on the view type constants below. Binding is
 * shared and hands each holder the raw item of its row.
 */
public abstract class BaseRowAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {
    //////////////////////////////
    /////                    /////
    /////   ROW TYPES                 /////
    ////                     /////
    //////////////////////////////
    public final static int ROW_TYPE_LOADING = 999;

    // BannerInfinite
    public final static int ROW_TYPE_BN0001_V1 = 7777;
    /**
     * Chosen over ROW_TYPE_BN0001_V1 when a BN0001 card's renewal flag equals "y" ignoring case.
     */
    public final static int ROW_TYPE_BN0001_V2 = 7;

    public final static int ROW_TYPE_CO0001 = 3;

    // EventBanner
    public final static int ROW_TYPE_CO0004 = 4;
    public final static int ROW_TYPE_EXHIBITION = 5;

    public final static int ROW_TYPE_CO0006 = 82;

    // 이벤트 타이머
    private final static int ROW_TYPE_IT0001 = 60;

    //ROW TYPE - 로그인 후 추가 상품 컬렉션
    public final static int ROW_TYPE_GI0004_NR001_V1 = 11;
    /**
     * Chosen over ROW_TYPE_GI0004_NR001_V1 by the same renewal-flag rule as the BN0001 banner
     * types.
     */
    public final static int ROW_TYPE_GI0004_NR001_V2 = 110011;
    public final static int ROW_TYPE_GI0004_NR002 = 12;
    public final static int ROW_TYPE_GI0004_NR003 = 13;

    private final static int ROW_TYPE_GI0004_NR004 = 14;
    public final static int ROW_TYPE_GI0004_NR005 = 15;

    private final static int ROW_TYPE_GI0004_NR006 = 16;

    private final static int ROW_TYPE_GI0004_NR007 = 17;

    private final static int ROW_TYPE_GI0004_NR008 = 18;

    private final static int ROW_TYPE_GI0004_NR009 = 19;

    //ROW TYPE - 매장, 쿠폰, 배송상품
    private final static int ROW_TYPE_GI0005 = 27;
    //ROW TYPE - 쿠폰 버튼타입
    private final static int ROW_TYPE_GI0005_COUPON_BTN = 28;
    //ROW TYPE - 배송상품 타입
    private final static int ROW_TYPE_GI0005_PRODUCT = 29;
    /**
     * Used for the GI0005 delivery-product row when the renewal flag is "y". In that case it takes
     * the place of the pair of ROW_TYPE_GI0005_PRODUCT and ROW_TYPE_GI0005_THEME rows.
     */
    public final static int ROW_TYPE_GI0005_PRODUCT_V2 = 2929;
    //ROW TYPE - 테마
    private final static int ROW_TYPE_GI0005_THEME = 26;
    //ROW TYPE - 파워리뷰
    private final static int ROW_TYPE_GI0006 = 31;


    //ROW TYPES - 매장컬렉션
    private final static int ROW_TYPE_GI0007_NT001 = 41;
    private final static int ROW_TYPE_GI0007_NT002 = 42;
    private final static int ROW_TYPE_GI0007_NT003 = 43;
    private final static int ROW_TYPE_GI0007_NT004 = 44;
    private final static int ROW_TYPE_GI0007_NT005 = 45;
    private final static int ROW_TYPE_GI0007_NT007 = 47;
    private final static int ROW_TYPE_GI0007_NT008 = 48;
    private final static int ROW_TYPE_GI0007_NT009 = 49;
    private final static int ROW_TYPE_GI0007_NT011 = 50;

    // BIG SALE
    public final static int ROW_TYPE_BIG_SALE_BANNER = 70;
    public final static int ROW_TYPE_BIG_SALE_GROUP_TITLE = 71;
    public final static int ROW_TYPE_BIG_SALE_PRODUCT = 72;
    public final static int ROW_TYPE_BIG_SALE_MORE = 73;

    public final static int ROW_TYPE_CATEGORY_DETAIL_EXHIBITION = 74;
    public final static int ROW_TYPE_CATEGORY_DETAIL_SPINNER = 75;
    public final static int ROW_TYPE_CATEGORY_DETAIL_EMPTY = 76;

    // 가로스크롤 > 3줄 형
    public final static int ROW_TYPE_CO0007 = 77;

    public final static int ROW_TYPE_RECENT_KEYWORD = 78;
    public final static int ROW_TYPE_POPULAR_KEYWORD = 79;
    public final static int ROW_TYPE_SEARCH_KEYWORD_GUIDE = 80;
    public final static int ROW_TYPE_SEARCH_BRAND_TYPE = 81;
    public final static int ROW_TYPE_SEARCH_SORT_MENU_TYPE = 82;

    public final static int ROW_TYPE_SEARCH_REVIEW = 83;
    public final static int ROW_TYPE_SEARCH_REVIEW_NONE = 84;

    public final static int ROW_TYPE_ACQUIRE_FILTER_CTG = 1995;
    public final static int ROW_TYPE_ACQUIRE_FILTER_BRAND = 1996;
    public final static int ROW_TYPE_ACQUIRE_REMAINDER_SORT = 1997;
    public final static int ROW_TYPE_ACQUIRE_PRODUCT_LIST = 1998;
    public final static int ROW_TYPE_ACQUIRE_PRODUCT_MORE = 1999;

    // PB0001(생활 쿠폰), EP0001(종이없는 서비스), EP0002(종이없는 서비스-기프트카드)
    private final static int ROW_TYPE_POLARIS = 208;
    private final static int ROW_TYPE_POLARIS_COLLECTION_1 = 209;
    private final static int ROW_TYPE_POLARIS_COLLECTION_2 = 210;
    //
    public final static int PRODUCT_TYPE_01 = 100;
    public final static int PRODUCT_TYPE_01_HOME = 101;
    public final static int PRODUCT_TYPE_01_TRANSPARENT = 102;
    public final static int PRODUCT_TYPE_02 = 110;
    public final static int PRODUCT_TYPE_02_NO_REVIEW = 1101;
    public final static int PRODUCT_TYPE_03 = 120;
    public final static int PRODUCT_TYPE_04 = 130;

    public final static int PRODUCT_TYPE_05 = 140;

    public final static int PRODUCT_TYPE_06 = 150;

    public final static int PRODUCT_TYPE_07 = 151;	//이벤트 중 2+1 상품 처리
    public final static int PRODUCT_TYPE_GI0005_PRODUCT = 152;	//홈화면 배송상품				//appcuration P_PRODUCT
    public final static int PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER = 153;	//베스트셀러 전용
    public static final int PRODUCT_TYPE_HOME_RECOMMEND = 1022;	//홈화면 추천 상품
    public static final int PRODUCT_TYPE_HOME_BRAND_RECOMMEND = 1023;	//홈화면 브랜드 추천 상품
    public static final int PRODUCT_TYPE_HOME_THEME = 110110;		// 홈화면 스페셜 전시 테마 상품

    /// Best Special Type
    public final static int PRODUCT_TYPE_BEST_DEFAULT = 160;		//기본형
    public final static int PRODUCT_TYPE_BEST_DEFAULT_IMPROVED = 161;		//기본형
    public final static int PRODUCT_TYPE_BEST_NEW = 170;  	 //신제품
    public final static int PRODUCT_TYPE_BEST_NEW_IMPROVED = 171;  	 //신제품

    //List - In Category
    public final static int PRODUCT_TYPE_LIST_LINE = 200;					// 리스트형
    public final static int PRODUCT_TYPE_LIST_GRID = 201;					// 그리드형
    //List - In Search result
    public final static int PRODUCT_TYPE_SEARCH_GRID = 180;			//그리드형
    public final static int PRODUCT_TYPE_SEARCH_LINE = 181;			//라인형
    public final static int PRODUCT_TYPE_SEARCH_BEAUTY = 182;		//뷰티영역

    /**
     * Type of the paging row that addLoadRow appends and removeLoadRow finds again. It is separate
     * from ROW_TYPE_LOADING, which only the progress helpers look for.
     */
    public final static int PRODUCT_TYPE_LOAD = 300;	//상품 페이징로드

    public final static int PRODUCT_TYPE_SEARCH_RECOMMEND_TYPE = 301;	//검색탭> 검색실패시 하단 추천 85*200
    public final static int PRODUCT_TYPE_SEARCH_RESULT = 304;
    public final static int PRODUCT_TYPE_SEARCH_RESULT_NONE = 305;

    //table
    public static final int TYPE_SEARCH_PRODUCT = 88;
    // 상품이 없습니다
    public static final int ROW_TYPE_EMPTY_VIEW = 122;  			// 상품이 없습니다

    /**
     * Rows in display order, so an index in this list is the adapter position. The list is
     * protected so subclasses can change or replace it directly.
     */
    protected List<Row> items = new ArrayList<>();
    /**
     * Holds the timer for the most recent IT0001 card with a positive remaining time, or null when
     * that card had none. getmCountDownTimer exposes it to callers.
     */
    CountdownTimerHelper countDownTimer = null;
    /**
     * A value of -1 means no paging row has been added since the last removeLoadRow. Otherwise it
     * is the index the row had when added, which later inserts can make stale.
     */
    private int loadPosition = -1;

    protected Context context;
    /**
     * Appends the row and redraws the whole list with notifyDataSetChanged. A null row is ignored,
     * and a null list is recreated first.
     */
    public void add(Row<?> item) {
        if (item == null) return;

        if (items == null) items = new ArrayList<>();

        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Inserts at notiPos, which must be between 0 and the list size or List.add throws. The
     * insertion is reported with notifyItemInserted for that index.
     */
    public void add(Row<?> item, int notiPos) {
        if (item == null) return;
        if (items == null) items = new ArrayList<>();
        items.add(notiPos, item);
        notifyItemInserted(notiPos);
    }

    //ADD ROW_PRG FOR Pagination Loading.
    public void addLoadRow(Object item) {
        // Wraps the object in a PRODUCT_TYPE_LOAD row, appends it, records its index, and
        // refreshes it together with the two rows before it. For example, with 10 rows already
        // present the row lands at index 10 and indices 8 to 10 are rebound.
        List<Row<?>> rows = new ArrayList<>();
        rows.add(Row.create(item, PRODUCT_TYPE_LOAD));

        items.addAll(rows);
        loadPosition = getItemCount() - 1;
        notifyItemInserted(loadPosition);
        notifyItemRangeChanged(loadPosition - 2, 3);
    }

    /**
     * Does nothing on an empty list. Otherwise any ROW_TYPE_LOADING rows are dropped first without
     * notification, and the new row is appended through add, which triggers a full redraw.
     */
    public void addProgress(Row<?> item) {
        if (getItemCount() == 0) return;

        removeProgress();
        add(item);
    }

    /**
     * Works like the appending version, but pos is applied after the old loading rows are removed.
     * It must therefore fit the shortened list, or List.add throws.
     */
    public void addProgress(Row<?> item, int pos) {
        if (getItemCount() == 0) return;

        removeProgress();
        add(item, pos);
    }

    @SuppressWarnings("unchecked")
    public <ITEM> ITEM getItem(int pos) {
        return (ITEM) items.get(pos).getItem();
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list is null, so RecyclerView sees an empty adapter instead of
        // failing.
        return items != null ? items.size() : 0;
    }

    /**
     * Subtracts one when isProgress finds a loading row. For example, 21 rows that include a
     * spinner give 20.
     */
    public int getItemRealCount() {
        if (isProgress() && items.size() > 0) {
            return items.size() - 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0, which is not a real row type, when there are no rows.
        if (items == null || items.size() == 0) return 0;
        return items.get(position).getItemViewType();
    }

    public int getLoadPosition() {
        return loadPosition;
    }

    //Get Loading spinner position
    public int getLoadingPosition() {
        // Assumes the spinner is the last row. Gives -1 for an empty list.
        return getItemCount() - 1;
    }

    public CountdownTimerHelper getmCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Scans from the end and stops at the first ROW_TYPE_LOADING row. An empty list gives false.
     */
    public boolean isProgress() {
        if (getItemCount() == 0) return false;

        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getItemViewType();
            if (type == ROW_TYPE_LOADING)
                return true;
        }
        return false;
    }

    /**
     * Gives 1 or 0 so the result can be used directly in index arithmetic. It never exceeds 1,
     * even with several loading rows.
     */
    public int isProgressCount() {
        if (getItemCount() == 0) return 0;

        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getItemViewType();
            if (type == ROW_TYPE_LOADING)
                return 1;
        }
        return 0;
    }

    /**
     * Set through setGATag and empty until then.
     */
    String gaTag = "";

    /**
     * Builds rows without touching items or notifying, so the caller decides what to do with the
     * result. A null input gives an empty list. Each card's type code must be non-null, because
     * switching on a null String throws NullPointerException. Codes not listed add no row, and
     * some codes add several rows, so the result can be longer or shorter than the input.
     */
    List<Row> createItems(List<DynamicContentsData> datas) {
        List<Row> rows = new ArrayList<>();
        if (datas == null) return rows;
        // Remaining time parsed from the current IT0001 card. It is handed to createAndStart only
        // when it is above zero.
        long remainDtm = 0L;

        for (DynamicContentsData data : datas) {
            switch (data.getV_card_typecd()) {
                case "IT0001": // 이벤트 타이머
                    rows.add(Row.create(data, ROW_TYPE_IT0001));
                    // A remaining time that is null or not a number counts as zero. Any timer still
                    // running is stopped before it is replaced, so only the last IT0001 card keeps a timer.
                    try {
                        remainDtm = Long.parseLong(data.getV_remaining_dtm());
                    } catch (NumberFormatException e) {
                        remainDtm = 0L;
                    }

                    if (countDownTimer != null) {
                        countDownTimer.stop();
                    }
                    if (remainDtm > 0L) {
                        countDownTimer = new CountdownTimerHelper(data);
                        countDownTimer.createAndStart(remainDtm);
                        countDownTimer.isRunning = 1;
                    } else countDownTimer = null;
                    break;
                case "PB0001":
                    rows.add(Row.create(data, ROW_TYPE_POLARIS));
                    break;
                case "BN0001": // PC03, PC29, PC30
                    // A BN0001 card with a null or empty banner list adds no row. A flag of "y" or
                    // "Y" selects ROW_TYPE_BN0001_V2 (7); any other flag, or one StringValidator
                    // rejects, selects ROW_TYPE_BN0001_V1 (7777).
                    if (data.getBannerlist() != null && data.getBannerlist().size() > 0) {
                        if (StringValidator.getInstance().isValidString(data.getV_home_renewal_app_flag())) {
                            if (data.getV_home_renewal_app_flag().equalsIgnoreCase("y")) {
                                rows.add(Row.create(data, ROW_TYPE_BN0001_V2));
                            } else {
                                rows.add(Row.create(data, ROW_TYPE_BN0001_V1));
                            }
                        } else {
                            rows.add(Row.create(data, ROW_TYPE_BN0001_V1));
                        }
                    }
                    break;
                case "CO0001": // CO0001
                    rows.add(Row.create(data, ROW_TYPE_CO0001));
                    break;
                case "CO0004": // PC08, PC19
                    rows.add(Row.create(data, ROW_TYPE_CO0004));
                    break;
                case "CO0006": // PC23
                    rows.add(Row.create(data, ROW_TYPE_CO0006));
                    break;
                case "CO0007": // PC13
                    rows.add(Row.create(data, ROW_TYPE_CO0007 ));
                    break;
                case "EP0001":
                    rows.add(Row.create(data, ROW_TYPE_POLARIS_COLLECTION_1));
                    break;
                case "EP0002":
                    rows.add(Row.create(data, ROW_TYPE_POLARIS_COLLECTION_2));
                    break;
                case "GI0004": // 로그인 후 추가 상품 컬렉션

                    // The curation type must also be non-null for this switch. A curation type
                    // that matches no case adds nothing for this card.
                    switch (data.getV_app_curation_type()) {
                        case "NR001": // 최근 본 상품
                            if (StringValidator.getInstance().isValidString(data.getV_home_renewal_app_flag())) {
                                if (data.getV_home_renewal_app_flag().equalsIgnoreCase("y")) {
                                    rows.add(Row.create(data, ROW_TYPE_GI0004_NR001_V2));
                                } else {
                                    rows.add(Row.create(data, ROW_TYPE_GI0004_NR001_V1));
                                }
                            } else {
                                rows.add(Row.create(data, ROW_TYPE_GI0004_NR001_V1));
                            }
                            break;
                        case "NR002": // 관심 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0004_NR002));
                            break;
                        case "NR003": // 최고 애장품
                            rows.add(Row.create(data, ROW_TYPE_GI0004_NR003));
                            break;
                        case "NR004": // 기초 추천 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0004_NR004));
                            break;
                        case "NR005": // 지금 필요한 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0004_NR005));
                            break;
                        case "NR006": // 지금 필요한 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0004_NR006));
                            break;
                        case "NR007": // 연말파티준비
                            rows.add(Row.create(data, ROW_TYPE_GI0004_NR007));
                            break;
                        case "NR008": // 연말파티준비_PICK
                            // When CommonUtil reports isPassedJanuaryFirst as true, this card is
                            // left out. The GI0005 branches below use the same check to leave out
                            // the PRODUCT_V2 row.
                            if (CommonUtil.getInstance().isPassedJanuaryFirst()) {
                                // skip
                            } else {
                                rows.add(Row.create(data, ROW_TYPE_GI0004_NR008));
                            }
                            break;
                        case "NR009": // 연말파티준비_연말이벤트
                            // 배너 이미지가 있을 때만 노출
                            if (StringValidator.getInstance().isValidString(data.getV_banner_image_path())) {
                                rows.add(Row.create(data, ROW_TYPE_GI0004_NR009));
                            }
                            break;
                    }
                    break;
                case "GI0005": // 로그인 개인화 샵탭 배송,쿠폰,매장 페이지형, GI0005
                    // GI0005 cards are never shown as they arrive. Synthetic DynamicContentsData
                    // objects are built instead, and the AppGlobals login flag decides whether
                    // store and coupon rows come before the product rows.
                    if (AppGlobals.gIsLoginStatus) {
                        //로그인 상태
                        DynamicContentsData personalData = new DynamicContentsData();
                        personalData.setV_card_typecd("GI0005");
                        personalData.setPersnal_type("p_b_product");

                        personalData = new DynamicContentsData();
                        personalData.setV_card_typecd("GI0005");
                        personalData.setPersnal_type("p_store"); //매장
                        // Store row. removePersonalRow_store finds it again by its GI0005 code and
                        // p_store type.
                        rows.add(Row.create(personalData, ROW_TYPE_GI0005));

                        personalData = new DynamicContentsData();
                        personalData.setV_card_typecd("GI0005");
                        personalData.setPersnal_type("p_coupon"); //쿠폰
                        // Coupon-button row. removePersonalRow_coupon finds it again by its GI0005
                        // code and p_coupon type.
                        rows.add(Row.create(personalData, ROW_TYPE_GI0005_COUPON_BTN));

                        personalData = new DynamicContentsData();
                        personalData.setV_card_typecd("GI0005");
                        personalData.setPersnal_type("p_product"); //배송

                        // Only these two content fields carry over from the server card into the
                        // product row.
                        personalData.setV_main_content(data.getV_main_content());
                        personalData.setV_main_content2(data.getV_main_content2());

                        // A flag of "y" gives a single PRODUCT_V2 row, or none when
                        // isPassedJanuaryFirst is true. Any other flag, or no valid flag, gives a
                        // PRODUCT row and a THEME row. For example, logged in with flag "N" this
                        // card becomes four rows: store, coupon, product and theme.
                        if(StringValidator.getInstance().isValidString(data.getV_home_renewal_app_flag())){
                            if(data.getV_home_renewal_app_flag().equalsIgnoreCase("y")){
                                // 홈 개편이후 type
                                if (CommonUtil.getInstance().isPassedJanuaryFirst()) {
                                    // skip
                                } else {
                                    rows.add(Row.create(personalData, ROW_TYPE_GI0005_PRODUCT_V2));
                                }
                            }
                            else {
                                // Both rows hold the same object, so a change to it through either
                                // row shows in both.
                                rows.add(Row.create(personalData, ROW_TYPE_GI0005_PRODUCT));
                                rows.add(Row.create(personalData, ROW_TYPE_GI0005_THEME));
                            }

                        } else {
                            //이전 type
                            rows.add(Row.create(personalData, ROW_TYPE_GI0005_PRODUCT));
                            rows.add(Row.create(personalData, ROW_TYPE_GI0005_THEME));
                        }
                    } else {
                        //비로그인 상태
                        DynamicContentsData normalData = new DynamicContentsData();
                        // Without login no store or coupon row is added. A flag of "y" yields at
                        // most one row, and any other flag yields two.
                        normalData.setV_card_typecd("GI0005");
                        normalData.setPersnal_type("p_b_product"); //배너.
                        normalData = new DynamicContentsData();
                        normalData.setV_card_typecd("GI0005");
                        normalData.setPersnal_type("p_product"); //배송

                        normalData.setV_main_content(data.getV_main_content());
                        normalData.setV_main_content2(data.getV_main_content2());
                        if(StringValidator.getInstance().isValidString(data.getV_home_renewal_app_flag())){
                            if(data.getV_home_renewal_app_flag().equalsIgnoreCase("y")){
                                // 홈 개편이후 type
                                if (CommonUtil.getInstance().isPassedJanuaryFirst()) {
                                    // skip
                                } else {
                                    rows.add(Row.create(normalData, ROW_TYPE_GI0005_PRODUCT_V2));
                                }
                            }
                            else {
                                rows.add(Row.create(normalData, ROW_TYPE_GI0005_PRODUCT));
                                rows.add(Row.create(normalData, ROW_TYPE_GI0005_THEME));
                            }

                        } else {
                            //이전 type
                            rows.add(Row.create(normalData, ROW_TYPE_GI0005_PRODUCT));
                            rows.add(Row.create(normalData, ROW_TYPE_GI0005_THEME));
                        }
                    }
                    break;

                case "GI0006": // 파워 리뷰
                    rows.add(Row.create(data, ROW_TYPE_GI0006));
                    break;
                case "GI0007":
                    // 매장
                    switch (data.getV_app_curation_type()) {
                        case "NT001": // 즐겨찾는 매장
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT001));
                            break;
                        case "NT002": // 내 매장 할인 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT002));
                            break;
                        case "NT003": // 내 매장 할인 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT003));
                            break;
                        case "NT004": // 근처 매장
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT004));
                            break;

                        case "NT005": // 매장 전용 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT005));
                            break;

                        case "NT007": // 매장 전용 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT007));
                            break;

                        case "NT008": // 한정부스
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT008));
                            break;
                        case "NT009": // 매장배송 가능 상품
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT009));
                            break;
                        case "NT011": // 매장전용
                            rows.add(Row.create(data, ROW_TYPE_GI0007_NT011));
                            break;
                    }
                    break;
            }
        }

        return rows;
    }

    /**
     * loadPosition acts only as a flag here. It is set back to -1 afterwards, so a second call
     * does nothing until addLoadRow runs again.
     */
    public void removeLoadRow() {
        if (loadPosition >= 0) {
            // The loading row is looked up by its type, so earlier inserts or removals do not
            // matter. Nothing is reported when no such row is left.
            int pos = items != null ? items.lastIndexOf(Row.create(null, PRODUCT_TYPE_LOAD)) : -1;
            if (pos >= 0) {
                removeRows(pos);
                // removeRows does not notify, so the removal is reported here.
                notifyItemRemoved(pos);
            }
            loadPosition = -1;
        }
    }

    /**
     * Removes rows whose item is a DynamicContentsData with card code GI0005 and persnal_type
     * p_coupon, which are the rows createItems adds for logged-in users. Null items fail the
     * instanceof test and are skipped. Returns whether anything was removed. RecyclerView is not
     * told, so the caller must notify.
     */
    public boolean removePersonalRow_coupon() {
        boolean isDel = false;
        for (int i = 0; getItemCount() > i; i++) {
            if (getItem(i) instanceof DynamicContentsData) {
                DynamicContentsData item = getItem(i);
                if ("GI0005".equals(item.getV_card_typecd())) {
                    if ("p_coupon".equals(item.getPersnal_type())) {
                        isDel = true;
                        removeRows(i);
                    }
                }
            }
        }
        return isDel;
    }

    /**
     * Same as the coupon variant, but for persnal_type p_store. The result again says whether a
     * row went away, and notifying is left to the caller.
     */
    public boolean removePersonalRow_store() {
        boolean isDel = false;
        for (int i = 0; getItemCount() > i; i++) {
            if (getItem(i) instanceof DynamicContentsData) {
                DynamicContentsData item = getItem(i);
                if ("GI0005".equals(item.getV_card_typecd())) {
                    if ("p_store".equals(item.getPersnal_type())) {
                        isDel = true;
                        removeRows(i);
                    }
                }
            }
        }
        return isDel;
    }

    /**
     * Removes every ROW_TYPE_LOADING row, walking backwards so each removal does not shift indices
     * still to be visited. Returns true for any non-empty list, even when nothing was removed, and
     * never notifies.
     */
    public boolean removeProgress() {
        if (getItemCount() == 0) return false;

        for (int i = items.size() - 1; i >= 0; i--) {
            int type = items.get(i).getItemViewType();
            if (type == ROW_TYPE_LOADING) {
                items.remove(i);
            }
        }
        return true;
    }

    /**
     * Ignores a position at or past the end. A negative position reaches List.remove and throws.
     * No notification is sent.
     */
    public void removeRows(int position) {
        if (items == null || items.size() <= position) return;
        items.remove(position);
    }

    /**
     * Empties the current list object in place through setRows, then redraws everything.
     */
    public void resetData() {
        setRows(new ArrayList<>());
        notifyDataSetChanged();
    }

    /**
     * Removes every row whose view type equals type, because removeAll relies on Row.equals, which
     * ignores the item. No notification is sent.
     */
    public void resetViewData(int type) {
        List<Row<?>> removes = new ArrayList<>();
        removes.add(Row.create(null, type));
        items.removeAll(removes);
    }

    /**
     * Only the five listed holder types react; any other holder, and null, are ignored. Each type
     * has its own start and stop calls, so a new auto-scrolling holder must be added here and in
     * both window callbacks below.
     */
    public void setBannerAutoScrollingState(BaseItemViewHolder baseItemViewHolder, boolean isStart) {
        if (baseItemViewHolder == null) return;

        if (baseItemViewHolder instanceof BannerInfiniteViewHolder) {
            BannerInfiniteViewHolder holder = (BannerInfiniteViewHolder) baseItemViewHolder;
            if (isStart) {
                holder.startAutoScroll();
            } else {
                holder.stopAutoScroll();
            }
        } else if (baseItemViewHolder instanceof EventBannerViewHolder) {
            EventBannerViewHolder holder = (EventBannerViewHolder) baseItemViewHolder;
            if (isStart) {
                holder.startAutoScroll();
            } else {
                holder.stopAutoScroll();
            }
        } else if (baseItemViewHolder instanceof ScrollBannerViewHolder) {
            ScrollBannerViewHolder holder = (ScrollBannerViewHolder) baseItemViewHolder;
            if (isStart) {
                holder.startAutoScroll();
            } else {
                holder.stopAutoScroll();
            }
        } else if (baseItemViewHolder instanceof RollingEventViewHolder) {
            RollingEventViewHolder holder = (RollingEventViewHolder) baseItemViewHolder;
            if (isStart) {
                holder.startAutoScroll();
            } else {
                holder.stopAutoScroll();
            }
        } else if (baseItemViewHolder instanceof AutoPlayViewHolder) {
            AutoPlayViewHolder holder = (AutoPlayViewHolder) baseItemViewHolder;
            if (isStart) {
                holder.startAutoScroll();
            } else {
                holder.stopAutoScroll();
            }
        }
    }

    public void setGATag(String tag){this.gaTag = tag;}
    /**
     * Clears and refills the current list object instead of adopting the argument, so the caller's
     * list itself is not kept. No notification is sent.
     */
    public void setRows(List<? extends Row> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // Passes the raw item, which is null for rows created without one, and leaves each holder
        // to cast it.
        holder.onBindView(getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(@Nullable BaseItemViewHolder pitItemViewHolder) {
        if (pitItemViewHolder instanceof BannerInfiniteViewHolder) {
            setBannerAutoScrollingState((BannerInfiniteViewHolder) pitItemViewHolder, true);
        } else if (pitItemViewHolder instanceof EventBannerViewHolder) {
            setBannerAutoScrollingState((EventBannerViewHolder) pitItemViewHolder, true);
        } else if (pitItemViewHolder instanceof ScrollBannerViewHolder) {
            setBannerAutoScrollingState((ScrollBannerViewHolder) pitItemViewHolder, true);
        } else if (pitItemViewHolder instanceof RollingEventViewHolder) {
            setBannerAutoScrollingState((RollingEventViewHolder) pitItemViewHolder, true);
        } else if (pitItemViewHolder instanceof AutoPlayViewHolder) {
            setBannerAutoScrollingState((AutoPlayViewHolder) pitItemViewHolder, true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseItemViewHolder pitItemViewHolder) {
        if (pitItemViewHolder instanceof BannerInfiniteViewHolder) {
            setBannerAutoScrollingState((BannerInfiniteViewHolder) pitItemViewHolder, false);
        } else if (pitItemViewHolder instanceof EventBannerViewHolder) {
            setBannerAutoScrollingState((EventBannerViewHolder) pitItemViewHolder, false);
        } else if (pitItemViewHolder instanceof ScrollBannerViewHolder) {
            setBannerAutoScrollingState((ScrollBannerViewHolder) pitItemViewHolder, false);
        } else if (pitItemViewHolder instanceof RollingEventViewHolder) {
            setBannerAutoScrollingState((RollingEventViewHolder) pitItemViewHolder, false);
        } else if (pitItemViewHolder instanceof AutoPlayViewHolder) {
            setBannerAutoScrollingState((AutoPlayViewHolder) pitItemViewHolder, false);
        }
    }

    //Adapter	List의 데이터와 ViewType을 가지고 있는 class
    public static class Row<ITEM> {
        /**
         * Any object or null. Equality between rows ignores it.
         */
        private ITEM item;
        private int itemViewType;	//onCreateViewHolder、onBindViewHolder에서 필요한 UI타입 정의값

        private Row(ITEM item, int itemViewType) {
            this.item = item;
            this.itemViewType = itemViewType;
        }

        /**
         * Lets the item type be inferred. Also builds probe rows with a null item, which are used
         * only for lookups by view type.
         */
        public static <T> Row<T> create(T item, int itemViewType) {
            return new Row<>(item, itemViewType);
        }

        /**
         * List Modify Useful as initialization OnBinding
         *
         * @param itemViewType
         */
        void setItemViewType(int itemViewType) {
            // Changing the type also changes what equals matches and what getItemViewType reports
            // for this row.
            this.itemViewType = itemViewType;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Rows are equal when their view types match, whatever their items are. This is what
            // lets a probe row with a null item find real rows in lastIndexOf and removeAll.
            return obj instanceof Row && ((Row) obj).getItemViewType() == this.itemViewType;
        }

        public ITEM getItem() {
            return item;
        }

        public int getItemViewType() {
            return itemViewType;
        }
    }
}
