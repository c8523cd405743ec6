/*
 * Sets up the app's analytics trackers and holds the fixed text used to tag screens, clicks and
 * commerce steps. The init method registers three tracker providers with AmoreTracker, switches
 * off its debug mode and sets the AppsFlyer currency. Everything else is constants: screen names,
 * event categories, actions, labels and keys, plus enums for pages, commerce steps, radio choices
 * and main-screen kinds. Some screen names join parts with a caret to form a path-like label. The
 * constants are instance fields, not static, so callers read them through an instance of the
 * class.
 */
package com.solvevio.common;

import android.content.Context;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.provider.AppsFlyerTrackerProvider;
import com.elvelia.and.base.tracker.provider.CollectUserAdidProvider;
import com.elvelia.and.base.tracker.provider.GATrackerProvider;
import com.appsflyer.AppsFlyerLib;
import com.solvevio.R;

/**
 * Every string field here is final and set from a constant expression, so the concatenations are
 * folded at compile time. For example, MAIN_TAB_BEST becomes "Home^베스트^" with a trailing caret,
 * while SCREEN_SEARCH_MAIN ends without one.
 */
public class AmoreTaggingDefine {
    public void init(Context context) {
        // Both name arguments get the same literal. The GA provider is built from the release
        // tracker XML resource with a true flag, and the AppsFlyer provider with false.
        AmoreTracker.init(context, "Aritaum", "Aritaum", new GATrackerProvider(R.xml.global_tracker_in_release, true), new AppsFlyerTrackerProvider(false), new CollectUserAdidProvider());
        // Comes after init because it reaches the tracker through getInstance, which init sets up
        // on the line above.
        AmoreTracker.getInstance().setDebugEnable(false);

        // KRW is the ISO 4217 code for the Korean won, so AppsFlyer tags reported amounts in that
        // currency.
        AppsFlyerLib.getInstance().setCurrencyCode("KRW");
    }

    // 메인 탭 스크린명
    public final String MAIN_TAB_BEST = "Home" + "^" + "베스트" + "^";

    // 로그인 스크린
    public final String SCREEN_LOGIN = "로그인";

    // 비회원 주문조회 스크린
    public final String SCREEN_LOGIN_NO_MEMBER = "비회원 주문조회";

    // 마이아리따움 스크린
    public final String SCREEN_MY_ARITAUM = "마이 아리따움";

    // 회원가입 스크린
    public final String SCREEN_SIGN_UP = "회원가입";

    // 마이아리따움 알림 스크린
    public final String SCREEN_MY_ARITAUM_ALRIM = "알림";

    // 마이아리따움 설정 스크린
    public final String SCREEN_MY_ARITAUM_SETTING = "설정";

    // 스마트 클럽 스크린
    public final String SCREEN_SMART_CLUB = "스마트 클럽";

    // 스마트 클럽 안내 스크린
    public final String SCREEN_SMART_CLUB_JOIN = "스마트 클럽 안내";

    // 뷰티스캐너 스크린
    public final String SCREEN_BEAUTY_SCANNER = "뷰티스캐너";

    // 뷰티스캐너 안내 스크린
    public final String SCREEN_BEAUTY_SCANNER_INFO = "뷰티스캐너 안내";

    // 메인 검색 스크린
    public final String SCREEN_SEARCH_MAIN = "통합검색" + "^" + "Main";

    // 검색결과 상품 스크린
    public final String SCREEN_SEARCH_RESULT_PRD = "통합검색" + "^" + "검색결과";

    //검색 값 KEY
    public final String SCREEN_SEARCH_RESULT_SIZE_KEY = "screen_search_result_size_key";

    //검색 값 KEY
    public final String SCREEN_SEARCH_RESULT_TYPE_KEY = "screen_search_result_type_key";

    //검색 값 KEY
    public final String SCREEN_SEARCH_RESULT_TITLE_KEY = "screen_search_result_title_key";

    // 상품상세 스크린
    public final String SCREEN_PRODUCT_DETAIL = "상품" + "^" + "상세";

    //리뷰
    public final String SCREEN_REVIEW = "리뷰";

    // 메인 매장 스크린
    public final String SCREEN_STORE_MODE = "스토어모드" + "^" + "Main";

