/*
 * Turns app activity into analytics payloads and sends them through a shared tracker singleton:
 * login user data, page views, click events, search results and e-commerce product steps.
 * Page-view methods store the screen name in lastScreenName. Most main-tab click methods send only
 * when that field equals a given tab's screen name, so the screen view must be sent before clicks
 * on that screen can be tagged. Click methods map a view id, numeric code or string key to a
 * category, action and label, and send it through sendEvt as one general event. Search and
 * e-commerce methods post their work to a Handler and log failures instead of throwing. Shared
 * helpers derive the brand, category path, prices and discount tag for the cart, checkout and
 * detail builders.
 */
package com.solvevio.utils;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.builder.AddToCartBuilder;
import com.elvelia.and.base.tracker.builder.BasicECommerceCheckoutBuilder;
import com.elvelia.and.base.tracker.builder.CheckoutStep2PrdPurchaseBtnClickBuilder;
import com.elvelia.and.base.tracker.builder.GeneralEventBuilder;
import com.elvelia.and.base.tracker.builder.LoginBuilder;
import com.elvelia.and.base.tracker.builder.PageViewBuilder;
import com.elvelia.and.base.tracker.builder.ProductDetailBuilder;
import com.elvelia.and.base.tracker.builder.SearchResultBuilder;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.solvevio.R;
import com.solvevio.common.AmoreTaggingDefine;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BuyOptionData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.ReviewData;
import com.solvevio.data.SearchProductContentData;
import com.solvevio.fragment.MainBeautyFragment;
import com.solvevio.fragment.MainBestFragment2;
import com.solvevio.fragment.MainBigSaleFragment;
import com.solvevio.fragment.MainEventFragment;
import com.solvevio.fragment.MainEventRecruitFragment;
import com.solvevio.fragment.MainExhibitionFragment;
import com.solvevio.fragment.MainHomeFragment;
import com.solvevio.fragment.MainRecomFragment;
import com.solvevio.fragment.MainReviewFragment;
import com.solvevio.network.response.ResponseLoginMember;
import com.solvevio.network.response.ResponseProductDetail;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.helpers.UiHelper;
/**
 * A single shared instance holds lastScreenName, so every caller sees the screen recorded by the
 * most recent page-view or search-result call, whichever ran last.
 */
public class AmoreTagger extends AmoreTaggingDefine {

    // The screen name last sent, which the main-page event tagging compares against.
    private String lastScreenName = "";


    /**
     * Lets a fragment report its tab name once it is known; sendMainTabScreen registers one on the
     * best-tab fragment and sends the page view from onSuccess.
     */
    public interface TaggingCallback {
        void onSuccess(String tabName);
    }

    /**
     * Lazy holder: INSTANCE is created when InstanceHolder is first touched, which is the first
     * getInstance call, and class initialization runs only once.
     */
    private static class InstanceHolder {
        private static final AmoreTagger INSTANCE = new AmoreTagger();
    }

    public static AmoreTagger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /* ===================================== Start Login Tagging ===================================== */
    public void setUserData(String loginType, ResponseLoginMember memberData) {
        // Any exception while copying the member fields, for example from a null memberData,
        // resets the tracker's user data instead of registering a partly filled record.
        try {
            GACommonUserData data = new GACommonUserData();
            data.userLoginId = memberData.getUserId();                // 유저 아이디

            data.userBeautyNo = memberData.getCustomUserId();         // 고객번호
            data.beautyPointUser = memberData.getCustomUserYn();      // 뷰티포인트 사용자 구분
            // The login status is fixed to Y on this path, whatever loginType the caller passes.
            data.loginStatus = "Y";
            data.loginType = loginType;

            String birthDate = memberData.getUserBirthDate();           // yyyyMMdd
            // The birth date is expected as yyyyMMdd and only its first four characters are kept,
            // e.g. 19900115 gives 1990; null, or a value of four characters or fewer, is passed
            // through unchanged.
            data.setYearOfBirth(birthDate != null && birthDate.length() > 4 ? birthDate.substring(0, 4) : birthDate); // 생년
            data.setGender(memberData.getUserSex());                    // 성별
            data.userLevel = memberData.getLevelNm();

            // Reached only if none of the getters above threw, so the tracker receives either the
            // whole record or, through the catch, a reset.
            AmoreTracker.setUserData(data);
        } catch (Exception e) {
            AmoreTracker.resetUserData();
        }
    }

    /**
     * Clears any earlier member record first, then registers a fresh record whose loginType is
     * ORDER_NUMBER and whose other fields keep their defaults.
     */
    public void setNoMember() {
        try {
            AmoreTracker.resetUserData();
            GACommonUserData data = new GACommonUserData();
            data.loginType = "ORDER_NUMBER";
            AmoreTracker.setUserData(data);
        } catch (Exception e) {
            AmoreTracker.resetUserData();
        }
    }

    // 페이지 로그인
    public void sendLoginPage(@NonNull String title, @Nullable String beautyId) throws Exception {
        // Stored before the send, so later click events and e-commerce titles are matched against
        // this login page title.
        lastScreenName = title;

        LoginBuilder builder = new LoginBuilder();
        builder.setTitle(title);
        builder.setBreadCrumbTrail(title);
        builder.setPageType(Page.ETC.value);
        // beautyId may be null and goes into the label unchanged.
        builder.setLabel(beautyId);

        AmoreTracker.getInstance().sendTrackingData(builder.build());
    }
    /* ===================================== End Login Tagging ===================================== */

    /* ===================================== Start Screen Tagging ===================================== */
    // 일반 페이지 태깅
    public void sendScreen(@Nullable String title) throws Exception {
        // Delegates with Page.ETC, so callers that pass no page type are tagged as ETC pages.
        sendScreen(Page.ETC, title);
    }

    // 유형별(예, PRD, ETC...)페이지 태깅
    public void sendScreen(@NonNull Page page, @Nullable String title) throws Exception {
        lastScreenName = title;  // 홈, 검색결과 이벤트 태깅을 위해 screenName 기억한다.
        // The title and the breadcrumb trail are the same string; the page type is the value field
        // of the given Page constant.
        AmoreTracker.getInstance().sendTrackingData(new PageViewBuilder()
                .setTitle(title)
                .setBreadCrumbTrail(title)
                .setPageType(page.value)
                .build());
    }

