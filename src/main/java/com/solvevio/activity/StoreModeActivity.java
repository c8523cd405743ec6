/*
 * Drives a store-mode screen that finds the nearest store from the local database and, for a
 * logged-in user, loads point and visit data from the server. On a fresh create it wires the click
 * targets, starts the location permission or GPS flow that ends in a nearby-store lookup, and when
 * logged in queues a main-info request whose success handler queues a visit-count request. Two
 * flags track the outstanding loads, and the shared loading dialog is closed only once both are
 * true. clickType records which button started a permission flow so the permission and
 * activity-result handlers resume the matching action.
 */
package com.solvevio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.BeautyConCheckAction;
import com.solvevio.network.action.LocationCheckinAction;
import com.solvevio.network.action.StoreModeMainAction;
import com.solvevio.network.request.RequestLocationBody;
import com.solvevio.network.response.ResponseBeautyCon;
import com.solvevio.network.response.ResponseStoreModeMain;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.StoreInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.LocationHelper;
import com.solvevio.utils.Logger;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.StringValidator;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

import app.helpers.UiHelper;
public class StoreModeActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int STORE_MODE_DEFAULT;

    static {
        STORE_MODE_DEFAULT = 0;
    }

    public Context mContext;
    /**
     * Starts at 1; the search button sets 3 and the scanner button sets 4. The result handlers
     * treat 1 and 2 alike as the store-lookup path.
     */
    private int clickType = 1;
    /**
     * Starts true so that when only the nearby lookup runs, its completion alone is enough to
     * close the loading dialog.
     */
    private boolean loadFinished = true;        // 메인 정보 요청 완료 여부
    /**
     * Set false while a database lookup is pending and true in its callback; it pairs with
     * loadFinished in every dismiss check.
     */
    private boolean nearStoreFinished = true;        // 주변 매장 조회 완료 여부

    /**
     * Assigned only in onCreate, so onResume compares the current global login flag against the
     * state the screen was created with.
     */
    private boolean wasLoggedIn = false;            // 앱 시작 시 로그인 상태였는지 체크
    /**
     * Recomputed after each nearby lookup as GPS enabled and location permission active; the
     * permission result handler also sets it directly.
     */
    private boolean locationEnabled = false;            // 위치정보 활성화 여부
    /**
     * Filled from the visit response; checkInStore blocks check-in for any value of 1 or more.
     */
    private int dayTotal = 0;                        // 뷰티콘 방문 카운터 정보
    /**
     * Taken from the visit response; coordinates are sent on check-in only when this is true.
     */
    private boolean locFlag = false;                        // 출석체크 권한 여부

    /**
     * Set when the user confirms check-in; onResume clears it and re-requests main info so the
     * screen reflects the visit.
     */
    private boolean returningFromCheckIn = false;            // 매장 체크인 화면에서 돌아오는지 여부

    private String storeName = "";                        // 매장 이름
    /**
     * 0 means no distance has been computed yet, which makes checkInStore run a new lookup.
     * applyNearStore sets 9999 on its fallback path.
     */
    private int storeDistance = 0;                        // 매장 거리
    private String storeCode = "";                        // 매장 코드
    /**
     * Used as storeCode whenever the nearest store record carries no valid code.
     */
    private String defaultStoreCode = "99999999";            // 스마트 매장

    // 현재 스토어 좌표
    private RequestLocationBody locationBody = new RequestLocationBody();
    private TextView headerStatusText;
    private TextView titleText;
    private TextView speechBubbleText;
    /**
     * On success it updates the texts, then chains the visit-count request. loadFinished is set
     * true right after queuing that request, so the dialog check here does not wait for it.
     */
    private final ResponseCallback storeModeCallback = new ResponseCallback<ResponseStoreModeMain>() {

        @Override
        public void onResponseError(String message) {
            // Marks the main load done. The dialog closes only if it is showing and the nearby
            // lookup has also finished.
            loadFinished = true;
            if (AppManager.getInstance().getLoadingDialogStatus() && nearStoreFinished && loadFinished) {
                AppManager.getInstance().dismissLoadingDialog();
            }
        }

        @Override
        public void onResponseResult(ResponseStoreModeMain response) {
            // A null result skips the UI update, the chained request and the flag update.
            if (response != null) {
                updateStoreMode(response);
                // The follow-up is added to the shared queue and the queue is then told to run its
                // next entry; the same add-then-run pair is used for every request here.
                ActionQueue.getInstance().addAction(new BeautyConCheckAction(mContext, beautyConCallback));
                ActionQueue.getInstance().runNext();
                loadFinished = true;
                if (AppManager.getInstance().getLoadingDialogStatus() && nearStoreFinished && loadFinished) {
                    AppManager.getInstance().dismissLoadingDialog();
                }
            }
        }
    };

    /**
     * Receives the visit data that checkInStore relies on. Until this answers, dayTotal stays 0
     * and locFlag stays false.
     */
    private final ResponseCallback beautyConCallback = new ResponseCallback<ResponseBeautyCon>() {
        @Override
        public void onResponseError(String message) {
            loadFinished = true;
            if (AppManager.getInstance().getLoadingDialogStatus() && nearStoreFinished && loadFinished) {
                AppManager.getInstance().dismissLoadingDialog();
            }
        }

        @Override
        public void onResponseResult(ResponseBeautyCon response) {
            if (response != null) {
                // getDayTotal must hold a decimal integer string such as "0" or "2"; anything else
                // makes parseInt throw.
                dayTotal = Integer.parseInt(response.getDayTotal());
                locFlag = response.isLocFlag();
                loadFinished = true;
                if (AppManager.getInstance().getLoadingDialogStatus() && nearStoreFinished && loadFinished) {
                    AppManager.getInstance().dismissLoadingDialog();
                }
            }
        }
    };
    private Activity activity;

    /**
     * 베아 체크인 처리
     */
    private void checkInStore() {
        // The tests run in this order on purpose. Example: with dayTotal 1, the user gets the
        // already-visited dialog whatever the distance. With dayTotal 0 and distance 0, a new
        // lookup runs. With distance 250 and a non-empty name, the confirm dialog appears. A
        // distance of 9999, or a distance of 250 with an empty name, shows the not-near dialog.
        if (dayTotal >= 1) {
            // 이미 방문횟수를 모두 소진한 경우
            AppManager.getInstance().showCommonOneButtonDialog(mContext,
                    getResources().getString(R.string.store_mode_store_check_in_message_message_text),
                    getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
        } else if (storeDistance <= 0) {
            // 거리 계산이 되지 않은 상태면 주변 매장을 다시 조회
            loadNearStore();
        } else if (storeDistance <= 300 && StringValidator.getInstance().isValidString(storeName)) {
            // 매장에 입장가능한 거리 안에 있을 때
            AppManager.getInstance().showCommonTwoButtonDialog(mContext,
                    String.format(getResources().getString(R.string.store_mode_store_check_in_enter_message_text), storeName),
                    getResources().getString(R.string.str_confirm), getResources().getString(R.string.str_cancel), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, notificationType -> {
                        // The value 1 is handled as the confirm choice; any other value leaves the
                        // dialog result unused.
                        if (notificationType == 1) {
                            // Set before opening the web screen so the refresh in onResume happens
                            // when the user comes back.
                            returningFromCheckIn = true;
                            // 베아 체크인 동의 Web
                            WebNavigator.getInstance().moveAritaumWebActivity((Activity) mContext, "/mweb/beautycon/storeCheckIn.do?i_sStorcd=" + storeCode, getResources().getString(R.string.store_mode_check_in_title));

                            // 위치정보를 동의한 상태이면 좌표값 보냄
                            if (locFlag && AppGlobals.gCurrentLocationHashMap != null) {
                                if (StringValidator.getInstance().isValidString(String.valueOf(AppGlobals.gCurrentLocationHashMap.get("LATITUDE")))) {
                                    if (StringValidator.getInstance().isValidString(String.valueOf(AppGlobals.gCurrentLocationHashMap.get("LONGITUDE")))) {
                                        // The body already holds the store code from the last
                                        // applyNearStore, so the store code and coordinates go out
                                        // together in one queued action.
                                        locationBody.setLatitude(String.valueOf(AppGlobals.gCurrentLocationHashMap.get("LATITUDE")));
                                        locationBody.setLongitude(String.valueOf(AppGlobals.gCurrentLocationHashMap.get("LONGITUDE")));
                                        ActionQueue.getInstance().addAction(new LocationCheckinAction(mContext, locationBody));
                                        ActionQueue.getInstance().runNext();
                                    }
                                }
                            }
                        }
                    });
        } else {
            // 매장에 일정 거리 내에 있지 않을 경우
            AppManager.getInstance().showCommonOneButtonDialog(mContext,
                    getResources().getString(R.string.store_mode_not_near_store_message_text),
                    getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
        }
    }

    /**
     * Shows the loading dialog only if none is up, so it does not stack a second one. The database
     * lookup answers through the callback, which applies the result and then runs the shared
     * dismiss check.
     */
    private void loadNearStore() {
        nearStoreFinished = false;                        // 주변 매장 요청 상태값
        if (!AppManager.getInstance().getLoadingDialogStatus()) {
            AppManager.getInstance().showLoadingDialog(activity);
        }

        RealmCommandUtil.getInstance().getNearStoreInfo(mContext, result -> {
            // Evaluated inside the callback so the value reflects GPS and permission state at the
            // time the lookup finishes.
            locationEnabled = CommonUtil.getInstance().isEnableGPS(mContext) && CommonUtil.getInstance().isActiveLocationPermission(mContext);
            applyNearStore(result);
            nearStoreFinished = true;
            if (AppManager.getInstance().getLoadingDialogStatus() && nearStoreFinished && loadFinished) {
                AppManager.getInstance().dismissLoadingDialog();
            }
        });
    }

    /**
     * Called with null for a logged-out user. The header then shows the SNS-login text or the
     * no-login text, depending on AppManager.
     */
    private void updateStoreMode(ResponseStoreModeMain response) {
        // 헤더 텍스트 영역
        if (response != null && response.getBeautyInfo() != null) {
            // The point balance goes through comma formatting before it is placed into the point
            // template string.
            String beautyPoint = String.format(getResources().getString(R.string.str_point), StringValidator.getInstance().setConvertComma(response.getBeautyInfo().getBeautyPoint(), false));
            headerStatusText.setText(beautyPoint);
        } else if (AppManager.getInstance().isSNSLogin()) {
            headerStatusText.setText(getResources().getString(R.string.store_type_sns_login_message_text));
        } else {
            headerStatusText.setText(getResources().getString(R.string.store_mode_no_login_text));
        }

        // 스토어 모드 가이드 텍스트 영역
        if (response != null && StringValidator.getInstance().isValidString(response.getStoreName())) {
            titleText.setText(Html.fromHtml(mContext.getResources().getString(R.string.store_mode_header_benefit_info_text)));
            // This local shadows the field. The storeName field used by check-in is set only in
            // applyNearStore, not here.
            String storeName = response.getStoreName();
            // Names longer than 11 characters are cut to their first 11 and followed by "...". A
            // 14-character name therefore shows as 11 characters plus three dots, while an
            // 11-character name is shown whole.
            if (storeName.length() > 11) {
                storeName = storeName.substring(0, 11);
                speechBubbleText.setText(storeName + "...");
            } else {
                speechBubbleText.setText(storeName);
            }
        } else {
            titleText.setText(Html.fromHtml(mContext.getResources().getString(R.string.store_mode_header_smart_store_info_text)));
            // With no store name in the response, the title and bubble fall back to the
            // smart-store texts.
            UiHelper.setTextFromRes(mContext, R.string.store_mode_smart_store_info, speechBubbleText);
        }
    }

    /**
     * Serves as the shared result step for both nearby lookups. It copies a found store into the
     * check-in fields, or starts rebuilding the store data and applies default values.
     */
    private void applyNearStore(StoreInformation dbResult) {
        boolean setStore = false;
        // A null record makes the first getter throw. That NullPointerException is what switches
        // to the fallback branch, so these log calls double as the null check.
        try {
            Logger.LogD("StoreName " + dbResult.getStoreName());
            Logger.LogD("StoreCode " + dbResult.getStoreCode());
            Logger.LogD("StoreDistance " + dbResult.getDistance());
            setStore = true;
        } catch (NullPointerException e) {
            setStore = false;
        }

        if (setStore) {
            locationBody.setStoreCode(dbResult.getStoreCode());
            storeName = dbResult.getStoreName();
            // The cast drops the fraction, so a distance of 299.8 becomes 299 and still passes the
            // 300 limit.
            storeDistance = (int) dbResult.getDistance();
            // The explicit null test runs before isValidString, so the validator never receives
            // null.
            if (dbResult.getStoreCode() != null && StringValidator.getInstance().isValidString(dbResult.getStoreCode())) {
                // 매장 코드 적용
                storeCode = dbResult.getStoreCode();
            } else {
                // 매장 코드가 유효하지 않으면 기본 스마트 매장 코드 세팅
                storeCode = defaultStoreCode;
            }
        } else {
            // 조회된 매장 정보가 없으면 매장 리스트를 다시 생성
            PreferenceStore preferenceStore = new PreferenceStore();
            // The stored value under this key is emptied before the category and store lists are
            // requested again.
            preferenceStore.setString("preference_store_dtm", "");

            // 카테고리 및 매장 리스트 요청
            AppManager.getInstance().setCategoryDataList(mContext);
            AppManager.getInstance().setStoreDataList(mContext);

            // 매장 정보 및 디비 저장 후 기본 매장정보 조회
            if (AppManager.getInstance().getDefaultStoreInfo(mContext) != null) {
                storeName = "";
                // 9999 is above 0, so checkInStore will not loop back into another lookup. It is
                // also above 300, so the user gets the not-near dialog.
                storeDistance = 9999;
            }
        }
    }

    /*
     * Life Cycle
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation applies to this activity's closing
        // transition.
        overridePendingTransition(R.anim.anim_store_mode_in_hold, R.anim.anim_store_mode_in_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.LogD("onActivityResult requestCode " + requestCode + " resultCode " + resultCode);

        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                Logger.LogD("Login Success!!");
                PreferenceStore preferenceStore = new PreferenceStore();

                // 최초 로그인 이후 마케팅 동의 여부 확인
                if (preferenceStore.getBoolean("preference_first_login_popup_active", true)) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                    return;
                } else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") && !preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                    AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                    return;
                }

                // Marks the main load pending without showing a dialog here. A dialog already
                // showing will wait for this response before closing.
                loadFinished = false;
                ActionQueue.getInstance().addAction(new StoreModeMainAction(mContext, storeModeCallback));
                ActionQueue.getInstance().runNext();

                // 로그인 이후의 이동에 대한 처리
                if (intent.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                    String linkUrl = "DEFAULT";
                    if (intent.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        linkUrl = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }
                    switch (intent.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                        case CommonConstants.MOVE_TYPE_NORMAL:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                            break;
                        case CommonConstants.MOVE_TYPE_NATIVE:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                            AppManager.getInstance().requestMoveNativePage(this, linkUrl);
                            break;
                        case CommonConstants.MOVE_TYPE_WEB:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                            if (intent.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                AppManager.getInstance().requestMoveWebPage(this, linkUrl, intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"));
                            } else {
                                AppManager.getInstance().requestMoveWebPage(this, linkUrl, "");
                            }
                            break;
                        case CommonConstants.MOVE_TYPE_SMART_STORE:
                            Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_SMART_STORE");
                            // The smart-store page opens only if the global login flag is already
                            // set at this point.
                            if (AppGlobals.gIsLoginStatus) {
                                WebNavigator.getInstance().moveAritaumWebActivity(this, "/mweb/smartclub/smartStoreMain.do", "");
                            }
                            break;
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                // A non-member login goes straight to the order list, using the page extra as its
                // argument.
                WebNavigator.getInstance().moveOrderListWebActivity(this, intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                if (headerStatusText != null) {
                    // The header text is set through runOnUiThread, and only after the view has
                    // been bound in onCreate.
                    runOnUiThread(() -> {
                        headerStatusText.setText(getResources().getString(R.string.store_type_sns_login_message_text));
                    });
                }
            }
        } else if (requestCode == 3000) {
            if (clickType == 2) {
                // 권한 설정 화면에서 사용자가 직접 설정 단계에서 한 활동인지 체크 후 처리
                if (CommonUtil.getInstance().isActiveLocationPermission(mContext)) {
                    loadNearStore();
                } else {
                    AppManager.getInstance().showCommonTwoButtonDialog(this,
                            getResources().getString(R.string.str_service_permission_guide_location_denied),
                            getResources().getString(R.string.str_setting_permission_button_text),
                            getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_SETTING_PERMISSION,
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                            notificationType -> {
                                // The second button carries the confirm label with the close
                                // option. Choosing it still runs the lookup without permission,
                                // while the first button leads to the settings screen.
                                if (notificationType == 2) {
                                    loadNearStore();
                                }
                            });
                }
            } else if (clickType == 3) {
                WebNavigator.getInstance().moveAritaumWebActivity(this, "/mweb/storemode/storeSearch.do", getResources().getString(R.string.store_mode_search_text));
            } else {
                loadNearStore();
            }
        } else if (requestCode == 3001) {
            // Only the lookup click types are handled here. With permission granted, the GPS check
            // must pass before the lookup runs.
            if (clickType == 2 || clickType == 1) {
                // 클릭 시 저장한 정보와 동일할 경우에만 체크 아니면 무시
                // 권한 설정 화면에서 사용자가 직접 설정 단계에서 한 활동인지 체크 후 처리
                if (CommonUtil.getInstance().isActiveLocationPermission(mContext)) {
                    CommonUtil.getInstance().checkEnableGPS(this, () -> loadNearStore());
                }
            }
        } else if (requestCode == CommonConstants.REQUEST_SCAN) {
            // Scan data is parsed only for RESULT_OK; a cancelled scan is ignored.
            if (resultCode == RESULT_OK) {
                AppManager.getInstance().parseScanData(this, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Location updates are released here, in onStop and in onDestroy, so whichever path closes
        // the screen stops them.
        LocationHelper.getInstance().releaseUpdateLocationManager();    //해당 액티비티가 종료 되므로 위치정보 요청 동작 종료
    }

    @Override
    public void onClick(View view) {
        // The view id comes back through UiHelper, which also records the click event. The
        // endEvent call after the switch closes that tracking on every branch.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/StoreModeActivity", "onClick", view)) {
            case R.id.header_barcode_relative_layout:
                if (AppGlobals.gIsLoginStatus) {
                    WebNavigator.getInstance().moveAritaumWebActivity(this, "/mweb/storemode/storeBarcode.do", "");
                } else {
                    // When logged out, the move type and path go to the login dialog, so the login
                    // result in onActivityResult can open the same page afterwards.
                    AppManager.getInstance().showLoginDialog(mContext, CommonConstants.MOVE_TYPE_WEB, "/mweb/storemode/storeBarcode.do", "");
                }
                break;
            case R.id.header_close_image_view:
                finish();
                break;
            case R.id.body_speech_bubble_relative_layout:
            case R.id.body_store_image_view:
                if (AppGlobals.gIsLoginStatus) {
                    WebNavigator.getInstance().moveAritaumWebActivity(activity, "/mweb/smartclub/smartStoreMain.do", mContext.getResources().getString(R.string.smart_club_smart_store));
                } else {
                    AppManager.getInstance().showLoginDialog(mContext, CommonConstants.MOVE_TYPE_SMART_STORE, "/mweb/smartclub/smartStoreMain.do");
                }
                break;
            case R.id.bottom_search_layout:
                // Stored before the permission flow starts so that the permission and
                // activity-result handlers can route back to store search.
                clickType = 3;
                // 콜백은 검색 버튼 클릭 타입(3) 기준으로 분기
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android M and later, the permission flow runs first, and its callback
                    // ends by opening the store search page.
                    CommonUtil.getInstance().servicePermissionAction(this, CommonUtil.TYPE_SERVICE.STORE_SEARCH, () -> {
                        if (locationEnabled && 3 == 2 && CommonUtil.getInstance().isEnableGPS(mContext)) {
                            checkInStore();
                        } else if (!locationEnabled && 3 == 2 && CommonUtil.getInstance().isEnableGPS(mContext)) {
                            loadNearStore();
                        } else if (3 == 3) {
                            WebNavigator.getInstance().moveAritaumWebActivity(this, "/mweb/storemode/storeSearch.do", getResources().getString(R.string.store_mode_search_text));
                        }
                    });
                } else {
                    // Below Android M, only the GPS check runs before the search page opens.
                    CommonUtil.getInstance().checkEnableGPS(this, () -> {
                        if (CommonUtil.getInstance().isEnableGPS(mContext) && 3 == 2) {
                            checkInStore();
                        } else if (3 == 3) {
                            WebNavigator.getInstance().moveAritaumWebActivity(this, "/mweb/storemode/storeSearch.do", getResources().getString(R.string.store_mode_search_text));
                        }
                    });
                }
                break;
            case R.id.bottom_receipt_layout:
                if (AppGlobals.gIsLoginStatus) {
                    WebNavigator.getInstance().moveAritaumWebActivity(this, "/mweb/storemode/storeReceipt.do", getResources().getString(R.string.store_mode_receipt_text));
                } else {
                    AppManager.getInstance().showLoginDialog(mContext, CommonConstants.MOVE_TYPE_WEB, "/mweb/storemode/storeReceipt.do", getResources().getString(R.string.store_mode_receipt_text));
                }
                break;
            case R.id.bottom_bts_layout:
                // The value 4 matches none of the explicit clickType tests. In the 3000 result
                // path it falls through to loadNearStore.
                clickType = 4;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The scanner is opened from the activity AppManager holds as current, which
                    // onCreate and onResume set to this screen.
                    CommonUtil.getInstance().servicePermissionAction(this, CommonUtil.TYPE_SERVICE.BEAUTY_SCANNER, () -> WebNavigator.getInstance().moveBarcodeReaderActivity(AppManager.getInstance().getCurrentActivity()));
                } else {
                    WebNavigator.getInstance().moveBarcodeReaderActivity(this);
                }
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/StoreModeActivity", "onClick");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        // Only a fresh start builds the screen. With saved state, the app is restarted and no
        // layout or click handlers are set up.
        if (savedInstanceState == null) {
            super.onCreate(null);
            mContext = this;
            activity = this;
            // Registered early because later flows, such as the scanner launch and the permission
            // callbacks, use AppManager's current activity.
            AppManager.getInstance().setCurrentActivity(this);
            setContentView(R.layout.activity_store_mode);

            // Header 레이아웃
            View header = findViewById(R.id.store_mode_header_layout);
            header.findViewById(R.id.header_barcode_relative_layout).setOnClickListener(this);
            header.findViewById(R.id.header_close_image_view).setOnClickListener(this);
            headerStatusText = header.findViewById(R.id.header_status_text_view);

            // Body 레이아웃
            View body = findViewById(R.id.store_mode_body_layout);
            body.findViewById(R.id.body_speech_bubble_relative_layout).setOnClickListener(this);
            body.findViewById(R.id.body_store_image_view).setOnClickListener(this);
            titleText = body.findViewById(R.id.body_title_text_view);
            speechBubbleText = body.findViewById(R.id.body_speech_bubble_text_view);

            // Bottom 레이아웃
            View bottom = findViewById(R.id.store_mode_bottom_layout);
            bottom.findViewById(R.id.bottom_bts_layout).setOnClickListener(this);
            bottom.findViewById(R.id.bottom_search_layout).setOnClickListener(this);
            bottom.findViewById(R.id.bottom_receipt_layout).setOnClickListener(this);

            // The nearby lookup starts before the main request below, so both flags may be pending
            // at once and the dialog waits for both.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CommonUtil.getInstance().servicePermissionAction(this, CommonUtil.TYPE_SERVICE.STORE_MODE, () -> loadNearStore());
            } else {
                CommonUtil.getInstance().checkEnableGPS(this, () -> loadNearStore());
            }

            wasLoggedIn = AppGlobals.gIsLoginStatus; // 로그인/로그아웃 상태 체크하여 onResume()에서 처리

            // Logged-in users get the loading dialog and the main request. Others get the static
            // texts at once through updateStoreMode(null).
            if (wasLoggedIn) {
                loadFinished = false;
                if (!AppManager.getInstance().getLoadingDialogStatus()) {
                    AppManager.getInstance().showLoadingDialog(activity);
                }
                ActionQueue.getInstance().addAction(new StoreModeMainAction(mContext, storeModeCallback));
                ActionQueue.getInstance().runNext();
            } else {
                updateStoreMode(null);
            }
        } else {
            // 액티비티 상태값 복원이 안된 상태로 돌아올 경우 재시작
            AppManager.getInstance().restartApplication(this);
            super.onCreate(savedInstanceState);
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationHelper.getInstance().releaseUpdateLocationManager();    //해당 액티비티가 종료 되므로 위치정보 요청 동작 종료
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Logger.LogD("onRequestPermissionsResult requestCode " + requestCode + " mClickType " + clickType);
        // Handles the location permission result. When granted, the GPS check runs and its
        // callback routes by clickType; when denied, a settings dialog is shown for the lookup and
        // search click types.
        if (requestCode == 5006) {
            if (CommonUtil.getInstance().isPermissions(mContext, permissions)) {
                CommonUtil.getInstance().checkEnableGPS(StoreModeActivity.this, () -> {
                    Logger.LogD("location Permission Okk, Gps onResponseResult");
                    // Set before routing, so a check-in attempted after this lookup sees location
                    // as enabled until the next lookup recomputes it.
                    locationEnabled = true;

                    if (clickType == 2 || clickType == 1) {
                        loadNearStore();
                    } else if (clickType == 3) {
                        WebNavigator.getInstance().moveAritaumWebActivity(AppManager.getInstance().getCurrentActivity(), "/mweb/storemode/storeSearch.do", getResources().getString(R.string.store_mode_search_text));
                    }
                });
            } else {
                Logger.LogD("location Permission Not, Gps onResponseResult On/Off");
                locationEnabled = false;

                if (clickType == 1 || clickType == 2) {
                    AppManager.getInstance().showCommonTwoButtonDialog(mContext,
                            getResources().getString(R.string.str_service_permission_guide_location_denied),
                            getResources().getString(R.string.str_setting_permission_button_text),
                            getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_SETTING_PERMISSION,
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                            notificationType -> {
                                // As in the activity-result path, the second button closes the
                                // dialog and still runs the lookup.
                                if (notificationType == 2) {
                                    loadNearStore();
                                }
                            });
                } else if (clickType == 3) {
                    AppManager.getInstance().showCommonTwoButtonDialog(this,
                            getResources().getString(R.string.str_service_permission_guide_location_denied),
                            getResources().getString(R.string.str_setting_permission_button_text),
                            getResources().getString(R.string.str_confirm),
                            CommonPopupDialog.COMMON_DIALOG_OPTION_SETTING_PERMISSION,
                            CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                            new StoreSearchDialogListener(this));
                }
            }
        } else if (requestCode == 5008) {
            // Only the camera permission is checked here before the barcode reader opens.
            ArrayList<String> permissionRequest = new ArrayList<>();
            permissionRequest.add(Manifest.permission.CAMERA);

            if (CommonUtil.getInstance().isPermissions(mContext, permissionRequest)) {
                WebNavigator.getInstance().moveBarcodeReaderActivity(this);
            } else {
                AppManager.getInstance().showCommonTwoButtonDialog(mContext,
                        getResources().getString(R.string.str_service_permission_guide_camera_storage_denied),
                        getResources().getString(R.string.str_setting_permission_button_text),
                        getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_SETTING_PERMISSION,
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        null);
            }
        }
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        // 현재 액티비티 정보 등록
        AppManager.getInstance().setCurrentActivity(this);

        // 화면이 새로고침되어야할 때 로그인 상태 체크
        if ((wasLoggedIn != AppGlobals.gIsLoginStatus && AppGlobals.gIsLoginStatus) || returningFromCheckIn) {
            // 로그인 성공 시 체크했던 매장 정보가 갱신 된 후에 다시 요청
            if (returningFromCheckIn) {
                returningFromCheckIn = false;
            }
            ActionQueue.getInstance().addAction(new StoreModeMainAction(mContext, storeModeCallback));
            ActionQueue.getInstance().runNext();
        }

        // Each resume repeats the nearby lookup. Unlike loadNearStore, this call shows no loading
        // dialog and does not try to dismiss one when it finishes.
        nearStoreFinished = false;

        RealmCommandUtil.getInstance().getNearStoreInfo(mContext, result -> {
            locationEnabled = CommonUtil.getInstance().isEnableGPS(mContext) && CommonUtil.getInstance().isActiveLocationPermission(mContext);
            applyNearStore(result);
            nearStoreFinished = true;
        });

        // 화면 태깅
        try {
            // The screen tag is sent inside a try block, and any exception is only printed, so a
            // tagging failure cannot interrupt onResume.
            AmoreTagger.getInstance().sendScreen("\uc2a4\ud1a0\uc5b4\ubaa8\ub4dc^Main");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1회 출력 팝업 출력
        if (AppGlobals.gIsBenefitPopupFlag) {
            // The benefit popup is shown on the current activity whenever the global flag is set.
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the screen is no longer visible. onResume only reads
        // stored store data, so nothing here restarts the updates.
        LocationHelper.getInstance().releaseUpdateLocationManager();    // 위치정보 요청 동작 종료
    }

    @Override
    protected void onStart() {
        // The render-timing calls wrap super.onStart, the same way onCreate and onResume are
        // wrapped.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }
}
