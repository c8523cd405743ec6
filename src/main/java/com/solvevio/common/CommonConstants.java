package com.solvevio.common;

public class CommonConstants {

    /**
     * This field is neither final nor constant, so any code can reassign it at run time, and every
     * reader sees the latest value.
     */
    public static String RACOBELL_SERVER_KEY = "YOUR_RACOBELL_SERVER_KEY";

    //comp 관리
    public static final String APP_RECENT_VERSION = "APP_RECENT_VERSION";
    public static final int IMG_FAIL_COMMON_BG = -1;

    public static final String MOVE_PAGE_DEFAULT = "DEFAULT";

    public static final String MOVE_PAGE_STORE_MODE = "STORE_MODE";

    public static final String MOVE_PAGE_MY_ARITAUM = "MYARITAUM";
    public static final String MOVE_PAGE_SMART_CLUB = "SMARTCLUB";

    public static final String INTENT_TYPE_REMOVE_SEARCH_KEYWORD = "INTENT_REMOVE_SEARCH_KEYWORD";
    public static final String INTENT_TYPE_CLICK_SEARCH_KEYWORD_OR_ICON_FLAG = "INTENT_TYPE_CLICK_SEARCH_KEYWORD_OR_ICON";

    public static final String INTENT_TYPE_SELECT_OPTION_FLAG = "INTENT_TYPE_SELECT_OPTION_FLAG";

    public static final String INTENT_BEAUTY_PROFILE_REGISTERED = "INTENT_BEAUTY_PROFILE_REGISTERED";



    /* 로그인 처리 결과 확인 */
    public static final String ERROR_LOGIN_FAIL = "113"; //로그인 오류(인트로 화면에서 오류시 사용)
    public static final String ERROR_LOGIN_AUTH_FAIL_5 = "106";//인증번호 5회 실패
    public static final String ERROR_LOGIN_NO_MATCH = "103";// 세션에 저장된 번호 정보가 없음 또는 일치하지 않음
    public static final String ERROR_LOGIN_ACTIVATE = "108";//정상 회원 아님
    public static final String ERROR_LOGIN_AGREE = "109";//약관동의 미완료
    /**
     * Despite the ERROR prefix, this code marks a valid authentication number.
     */
    public static final String ERROR_LOGIN_CHECK_AUTH = "107";//로그인 인증번호 정상
    public static final String ERROR_LOGIN_NAME_AUTH = "110";// 로그인 이름/생년월일 정보 불일치
    public static final String ERROR_LOGIN_NO_INTEG_MEMBER = "111";//통합회원번호 없음
    public static final String ERROR_LOGIN_JOIN_FAIL = "112"; //회원가입 오류
    public static final String ERROR_LOGIN_NO_ONLINE_MEMBER = "114"; //로그인 에러 () 온라인 회원은 로그인 불가
    public static final String ERROR_LOGIN_PASSWORD_CHANGE = "119"; //로그인 에러 비밀번호 변경기간 지남
    /**
     * This is a string, unlike the numeric codes around it; compare it with equals.
     */
    public static final String ERROR_LOGIN_NEEDED = "-1"; //로그인이 필요합니다
    public static final String ERROR_LOGIN_ID_CHECK = "116"; //아이디 / 비밀번호를 정확하게 확인해 주세요.
    public static final String ERROR_LOGIN_ID_DUP = "120"; //이미 가입된 회원ID 입니다.
    public static final String ERROR_LOGIN_ID_IMPO = "121"; //가입 할 수 없는 회원 ID 입니다.
    public static final String ERROR_LOGIN_JOIN_PW_CHECK = "122"; //비밀번호는 8자 이상 영문(필수), 숫자, 특수문자 중 2개 이상 조합해야 가능합니다.
    public static final String ERROR_LOGIN_NO_DEV_NUM = "123";//로그인 ERROR_LOGIN_NO_DEV_NUM
    public static final String ERROR_LOGIN_NO_MATCH_KEY = "124";// 세션에 저장된 인증정보(임시키값)가 없음 또는 일치하지 않음




    /******
     * 로그인 화면
     ********/
    public static final String INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN_TEXT = "INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN_TEXT";
    public static final String INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN = "INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN";
    public static final String INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN = "INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN";
    public static final String INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN = "INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN";



    /******
     * 전화번호 최대 길이
     ********/
    public static final int LOGIN_TEL_NUM_LENGTH = 4;
    public static final int LOGIN_TEL_NUM_LENGTH_MIN = 3;
    public static final int LOGIN_TEL_NUM_LENGTH_TOTAL = 11;
    public static final int LOGIN_TEL_NUM_LENGTH_TOTAL_MIN = 10;

    /**
     * Masking starts at character index 4. For an 11-digit number, the characters from index 4
     * onward are replaced with MASKING_CHAR.
     */
    public static final int LOGIN_TEL_NUM_MASKING_START = 4;