    /**
     * 메인페이지별 Screen 태깅
     *
     * @param mainType    메인페이지별 TYPE
     * @param mainFragment 메인프레그먼트
     */
    public void sendMainTabScreen(MainType mainType, @NonNull Fragment mainFragment) throws Exception {
        // The screen name comes from the fragment's concrete class, tested with instanceof in
        // order, so the first matching class wins. The event fragment and the event recruit
        // fragment share one screen name.
        String screenName = "";
        if (mainFragment instanceof MainHomeFragment) {
            screenName = "Home";
        } else if (mainFragment instanceof MainBigSaleFragment) {
            screenName = "Home^BIG_SALE";
        } else if (mainFragment instanceof MainBestFragment2) {
            // For the best tab the screen name ends with the fragment's current tab name, e.g. a
            // tab named X gives Home^베스트^X. If that name is still empty, a callback is registered
            // and the method returns without sending anything.
            if (TextUtils.isEmpty(((MainBestFragment2) mainFragment).getMainTabNm())) {
                // 탭명이 아직 없으면 콜백으로 전달받아 태깅한다.
                ((MainBestFragment2) mainFragment).setTaggingCallBackListener(new TaggingCallback() {
                    @Override
                    public void onSuccess(String tabName) {
                        // The deferred view is sent with the bare tab name the fragment reports,
                        // as a MAIN page, and it skips the swipe duplicate check below.
                        try {
                            sendScreen(Page.MAIN, tabName);
                        } catch (Exception e) {
                            // An exception from the deferred send cannot propagate out of the
                            // callback, so it is printed instead.
                            e.printStackTrace();
                        }
                    }
                });
                return;
            } else {
                screenName = "Home^베스트^" + ((MainBestFragment2) mainFragment).getMainTabNm();
            }
        } else if (mainFragment instanceof MainRecomFragment) {
            screenName = "Home^추천";
        } else if (mainFragment instanceof MainReviewFragment) {
            screenName = "Home^리뷰";
        } else if (mainFragment instanceof MainBeautyFragment) {
            screenName = "Home^뷰티";
        } else if (mainFragment instanceof MainEventFragment) {
            screenName = "Home^이벤트";
        } else if (mainFragment instanceof MainEventRecruitFragment) {
            screenName = "Home^이벤트";
        } else if (mainFragment instanceof MainExhibitionFragment) {
            screenName = "Home^기획전";
        } else {
            // Any other fragment class throws, so each new main tab fragment needs its own branch
            // here.
            throw new IllegalStateException("Unexpected Fragment" + mainFragment.toString());
        }

        // On a swipe, the view is skipped when the name equals lastScreenName, which stops repeat
        // tags when swiping back onto the screen already recorded; every other MainType value
        // always sends.
        if (mainType == MainType.SWIPE) {
            if (!screenName.equals(lastScreenName)) {
                sendScreen(Page.MAIN, screenName);
            }
        } else {
            sendScreen(Page.MAIN, screenName);
        }
    }
    /* ===================================== End Screen Tagging ===================================== */

    /* ===================================== Start GNB Event Tagging ===================================== */
    // GNB 이벤트 태깅
    public void sendEvt(@NonNull String category, @NonNull String action) throws Exception {
        // Label-less overload; with a null label, sendEvt skips setLabel and the dimension check.
        sendEvt(category, action, null);
    }

    public void sendEvt(@NonNull String category, @NonNull String action, @Nullable String label) throws Exception {
        GeneralEventBuilder builder = new GeneralEventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        // A null or empty label is not set on the builder at all.
        if (!TextUtils.isEmpty(label)) {
            builder.setLabel(label);
        }

        // Any label that contains 오늘도착 also gets custom dimension 61 set to that text, e.g. the
        // radio-click label that sendEvtCommon builds for img_delivery_check_sameday.
        if (label != null && label.contains("오늘도착")) {
            builder.addDimension("61", "오늘도착");
        }

        // Built and sent on the calling thread; nothing here catches, so any exception reaches the
        // caller.
        AmoreTracker.getInstance().sendTrackingData(builder.build());
    }

    /**
     * Maps a clicked view id to a fixed category, action and label, then sends one general event.
     * Ids without a case throw IllegalStateException, so every view that is wired to this method
     * needs a case.
     */
    public void sendEvtCommon(int viewId) throws Exception {
        String category;
        String action;
        String label;

        switch (viewId) {
            case R.id.header_logo_image_view:
                category = "COMMON";
                action = "LOGO";
                label = "ARITAUM";
                break;
            case R.id.header_search_image_view:
                category = "COMMON";
                action = "UTILITY";
                label = "검색";
                break;
            case R.id.header_cart_image_view:
                category = "COMMON";
                action = "UTILITY";
                label = "장바구니";
                break;
            case R.id.img_delivery_check_sameday:
                category = "제품상세";
                action = "오늘도착";
                label = "오늘도착 Radio 클릭";
                break;
            case R.id.cl_brand_detail:
                category = "SEARCH RESULT";
                action = "상단";
                label = "브랜드관";
                break;
            case R.id.lin_category_contact:
                category = "MENU";
                action = "UTILITY";
                label = "고객센터";
                break;
            case R.id.lin_new_event:
                category = "MENU";
                action = "UTILITY";
                label = "이벤트";
                break;
            case R.id.lin_beauty_service:
                category = "MENU";
                action = "UTILITY";
                label = "뷰티서비스";
                break;
            case R.id.lin_exhibition_service:
                category = "MENU";
                action = "UTILITY";
                label = "기획전";
                break;
            case R.id.lin_mart_mall:
                category = "MENU";
                action = "UTILITY";
                label = "뷰티포인트교환몰";
                break;
            case R.id.lin_gift_card:
                category = "MENU";
                action = "UTILITY";
                label = "기프트카드";
                break;
            // Both ids produce the same order-delivery event.
            case R.id.l_lay_order_delivery:
            case R.id.l_lay_root:
                category = "COMMON";
                label = "주문배송조회";
                action = "MY_DELIVERY";
                break;
            case R.id.text_delivery_setting:
                category = "COMMON";
                label = "정기배송설정";
                action = "MY_DELIVERY";
                break;
            case R.id.iv_arrow_user_info:
            case R.id.tv_user_name:
                category = "MYARITAUM";
                label = "뷰티프로필로 이동";
                action = "TOP";
                break;
            case R.id.tv_iope_user:
                category = "MYARITAUM";
                label = "아이오페 슈퍼클럽회원";
                action = "TOP";
                break;
            case R.id.join_benefit_text_view:
                category = "MYARITAUM";
                label = "아이오페 슈퍼클럽 가입";
                action = "TOP";
                break;
            // These seven quick-menu ids share a category and an action. The label comes from
            // changeQuickMenuLabel, which has a case for each of them, so that call does not throw
            // here.
            case R.id.l_lay_edit_user_info:
            case R.id.l_lay_one_pay_manager:
            case R.id.l_lay_shipping_manager:
            case R.id.l_lay_shopping_card:
            case R.id.l_lay_customer:
            case R.id.l_lay_win_check:
            case R.id.l_lay_log_out:
                category = "COMMON";
                label = changeQuickMenuLabel(viewId);
                action = "QUICK_MENU";
                break;
            // The skin report id has its own label here, so the label changeQuickMenuLabel holds
            // for this id is not used on this path.
            case R.id.l_lay_skin_report:
                category = "MYARITAUM";
                label = "스킨콜라주";
                action = "QUICK_MENU";
                break;
            case R.id.l_lay_base_picker:
                category = "MYARITAUM";
                label = "BASE PICKER";
                action = "QUICK_MENU";
                break;
            case R.id.btn_top_image_view:
                category = "TOOLBAR";
                label = "TOP";
                action = "QUICK";
                break;
            case R.id.btn_insta_image_view:
                category = "COMMON";
                label = "INSTAGRAM";
                action = "SNS";
                break;
            case R.id.btn_face_image_view:
                category = "COMMON";
                label = "FACEBOOK";
                action = "SNS";
                break;
            case R.id.btn_youtube_image_view:
                category = "COMMON";
                label = "YOUTUBE";
                action = "SNS";
                break;
            case R.id.btn_modinail_image_view:
                category = "COMMON";
                label = "MODINAIL";
                action = "SNS";
                break;
            case R.id.btn_chatbot_image_view:
                category = "TOOLBAR";
                label = "챗봇";
                action = "QUICK";
                break;
            case R.id.btn_plus_image_view:
                category = "COMMON";
                label = "KAKAOPLUS";
                action = "SNS";
                break;
            case R.id.toolbar_home_linear_layout: // 홈
                category = "TOOLBAR";
                label = "홈";
                action = "BNB";
                break;
            case R.id.toolbar_see_linear_layout: // 최근본상품
                category = "TOOLBAR";
                label = "최근본상품";
                action = "BNB";
                break;
            case R.id.toolbar_store_linear_layout: // 매장
                category = "TOOLBAR";
                label = "스토어모드";
                action = "BNB";
                break;
            case R.id.toolbar_category_linear_layout: // 카테고리
                category = "TOOLBAR";
                label = "카테고리";
                action = "BNB";
                break;
            case R.id.toolbar_mypage_linear_layout: // 마이아리따움
                category = "TOOLBAR";
                label = "마이아리따움";
                action = "BNB";
                break;
            case R.id.rl_filter: // 필터
                category = "SEARCH RESULT";
                action = "상품탭";
                label = "필터";
                break;
            case R.id.rl_view_sort: // 리스트보기
                category = "SEARCH RESULT";
                action = "상품탭";
                label = "리스트 보기";
                break;
            case R.id.remove_word_image_view:
                category = "SEARCH RESULT";
                action = "UTILITY";
                label = "닫기";
                break;
            /* -------- 상품  --------- */
            case R.id.img_info:
                category = "PDP";
                action = "구매혜택";
                label = "아이오페 슈퍼클럽";
                break;
            case R.id.iv_close_popup:
                category = "PDP";
                action = "BASE PICKER";
                label = "옵션별 전성분 조회 닫기";
                break;
            case R.id.tv_confirm:
                category = "PDP";
                action = "BASE PICKER";
                label = "옵션별 전성분 조회 확인";
                break;
            case R.id.rl_button_buy_layout:
                category = "PDP";
                action = "BASE PICKER";
                label = "구매하기";
                break;
            // Unknown ids fail loudly instead of sending an event with empty fields.
            default:
                throw new IllegalStateException("Unexpected value: " + viewId);
        }

        // The single send point: each matched case falls through to here with all three values
        // set.
        sendEvt(category, action, label);
    }

