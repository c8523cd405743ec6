/*
 * Shows the shop's web pages in a WebView and keeps the header, toolbar and floating buttons in
 * step with each URL it loads. Pages reach native code through JsBridge, which acts only while
 * shopPage says the page is on one of the shop's own hosts. onCreate, PageClient.onPageStarted and
 * shouldOverrideUrlLoading keep that flag current. PageClient loads http, https and javascript
 * links in place and hands other schemes to outside apps, offering a store page when no app
 * answers. requestPhoto stores upload settings that onActivityResult and responseWebCallBack read
 * later. onActivityResult also takes results from login, album, camera, scan, product detail and
 * Google sign-in and reloads or navigates.
 */
package com.solvevio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.solvevio.R;
import com.solvevio.behavior.ToolBarBehavior;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.ProductOption;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.dialog.FileUploadingDialog;
import com.solvevio.dialog.ShareDialog;
import com.solvevio.fragment.LogoutTask;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.HeaderClickListener;
import com.solvevio.listener.WebCallbackListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.GoogleAuthAction;
import com.solvevio.network.action.LoginCheckAction;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.LocationHelper;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.CustomWebView;
import com.solvevio.view.FloatingView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.ToolBarView;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.ralvotro.mpm.network.webview.WebviewInterface;

import app.helpers.UiHelper;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One web screen per launch, configured by intent extras. It also receives cart totals
 * (CartCountListener) and upload results (WebCallbackListener), which it passes on to the header
 * badge and to the page's JavaScript callback.
 */
public class AritaumWebActivity extends AppCompatActivity implements WebCallbackListener, CartCountListener{

    /**
     * Key of a boolean extra read in onCreate: when true, the start URL is sent as a POST instead
     * of being loaded with GET.
     */
    public static final String BUNDLE_NAME_IS_POST_PARAM = "a";
    /**
     * Key of the ProductOption list extra that onCreate joins into the order page's POST body.
     */
    public static final String BUNDLE_DATA_ORDER_LIST = "b";
    /**
     * Key of a boolean extra that adds the same-delivery fields to the front of the order POST
     * body.
     */
    public static final String BUNDLE_IS_SAME_DELIVERY = "c";
    /**
     * Key of the extra naming the POST page. onCreate compares it with two string resources, and
     * any other value loads nothing.
     */
    public static final String BUNDLE_POST_PAGE = "d";

    /**
     * Start URL from the intent. onCreate rewrites it to an absolute URL. updateEventTitle,
     * onResume, the login-result reload and parseScanData read it later, but it is not updated as
     * the user moves between pages.
     */
    String url = "";
    /**
     * Only the exact value "Y" makes the web content fill the whole parent with no rule placing it
     * below the header. This overrides the layout chosen by header type in both onCreate and
     * onPageStarted.
     */
    private String fullScreenFlag = "N";
    /**
     * Title from the intent. It feeds the header on every navigation, the eventTotalFlag check,
     * the finish animation and trackHeaderClose. updateEventTitle and the delivery-info branch of
     * shouldOverrideUrlLoading rewrite it.
     */
    private String title = "";
    /**
     * Key into both tables in showPaymentInstallDialog, set by the scheme checks in PageClient
     * just before that dialog is shown.
     */
    private String paymentCardKey = "";

    /**
     * URL fragments that onCreateWindow matches by substring to decide whether a new-window
     * request opens in the outside browser. Filled from a string-array resource near the end of
     * onCreate.
     */
    private String[] blankHtmlUrls;

    /**
     * Found in onCreate. setVisibleToolBar, recentListClear and the expand helpers act on it; the
     * null checks cover calls made before it is found.
     */
    ToolBarView toolBarView = null;
    private FloatingView floatingView = null;

    /**
     * Photo upload state written by JsBridge.requestPhoto. photoMaxCount is never below 1 after
     * that call, and onRequestPermissionsResult passes it to album selection.
     */
    private int photoMaxCount = 1;
    /**
     * Echoed back to the page as the second argument of the JavaScript callback in
     * responseWebCallBack, and passed to FileUploadingDialog.
     */
    private String uploadCode = "";
    private String thumbNailWidth = "";
    private String thumbNailHeight = "";
    /**
     * Name of the page's JavaScript function that responseWebCallBack calls with the uploaded
     * results.
     */
    private String callbackFunc = "";

    /**
     * Looked up lazily by showLoading and hideLoading, so they work whichever of them runs first.
     */
    private LoadingProgressView loadingProgressView = null;
    /**
     * Created in onCreate and handed to ShareDialog. onActivityResult feeds it every result before
     * its own checks, so share results reach it whatever the request code.
     */
    private CallbackManager callbackManager = null;
    /**
     * When true, links followed on API N and later open in a separate event screen instead of this
     * WebView. onCreate sets it from the title, and each onResume recomputes it from the start
     * URL, which overrides the title-based value.
     */
    private boolean eventTotalFlag = false;
    /**
     * Found in onCreate; the bridge, the clients and the lifecycle methods all load, reload and
     * step back through it.
     */
    CustomWebView webView;
    /**
     * Both point at this activity once onCreate has run; they are set before anything else so the
     * views and helpers built later can use them.
     */
    Activity activity;
    Context appContext;
    /**
     * Form body for the picker POST page, taken from the INTENT_TYPE_POST_DATA extra only when
     * StringValidator accepts it; otherwise it stays "" and an empty body is posted.
     */
    private String postData = "";
    /**
     * Set through setLandingFlag. finish() uses it only when title is empty, to close without an
     * animation.
     */
    private boolean landingFlag = false;
    // Whether the page shown is one of the shop's own (its server hosts); the bridge acts only for those.
    private volatile boolean shopPage = false;
    /**
     * Header found in onCreate. Its header type decides the content layout, and its app bar is
     * expanded by setHeaderAndToolBarExpand.
     */
    AritaumHeaderView mAritaumHeaderView;
    private CoordinatorLayout mCoordinatorLayout;

    /**
     * Cart totals arriving before the header is found are dropped rather than queued.
     */
    @Override public void setCartCount(CartTotalData cartTotalData) {
        if(mAritaumHeaderView != null){
            mAritaumHeaderView.setCartTotalCount(cartTotalData);
        }
    }


    public class JsBridge {
        /**
         * The context passed to the constructor; onCreate passes the activity itself, so dialogs
         * and resources built from it belong to this screen.
         */
        Context appContext;
        // The web screen that the bridge's runnables and callbacks act on.
        final AritaumWebActivity activity = AritaumWebActivity.this;

        public JsBridge(Context appContext) {
            this.appContext = appContext;
        }

        @JavascriptInterface
        public void showToastPopup(final String message){
            // Guard shared by every bridge entry. shopPage is volatile because PageClient writes
            // it on the main thread and this method reads it on the bridge thread.
            if (!shopPage) return;
            AppManager.getInstance().showToastViewPopup(activity, message);
        }

        /**
         * 장바구니 숫자 표시
         */
        @JavascriptInterface
        public void requestCartBadge() {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] requestCartBadge ");

            // The badge refresh runs on the main thread through WebCartTotalRunnable, which
            // receives this bridge.
            runOnUiThread(new WebCartTotalRunnable(this));
        }

        /**
         * 현재 페이지 종료 요청
         */
        @JavascriptInterface
        public void requestCurrentActivityClose() {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] requestCurrentActivityClose ");