    public static final int LOGIN_AUTH_LENGTH = 6;

    /**
     * The authentication timer runs for 180 seconds, which is 3 minutes.
     */
    public static final int LOGIN_AUTH_LIMIT_SEC = 180;

    public static final int LOGIN_ID_MAX_LENGTH = 12;

    public static final int SHIPPING_PHONE_NUMBER_MAX = 8;



    // Extra
    public static final String INTENT_TYPE_GRIP_STORE_CD = "INTENT_TYPE_GRIP_STORE_CD";




    public static final int ID_MASKING_START = 5;
    /**
     * The Korean name masking threshold and the English start both use 5, but the Korean start is
     * 3. Changing one does not change the others.
     */
    public static final int KOR_NAME_MASKING_THRESHOLD = 5;
    public static final int KOR_NAME_MASKING_START = 3;
    public static final int ENG_NAME_MASKING_START = 5;
    public static final char MASKING_CHAR = '*';

    //홈 화면 메뉴 ID
    public static final String FRAGMENT_MENU_ID_KEY = "menuId";

    public static final String INTENT_TYPE_NAME = "INTENT_TYPE_NAME";
    public static final String INTENT_TYPE_USER_ID = "INTENT_TYPE_USER_ID";
    public static final String INTENT_TYPE_MOBILE_NO = "INTENT_TYPE_MOBILE_NO";
    public static final String INTENT_TYPE_CERT_NO = "INTENT_TYPE_CERT_NO";
    public static final String INTENT_TYPE_URL = "INTENT_TYPE_URL";
    public static final String INTENT_TYPE_TITLE = "INTENT_TYPE_TITLE";

    /**
     * The constant name says OR but the stored value says AND. Both sender and receiver must use
     * this constant, not a typed string.
     */
    public static final String INTENT_TYPE_PUSH_OR_KAKAO_SHARE_URL = "INTENT_TYPE_PUSH_AND_KAKAO_SHARE_URL";
    public static final String INTENT_TYPE_ARITAUM_CUSTOM_SCHEME_DATA = "INTENT_TYPE_ARITAUM_CUSTOM_SCHEME_DATA";

    public static final String INTENT_TYPE_SHARE_MESSAGE_TITLE = "INTENT_TYPE_SHARE_MESSAGE_TITLE";
    public static final String INTENT_TYPE_SHARE_MESSAGE_IMAGE_PATH = "INTENT_TYPE_SHARE_MESSAGE_IMAGE_PATH";

    public static final String INTENT_TYPE_SEARCH_TAB_TYPE = "INTENT_TYPE_SEARCH_TAB_TYPE";
    public static final String INTENT_TYPE_JUST_CLOSE = "INTENT_TYPE_JUST_CLOSE";

    public static final String INTENT_TYPE_POST_DATA = "INTENT_TYPE_POST_DATA";

    public static final String INTENT_TYPE_PRODUCT_CODE = "INTENT_TYPE_PRODUCT_CODE";

    public static final String INTENT_TYPE_REVIEW_CODE = "INTENT_TYPE_REVIEW_CODE";
    public static final String INTENT_TYPE_REVIEW_POSITION = "INTENT_TYPE_REVIEW_POSITION";
    public static final String INTENT_TYPE_REVIEW_TYPE_POSITION = "INTENT_TYPE_REVIEW_TYPE_POSITION";
    public static final String INTENT_TYPE_REVIEW_TYPE_CD = "INTENT_TYPE_REVIEW_TYPE_CD";
    public static final String INTENT_TYPE_REVIEW_OPTION_POSITION = "INTENT_TYPE_REVIEW_OPTION_POSITION";
    public static final String INTENT_TYPE_REVIEW_POINT_POSITION = "INTENT_TYPE_REVIEW_POINT_POSITION";
    public static final String INTENT_TYPE_REVIEW_IMGES = "INTENT_TYPE_REVIEW_IMGES";
    public static final String INTENT_TYPE_REVIEW_IMGES_POSITION = "INTENT_TYPE_REVIEW_IMGES_POSITION";
    public static final String INTENT_TYPE_REVIEW_IMGES_LIST = "INTENT_TYPE_REVIEW_IMGES_LIST";

    public static final String INTENT_TYPE_MOVE_TO_BRAND_PAGE = "INTENT_TYPE_MOVE_TO_BRAND_PAGE";
    public static final String INTENT_TYPE_MOVE_CATEGORY_BRAND = "INTENT_TYPE_MOVE_CATEGORY_BRAND";

    public static final String INTENT_TYPE_SELECTED_CATEGORY_MAJOR_CODE = "INTENT_TYPE_SELECTED_CATEGORY_MAJOR_CODE";
    public static final String INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_POSITION = "INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_POSITION";
    public static final String INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_NAME = "INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_NAME";