    /**
     * String overload for GNB items: sends under the fixed COMMON category and GNB action, with
     * the caller's label used as-is.
     */
    public void sendEvtCommon(String label) throws Exception {
        sendEvt("COMMON", "GNB", label);
    }

    /**
     * Maps quick-menu view ids to their labels and throws for any id not listed. It also has cases
     * for the skin report, gift card and my-review ids, which sendEvtCommon does not route here.
     */
    public String changeQuickMenuLabel(int viewId) throws Exception {
        String label = "";

        switch (viewId) {
            case R.id.l_lay_edit_user_info: // 회원정보수정
                label = "회원정보수정";
                break;
            case R.id.l_lay_skin_report: // 뷰티서비스
                label = "뷰티 서비스";
                break;
            case R.id.l_lay_one_pay_manager: // ONEPay 관리
                label = "ONEPay 관리";
                break;
            case R.id.l_lay_shipping_manager: // 배송지 관리
                label = "배송지 관리";
                break;
            case R.id.l_lay_shopping_card: // 쇼핑카드
                label = "쇼핑카드";
                break;
            case R.id.l_lay_gift_card: // 기프트카드
                label = "기프트카드";
                break;
            case R.id.l_lay_customer: // 고객센터
                label = "고객센터";
                break;
            case R.id.l_lay_win_check: // 당첨확인
                label = "당첨확인";
                break;
            case R.id.l_lay_top_my_review: // 나의 리뷰
                label = "나의 리뷰";
                break;
            case R.id.l_lay_log_out: // 로그아웃
                label = "로그아웃";
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + viewId);
        }