    /**
     * Unlike the public constants, this field is protected and not final, so subclasses and
     * same-package code can read and reassign it.
     */
    protected String emptyString = "";

    // 공통 이벤트
    // Category
    public final String EVT_CATEGORY_MAIN = "MAIN";

    /**
     * EVT_CATEGORY_MAIN and BEST_TAB_RENEWAL_MAIN are both "MAIN", so a receiver that sees only
     * the string cannot tell them apart.
     */
    public final String EVT_CATEGORY_COMMON = "COMMON";

    // ACTION
    public final String EVT_ACTION_TOP_BANNER = "TOPBANNER";
    public final String EVT_ACTION_UTILITY = "UTILITY";
    public final String CATEGORY_ACTION_MENU = "MENU";
    public final String SEARCH_RESULT_ACTION = "SEARCH RESULT";

    // LABEL
    public final String EVT_LABEL_NT005_TYPE_CLICK = "인기 급상승 카테고리_";
    /**
     * Both labels end in an underscore, unlike most others, so appended text is kept apart from
     * the fixed part.
     */
    public final String EVT_LABEL_NT007_TYPE_CLICK = "쿠폰 있어 더 좋은 상품_";
    public final String EVT_LABEL_HEADER_SEARCH = "검색";

    public final String LABEL_SEARCH_RESULT_BRAND = "상단";
    public final String LABEL_SEARCH_RESULT_BRAND_DETAIL = "브랜드관";
    public final String LABEL_SEARCH_RESULT_PRODUCT_TAB = "상품탭";
    public final String LABEL_SEARCH_RESULT_REVIEW_TAB = "리뷰탭";
    public final String LABEL_SEARCH_RESULT_FILTER = "필터";


    /**
     * CATEGORY_TYPE and ROW_TYPE_YOUTUBE_TYPE are the only int constants in the class; all the
     * others are strings.
     */
    public final int CATEGORY_TYPE = 998;

    public final int ROW_TYPE_YOUTUBE_TYPE = 999;

    public final String STR_GREATER = ">";

    public final String STR_SLASH = "/";

    public final String AUTO_LOGIN = "AUTO";

    public final String NORMAL_LOGIN = "NORMAL";

    public final String MOBILE_LOGIN = "MOBILE";

    public final String MAIN_REVIEW_CLICK_TYPE = "main_review_click_type";

    //메인화면 검색키타입
    public final String SEARCH_TYPE_KEY = "SEARCH_TYPE";

    //직접입력
    public final String SEARCH_NORMAL_TYPE = "직접 입력";

    //추천검색어
    public final String SEARCH_RECOMMEND_TYPE = "추천검색어";

    //최근 검색어
    public final String SEARCH_RECENT_TYPE = "최근검색어";

    //인기 검색어
    public final String SEARCH_PLATFORM_POPULAR_TYPE = "인기검색어";

    // 배너
    public final String EVT_BANNER = "EVT_BANNER";

    // 베스트
    public final String EVT_BEST_PRD = "베스트_PRD";
    public final String EVT_RECOMMEND_PRD = "추천상품_PRD";
    public final String STR_MORE_RECOMMEND_PRD = "추천상품 더보기";
    public final String STR_MORE_MAIN_PLAN_EVENT = "기획전 더보기";
    public final String STR_MAIN_EXHIBITION_TAB = "기획전";

    /**
     * STR_MORE_BEST_PRD and STR_MORE_BEST_BRAND hold the same text, so only the paired event name,
     * EVT_BEST_PRD or EVT_BEST_BRAND, separates the two clicks.
     */
    public final String STR_MORE_BEST_PRD = "전체보기";
    public final String EVT_BEST_BRAND = "베스트_BRAND";
    public final String STR_MORE_BEST_BRAND = "전체보기";

    public final String STR_BRAND_MOVE = "브랜드관 바로가기";

    // 테마
    public final String EVT_THEME = "THEME";