    public static final String INTENT_TYPE_PRODUCT_DETAIL_SELECTED_OPTION_LIST_UPDATE = "INTENT_TYPE_PRODUCT_DETAIL_SELECTED_OPTION_LIST_UPDATE";
    public static final String INTENT_TYPE_PRODUCT_DETAIL_OPTION_LIST_UPDATE = "INTENT_TYPE_PRODUCT_DETAIL_OPTION_LIST_UPDATE";

    public static final String INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_OPTION_CODE = "INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_OPTION_CODE";
    public static final String INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_NOTI_DATA = "INTENT_TYPE_NOTI_STOCK_TEXT_CLICK_PRODUCT_NOTI_DATA";

    public static final String INTENT_TYPE_DO_SEARCH = "INTENT_TYPE_DO_SEARCH";
    public static final String INTENT_TYPE_SEARCH_STR = "INTENT_TYPE_SEARCH_STR";
    public static final String INTENT_TYPE_BEAUTY_SEARCH = "INTENT_TYPE_BEAUTY_SEARCH";

    public static final String INTENT_TYPE_SEARCH_MAJOR_OPTIONS = "INTENT_TYPE_SEARCH_MAJOR_OPTIONS";
    public static final String INTENT_TYPE_SEARCH_SUB_OPTIONS = "INTENT_TYPE_SEARCH_SUB_OPTIONS";
    public static final String INTENT_TYPE_SEARCH_MIDDLE_OPTIONS = "INTENT_TYPE_SEARCH_MIDDLE_OPTIONS";
    public static final String INTENT_TYPE_SEARCH_SELECTED_PRODUCT_OPTIONS = "INTENT_TYPE_SEARCH_SELECTED_PRODUCT_OPTIONS";

    public static final String INTENT_TYPE_SEARCH_RATING_OPTIONS = "INTENT_TYPE_SEARCH_RATING_OPTIONS";
    public static final String INTENT_TYPE_SEARCH_SELECTED_REVIEW_OPTIONS = "INTENT_TYPE_SEARCH_SELECTED_REVIEW_OPTIONS";


    public static final String INTENT_TYPE_FILTER_BRAND_LIST = "INTENT_TYPE_FILTER_BRAND_LIST";
    public static final String INTENT_TYPE_FILTER_CATEGORY_LIST = "INTENT_TYPE_FILTER_CATEGORY_LIST";
    public static final String INTENT_TYPE_FILTER_BOARD_TYPE_LIST = "INTENT_TYPE_FILTER_BOARD_TYPE_LIST";
    public static final String INTENT_TYPE_FILTER_KEYWORD_LIST = "INTENT_TYPE_FILTER_KEYWORD_LIST";
    public static final String INTENT_TYPE_FILTER_BENEFIT_LIST = "INTENT_TYPE_FILTER_BENEFIT_LIST";

    /**
     * The INTNET spelling is part of the names and of two values. The last one's value uses INTENT
     * instead, so each key matches only through the constant itself.
     */
    public static final String INTNET_TYPE_REVIEW_OPTION_LIST = "INTNET_TYPE_REVIEW_OPTION_LIST";
    public static final String INTNET_TYPE_PRODUCT_OPTION_LIST = "INTNET_TYPE_PRODUCT_OPTION_LIST";
    public static final String INTNET_TYPE_REVIEW_RATING_DATA_LIST = "INTENT_TYPE_REVIEW_RATING_DATA_LIST";

    public static final String INTENT_TYPE_FULL_SCREEN_WEB_VIEW = "INTENT_TYPE_FULL_SCREEN_WEB_VIEW";
    public static final String INTENT_TYPE_FINISH_INTRO_ACTIVITY = "INTENT_TYPE_FINISH_INTRO_ACTIVITY";

    public static final String INTENT_TYPE_CHANGE_ADDRESS = "CHANGE_ADDRESS";
    public static final String INTENT_TYPE_SAME_ADDRESS = "SAME_ADDRESS";


    //구글 로그인 처리 관련
    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 2013;

    /**
     * Facebook share callbacks arrive with this request code, so no other request code may reuse
     * it.
     */
    public static final int REQUEST_CODE_FACEBOOK_SHARE_CALLBACK = 64207;




    // ***********************************************************************
    // *                              REQUEST_CODE                                   *
    // ***********************************************************************
    //내정보의 권한 메뉴에서 돌아왔을때 처리를 위한 코드
    public static final int REQUEST_CODE_PERMISSION_GUIDE_FINISH = 2008;

    //로그인 및 앨범 선택 화면
    public static final int REQUEST_CODE_LOGIN = 2000;
    /**
     * The result code is one above its request code. Keep each request/result pair distinct from
     * every code in RESULT_CODE.
     */
    public static final int SELECT_ALBUM_PARENT_VALUE_REQUEST_CODE = 2003;
    public static final int SELECT_ALBUM_PARENT_VALUE_RESULT_CODE = 2004;
    public static final int CAPTURE_CAMERA_REQUEST_CODE = 2005;

    public static final int REQUEST_SCAN = 2007;