            // Closing happens on the main thread; closeCurrentWebView below follows the same path.
            runOnUiThread(new WebFinishRunnable(this));
        }

        /**
         * url 열기
         */
        @JavascriptInterface
        public void openBrowser(String url) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] openBrowser ");

            // A URL that StringValidator rejects is dropped before anything is scheduled.
            if(!StringValidator.getInstance().isValidString(url)){
                return;
            }

            runOnUiThread(new WebOpenUrlRunnable(this, url));


        }

        /**
         * 히스토리 백
         */
        @JavascriptInterface
        public void callHistoryBack() {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] callHistoryBack");

            // History back is done on the main thread by WebBackRunnable, which receives this
            // bridge.
            runOnUiThread(new WebBackRunnable(this));

        }

        /*
         * 네이티브 매장모드 페이지 이동
         */
        @JavascriptInterface
        public void moveStoreModePage() {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] moveStoreModePage ");

            // Posts a shared singleton runnable through a new Handler made on the calling thread,
            // not through runOnUiThread.
            new Handler().post(StoreModeRunnable.INSTANCE);
        }

        @JavascriptInterface
        public void requestLogout() {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] requestLogout ");

            // Logout work is the shared LogoutTask instance, posted the same way as
            // moveStoreModePage.
            new Handler().post(LogoutTask.INSTANCE);
        }

        /*
         * 네이티브 Main Tab 이동
         */
        @JavascriptInterface
        public void moveNativeMainTab(String gTabId){
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] moveNativeMainTab ");

            // The tab id is passed through unchanged to AppManager on the main thread.
            runOnUiThread(() -> AppManager.getInstance().setMainTabPage(activity, gTabId));
        }

        @JavascriptInterface
        public void getLocationInfo(String callBack) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] getLocationInfo ");

            // The page's callback name travels with LocationResultCallback, which receives the
            // location found for appContext.
            runOnUiThread(() -> LocationHelper.getInstance().getLocation(appContext, true, new LocationResultCallback(this, callBack)));
        }

        /**
         * Title Setting
         */
        @JavascriptInterface
        public void setTitle(String title) {
            if (!shopPage) return;

            UiHelper.logDebugStrings("[JavascriptInterface] setTitle : ", title);

            // A null title is ignored. Otherwise updateEventTitle first checks the start URL
            // against its list and may rewrite the activity's title field, then WebTitleRunnable
            // applies the page's title on the main thread.
            if(title != null) {
                updateEventTitle(AritaumWebActivity.this);
                runOnUiThread(new WebTitleRunnable(this, title));
            }
        }

        @JavascriptInterface
        public void setHeaderType(String headerType) {
            if (!shopPage) return;

            UiHelper.logDebugStrings("[JavascriptInterface] setHeaderType ", headerType);

            runOnUiThread(() -> {
            if(mAritaumHeaderView != null) {
                int currentHeaderType = mAritaumHeaderView.getHeaderType();
                // An invalid header type keeps the current one. For example "3" switches to type
                // 3, while "" re-applies the header's current type.
                int newHeaderType = StringValidator.getInstance().isValidString(headerType) ? Integer.parseInt(headerType) : currentHeaderType;
                mAritaumHeaderView.setHeaderType(newHeaderType, activity);
            }
            });
        }


        @JavascriptInterface
        public void showAlertPopup(String message, String type) {
            if (!shopPage) return;


            Logger.LogD("[JavascriptInterface] showAlertPopup "+type);


            // "one_button" must match exactly and gives a single confirm button. Any type ending
            // in "two_button" gives cancel and confirm. Both pass a null listener, so the buttons
            // only close the dialog, and any other type shows nothing.
            if(type.equals("one_button")){
                AppManager.getInstance().showCommonOneButtonDialog(appContext, message, appContext.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            } else if(type.endsWith("two_button")){
                AppManager.getInstance().showCommonTwoButtonDialog(
                        appContext,
                        message,
                        appContext.getResources().getString(R.string.str_cancel),
                        appContext.getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        null);
            }
        }

        @JavascriptInterface
        public void showNormalWebView(String title, String url) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] showNormalWebView : "+title);
            Logger.LogD("[JavascriptInterface] showNormalWebView : "+url);

            // Opens a new instance of this screen with the given URL and title; this page stays
            // underneath.
            WebNavigator.getInstance().moveAritaumWebActivity(activity, url, title);
        }



        @JavascriptInterface
        public void showFullScreenWebView(String url) {
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] showSubWebView url : "+url);

            // Opens the full-screen web screen for the URL; no title is passed.
            WebNavigator.getInstance().moveFullScreenWebActivity(activity, url);

        }

        @JavascriptInterface
        public void showRightToLeftWebView(String title, String url) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] showRightToLeftWebView title " + title);
            Logger.LogD("[JavascriptInterface] showRightToLeftWebView url " + url);

            // The move is scheduled on the main thread through AritaumWebMoveTask with the same
            // URL and title.
            activity.runOnUiThread(new AritaumWebMoveTask(this, url, title));
        }


        /**
         * 전화걸기
         */
        @JavascriptInterface
        public void requestPhoneDial(final String tel) {
            if (!shopPage) return;
            // The number is passed unchecked to AritaumWebDialTask on the main thread.
            runOnUiThread(new AritaumWebDialTask(this, tel));
        }

        /*
         * show header & show toolbox
         */
        @JavascriptInterface
        public void setToolBar(String val){
            if (!shopPage) return;
            // The raw value is passed to WebToolBarVisibilityRunnable on the main thread; its
            // format is decided there.
            runOnUiThread(new WebToolBarVisibilityRunnable(this, val));
        }


        @JavascriptInterface
        public void requestHeaderVisible(String headerYn, String toolBarYn) {
            if (!shopPage) return;

            UiHelper.logDebugStrings(
                    "[JavascriptInterface] requestHeaderVisible ",
                    headerYn);

            // The two-argument form passes both header and toolbar flags to
            // AritaumWebVisibilityTask; the one-argument form below changes only the header
            // through WebTitleBarVisibilityRunnable.
            runOnUiThread(new AritaumWebVisibilityTask(this, headerYn,toolBarYn));
        }

        @JavascriptInterface
        public void requestHeaderVisible(String headerYn) {
            if (!shopPage) return;

            UiHelper.logDebugStrings(
                    "[JavascriptInterface] requestHeaderVisible ",
                    headerYn);

            runOnUiThread(new WebTitleBarVisibilityRunnable(this, headerYn));
        }

        @JavascriptInterface
        public void requestRedirectAfterLogin(String type, String pageUrl) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] requestRedirectAfterLogin");

            // A missing or invalid type falls back to MOVE_TYPE_NORMAL; otherwise the text is
            // parsed, so "2" passes 2. The login screen's result later comes back to
            // onActivityResult, which switches on a move type read from the result intent.
            int typeIntValue = CommonConstants.MOVE_TYPE_NORMAL;
            if(StringValidator.getInstance().isValidString(type))
                typeIntValue = Integer.parseInt(type);

            WebNavigator.getInstance().moveLoginActivity(activity, typeIntValue, pageUrl);
        }

        @JavascriptInterface
        public void showAppLogin() {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] showAppLogin");

            // Starts the login screen, then resets the cookies and reloads this page on the main
            // thread right away, without waiting for the login result; onActivityResult reloads
            // again once login succeeds.
            WebNavigator.getInstance().moveLoginActivity(activity);
            Logger.LogD("showAppLogin@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

            runOnUiThread(() -> {
            if(webView != null){
                webView.setCookie();
                webView.reload();
            }
            });
        }

        @JavascriptInterface
        public void requestNotiAddCancel(String isAdd, String prdCd, String optCd){
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] requestNotiAddCancel isAdd"+isAdd);
            Logger.LogD("[JavascriptInterface] requestNotiAddCancel prdCd"+prdCd);
            Logger.LogD("[JavascriptInterface] requestNotiAddCancel optCd"+optCd);

            // The three strings go through to AppManager unchanged; nothing here checks them.
            AppManager.getInstance().requestStockNotiAddCancel(isAdd, prdCd, optCd);
        }

        /**
         * product
         */
        @JavascriptInterface
        public void moveProductDetail(String prdCode, @Nullable String storeCd) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] moveProductDetail productCode : "+prdCode);
            Logger.LogD("[JavascriptInterface] moveProductDetail storeCd : "+storeCd);

            // storeCd may be null and is passed through as is.
            WebNavigator.getInstance().moveProductDetailActivityWeb(activity, prdCode, storeCd);

        }

        @JavascriptInterface
        public void sharedSNS(String url, String message, String imageUrl){
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] sharedSNS");
            UiHelper.appendAndLogDebug(
                    new StringBuilder().append("[JavascriptInterface] sharedSNS URL: ").append(url).append(" title: ").append(message).append(" image path url: "),
                    imageUrl);

            runOnUiThread(() -> {
                // The share dialog is built on the main thread with this screen's callbackManager;
                // onActivityResult feeds that manager any share result.
                ShareDialog shareDialog = new ShareDialog(
                        appContext,
                        url, message, imageUrl,
                        appContext.getResources().getString(R.string.str_kakao_scrap_type), null, callbackManager);
                shareDialog.runShow();

            });
        }

        @JavascriptInterface
        public void requestPhoto(String uploadCd, String thumbNailWidth, String thumbNailHeight, String maxCount, String callBackFunc) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] requestPhoto uploadCd "+uploadCd);
            Logger.LogD("[JavascriptInterface] requestPhoto thumbNailWidth "+thumbNailWidth);
            Logger.LogD("[JavascriptInterface] requestPhoto thumbNailHeight "+thumbNailHeight);
            Logger.LogD("[JavascriptInterface] requestPhoto maxCount "+maxCount);
            UiHelper.appendAndLogDebug(
                    new StringBuilder().append("[JavascriptInterface] requestPhoto callBackFunc "),
                    callBackFunc);

            // Stored before the dialog opens because the results come back later, in
            // onActivityResult and onRequestPermissionsResult, which read these fields. maxCount
            // must be an integer string; "5" allows five photos, and "0" is raised to 1 below.
            uploadCode = uploadCd;
            AritaumWebActivity.this.thumbNailWidth = thumbNailWidth;
            AritaumWebActivity.this.thumbNailHeight = thumbNailHeight;
            photoMaxCount = Integer.parseInt(maxCount);
            callbackFunc = callBackFunc;

            if(photoMaxCount == 0)
                photoMaxCount = 1;

            AppManager.getInstance().showPhotoSelectDialog(photoMaxCount);
        }

        @JavascriptInterface
        public void recentListClear(){
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] recentListClear");
            // With no toolbar the stored recent-product list is left as it is. Otherwise it is
            // cleared by storing null, and the toolbar list is redrawn on the main thread.
            if(toolBarView == null)
                return;
            new PreferenceStore().setString("preference_recent_prd_url", null);
            runOnUiThread(() -> toolBarView.recentProductRefresh());
        }

        @JavascriptInterface
        public void closeCurrentWebView(){
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] closeCurrentWebView ");
            runOnUiThread(new WebFinishRunnable(this));
        }

        @JavascriptInterface
        public void callBeautyServiceSkinCollage(){
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] callBeautyServiceSkinCollage");

            // Opens the skin collage gallery directly from the bridge thread.
            WebNavigator.getInstance().moveSkinCollageGallery(activity);
        }

        @JavascriptInterface
        public void reviewReporting(String reviewNum){
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] reviewReporting");

            // An invalid review number is ignored, so no report popup is shown.
            if(StringValidator.getInstance().isValidString(reviewNum)){
                //리뷰 신고 팝업
                AppManager.getInstance().showReviewReport(appContext, reviewNum, null);
            }
        }

        @JavascriptInterface
        public void showReviewerProfile(String reviewNum){
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] showReviewerProfile");
            // An invalid review number is ignored, so the profile screen is not opened.
            if(StringValidator.getInstance().isValidString(reviewNum)){
                //리뷰어 프로필
                WebNavigator.getInstance().moveReviewProfileActivity(activity, reviewNum);
            }
        }

        @JavascriptInterface
        public void setFloatingButton(String chatbot, String recentGoods, String topMove){
            if (!shopPage) return;

            // Each flag shows its button only when it is exactly "Y"; any other value hides it.
            // For example ("Y", "N", "N") shows only the chatbot button.
            runOnUiThread(() -> {
            if(chatbot.equals("Y")){
                if(floatingView != null){
                    floatingView.setChatbotVisible(true);
                }
            } else {
                if(floatingView != null){
                    floatingView.setChatbotVisible(false);
                }
            }

            if(recentGoods.equals("Y")){
                if(floatingView != null){
                    floatingView.setRecentProductVisible(true);
                }
            } else {
                if(floatingView != null){
                    floatingView.setRecentProductVisible(false);
                }
            }

            if(topMove.equals("Y")){
                if(floatingView != null){
                    floatingView.setTopVisible(true);
                }
            } else {
                if(floatingView != null){
                    floatingView.setTopVisible(false);
                }
            }
            });

        }

        /**
         * 로그인 키 저장 후 로그인 확인 요청
         */
        public void loginWithKey(String gLoginKey) {
            // Not annotated, so pages can't call it. The key is stored in AppGlobals before the
            // login check is queued, and runNext then starts the queue; LoginCheckCallback
            // receives the outcome.
            AppGlobals.gLoginKey = gLoginKey;
            ActionQueue.getInstance().addAction(new LoginCheckAction(appContext, new LoginCheckCallback(this)));
            ActionQueue.getInstance().runNext();
        }

        @JavascriptInterface
        public void kakaoSyncJoinOnSuccess(String gLoginKey) {
            if (!shopPage) return;

            Logger.LogD("[JavascriptInterface] kakaoSyncJoinOnSuccess");

            // The login key is passed to WebResetRetrofitRunnable, which runs on the main thread.
            runOnUiThread(new WebResetRetrofitRunnable(this, gLoginKey));

        }

        @JavascriptInterface
        public void kakaoSyncJoinOnFailure(String errorCode, String gLoginKey) {
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] kakaoSyncJoinOnFailure "+errorCode);

            // On failure the user sees a toast and is sent to the main screen with an empty page
            // argument; the error code is only logged.
            AppManager.getInstance().showToastViewPopup(activity, appContext.getString(R.string.str_kakao_login_fail));

            WebNavigator.getInstance().moveMainActivity(activity, "");
        }

        @JavascriptInterface public void refreshMyAritaumData() {
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] refreshMyAritaumData ");

            // Only sets refresh flags in AppGlobals for other screens to read; nothing is reloaded
            // here.
            AppGlobals.gIsMyAritaumRefresh = true;
            AppGlobals.gNeedTabDataRefresh.put("MW0000010", Boolean.TRUE);
        }

        @JavascriptInterface
        public void callGoogleSignIn() {
            if (!shopPage) return;
            Logger.LogD("[JavascriptInterface] callGoogleSignIn");

            // Asks for a server auth code for the configured server client id, plus an extra scope
            // and the email address. The REQUEST_CODE_GOOGLE_SIGN_IN branch of onActivityResult
            // reads that auth code.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(getString(R.string.google_sign_in_server_client_id))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/youtube"))
                    .requestEmail()
                    .build();

            GoogleApiClient gac = new GoogleApiClient.Builder(appContext).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            gac.connect();

            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(gac);
            // The sign-in intent is built here on the bridge thread but started on the main thread
            // through WebStartActivityRunnable.
            activity.runOnUiThread(new WebStartActivityRunnable(this, signInIntent));
        }
    }

    /**
     * Compares the URL's host with the hosts of both base URLs, ignoring case. URLs with no host
     * give false; "javascript:void(0)" is opaque and has none, so it never counts as a shop page.
     */
    static boolean isShopUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(AppGlobals.SERVER_BASE_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(AppGlobals.SERVER_SSL_BASE_URL).getHost()));
    }

    /**
     * Looks up the spinner on first use, registers it with AppManager, then centres and shows it.
     * If the layout has no such view, nothing happens.
     */
    static void showLoading(AritaumWebActivity act){
        if(act.loadingProgressView == null){
            act.loadingProgressView = act.findViewById(R.id.loading_progress_view);
        }

        if(act.loadingProgressView != null){
            AppManager.getInstance().registerLoadingProgressView(act.loadingProgressView);
            act.loadingProgressView.setCenterLayout();
            act.loadingProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unregisters the spinner from AppManager before hiding it. When showLoading never ran, the
     * view is looked up here and only hidden.
     */
    static void hideLoading(AritaumWebActivity act) {
        if(act.loadingProgressView != null){
            AppManager.getInstance().unregisterLoadingProgressView(act.loadingProgressView);
            act.loadingProgressView.setVisibility(View.GONE);
        } else {
            act.loadingProgressView = act.findViewById(R.id.loading_progress_view);
            act.loadingProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Both tables use the same keys that PageClient puts in paymentCardKey: one maps to a display
     * name used in the prompt, the other to an app store URL. In the dialog, which == 1 cancels
     * the payment with a toast and closes this screen; any other button opens the store page, and
     * a toast is shown if no app can open it.
     */
    static void showPaymentInstallDialog(AritaumWebActivity act, String paymentCardKey) {


        final Hashtable<String, String> cardname = new Hashtable<>();

        cardname.put("HYUNDAE", "현대 앱카드");
        cardname.put("SAMSUNG", "삼성 앱카드");
        cardname.put("LOTTE1", "롯데 모바일결제");
        cardname.put("LOTTE2", "롯데 앱카드");
        cardname.put("SHINHAN", "신한 앱카드");
        cardname.put("KB", "국민 앱카드");
        cardname.put("HANASK", "하나SK 통합안심클릭");
        cardname.put("HANASKTOSS", "하나SK 토스");

        final Hashtable<String, String> cardurl = new Hashtable<String, String>();
        cardurl.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
        cardurl.put("SAMSUNG", "market://details?id=kr.co.samsungcard.mpocket");
        cardurl.put("LOTTE1", "market://details?id=com.lotte.lottesmartpay");
        cardurl.put("LOTTE2", "market://details?id=com.lcacApp");
        cardurl.put("SHINHAN", "market://details?id=com.shcard.smartpay");
        cardurl.put("KB", "market://details?id=com.kbcard.cxh.appcard");
        cardurl.put("HANASK", "market://details?id=com.ilk.visa3d");
        cardurl.put("HANASKTOSS", "market://details?id=viva.republica.toss");

        AppManager.getInstance().showCommonTwoButtonDialog(
                act.appContext,
                cardname.get(paymentCardKey) + act.appContext.getResources().getString(R.string.str_payment_not_install_description),
                act.appContext.getResources().getString(R.string.str_cancel),
                act.appContext.getResources().getString(R.string.str_install),
                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                (which) -> {
                    if (which == 1) {
                        Toast.makeText(act.appContext, act.appContext.getResources().getString(R.string.str_payment_cancel), Toast.LENGTH_SHORT).show();
                        act.finish();
                    } else {
                        //	App 설치를 눌렀을 경우, 자동으로 해당 카드사 App 설치 페이지로 이동시킨다.
                        Uri uri = Uri.parse(cardurl.get(paymentCardKey));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        Logger.LogD("<INIPAYMOBILE> Call : "+uri.toString());

                        try {
                            act.startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            //	인터넷 연결이 불가능하거나 URL 이 잘못되었을시 오류처리
                            Toast.makeText(act.appContext, cardname.get(paymentCardKey) + act.appContext.getResources().getString(R.string.str_incorrect_install_url), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Handles full-screen video through a custom view, creates pop-up windows for window.open, and
     * dismisses the shared loading dialog once a page reaches full progress.
     */
    public class ChromeClient extends WebChromeClient {

        /**
         * Non-null only while a full-screen view is shown. The show and hide methods check it so
         * that only one view is shown at a time.
         */
        private View customView;
        private FrameLayout fullscreenContainer;
        private WebChromeClient.CustomViewCallback customViewCallback;
        /**
         * Orientation recorded when the custom view appears and restored when it is hidden.
         */
        private int originalOrientation;
        private final FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns the default poster when there is one; otherwise returns a new 10×10 ARGB
            // bitmap, which is transparent when created.
            Bitmap result = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            Bitmap b = super.getDefaultVideoPoster();
            if(b == null){
                return result;
            } else {
                return b;
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Records the orientation, wraps the video view in a black full-size container on the
            // decor view, enters immersive mode, and keeps the callback so onHideCustomView can
            // report the view as closed.
            originalOrientation = activity.getRequestedOrientation();
            FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenContainer(activity);
            fullscreenContainer.addView(view, fullscreenLayoutParams);
            decor.addView(fullscreenContainer, fullscreenLayoutParams);
            customView = view;
            setImmersiveMode(true);
            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            // The requested orientation is ignored; the two-argument form does all the work.
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no view is shown. Otherwise it leaves immersive mode before
            // removing the container, clears customView so the next show is accepted, reports the
            // view as closed, and restores the orientation.
            if (customView == null) {
                return;
            }

            setImmersiveMode(false);

            FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            customView = null;
            customViewCallback.onCustomViewHidden();

            activity.setRequestedOrientation(originalOrientation);
        }

        @Override
        public void onCloseWindow(WebView window) {
            Logger.LogD("AritaumWebActivity onCloseWindow");
            super.onCloseWindow(window);
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
            Logger.LogD("callback get Visited history");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Only the AppManager loading dialog is closed here. The page spinner is hidden
            // separately in onPageFinished and onReceivedError.
            if(newProgress >= 100 && AppManager.getInstance().getLoadingDialogStatus()){
                AppManager.getInstance().dismissLoadingDialog();
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Logger.LogD("onJsAlert Message : " + message);

            CommonUtil.getInstance().xssChangeChar(message);

            // Returning false lets the WebView show its own alert dialog.
            return false;
        }


        /**
         * Custom Full Screen Container
         */
        private class FullscreenContainer extends FrameLayout {

            @Override
            public boolean onTouchEvent(MotionEvent evt) {
                // This prevents touch events from propagating down to the video player.
                return true;
            }

            /**
             * The black background fills the screen around the video, and onTouchEvent consumes
             * touches so they don't reach views behind the container.
             */
            public FullscreenContainer(Context context) {
                super(context);
                this.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            }
        }

        private void setImmersiveMode(@Nullable boolean on) {
            // On API 30 and later the status and navigation bars are hidden or shown through
            // WindowInsetsController.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                if (on) {
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                } else {
                    insetsController.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                }
            } else {
                final Window window = activity.getWindow();
                final WindowManager.LayoutParams winParams = window.getAttributes();
                if (on) {
                    // Below API 30, FLAG_FULLSCREEN is set for on and cleared for off, and the UI
                    // flags of a view still attached are reset to visible when switching off.
                    winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                } else {
                    winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    if (customView != null) {
                        customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

                final int systemUiVisibility = window.getDecorView().getSystemUiVisibility();

                // True when the immersive-sticky bit is already set in the current flags; it is
                // read only to choose the log message.
                final boolean wasImmersiveSticky = (systemUiVisibility | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == systemUiVisibility;

                if (wasImmersiveSticky) {
                    Log.i("Is on?", "Turning immersive mode mode off. ");
                } else {
                    Log.i("Is on?", "Turning immersive mode mode on.");
                }

                // Toggles rather than sets: XOR flips hide-navigation and immersive-sticky.
                // Starting with both clear, on sets them and the next off clears them. This
                // depends on calls alternating, which the customView checks in onShowCustomView
                // and onHideCustomView provide.
                int flags = systemUiVisibility ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                window.getDecorView().setSystemUiVisibility(flags);
                window.setAttributes(winParams);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            Logger.LogD("AritaumWebActivity onCreateWindow");

            // Asks the WebView to fill a message with the focused link's details and reads its
            // "url" entry as the target of the new window.
            Message href = view.getHandler().obtainMessage();
            view.requestFocusNodeHref(href);
            String url = href.getData().getString("url");
            boolean isDirect = false;

            // A target containing any non-empty entry of blankHtmlUrls goes to the outside
            // browser, and returning false refuses the new window.
            for(String blankUrl : blankHtmlUrls){
                if(StringValidator.getInstance().isValidString(url) && StringValidator.getInstance().isValidString(blankUrl)
                        && url.contains(blankUrl)){
                    isDirect = true;
                    break;
                }
            }

            if(isDirect){
                // blank 페이지일 경우 외부 브라우저로 이동
                WebNavigator.getInstance().moveOpenBrowser(activity, url);
                return false;
            } else {
                // Any other target is loaded in the current WebView. A new WebView is still handed
                // back through the transport so the request completes, and it gets a PageClient
                // for its own links.
                view.loadUrl(url);
            }

            WebView newWebView = new WebView(appContext);

            newWebView.getSettings().setJavaScriptEnabled(true);

            newWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            WebView.WebViewTransport wvt=(WebView.WebViewTransport)resultMsg.obj;
            wvt.setWebView(newWebView);
            resultMsg.sendToTarget();

            newWebView.setWebViewClient(new PageClient());

            return true;

        }
    }

    /**
     * Keeps the screen in step with each navigation: the header, layout, toolbar, floating
     * buttons, spinner and the shopPage flag. It also routes links with non-web schemes to outside
     * apps.
     */
    public class PageClient extends WebViewClient {
        // The web screen that the payment install dialog acts on.
        final AritaumWebActivity webActivity = AritaumWebActivity.this;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Logger.LogD("AritaumWebActivity onPageStarted : "+url);
            UiHelper.appendAndLogDebug(
                    new StringBuilder().append("AritaumWebActivity Header TItle : "),
                    title);

            boolean isLoadingDialogNoneUrl = false;
            // Set from the new URL before anything else, so bridge calls from the page that is
            // starting are judged by its own host.
            shopPage = isShopUrl(url);

            super.onPageStarted(view, url, favicon);
            // For pages that isValidNativeUrl does not treat as native: the header is shown again
            // if it was hidden, then restyled for this URL and the current title.
            if(!AppManager.getInstance().isValidNativeUrl(activity, url)){
                if(mAritaumHeaderView != null) {
                    if(mAritaumHeaderView.getVisibility() == View.GONE){
                        mAritaumHeaderView.setVisibility(View.VISIBLE);
                    }

                    mAritaumHeaderView.setHeaderType(url,title, activity);
                }

                // Header type 2 turns the divider off and lets the content fill the parent, under
                // the header. Type 15 leaves the divider as it is, and every other type turns it
                // on; both place the content below the header.
                if(mAritaumHeaderView.getHeaderType() == 2) {
                    mAritaumHeaderView.setHeaderDivider(false);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mCoordinatorLayout.setLayoutParams(params);
                } else {
                    if(mAritaumHeaderView.getHeaderType() != 15){
                        mAritaumHeaderView.setHeaderDivider(true);
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.BELOW, mAritaumHeaderView.getId());
                    mCoordinatorLayout.setLayoutParams(params);
                }

                // Full-screen mode runs after the header-type layout so that it wins.
                if(fullScreenFlag.equals("Y")){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    mCoordinatorLayout.setLayoutParams(params);
                }

                if(toolBarView != null) {
                    toolBarView.setCurrentWebUrl(url);
                }

                setVisibleFloating(url);
                setVisibleToolBar(url);
            } else {
                // For a URL that isValidNativeUrl treats as native, the WebView steps back in its
                // history when it can.
                if(webView.canGoBack()){
                    webView.goBack();
                }
            }

            // The spinner is shown unless the URL contains an entry of the loading_dialog_none_url
            // array; onPageFinished or onReceivedError hides it.
            String[] loadingNoneUrls = getResources().getStringArray(R.array.loading_dialog_none_url);
            for(String compUrl : loadingNoneUrls) {
                if(url.contains(compUrl)) {
                    isLoadingDialogNoneUrl = true;
                    break;
                }
            }
            if(!isLoadingDialogNoneUrl) {

                showLoading(AritaumWebActivity.this);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);

            Logger.LogD("AritaumWebActivity onPageFinished : "+url);

            if(url.contains("/SmilePayCheckoutPartners")) {
                String[] urlSplit = url.split("/");

                String smilePayCookie = CookieManager.getInstance().getCookie(url);

                PreferenceStore store = new PreferenceStore();

                store.setString("smile_pay_url", urlSplit[2]);
                store.setString("smile_pay_cookies", smilePayCookie);
            }

            // Marks that the find-ID page was visited, in AppGlobals and in preferences. The API N
            // and later shouldOverrideUrlLoading clears the mark and closes this screen when a
            // link leads to the login page.
            if(url.contains("findId.do")) {
                AppGlobals.gIsFindID = true;
                PreferenceStore store = new PreferenceStore();
                store.setBoolean("preference_find_id", true);
            }

            // Same marking for the find-password page; cleared by the same login-page check.
            if(url.contains("findPw.do")) {
                AppGlobals.gIsFindPassword = true;
                PreferenceStore store = new PreferenceStore();
                store.setBoolean("preference_find_pw", true);
            }


            // For URLs containing an entry of this array, both system bars take the
            // aritaum_tv_color colour.
            String[] statusBarColorBlackUrl = appContext.getResources().getStringArray(R.array.header_type_search_cart_black_url);
            for(String colorBlackUrl : statusBarColorBlackUrl){
                if(url.contains(colorBlackUrl)){
                    int version = Build.VERSION.SDK_INT;
                    getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.aritaum_tv_color, null));
                    getWindow().setNavigationBarColor(ResourcesCompat.getColor(getResources(), R.color.aritaum_tv_color, null));
                    View decorView = getWindow().getDecorView();
                    if (version >= Build.VERSION_CODES.M) {
                        // ~(~v | LIGHT) equals v & ~LIGHT, so this clears only the
                        // light-status-bar flag and the status bar icons are drawn light on the
                        // new colour; the other flags stay.
                        decorView.setSystemUiVisibility(~(~decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
                    }
                }
            }

            // Hidden on every finished page, including those where onPageStarted showed no
            // spinner.
            hideLoading(AritaumWebActivity.this);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // This overload also reports failed subresources, so a failed image or script hides
            // the spinner too.
            hideLoading(AritaumWebActivity.this);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url){
            String currentUrl = null;
            Logger.LogD("AritaumWebActivity shouldOverrideUrlLoading url : "+url);

            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {


                if(webView != null){
                    currentUrl = webView.getUrl();
                }

                if(!AppManager.getInstance().isValidNativeUrl(activity, url, currentUrl)){

                    if(mAritaumHeaderView != null) {
                        mAritaumHeaderView.setHeaderType(url, title, activity);
                    }

                    if(toolBarView != null) {
                        toolBarView.setCurrentWebUrl(url);
                    }

                    setVisibleFloating(url);
                    setVisibleToolBar(url);

                    // The next page may call the bridge before onPageStarted reports it: a link off the shop's hosts ends the bridge here.
                    shopPage = shopPage && isShopUrl(url);
                    view.loadUrl(url);
                }
            } else {
                Intent intent;
                try {
                    Logger.LogD("<INIPAYMOBILE> intent url : " + url);

                    // Parses the link as an intent URI. A parse error returns false, and the
                    // WebView then tries to load the raw URL itself.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    Logger.LogD("<INIPAYMOBILE> intent getDataString : " + intent.getDataString());
                    Logger.LogD("<INIPAYMOBILE> intent getPackage : " + intent.getPackage());

                } catch (URISyntaxException ex) {
                    Logger.LogD("<INIPAYMOBILE> URI syntax error : " + url + ":" + ex.getMessage());

                    return false;
                }

                Uri uri = Uri.parse(intent.getDataString());
                intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.LogD("INIPAYMOBILE INIPAYMOBILE, ActivityNotFoundException INPUT >> " + url);
                    Logger.LogD("INIPAYMOBILE INIPAYMOBILE, uri.getScheme()" + intent.getDataString());

                    // When no app opens the ISP link, a blank page replaces it first so the failed
                    // URL is not left on screen. The install prompt's buttons go to
                    // PaymentDialogClickListener, and returning false ends handling here.
                    if (url.startsWith("ispmobile://")) { //ISP 결제
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        AppManager.getInstance().showCommonTwoButtonDialog(
                                appContext,
                                appContext.getResources().getString(R.string.str_payment_isp_not_install_description),
                                appContext.getResources().getString(R.string.str_cancel),
                                appContext.getResources().getString(R.string.str_install),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                                new PaymentDialogClickListener(this));
                        return false;
                    } else if (intent.getDataString().startsWith("hdcardappcardansimclick://")) { //현대카드 결제
                        paymentCardKey = "HYUNDAE";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 현대앱카드설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) { //신한카드 결제
                        paymentCardKey = "SHINHAN";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 신한카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) { //삼성 카드 결제
                        paymentCardKey = "SAMSUNG";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 삼성카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("lottesmartpay://")) { //롯데 모바일 결제
                        paymentCardKey = "LOTTE1";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 롯데모바일결제 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("lotteappcard://")) { //롯데 앱카드 결제
                        paymentCardKey = "LOTTE2";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 롯데카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("kb-acp://")) { //KB카드결제
                        paymentCardKey = "KB";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, KB카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("hanaansim://")) { //하나카드결제
                        paymentCardKey = "HANASK";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 하나카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("supertoss://")) { //토스카드결제
                        paymentCardKey = "HANASKTOSS";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 토스앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("droidxantivirusweb")) { // droidxantivirusweb 문자열로 인입될시 마켓으로 이동되는 예외 처리
                        Logger.LogD("<INIPAYMOBILE> ActivityNotFoundException, droidxantivirusweb 문자열로 인입될시 마켓으로 이동되는 예외 처리: ");
                        Intent vIntent = new Intent(Intent.ACTION_VIEW);
                        vIntent.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
                        startActivity(vIntent);
                    } else if (url.startsWith("intent://")) { // Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리
                        Logger.LogD("<INIPAYMOBILE> Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: ");
                        try {
                            Intent excepIntent = null;
                            excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            Logger.LogD("<INIPAYMOBILE> excepIntent getPackage : " + excepIntent.getPackage());

                            Intent vIntent = new Intent(Intent.ACTION_VIEW);
                            vIntent.setData(Uri.parse("market://search?q=" + excepIntent.getPackage()));
                            startActivity(vIntent);
                        } catch (URISyntaxException e1) {
                            Logger.LogD("<INIPAYMOBILE> INTENT:// 인입될시 예외 처리  오류 : " + e1);
                        }
                    }
                }
            }

            // Returning true tells the WebView the URL was handled here, whether it was loaded,
            // launched or answered with a prompt.
            return true;
        }


        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            String url = request.getUrl().toString();
            String currentUrl = null;
            Logger.LogD("AritaumWebActivity TargetApi N shouldOverrideUrlLoading url : "+url);

            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {

                if(webView != null){
                    currentUrl = webView.getUrl();
                }

                if(!AppManager.getInstance().isValidNativeUrl(activity, url, currentUrl)){

                    if(mAritaumHeaderView != null && !eventTotalFlag) {
                        mAritaumHeaderView.setHeaderType(url, title, activity);
                    }

                    if(toolBarView != null && !eventTotalFlag) {
                        toolBarView.setCurrentWebUrl(url);
                    }

                    // With eventTotalFlag set, the link opens a new event screen titled with the
                    // home event tab text, and the header and toolbar here are left unchanged.
                    if(eventTotalFlag) {
                        WebNavigator.getInstance().moveEventTotalActivity(activity, url, appContext.getResources().getString(R.string.home_event_tab_text));
                    } else {
                        Logger.LogD("GlobalVariable.gIsEventTotalWebView is false 무브하지 않음");

                        // The delivery-info page replaces the screen title, and the new title
                        // stays in effect for later navigations.
                        if(url.contains("/mweb/mypage/deliveryInfo.do")){
                            title = appContext.getResources().getString(R.string.str_shipping_manager);
                            mAritaumHeaderView.setHeaderType(url, title, activity);
                        }

                        setVisibleFloating(url);
                        setVisibleToolBar(url);

                        Logger.LogD("loadUrl above!!");
                        // Can only lower the flag: a link from a shop page to another host clears
                        // it at once, while a link from another host back to the shop stays false
                        // until onPageStarted recomputes it from the new URL.
                        shopPage = shopPage && isShopUrl(url);
                        view.loadUrl(url);
                    }
                }

                // These run after the checks above, even for URLs treated as native. A matching
                // consent page is loaded from the fixed join host with the same path, replacing
                // any load already started.
                if(url.contains("/agree/pop_agree1_1.jsp")){
                    webView.loadUrl("https://join.example"+"/agree/pop_agree1_1.jsp");
                } else if(url.contains("/agree/pop_agree1_2.jsp")){
                    webView.loadUrl("https://join.example"+"/agree/pop_agree1_2.jsp");
                } else if(url.contains("/agree/pop_agree1_5.jsp")){
                    webView.loadUrl("https://join.example"+"/agree/pop_agree1_5.jsp");
                } else if(url.contains("/agree/pop_agree1_6.jsp")){
                    webView.loadUrl("https://join.example"+"/agree/pop_agree1_6.jsp");
                }

                // On a link to the login page, each find-ID or find-password mark set in
                // onPageFinished is cleared and the screen is finished.
                if(url.contains("mweb/login/loginId.do")){
                    PreferenceStore store = new PreferenceStore();
                    if(store.getBoolean("preference_find_id", false)) {
                        store.setBoolean("preference_find_id", false);
                        AppGlobals.gIsFindID = false;
                        finish();
                    }

                    if(store.getBoolean("preference_find_pw", false)) {
                        store.setBoolean("preference_find_pw", false);
                        AppGlobals.gIsFindID = false;
                        finish();
                    }
                }

            } else {
                Intent intent;
                try {
                    Logger.LogD("<INIPAYMOBILE> intent url : " + url);

                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    Logger.LogD("<INIPAYMOBILE> intent getDataString : " + intent.getDataString());
                    Logger.LogD("<INIPAYMOBILE> intent getPackage : " + intent.getPackage());

                } catch (URISyntaxException ex) {
                    Logger.LogD("<INIPAYMOBILE> URI syntax error : " + url + ":" + ex.getMessage());

                    // Here any exception while parsing returns false, not just URISyntaxException;
                    // this differs from the older overload.
                    return false;
                } catch (Exception e) {
                    return false;
                }

                Uri uri = Uri.parse(intent.getDataString());
                intent = new Intent(Intent.ACTION_VIEW, uri);

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.LogD("INIPAYMOBILE INIPAYMOBILE, ActivityNotFoundException INPUT >> " + url);
                    Logger.LogD("INIPAYMOBILE INIPAYMOBILE, uri.getScheme()" + intent.getDataString());

                    if (url.startsWith("ispmobile://")) { //ISP 결제
                        view.loadData("<html><body></body></html>", "text/html", "euc-kr");
                        AppManager.getInstance().showCommonTwoButtonDialog(
                                appContext,
                                appContext.getResources().getString(R.string.str_payment_isp_not_install_description),
                                appContext.getResources().getString(R.string.str_cancel),
                                appContext.getResources().getString(R.string.str_install),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                                new PaymentDialogClickListener(this));
                        return false;
                    } else if (intent.getDataString().startsWith("hdcardappcardansimclick://")) { //현대카드 결제
                        paymentCardKey = "HYUNDAE";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 현대앱카드설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) { //신한카드 결제
                        paymentCardKey = "SHINHAN";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 신한카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) { //삼성 카드 결제
                        paymentCardKey = "SAMSUNG";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 삼성카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("lottesmartpay://")) { //롯데 모바일 결제
                        paymentCardKey = "LOTTE1";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 롯데모바일결제 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("lotteappcard://")) { //롯데 앱카드 결제
                        paymentCardKey = "LOTTE2";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 롯데카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("kb-acp://")) { //KB카드결제
                        paymentCardKey = "KB";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, KB카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("hanaansim://")) { //하나카드결제
                        paymentCardKey = "HANASK";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 하나카드앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("supertoss://")) { //토스카드결제
                        paymentCardKey = "HANASKTOSS";
                        Logger.LogD("INIPAYMOBILE INIPAYMOBILE, 토스앱설치 ");
                        showPaymentInstallDialog(AritaumWebActivity.this, paymentCardKey);
                    } else if (intent.getDataString().startsWith("droidxantivirusweb")) { // droidxantivirusweb 문자열로 인입될시 마켓으로 이동되는 예외 처리
                        Logger.LogD("<INIPAYMOBILE> ActivityNotFoundException, droidxantivirusweb 문자열로 인입될시 마켓으로 이동되는 예외 처리: ");
                        Intent vIntent = new Intent(Intent.ACTION_VIEW);
                        vIntent.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
                        startActivity(vIntent);
                    } else if (url.startsWith("intent://")) { // Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리
                        Logger.LogD("<INIPAYMOBILE> Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: ");
                        try {
                            Intent excepIntent = null;
                            excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            Logger.LogD("<INIPAYMOBILE> excepIntent getPackage : " + excepIntent.getPackage());

                            Intent vIntent = new Intent(Intent.ACTION_VIEW);
                            vIntent.setData(Uri.parse("market://search?q=" + excepIntent.getPackage()));
                            startActivity(vIntent);
                        } catch (URISyntaxException e1) {
                            Logger.LogD("<INIPAYMOBILE> INTENT:// 인입될시 예외 처리  오류 : " + e1);
                        }
                    }
                }
            }

            // As in the older overload, true means the WebView does not load the URL itself.
            return true;
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through WebView history first. With three pages visited, two
        // presses go back and the third reaches the default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles header icon taps by view id. Back and close first send any tracking event tied to
     * the title.
     */
    private HeaderClickListener headerClickListener = new HeaderClickListener(){

        @Override
        public void onHeaderViewClick(int resour) {
            switch (resour){
                case R.id.header_search_image_view:
                    WebNavigator.getInstance().moveSearchPlatformActivity(activity, "", false, true, false);
                    break;
                case R.id.header_barcode_image_view:
                    // On API 23 and later the barcode reader opens only through the permission
                    // flow, and the reader listener is notified of the outcome; older versions
                    // open it directly.
                    if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
                        CommonUtil.getInstance().servicePermissionAction(activity, CommonUtil.TYPE_SERVICE.BARCODE, BarcodeReaderOpenListener.INSTANCE);
                    } else {
                        WebNavigator.getInstance().moveBarcodeReaderActivity(activity);
                    }
                    break;
                case R.id.header_skin_test_imageview:
                    // The skin test page opens in a new instance of this screen when logged in;
                    // otherwise a login dialog is shown.
                    if(AppGlobals.gIsLoginStatus) {
                        String title = appContext.getResources().getString(R.string.str_skin_test);
                        WebNavigator.getInstance().moveAritaumWebActivity(activity, "/mweb/SkinDiagnoseService/main.do", title);
                    } else {
                        AppManager.getInstance().showLoginDialog(appContext);
                    }
                    break;
                case R.id.header_back_image_view:
                    // Back tries WebView history first and finishes when there is none. Nothing
                    // happens if the WebView is not set.
                    trackHeaderClose();
                    if( webView!=null ) {
                        if( webView.canGoBack() ) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                    break;
                case R.id.header_close_image_view:
                    trackHeaderClose();
                    finish();
                    break;
                case R.id.header_home_image_view:
                    // Home switches the main tab through AppManager with a fixed tab id.
                    AppManager.getInstance().setMainTabPage(activity, "MW0000001");
                    break;
                case R.id.header_cart_image_view:
                    String title = appContext.getString(R.string.str_cart_title);
                    WebNavigator.getInstance().moveAritaumWebActivity(activity, "/mweb/cart/cart_normal.do", title);
                    break;
                case R.id.header_brand_image_view:
                    if( webView!=null ) {
                        // The brand list loads in this WebView rather than in a new screen.
                        webView.loadUrl(AppGlobals.SERVER_BASE_URL + "/mweb/shop/brandShop/brandList.do");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Render timing starts before super.onCreate and ends on the last line, so everything in
        // between is measured.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        // Set before any view or helper is built, because the header, clients and bridge use these
        // fields.
        appContext = this;
        activity = this;

        AppManager.getInstance().setCurrentActivity(activity);

        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        // Each extra replaces its default only when present: url "", fullScreenFlag "N", title "".
        if(intent.hasExtra("INTENT_TYPE_URL")){
            url = intent.getStringExtra("INTENT_TYPE_URL");
        }

        if(intent.hasExtra("INTENT_TYPE_FULL_SCREEN_WEB_VIEW")){
            fullScreenFlag = intent.getStringExtra("INTENT_TYPE_FULL_SCREEN_WEB_VIEW");
        }

        if(intent.hasExtra("INTENT_TYPE_TITLE")){
            title = intent.getStringExtra("INTENT_TYPE_TITLE");
        }

        mCoordinatorLayout = findViewById(R.id.coordinator_layout);

        mAritaumHeaderView = findViewById(R.id.aritaum_header_view);

        // Set only when the title is valid; an empty title keeps the default false. onResume
        // recomputes the flag from the URL anyway.
        if(StringValidator.getInstance().isValidString(title)){
            if(title.equals(appContext.getString(R.string.main_home_rolling_banner_total_view_title))){
                eventTotalFlag = true;
            } else {
                eventTotalFlag = false;
            }
        }

        mAritaumHeaderView.setHeaderType(url,title, activity);
        mAritaumHeaderView.setOnHeaderViewClickListener(headerClickListener);


        // Same layout rule as onPageStarted for the first page: header type 2 overlaps the header,
        // other types sit below it, and full-screen mode overrides both. Divider handling is done
        // later, in onPageStarted.
        if(mAritaumHeaderView.getHeaderType() == 2) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mCoordinatorLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, mAritaumHeaderView.getId());
            mCoordinatorLayout.setLayoutParams(params);
        }

        if(fullScreenFlag.equals("Y")){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mCoordinatorLayout.setLayoutParams(params);
        }

        toolBarView = findViewById(R.id.tool_bar_view);
        if (url != null) {
            toolBarView.setRootActivity(this, url);
        } else {
            toolBarView.setRootActivity(this);
        }

        //top button
        floatingView = findViewById(R.id.floating_view);
        // Top and recent-product buttons start hidden; the scroll listener and setFloatingButton
        // change them later.
        floatingView.setTopVisible(false);
        floatingView.setRecentProductVisible(false);

        setVisibleFloating(url);
        setVisibleToolBar(url);

        //toolbar anim
        LinearLayout llRoot = toolBarView;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) llRoot.getLayoutParams();
        ToolBarBehavior behavior = (ToolBarBehavior) params.getBehavior();

        webView = findViewById(R.id.custom_webview);

        webView.getSettings().setJavaScriptEnabled(true);

        WebviewInterface webviewInterface = new WebviewInterface();

        webView.addJavascriptInterface(webviewInterface, "ImqaBridge");
        // Shows the top button once the page has scrolled 800 or more vertically and hides it
        // below that; y = 799 hides, y = 800 shows.
        webView.setOnScrollChangedCallback((x, y) -> {

            if (y >= 800) {
                if(floatingView != null){
                    floatingView.setTopVisible(true);
                }
            } else {
                if(floatingView != null){
                    floatingView.setTopVisible(false);
                }
            }
        });
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new PageClient());

        // The bridge is added before the first load so the first page can call it.
        webView.addJavascriptInterface(new JsBridge(this), "AritaumJavaInterface");

        if(url != null && !TextUtils.isEmpty(url)) {

            boolean isSSL = false;

            // The URL counts as SSL when it contains any entry of the ssl_url array. Blanks are
            // removed. A relative URL gets the matching base URL, with "/" added when missing. For
            // example a non-SSL "mweb/x.do" becomes SERVER_BASE_URL + "/mweb/x.do", and
            // "/mweb/x.do" gets the same result.
            if(StringValidator.getInstance().isValidString(url)){
                String[] arrayUrl = getResources().getStringArray(R.array.ssl_url);

                for(String sslUrl : arrayUrl){
                    if(url.contains(sslUrl)){
                        isSSL = true;
                        break;
                    }
                }

                if(url.contains(" ")) {
                    url = StringValidator.getInstance().setRemoveBlank(url);
                }

                if (!url.startsWith("http://") && !url.startsWith("https://")) {

                    if (!url.startsWith("/")) {

                        if (isSSL)
                            url = AppGlobals.SERVER_SSL_BASE_URL + "/" + url;
                        else
                            url = AppGlobals.SERVER_BASE_URL + "/" + url;
                    } else {
                        if (isSSL)
                            url = AppGlobals.SERVER_SSL_BASE_URL + url;
                        else
                            url = AppGlobals.SERVER_BASE_URL + url;
                    }
                }
            }

            Logger.LogD("load Url "+url);
            // Set from the final absolute URL before the first load; onPageStarted sets it again
            // for each page.
            shopPage = isShopUrl(url);

            // Without the POST flag the page loads with GET. With it, something is loaded only
            // when the post-page extra is valid and matches one of the two page types.
            if(!intent.getBooleanExtra(BUNDLE_NAME_IS_POST_PARAM, false)){
                webView.loadUrl(url);
            } else {

                if(StringValidator.getInstance().isValidString(intent.getStringExtra(BUNDLE_POST_PAGE))){

                    if(StringValidator.getInstance().isValidString(intent.getStringExtra("INTENT_TYPE_POST_DATA"))){
                        postData = intent.getStringExtra("INTENT_TYPE_POST_DATA");
                    }

                    String pageName = intent.getStringExtra(BUNDLE_POST_PAGE);

                    // The order page's body is the optional same-delivery fields, each ending in
                    // "&", followed by the options joined with "&". For example options A, B and C
                    // give "A&B&C", with no trailing "&".
                    if(UiHelper.matchesStringResource(appContext, R.string.str_intent_order_page_type, pageName)){
                        StringBuilder orderParam = new StringBuilder();

                        boolean isSameDelivery = intent.getBooleanExtra(AritaumWebActivity.BUNDLE_IS_SAME_DELIVERY, false);
                        if(isSameDelivery){
                            UiHelper.appendFourStrings(orderParam, "i_sOrderType=", "BG007", "&", "i_sDeliveryTypecd=");
                            orderParam.append("BU003");
                            orderParam.append("&");

                            if(StringValidator.getInstance().isValidString(AppGlobals.gAddressCdFinal)){
                                orderParam.append("i_sAddresscd=");
                                orderParam.append(AppGlobals.gAddressCdFinal);
                                orderParam.append("&");
                            }

                            if(StringValidator.getInstance().isValidString(AppGlobals.gStoreCd)){
                                orderParam.append("i_sDayDeliveryStorecd=");
                                orderParam.append(AppGlobals.gStoreCd);
                                orderParam.append("&");
                            }

                            if(StringValidator.getInstance().isValidString(AppGlobals.gDayDeliveryCompany)){
                                orderParam.append("i_sDayDlvPsblCompany=");
                                orderParam.append(AppGlobals.gDayDeliveryCompany);
                                orderParam.append("&");
                            }
                        }

                        ArrayList<ProductOption> productOptionList = intent.getParcelableArrayListExtra(AritaumWebActivity.BUNDLE_DATA_ORDER_LIST);
                        int listSize = productOptionList.size();
                        for(int i = 0; i < listSize; i++) {
                            ProductOption option = productOptionList.get(i);

                            orderParam.append(option.toString());
                            if(i != listSize - 1)
                                orderParam.append("&");
                        }

                        // getBytes() uses the platform default charset, which is UTF-8 on Android.
                        webView.postUrl(url, orderParam.toString().getBytes());

                    } else if(UiHelper.matchesStringResource(appContext, R.string.str_intent_base_picker_type, pageName)){
                        // The picker page posts postData, which stays "" when its extra was
                        // missing or invalid.
                        webView.postUrl(url, postData.getBytes());
                    }
                }
            }
        }

        callbackManager = CallbackManager.Factory.create();

        // Filled after the first load has been requested; onCreateWindow reads it.
        blankHtmlUrls = appContext.getResources().getStringArray(R.array.webview_html_blank_array);

        AmoreTracker.setupWebView(webView);

        // Registers a fresh WebviewInterface under the same "ImqaBridge" name used earlier.
        webviewInterface = new WebviewInterface();
        webView.addJavascriptInterface(webviewInterface, "ImqaBridge");


        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(webView != null){
            // Video in the page stops when the screen leaves the foreground.
            webView.stopVideo();
        }
    }

    /***
     * 로그인 결과, 카메라, 갤러리, 바코드, 구글 로그인 결과 처리
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result goes to the share callback manager first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            if(resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {

                Logger.LogD("Login Success!!");

                PreferenceStore ps = new PreferenceStore();
                // After a successful login one path is taken. If the first-login preference is on
                // (it defaults to on), the marketing consent popup shows. Otherwise, if the beauty
                // profile is registered "Y" and its popup has not been shown, that popup shows.
                // Otherwise the page moves by type.
                if(ps.getBoolean("preference_first_login_popup_active", true)){
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else

                    if(StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
                        AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") &&
                            !ps.getBoolean("preference_beauty_profile_agree_popup_expose", false)){
                    AppManager.getInstance().showBeautyProfileAgreePopup(appContext);

                } else {
                    if(intent.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")){
                        String moveTypeUrl = "DEFAULT";
                        if(intent.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")){
                            moveTypeUrl = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }

                        switch (intent.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)){
                            case CommonConstants.MOVE_TYPE_NORMAL:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                                // Normal and unknown move types both reset cookies and reload the
                                // start URL, adding SERVER_BASE_URL when it is relative. The move
                                // type and page come from the result intent, and "DEFAULT" stands
                                // in for a missing page.
                                if(webView != null){
                                    webView.setCookie();
                                    if(url != null && !TextUtils.isEmpty(url)) {
                                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                                            url = AppGlobals.SERVER_BASE_URL + url;
                                        webView.loadUrl(url);
                                    }
                                }
                                break;
                            case CommonConstants.MOVE_TYPE_NATIVE:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                                AppManager.getInstance().requestMoveNativePage(this, moveTypeUrl);
                                break;
                            case CommonConstants.MOVE_TYPE_WEB:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                                if( webView!=null ) {
                                    webView.loadUrl( moveTypeUrl );
                                } else {
                                    if(intent.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")){
                                        AppManager.getInstance().requestMoveWebPage(this, moveTypeUrl, intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"));
                                    } else {
                                        AppManager.getInstance().requestMoveWebPage(this, moveTypeUrl, "");
                                    }
                                }
                                break;
                            default:
                                if(webView != null){
                                    webView.setCookie();
                                    if(url != null && !TextUtils.isEmpty(url)) {
                                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                                            url = AppGlobals.SERVER_BASE_URL + url;
                                        webView.loadUrl(url);
                                    }
                                }
                                break;
                        }
                    }
                }
            }else if(resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS){
                // A guest login opens the order list at the page named in the result intent.
                String orderListUrl = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                WebNavigator.getInstance().moveOrderListWebActivity(this, orderListUrl);
            } else if(resultCode == RESULT_CANCELED) {

                // A cancelled login reloads only when the current page is the cart, so its cookies
                // are sent again.
                if (webView != null) {
                    if (webView.getUrl() != null && webView.getUrl().contains("/mweb/cart/cart_normal.do")) {
                        webView.setCookie();
                        webView.reload();
                    }
                }
            } else if(resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                String moveTypeUrl = "DEFAULT";
                if(intent.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")){
                    moveTypeUrl = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                // After an SNS login, only the native move type acts; any other type does nothing
                // here.
                switch (intent.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)){
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveSNSNativePage(this, moveTypeUrl);
                        break;
                    default:

                        break;
                }

            }
        }else if(resultCode == CommonConstants.SELECT_ALBUM_PARENT_VALUE_RESULT_CODE) {

            // Matched on the result code alone, whatever request produced it. The selected paths
            // go to the upload dialog with the settings stored by requestPhoto, and this screen
            // receives the upload result in responseWebCallBack.
            ArrayList<String> path = intent.getStringArrayListExtra(getResources().getString(R.string.file_upload_path_key));
            if(appContext != null)
                new FileUploadingDialog(appContext, uploadCode, thumbNailWidth, thumbNailHeight, path, this).runShow();
        }else if(requestCode == CommonConstants.CAPTURE_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {

            // The camera path uploads only when AppGlobals.gFilePath is not empty, and saves the
            // picture first.
            if(appContext != null && !AppGlobals.gFilePath.equals("")) {
                AppManager.getInstance().savePicture(this);
                new FileUploadingDialog(appContext, uploadCode, thumbNailWidth, thumbNailHeight, AppGlobals.gFilePath, this).runShow();
            }
        }else if (requestCode == CommonConstants.REQUEST_SCAN && resultCode == RESULT_OK){
            // Scan data is parsed against the start URL, not the current page.
            AppManager.getInstance().parseScanData(this, this.url, intent);
        } else if(requestCode == CommonConstants.REQUEST_CODE_PRODUCT_DETAIL && resultCode == RESULT_OK) {
            if (AppGlobals.gIsLoginStatus){
                // Reloads with fresh cookies only when logged in and the result carries an "f"
                // extra other than -1.
                if(intent != null && intent.hasExtra("f") && intent.getIntExtra("f", -1) != -1){
                    if (webView != null) {
                        webView.setCookie();
                        webView.reload();
                    }
                }
            }
        } else if(requestCode == CommonConstants.REQUEST_CODE_GOOGLE_SIGN_IN) {

            try {
                // getResult throws ApiException when sign-in failed; the catch below prints it.
                // With a server auth code, GoogleAuthAction is queued and started, and its
                // callback reloads the page with fresh cookies.
                GoogleSignInAccount result = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
                if (result != null && result.getServerAuthCode() != null){
                    ActionQueue.getInstance().addAction(new GoogleAuthAction(appContext, result.getServerAuthCode(), () -> {
                        if (webView != null) {
                            webView.setCookie();
                            webView.reload();
                        }
                    }));
                    ActionQueue.getInstance().runNext();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onStart() {
        // Render timing is measured around super.onStart only.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }


    @Override
    public void responseWebCallBack(ArrayList<String> result) {
      if( webView!=null ) {
          // Builds a JavaScript call from callbackFunc, the list as ArrayList.toString gives it,
          // and uploadCode. For example callbackFunc "onUp", result [a, b] and uploadCode "R1"
          // give "javascript:onUp([a, b],'R1');". It is posted to the WebView so it loads on the
          // main thread.
          Logger.LogD("javascript:" + callbackFunc + "(" + result + ",'" + uploadCode + "');");
          webView.post(() -> webView.loadUrl("javascript:" + callbackFunc + "(" + result + ",'" + uploadCode + "');"));
      }
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        // This screen is registered again as AppManager's current activity, since another screen
        // may have replaced it while this one was paused.
        AppManager.getInstance().setCurrentActivity(activity);
        UiHelper.appendAndLogDebug(
                new StringBuilder().append("OnResume mUrl: "),
                url);

        // Recomputed on each resume from the start URL alone; this replaces the title-based value
        // from onCreate.
        if(url.contains("/mweb/content/layerBanner.do")) {
            eventTotalFlag = true;
        } else {
            eventTotalFlag = false;
        }

        if(webView != null){
            // Reloads with fresh cookies only when the WebView reports that it needs a refresh.
            if(webView.isRefresh()){
                webView.setCookie();
                webView.reload();
            }
        }

        if(webView != null){
            Logger.LogD("onResume Url "+webView.getUrl());
        }

        // The benefit popup is shown on whatever activity AppManager now holds as current.
        if(AppGlobals.gIsBenefitPopupFlag){
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code leads to one screen when every permission is granted: 5007 to album
        // selection with photoMaxCount, 5008 to camera capture, 5009 to the barcode reader. When
        // any permission is refused, a dialog offers the settings screen instead.
        if (requestCode == 5007) {
            if(CommonUtil.getInstance().isPermissions(appContext, permissions))
                WebNavigator.getInstance().moveSelectAlbumActivity(this, photoMaxCount);
            else {
                AppManager.getInstance().showCommonTwoButtonDialog(
                        appContext,
                        getResources().getString(R.string.str_service_permission_guide_storage_denied),
                        getResources().getString(R.string.str_setting_permission_button_text),
                        getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_SETTING_PERMISSION,
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        null);
            }
        } else if(requestCode == 5008) {
            if(CommonUtil.getInstance().isPermissions(appContext, permissions))
                WebNavigator.getInstance().moveCameraCaptureActivity(this);
            else {
                AppManager.getInstance().showCommonTwoButtonDialog(
                        appContext,
                        getResources().getString(R.string.str_service_permission_guide_camera_storage_denied),
                        getResources().getString(R.string.str_setting_permission_button_text),
                        getResources().getString(R.string.str_confirm),
                        CommonPopupDialog.COMMON_DIALOG_OPTION_SETTING_PERMISSION,
                        CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG,
                        null);
            }
        } else if(requestCode == 5009) {
            if(CommonUtil.getInstance().isPermissions(appContext, permissions))
                WebNavigator.getInstance().moveBarcodeReaderActivity(this);
            else {
                AppManager.getInstance().showCommonTwoButtonDialog(
                        appContext,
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
    protected void onRestart() {
        super.onRestart();
    }




    /**
     * Toolbar Visible Setting
     */
    public void setVisibleToolBar(String pageUrl) {
        // Visible when the URL contains any entry of the toolbar_visible_url array, and the first
        // matching entry decides. A brand shop detail URL containing "i_sBrandcd=KAI" is hidden
        // even though it matches. For example ".../brandShopDetail.do?i_sBrandcd=KAI" hides the
        // toolbar, and another brand code shows it.
        boolean visible = false;
        if(StringValidator.getInstance().isValidString(pageUrl)){
            String[] orgUrls = getResources().getStringArray(R.array.toolbar_visible_url);
            for(String urlStr : orgUrls) {
                if(pageUrl.contains(urlStr)){
                    //brandTotal은 Toolbar제거
                    if(pageUrl.contains("/shop/brandShop/brandShopDetail.do")) {
                        if(pageUrl.contains("i_sBrandcd=KAI")) {
                            visible = false;
                            break;
                        } else {
                            visible = true;
                            break;
                        }
                    } else {
                        visible = true;
                        break;
                    }

                }
            }
        }

        if(toolBarView != null) {
            if (visible) {
                toolBarView.setVisibility(View.VISIBLE);
            } else {
                toolBarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Floating View Setting
     */
    public void setVisibleFloating(String pageUrl) {
        // Uses the same matching rule with the floating_top_visible_url array, but can only hide
        // buttons. The chatbot button is hidden every time, and the top button is hidden when the
        // URL does not qualify; showing it is left to the scroll listener and setFloatingButton.
        boolean visible = false;
        if(StringValidator.getInstance().isValidString(pageUrl)){
            String[] orgUrls = getResources().getStringArray(R.array.floating_top_visible_url);
            for(String urlStr : orgUrls) {
                if(pageUrl.contains(urlStr)){
                    if(pageUrl.contains("/shop/brandShop/brandShopDetail.do")) {
                        if(pageUrl.contains("i_sBrandcd=KAI")) {
                            visible = false;
                            break;
                        } else {
                            visible = true;
                            break;
                        }
                    } else {
                        visible = true;
                        break;
                    }

                }
            }
        }

        if(floatingView != null) {
            floatingView.setChatbotVisible(false);
            if (!visible) {
                floatingView.setTopVisible(false);
            }
        }
    }

    public CustomWebView getCustomWebView() {
        return webView;
    }


    @Override
    public void finish() {
        // The stack manager is told about this screen's class name before the activity finishes.
        ActivityStackManager.getInstance().finishParentActivity(getClass().getSimpleName());

        super.finish();

        // A non-empty title decides the exit animation: modal-style titles slide down and others
        // slide right. With no title, landingFlag gives no animation, and otherwise the screen
        // slides right.
        if(StringValidator.getInstance().isValidString(title)){
            if(CommonUtil.getInstance().isModalPresentationStylePage(appContext, title)){
                overridePendingTransition(0, R.anim.anim_popup_out_down);
            } else {
                overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
            }
        } else if(landingFlag){
            overridePendingTransition(0, 0);
        } else {
            overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
        }
    }

    public void setLandingFlag(boolean flag) {
        landingFlag = flag;
    }

    /**
     * Sets the activity's title to the event string when the start URL contains any entry of the
     * array; further matches write the same value, so order does not matter.
     */
    static void updateEventTitle(AritaumWebActivity aritaumWebActivity) {

        String[] compUrlArray = aritaumWebActivity.appContext.getResources().getStringArray(R.array.webview_url_array_for_shinhan_card_header_title);

        for(int i = 0; i < compUrlArray.length; i++){
            String tempStr = compUrlArray[i];
            if(aritaumWebActivity.url.contains(tempStr)){
                aritaumWebActivity.title = aritaumWebActivity.appContext.getResources().getString(R.string.str_event);
            }
        }
    }

    /**
     * Expands the header's app bar and shows the toolbar through its behaviour, if the layout
     * attached one.
     */
    public void setHeaderAndToolBarExpand() {
        mAritaumHeaderView.mAppBarLayout.setExpanded(true);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) toolBarView.getLayoutParams();
        ToolBarBehavior behavior = (ToolBarBehavior) params.getBehavior();
        if(behavior != null){
            behavior.show(toolBarView);
        }
    }

    /**
     * Shows only the toolbar, leaving the header as it is.
     */
    public void setToolBarExpand() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) toolBarView.getLayoutParams();
        ToolBarBehavior behavior = (ToolBarBehavior) params.getBehavior();
        if(behavior != null){
            behavior.show(toolBarView);
        }
    }

    /**
     * Sends a close-tap tracking event chosen by comparing title with four string resources.
     * Nothing is sent when the title is empty or matches none. Failures to send are logged, not
     * thrown.
     */
    void trackHeaderClose(){

        if(StringValidator.getInstance().isValidString(title)){

            if(UiHelper.matchesStringResource(appContext, R.string.str_coupon_web_title, title)){
                try {
                    AmoreTagger.getInstance().sendEvt("PDP_COUPONDOWN", "닫기", "");
                } catch (Exception e){
                    Logger.LogE("Amore Tagging sendEvt Error\t" + e.getMessage());
                } finally {
                    Logger.LogE("Amore Tagging Download Coupon Page mAritaumHeaderView Close Image View Error");
                }
            } else if(UiHelper.matchesStringResource(appContext, R.string.str_additional_buy_benefit, title)){
                try {
                    // The event's category and label are fixed strings, and this branch alone
                    // repeats the action text as its label.
                    AmoreTagger.getInstance().sendEvt(
                            "PDP_추가구매 혜택",
                            "닫기",
                            "닫기"
                    );
                } catch (Exception e){
                    Logger.LogE("Amore Tagging sendEvt Error\t" + e.getMessage());
                } finally {
                    Logger.LogE("Amore Tagging Additional Buy Benefit Page mAritaumHeaderView Close Image View Error");
                }
            } else if(UiHelper.matchesStringResource(appContext, R.string.str_payment_benefit, title)){
                try {
                    AmoreTagger.getInstance().sendEvt("PDP_결제 혜택", "닫기", "");
                } catch (Exception e){
                    Logger.LogE("Amore Tagging sendEvt Error\t" + e.getMessage());
                } finally {
                    Logger.LogE("Amore Tagging Payment Benefit Page mAritaumHeaderView Close Image View Error");
                }
            } else if(UiHelper.matchesStringResource(appContext, R.string.str_brand_total, title)){
                try {
                    // The brand-total branch sends a back action and logs failures through
                    // UiHelper.
                    AmoreTagger.getInstance().sendEvt("브랜드 전체보기", "뒤로가기", "");
                } catch (Exception e){
                    UiHelper.logErrorException(
                            e,
                            new StringBuilder().append("Amore Tagging sendEvt Error\t"));
                }
            }
        }
    }

}