    // 푸터
    public final String EVT_FOOTER = "FOOTER";
    public final String STR_FOOTER_NOTICE_TOP = "TOP 공지사항";
    public final String STR_FOOTER_NOTICE = "공지사항";
    /**
     * Same text as SCREEN_LOGIN, but used as a footer label rather than a screen name.
     */
    public final String STR_FOOTER_LOGIN = "로그인";
    public final String STR_FOOTER_CUSTOMER_SERVICE = "고객센터";
    public final String STR_FOOTER_STORE_FIND = "매장찾기";
    public final String STR_FOOTER_ONLINE_ACQUIRE = "온라인몰 문의";
    public final String STR_FOOTER_PRD_STORE_ACQUIRE = "제품&매장 문의";
    public final String STR_FOOTER_BUSINESS_INFO = "사업자 정보";
    public final String STR_FOOTER_SITE_TERM = "사용자 이용약관";
    public final String STR_FOOTER_PERSONAL_DEALT = "개인정보처리방침";
    public final String STR_FOOTER_FRANCHISE_ACQUIRE = "가맹점 개설문의";
    public final String STR_FOOTER_INISIS_SITE = "안전구매사이트";
    public final String STR_FOOTER_FACEBOOK = "FACEBOOK";
    public final String STR_FOOTER_INSTAGRAM = "INSTAGRAM";
    public final String STR_FOOTER_YOUTUBE = "YOUTUBE";
    public final String STR_FOOTER_KAKAO = "KAKAO";

    // Best Tab 개편
    public final String BEST_TAB_RENEWAL_MAIN = "MAIN";
    public final String BEST_TAB_RENEWAL_BEST = "BEST";
    public final String BEST_TAB_RENEWAL_TOTAL = "전체";
    public final String BEST_TAB_RENEWAL_CATEGORY = "카테고리";
    public final String BEST_TAB_RENEWAL_AGE = "연령대";

    // Product Detail
    public final String PRODUCT_DETAIL_PDP = "PDP";
    public final String PRODUCT_DETAIL_ADDITIONAL_BUY_BENEFIT = "추가 구매 혜택";
    public final String PRODUCT_DETAIL_PAYMENT_BENEFIT = "결제 혜택";
    public final String PRODUCT_DETAIL_ADDITIONAL_BUY_BENEFIT_CHECK = "확인하기";
    public final String PRODUCT_DETAIL_BENEFIT_RECEIVE_COUPON = "혜택 UP 쿠폰 받기";
    public final String PRODUCT_DETAIL_DETAIL = "자세히 보기";
    public final String PRODUCT_DETAIL_MORE = "더보기";
    public final String PRODUCT_DETAIL_SHARE = "공유하기";
    public final String PRODUCT_DETAIL_COUPON_DOWNLOAD = "PDP_COUPONDOWN";
    /**
     * These click-area strings are not PRODUCT_DETAIL_PDP plus the benefit labels: "PDP_추가구매 혜택"
     * has no space where "추가 구매 혜택" has one, so equals between them is false.
     */
    public final String PRODUCT_DETAIL_ADDITIONAL_BUY_BENEFIT_CLICK_AREA = "PDP_추가구매 혜택";
    public final String PRODUCT_DETAIL_PAYMENT_BENEFIT_CLICK_AREA = "PDP_결제 혜택";
    public final String PRODUCT_DETAIL_ADDITIONAL_BUY_BENEFIT_TARGET_PRODUCT_MORE = "대상 제품 더보기";
    public final String PRODUCT_DETAIL_PAYMENT_BENEFIT_CHECK = "확인";

    // SHARE
    public final String SHARE_BUTTON = "버튼클릭";
    public final String SHARE_KAKAO = "카카오톡";
    public final String SHARE_FACEBOOK = "페이스북";
    public final String SHARE_URL = "URL 복사";
    /**
     * Differs from SHARE_URL only by its suffix, so the two URL-copy clicks stay distinct strings.
     */
    public final String SHARE_URL_THROUGH_EVENT_AND_EXHIBITION = "URL 복사하기";
    public final String CLOSE_SHARE_POPUP = "닫기";

    // EXHIBITION & EVENT SHARE
    public final String EXHIBITION_EVENT_SHARE_CLICK_AREA = "eventDetail";
    /**
     * Same text as CLOSE_SHARE_POPUP, so the two close clicks can only be told apart by the click
     * area sent with them.
     */
    public final String EXHIBITION_EVENT_SHARE_CLOSE = "닫기";

