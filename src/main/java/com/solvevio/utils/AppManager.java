/*
 * Central singleton that holds app-wide session, cart-badge, dialog and navigation helpers, nearly
 * all of them synchronized on the one shared instance. Network work goes through the shared
 * ActionQueue: each request method adds an action whose callback writes results into AppGlobals,
 * preferences or the local Realm store, and then calls runNext. Login, logout and initApp fill or
 * reset the same AppGlobals session fields that the price, stock-alert and cart-count methods read
 * later. URL and scan parsing chooses between native screens and web pages through WebNavigator.
 * The dialog helpers skip showing when the target activity is already finishing.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;
import com.solvevio.activity.IntroActivity;
import com.solvevio.activity.MainActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.EventMngData;
import com.solvevio.data.Notice;
import com.solvevio.data.NoticePopupData;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductDetailPromotion;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.SearchProductContentData;
import com.solvevio.data.ShippingAddress;
import com.solvevio.data.StockNotiPrdData;
import com.solvevio.dialog.BeautyProfileAgreeDialog;
import com.solvevio.dialog.CartNotiDialog;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.dialog.CommonPopupDialog.PopupCornerRadiusType;
import com.solvevio.dialog.ExplainPopupDialog;
import com.solvevio.dialog.ExplainPopupDialog.ExplainDialogListener;
import com.solvevio.dialog.FirstLoginPopupDialog;
import com.solvevio.dialog.NoticePopupDialog;
import com.solvevio.dialog.PhotoSelectDialog;
import com.solvevio.dialog.ServerCheckPopupDialog;
import com.solvevio.dialog.TimeOutDialog;
import com.solvevio.dialog.ToastDialog;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.MainTabSuccessListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.Action;
import com.solvevio.network.action.CartAddAction;
import com.solvevio.network.action.CartTotalAction;
import com.solvevio.network.action.CategoryUpdateAction;
import com.solvevio.network.action.DefaultKeywordAction;
import com.solvevio.network.action.HotKeywordAction;
import com.solvevio.network.action.LogoutAction;
import com.solvevio.network.action.MainTabAction;
import com.solvevio.network.action.NewBrandUpdateAction;
import com.solvevio.network.action.NoticePopupAction;
import com.solvevio.network.action.RecentProductAction;
import com.solvevio.network.action.RecobellExprdAction;
import com.solvevio.network.action.RecommendAction;
import com.solvevio.network.action.SplashImageAction;
import com.solvevio.network.action.StockNotiListAction;
import com.solvevio.network.action.StoreInfoCheckAction;
import com.solvevio.network.action.WeatherCheckAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.request.CartRequestParams;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseCartAddData;
import com.solvevio.network.response.ResponseCartTotalData;
import com.solvevio.network.response.ResponseCategory;
import com.solvevio.network.response.ResponseDefaultKeyword;
import com.solvevio.network.response.ResponseHotKeyword;
import com.solvevio.network.response.ResponseLoginMember;
import com.solvevio.network.response.ResponseMainTab;
import com.solvevio.network.response.ResponseNewBrand;
import com.solvevio.network.response.ResponseNoticePopup;
import com.solvevio.network.response.ResponseRecentProduct;
import com.solvevio.network.response.ResponseRecobellExprd;
import com.solvevio.network.response.ResponseRecommend;
import com.solvevio.network.response.ResponseSplashImage;
import com.solvevio.network.response.ResponseStoreInfo;
import com.solvevio.network.response.ResponseWeather;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.CartInformation;
import com.solvevio.storage.database.models.StoreInformation;
import com.solvevio.view.FirstLoginBenefitView;
import com.solvevio.view.FrescoImageView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.ToolBarView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.helpers.UiHelper;
public class AppManager {

    /**
     * Sentinel written to gUseMileage by initApp; the logout paths write a literal 0, which is the
     * same value.
     */
    public final static int UNSET_VALUE = 0;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one monitor for the synchronized methods.
     */
    private static AppManager instance = new AppManager();
    /**
     * Set only after showLoadingDialog has built and shown its dialog, cleared by
     * dismissLoadingDialog, and read through getLoadingDialogStatus, for example by
     * showBenefitPopup.
     */
    private boolean isLoadingShowing = false;
    private FrescoImageView loadingImageView;
    /**
     * Target activity for the server-check and circuit-breaker popups. It is written before the
     * main-thread post and read again inside the posted runnable, so a later call can change it
     * before an earlier runnable runs.
     */
    private Activity popupActivity = null;
    /**
     * Views registered so allUnregisterLoadingProgressView can hide them all at once and forget
     * them.
     */
    private ArrayList<LoadingProgressView> loadingProgressViews = new ArrayList<>();
    /**
     * Uptime in milliseconds of the last product-detail navigation attempt. It is shared by
     * moveToNativeProductDetailEventAction and the product-view branch of isValidNativeUrl. It
     * starts at 0, so the first attempt after launch always clears the 600 ms gap.
     */
    private long lastClickTime = 0;
    /**
     * Last custom toast shown, kept so the next showToastPopup or cancelToastPopup can cancel it.
     */
    private Toast toast;

    /**
     * Activity most recently passed to setCurrentActivity; setCartTotalToHeader and the popup
     * fallbacks prefer it over the caller's context.
     */
    private Activity currentActivity;
    /**
     * The single loading dialog; showLoadingDialog replaces it and dismissLoadingDialog nulls it
     * after dismissing.
     */
    private Dialog loadingDialog;
    // The close listener of the time-out dialog last shown, which the cart upload closes.
    private DialogCloseListener dialogCloseListener = null;

    /**
     * Used only by getDecodeData and setEncodeData; the other methods create a fresh
     * PreferenceStore each time they need one.
     */
    private PreferenceStore preferences = new PreferenceStore();

    /**
     * Accepts anything Double.parseDouble parses, so "12.5", "1e3" and " 42 " with surrounding
     * spaces all count as numeric, not only plain digit barcodes. A null argument would throw
     * NullPointerException, which is not caught here; both scan parsers check for null before
     * calling.
     */
    private synchronized boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Creates the identifier once. When the stored value is empty, it writes the current epoch
     * milliseconds followed by a random six-digit number. Math.random()*900000 lies in [0,
     * 900000); adding 100000 and flooring gives 100000 to 999999. A 13-digit millisecond count
     * plus that suffix therefore gives a 19-character string. An existing value is left untouched.
     */
    private synchronized void ensureRecobellPcid() {
        PreferenceStore preferenceStore = new PreferenceStore();
        if (preferenceStore.getString("preference_recobell_rb_pcid", "").isEmpty()) {
            long milliSeconds = System.currentTimeMillis();
            int iRandom = (int) Math.floor(Math.random() * 900000 + 100000);
            preferenceStore.setString("preference_recobell_rb_pcid", String.format("%s%s", milliSeconds, iRandom));
        }
    }

    public synchronized static AppManager getInstance() {
        return instance;
    }

    /**
     * Returns the session to logged-out defaults. Retrofit and StateCache are reset first. The
     * login key is re-read through AppGlobals.getgLoginKey while gIsLoginStatus is forced false,
     * so isSNSLogin can report true straight afterwards if a key remains. All four cart counters
     * are zeroed and the local cart store is cleared last, so badges read 0 until the next
     * setCartTotal.
     */
    public synchronized void initApp() {
        Action.resetRetrofit();
        StateCache.getInstance().clear();

        AppGlobals.gServerBadStatus = false;

        AppGlobals.gLoginKey = AppGlobals.getgLoginKey();

        AppGlobals.gIsLoginStatus = false;
        AppGlobals.gUserLevelCd = "LV10";
        AppGlobals.gUserName = "";
        AppGlobals.gUserId = "";
        AppGlobals.gUserAge = "";
        AppGlobals.gUserSnsType = "";
        AppGlobals.gIsNewSmartClubPlus = false;

        AppGlobals.recobellExprdItemList = null;
        AppGlobals.recobellExprdItemId = null;
        AppGlobals.defaultKeyword = null;

        AppGlobals.gCartTotal = 0;
        AppGlobals.gCartTotalScanner = 0;
        AppGlobals.gCartTotalDb = 0;
        AppGlobals.gCartTotalScannerDb = 0;

        AppGlobals.gFilePath = "";
        AppGlobals.gIsRefresh = false;
        AppGlobals.gIsMyAritaumRefresh = false;
        AppGlobals.gCurrentLocationHashMap = null;
        AppGlobals.gIsRunNormalWebActivity = false;

        AppGlobals.gIsBenefitPopupFlag = false;

        AppGlobals.gUseMileage = UNSET_VALUE;

        // Emptied so no tab keeps a pending refresh request from an earlier session; completeLogin
        // and the logout paths fill it again.
        AppGlobals.gNeedTabDataRefresh.clear();

        ensureRecobellPcid();

        // Realm 초기화
        RealmCommandUtil.getInstance().clearCartDataList();
    }

    /**
     * Broadcasts a badge-count update with count 0, naming this package and its start activity
     * class, so launchers that listen for this action clear the icon badge. The parse of
     * String.valueOf(0) simply yields 0.
     */
    public synchronized void initBadgeCount(Context pContext){

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Integer.parseInt(String.valueOf(0)));
        intent.putExtra("badge_count_package_name", "com.solvevio");
        intent.putExtra("badge_count_class_name", "com.solvevio.ApplicationStartActivity");
        pContext.sendBroadcast(intent);
    }

    /**
     * Sends cart entries saved locally to the server and then navigates to pUrl with pTitle.
     * pContext must be an Activity, because it is cast for runOnUiThread and for navigation.
     * CartMoveRunnable is posted to the UI thread before any check, whatever the outcome. With an
     * empty local list, no request is made and navigation happens at once.
     */
    public synchronized void addCartDataListDbAndMoveCart(Context pContext, String pUrl, String pTitle) {
        ArrayList<CartInformation> cartInformationList = RealmCommandUtil.getInstance().getCartDataListRealmDatabase();
        ((Activity) pContext).runOnUiThread(new CartMoveRunnable(pUrl, pContext));

        if (cartInformationList.size() > 0) {
            CartRequestParams cartRequestParams = new CartRequestParams(cartInformationList);

            ActionQueue.getInstance().addAction(new CartAddAction(pContext, new ResponseCallback<ResponseCartAddData>() {

                @Override
                public void onResponseResult(ResponseCartAddData responseCartAddData) {
                    // On success, the local cart store is cleared and the local counters zeroed
                    // before the header update, so the badge shows only the server counts. For
                    // example, if the server now reports 5 and 2 items were local, the badge reads
                    // 5, not 7. A null response does nothing, so no navigation happens either.
                    if (responseCartAddData != null) {
                        RealmCommandUtil.getInstance().clearCartRealmDatabase();
                        AppGlobals.gCartTotalDb = 0;
                        AppGlobals.gCartTotalScannerDb = 0;
                        AppManager.this.setCartTotalToHeader(pContext, responseCartAddData);

                        // When a time-out dialog listener has been recorded by showTimeOutDialog,
                        // navigation moves into the dismiss callback and the dialog is closed with
                        // the wait type, so the page opens once the dialog is gone. Without a
                        // listener, navigation happens immediately.
                        DialogCloseListener listener = dialogCloseListener;
                        if (listener != null) {
                            listener.setCompleteDismiss(new CartAddDismissCallback(pContext, pUrl, pTitle));
                            dialogCloseListener.onCloseDialog(CartNotiDialog.CLOSE_TYPE_WAIT);
                        } else {
                            WebNavigator.getInstance().moveAritaumWebActivity((Activity) pContext, pUrl, pTitle);
                        }
                    }
                }

                // On error the local cart entries stay stored and the local counters are
                // unchanged, so a later call reads and sends them again. Navigation follows the
                // same deferred-or-direct rule, using the error dismiss callback.
                @Override
                public void onResponseError(String errorMessage) {
                    DialogCloseListener listener = dialogCloseListener;
                    if (listener != null) {
                        listener.setCompleteDismiss(new CartAddErrorDismissCallback(pContext, pUrl, pTitle));
                        dialogCloseListener.onCloseDialog(CartNotiDialog.CLOSE_TYPE_WAIT);
                    } else {
                        WebNavigator.getInstance().moveAritaumWebActivity((Activity) pContext, pUrl, pTitle);
                    }
                }
            }, cartRequestParams));
            // Each request method adds its action and then calls runNext so the queue starts
            // processing; adding alone does not send the request.
            ActionQueue.getInstance().runNext();
        } else {
            WebNavigator.getInstance().moveAritaumWebActivity((Activity) pContext, pUrl, pTitle);
        }
    }

    /**
     * Works in two phases. Local cart counts are read synchronously from the local store into the
     * local globals, then the server counts are requested. The header always shows server plus
     * local sums. On error the server counts are zeroed, so the badge falls back to the local
     * counts only; for example, 2 local normal items gives a badge of 2.
     */
    public synchronized void setCartTotal(Context pContext) {
        CartTotalData getCartTotal = RealmCommandUtil.getInstance().getCartTotalFromListRealmDatabase();
        AppGlobals.gCartTotalDb = getCartTotal.getCartTotal();
        AppGlobals.gCartTotalScannerDb = getCartTotal.getCartTotalScanner();

        CartTotalAction cartTotalActionNext = new CartTotalAction(pContext, new ResponseCallback<ResponseCartTotalData>() {

            @Override
            public void onResponseResult(ResponseCartTotalData responseCartTotalData) {
                if (responseCartTotalData != null) {
                    setCartTotalToHeader(pContext, responseCartTotalData);
                    // Beauty mileage and coupon total are cached from the same response; both
                    // logout paths zero them again.
                    int growthMileage = responseCartTotalData.getBeautyMile();
                    int couponCnt = responseCartTotalData.getCouponTotalCnt();
                    AppGlobals.gUserGrowthMileage = growthMileage;
                    AppGlobals.gUserCouponTotalCnt = couponCnt;
                }
            }

            @Override
            public void onResponseError(String errorMessage) {
                AppGlobals.gCartTotal = 0;
                AppGlobals.gCartTotalScanner = 0;
                setCartTotalToHeader(pContext);
            }
        });


        ActionQueue.getInstance().addAction(cartTotalActionNext);
        ActionQueue.getInstance().runNext();
    }

    /**
     * Copies the server's normal and store cart counts into globals; the local counts are added
     * only in the context-only overload.
     */
    public synchronized void setCartTotalToHeader(Context pContext, ResponseCartTotalData pResponseCartTotalData) {
        AppGlobals.gCartTotal = pResponseCartTotalData.getN_normal_cart_cnt();
        AppGlobals.gCartTotalScanner = pResponseCartTotalData.getN_store_cart_cnt();
        setCartTotalToHeader(pContext);
    }

    /**
     * Same copy as the cart-total overload, but fed from a cart-add response, so the badge updates
     * right after a cart upload without a separate total request.
     */
    public synchronized void setCartTotalToHeader(Context pContext, ResponseCartAddData pResponseCartAddData) {
        AppGlobals.gCartTotal = pResponseCartAddData.getN_normal_cart_cnt();
        AppGlobals.gCartTotalScanner = pResponseCartAddData.getN_store_cart_cnt();

        setCartTotalToHeader(pContext);
    }

    /**
     * Prefers the activity recorded by setCurrentActivity and otherwise casts pContext, which must
     * then be an Activity. Only activities implementing CartCountListener receive counts; others
     * are skipped without effect. Normal and scanner totals are summed separately. For example,
     * gCartTotal 3 plus gCartTotalDb 2 gives 5, while gCartTotalScanner 1 plus gCartTotalScannerDb
     * 0 gives 1.
     */
    public synchronized void setCartTotalToHeader(Context pContext) {
        Activity activity = getCurrentActivity();

        if (activity == null) {
            activity = (Activity) pContext;
        }

        if (activity instanceof CartCountListener) {
            CartTotalData cartTotalData = new CartTotalData();
            cartTotalData.setCartTotal(AppGlobals.gCartTotal + AppGlobals.gCartTotalDb);
            cartTotalData.setCartTotalScanner(AppGlobals.gCartTotalScanner + AppGlobals.gCartTotalScannerDb);
            ((CartCountListener) activity).setCartCount(cartTotalData);
        
        }
    }

    /**
     * Clears and then refills the selected-address map from pAddress, so no key from a previously
     * chosen address survives. The logout paths clear the same map.
     */
    public synchronized void changeSameDayAddress(ShippingAddress pAddress) {
        AppGlobals.gClickedAddrHashMap.clear();
        AppGlobals.gClickedAddrHashMap.put("v_addressee", pAddress.getV_addressee());
        AppGlobals.gClickedAddrHashMap.put("v_addressnm", pAddress.getV_addressnm());
        AppGlobals.gClickedAddrHashMap.put("v_reg_type", pAddress.getV_reg_type());
        AppGlobals.gClickedAddrHashMap.put("v_sitecd", pAddress.getV_sitecd());
        AppGlobals.gClickedAddrHashMap.put("v_post_code1", pAddress.getV_post_code1());
        AppGlobals.gClickedAddrHashMap.put("v_post_code2", pAddress.getV_post_code2());
        AppGlobals.gClickedAddrHashMap.put("v_mobile1", pAddress.getV_mobile1());
        AppGlobals.gClickedAddrHashMap.put("v_mobile2", pAddress.getV_mobile2());
        AppGlobals.gClickedAddrHashMap.put("v_mobile3", pAddress.getV_mobile3());
        AppGlobals.gClickedAddrHashMap.put("v_addresscd", pAddress.getV_addresscd());
        AppGlobals.gClickedAddrHashMap.put("v_userid", pAddress.getV_userid());
        AppGlobals.gClickedAddrHashMap.put("v_reg_userid", pAddress.getV_reg_userid());
        AppGlobals.gClickedAddrHashMap.put("v_flag_del", pAddress.getV_flag_del());
        AppGlobals.gClickedAddrHashMap.put("v_address1", pAddress.getV_address1());
        AppGlobals.gClickedAddrHashMap.put("v_address2", pAddress.getV_address2());
        AppGlobals.gClickedAddrHashMap.put("v_tel1", pAddress.getV_tel1());
        AppGlobals.gClickedAddrHashMap.put("v_tel2", pAddress.getV_tel2());
        AppGlobals.gClickedAddrHashMap.put("v_tel3", pAddress.getV_tel3());
        AppGlobals.gClickedAddrHashMap.put("v_flag_del", pAddress.getV_flag_del());
        AppGlobals.gClickedAddrHashMap.put("v_flag_default", pAddress.getV_flag_default());
        AppGlobals.gClickedAddrHashMap.put("v_langcd", pAddress.getV_langcd());
        AppGlobals.gClickedAddrHashMap.put("v_reg_dtm", pAddress.getV_reg_dtm());
    }

    /**
     * Marks the user logged in from the login response. The login key always stays in memory. It
     * is saved encrypted only while the remember-login preference, default true, is set; otherwise
     * the stored key is blanked. The beauty-profile flag and marketing agreement are then
     * recorded, the stock-alert list is queued, the cart total is refreshed and two tabs are
     * flagged for refresh.
     */
    public synchronized void completeLogin(Context pContext, ResponseLoginMember responseLoginMember) {
        PreferenceStore preferences = new PreferenceStore();
        AppGlobals.gLoginKey = responseLoginMember.getLoginKey();

        if (preferences.getBoolean("preference_login_checkbox", true)) {
            AppManager.getInstance().setEncodeData("preference_login_key", "AES256_LOGIN_KEY", AppGlobals.gLoginKey);
        } else {
            preferences.setString("preference_login_key", "");
        }
        AppGlobals.gIsLoginStatus = true;
        AppGlobals.gUserId = responseLoginMember.getUserId();
        AppGlobals.gUserLevelCd = responseLoginMember.getLevelCd();
        AppGlobals.gUserName = responseLoginMember.getUserNm();
        AppGlobals.gUserAge = responseLoginMember.getUserAge();
        AppGlobals.gUserSex = responseLoginMember.getUserSex();
        AppGlobals.gIsRefresh = true;
        AppGlobals.gIsBenefitPopupFlag = responseLoginMember.isShowBenefit();
        AppGlobals.gIsNewSmartClubPlus = responseLoginMember.isNewSmartClubPlus();

        // The beauty-profile flag is overwritten only when the response carries a value; a missing
        // value keeps the previous flag.
        if (StringValidator.getInstance().isValidString(responseLoginMember.getBprofileCheckYN())) {
            updateBeautyProfileRegisterFlag(responseLoginMember.getBprofileCheckYN());
        }

        // 마케팅 수신동의 여부
        preferences.setBoolean("preference_first_login_popup_push_agree", responseLoginMember.isMarketingAgree());

        StockNotiListAction stockNotiListAction = new StockNotiListAction(pContext);
        ActionQueue.getInstance().addAction(stockNotiListAction);
        ActionQueue.getInstance().runNext();

        // setCartTotal runs from the callback given to Action.resetRetrofit rather than inline, so
        // the cart request is issued from that callback.
        Action.resetRetrofit(() -> AppManager.getInstance().setCartTotal(pContext));

        AppGlobals.gNeedTabDataRefresh.put("MW0000009", true);
        AppGlobals.gNeedTabDataRefresh.put("MW0000010", true);
    }

    /**
     * Any valid string equal to y ignoring case becomes "Y", and every other valid string becomes
     * "N". For example, "y" gives "Y" and "no" gives "N". A null or empty value leaves
     * gIsBeautyProfileRegister unchanged.
     */
    public synchronized void updateBeautyProfileRegisterFlag(String isBeautyProfileRegister) {
        if (StringValidator.getInstance().isValidString(isBeautyProfileRegister)) {
            if (isBeautyProfileRegister.equalsIgnoreCase("Y")) {
                AppGlobals.gIsBeautyProfileRegister = "Y";
            } else {
                AppGlobals.gIsBeautyProfileRegister = "N";
            }
        }
    }


    /**
     * If the state matches isSNSLogin, the in-memory login key, SNS type, login status and level
     * code are cleared first. Then every activity in the task is finished and the process is
     * killed. Exceptions are printed and swallowed.
     */
    public synchronized void finishApplication(Activity pActivity) {
        try {
            if (AppManager.getInstance().isSNSLogin()) {
                AppGlobals.gLoginKey = "";	// 자동 로그인 키 정리.
                AppGlobals.gUserSnsType = "";

                AppGlobals.gIsLoginStatus = false;
                AppGlobals.gUserLevelCd = "LV10";
            }

            ActivityCompat.finishAffinity(pActivity);
            android.os.Process.killProcess(android.os.Process.myPid());

            ActivityManager am = (ActivityManager) pActivity.getSystemService(pActivity.ACTIVITY_SERVICE);
            if (am != null)
                am.killBackgroundProcesses(pActivity.getPackageName());

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Schedules a relaunch and exits. A one-shot PendingIntent for MainActivity, with new-task and
     * clear-task flags, is set on an RTC alarm 100 ms ahead. The task is then moved back, the
     * activity finished and the process killed. The alarm, held by the system, fires after the
     * process is gone and starts a fresh task. This method is not synchronized.
     */
    public void restartApplication(Activity activity) {
        Intent mStartActivity = new Intent(activity, MainActivity.class);

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int mPendingIntentId = 0;
        PendingIntent mPendingIntent = PendingIntent.getActivity(activity, mPendingIntentId, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

        activity.moveTaskToBack(true);
        activity.finish();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Opens this app's store listing through the market scheme. If no activity handles that
     * scheme, ActivityNotFoundException switches to the web listing. In both cases
     * finishApplication then exits the app, so pContext must be an Activity.
     */
    public synchronized void moveToGooglePlayStore(Context pContext) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.solvevio"));
            pContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvevio")));
        }

        finishApplication((Activity) pContext);
    }

    /**
     * Same market-then-web fallback for another package's store listing, but the app keeps
     * running.
     */
    public synchronized void moveToGooglePlayStoreKakaoTalk(Context pContext) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.kakao.talk"));
            pContext.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.kakao.talk")));
        }
    }

    /**
     * Records the activity, appends it to gStackedActivityList when that list exists, and
     * refreshes the cart badge on it, so each screen shows current counts as soon as it becomes
     * current.
     */
    public synchronized void setCurrentActivity(Activity pActivity) {
        currentActivity = pActivity;

        if (AppGlobals.gStackedActivityList != null) {
            AppGlobals.gStackedActivityList.add(pActivity);
        }

        AppManager.getInstance().setCartTotalToHeader(pActivity);
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * True when a valid login key is held while gIsLoginStatus is false, the state that
     * finishApplication clears on exit.
     */
    public synchronized boolean isSNSLogin() {
        return StringValidator.getInstance().isValidString(AppGlobals.gLoginKey) && !AppGlobals.gIsLoginStatus;
    }

    /**
     * True only for a logged-in user whose level code equals LV18, compared ignoring case.
     */
    public synchronized boolean isMyStore() {
        return AppGlobals.gIsLoginStatus && AppGlobals.gUserLevelCd.equalsIgnoreCase("LV18");
    }

    /**
     * Always false while logged out, even if the list still holds entries. A match goes through
     * List.contains, so it depends on StockNotiPrdData.equals for the code pair.
     */
    public synchronized boolean isStockNoti(String pProductCode, String pOptionCode) {
        if (AppGlobals.gIsLoginStatus) {
            ArrayList<StockNotiPrdData> stockNotiList = AppGlobals.gUserStockNotiList;
            if (stockNotiList != null && stockNotiList.contains(new StockNotiPrdData(pProductCode, pOptionCode))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A valid "y" or "Y" adds; any other valid value, such as "n" or "x", removes. A null or empty
     * flag returns without change.
     */
    public synchronized void requestStockNotiAddCancel(String pAddYn, String pProductCode, String pOptionCode) {
        if (!StringValidator.getInstance().isValidString(pAddYn)) {
            return;
        }
        requestStockNotiAddCancel(pAddYn.equalsIgnoreCase("y"), pProductCode, pOptionCode);
    }

    /**
     * Only 1 adds; 0, 2 or any other value removes.
     */
    public synchronized void requestStockNotiAddCancel(int pAddFlag, String pProductCode, String pOptionCode) {
        requestStockNotiAddCancel(1 == pAddFlag, pProductCode, pOptionCode);
    }

    /**
     * Updates only the in-memory alert list, and only when logged in with both codes valid. The
     * list is created on first use. Add appends without checking for an existing equal entry, and
     * remove drops the first equal entry if there is one.
     */
    public synchronized void requestStockNotiAddCancel(boolean pIsAdd, String pProductCode, String pOptionCode) {
        if (AppGlobals.gIsLoginStatus && StringValidator.getInstance().isValidString(pProductCode)
                && StringValidator.getInstance().isValidString(pOptionCode)) {
            if (AppGlobals.gUserStockNotiList == null) {
                AppGlobals.gUserStockNotiList = new ArrayList<>();
            }
            if (pIsAdd) {
                AppGlobals.gUserStockNotiList.add(new StockNotiPrdData(pProductCode, pOptionCode));
            } else {
                AppGlobals.gUserStockNotiList.remove(new StockNotiPrdData(pProductCode, pOptionCode));
            }
        }
    }

    /**
     * Returns false only when remainDays comes out positive, and true otherwise. With a null or
     * empty remaining value, remainDays stays -1 and the result is true. A non-numeric value
     * throws NumberFormatException from Long.parseLong.
     */
    public synchronized boolean isValidRemainDtm(EventMngData pEventMngData) {
        long remainDays = -1;
        if (StringValidator.getInstance().isValidString(pEventMngData.getV_remaining_dtm())) {
            remainDays = Long.parseLong(pEventMngData.getV_remaining_dtm()) / 86400000L
                    - Long.parseLong(pEventMngData.getV_remaining_dtm()) / 86400000L;
        }
        if (remainDays > 0) {
            return false;
        }
        if (remainDays == 0) {
            return true;
        }
        return true;
    }

    /**
     * True when every promotion counts as empty, meaning its notice flag is "N" ignoring case or
     * its title is not a valid string. For example, three promotions, two flagged "N" and one with
     * a blank title, give emptyCount 3, which equals size 3, so the result is true. One "Y" entry
     * with a title makes it false. An empty list gives 0 == 0, so true.
     */
    public synchronized boolean isEmptyAdditionalBuyBenefit(List<ProductDetailPromotion> pPromotionList) {
        int emptyCount = 0;
        for (int i = 0; i < pPromotionList.size(); i++) {
            if (pPromotionList.get(i).getV_prom_noti_yn().equalsIgnoreCase("N")
                    || !StringValidator.getInstance().isValidString(pPromotionList.get(i).getV_title())) {
                emptyCount++;
            }
        }
        return pPromotionList.size() == emptyCount;
    }

    /**
     * Chooses a live activity. If the given one is finishing, it falls back to the current
     * activity, and returns without showing when that one is also finishing. A null current
     * activity leaves popupActivity null, and the posted runnable then shows nothing. The dialog
     * is built on the main looper, so callers on network threads can use this.
     */
    public synchronized void showServerCheckNoticePopup(Context context, Notice notice) {
        popupActivity = (Activity) context;
        if (popupActivity != null && popupActivity.isFinishing()) {
            if (AppManager.getInstance().getCurrentActivity() != null && AppManager.getInstance().getCurrentActivity().isFinishing()) {
                return;
            } else {
                popupActivity = AppManager.getInstance().getCurrentActivity();
            }
        }

        Handler handler = new Handler(Looper.getMainLooper()) ;
        handler.post(() -> {
            ServerCheckPopupDialog serverCheckDialog;

            if (popupActivity != null && !popupActivity.isFinishing()) {
                serverCheckDialog = new ServerCheckPopupDialog(popupActivity, "", ServerCheckPopupDialog.ServerCheckDialogType.CUSTOM_TYPE ,notice);
                serverCheckDialog.setCanceledOnTouchOutside(true);
                serverCheckDialog.setCancelable(true);

                if (!serverCheckDialog.isShowing())
                    serverCheckDialog.show();
            }
        });
    }

    /**
     * Same activity fallback and main-looper posting as the Notice overload; it differs only in
     * building a normal-type dialog from a plain message with no notice object.
     */
    public synchronized void showServerCheckNoticePopup(Context context, String noticeMsg) {
        this.popupActivity = (Activity) context;
        if (this.popupActivity != null && this.popupActivity.isFinishing()) {
            if (AppManager.getInstance().getCurrentActivity() != null && AppManager.getInstance().getCurrentActivity().isFinishing()) {
                return;
            } else {
                this.popupActivity = AppManager.getInstance().getCurrentActivity();
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ServerCheckPopupDialog serverCheckDialog;

            if (popupActivity != null && !popupActivity.isFinishing()) {
                serverCheckDialog = new ServerCheckPopupDialog(popupActivity, noticeMsg, ServerCheckPopupDialog.ServerCheckDialogType.NORMAL_TYPE, null);
                serverCheckDialog.setCanceledOnTouchOutside(true);
                serverCheckDialog.setCancelable(true);

                if (!serverCheckDialog.isShowing())
                    serverCheckDialog.show();
            }
        });
    }

    /**
     * Maps three generic ids to native screens; any other id is ignored without navigation.
     */
    public synchronized void requestMoveNativePage(Activity pActivity, String pGeneralId) {
        if (StringValidator.getInstance().isValidString(pGeneralId)) {
            switch (pGeneralId) {
                case "SMARTCLUB":
                    WebNavigator.getInstance().moveSmartClubActivity(pActivity);
                    break;
                case "MYARITAUM":
                    WebNavigator.getInstance().moveMyAritaumActivity(pActivity);
                    break;
                case "STORE_MODE":
                    WebNavigator.getInstance().moveStoreModeActivity(pActivity);
                    break;
            }
        }
    }

    /**
     * Only MYARITAUM is handled, and it opens the order-list web page with a localized title
     * instead of a native screen.
     */
    public synchronized void requestMoveSNSNativePage(Activity pActivity, String pGeneralId) {
        if (StringValidator.getInstance().isValidString(pGeneralId)) {
            if ("MYARITAUM".equals(pGeneralId)) {
                WebNavigator.getInstance().moveAritaumWebActivity(pActivity, "/mweb/mypage/orderList.do", pActivity.getString(R.string.str_order_delivery_title));
            }
        }
    }

    /**
     * Hands pGeneralId straight to the web activity as its URL.
     */
    public synchronized void requestMoveWebPage(Activity pActivity, String pGeneralId, String pTitle) {
        WebNavigator.getInstance().moveAritaumWebActivity(pActivity, pGeneralId, pTitle);
    }

    /**
     * The exact value "storemode" opens store mode; any other valid id is treated as a web URL
     * with an empty title.
     */
    public synchronized void requestValidCustomScheme(Activity pActivity, String pGeneralId) {
        if (StringValidator.getInstance().isValidString(pGeneralId)) {
            if (pGeneralId.equals("storemode")) {
                WebNavigator.getInstance().moveStoreModeActivity(pActivity);
            } else {
                WebNavigator.getInstance().moveAritaumWebActivity(pActivity, pGeneralId, "");
            }
        }
    }

    /**
     * Neither back nor an outside touch dismisses this dialog, so the user has to answer inside
     * it.
     */
    public synchronized void requestMarketingAgreePopup(Context pContext) {
        FirstLoginPopupDialog marketingAgreeDialog = new FirstLoginPopupDialog(pContext);
        marketingAgreeDialog.setCanceledOnTouchOutside(false);
        marketingAgreeDialog.setCancelable(false);
        marketingAgreeDialog.show();
    }

    /**
     * Queues the notice-popup request. The callback methods are not synchronized, so the body
     * locks the singleton explicitly. The dialog is attached to MainActivity.mActivity, not to
     * pContext. A response without popup data shows nothing, and errors are ignored.
     */
    public synchronized void requestNoticePopupCheck(Context pContext) {
        ActionQueue.getInstance().addAction(new NoticePopupAction(pContext, new ResponseCallback<ResponseNoticePopup>() {

            @Override
            public void onResponseResult(ResponseNoticePopup responseNoticePopup) {
                AppManager appManager = AppManager.getInstance();
                NoticePopupData noticePopupData = responseNoticePopup.getNoticePopupData();
                synchronized (appManager) {
                    PreferenceStore preferences = new PreferenceStore();
                    Calendar calendar = Calendar.getInstance();
                    if (noticePopupData != null) {
                        boolean isSamePopup = preferences.getString("preference_notice_popup_code", "")
                                .equals(noticePopupData.getPopupCode());
                        boolean isShowPopup = false;
                        // For the same popup code, the popup shows when today's day of year has
                        // reached the stored date and that date is not -1. For example, with a
                        // stored 120, day 119 stays hidden and day 120 shows. A stored 0 always
                        // shows, and -1 never shows.
                        if (isSamePopup) {
                            // 다시 보지 않기로 저장된 날짜(-1 은 계속 숨김)가 지났을 때만 노출
                            if (calendar.get(Calendar.DAY_OF_YEAR) >= preferences.getInt("preference_notice_popup_option_date", 0)
                                    && preferences.getInt("preference_notice_popup_option_date", 0) != -1) {
                                isShowPopup = true;
                            }
                        } else {
                            preferences.setString("preference_notice_popup_code", "");
                            preferences.setInt("preference_notice_popup_option_date", 0);
                            isShowPopup = true;
                        }
                        if (isShowPopup) {
                            NoticePopupDialog noticePopupDialog = new NoticePopupDialog(MainActivity.mActivity, noticePopupData);
                            noticePopupDialog.setCanceledOnTouchOutside(true);
                            noticePopupDialog.setCancelable(true);
                            noticePopupDialog.runShow();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(String errorMessage) {

            }
        }));
        ActionQueue.getInstance().runNext();
    }


    /**
     * Clears the keyword before the request, so readers see null while it is pending or after a
     * failure. Only a non-null, non-empty keyword is stored, trimmed, so " summer " becomes
     * "summer". A whitespace-only keyword passes the check and becomes "".
     */
    public synchronized void setDefaultKeyword(Context pContext) {
        AppGlobals.defaultKeyword = null;

        DefaultKeywordAction defaultKeywordActionNext = new DefaultKeywordAction(pContext, new ResponseCallback<ResponseDefaultKeyword>() {

            @Override
            public void onResponseResult(ResponseDefaultKeyword responseDefaultKeyword) {
                if (responseDefaultKeyword != null) {
                    if (responseDefaultKeyword.getDefault_keyword() != null && !"".equals(responseDefaultKeyword.getDefault_keyword())) {
                        AppGlobals.defaultKeyword = responseDefaultKeyword.getDefault_keyword().trim();
                    }
                }
            }

            @Override
            public void onResponseError(String errorMessage) {

            }
        });

        ActionQueue.getInstance().addAction(defaultKeywordActionNext);
        ActionQueue.getInstance().runNext();
    }

    /**
     * Writes the given cart entries to the local store and passes a CartTotalResponseHandler bound
     * to this manager and context. It returns without writing when the running version string
     * equals the one in the check.
     */
    public synchronized void setCartListDb(Context pContext, ArrayList<CartInformation> pCartInformation) {
        if (CommonUtil.getInstance().getApplicationVersion().equals("3.1.6")) {
            return;
        }

        // setCartData
        RealmCommandUtil.getInstance().setCartDataListRealmDatabase(pCartInformation, new CartTotalResponseHandler(this, pContext));
    }

    /**
     * Returns the price for pLevel from the level table, comparing codes ignoring case. While
     * scanning, it remembers the LV11 price and stops at the first match. If nothing matches, or
     * the match's price is not positive, it returns the LV11 price, or 0 when that was not seen.
     * For example, with [LV11:10000, LV12:9000], "LV12" gives 9000 and "LV13" gives 10000.
     */
    public synchronized int getPriceByLevel(String pLevel, @NonNull List<PricesData> pPricesData) {
        int returnPrice = 0;
        int basePrice = 0;
        String currentLevel = pLevel.toLowerCase();              // 로그인 사용자 레벨
        int pricesDataSize = pPricesData.size();                 // 레벨별 가격테이블의 사이즈
        String defaultLevel = "LV11".toLowerCase(); // 기본 레벨코드 (LV11)

        for (int i = 0; i < pricesDataSize; i++) {
            String level = pPricesData.get(i).getV_levelcd().toLowerCase();   // 레벨별 가격테이블 레벨 코드

            if (level.equals(currentLevel)) { // 로그인한 사용자와 일치하는 가격은 returnPrice(최종 리턴가격)에 대입
                returnPrice = pPricesData.get(i).getN_price();
                break;
            } else if (level.equals(defaultLevel)) {// 기본레벨가격은 basePrice(기본가격)에 대입
                basePrice = pPricesData.get(i).getN_price();
            }
        }

        if (returnPrice <= 0) {   // 데이터가 없는 케이스
            returnPrice = basePrice;   // 기본레벨 가격을 대입
        }

        return returnPrice;
    }

    /**
     * When logged in, it takes the first entry whose upper-cased code equals gUserLevelCd, which
     * is compared as stored. When logged out, it takes the first LV10 or LV11 entry. It returns -1
     * when prices exist but none match. A null or empty table returns the product's own price. For
     * example, logged out with [LV12:9000, LV11:10000], the result is 10000.
     */
    public synchronized int getPriceByLevel(ProductWithOptionData pProductData) {
        int returnPrice = -1;

        if (pProductData.getPrices() != null && pProductData.getPrices().size() > 0) {
            List<PricesData> pricesData = pProductData.getPrices();
            int pricesDataSize = pricesData.size();             // 레벨별 가격테이블의 사이즈

            // 로그인
            if (AppGlobals.gIsLoginStatus) {
                for (int i = 0; i < pricesDataSize; i++) {
                    if (pricesData.get(i).getV_levelcd().toUpperCase().equals(AppGlobals.gUserLevelCd)) {	// 로그인한 사용자의 레벨과 일치할 때
                        returnPrice = pricesData.get(i).getN_price();
                        break;
                    }
                }
            // 비로그인
            } else {
                for (int i = 0; i < pricesDataSize; i++) {
                    if (pricesData.get(i).getV_levelcd().toUpperCase().equals("LV10")
                            || pricesData.get(i).getV_levelcd().toUpperCase().equals("LV11")) {
                        returnPrice = pricesData.get(i).getN_price();
                        break;
                    }
                }
            }
        } else {
            returnPrice = pProductData.getN_price();
        }

        return returnPrice;
    }

    /**
     * LV10 and LV11 read index 0 of the level price list, and LV18 reads index 1. Any other level,
     * or a null product, returns 0. Entries go through Long.parseLong, so a non-numeric entry
     * throws NumberFormatException. For example, LV18 with ["12000","10800"] gives 10800.
     */
    public synchronized long getPriceByLevel(SearchProductContentData pProductData) {
        long returnPrice = 0;
        int idx = -1;

        if (pProductData != null) {
            switch (AppGlobals.gUserLevelCd) {
                case "LV18":
                    idx = 2;
                    break;
                case "LV10":
                    idx = 1;
                    break;
                case "LV11":
                    idx = 0;
                    break;
            }

            if (idx == 0 || idx == 1) {
                // 해당 상품의 Customer level, list level 중 Price level의 가격을 리턴
                returnPrice = Long.parseLong(pProductData.getLevel_list_price().get(0));
            } else if (idx == 2) {
                returnPrice = Long.parseLong(pProductData.getLevel_list_price().get(1));
            }
        }

        return returnPrice;
    }

    /**
     * The mart-visible preference is set false before the request and replaced with the server
     * value only on success, so an error leaves it false. The hot-keyword data in the local store
     * is refreshed from the same response.
     */
    public synchronized void setHotKeywordDataList(Context pContext) {
        PreferenceStore preferences = new PreferenceStore();
        preferences.setBoolean("preference_is_mart_mall", false);

        HotKeywordAction hotKeywordActionNext = new HotKeywordAction(pContext, new ResponseCallback<ResponseHotKeyword>() {

            @Override
            public void onResponseResult(ResponseHotKeyword responseHotKeyword) {
                if (responseHotKeyword != null) {
                    RealmCommandUtil.getInstance().clearHotKeywordRealmDatabase(responseHotKeyword);
                    PreferenceStore preferences = new PreferenceStore();
                    preferences.setBoolean("preference_is_mart_mall", responseHotKeyword.isMartVisible());
                }
            }

            @Override
            public void onResponseError(String errorMessage) {

            }
        });

        ActionQueue.getInstance().addAction(hotKeywordActionNext);
        ActionQueue.getInstance().runNext();
    }

    /**
     * On success, it clears the saved login key and payment-related preferences and resets the
     * session globals to logged-out values with level LV10. It also drops the stock-alert list and
     * address selections, then resets tracker user data, with failures swallowed so cleanup
     * continues. It navigates to main unless the caller is IntroActivity, resets Retrofit and
     * flags two tabs for refresh. On error nothing changes.
     */
    public synchronized void setLogout(Context pContext) {
        ActionQueue.getInstance().addAction(new LogoutAction(pContext, new ResponseCallback<BaseResponse>() {

            @Override
            public void onResponseResult(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    AppGlobals.gIsRefresh = true;
                    Logger.LogD(UiHelper.newBuilderWith("로그아웃 : ").append(baseResponse.getResMsg()).toString());

                    PreferenceStore preferences = new PreferenceStore();
                    preferences.setString("preference_login_key", "");
                    preferences.setString("smile_pay_url", "");
                    preferences.setString("smile_pay_cookies", "");
                    preferences.setString("preference_brand_home_recobell", "");

                    AppGlobals.gLoginKey = "";
                    AppGlobals.gAppVersion = "";
                    AppGlobals.gIsLoginStatus = false;
                    AppGlobals.gUserLevelCd = "LV10";
                    AppGlobals.gUserId = "";
                    AppGlobals.gUserName = "";
                    AppGlobals.gUserAge = "";
                    AppGlobals.gUserSnsType = "";
                    AppGlobals.gUseMileage = 0;
                    AppGlobals.gUserGrowthMileage = 0;
                    AppGlobals.gUserCouponTotalCnt = 0;

                    // The list is emptied before the reference is nulled, so any other holder of
                    // the same list object also sees it empty.
                    ArrayList<StockNotiPrdData> stockNotiList = AppGlobals.gUserStockNotiList;
                    if (stockNotiList != null) {
                        stockNotiList.clear();
                        AppGlobals.gUserStockNotiList = null;
                    }

                    AppGlobals.gIsClickedUserAddr = false;
                    AppGlobals.gClickedAddrHashMap.clear();
                    AppGlobals.gIsClickedNormal = false;
                    AppGlobals.gIsClickedSameday = false;
                    AppGlobals.gIsRevisedDataAndClickedDataSame = false;
                    AppGlobals.gRevisedDataAndClickedDataSameHashMap.clear();
                    AppGlobals.gAddressCdFinal = "";
                    AppGlobals.gStoreCd = "";

                    try {
                        AmoreTracker.resetUserData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When pContext is not IntroActivity it must be an Activity, because it is
                    // cast for navigation.
                    if (!(pContext instanceof IntroActivity)) {
                        WebNavigator.getInstance().moveMainActivity((Activity) pContext, "");
                    }

                    Action.resetRetrofit(new LogoutRetrofitResetCallback(this, pContext));

                    AppGlobals.gNeedTabDataRefresh.put("MW0000010", true);
                    AppGlobals.gNeedTabDataRefresh.put("MW0000009", true);
                }
            }

            @Override
            public void onResponseError(String errorMessage) {

            }
        }));
        ActionQueue.getInstance().runNext();
    }

    /**
     * Runs the same cleanup as setLogout, but the user stays on the current screen. MainActivity
     * refreshes its login text instead of navigating, a separate Retrofit reset callback is used,
     * and the loading dialog is dismissed at the end of the success path.
     */
    public synchronized void setLogoutFooter(Context pContext) {
        ActionQueue.getInstance().addAction(new LogoutAction(pContext, new ResponseCallback<BaseResponse>() {

            @Override
            public void onResponseResult(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    AppGlobals.gIsRefresh = true;
                    Logger.LogD(UiHelper.newBuilderWith("로그아웃 : ").append(baseResponse.getResMsg()).toString());

                    PreferenceStore preferences = new PreferenceStore();
                    preferences.setString("preference_login_key", "");
                    preferences.setString("smile_pay_url", "");
                    preferences.setString("smile_pay_cookies", "");
                    preferences.setString("preference_brand_home_recobell", "");

                    AppGlobals.gLoginKey = "";
                    AppGlobals.gAppVersion = "";
                    AppGlobals.gIsLoginStatus = false;
                    AppGlobals.gUserLevelCd = "LV10";
                    AppGlobals.gUserId = "";
                    AppGlobals.gUserName = "";
                    AppGlobals.gUserAge = "";
                    AppGlobals.gUserSnsType = "";
                    AppGlobals.gUseMileage = 0;
                    AppGlobals.gUserGrowthMileage = 0;
                    AppGlobals.gUserCouponTotalCnt = 0;

                    ArrayList<StockNotiPrdData> stockNotiList = AppGlobals.gUserStockNotiList;
                    if (stockNotiList != null) {
                        stockNotiList.clear();
                        AppGlobals.gUserStockNotiList = null;
                    }

                    AppGlobals.gIsClickedUserAddr = false;
                    AppGlobals.gClickedAddrHashMap.clear();
                    AppGlobals.gIsClickedNormal = false;
                    AppGlobals.gIsClickedSameday = false;
                    AppGlobals.gIsRevisedDataAndClickedDataSame = false;
                    AppGlobals.gRevisedDataAndClickedDataSameHashMap.clear();
                    AppGlobals.gAddressCdFinal = "";
                    AppGlobals.gStoreCd = "";

                    try {
                        AmoreTracker.resetUserData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Activity activity = (Activity) pContext;
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).refreshLoginTextData(false);
                    }

                    Action.resetRetrofit(new LogoutFooterRetrofitResetCallback(this, pContext));

                    AppGlobals.gNeedTabDataRefresh.put("MW0000010", true);
                    AppGlobals.gNeedTabDataRefresh.put("MW0000009", true);
                    AppManager.getInstance().dismissLoadingDialog();
                }
            }

            @Override
            public void onResponseError(String errorMessage) {

            }
        }));
        ActionQueue.getInstance().runNext();
    }

    /**
     * Unlike its neighbours this method is not synchronized. The first menu id and tab list go to
     * the listener, which must not be null. On error the listener is never called.
     */
    public void setMainTabList(Context pContext, MainTabSuccessListener mainTabSuccessListener) {
        final MainTabSuccessListener listener = mainTabSuccessListener;

        MainTabAction mainTabActionNext = new MainTabAction(pContext, new ResponseCallback<ResponseMainTab>() {

            @Override
            public void onResponseResult(ResponseMainTab responseMainTab) {
                Logger.LogD(UiHelper.newBuilderWith("setManTabList onResponseResult : ").append(responseMainTab.getList()).toString());
                listener.onSuccess(responseMainTab.getFirstMenuId(), responseMainTab.getList());
            }

            @Override
            public void onResponseError(String errorMessage) {

            }
        });

        ActionQueue.getInstance().addAction(mainTabActionNext);
        ActionQueue.getInstance().runNext();
    }

    /**
     * When already in MainActivity, the tab switch is delayed 500 ms through a Handler bound to
     * the calling thread's Looper, so the caller must run on a Looper thread such as the main
     * thread. Otherwise the tab is set through the static setter before navigating to main.
     */
    public synchronized void setMainTabPage(Activity pActivity, String pGeneralId) {
        if (pActivity instanceof MainActivity) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MainActivity.setMainTab(pGeneralId);
                }

            }, 500);    // 0.5 second.
        } else {
            Activity pageActivity = pActivity;
            MainActivity.setMainTab(pGeneralId);
            WebNavigator.getInstance().moveMainActivity(pageActivity, "");
        }
    }

    /**
     * Reads a product code and an optional shade option from the id. The result of splitBySlash is
     * split on dots: part 0 becomes the product code, and part 1 goes through splitByEqual to
     * become the shade option. Only when the split does not give exactly two parts are all parts
     * scanned for "aritaum_apppush". An invalid splitBySlash result does nothing, and
     * lastClickTime is left as it was.
     */
    public synchronized void moveToNativeProductDetailEventAction(Activity pActivity, String pGeneralId) {
        String tempValue = StringValidator.getInstance().splitBySlash(pGeneralId);
        String productCode = "";
        String shadeOption = "";

        if (StringValidator.getInstance().isValidString(tempValue)) {
            long currentClickTime = SystemClock.uptimeMillis();
            long elapsedTime = currentClickTime - lastClickTime;
            lastClickTime = currentClickTime;
            int isAppPush = 0;

            String[] paramsTemp = tempValue.split("\\."); //.으로 스플릿
            if (paramsTemp.length == 2) {
                for (int i = 0; i < paramsTemp.length; i++) {
                    if (i == 0) {
                        productCode = paramsTemp[i];
                    } else if (i == 1) {
                        shadeOption = StringValidator.getInstance().splitByEqual(paramsTemp[i]);
                    }
                }
            } else {
                for (int i = 0; i < paramsTemp.length; i++) {
                    if (i == 0) {
                        productCode = paramsTemp[i];
                    } else if (i == 1) {
                        shadeOption = StringValidator.getInstance().splitByEqual(paramsTemp[i]);
                    }

                    if (paramsTemp[i].contains("aritaum_apppush")) {
                        isAppPush = 1;
                    }
                }
            }

            Logger.LogD("NEED_MOVE_TO_NATIVE_PRODUCT_DETAIL_SHADE_PICKER " + "SHADE OPTION :" + shadeOption);
            // lastClickTime is updated before this check, so every attempt, including an ignored
            // one, restarts the 600 ms window. For example, attempts at 1000 and 1400 ms leave the
            // second ignored, while a third at 2100 ms, 700 after the last, navigates.
            if (elapsedTime > 600) {
                WebNavigator.getInstance().moveProductDetailActivityThroughNative(pActivity, productCode, "", shadeOption);

                // In the web activity, a push-origin landing sets the landing flag and finishes
                // the web screen after opening product detail; other landings clear the flag.
                if (pActivity instanceof AritaumWebActivity) {
                    if (isAppPush != 0) {
                        ((AritaumWebActivity) pActivity).setLandingFlag(true);
                        pActivity.finish();
                    } else {
                        ((AritaumWebActivity) pActivity).setLandingFlag(false);
                    }
                }
            }
        }
    }

    /**
     * Routes a scanner result. A numeric value opens the barcode product screen. A product-page
     * URL on the known hosts with a product-code parameter opens scanned product detail. Any other
     * URL containing the base URL, https or http, opens in the web activity. Anything else gets
     * the unregistered-product dialog. A null intent, or a missing or empty result, does nothing.
     */
    public synchronized void parseScanData(Activity pActivity, Intent pIntent) {
        if (pIntent == null) {
            return;
        }

        String scanUrl = pIntent.getStringExtra("SCAN_RESULT");
        if (scanUrl != null) {
            Logger.LogD("parseScanData ScanUrl " + scanUrl);
        }

        if (scanUrl != null && !TextUtils.isEmpty(scanUrl)) {
            if (isNumeric(scanUrl)) {
                WebNavigator.getInstance().moveBarcodeProductActivity(pActivity, scanUrl);
            } else if ((scanUrl.contains(AppGlobals.SERVER_BASE_URL)
                    || scanUrl.contains("http://www.shop.example")
                    || scanUrl.contains("https://www.shop.example"))
                    && scanUrl.contains("/shop/product/productView.do") && scanUrl.contains("i_sProductcd=")) {
                Uri uri = Uri.parse(scanUrl);
                if (uri != null) {
                    String productCode = uri.getQueryParameter("i_sProductcd");
                    if (productCode != null) {
                        // Carriage returns and line feeds are removed from the code, so "P123\r\n"
                        // becomes "P123" before navigation.
                        productCode = productCode.replace("\r", "").replace("\n", "");
                        WebNavigator.getInstance().moveScannedProductDetailActivity(pActivity, productCode);
                    }
                }
            } else if (scanUrl.contains(AppGlobals.SERVER_BASE_URL)
                    || scanUrl.contains(AppGlobals.SERVER_BASE_URL.replace("https", "http"))) {
                WebNavigator.getInstance().moveAritaumWebActivity(pActivity, scanUrl, "");
            } else {
                AppManager.getInstance().showCommonOneButtonDialog(pActivity,
                        pActivity.getResources().getString(R.string.str_unregister_product_message),
                        pActivity.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
        }
    }

    /**
     * Routes like the other overload, with two differences. For AritaumWebActivity, a
     * ScanResultRunnable carrying pCallback is posted to the UI thread before routing, even when
     * the scan result is empty. The web-page branch accepts only URLs containing the base URL as
     * configured, with no http variant.
     */
    public synchronized void parseScanData(Activity pActivity, String pCallback, Intent pIntent) {
        if (pIntent == null) {
            return;
        }

        String scanUrl = pIntent.getStringExtra("SCAN_RESULT");
        if (scanUrl != null) {
            Logger.LogD("parseScanData ScanUrl " + scanUrl);
        }

        if (pActivity instanceof AritaumWebActivity) {
            pActivity.runOnUiThread(new ScanResultRunnable(pCallback, pActivity));
        }

        if (scanUrl != null && !TextUtils.isEmpty(scanUrl)) {
            if (isNumeric(scanUrl)) {
                WebNavigator.getInstance().moveBarcodeProductActivity(pActivity, scanUrl);
            } else if ((scanUrl.contains(AppGlobals.SERVER_BASE_URL)
                    || scanUrl.contains("http://www.shop.example")
                    || scanUrl.contains("https://www.shop.example"))
                    && scanUrl.contains("/shop/product/productView.do") && scanUrl.contains("i_sProductcd=")) {
                Uri uri = Uri.parse(scanUrl);
                if (uri != null) {
                    String productCode = uri.getQueryParameter("i_sProductcd");
                    if (productCode != null) {
                        productCode = productCode.replace("\r", "").replace("\n", "");
                        WebNavigator.getInstance().moveScannedProductDetailActivity(pActivity, productCode);
                    }
                }
            } else if (StringValidator.getInstance().isValidString(scanUrl)
                    && scanUrl.contains(AppGlobals.SERVER_BASE_URL)) {
                WebNavigator.getInstance().moveAritaumWebActivity(pActivity, scanUrl, "");
            } else {
                AppManager.getInstance().showCommonOneButtonDialog(pActivity,
                        pActivity.getResources().getString(R.string.str_unregister_product_message),
                        pActivity.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
        }
    }

    /**
     * Delegates with a null referer, so the my-page branch never finishes the calling activity.
     */
    public synchronized boolean isValidNativeUrl(Activity pActivity, String pGeneralId) {
        return isValidNativeUrl(pActivity, pGeneralId, null);
    }

    /**
     * 네이티브 화면으로 연결되어야 하는 URL 인 경우 true 를 반환하고 네이티브 페이지로 이동한다.
     *
     * @param pActivity  암묵적 인텐트로 실행하고자할 컨텍스트
     * @param pGeneralId the url to check
     * @return true 네이티브 화면으로 연결되어야 하는 URL 인 경우  , false 일반 용무
     * @see 'R.array.native_url'
     */
    public synchronized boolean isValidNativeUrl(final Activity pActivity, final String pGeneralId, @Nullable final String pReferer) {
        // The base URL, plain or SSL, with or without a trailing slash or the mweb suffix, goes to
        // main and selects tab MW0000001. Inside MainActivity, PostMainTabRunnable is posted
        // instead of relaunching the screen.
        if (StringValidator.getInstance().isValidString(pGeneralId)) {
            if (pGeneralId.equals(AppGlobals.SERVER_BASE_URL) || pGeneralId.equals(AppGlobals.SERVER_BASE_URL + "/") ||
                    pGeneralId.equals(AppGlobals.SERVER_SSL_BASE_URL) || pGeneralId.equals(AppGlobals.SERVER_SSL_BASE_URL + "/") ||
                    pGeneralId.equals(AppGlobals.SERVER_BASE_URL + "/mweb") || pGeneralId.equals(AppGlobals.SERVER_SSL_BASE_URL + "/mweb")) {
                if (pActivity instanceof MainActivity) {
                    new Handler().post(PostMainTabRunnable.INSTANCE);
                } else {
                    WebNavigator.getInstance().moveMainActivity(pActivity, "");
                }
                AppManager.getInstance().setMainTabPage(pActivity, "MW0000001");
                return true;
            }
            // The URL's path must contain one entry of the native_url array, and the branches then
            // test the full URL. Each handled branch returns true. If none applies, including a
            // product-view URL with an empty product code, the loop breaks at the first matching
            // entry and the checks below run.
            String[] urls = pActivity.getResources().getStringArray(R.array.native_url);
            Uri uri = Uri.parse(pGeneralId);
            // 전달받은 URL 이 네이티브 URL 인지 판별한다.
            if (uri != null && uri.getPath() != null) {
                for (String url : urls) {
                    if (uri.getPath().contains(url)) {
                        // A main page with a menu parameter switches to that tab, so
                        // menu=MW0000003 selects MW0000003. It returns true even when the menu
                        // value is empty and nothing changes.
                        if (pGeneralId.contains("/content/main.do") && pGeneralId.contains("menu=")) {
                            Uri referUrl = Uri.parse(pGeneralId);
                            String menu = referUrl.getQueryParameter("menu");

                            if (menu != null && StringValidator.getInstance().isValidString(menu)) {
                                AppManager.getInstance().setMainTabPage(pActivity, menu);
                            }
                            return true;
                        } else if (pGeneralId.contains("/content/main.do")) {
                            AppManager.getInstance().setMainTabPage(pActivity, "MW0000001");
                            return true;
                        } else if (pGeneralId.contains("/content/category.do")) {
                            WebNavigator.getInstance().moveLeftMenuActivity(pActivity);
                            return true;
                        } else if (pGeneralId.contains("/shop/product/productList.do") && (pGeneralId.contains("i_sCategorycd1=") || pGeneralId.contains("i_sCategorycd2="))) {
                            Uri referUrl = Uri.parse(pGeneralId);

                            String categoryId1 = referUrl.getQueryParameter("i_sCategorycd1");
                            String categoryId2 = referUrl.getQueryParameter("i_sCategorycd2");

                            categoryId1 = (categoryId1 != null) ? categoryId1 : "";
                            categoryId2 = (categoryId2 != null) ? categoryId2 : "";

                            WebNavigator.getInstance().moveProductListActivity(pActivity, categoryId1, categoryId2);
                            return true;
                        } else if (pGeneralId.contains("/shop/product/productView.do") && pGeneralId.contains("i_sProductcd=")) {
                            Uri referUrl = Uri.parse(pGeneralId);
                            String productCode = referUrl.getQueryParameter("i_sProductcd");
                            long currentClickTime = SystemClock.uptimeMillis();
                            long elapsedTime = currentClickTime - lastClickTime;
                            lastClickTime = currentClickTime;
                            Logger.LogD("currentClickTime : " + currentClickTime + " elapsedTime : " + elapsedTime + " mLastClickTime : " + lastClickTime);

                            if (productCode != null && StringValidator.getInstance().isValidString(productCode)) {
                                if (elapsedTime > 600) {
                                    WebNavigator.getInstance().moveProductDetailActivityWeb(pActivity, productCode, "");
                                }
                                return true;
                            }
                        } else if (pGeneralId.contains("/shop/pr/productView/") || pGeneralId.contains("/shop/product/productView/")) {
                            moveToNativeProductDetailEventAction(pActivity, pGeneralId);
                            return true;
                        } else if (pGeneralId.contains("/mypage/main.do")) {

                            // When the my-page URL is reached from one of the listed payment-flow
                            // referers, the referring activity is finished on the UI thread and
                            // the native my-page screen opens.
                            if (pReferer != null &&
                                    (pReferer.contains("wpay.inicis.com")
                                            || pReferer.contains("/mweb/order/order_normal_wpay_popup.do")
                                            || pReferer.contains("/mweb/mypage/wpayUnRegResult.do")
                                            || pReferer.contains("/mweb/mypage/wpayFindKey.do")
                                            || pReferer.contains("/mweb/mypage/wpayInfo.do")
                                            || pReferer.contains("/mweb/mypage/wpayReg.do")
                                            || pReferer.contains("/mweb/mypage/wpayRegResult.do")
                                            || pReferer.contains("/mweb/order/order_normal_wpay_call.do")
                                    )
                            ) {
                                pActivity.runOnUiThread(() -> {
                                    pActivity.finish();
                                });
                            }

                            WebNavigator.getInstance().moveMyAritaumActivity(pActivity);
                            return true;
                        } else if (pGeneralId.contains("/storemode/main.do")) {
                            WebNavigator.getInstance().moveStoreModeActivity(pActivity);
                            return true;
                        } else if (pGeneralId.contains("/login/loginPhone.do") || pGeneralId.contains("/login/loginId.do") || pGeneralId.contains("/login/loginNotMember.do")) {
                            if (AppGlobals.gIsLoginStatus) {
                                WebNavigator.getInstance().moveMainActivity(pActivity, "");
                            } else {
                                if (AppGlobals.gIsFindID) {
                                    AppGlobals.gIsFindID = false;
                                } else if (AppGlobals.gIsFindPassword) {
                                    AppGlobals.gIsFindPassword = false;
                                } else {
                                    WebNavigator.getInstance().moveLoginActivity(pActivity);
                                }
                            }
                            return true;
                        } else if (pGeneralId.contains("/search/search.do")) {
                            WebNavigator.getInstance().moveSearchPlatformActivity(pActivity, "", false, true, false);
                            return true;
                        } else if (pGeneralId.contains("/search/renew_mobile_srch_result.do")) {
                            Uri referUrl = Uri.parse(pGeneralId);
                            String query = referUrl.getQueryParameter("i_sKeyword");
                            if (StringValidator.getInstance().isValidString(query)) {
                                WebNavigator.getInstance().moveSearchResultActivity(pActivity, query, "");
                            } else {
                                WebNavigator.getInstance().moveSearchPlatformActivity(pActivity, "", false, true, false);
                            }
                            return true;
                        }
                        break;
                    }
                }

                // An exact match of this app's web store listing is opened in the store app,
                // falling back to the browser; both paths return true.
                if ("https://play.google.com/store/apps/details?id=com.solvevio".equals(pGeneralId)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.solvevio"));
                        pActivity.startActivity(intent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        pActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solvevio")));
                    }
                    return true;
                }

                // The external reservation page is handed to any app that handles ACTION_VIEW.
                // Launch failures are ignored, and the result is still true.
                if (pGeneralId.contains("s1.ahasoft.co.kr") && pGeneralId.contains("reserve_main.aspx")) {
                    try {
                        pActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pGeneralId)));
                    } catch (Exception e) {
                    }
                    return true;
                }

                // A logged-in user reaching the sync-callback path without channel=APP goes to
                // main tab MW0000001. With channel=APP the method returns false.
                if (AppGlobals.gIsLoginStatus && uri.getPath().contains("sns/sns_kakaosynccallback.do")) {
                    if (!pGeneralId.contains("channel=APP")) {
                        AppManager.getInstance().setMainTabPage(pActivity, "MW0000001");
                        return true;
                    }
                }

                // False means the URL is not native, so the caller handles it normally.
                return false;
            }
        }

        return false;
    }

    /**
     * showCommonTwoButtonDialog 다이얼로그
     *
     * @param pMessage  메시지
     * @param pListener 클릭 이벤트 리스너
     */
    public synchronized void showCommonTwoButtonDialog(Context pContext, String pMessage, String pLeftTitle, String pRightTitle, IndexClickListener pListener) {
        // Uses text style 2 for both buttons.
        showCommonTwoButtonDialog(pContext, pMessage, pLeftTitle, pRightTitle, 2, 2, pListener);
    }

    /**
     * showCommonTwoButtonDialog 다이얼로그
     *
     * @param pMessage 메세지 텍스트
     * @param pListener 클릭 이벤트 리스너
     */
    public synchronized void showCommonTwoButtonDialog(Context pContext, String pMessage, String pLeftTitle, String pRightTitle, int pStartTextStyle, int pEndTextStyle, IndexClickListener pListener) {

        // pContext must be an Activity, because it is cast; a finishing activity gets no dialog.
        // The dialog is modal: neither back nor an outside touch dismisses it.
        Activity activity = (Activity) pContext;
        if (activity != null && activity.isFinishing()) {
            return;
        }

        CommonPopupDialog commonPopup = new CommonPopupDialog(pContext, pMessage, pLeftTitle, pRightTitle, pStartTextStyle, pEndTextStyle, pListener);
        commonPopup.setCanceledOnTouchOutside(false);
        commonPopup.setCancelable(false);
        commonPopup.setCommonPopupRadiusType(PopupCornerRadiusType.CORNER_RADIUS_10);
        commonPopup.show();
    }

    /**
     * showCommonOneButtonDialog 다이얼로그
     *
     * @param pMessage  메시지
     * @param pListener 클릭 이벤트 리스너
     */
    public synchronized void showCommonOneButtonDialog(Context pContext, String pMessage, final String pBtText, final int pStyle, IndexClickListener pListener) {
        // Same Activity cast and finishing check as the two-button dialog; this dialog is also
        // modal.
        Activity activity = (Activity) pContext;

        if (activity != null && activity.isFinishing()) {
            return;
        }

        CommonPopupDialog commonPopup = new CommonPopupDialog(pContext, pMessage, pBtText, pStyle, pListener);
        commonPopup.setCanceledOnTouchOutside(false);
        commonPopup.setCancelable(false);
        commonPopup.show();
    }

    /**
     * showCommonOneButtonDialogCircuitBreaker 다이얼로그
     * 서킷브레이커 전용
     */
    public synchronized void showCommonOneButtonDialogCircuitBreaker(Context pContext, String pMessage, final String pBtText, final int pStyle, IndexClickListener pListener) {
        // Uses the same activity fallback and main-looper posting as showServerCheckNoticePopup
        // and shares the popupActivity field with it. Unlike the other one-button dialog, this one
        // can be dismissed by back or an outside touch, and it is shown only when its gIsShowing
        // flag is false.
        popupActivity = (Activity) pContext;

        if (popupActivity != null && popupActivity.isFinishing()) {
            if (AppManager.getInstance().getCurrentActivity() != null && AppManager.getInstance().getCurrentActivity().isFinishing()) {
                return;
            } else {
                popupActivity = AppManager.getInstance().getCurrentActivity();
            }
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (popupActivity != null && !popupActivity.isFinishing()) {
                    CommonPopupDialog commonPopup = new CommonPopupDialog(pContext, pMessage, pBtText, pStyle, pListener);
                    commonPopup.setCanceledOnTouchOutside(true);
                    commonPopup.setCancelable(true);
                    commonPopup.setCommonPopupRadiusType(PopupCornerRadiusType.CORNER_RADIUS_10);
                    if(!commonPopup.gIsShowing) {
                        commonPopup.show();
                    }
                }
            }
        });
    }

    /**
     * showCommonOneWhiteButtonDialog 다이얼로그
     *
     * @param pMessage  메시지
     * @param pBtText   버튼 텍스트
     * @param pStartColorCode 버튼 텍스트 왼쪽 컬러
     * @param pEndColorCode   버튼 텍스트 오른쪽 컬러
     * @param pListener 클릭 이벤트 리스너
     */
    public synchronized void showCommonOneWhiteButtonDialog(Context pContext, String pMessage, final String pBtText, final int pStartColorCode, final int pEndColorCode, IndexClickListener pListener) {
        Activity activity = (Activity) pContext;

        if (activity != null && activity.isFinishing()) {
            return;
        }


        CommonPopupDialog commonPopup = new CommonPopupDialog(pContext, pMessage, "", pBtText, pStartColorCode, pEndColorCode, pListener);
        commonPopup.setCanceledOnTouchOutside(false);
        commonPopup.setCancelable(false);
        commonPopup.setCommonPopupRadiusType(PopupCornerRadiusType.CORNER_RADIUS_5);
        commonPopup.show();
    }

    /**
     * showCommonTwoButtonDialog 다이얼로그
     */
    public synchronized void showCommonTwoButtonDialogBasePicker(Context pContext, String pMessage, String pLeftTitle, String pRightTitle, int pStartTextStyle, int pEndTextStyle, IndexClickListener pListener) {
        Activity activity = (Activity) pContext;
        if (activity != null && activity.isFinishing()) {
            return;
        }

        // Both text colors are read from resources. Together with a stroke drawable they go to
        // setButtonColor, which styles the picker variant's buttons.
        int leftBtnTxtColor = pContext.getResources().getColor(R.color.default_white_color);
        int rightBtnTxtColor = pContext.getResources().getColor(R.color.color_ee2d7a);

        CommonPopupDialog commonPopup = new CommonPopupDialog(pContext, pMessage, pLeftTitle, pRightTitle, pStartTextStyle, pEndTextStyle, pListener);
        commonPopup.setCanceledOnTouchOutside(false);
        commonPopup.setCancelable(false);
        commonPopup.setCommonPopupRadiusType(PopupCornerRadiusType.CORNER_RADIUS_5);
        commonPopup.setButtonColor(rightBtnTxtColor, R.drawable.bg_rec_stroke_color_ee2d7a, leftBtnTxtColor, rightBtnTxtColor);
        commonPopup.show();
    }

    /**
     * The message template depends on whether exactly one option is involved, pOptionCount == 1,
     * or more than one. Both amounts are formatted by setConvertComma before being placed in the
     * template.
     */
    public synchronized void showBmileLackDialog(Context pContext, int pOptionCount, int pUseMileage, int pHaveMileage) {
        showCommonOneButtonDialog(pContext,
                pOptionCount == 1
                        ? String.format(pContext.getResources().getString(R.string.str_notice_only_mileage_single_option),
                        StringValidator.getInstance().setConvertComma(pUseMileage, false), StringValidator.getInstance().setConvertComma(pHaveMileage, false))
                        : String.format(pContext.getResources().getString(R.string.str_notice_only_mileage_multiple_option),
                        StringValidator.getInstance().setConvertComma(pUseMileage, false), StringValidator.getInstance().setConvertComma(pHaveMileage, false)),
                pContext.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
    }

    /**
     * Picks the template by the same single-or-multiple option rule and formats the same two
     * amounts as showBmileLackDialog.
     */
    public synchronized void showOnlyMileageLackDialog(Context pContext, int pOptionCount, int pUseMileage, int pHaveMileage) {
        showCommonOneButtonDialog(pContext,
                pOptionCount == 1
                        ? String.format(pContext.getResources().getString(R.string.str_notice_only_mileage_single_option),
                        StringValidator.getInstance().setConvertComma(pUseMileage, false), StringValidator.getInstance().setConvertComma(pHaveMileage, false))
                        : String.format(pContext.getResources().getString(R.string.str_notice_only_mileage_multiple_option),
                        StringValidator.getInstance().setConvertComma(pUseMileage, false), StringValidator.getInstance().setConvertComma(pHaveMileage, false)),
                pContext.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
    }

    /**
     * A null context is ignored. LoginRedirectListener receives the login and cancel clicks.
     */
    public synchronized void showLoginDialog(Context pContext) {
        if (pContext == null) {
            return;
        }
        showCommonTwoButtonDialog(pContext, pContext.getString(R.string.store_mode_login_message_text),
                pContext.getString(R.string.login), pContext.getString(R.string.str_cancel), 2, 2, new LoginRedirectListener(pContext));
    }

    /**
     * Like the plain login dialog, but the listener also carries pMoveType and pData for use after
     * the click.
     */
    public synchronized void showLoginDialog(Context pContext, int pMoveType, String pData) {
        if (pContext == null) {
            return;
        }
        showCommonTwoButtonDialog(pContext, pContext.getString(R.string.store_mode_login_message_text),
                pContext.getString(R.string.login), pContext.getString(R.string.str_cancel), 2, 2,
                new LoginWithRequestClickListener(pContext, pMoveType, pData));
    }

    /**
     * Adds pSubData to the move type and data carried by the listener.
     */
    public synchronized void showLoginDialog(Context pContext, int pMoveType, String pData, String pSubData) {
        if (pContext == null) {
            return;
        }
        showCommonTwoButtonDialog(pContext, pContext.getString(R.string.store_mode_login_message_text),
                pContext.getString(R.string.login), pContext.getString(R.string.str_cancel), 2, 2,
                new LoginWithRequestUrlClickListener(pContext, pMoveType, pData, pSubData));
    }

    /**
     * LoginRetryListener receives pUrl along with the context.
     */
    public synchronized void showLoginDialogToWebPage(Context pContext, String pUrl) {
        if (pContext == null) {
            return;
        }
        showCommonTwoButtonDialog(pContext, pContext.getString(R.string.store_mode_login_message_text),
                pContext.getString(R.string.login), pContext.getString(R.string.str_cancel), 2, 2,
                new LoginRetryListener(pContext, pUrl));
    }

    /**
     * Confirm and cancel use the default text styles of the five-argument overload. The review id
     * and the caller's callback go to ReviewReportClickListener.
     */
    public synchronized void showReviewReport(Context pContext, String pReviewId, ResponseCallback pCallback) {
        showCommonTwoButtonDialog(pContext, pContext.getString(R.string.str_review_report_info),
                pContext.getString(R.string.str_confirm), pContext.getString(R.string.str_cancel),
                new ReviewReportClickListener(pContext, pCallback, pReviewId));
    }

    public synchronized void showBeautyProfileAgreePopup(Context pContext) {
        new BeautyProfileAgreeDialog(pContext).show();
    }

    /**
     * Shown only when the first-login popup preference is stored as false; its default of true
     * keeps it hidden until that key is set false. A showing loading dialog is dismissed first.
     */
    public synchronized void showBenefitPopup(Context pContext) {
        if (!new PreferenceStore().getBoolean("preference_first_login_popup_active", true)) {
            if (getLoadingDialogStatus()) {
                dismissLoadingDialog();
            }
            new FirstLoginBenefitView(pContext).runShow();
        }
    }

    /**
     * The dialog is attached to the current activity, not to a passed context.
     */
    public synchronized void showPhotoSelectDialog(int pMaxCount) {
        new PhotoSelectDialog(AppManager.getInstance().getCurrentActivity()).setMaxCount(pMaxCount).runShow();
    }

    /**
     * A modal time-out dialog. Its close listener is saved in dialogCloseListener and returned,
     * replacing any earlier listener, and addCartDataListDbAndMoveCart reads it afterwards.
     */
    public synchronized DialogCloseListener showTimeOutDialog(@NonNull Context pContext, int pType, boolean pIsRetry) {
        TimeOutDialog timeOutDialog = new TimeOutDialog(pContext, pType, pIsRetry);
        timeOutDialog.setCanceledOnTouchOutside(false);
        timeOutDialog.setCancelable(false);
        timeOutDialog.runShow();
        dialogCloseListener = timeOutDialog.getListener();
        return dialogCloseListener;
    }

    /**
     * Keeps one custom toast at a time by cancelling the previous one before showing the new one.
     * The layout is inflated on each call and shows pMessage centered for the short duration.
     */
    public synchronized void showToastPopup(Activity pActivity, String pMessage) {
        View layout = pActivity.getLayoutInflater().inflate(R.layout.aritaum_toast, (ViewGroup) pActivity.findViewById(R.id.toast_view));
        ((TextView) layout.findViewById(R.id.toast_text_view)).setText(pMessage);

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = new Toast(pActivity);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public synchronized void cancelToastPopup() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * A null activity is ignored.
     */
    public synchronized void showToastViewPopup(Activity pActivity, String pMessage) {
        if (pActivity != null) {
            new ToastDialog(pActivity, pMessage).runShow();
        }
    }

    /**
     * Finishing-activity check, then a modal takeout-info explain dialog with pIntentValue
     * attached.
     */
    public synchronized void showExplainBeautyInfoDialog(@NonNull Context context, String title, String description, int intentValue, ExplainDialogListener listener) {
        Activity activity = (Activity) context;
        if (activity != null && activity.isFinishing()) {
            return;
        }

        ExplainPopupDialog explainPopupDialog = new ExplainPopupDialog(context, title, description, ExplainPopupDialog.EXPLAIN_DIALOG_OPTION_TAKEOUT_INFO, listener);
        explainPopupDialog.setIntentValue(intentValue);
        explainPopupDialog.setCanceledOnTouchOutside(false);
        explainPopupDialog.setCancelable(false);
        explainPopupDialog.runShow();
    }

    /**
     * Unlike the other explain dialogs, setCancelable is not called here, so the dialog keeps its
     * default cancelable state; only outside touch is turned off.
     */
    public synchronized void showExplainBuyDialog(@NonNull Context context, String title, String description, ExplainDialogListener listener, int intentValue) {
        Activity activity = (Activity) context;
        if (activity != null && activity.isFinishing()) {
            return;
        }

        ExplainPopupDialog explainPopupDialog = new ExplainPopupDialog(context, title, description, ExplainPopupDialog.EXPLAIN_DIALOG_OPTION_BUY, listener);
        explainPopupDialog.setIntentValue(intentValue);
        explainPopupDialog.setCanceledOnTouchOutside(false);
        explainPopupDialog.runShow();
    }

    /**
     * 엔플러스엔 설명 팝업
     */
    public synchronized void showExplainNPlusNDialog(@NonNull Context context, String title, String description, ExplainDialogListener listener, ArrayList<String> data, int count, int type, int intentValue) {

        Activity activity = (Activity) context;
        if (activity != null && activity.isFinishing()) {
            return;
        }

        ExplainPopupDialog explainPopupDialog = new ExplainPopupDialog(context, title, description, ExplainPopupDialog.EXPLAIN_DIALOG_OPTION_N_PLUS_N, listener);
        explainPopupDialog.setNPlusNDataList(data);
        explainPopupDialog.setQuantity(count, type);
        explainPopupDialog.setIntentValue(intentValue);
        explainPopupDialog.setCanceledOnTouchOutside(false);
        explainPopupDialog.setCancelable(false);
        explainPopupDialog.runShow();
    }

    /**
     * 프로모션 설명 팝업
     *
     * @param context        context
     * @param title          title
     * @param description    description
     * @param listener       listener
     * @param availableCount availableCount
     * @param type
     * @param intentValue
     */
    public synchronized void showExplainPromotionDialog(@NonNull Context context, String title, String description, ExplainDialogListener listener, int availableCount, int type, int intentValue) {
        Activity activity = (Activity) context;
        if (activity != null && activity.isFinishing()) {
            return;
        }

        // Available count and type go to the dialog as its quantity.
        ExplainPopupDialog explainPopupDialog = new ExplainPopupDialog(context, title, description, ExplainPopupDialog.EXPLAIN_DIALOG_OPTION_PROMOTION, listener);
        explainPopupDialog.setQuantity(availableCount, type);
        explainPopupDialog.setIntentValue(intentValue);
        explainPopupDialog.setCanceledOnTouchOutside(false);
        explainPopupDialog.setCancelable(false);
        explainPopupDialog.runShow();
    }

    /**
     * Generic form: the caller passes the explain type directly, and no intent value is set.
     */
    public synchronized void showExplainDialog(@NonNull Context context, String title, String description, int type, ExplainDialogListener listener) {
        Activity activity = (Activity) context;
        if (activity != null && activity.isFinishing()) {
            return;
        }

        ExplainPopupDialog explainPopupDialog = new ExplainPopupDialog(context, title, description, type, listener);
        explainPopupDialog.setCanceledOnTouchOutside(false);
        explainPopupDialog.setCancelable(false);
        explainPopupDialog.runShow();
    }

    /**
     * Builds a new Dialog on each call, with a transparent window and no dim. Back cancels it, but
     * an outside touch does not. If building or showing throws, the field is nulled and the method
     * returns without setting isLoadingShowing. Otherwise the loading image is loaded into the
     * dialog's view.
     */
    public synchronized void showLoadingDialog(Activity context) {
        if (context != null && context.isFinishing()) {
            return;
        }

        try {
            loadingDialog = new Dialog(context);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(R.layout.common_loading);
            loadingDialog.show();
        } catch (Exception e) {
            if (loadingDialog != null) {
                loadingDialog = null;
            }
            return;
        }

        loadingImageView = (FrescoImageView) loadingDialog.findViewById(R.id.common_loading_image_view);
        ImageLoader.with().load(R.drawable.web_page_loading).setLoadingImage(false).setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setPlaceHolderRes(R.color.base_window_background_color).showImage(loadingImageView);

        isLoadingShowing = true;
    }

    /**
     * Acts only when a dialog exists. A showing dialog is dismissed, and an
     * IllegalArgumentException from dismiss, such as a detached window, falls back to cancel. A
     * dialog that exists but is not showing stays in the field, and only the flag is cleared.
     */
    public synchronized void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    loadingDialog.cancel();
                    loadingDialog = null;
                }
            }
            isLoadingShowing = false;
        }
    }

    public synchronized boolean getLoadingDialogStatus() {
        return isLoadingShowing;
    }

    /**
     * Adds the view so the bulk unregister can hide it later.
     */
    public synchronized void registerLoadingProgressView(LoadingProgressView pView) {
        if (loadingProgressViews != null) {
            loadingProgressViews.add(pView);
        }
    }

    /**
     * Matching uses view ids, so any registered view sharing pView's id is treated as the same
     * view.
     */
    public synchronized void unregisterLoadingProgressView(LoadingProgressView pView) {
        if (loadingProgressViews != null && loadingProgressViews.size() > 0) {
            for (int i = 0; i < loadingProgressViews.size(); i++) {
                if (loadingProgressViews.get(i).getId() == pView.getId()) {
                    loadingProgressViews.remove(i);
                }
            }
        }
    }

    /**
     * Sets every registered view to GONE, then empties the list.
     */
    public synchronized void allUnregisterLoadingProgressView() {
        if (loadingProgressViews != null && loadingProgressViews.size() > 0) {
            for (int i = 0; i < loadingProgressViews.size(); i++) {
                loadingProgressViews.get(i).setVisibility(View.GONE);
            }
            loadingProgressViews.clear();
        }
    }

    /**
     * Decodes the value stored under pKey with a cipher built from pEncodedValue. A valid decoded
     * string is returned; otherwise the stored string is returned as is. On an exception, the
     * stored string is returned, and for the login key it is also re-encoded with the fixed
     * login-key cipher string, so later reads find an encoded value.
     */
    public synchronized String getDecodeData(String pKey, String pEncodedValue) {
        String returnValue = "";
        try {
            String decodeData = new AesCipher(pEncodedValue).aesDecode(preferences.getString(pKey, ""));

            returnValue = StringValidator.getInstance().isValidString(decodeData) ? new AesCipher(pEncodedValue).aesDecode(preferences.getString(pKey, "")) : preferences.getString(pKey, "");
        } catch (Exception e) {
            if (pKey.equals("preference_login_key")) {
                returnValue = preferences.getString(pKey, "");
                setEncodeData(pKey, "AES256_LOGIN_KEY", returnValue);
            } else {
                returnValue = preferences.getString(pKey, "");
            }
        }

        return returnValue;
    }

    /**
     * Encrypts pValue with a cipher built from pString and stores the result under pKey, the
     * format that getDecodeData reads back.
     */
    public synchronized void setEncodeData(String pKey, String pString, String pValue) {
        try {
            String resultString = new AesCipher(pString).aesEncode(pValue);
            preferences.setString(pKey, resultString);
        } catch (Exception e) {
            preferences.setString(pKey, pValue);
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Returns
     * null on IOException.
     */
    public synchronized String loadJSONFromAsset(Context pContext, String pFileName) {
        String json;
        try {
            InputStream is = pContext.getAssets().open(pFileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Parses the bundled store asset and returns the entry whose store code equals
     * base_store_code, or null when none does.
     */
    public synchronized StoreInformation getDefaultStoreInfo(Context pContext) {
        ResponseStoreInfo responseStoreInfo = new Gson().fromJson(loadJSONFromAsset(pContext, "storeInfo.txt"), ResponseStoreInfo.class);
        String baseStoreCode = pContext.getResources().getString(R.string.base_store_code);

        for (StoreInformation storeInformation : responseStoreInfo.getStore().getList()) {
            if (storeInformation.getStoreCode().equals(baseStoreCode)) {
                return storeInformation;
            }
        }
        return null;
    }

    /**
     * Asks the media scanner to index the file at gFilePath so the gallery lists it. Errors are
     * printed and ignored.
     */
    public synchronized void savePicture(Activity pActivity) {
        try {
            MediaScannerConnection.scanFile(pActivity, new String[]{AppGlobals.gFilePath}, null, ScanCompletedListener.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes without a toolbar to update.
     */
    public synchronized void recentProductRefresh(Context pContext) {
        recentProductRefresh(pContext, null);
    }

    /**
     * A count of 0 clears the saved recent-product URL. On any successful response the given
     * toolbar, if any, refreshes its recent-product view.
     */
    public synchronized void recentProductRefresh(Context pContext, ToolBarView pToolBarView) {
        ActionQueue.getInstance().addAction(new RecentProductAction(pContext, new ResponseCallback<ResponseRecentProduct>() {

            @Override
            public void onResponseResult(ResponseRecentProduct responseRecentProduct) {
                if (responseRecentProduct.getCount() == 0) {
                    new PreferenceStore().setString("preference_recent_prd_url", null);
                } else {
                    responseRecentProduct.getImgUrl();
                }

                if (pToolBarView != null) {
                    pToolBarView.recentProductRefresh();
                }
            }

            @Override
            public void onResponseError(String errorMessage) {

            }
        }));
        ActionQueue.getInstance().runNext();
    }

    /**
     * Both globals are cleared before the response is read, so a missing list, or an error, leaves
     * them null. Product codes are joined with commas: A1, B2, C3 give "A1,B2,C3". An empty list
     * leaves the id string null.
     */
    public synchronized void setRecobellExpprdDataList(Context pContext) {
        ActionQueue.getInstance().addAction(new RecobellExprdAction(pContext, new ResponseCallback<ResponseRecobellExprd>() {

            @Override
            public void onResponseResult(ResponseRecobellExprd responseRecobellExprd) {
                AppGlobals.recobellExprdItemList = null;
                AppGlobals.recobellExprdItemId = null;

                if (responseRecobellExprd != null && responseRecobellExprd.getRecobellExPrd() != null
                        && responseRecobellExprd.getRecobellExPrd().getList() != null) {
                    AppGlobals.recobellExprdItemList = responseRecobellExprd.getRecobellExPrd().getList();
                    if (AppGlobals.recobellExprdItemList != null) {
                        // 제외상품 코드를 쉼표로 이어 붙인다
                        for (int i = 0; i < AppGlobals.recobellExprdItemList.size(); i++) {
                            if (i == 0) {
                                AppGlobals.recobellExprdItemId = AppGlobals.recobellExprdItemList.get(i).getV_productcd();
                            } else {
                                AppGlobals.recobellExprdItemId = AppGlobals.recobellExprdItemId + "," + AppGlobals.recobellExprdItemList.get(i).getV_productcd();
                            }
                        }
                        if (AppGlobals.recobellExprdItemId != null) {
                            AppGlobals.recobellExprdItemId = AppGlobals.recobellExprdItemId.trim();
                        }
                    }
                    UiHelper.appendAndLogDebug(UiHelper.newBuilderWith("레코벨 제외상품 데이터 : "), AppGlobals.recobellExprdItemId);
                }
            }

            @Override
            public void onResponseError(String errorMessage) {
                AppGlobals.recobellExprdItemList = null;
                AppGlobals.recobellExprdItemId = null;
            }
        }));
        ActionQueue.getInstance().runNext();
    }

    /**
     * The stored stamp defaults to a non-empty value, so the request is always sent. When the
     * server's stamp differs from the trimmed stored stamp, the intro images in the local store
     * are replaced and given the new stamp. A response without splash data changes nothing.
     */
    public synchronized void setSplashDataList(Context pContext) {
        PreferenceStore preferenceStore = new PreferenceStore();
        final String updateDtm = preferenceStore.getString("preference_splash_dtm", "19990101000000");

        if (StringValidator.getInstance().isValidString(updateDtm)) {
            ActionQueue.getInstance().addAction(new SplashImageAction(pContext, new ResponseCallback<ResponseSplashImage>() {

                @Override
                public void onResponseResult(ResponseSplashImage splashImage) {
                    if (splashImage.getSplashImage() != null) {
                        if (!splashImage.getSplashImage().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(updateDtm))) {
                            Logger.LogD("Splash 이미지 정보 확인 결과 업데이트가 필요");

                            // refresh SplashImage in Realm
                            RealmCommandUtil.getInstance().updateIntroImageRealmDatabase(pContext, splashImage.getSplashImage().getUpdateDtm(), splashImage.getSplashImage().getList());
                        }
                    }
                }

                @Override
                public void onResponseError(String errorMessage) {

                }
            }));
            ActionQueue.getInstance().runNext();
        }
    }

    /**
     * An empty stored stamp seeds the local store from the bundled recommend asset without any
     * request. Otherwise the server data is fetched and stored only when its stamp differs from
     * the trimmed stored stamp.
     */
    public synchronized void setRecommendDataList(Context pContext) {
        PreferenceStore preferences = new PreferenceStore();
        final String updateDtm = preferences.getString("preference_recommend_dtm", "");

        if (StringValidator.getInstance().isValidString(updateDtm)) {
            ActionQueue.getInstance().addAction(new RecommendAction(pContext, new ResponseCallback<ResponseRecommend>() {

                @Override
                public void onResponseResult(ResponseRecommend responseRecommend) {
                    if (responseRecommend.getRecommend() != null
                            && !responseRecommend.getRecommend().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(updateDtm))) {
                        Logger.LogD("추천 정보 확인 결과 Realm 업데이트가 필요");

                        // refresh ResponseRecommend in Realm
                        RealmCommandUtil.getInstance().clearRecommendRealmDatabase(pContext, responseRecommend);

                    } else {
                        Logger.LogD("추천 정보 확인 결과 Realm 업데이트가 불필요");
                    }
                }

                @Override
                public void onResponseError(String errorMessage) {

                }
            }));
            ActionQueue.getInstance().runNext();
        } else {
            Gson ResponseRecommendGson = new Gson();
            ResponseRecommend responseRecommend = new ResponseRecommend();

            responseRecommend = ResponseRecommendGson.fromJson(loadJSONFromAsset(pContext, "recommend.txt"), ResponseRecommend.class);
            RealmCommandUtil.getInstance().setRecommendRealmDatabase(pContext, responseRecommend);
        }
    }

    /**
     * New-brand data is deleted from the local store before either path runs. After any successful
     * response, changed or not, the initialize flag is set; an error leaves it unset.
     */
    public synchronized void setNewBrandDataList(Context pContext) {
        PreferenceStore preferenceStore = new PreferenceStore();
        final String updateDtm = preferenceStore.getString("preference_new_brand_dtm", "");

        RealmCommandUtil.getInstance().deleteNewBrandData();

        if (StringValidator.getInstance().isValidString(updateDtm)) {


            ActionQueue.getInstance().addAction(new NewBrandUpdateAction(pContext, new ResponseCallback<ResponseNewBrand>() {

                @Override
                public void onResponseResult(ResponseNewBrand responseNewBrand) {
                    if (responseNewBrand.getNewBrand() != null
                            && !responseNewBrand.getNewBrand().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(updateDtm))) {
                        Logger.LogD("새로운 브랜드 정보 확인 결과 Realm 업데이트가 필요");

                        // refresh ResponseNewBrand in Realm
                        RealmCommandUtil.getInstance().clearNewBrandRealmDatabase(pContext, responseNewBrand);
                    } else {
                        Logger.LogD("새로운 브랜드 정보 확인 결과 Realm 업데이트가 불필요");
                    }
                    preferenceStore.setBoolean("preference_new_brand_initialize", true);
                }

                @Override
                public void onResponseError(String errorMessage) {

                }
            }));
            ActionQueue.getInstance().runNext();
        } else {
            Gson NewBrandGson = new Gson();

            ResponseNewBrand responseNewBrand = NewBrandGson.fromJson(loadJSONFromAsset(pContext, "newBrand.txt"), ResponseNewBrand.class);
            RealmCommandUtil.getInstance().setNewBrandRealmDatabase(pContext, responseNewBrand);
        }
    }

    /**
     * Same stamp rule as recommend, with the category asset as the seed. On every successful
     * response the event banner preferences are updated and the initialize flag is set, even when
     * the category data itself is unchanged.
     */
    public synchronized void setCategoryDataList(Context pContext) {
        PreferenceStore preferences = new PreferenceStore();
        final String updateDtm = preferences.getString("preference_category_dtm", "");

        if (StringValidator.getInstance().isValidString(updateDtm)) {
            ActionQueue.getInstance().addAction(new CategoryUpdateAction(pContext, new ResponseCallback<ResponseCategory>() {

                @Override
                public void onResponseResult(ResponseCategory responseCategory) {
                    if (responseCategory.getCategory() != null
                            && !responseCategory.getCategory().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(updateDtm))) {
                        Logger.LogD("카테고리 정보 확인 결과 Realm 업데이트가 필요");
                        // refresh Category in Realm
                        RealmCommandUtil.getInstance().clearCategoryRealmDatabase(pContext, responseCategory);
                    } else {
                        Logger.LogD("카테고리 정보 확인 결과 Realm 업데이트가 불필요");
                    }
                    setCategoryEventBannerData(responseCategory, preferences);
                    preferences.setBoolean("preference_category_initialize", true);
                }

                @Override
                public void onResponseError(String errorMessage) {

                }
            }));
            ActionQueue.getInstance().runNext();
        } else {
            Gson ResponseCategoryGson = new Gson();

            ResponseCategory responseCategory = ResponseCategoryGson.fromJson(loadJSONFromAsset(pContext, "category.txt"), ResponseCategory.class);
            RealmCommandUtil.getInstance().setCategoryRealmDatabase(pContext, responseCategory);
        }
    }

    /**
     * Acts only when image URL, link URL and name are all valid strings. Each preference is
     * rewritten only when its value differs from the stored one.
     */
    public synchronized void setCategoryEventBannerData(ResponseCategory pResponseCategory, PreferenceStore pPreferences) {
        if (pResponseCategory.getCategory() != null && pResponseCategory.getCategory().getCate_evt_banner() != null) {

            if (StringValidator.getInstance().isValidString(pResponseCategory.getCategory().getCate_evt_banner().getV_img_url())
                    && StringValidator.getInstance().isValidString(pResponseCategory.getCategory().getCate_evt_banner().getV_link_url())
                    && StringValidator.getInstance().isValidString(pResponseCategory.getCategory().getCate_evt_banner().getV_rec_nm())) {

                String imageUrl = pResponseCategory.getCategory().getCate_evt_banner().getV_img_url();
                String linkUrl = pResponseCategory.getCategory().getCate_evt_banner().getV_link_url();
                String imageName = pResponseCategory.getCategory().getCate_evt_banner().getV_rec_nm();

                if (!imageUrl.equals(pPreferences.getString("preference_category_menu_event_banner_image_url", ""))) {
                    pPreferences.setString("preference_category_menu_event_banner_image_url", imageUrl);
                }

                if (!linkUrl.equals(pPreferences.getString("preference_category_menu_event_banner_link_url", ""))) {
                    pPreferences.setString("preference_category_menu_event_banner_link_url", linkUrl);
                }

                if (!imageName.equals(pPreferences.getString("preference_category_menu_event_banner_name", ""))) {
                    pPreferences.setString("preference_category_menu_event_banner_name", imageName);
                }
            }
        }

    }

    /**
     * Same stamp rule: an empty stamp seeds the weather data from the bundled asset; otherwise it
     * is refreshed only when the server stamp differs.
     */
    public synchronized void setWeatherDataList(Context pContext) {
        PreferenceStore preferences = new PreferenceStore();
        final String updateDtm = preferences.getString("preference_weather_dtm", "");

        if (StringValidator.getInstance().isValidString(updateDtm)) {
            ActionQueue.getInstance().addAction(new WeatherCheckAction(pContext, new ResponseCallback<ResponseWeather>() {

                @Override
                public void onResponseResult(ResponseWeather responseWeather) {
                    if (responseWeather.getWeather() != null
                            && !responseWeather.getWeather().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(updateDtm))) {
                        Logger.LogD("날씨 측정소 정보 확인 결과 Realm 업데이트가 필요");

                        // refresh Weather in Realm
                        RealmCommandUtil.getInstance().clearWeatherRealmDatabase(pContext, responseWeather);

                    } else {
                        Logger.LogD("날씨 측정소 정보 확인 결과 Realm 업데이트가 불필요");
                    }
                }

                @Override
                public void onResponseError(String errorMessage) {

                }
            }));
            ActionQueue.getInstance().runNext();
        } else {
            Gson ResponseWeatherGson = new Gson();

            ResponseWeather responseWeather = ResponseWeatherGson.fromJson(loadJSONFromAsset(pContext, "weatherInfo.txt"), ResponseWeather.class);

            RealmCommandUtil.getInstance().setWeatherRealmDatabase(pContext, responseWeather);
        }
    }

    /**
     * Same stamp rule for store data. Both the seed and the refresh go through
     * setStoreRealmDatabase.
     */
    public synchronized void setStoreDataList(Context pContext) {
        PreferenceStore preferences = new PreferenceStore();
        final String updateDtm = preferences.getString("preference_store_dtm", "");

        if (StringValidator.getInstance().isValidString(updateDtm)) {



            ActionQueue.getInstance().addAction(new StoreInfoCheckAction(pContext, new ResponseCallback<ResponseStoreInfo>() {

                @Override
                public void onResponseResult(ResponseStoreInfo responseStoreInfo) {
                    if (responseStoreInfo.getStore() != null
                            && !responseStoreInfo.getStore().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(updateDtm))) {
                        Logger.LogD("매장 정보 확인 결과 Realm 업데이트가 필요");

                        // refresh StoreInfo in Realm
                        RealmCommandUtil.getInstance().setStoreRealmDatabase(pContext, responseStoreInfo);

                    } else {
                        Logger.LogD("매장 정보 확인 결과 Realm 업데이트가 불필요");
                    }
                }

                @Override
                public void onResponseError(String errorMessage) {

                }
            }));
            ActionQueue.getInstance().runNext();
        } else {
            Gson ResponseStoreGson = new Gson();
            ResponseStoreInfo responseStoreInfo = new ResponseStoreInfo();

            responseStoreInfo = ResponseStoreGson.fromJson(loadJSONFromAsset(pContext, "storeInfo.txt"), ResponseStoreInfo.class);
            RealmCommandUtil.getInstance().setStoreRealmDatabase(pContext, responseStoreInfo);
        }
    }

    /**
     * A 300 ms fade-out with fillAfter, so the view stays transparent. At the end the view is set
     * to GONE, after which isVanishedSkinCollegeToast reports true.
     */
    public void hideSkinCollegeToast(TextView pTextView) {
        Animation alphaAnimation;
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation pAnimation) {
            }

            @Override
            public void onAnimationEnd(Animation pAnimation) {
                pTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation) {
            }
        });
        pTextView.startAnimation(alphaAnimation);
    }


    /**
     * The view is made VISIBLE before the 300 ms fade-in starts so the animation can be seen. The
     * listener receives this manager and the view.
     */
    public void showSkinCollegeToast(final TextView pTextView) {
        Animation alphaAnimation;
        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new ToastFadeListener(this, pTextView));
        pTextView.setVisibility(View.VISIBLE);
        pTextView.startAnimation(alphaAnimation);
    }

    /**
     * Only GONE counts as vanished; INVISIBLE or VISIBLE return false.
     */
    public boolean isVanishedSkinCollegeToast(TextView pTextView) {
        return pTextView.getVisibility() == View.GONE;
    }

}