    public static final int REQUEST_CODE_CHANGE_ADDRESS = 2020;
    /**
     * RESULT_CODE_CHANGE_ADDRESS and RESULT_CODE_SAME_ADDRESS are answers to
     * REQUEST_CODE_CHANGE_ADDRESS. The intent keys INTENT_TYPE_CHANGE_ADDRESS and
     * INTENT_TYPE_SAME_ADDRESS are separate strings.
     */
    public static final int RESULT_CODE_CHANGE_ADDRESS = 2040;
    public static final int RESULT_CODE_SAME_ADDRESS = 2041;

    // ***********************************************************************
    // *                              RESULT_CODE                                   *
    // ***********************************************************************
    public static final int RESULT_CODE_JUST_CLOSE = 4099;//그냥 닫기 (ex: ip변경)

    public static final int RESULT_CODE_LOGIN_SUCCESS = 2001;
    public static final int RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS = 2002;
    public static final int RESULT_CODE_SNS_LOGIN_SUCCESS = 2011;
    public static final int RESULT_CODE_LOGIN_CLOSE = 2012;
    /**
     * This has the same value as REQUEST_CODE_GOOGLE_SIGN_IN, so only its role as a result code
     * tells the two apart.
     */
    public static final int RESULT_CODE_LOGIN_FAIL = 2013;

    /**
     * These share the 500 range with the two request codes below. 501 and 502 are results, 500 and
     * 503 are requests, so new codes in this range must not reuse any of the four.
     */
    public static final int RESULT_CODE_REFRESH_PRODUCT_FILTER_OPTIONS = 501;
    public static final int RESULT_CODE_REFRESH_REVIEW_FILTER_OPTIONS = 502;



    public static final int REQUEST_CODE_INIT_SEARCH_KEYWORD_CLICK_FLAG = 503;
    public static final int REQUEST_CODE_REFRESH_SEARCH_LIST_BY_FILTER = 500;

    public static final int REQUEST_CODE_PRODUCT_DETAIL = 2010;
    public static final int REQUEST_CODE_REVIEW_UPDATE = 2014;



    /******
     * 스킨 컬라주
     ********/
    public static final int REQUEST_SKIN_COLLAGE_CAMERA = 3010;
    public static final int REQUEST_SKIN_COLLAGE_STORAGE = 3011;
    public static final int REQUEST_PERMISSIONS_CAMERA = 3012;
    public static final int REQUEST_PERMISSIONS_STORAGE = 3013;
    public static final int REQUEST_SKIN_COLLAGE_EDIT = 3014;

    public static final int RESULT_SKIN_COLLAGE_EXIT = 3015;
    public static final int RESULT_SKIN_COLLAGE_SELECTED_RESET = 3016;
    public static final int RESULT_SKIN_COLLAGE_PERMISSION_REFRESH = 3017;
    /**
     * Product notice codes are not in numeric order; PI_003 has no constant here.
     */
    public static final String PRD_NOTICE_FOOD = "PI_002";//식품
    public static final String PRD_NOTICE_COSMETIC = "PI_001";//화장품
    public static final String PRD_NOTICE_ETC = "PI_004";//상품고시정보

    /**
     * These order status values are the same strings as PRODUCT_STATUS_0002 and the others.
     * Compare them only within their own domain.
     */
    public static final String ORDER_STATUS_0002 = "0002";//주문완료
    public static final String ORDER_STATUS_0003 = "0003";//배송중
    public static final String ORDER_STATUS_0004 = "0004";//배송완료
    public static final String ORDER_STATUS_0005 = "0005";//구매확정


    /**
     * This is a no-break space, not a line break. Text joined with it stays together on one line.
     */
    public static final String NEW_LINE_UNIT = "\u00a0";

    // XML 딥링크 처리 관련 필요 한 부분
    public static final String CUSTOM_SCHEME_DATA = "action";
    public static final String CUSTOM_SCHEME_DATA_TARGET_URL = "targetUrl";


    // ***********************************************************************
    // *                              EVENT TYPE CD                                   *
    // ***********************************************************************
    public static final String EVENT_TYPE_BEAUTY_SAMPLING = "S";//뷰티샘플링
    public static final String EVENT_TYPE_BEAUTY_TESTER = "T"; //뷰티테스터
    public static final String EVENT_TYPE_EVENT = "E";//이벤트 타입

    // ***********************************************************************
    // *                              상품 상태 정보                                 *
    // ***********************************************************************
    public static final String PRODUCT_STATUS_0001 = "0001"; //정상 판매중
    public static final String PRODUCT_STATUS_0002 = "0002"; //일시 판매중지

    // ***********************************************************************
    // *                              멤버십 등급                                 *
    // ***********************************************************************
    public static final String USER_LV_10 = "LV10"; //뷰티회원
    public static final String USER_LV_11 = "LV11"; //쿨 회원
    public static final String USER_LV_12 = "LV12"; //온라인 회원
    public static final String USER_LV_17 = "LV17"; //임직원
    public static final String USER_LV_18 = "LV18"; //아라쁠 회원