        return label;
    }
    /* ===================================== End GNB Event Tagging ===================================== */

    /* ===================================== Start Main Event Tagging ===================================== */
    // 메인페이지 이벤트 태깅
    public void sendEventEtc(int viewId) throws Exception {
        // Passes an empty array, so only cases that never read args work; a case that reads
        // args[0] throws ArrayIndexOutOfBoundsException.
        sendEventEtc(viewId, new Object[0]);
    }

    public void sendEventEtc(int viewId, String label) throws Exception {
        // Wraps the single label as args[0].
        sendEventEtc(viewId, new Object[]{label});
    }

    /**
     * One switch mixes R.id values with plain numeric codes. Most cases send only when
     * lastScreenName equals one main-tab screen name and do nothing otherwise. args are read by
     * position and cast, so a short array or a wrong element type throws.
     */
    public void sendEventEtc(int viewId, @NonNull Object... args) throws Exception {
        String category = "MAIN";
        String action = "";
        String label = "";

        switch (viewId) {
            case R.id.top_banner_image_view: // MO_채널 서브메인 상단배너
                category = "MAIN";
                action = "MOSUBBANNER";
                // The banner label is sent without line-break cleanup and whatever the current
                // screen is.
                label = (String) args[0];

                sendEvt(category, action, label);
                break;
            case R.id.keyword_more_layout:
                // The same click is tagged per tab: on Home as HOT_KEYWORD, on the recommend tab
                // as RECOMM with a prefixed label, and on any other screen nothing is sent.
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "HOT_KEYWORD";
                    label = "더보기";
                    sendEvt(category, action, label);
                } else if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "인기 급상승 키워드_더보기";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.text_keyword:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "HOT_KEYWORD";
                    // removeHtmlStr replaces line-break tags with spaces, e.g. a keyword A<br>B is
                    // sent as A B.
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                } else if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "인기 급상승 키워드_" + removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            case R.id.text_main_tab:
                // Uses contains rather than equals, because the best-tab screen name ends with a
                // varying tab name.
                if (lastScreenName.contains("Home^베스트^")) {
                    category = "MAIN";
                    action = "BEST";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            case 13:
            case 15:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    // For these two codes the cleaned text becomes the action, and the label is
                    // fixed.
                    action = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, "더보기");
                }
                break;
            case 17:
            case 18:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    // args[0] must be an Integer, which the cast unboxes, and args[1] a String;
                    // e.g. args {2, "Sale"} gives action EVT_BANNER_2 and label Sale.
                    action = "EVT_BANNER_" + (int) args[0];
                    label = removeHtmlStr((String) args[1]);
                    sendEvt(category, action, label);
                }
                break;
            case 28: // 쿠폰발급
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "COUPON";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            case 31: // 서비스
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "SERVICE";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            case 16:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "BEST_REVIEW";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            case 27: // 테이크아웃 , 도착
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "TAKEOUT_도착";
                    // Sent without a label, through the two-argument sendEvt.
                    sendEvt(category, action);
                }
                break;
            case 70: // 빅세일
                // Fires only when the big sale tab is the recorded screen.
                if (lastScreenName.equals("Home^BIG_SALE")) {
                    category = "MAIN";
                    action = "BIGSALE";
                    label = "빅세일배너";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.iv_event_header_v2: // 당첨자발표
                // The cases from here through lin_beauty_sampling share the EVENT action and
                // differ only in their fixed labels, all gated on the event screen name.
                if (lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = "당첨자발표";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.total_tab_text_view:
                if (lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = "전체 탭";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.event_tab_text_view:
                if (lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = "이벤트탭";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.recruit_tab_text_view:
                if (lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = "체험단탭";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.lin_beauty_event:
                if (lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = "이벤트";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.lin_beauty_experience:
                if (lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = "뷰티체험단";
                    sendEvt(category, action, label);
                }
                break;
            case R.id.lin_beauty_sampling:
                if (lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = "뷰티샘플링";
                    sendEvt(category, action, label);
                }
                break;
            // The beauty-tip code is tagged on three tabs: a plain cleaned label on Home and on
            // the beauty tab, and a prefixed label joined by an underscore on the recommend tab.
            case 999:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "뷰티팁";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                } else if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "주목할만한 뷰티팁" + "_" + removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                } else if (lastScreenName.equals("Home^뷰티")) {
                    category = "MAIN";
                    action = "BEAUTY";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            case R.id.ll_subtab:
                if (lastScreenName.equals("Home^뷰티")) {
                    category = "MAIN";
                    action = "BEAUTY";
                    // The sub-tab label is sent raw, without line-break cleanup.
                    label = (String) args[0];
                    sendEvt(category, action, label);
                }
                break;
            case 60: // 테이크아웃 , 예약
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "TAKEOUT_RESERVATION";
                    sendEvt(category, action);
                }
                break;
            case 71: // 빅세일
                if (lastScreenName.equals("Home^BIG_SALE")) {
                    category = "MAIN";
                    action = "BIGSALE";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            // On the recommend tab the cleaned text gets a fixed prefix and an underscore; on the
            // event tab the cleaned text is sent as it is.
            case R.id.cl_root_layout:
                if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "종료 임박한 이벤트_" + removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                } else if (lastScreenName.equals("Home^이벤트") || lastScreenName.equals("Home^이벤트")) {
                    category = "MAIN";
                    action = "EVENT";
                    label = removeHtmlStr((String) args[0]);
                    sendEvt(category, action, label);
                }
                break;
            default:
                // Unknown ids or codes throw, unlike sendEventPrd, which ignores them.
                throw new IllegalStateException("Unexpected value: " + viewId);
        }
    }

    public void sendEventEtc(String key) throws Exception {
        // The string-key variants gate on the screen name just as the id variants do; keys must
        // match exactly, and an unknown key throws.
        sendEventEtc(key, new Object[0]);
    }

    public void sendEventEtc(String key, @NonNull String label) throws Exception {
        // Wraps the label as args[0], which every key case reads.
        sendEventEtc(key, new Object[]{label});
    }

    /**
     * A switch on a String throws NullPointerException for a null key, before any case is tested.
     */
    public void sendEventEtc(String key, @NonNull Object[] args) throws Exception {
        switch (key) {
            case "쿠폰 있어 더 좋은 상품_":
                if (lastScreenName.equals("Home^추천")) {
                    // The key text is reused as the label prefix, e.g. args[0] X gives the key
                    // followed by X.
                    sendEvt("MAIN", "RECOMM", "쿠폰 있어 더 좋은 상품_" + removeHtmlStr((String) args[0]));
                }
                break;
            case "브랜드_BAN":
                if (lastScreenName.equals("Home")) {
                    sendEvt("MAIN", "브랜드_BAN", removeHtmlStr((String) args[0]));
                }
                break;
            case "main_review_click_type":
                if (lastScreenName.equals("Home^리뷰")) {
                    sendEvt("MAIN", "REVIEW", removeHtmlStr((String) args[0]));
                }
                break;
            case "인기 급상승 카테고리_":
                if (lastScreenName.equals("Home^추천")) {
                    sendEvt("MAIN", "RECOMM", "인기 급상승 카테고리_" + removeHtmlStr((String) args[0]));
                }
                break;
            case "Home^베스트^":
                // This key matches any best-tab screen through contains, whatever tab name follows
                // the prefix.
                if (lastScreenName.contains("Home^베스트^")) {
                    sendEvt("MAIN", "BEST", removeHtmlStr((String) args[0]));
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + key);
        }
    }

    // 메인페이지 상품 이벤트 태깅
    public void sendEventPrd(int type, String title) throws Exception {
        // The title is cleaned once, up front. Type codes without a case send nothing, and only
        // some cases use the cleaned text.
        String text = removeHtmlStr(title);
        String category = "MAIN";
        String action = "";
        String label = "";

        switch (type) {
            case 12: // 추천 인기키워드
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "추천키워드_PRD";
                    sendEvt(category, action);
                } else if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "인기 급상승 키워드_제품 보기";
                    sendEvt(category, action, label);
                }
                break;
            // Sent whatever the current screen is, with the cleaned title as the label.
            case 7: // 카테고리 , 키워드
                category = "MAIN";
                action = "CATEGORY,KEYWORD";
                label = text;
                sendEvt(category, action, label);
                break;
            case 41: // 추천
                if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "이런 상품 어때요?";
                    sendEvt(category, action, label);
                }
                break;
            case 42: // 추천
                if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "날씨 추천";
                    sendEvt(category, action, label);
                }
                break;
            case 43: // 추천
                if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "나 빼고 다 보는 상품";
                    sendEvt(category, action, label);
                }
                break;
            case 44: // 추천
                if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "나 빼고 다 사는 상품";
                    sendEvt(category, action, label);
                }
                break;
            case 48: // 추천
                if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "휴가 메이크업 이렇게!";
                    sendEvt(category, action, label);
                }
                break;
            case 49: // 추천
                if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "타임 별 추천";
                    sendEvt(category, action, label);
                }
                break;
            // The action is built from the title, e.g. a title Foo gives Foo_PRD, with no label.
            case 13:
            case 15:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = text + "_PRD";
                    sendEvt(category, action);
                }
                break;
            case 14:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "Weather_PRD";
                    sendEvt(category, action);
                }
                break;
            case 26:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "추천상품_PRD";
                    sendEvt(category, action);
                }
                break;
            case 29:
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "분석추천템_PRD";
                    sendEvt(category, action);
                }
                break;
            // On Home a fixed action is sent. On the recommend tab the label joins a fixed prefix,
            // the title and a fixed suffix with underscores. On the beauty tab the label is the
            // title, an underscore and the same suffix.
            case 4: // 뷰티팁
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "뷰티팁_PRD";
                    sendEvt(category, action);
                } else if (lastScreenName.equals("Home^추천")) {
                    category = "MAIN";
                    action = "RECOMM";
                    label = "주목할만한 뷰티팁_" + text + "_" + "제품 보기";
                    sendEvt(category, action, label);
                } else if (lastScreenName.equals("Home^뷰티")) {
                    category = "MAIN";
                    action = "BEAUTY";
                    label = text + "_" + "제품 보기";
                    sendEvt(category, action, label);
                }
                break;
            case 60: // 테이크아웃
                if (lastScreenName.equals("Home")) {
                    category = "MAIN";
                    action = "TAKEOUT_PRD";
                    sendEvt(category, action);
                }
                break;
            case 72: // 빅세일
                if (lastScreenName.equals("Home^BIG_SALE")) {
                    category = "MAIN";
                    action = "BIGSALE";
                    label = "제품 보기";
                    sendEvt(category, action, label);
                }
                break;
            // Codes 11 and 3 send whatever the current screen is.
            case 11: // 베스트셀러
                category = "MAIN";
                action = "베스트셀러_PRD";
                sendEvt(category, action);
                break;
            case 3: // 브랜드
                category = "MAIN";
                action = "브랜드_PRD";
                sendEvt(category, action);
                break;
        }
    }

    // 리뷰 데이터로 이벤트 라벨을 만든다. (베스트/테스터/일반 + 포토/텍스트 + 추천점수 + 상품명)
    public String mainEvtReviewParser(ReviewData review) {
        // Builds kind_media_points_name, e.g. a best review with two images, 5 points and product
        // P gives BEST_PHOTO_5_P.
        StringBuilder builder = new StringBuilder();
        try {
            // The best flag is checked before the tester flag, so a review flagged as both is
            // tagged BEST; a null flag throws and falls to the catch.
            if (review.getV_flag_best().equalsIgnoreCase("Y")) {
                builder.append("BEST_");
            } else if (review.getIsBeautyTester().equalsIgnoreCase("Y")) {
                builder.append("TESTER_");
            } else {
                builder.append("NORMAL_");
            }

            // A null or empty image list counts as a text review.
            if (review.getImages() != null && review.getImages().size() > 0) {
                builder.append("PHOTO_");
            } else {
                builder.append("TEXT_");
            }

            // Integer.toString never returns an empty string, so the point value and its
            // underscore are always appended.
            if (!TextUtils.isEmpty(Integer.toString(review.getN_recom_point()))) {
                builder.append(review.getN_recom_point());
                builder.append("_");
            }

            if (!TextUtils.isEmpty(review.getProduct().getV_productnm())) {
                builder.append(review.getProduct().getV_productnm());
            }
        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging mainEvtReviewParser Exception\t"));
        }
        return builder.toString();
    }
    /* ===================================== End Main Event Tagging ===================================== */

    /* ===================================== Start Search Event Tagging ===================================== */
    // 검색 페이지 태깅
    public void sendSearchResult(@NonNull Intent viewIntent, @NonNull ArrayList<ProductWithOptionData> productList) throws Exception {
        // Posts to a Handler bound to the calling thread's Looper, so it must be called from a
        // thread that has one. The work runs on a later pass of that Looper, after this method
        // returns, and lastScreenName changes only then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the builder is filled, so it serves as this event's title and as
                    // the title of later e-commerce events.
                    lastScreenName = "통합검색^검색결과";

                    SearchResultBuilder builder = new SearchResultBuilder();

                    String title = viewIntent.getStringExtra("screen_search_result_title_key");
                    // A missing size extra defaults to 0, which marks the search result as X.
                    int searchCount = viewIntent.getIntExtra("screen_search_result_size_key", 0);
                    String searchType = viewIntent.getStringExtra("SEARCH_TYPE");

                    builder.setTitle(lastScreenName);
                    builder.setBreadCrumbTrail(lastScreenName);
                    builder.setPageType(Page.SEARCH.value);
                    builder.setSearchTerm(title);
                    // O when at least one result is reported, X otherwise, including for negative
                    // counts.
                    builder.setSearchResult(searchCount > 0 ? "O" : "X");
                    builder.setSearchResultCount(searchCount);
                    builder.setSearchType(searchType);

                    // At most the first 10 products are added, at positions 1 to 10; a null entry
                    // is skipped but still uses up its position.
                    int size = Math.min(10, productList.size());
                    for (int i = 0; i < size; i++) {
                        ProductWithOptionData product = productList.get(i);
                        if (product != null) {
                            // The brand is upper-cased and the category path has each > replaced
                            // by /, e.g. A>B becomes A/B. A null brand or category throws, and the
                            // catch below logs it, so nothing is sent.
                            builder.addProduct(
                                    product.getV_productcd(),
                                    product.getV_productnm(),
                                    product.getBrand().getBrandNmEn().toUpperCase(),
                                    product.getCategoryNm().replaceAll(">", "/"),
                                    AppManager.getInstance().getPriceByLevel(product),
                                    product.getN_list_price(),
                                    i + 1
                            );
                        }
                    }

                    AmoreTracker.getInstance().sendTrackingData(builder.build());
                } catch (Exception e) {
                    // Exceptions are logged here because a throw inside the posted runnable would
                    // not reach this method's caller.
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendSearchResult Error\t"));
                }
            }
        });
    }

    /**
     * Only the cart header icon is handled; any other id throws.
     */
    public void sendSearchResultCommon(int viewId) throws Exception {
        switch (viewId) {
            case R.id.header_cart_image_view:
                sendEvt("COMMON", "UTILITY", "장바구니");
                return;
            default:
                throw new IllegalStateException("Unexpected value: " + viewId);
        }
    }

    /**
     * Input is categories separated by |, levels separated by :, and each level written as
     * major^minor. For each level position where every category holds the same level, ignoring
     * spaces, the chosen part is kept: the major part when isFirst, else the minor. Non-big
     * results join the kept parts with /, and big results keep only the last one. E.g.
     * A^a:B^b|A^a:C^c with isBig and isFirst false gives a.
     */
    public String cropCateGory(boolean isBig, boolean isFirst, @NonNull String categoryNm) {
        StringBuilder resultMajor = new StringBuilder("");
        ArrayList<String> categoryNmList = new ArrayList<>();
        String[] categorySplit = categoryNm.split("\\|");

        for (String s : categorySplit) {
            // Entries containing either excluded marker are dropped before any comparison, so they
            // never break a shared prefix.
            if (!s.contains("렛츠비 훈남") && !s.contains("CTG_LETSBE")) {
                categoryNmList.add(s);
            }
        }

        // 렛츠비 관련 제외
        if (categoryNmList.size() == 0) {
            // Reached only when every entry was excluded. An empty input still yields one empty
            // entry here and later returns an empty string.
            return "";
        }

        String[] firstLevels = categoryNmList.get(0).split(":");

        for (int i = 0; i < firstLevels.length; i++) {
            String level = firstLevels[i];

            // The break leaves only the inner loop, so later level positions are still compared
            // even after an earlier position differed.
            for (int j = 0; j < categoryNmList.size(); j++) {
                String[] levels = categoryNmList.get(j).split(":");
                if (i >= levels.length) { // 단계 수가 모자라면 비교를 끝낸다.
                    break;
                }
                String otherLevel = levels[i];
                if (!level.replaceAll(" ", "").equals(otherLevel.replaceAll(" ", ""))) {  // 공백 제거 후 다르면 비교를 끝낸다.
                    break;
                }
                String[] split1 = level.split("\\^");

                // A match is recorded only once the last category has been compared. Levels
                // without a caret have a single part and add nothing.
                if (j == categoryNmList.size() - 1) {  // 끝까지 일치하면
                    if (split1.length > 1) { // 대분류가 들어가 있는거니까.
                        if (!isBig) {
                            resultMajor.append(pickPart(isFirst, split1));
                            resultMajor.append("/");
                        } else {
                            // The big form replaces instead of appending, e.g. A^a:B^b|A^a:B^b
                            // with isBig and isFirst gives B, not A.
                            resultMajor = new StringBuilder(pickPart(isFirst, split1));
                        }
                    }
                }
            }
        }
        // 마지막 슬래시 제거
        if (resultMajor.toString().contains("/")) {
            // Cuts from the last slash onward, which removes the trailing separator left by the
            // append above, e.g. a/b/ becomes a/b.
            String substring = resultMajor.substring(0, resultMajor.lastIndexOf("/"));
            resultMajor = new StringBuilder(substring);
        }

        // 공통 카테고리가 없고 카테고리가 여러 개인 경우
        if (resultMajor.toString().equals("") && categoryNmList.size() > 1) {

            // 빅이면서 첫번째일때는 각 카테고리 마지막 단계의 대분류를 $로 이어 전달한다.
            if (isBig && isFirst) {
                // The result is the major part of each category's last level, joined by $, e.g.
                // A^a:B^b|C^c:D^d gives B$D.
                for (String s1 : categoryNmList) {
                    String[] split1 = s1.split(":");

                    resultMajor.append(split1[split1.length - 1].split("\\^")[0]);
                    resultMajor.append("$");
                }
                String substring = resultMajor.substring(0, resultMajor.lastIndexOf("$"));
                resultMajor = new StringBuilder(substring);
            } else {

                // Each category is rewritten as its minor names joined by :, e.g. A^a:B^b becomes
                // a:b. This path ignores isFirst and always uses the minor parts.
                ArrayList<String> distinct = new ArrayList<>();
                // 각 단계에서 ^ 앞의 대분류를 떼어내고 : 로 이어 둔다.

                for (String s1 : categoryNmList) {
                    String[] split = s1.split(":");
                    StringBuilder majorCtyrName = new StringBuilder("");
                    for (int j = 0; j < split.length; j++) {
                        // When a level has no caret, indexOf returns -1, so the substring starts
                        // at 0 and the whole level is kept.
                        String minorName = split[j].substring(split[j].indexOf("^") + 1);
                        majorCtyrName.append(minorName).append(":");
                        if (j == split.length - 1) {
                            String substring = majorCtyrName.substring(0, majorCtyrName.lastIndexOf(":"));
                            majorCtyrName = new StringBuilder(substring);
                        }
                    }
                    distinct.add(majorCtyrName.toString());
                }

                // 카테고리마다 단계 수가 다를 수 있어 가장 긴 단계 수를 기준으로 한다.
                StringBuilder major = new StringBuilder("");
                // The deepest category sets how many level positions are written; shallower ones
                // simply contribute nothing at their missing positions.
                int maxLevelCount = distinct.get(0).split(":").length;
                for (int i = 1; i < distinct.size(); i++) {
                    if (distinct.get(i).split(":").length >= maxLevelCount) {
                        maxLevelCount = distinct.get(i).split(":").length;
                    }
                }

                // 단계별로 중복을 제거해 $로 잇고, 단계 사이는 / 로 구분한다.
                for (int i = 0; i < maxLevelCount; i++) {
                    ArrayList<String> temp = new ArrayList<>();
                    for (int j = 0; j < distinct.size(); j++) {
                        String[] split = distinct.get(j).split(":");
                        if (split.length > i) {
                            temp.add(split[i]);
                        }
                        if (j == (distinct.size() - 1)) {
                            // LinkedHashSet removes duplicates at this position but keeps
                            // first-seen order, so names are joined by $ in input order, e.g.
                            // a:b|a:c gives a at the first position and b$c at the second.
                            LinkedHashSet<String> set = new LinkedHashSet<>(temp);
                            ArrayList<String> strArray = new ArrayList<>(set);
                            int appendedCount =0;
                            for (String s : strArray) {
                                appendedCount++;
                                if (set.size() != appendedCount) {
                                    major.append(s);
                                    major.append("$");
                                } else {
                                    major.append(s);
                                }
                            }
                            temp.clear();
                        }
                    }
                    major.append("/");
                }
                // Removes the single slash added after the last position; e.g. A^a:B^b|C^c:D^d
                // with isBig false gives a$c/b$d.
                if (major.lastIndexOf("/") == major.length() - 1) {
                    String substring = major.substring(0, major.length() - 1);
                    major = new StringBuilder(substring);
                }
                resultMajor = new StringBuilder(major.toString());
            }
        }
        return resultMajor.toString();
    }

    /**
     * Returns the text before the caret when isFirst, else the text after it; the only caller
     * passes arrays with at least two parts.
     */
    private String pickPart(boolean isFirst, String[] parts) {
        return isFirst ? parts[0] : parts[1];
    }

    // 카테고리 나누기 유틸
    public ArrayList<String> getSplit(String str) {
        // Removes every space, then splits on $, the separator cropCateGory uses, e.g. "a $ c"
        // gives [a, c]; a null or empty input gives an empty list.
        ArrayList<String> cutList = new ArrayList<>();

        if (!TextUtils.isEmpty(str)) {
            str = str.replace(" ", "");
            String[] split = str.split("\\$");

            for (String s : split) {
                cutList.add(s);
            }
        }

        return cutList;
    }

    // 통합검색 검색결과 태깅
    public void sendSearchPlatformResult(String keyword, int resultCount, Intent viewIntent, List<SearchProductContentData> productList) {
        // Runs on the calling thread, unlike sendSearchResult, and catches nothing, so a runtime
        // exception reaches the caller. The screen name is still updated first.
        lastScreenName = "통합검색^검색결과";

        SearchResultBuilder builder = new SearchResultBuilder();
        builder.setTitle(lastScreenName);
        builder.setBreadCrumbTrail(lastScreenName);
        builder.setPageType(Page.SEARCH.value);
        builder.setSearchTerm(keyword);
        builder.setSearchResult(resultCount > 0 ? "O" : "X");
        builder.setSearchResultCount(resultCount);

        String searchResultTypeTemp = "";
        String type = viewIntent.getStringExtra("SEARCH_TYPE");
        // A null SEARCH_TYPE extra makes the switch throw NullPointerException. An unlisted type,
        // or a name that StringValidator rejects, leaves the search type empty.
        switch (type) {
            case "직접 입력":
                if (StringValidator.getInstance().isValidString(SearchResultBuilder.SearchType.SelfSearch.getName())) {
                    searchResultTypeTemp = SearchResultBuilder.SearchType.SelfSearch.getName();
                }
                break;
            case "추천검색어":
                if (StringValidator.getInstance().isValidString(SearchResultBuilder.SearchType.SuggestSearch.getName())) {
                    searchResultTypeTemp = SearchResultBuilder.SearchType.SuggestSearch.getName();
                }
                break;
            case "최근검색어":
                if (StringValidator.getInstance().isValidString(SearchResultBuilder.SearchType.RecentSearch.getName())) {
                    searchResultTypeTemp = SearchResultBuilder.SearchType.RecentSearch.getName();
                }
                break;
            case "인기검색어":
                if (StringValidator.getInstance().isValidString(SearchResultBuilder.SearchType.PopularSearch.getName())) {
                    searchResultTypeTemp = SearchResultBuilder.SearchType.PopularSearch.getName();
                }
                break;
        }
        builder.setSearchType(searchResultTypeTemp);

        // The same cap of 10 products and 1-based positions applies as in sendSearchResult. Each
        // text field falls back to an empty string when its value or any parent object is null or
        // fails StringValidator.
        int size = Math.min(10, productList.size());
        for (int i = 0; i < size; i++) {
            SearchProductContentData product = productList.get(i);
            if (product != null) {
                String product_id = "";
                if(StringValidator.getInstance().isValidString((productList.get(i).getProduct_id()))){
                    product_id = productList.get(i).getProduct_id();
                }
                String name = "";
                if(productList.get(i).getName() != null && StringValidator.getInstance().isValidString(productList.get(i).getName().getKo())){
                    name =productList.get(i).getName().getKo();
                }
                String brand = "";
                if(productList.get(i).getBrand() != null && productList.get(i).getBrand().getName() != null && StringValidator.getInstance().isValidString(productList.get(i).getBrand().getName().getEn())){
                    brand = productList.get(i).getBrand().getName().getEn();
                }
                String main = "";
                if(productList.get(i).getCategory() != null && StringValidator.getInstance().isValidString(productList.get(i).getCategory().getMain())){
                    main =productList.get(i).getCategory().getMain();
                }
                // The list price is read directly, with no fallback.
                int list_price = productList.get(i).getList_price();

                builder.addProduct(
                        product_id,
                        name,
                        brand,
                        main,
                        AppManager.getInstance().getPriceByLevel(product),
                        list_price,    // int list_price,
                        i + 1  // 검색결과 위치 , 상품 순서에 따라 1 ~
                );
            }
        }

        AmoreTracker.getInstance().sendTrackingData(builder.build());
    }
    /* ===================================== End Search Event Tagging ===================================== */

    /* ===================================== Start Product Detail Event Tagging ===================================== */
    public void sendECommerce(@NonNull Commerce commerce, @NonNull Object... args) {
        // Posted to a Handler on the caller's Looper like sendSearchResult; any exception,
        // including a wrong args count or a wrong element type, is logged and nothing is sent.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                GADataModel model = null;
                try {
                    // The dispatch uses the enum's ordinal, so reordering the Commerce constants
                    // changes which builder runs for a given constant.
                    switch (commerce.ordinal()) {
                        case 0: // 옵션상세 노출
                            // Expects exactly one ResponseProductDetail.
                            model = eCommerceDetailImpression(args);
                            break;
                        case 1: // 장바구니 노출
                            // Expects two args: a ResponseProductDetail, then a BuyOptionData
                            // list.
                            model = eCommerceCartImpression(args);
                            break;
                        case 2: // 옵션상세 옵션추가
                            // Expects exactly one ProductWithOptionData.
                            model = eCommerceDetailAdd(args);
                            break;
                        case 3: // 장바구니 구매하기 클릭
                            model = eCommerceCartPurchaseButtonClick(args);
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + commerce);
                    }

                    if (model != null) {
                        AmoreTracker.getInstance().sendTrackingData(model);
                    }
                } catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendECommerce \t"));
                }
            }
        });
    }

    public void sendECommerceForAddress(@NonNull Commerce commerce, @NonNull Object[] args, @NonNull RadioType radioType) {
        // Only ordinals 1 and 3 are handled, each with delivery-type dimensions; any other
        // constant throws inside the runnable and is logged.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                GADataModel model = null;
                try {
                    switch (commerce.ordinal()) {
                        case 1:
                            model = eCommerceAddressCartImpression(args, radioType);
                            break;
                        case 3:
                            model = eCommerceAddress2CartPurchaseButtonClick(args, radioType);
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + commerce);
                    }
                    if (model != null) {
                        AmoreTracker.getInstance().sendTrackingData(model);
                    }
                } catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendECommerce \t"));
                }
            }
        });
    }

    /**
     * Replaces four exact spellings of the line-break tag with a space; other spellings such as
     * <Br> stay as they are. A null or empty input returns an empty string, so callers always get
     * a non-null label.
     */
    public String removeHtmlStr(String htmlString) {
        String str = "";
        if (!TextUtils.isEmpty(htmlString)) {
            str = htmlString.replaceAll("<br>", " ")
                    .replaceAll("</br>", " ")
                    .replaceAll("<BR>", " ")
                    .replaceAll("</BR>", " ");
        }
        return str;
    }
    /* ===================================== End Product Detail Event Tagging ===================================== */

    /* ===================================== Start ECommerce ===================================== */
    /* 옵션상세 < 노출 > */
    private GADataModel eCommerceDetailImpression(Object[] args) throws Exception {
        // The count check comes first, then a cast; an element of the wrong type throws
        // ClassCastException.
        if (args.length != 1) throw new IllegalStateException("Data Not Availability");
        ResponseProductDetail productDetail = (ResponseProductDetail) args[0];

        String isStockYn = "";
        if (StringValidator.getInstance().isValidString(productDetail.getIsStockYnStr())) {
            isStockYn = productDetail.getIsStockYnStr();
        }
        ProductDetailBuilder builder = new ProductDetailBuilder();
        builder.setCategory("Ecommerce");
        builder.setAction("product");
        builder.setLabel("productpage");
        // The title and breadcrumb reuse lastScreenName, so the product page must be sent as a
        // screen before this event for it to carry that page's name.
        builder.setTitle(lastScreenName);
        builder.setBreadCrumbTrail(lastScreenName);
        builder.setPageType(Page.PRD.value);
        builder.setCurrencyCode("KRW");
        // The stock flag goes into dimension 36 when StringValidator accepts it, and an empty
        // string otherwise.
        builder.addDimension(36, isStockYn);

        setProductDetail(productDetail, builder);
        return builder.build();
    }

    /* 옵션상세 < 클릭 옵션추가 > */
    private GADataModel eCommerceDetailAdd(Object[] args) throws Exception {
        if (args.length != 1) throw new IllegalStateException("Data Not Availability");
        ProductWithOptionData productOption = (ProductWithOptionData) args[0];

        AddToCartBuilder builder = new AddToCartBuilder();

        builder.setCategory("Ecommerce");
        builder.setAction("addToCart");
        builder.setLabel("Product Add");
        builder.setTitle(lastScreenName);
        builder.setBreadCrumbTrail(lastScreenName);
        builder.setPageType(Page.PRD.value);
        builder.setCurrencyCode("KRW");

        // A single product is added with quantity 1, with prices taken from the option data.
        addProductToCart(productOption, builder);
        return builder.build();
    }

    /* 장바구니 < 노출 > */
    private GADataModel eCommerceCartImpression(Object[] args) throws Exception {
        if (args.length != 2) throw new IllegalStateException("Data Not Availability");
        ResponseProductDetail productDetail = (ResponseProductDetail) args[0];
        // An unchecked cast: the list's elements are not type-checked until addCartProducts
        // iterates them.
        ArrayList<BuyOptionData> buyOptionList = (ArrayList<BuyOptionData>) args[1];

        AddToCartBuilder builder = new AddToCartBuilder();

        builder.setCategory("Ecommerce");
        builder.setAction("addToCart");
        builder.setLabel("Product Add");
        builder.setTitle(lastScreenName);
        builder.setBreadCrumbTrail(lastScreenName);
        builder.setPageType(Page.PRD.value);
        builder.setCurrencyCode("KRW");

        addCartProducts(productDetail, buyOptionList, builder);
        return builder.build();
    }

    /* 장바구니 < 클릭  구매하기 > */
    private GADataModel eCommerceCartPurchaseButtonClick(Object[] args) throws Exception {
        if (args.length != 2) throw new IllegalStateException("Data Not Availability");
        ResponseProductDetail productDetail = (ResponseProductDetail) args[0];
        ArrayList<BuyOptionData> buyOptionList = (ArrayList<BuyOptionData>) args[1];

        // Same inputs and fields as the cart impression, but a checkout builder with the checkout2
        // action.
        CheckoutStep2PrdPurchaseBtnClickBuilder builder = new CheckoutStep2PrdPurchaseBtnClickBuilder();

        builder.setCategory("Ecommerce");
        builder.setAction("checkout2");
        builder.setLabel("prdbtn");
        builder.setTitle(lastScreenName);
        builder.setBreadCrumbTrail(lastScreenName);
        builder.setPageType(Page.PRD.value);
        builder.setCurrencyCode("KRW");

        addCheckoutProducts(productDetail, buyOptionList, builder);
        return builder.build();
    }

    /* 장바구니 < 노출, 배송유형 > */
    private GADataModel eCommerceAddressCartImpression(Object[] args, @NonNull RadioType deliveryType) throws Exception {
        if (args.length != 2) throw new IllegalStateException("Data Not Availability");
        ResponseProductDetail productDetail = (ResponseProductDetail) args[0];
        ArrayList<BuyOptionData> buyOptionList = (ArrayList<BuyOptionData>) args[1];

        AddToCartBuilder builder = new AddToCartBuilder();

        builder.setCategory("Ecommerce");
        builder.setAction("addToCart");
        builder.setLabel("Product Add");
        builder.setTitle(lastScreenName);
        builder.setBreadCrumbTrail(lastScreenName);
        builder.setPageType(Page.PRD.value);
        builder.setCurrencyCode("KRW");

        // The delivery type sets dimension 61. Same-day also sends the shared global address as
        // dimension 62 and then clears it, so a second same-day event before the address is set
        // again sends an empty string.
        if (deliveryType == RadioType.NORMAL) {
            builder.addDimension("61", "일반배송");
        } else if (deliveryType == RadioType.SAME_DAY) {
            builder.addDimension("61", "오늘도착");
            builder.addDimension("62", AppGlobals.gAddr1ForTagging);
            AppGlobals.gAddr1ForTagging = "";
        } else if (deliveryType == RadioType.BEAUTY_TAKEOUT) {
            builder.addDimension("61", "테이크아웃");
        }

        addCartProducts(productDetail, buyOptionList, builder);
        return builder.build();
    }

    /* 장바구니 < 클릭  구매하기, 배송유형 > */
    private GADataModel eCommerceAddress2CartPurchaseButtonClick(Object[] args, @NonNull RadioType deliveryType) throws Exception {
        if (args.length != 2) throw new IllegalStateException("Data Not Availability");
        ResponseProductDetail productDetail = (ResponseProductDetail) args[0];
        ArrayList<BuyOptionData> buyOptionList = (ArrayList<BuyOptionData>) args[1];

        CheckoutStep2PrdPurchaseBtnClickBuilder builder = new CheckoutStep2PrdPurchaseBtnClickBuilder();

        builder.setCategory("Ecommerce");
        builder.setAction("checkout2");
        builder.setLabel("prdbtn");
        builder.setTitle(lastScreenName);
        builder.setBreadCrumbTrail(lastScreenName);
        builder.setPageType(Page.PRD.value);
        builder.setCurrencyCode("KRW");

        // The same delivery mapping as the cart impression, including clearing the shared address
        // after it is used.
        if (deliveryType == RadioType.NORMAL) {
            builder.addDimension("61", "일반배송");
        } else if (deliveryType == RadioType.SAME_DAY) {
            builder.addDimension("61", "오늘도착");
            builder.addDimension("62", AppGlobals.gAddr1ForTagging);
            AppGlobals.gAddr1ForTagging = "";
        } else if (deliveryType == RadioType.BEAUTY_TAKEOUT) {
            builder.addDimension("61", "테이크아웃");
        }

        addCheckoutProducts(productDetail, buyOptionList, builder);
        return builder.build();
    }

    // 옵션 상품 한 건을 장바구니 상품으로 추가한다.
    private void addProductToCart(ProductWithOptionData productOption, AddToCartBuilder builder) {
        String productCd = productOption.getV_productcd();
        String productNm = productOption.getV_productnm();
        String brandNm = productOption.getBrand().getBrandNmEn().toUpperCase();
        String categoryNm = productOption.getCategoryNm().replaceAll(">", "/");
        // price and priceByLevel come from the same getPriceByLevel call and are kept as long and
        // int respectively.
        long price = AppManager.getInstance().getPriceByLevel(productOption);
        long listPrice = productOption.getN_list_price();
        String optionNm = productOption.getV_optionnm();
        String optionTag = "";
        if (!TextUtils.isEmpty(productOption.getV_oponm())) {
            optionTag = productOption.getV_oponm() + ";";
        }
        int priceByLevel = AppManager.getInstance().getPriceByLevel(productOption);
        // Marked as a discount only when the list price is strictly above the level price, e.g.
        // 10000 against 9000 adds DISCOUNT, and equal prices do not.
        if (productOption.getN_list_price() > priceByLevel) {
            optionTag = optionTag + "DISCOUNT;";
        }
        // The trailing semicolon is trimmed, e.g. option O with a discount gives O;DISCOUNT, and
        // no option with no discount gives an empty tag. The quantity is fixed at 1.
        builder.addProduct(productCd, productNm, brandNm, categoryNm, price, listPrice, optionNm,
                !TextUtils.isEmpty(optionTag) ? optionTag.substring(0, optionTag.length() - 1) : optionTag, 1);
    }

    private void addCheckoutProducts(ResponseProductDetail productDetail, ArrayList<BuyOptionData> buyOptionList,
            BasicECommerceCheckoutBuilder builder) {
        // Adds one product line per buy option. Code, name, brand, category and option tag are
        // shared from the detail response, while price, fixed price, option name and count come
        // from each option. An empty list adds nothing.
        String productCd = productDetail.getProductInfo().getV_productcd();
        String productNm = productDetail.getProductInfo().getV_productnm();
        String brandNm = productDetail.getBrand().getBrandNmEn().toUpperCase();
        String categoryNm = productDetail.getCategoryNm().replaceAll(">", "/");
        String optionTag = buildOptionTag(productDetail);
        for (BuyOptionData option : buyOptionList) {
            builder.addProduct(productCd, productNm, brandNm, categoryNm, option.getPriceByLevel(), option.getPriceByFix(),
                    option.getOptionName(), optionTag, option.getBuyCount());
        }
    }

    private void setProductDetail(ResponseProductDetail productDetail, ProductDetailBuilder builder) {
        // The level price is looked up from the global user level code and the response's price
        // list, not from a single product record.
        builder.setProduct(productDetail.getProductInfo().getV_productcd(), productDetail.getProductInfo().getV_productnm(),
                productDetail.getBrand().getBrandNmEn().toUpperCase(), productDetail.getCategoryNm().replaceAll(">", "/"),
                AppManager.getInstance().getPriceByLevel(AppGlobals.gUserLevelCd, productDetail.getPrices()),
                productDetail.getProductInfo().getN_list_price());
    }

    private void addCartProducts(ResponseProductDetail productDetail, ArrayList<BuyOptionData> buyOptionList,
            AddToCartBuilder builder) {
        // The same per-option expansion as addCheckoutProducts, but into an add-to-cart builder.
        String productCd = productDetail.getProductInfo().getV_productcd();
        String productNm = productDetail.getProductInfo().getV_productnm();
        String brandNm = productDetail.getBrand().getBrandNmEn().toUpperCase();
        String categoryNm = productDetail.getCategoryNm().replaceAll(">", "/");
        String optionTag = buildOptionTag(productDetail);
        for (BuyOptionData option : buyOptionList) {
            builder.addProduct(productCd, productNm, brandNm, categoryNm, option.getPriceByLevel(), option.getPriceByFix(),
                    option.getOptionName(), optionTag, option.getBuyCount());
        }
    }

    // 옵션명과 할인 여부를 ; 로 이은 옵션 태그 문자열
    private String buildOptionTag(ResponseProductDetail productDetail) {
        // Joins the option name and a discount flag with semicolons, then drops the final one,
        // e.g. name O with list price 10000 against a level price of 9000 gives O;DISCOUNT, and a
        // discount alone gives DISCOUNT.
        String optionTag = "";
        if (!TextUtils.isEmpty(productDetail.getProductInfo().getV_oponm())) {
            optionTag = productDetail.getProductInfo().getV_oponm() + ";";
        }
        // The level price depends on the global user level code, so the discount flag can differ
        // between users for the same product.
        int priceByLevel = AppManager.getInstance().getPriceByLevel(AppGlobals.gUserLevelCd, productDetail.getPrices());
        if (productDetail.getProductInfo().getN_list_price() > priceByLevel) {
            optionTag = optionTag + "DISCOUNT;";
        }
        return !TextUtils.isEmpty(optionTag) ? optionTag.substring(0, optionTag.length() - 1) : optionTag;
    }
    /* ===================================== End ECommerce ===================================== */

}
