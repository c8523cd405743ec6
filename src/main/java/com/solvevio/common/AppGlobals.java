package com.solvevio.common;

import android.app.Activity;
import android.widget.TextView;

import com.solvevio.data.EventMngData;
import com.solvevio.data.StockNotiPrdData;
import com.solvevio.network.response.ResponseRecobellExprdData;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App-wide mutable state held in static fields; every screen reads and writes the same values.
 */
public class AppGlobals {

    // 서버 관련 정보
    public static String SERVER_BASE_URL = "https://www.shop.example";
    public static String SERVER_BACKUP_URL = "http://fixed.api.eigene.io";
    public static String SERVER_SSL_BASE_URL = "https://www.shop.example";
    public static String SERVER_EIGENE_BASE_URL = "https://api.eigene.io";
    public static String SERVER_ADDRESS_API_URL = "https://www.juso.go.kr/addrlink/addrLinkApi.do";

    /**
     * Starts true at launch; nothing in this class changes it.
     */
    public static boolean circuitBreakerStatus = true;

    public static boolean gServerBadStatus = false; // 서버 상태가 좋지 않을 경우 true 로 변경

    // 현재 앱 버전
    public static String gAppVersion = "";

    // 로그인 여부 및 로그인 키
    public static boolean gIsLoginStatus = false;
    public static String gLoginKey = "";

    /**
     * Re-reads the preference on every call and overwrites gLoginKey. Read gLoginKey directly and
     * you get the last cached value.
     */
    public static String getgLoginKey() {
        PreferenceStore preferenceStore = new PreferenceStore();

        // A missing checkbox preference counts as checked, so a stored key is decoded unless the
        // user explicitly unchecked it.
        if (preferenceStore.getBoolean("preference_login_checkbox", true)) {
            gLoginKey = AppManager.getInstance()
                    .getDecodeData("preference_login_key", "AES256_LOGIN_KEY");
        }
        else {
            // Clearing here means an unchecked box also wipes any key cached earlier.
            gLoginKey = "";
        }

        return gLoginKey;
    }

    public static boolean gIsRecobellTagged = false;

    public static String gSpinnerKey = "";

    // 낱개 주소 클릭
    public static HashMap<String, String> gClickedAddrHashMap = new HashMap<>();
    public static boolean gIsRevisedDataAndClickedDataSame = false;
    public static HashMap<String, String> gRevisedDataAndClickedDataSameHashMap = new HashMap<>();

    // 사용자 주소 / 배송조건 클릭 여부
    public static boolean gIsClickedUserAddr = false;
    public static boolean gIsClickedNormal = false;
    public static boolean gIsClickedSameday = false;
    public static boolean gIsSameDayButtonCanCheckApi = false;
    public static boolean gIsAddressCouponDone = false;
    /**
     * -1 means not yet determined; other values are set elsewhere.
     */
    public static int gIsAddressCouponAvailableTemp = -1;
    public static boolean gIsClickedBeautyTakeOut = false;

    public static String gAddressCdFinal = "";
    public static String gStoreCd = "";
    public static String gDayDeliveryCompany = "";

    // 사용자 정보
    public static String gUserLevelCd = "LV10";

    public static String gUserName = "";
    public static String gUserId = "";

    public static String gUserAge = "";
    public static String gUserSex = "";
    public static String gUserSnsType = "";

    public static boolean gIsNewSmartClubPlus = false;

    public static String gIsBeautyProfileRegister = "";

    // 사용자 재입고 알림 상품 목록
    public static ArrayList<StockNotiPrdData> gUserStockNotiList = null;

    /**
     * Null until loaded, like the other list fields here.
     */
    public static ArrayList<ResponseRecobellExprdData> recobellExprdItemList = null;
    public static String recobellExprdItemId = null;

    public static String defaultKeyword = null;

    // 장바구니 총 수량
    public static int gCartTotal = 0;
    public static int gCartTotalScanner = 0;

    public static int gCartTotalDb = 0;
    public static int gCartTotalScannerDb = 0;

    public static String gFilePath = "";

    // 새로고침 처리를 위한 변수
    public static boolean gIsRefresh = false;

    // 탭별 데이터 새로고침 필요 여부
    public static HashMap<String, Boolean> gNeedTabDataRefresh = new HashMap<>();

    public static boolean gIsMyAritaumRefresh = false;

    /**
     * Null until a location is recorded, unlike the maps above, which start empty.
     */
    public static HashMap<String, Double> gCurrentLocationHashMap = null;

    public static boolean gIsRunNormalWebActivity = false;

    // 비로그인 상태의 오늘배송 라디오버튼 선택 여부
    public static boolean gIsSameDayRadioBtnNoLogin = false;

    // 베네핏 팝업 플래그
    public static boolean gIsBenefitPopupFlag = false;

    public static int gUseMileage = 0;
    public static boolean gIsLoginToMyAritaum = false;

    // 태깅을 위한 주소 1 값
    public static String gAddr1ForTagging = "";

    public static int gUserCouponTotalCnt = 0;

    // 회원 성장 마일리지
    public static int gUserGrowthMileage = 0;

    // 메인 탭 관련 변수
    public static int gMainTabCount = 0;
    /**
     * These main tab lists start null and are expected to line up index by index with
     * gMainTabCount.
     */
    public static ArrayList<String> gMainTabTitleList = null;
    public static ArrayList<String> gMainTabIdList = null;
    public static ArrayList<TextView> gMainTabTextViewList = null;

    // 아이디, 비밀번호 찾기 여부
    public static boolean gIsFindID = false;
    public static boolean gIsFindPassword = false;

    // 이벤트 탭 컨텐츠 타입
    public static String gEventTabContentType = "";

    // TV 또는 라이브 여부
    public static String gIsAritaumTVLive = "";

    // 뒤로가기 버튼 마지막 입력 시간
    public static long gBackKeyPressedTime = 0;

    // 주변 매장 여부
    public static boolean gIsNearbyStore = false;

    // 주문가능 / 불가 여부
    public static boolean gIsOrderAvail = false;

    public static String gIsAvailTodayDelivery = "";

    // 글로벌 응답 에러코드
    public static int gResponseErrorCode = -1;

    public static EventMngData gMainHomeRollingBannerData = null;

    // 검색 필터 아이콘 클릭 여부
    public static boolean gIsClickSearchFilterIcon = false;

    /**
     * Holds strong references to activities; entries stay until removed explicitly.
     */
    public static ArrayList<Activity> gStackedActivityList = new ArrayList<>();

    public static boolean gIsClickAlrimViewHolder = false;

    // 원링크 진입 시 사용할 원링크 URL
    public static String gOneLinkUrlStr = "";

    public static String APPLE_GOTHIC_NEO_TTF_STR = "applesdgothicneo.ttf";

}