    /******
     * 푸시 등록/해지
     ********/
    public static final int SETTING_PUSH_AUTO_LOG_IN = 1; //자동 로그인
    public static final int SETTING_PUSH_GCM_ON = 2; //푸시 등록
    public static final int SETTING_PUSH_AD = 3; //광고성 등록/해지
    public static final int SETTING_PUSH_MDM = 4; //MDM 등록/해지
    public static final int SETTING_PUSH_EMAIL = 5; //이메일/해지
    public static final int SETTING_PUSH_SMS = 6; //문자수신 등록/해지
    public static final int SETTING_PUSH_GCM_OFF = 7; //푸시 해지
    public static final int UPDATE_FCM_TOKEN = 9; //FCM TOKEN 업데이트
    public static final int LOCATION_AND_PUSH_AGREE_POPUP = 8; //위치정보/푸시 동의 팝업

    /******
     * 설정화면 위치 정보 설정
     ********/
    public static final int SETTING_PUSH_LOCATION = 10; //위치정보 등록/해지


    /******
     * 서버 내려오는 객체타입
     ********/
    public static final String ALRIM_TYPE_URL = "E";  //URL동작
    public static final String ALRIM_TYPE_PAYMENT = "A"; //결제완료


    // ***********************************************************************
    // *                              모바일카드 관련                                 *
    // ***********************************************************************
    public static final String CARD_TYPE_CO0006 = "CO0006";  //멤버십

    public static final String COUPON_TYPE_CP001 = "CP001";  //일반쿠폰 (customer)
    public static final String COUPON_TYPE_CP002 = "CP002";  //일반쿠폰 (context)
    public static final String COUPON_TYPE_CP003 = "CP003";  //브랜드 모바일 쿠폰

    public static final String HOME_CARD_TYPE_CO0001 = "CO0001";  //타이틀 타입
    public static final String HOME_CARD_TYPE_CO0004 = "CO0004";  //문구타입
    public static final String HOME_CARD_TYPE_CO0007 = "CO0007";  //로그인/비로그인 버튼타입

    public static final String HOME_CARD_TYPE_EP0001 = "EP0001";  //이벤트 단일 형태
    public static final String HOME_CARD_TYPE_EP0002 = "EP0002";  //이벤트 스크롤 형태

    public static final String HOME_CARD_TYPE_GI0004 = "GI0004";  //인기&신규 타입
    public static final String HOME_CARD_TYPE_GI0005 = "GI0005";  //맞춤추천 타입
    public static final String HOME_CARD_TYPE_GI0006 = "GI0006";  //일반 라인 타입
    public static final String HOME_CARD_TYPE_GI0007 = "GI0007";  //로그인이 필요한 라인 타입

    public static final String HOME_CARD_TYPE_IT0001 = "IT0001";  //아이템(상품 item) 타입

    public static final String HOME_CARD_TYPE_PB0001 = "PB0001";  //프로모션 배너 타입

    /**
     * HOME_HOME_CODE_NR002 and HOME_RECOM_CODE_NR002 hold the same string, so a switch over both
     * sets cannot tell them apart.
     */
    public static final String HOME_HOME_CODE_NR001 = "NR001";  //공통 템플릿 NR001
    public static final String HOME_HOME_CODE_NR002 = "NR002";  //공통 템플릿 NR002
    public static final String HOME_HOME_CODE_NR003 = "NR003";  //공통 템플릿 NR003
    public static final String HOME_HOME_CODE_NR004 = "NR004";  //공통 템플릿 NR004
    public static final String HOME_HOME_CODE_NR005 = "NR005";  //공통 템플릿 NR005
    public static final String HOME_HOME_CODE_NR006 = "NR006";  //공통 템플릿 NR006
    public static final String HOME_HOME_CODE_NR007 = "NR007";  //공통 템플릿 NR007
    public static final String HOME_HOME_CODE_NR008 = "NR008";  //공통 템플릿 NR008
    public static final String HOME_HOME_CODE_NR009 = "NR009";  //공통 템플릿 NR009
    public static final String HOME_HOME_CODE_NR010 = "NR010";  //공통 템플릿 NR010
    /**
     * The BN code has four digits, while the NR codes have three.
     */
    public static final String HOME_HOME_CODE_BN001 = "BN0001";  //이벤트 배너



    public static final String HOME_EVENT_CODE_AM001 = "AM001"; //이달의 혜택 : 쿠폰/멤버쉽/신청
    public static final String HOME_EVENT_CODE_AM009 = "AM009"; //이달의 혜택 : 카카오플러스친구

    public static final String HOME_RECRUIT_CODE_AM002 = "AM002";
    public static final String HOME_RECRUIT_CODE_AM008 = "AM008";