    public final String NOTICE_MAIN_POPUP = "MAIN_POPUP";

    // 툴바 클릭
    public final String TOOLBAR_CLICK_AREA = "TOOLBAR";
    /**
     * Pairs with TOOLBAR_CLICK_AREA as the area and name of a bottom-bar click.
     */
    public final String TOOLBAR_CLICK_NAME = "BNB";
    // 최근 본 상품
    public final String TOOLBAR_SEE_LATELY_PRODUCT = "최근본상품";

    public final String MYARITAUM_CLICK_AREA = "MYARITAUM";
    public final String MYARITAUM_QUICK_MENU = "QUICK_MENU";
    public final String MYARITAUM_QUICK_MENU_SKIN_REPORT = "스킨콜라주";

    // 카테고리
    public final String CATEGORY_MENU_BACK = "뒤로가기";
    public final String CATEGORY_MENU_BANNER = "BANNER";
    public final String CATEGORY_CLICK_NAME_PRD_CATEGORY = "PRD_CATEGORY";
    public final String CATEGORY_MENU_ARITAUM_SERVICE_MENU_LINK = "menu_link";
    public final String CATEGORY_DEATIL_PRD_LIST = "PRDLIST";
    public final String CATEGORY_BRAND_TOTAL = "브랜드 전체보기";

    /**
     * Reordering these constants changes their ordinal() values and the order returned by
     * values().
     */
    public enum RadioType {
        NORMAL,
        SAME_DAY,
        BEAUTY_TAKEOUT
    }

    /**
     * Each constant carries a lowercase value that differs from its name(): Page.PRDS.name() is
     * "PRDS", while Page.PRDS.value is "prds".
     */
    public enum Page {
        MAIN("main"),
        PRDS("prds"),
        PRD("prd"),
        EVENTS("events"),
        EVENT("event"),
        SEARCH("search"),
        ETC("etc");

        public final String value;

        /**
         * Enum constructors are implicitly private, so the seven constants above are the only Page
         * instances, each with its value set once here.
         */
        Page(String value) {
            this.value = value;
        }
    }

    /**
     * Unlike Page, these constants carry no value field; the only text each one has is its name(),
     * such as "PRD_ADD_CART".
     */
    public enum Commerce {
        ENTER,
        PRD_ADD_CART,
        PRDS_ADD_CART,
        CHECKOUT2
        ;
    }

    /**
     * Java allows the trailing comma after RESUME, so this enum has exactly two constants.
     */
    public enum MainType {
        SWIPE,
        RESUME,
    }

    // 마이 아리따움
    public final String MY_ARITAUM_MOVE_TO_BEAUTY_PROFILE = "뷰티프로필로 이동";
    public final String MY_ARITAUM_IOPE_SUPER_CLUB_USER = "아이오페 슈퍼클럽회원";
    public final String MY_ARITAUM_IOPE_SUPER_CLUB_SIGN_UP = "아이오페 슈퍼클럽 가입";

    public final String PRODUCT_DETAIL_IOPE_SUPER_CLUB_BUY_BENEFIT = "구매혜택";
    public final String PRODUCT_DETAIL_IOPE_SUPER_CLUB = "아이오페 슈퍼클럽";

    // Base Picker
    public final String PRODUCT_DETAIL_BASE_PICKER = "BASE PICKER";
    public final String PRODUCT_DETAIL_BUY_BASE_PICKER_PRODUCT = "구매하기";
    /**
     * These dialog labels all share the text "옵션별 전성분 조회", and the CONFIRM and CLOSE entries
     * differ from the SEARCH one only by the word after it.
     */
    public final String BASE_PICKER_DIALOG_EXHAUST_ALERT_CLOSE = "소진 얼럿 닫기";
    public final String BASE_PICKER_DIALOG_OPTION_INGREDIENTS_SEARCH = "옵션별 전성분 조회";
    public final String BASE_PICKER_DIALOG_OPTION_INGREDIENTS_CONFIRM = "옵션별 전성분 조회 확인";
    public final String BASE_PICKER_DIALOG_OPTION_INGREDIENTS_CLOSE = "옵션별 전성분 조회 닫기";
}
