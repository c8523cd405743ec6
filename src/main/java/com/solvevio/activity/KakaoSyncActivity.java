/*
 * Hosts a web sign-up flow in a WebView, loading the URL passed in the BUNDLE_DATA_URL extra with
 * device cookies, a mobile user agent and JavaScript enabled. ViewClient keeps http and https
 * navigation in the WebView. Intent URIs naming str_kakao_package_name go to other apps, falling
 * back to a web page built from the package name or to the page's browser_fallback_url.
 * Script-opened popups become child WebViews stacked in rootLayout until the page closes them. The
 * page reports back through JavascriptBridge, whose calls end in a runnable on the UI thread or in
 * a result and finish.
 */
package com.solvevio.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.net.URISyntaxException;

public class KakaoSyncActivity extends AppCompatActivity {

    // intent bundle key
    public static final String BUNDLE_DATA_URL = "a";
    /**
     * Extra keys: BUNDLE_DATA_URL carries the page to load in, and BUNDLE_DATA_FAIL_CONTENTS
     * carries the failure text back in the result.
     */
    public static final String BUNDLE_DATA_FAIL_CONTENTS ="b";

    // activity
    Context context;
    Activity activity;

    // views
    private ConstraintLayout rootLayout;
    WebView webView;

    /**
     * True until handleKakaoScheme first opens its page successfully; after that, scheme hits only
     * scroll the WebView to top.
     */
    private boolean isFirst = true;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kakao_sync);
        AppManager.getInstance().setCurrentActivity(this);

        context = this;
        activity = this;

        rootLayout = findViewById(R.id.cl_root);

        webView = findViewById(R.id.web_view);
        // Clients and the bridge are attached before loadUrl so the first page already sees them;
        // the page reaches JavascriptBridge as the global AritaumJavaInterface object.
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new ViewClient());
        webView.addJavascriptInterface(new JavascriptBridge(), "AritaumJavaInterface");

        // Web Cookie 설정
        PreferenceStore sp = new PreferenceStore();
        // Cookies are set only for AppGlobals.SERVER_BASE_URL, and before the page loads.
        // x-dev-num holds the device number AppManager decodes from preferences, and x-req-type is
        // fixed to APP.
        String x_dev_num = String.format("%s=%s", "x-dev-num"
                , AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER"));
        String x_req_type = String.format("%s=%s", "x-req-type", "APP");
        String url = AppGlobals.SERVER_BASE_URL;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, x_req_type);
        cookieManager.setCookie(url, x_dev_num);

        // WebView 표시 설정
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Supporting multiple windows and letting script open them routes window.open calls to
        // ChromeClient.onCreateWindow instead of replacing the current page.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Every load bypasses the cache, so the flow always fetches fresh pages; compatibility
        // mode lets some http resources load inside an https page.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // The user agent takes the form of a mobile Chrome browser but reports this device's
        // Android release and model.
        String userAgent = String.format("Mozilla/5.0 (Linux; Android %s; %s) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.101 Mobile Safari/537.36", Build.VERSION.RELEASE, Build.MODEL);
        webSettings.setUserAgentString(userAgent);

        String loadUrl = getIntent().getStringExtra(BUNDLE_DATA_URL);
        UiHelper.logDebugStrings("Load Url\t", loadUrl);
        webView.loadUrl(loadUrl);
       IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * Plays the store-mode exit animation after finishing; the bridge's failure path also ends
     * here.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_store_mode_in_hold, R.anim.anim_store_mode_in_down);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    private class ViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            UiHelper.logDebugStrings("onPageFinished\t", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            UiHelper.logDebugStrings("onPageStarted\t", url);
        }

        /**
         * Used on platforms older than N. Web URLs return false so the WebView loads them itself,
         * and other URLs containing the package string are parsed as intents and started when some
         * app resolves them. Anything unresolved or unparsable falls through to the default
         * handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }

                // 이 외에 다른 프로토콜이면... ( ex : 카카오 링크)
                if (url.contains("com.kakao.talk")) {
                    Intent intent = parseBrowsableIntent(url);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        return true;
                    }
                }
            } catch (Exception e) {
                UiHelper.logErrorException(e, UiHelper.newBuilderWith("shouldOverrideUrlLoading deprecation Error\t"));
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * A URL containing the package name is always consumed: it is started directly when an app
         * resolves it, or else passed to handleIntentRequest. A parse error only logs and lets the
         * URL reach the scheme test, where a scheme containing str_kakao_talk goes to
         * handleKakaoScheme. Everything else gets the default handling.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            try {
                if (url.contains(context.getResources().getString(R.string.str_kakao_package_name))) {
                    Intent intent = parseBrowsableIntent(url);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                        Logger.LogD("Kakao App Start");
                        return true;
                    } else {
                        handleIntentRequest(KakaoSyncActivity.this, view, request);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String scheme = request.getUrl().getScheme();
            if (scheme.contains(context.getResources().getString(R.string.str_kakao_talk))) {
                handleKakaoScheme(KakaoSyncActivity.this, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);

        }
    }

    /**
     * Launches the target package when getLaunchIntentForPackage finds it installed; otherwise it
     * opens the page built from fmt_kakao_web_page_intent_key and the package name. On any
     * exception, such as a URI with no package, it parses again and loads the browser_fallback_url
     * extra in this WebView when the action contains the checked substring.
     */
    static void handleIntentRequest(KakaoSyncActivity kakaoSyncActivity, WebView view, WebResourceRequest request) {
        // Deep Link 실패시
        try {
            Intent intent = parseBrowsableIntent(request.getUrl().toString());
            // 해당 값이 null 이 아니면 설치되어있는 상태.
            if (kakaoSyncActivity.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                kakaoSyncActivity.startActivity(intent);
                return;
            } else {
                // 카카오톡이 설치되지 않은 경우 웹 페이지 Intent 생성
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(kakaoSyncActivity.context.getResources().getString(R.string.fmt_kakao_web_page_intent_key, intent.getPackage())));
                kakaoSyncActivity.startActivity(marketIntent);
            }
        } catch (Exception q) {

            try {
                Intent in = Intent.parseUri(request.getUrl().toString(), Intent.URI_INTENT_SCHEME);
                if(in.getAction().contains("kakao")) {
                    view.loadUrl(in.getStringExtra("browser_fallback_url"));
                }
            } catch (Exception e1) {
                e1.printStackTrace();

            }
        }
    }

    /**
     * Parses an intent: URI, then requires CATEGORY_BROWSABLE and drops any explicit component and
     * selector. A page-supplied URI can therefore start only activities that resolve it by action,
     * data and category and that accept browsable launches.
     */
    private static Intent parseBrowsableIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * On the first call for this activity, opens the page built from fmt_kakao_web_page_intent_key
     * and the parsed package. isFirst flips only after startActivity succeeds, so a failed attempt
     * is made again on the next call. Later calls post ScrollToTopRunnable instead.
     */
    static void handleKakaoScheme(KakaoSyncActivity kakaoSyncActivity, String url) {
        if(kakaoSyncActivity.isFirst) {

            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(kakaoSyncActivity.context.getResources().getString(R.string.fmt_kakao_web_page_intent_key, intent.getPackage())));
                kakaoSyncActivity.startActivity(marketIntent);
                kakaoSyncActivity.isFirst = false;
            } catch (Exception e) {
                UiHelper.logErrorException(e, UiHelper.newBuilderWith("kakaoTalk in app browser exception : "));
            }

        } else {
            if(kakaoSyncActivity.webView != null) {
                new Handler().post(new ScrollToTopRunnable(kakaoSyncActivity));
            }

        }
    }

    class JavascriptBridge {
        // The KakaoSync screen that the bridge's runnables and callbacks act on.
        final KakaoSyncActivity activity = KakaoSyncActivity.this;
        JavascriptBridge() { }
        @JavascriptInterface
        public void callHistoryBack() {
            Logger.LogD("[JavascriptInterface] callHistoryBack");
            runOnUiThread(new KakaoSyncBackRunnable(this));
        }
        @JavascriptInterface
        public void closeCurrentWebView() {
            Logger.LogD("[JavascriptInterface] closeCurrentWebView ");
            runOnUiThread(new KakaoSyncFinishRunnable(this));
        }

        /**
         * The login key from a successful join is handed unchanged to KakaoSyncTokenRunnable on
         * the UI thread.
         */
        @JavascriptInterface
        public void kakaoSyncJoinOnSuccess(String loginkey) {
            Logger.LogD("[JavascriptInterface] kakaoSyncJoinOnSuccess");
            runOnUiThread(new KakaoSyncTokenRunnable(this, loginkey));
        }

        /**
         * Finishes with RESULT_CODE_LOGIN_FAIL. The result carries the loginkey under
         * BUNDLE_DATA_FAIL_CONTENTS when it is a valid string, and the str_kakao_login_fail text
         * otherwise.
         */
        @JavascriptInterface
        public void kakaoSyncJoinOnFailure(String errorMessage, String loginkey) {
            Logger.LogD("[JavascriptInterface] kakaoSyncJoinOnFailure " + errorMessage + "\tLoginkey\t" + loginkey);
            Intent intent;
            intent = new Intent();
            if(StringValidator.getInstance().isValidString(loginkey)) {
                intent.putExtra(BUNDLE_DATA_FAIL_CONTENTS, loginkey);
            } else {
                intent.putExtra(BUNDLE_DATA_FAIL_CONTENTS, context.getString(R.string.str_kakao_login_fail));
            }
            setResult(CommonConstants.RESULT_CODE_LOGIN_FAIL, intent);
            finish();
        }
    }

    private class ChromeClient extends WebChromeClient {
        /**
         * Gives each script-opened window its own full-size WebView on top of rootLayout and
         * returns it through the WebViewTransport; sendToTarget tells the opener that the new
         * window exists. The child uses ViewClient for its navigation and removes itself from
         * rootLayout when the page closes the window.
         */
        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
            WebView tempWebview;
            tempWebview = new WebView(context);
            tempWebview.getSettings().setJavaScriptEnabled(true);
            tempWebview.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    ,ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(tempWebview);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

            transport.setWebView(tempWebview);
            resultMsg.sendToTarget();
            tempWebview.setWebViewClient(new ViewClient());
            tempWebview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onCloseWindow(WebView window) {
                    super.onCloseWindow(window);
                    rootLayout.removeView(tempWebview);
                    Logger.LogD("CloseWindow");
                }
            });
            // Returning true reports that a window was created and handed back through resultMsg.
            return true;
        }
    }
}