    public static final String HOME_MAIN_EVENT = "HOME_MAIN_EVENT";  //홈의 메인 이벤트
    public static final String HOME_MAIN_RECRUIT = "HOME_MAIN_RECRUIT";  //홈의 메인 체험단


    public static final String HOME_RECOM_CODE_NT001 = "NT001";  //테스터
    public static final String HOME_RECOM_CODE_NT002 = "NT002";  //베스트
    public static final String HOME_RECOM_CODE_NT003 = "NT003";  //베스트+신상품
    public static final String HOME_RECOM_CODE_NT004 = "NT004";  //베스트+베스트브랜드
    public static final String HOME_RECOM_CODE_NT005 = "NT005";  //신상품
    public static final String HOME_RECOM_CODE_NT007 = "NT007";  //위시+구매한번이상
    public static final String HOME_RECOM_CODE_NT008 = "NT008";  //장기 미구매
    public static final String HOME_RECOM_CODE_NT009 = "NT009";  //브랜드추천
    public static final String HOME_RECOM_CODE_NT011 = "NT011";  //사전예약상품
    public static final String HOME_RECOM_CODE_NR002 = "NR002";  //홈_하단_메인TAB_앱푸시_예약상품_위시리스트

    /**
     * "d004" is also BEST_TAB_AGE_RACOBELL_CODE, and "p001" is also
     * RECOM_GI0007_NT001_RACOBELL_CODE_LOG_OUT. Matching on these values alone cannot tell which
     * screen they came from.
     */
    public static final String HOME_TAB_GI0005_RECOMMEND_RACOBELL = "d004"; // 홈 탭 상품 추천 BELLA ID
    public static final String HOME_TAB_GI0005_RECOMMEND_RACOBELL_CLICKED = "p001"; // 홈 탭 추천 상품 클릭 시 BELLA ID
    public static final String HOME_TAB_GI0005_NEED_PRODUCT_RACOBELL_CODE = "p002"; //홈 탭 기획전 BELLA ID


    public static final String RECOM_CODE_A001 = "a001";  //AI 추천


    public static final String PERSNAL_TYPE_GI0005_PRODUCTT = "p_product";//개인화상품, 아임IT, 맞춤추천, 개인화허브
    public static final String PERSNAL_TYPE_GI0005_COUPON = "p_coupon";//개인화쿠폰, 아임NEW, 쿠폰혜택
    public static final String PERSNAL_TYPE_GI0005_BANNER_PRODUCT = "p_b_product";//개인화배너상품, 아임WISH, Gift개인화
    public static final String PERSNAL_TYPE_GI0005_BEAUTY_TAKE_OUT_STORE = "p_store";//개인화매장, 아임GIFT, 맞춤매장추천

    public static final String HOME_MAIN_CODE_MW0000001 = "MW0000001";
    public static final String HOME_MAIN_CODE_MW0000002 = "MW0000002";
    public static final String HOME_MAIN_CODE_MW0000003 = "MW0000003";
    public static final String HOME_MAIN_CODE_MW0000004 = "MW0000004";
    public static final String HOME_MAIN_CODE_MW0000005 = "MW0000005";
    public static final String HOME_MAIN_CODE_MW0000006 = "MW0000006";
    public static final String HOME_MAIN_CODE_MW0000007 = "MW0000007";
    public static final String HOME_MAIN_CODE_MW0000009 = "MW0000009";
    public static final String HOME_MAIN_CODE_MW0000010 = "MW0000010";
    public static final String HOME_MAIN_CODE_MW0000011 = "MW0000011";
    public static final String HOME_MAIN_CODE_MW0000012 = "MW0000012";
    public static final String HOME_MAIN_CODE_MW0000013 = "MW0000013";
    public static final String HOME_MAIN_CODE_MW0000014 = "MW0000014";

    /**
     * "m001" equals BEST_TAB_IMPROVED_TOTAL, "m003" equals RECOM_GI0007_NT004_RACOBELL_CODE, and
     * "b004" equals BEST_TAB_BRAND_RACOBELL_CODE.
     */
    public static final String HOME_GI0004_NR001_EIGENE_CODE = "m001"; //전체 영역 아이겐
    public static final String HOME_GI0004_NR008_EIGENE_CODE = "m041"; //전체 영역 아이겐
    public static final String HOME_GI0004_NR008_EIGENE_CODE_CLICKED = "p066"; //전체 영역 아이겐 클릭 정보
    public static final String HOME_TAB_GI0004_NR001_RACOBELL_CODE = "m003"; //전체 영역 아이겐 BELLA ID

    public static final String HOME_GI0004_NR008_EIGENE_CODE_DETAIL = "b004"; //전체 영역 아이겐


    /**
     * This is kept as a String because the number is beyond the range of int. It would only fit in
     * a long.
     */
    public static final String RECOM_PCID_CODE = "1515927792788550055"; //1.연관추천, 2.맞춤추천, 3.장바구니 인기상품, 4.장바구니 최근 열람 상품

