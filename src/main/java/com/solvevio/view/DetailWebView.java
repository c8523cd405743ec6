/*
 * A WebView that configures itself in every constructor. It enables JavaScript and DOM storage,
 * loads without cache and turns zoom off. It also sets cookies for the server base URL carrying
 * the request type, device number, login key and app version. setType adjusts scrollbars per use
 * and clears the cache for detail pages. stopVideo calls a page script only for DETAIL_INFO. The
 * scroll getters expose the protected computeVertical values so callers can measure the page.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.helpers.UiHelper;
import com.solvevio.common.AppGlobals;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;

/** WebViewer with Detail Contents of Product.
 */
public class DetailWebView extends WebView {

    /**
     * Points at this view once setCommonWebSettings has run; stopVideo loads its script through
     * it.
     */
    private WebView webView;
    /**
     * Null until setType is called, so stopVideo does nothing before then.
     */
    private DetailWebView.TYPE viewType;

    public enum TYPE {
        DETAIL_INFO, CARD_INFO
    }

    public DetailWebView(Context context) {
        super(context);
        // Every constructor applies the same settings with LOAD_NO_CACHE as the cache mode.
        setCommonWebSettings(WebSettings.LOAD_NO_CACHE);
    }

    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCommonWebSettings(WebSettings.LOAD_NO_CACHE);
    }

    public DetailWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCommonWebSettings(WebSettings.LOAD_NO_CACHE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setCommonWebSettings(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Total scrollable content height in pixels; together with extent and offset it tells how far
     * the page is scrolled, e.g. range 3000, extent 1000, offset 2000 means the bottom is reached.
     */
    public int getContentsHeight() {
        return computeVerticalScrollRange();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    /**
     * Public, so it can be called again with another cache mode; each call reapplies all settings
     * and rewrites the cookies from the current globals.
     */
    public void setCommonWebSettings(int type) {
        webView = this;

        setLayerType(LAYER_TYPE_HARDWARE, null);

        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // setSafeBrowsingEnabled exists only from API 26, hence the version check.
        if(Build.VERSION.SDK_INT >= 26) {
            getSettings().setSafeBrowsingEnabled(false);
        }

        this.setLongClickable(false);

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);  // remove bottom-bar
        webSettings.setSupportZoom(false);  // ignore pinch action
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // The cache mode is the one piece of configuration taken from the argument.
        webSettings.setCacheMode(type);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        PreferenceStore store = new PreferenceStore();
        // The global is read at call time, so the cookie holds the login key as it was when the
        // view was built or last reconfigured.
        String loginKey = "x-login-key=" + AppGlobals.gLoginKey;
        String devicekCookie = UiHelper.newBuilderWith("x-dev-num=").append(AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER")).toString();
        String appCookie = UiHelper.newBuilderWith("x-app-ver=").append(AppGlobals.gAppVersion).toString();

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        UiHelper.appendAndLogDebug(new StringBuilder().append("GlobalVariable.SERVER_BASE_URL: "), AppGlobals.SERVER_BASE_URL);
        // Each setCookie call stores one name=value pair for the base URL, four in all.
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, "x-req-type=APP");
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, devicekCookie);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, loginKey);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, appCookie);

        // Third-party cookies are accepted for this WebView instance only.
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }

    public void setType(DetailWebView.TYPE type) {
        switch (type) {
            case DETAIL_INFO:
                this.setScrollbarFadingEnabled(true);
                // clearCache(true) removes disk files as well as memory cache.
                this.clearCache(true);
                break;
            case CARD_INFO:
                setScrollbarFadingEnabled(false);
                // Card pages get no vertical scrollbar at all.
                setVerticalScrollBarEnabled(false);
                break;
            default:
                break;
        }
        viewType = type;
    }

    public void stopVideo() {
        // Posted so the script runs on the UI thread after pending work; the javascript: URL runs
        // in the current page and has effect only if that page defines the function.
        this.post(() -> {
            if( webView != null ) {
                if( viewType == TYPE.DETAIL_INFO ) {
                    Logger.LogD("stopVideo call javascript:stopVideo();");
                    webView.loadUrl( "javascript:MobileShopView.fn.stopVideo();" );
                }
            }
        });
    }
}