    public static final String SEARCH_RACOBELL_CODE = "s001";//서나리오 아이겐 ID


    // 테스터의 경우 해당 3개 존재, IT의 경우 1개만 존재
    public static final int RECOBELL_SPLIT_POSITION_SALE_PRICE = 0;
    public static final int RECOBELL_SPLIT_POSITION_SMT_PRICE = 1;
    public static final int RECOBELL_SPLIT_POSITION_SMT_PLUS_PRICE = 2;
    public static final int RECOBELL_SPLIT_POSITION_OPTION_CD = 3;
    public static final int RECOBELL_SPLIT_POSITION_OPTION_CNT = 4;
    public static final int RECOBELL_SPLIT_POSITION_REVIEW_CNT = 5;
    public static final int RECOBELL_SPLIT_POSITION_SINGLE_POINT = 6;
    public static final int RECOBELL_SPLIT_POSITION_BANNER = 7;

    public static final int RECOBELL_SPLIT_POSITION_OPO_NM = 8;
    public static final int RECOBELL_SPLIT_POSITION_TYPE_CD = 9;
    public static final int RECOBELL_SPLIT_POSITION_FLAG_SOLOPACK_ONE = 10;
    public static final int RECOBELL_SPLIT_POSITION_COLOR_OPT_YN = 11;
    public static final int RECOBELL_SPLIT_POSITION_STATUS_CD = 12;  //판매상태
    public static final int RECOBELL_SPLIT_POSITION_LV12_PRICE = 13;  //온라인구매금액



    public static final int RECOBELL_SPLIT_POSITION_ONLY_MILEAGE = 14;//온라인 회원인지 아닌지
    public static final int RECOBELL_SPLIT_POSITION_MILEAGE_USE = 15;

    public static final int RECOBELL_SPLIT_DEFAULT_BMILE_LV11 = 16;//적립률
    public static final int RECOBELL_SPLIT_DEFAULT_RATE_LV11 = 17;//적립률
    public static final int RECOBELL_SPLIT_EVENT_BMILE_LV11 = 18;//적립률
    public static final int RECOBELL_SPLIT_EVENT_RATE_LV11 = 19;//적립률

    public static final int RECOBELL_SPLIT_DEFAULT_BMILE_LV18 = 20;//아라쁠 회원 정상적립금
    public static final int RECOBELL_SPLIT_DEFAULT_RATE_LV18 = 21;//아라쁠 회원 정상적립률
    public static final int RECOBELL_SPLIT_EVENT_BMILE_LV18 = 22;//아라쁠 회원 행사적립금
    public static final int RECOBELL_SPLIT_EVENT_RATE_LV18 = 23;//아라쁠 회원 행사적립률

    public static final int RECOBELL_SPLIT_V_FLAG_DELIVERY = 24;//V등급회원 새벽배송 여부
    public static final int RECOBELL_SPLIT_STAR_POINT = 25;//별점 평균

    public static final int RECOBELL_SPLIT_V_FEATURE_TAG = 26;//V등급 성분 태그

    public static final int RECOBELL_SPLIT_V_FLAG_BILLING = 27;//V등급 구독여부


    /**
     * RECOBELL_SPLIT_STR is a regex for String.split, so each '$' is escaped; an unescaped "$$"
     * would match only the end of input and the string would never split. A value "a$$b$$c" splits
     * into three fields.
     */
    public static final String RECOBELL_SPLIT_STR = "\\$\\$";

    /**
     * This is a regex, so each '|' is escaped; a bare "||" is an empty alternation that matches
     * between every character and would split a value into single letters.
     */
    public static final String RECOBELL_CATEGORY_SPLIT_STR = "\\|\\|";

    /**
     * SEARCH_COLLECTION_ALL holds the same value.
     */
    public static final String ALL ="ALL";

    public static final String BEST_TAB_AGE = "MW0003030";//연령 기반
    public static final String BEST_TAB_AGE_RACOBELL_CODE = "d004";//연령 베스트 상품 BELLA ID

    public static final String BEST_TAB_AGE_10 = "MW0003031";//10대
    public static final String BEST_TAB_AGE_20 = "MW0003032";//20대
    public static final String BEST_TAB_AGE_30 = "MW0003033";//30대
    public static final String BEST_TAB_AGE_40 = "MW0003034";//40대

    public static final String BEST_TAB_BRAND = "MW0003050";//전체 브랜드 베스트
    public static final String BEST_TAB_BRAND_RACOBELL_CODE = "b004";//전체 브랜드 BELLA ID

    public static final String BEST_TAB_NEW = "MW0003020";//신상품
    public static final String BEST_TAB_NEW_RACOBELL_CODE = "m005";//신상품 BELLA ID

    public static final String BEST_TAB_PERIOD = "MW0003010";//베스트 전체 베스트
    public static final String BEST_TAB_PERIOD_RACOBELL_CODE_WEEK = "m008";//전체 베스트(주) BELLA ID
    public static final String BEST_TAB_PERIOD_RACOBELL_CODE_MONTH = "m009";//전체 베스트(월) BELLA ID

    public static final String BEST_TAB_CATEGORY = "MW0003040";//카테고리
    /**
     * "c001" is shared with RECOM_GI0007_NT002_RACOBELL_CODE.
     */
    public static final String BEST_TAB_CATEGORY_RACOBELL_CODE = "c001";//카테고리 BELLA ID


    public static final String BEST_TAB_IMPROVED_TOTAL = "m001";//개선충 아이겐

    public static final String BEST_TAB_PERIOD_MONTH= "BEST_MONTH";//이달의 베스트 상품
    public static final String BEST_TAB_PERIOD_WEEK = "BEST_WEEK";//이번주 베스트 상품

    public static final String RECOM_GI0007_NT002_RACOBELL_CODE = "c001";//추천 상품 탭 BELLA ID
    public static final String RECOM_GI0007_NT003_RACOBELL_CODE = "m002";//베스트 신상품 탭 BELLA ID
    public static final String RECOM_GI0007_NT004_RACOBELL_CODE = "m003";//베스트 브랜드 탭 BELLA ID
    public static final String RECOM_GI0007_NT005_RACOBELL_CODE = "m010";//신상품 탭 BELLA ID

    public static final String RECOM_GI0007_NT001_RACOBELL_CODE_LOG_IN = "p201";//테스터 탭 상품 추천 BELLA ID
    public static final String RECOM_GI0007_NT001_RACOBELL_CODE_LOG_OUT = "p001";//테스터 탭 상품 추천 BELLA ID

    // 검색 결과 리스트 한번에 로드 하는 데이터 수
    public static final int SEARCH_LOAD_PAGE_COUNT = 20;
    public static final int SEARCH_RECOM_LOAD_COUNT = 10;

    public static final String SEARCH_POPULAR_RANGE = "D";//인기 검색 기간
    public static final String SEARCH_POPULAR_COLLECTION = "_ALL_";//인기 검색 카테고리


    //PUSH알람의 전달 사항 코드 리스트
    public static final String PUSH_LINK_TYPE = "PUSH_LINK_TYPE";
    public static final String PUSH_LINK_RECORD_ID = "PUSH_LINK_RECORD_ID";
    public static final String PUSH_LINK_URL_DATA = "PUSH_LINK_URL_DATA";
    public static final String PUSH_LINK_TITLE_DATA = "PUSH_LINK_TITLE_DATA";


    /**
     * This is a regex with '$' escaped. A value containing "$$" splits into an empty middle field,
     * so "a$$b" gives three parts, not two.
     */
    public static final String SEARCH_SPLIT_STR = "\\$";
    public static final String SEARCH_DATA_TYPE = "json";
    public static final String SEARCH_POPULAR_TARGET = "popword";
    public static final String SEARCH_COLLECTION_ALL = "ALL";
    public static final String SEARCH_COLLECTION_PRODUCT = "PRODUCT";
    public static final String SEARCH_COLLECTION_REVIEW = "REVIEW";
    public static final String SEARCH_COLLECTION_EVENT = "EVENTS";
    public static final String SEARCH_COLLECTION_BEAUTY = "CONTENTS";


    /**
     * This page size is the same as SEARCH_LOAD_PAGE_COUNT, but the two are separate constants, so
     * changing one leaves the other unchanged.
     */
    public static final int REVIEW_DATA_API_PAGE_ITEM_NO = 20;

    //리뷰 화면 장바구니 담기 이후 처리 타입 관련
    public static final int ADD_CART_AFTER_DO_TYPE_NONE = 1;
    public static final int ADD_CART_AFTER_DO_TYPE_MOVE_CART_COMMON_PAGE = 2;
    public static final int ADD_CART_AFTER_DO_TYPE_MOVE_CART_TAKEOUT_PAGE = 3;


    //UI 관련 정보 타입
    public static final int VIEW_TYPE_SPAN_COUNT_1 = 1;
    public static final int VIEW_TYPE_SPAN_COUNT_2 = 2;
    public static final int VIEW_TYPE_SPAN_COUNT_3 = 3;


    //웹뷰에서 네이티브 화면 이동시 필요한 구분 타입
    public static final int MOVE_TYPE_NORMAL = 100;
    public static final int MOVE_TYPE_NATIVE = 101;
    public static final int MOVE_TYPE_WEB = 102;
    public static final int MOVE_TYPE_SMART_STORE = 103;


    /**
     * OPONM_SPLITE_STRING is the literal separator for joining and OPONM_SPLITE_REGX is the
     * matching regex for String.split. '^' is an anchor in a regex, so passing the plain form to
     * split would not separate anything. Keep both in step if the separator changes.
     */
    public static final String OPONM_SPLITE_STRING = "^";
    public static final String OPONM_SPLITE_REGX = "\\^";

}
