/*
 * Shows a tab whose content is a server web page in a custom WebView, with pull-to-refresh and a
 * loading overlay. The overlay appears when each navigation starts and disappears when it
 * finishes. URLs whose host differs from the server's go to ExternalLinkRunnable. Page script
 * calls back into the app through the registered JavaScript interface for login, product detail,
 * alerts and external links. A pull refresh reloads the page and queues a network action. That
 * action's callback compares the server's live flag with a global value and sends a local
 * broadcast when they differ.
 */
package com.solvevio.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.MainAritaumTvAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.response.ResponseMainAritaumTVImageData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.MainTabCustomWebView;

/**
 * 하단 탭메뉴 중 아리따움 TV 프래그먼트
 */

public class MainAritaumTvFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onAttach. The JavaScript bridge uses it for navigation and for posting work to the UI
     * thread.
     */
    private Activity activity;
    private MainTabCustomWebView webView;
    /**
     * Found lazily in rootView by showLoadingProgress and reset to null on every onCreateView.
     */
    private LoadingProgressView loadingProgressView          = null;
    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Called from onRefresh after a 100 ms delay. The reload is followed by a load of the main
     * page URL, so the view always ends on that page. The live-state action is queued before
     * runNext is called. The swipe indicator stops at once, not when loading ends.
     */
    public void reloadPage() {

        if (webView != null) {

            webView.setCookie();
            webView.reload();
        }

        webView.loadUrl(AppGlobals.SERVER_BASE_URL + "/mweb/content/aritaumTvMain.do");

        //라이브 상태 갱신 시작
        ActionQueue.getInstance().addAction(new MainAritaumTvAction(context, dataCallback));
        ActionQueue.getInstance().runNext();
        //라이브 상태 갱신 끝
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handles the live-state response. A broadcast goes out only when the global flag and the
     * server flag are both valid strings and they differ. For example, global "Y" with server "N"
     * broadcasts, while "Y" with "Y" returns early without logging. When the global is not set,
     * nothing is broadcast. This callback never writes the global itself.
     */
    private final ResponseCallback<ResponseMainAritaumTVImageData> dataCallback = new ResponseCallback<ResponseMainAritaumTVImageData>() {

        @Override
        public void onResponseResult(ResponseMainAritaumTVImageData result) {

            if (result != null && StringValidator.getInstance().isValidString(result.getFlagAritaumTVLiveYn())) {

                String serverFlagAritaumTVYn = result.getFlagAritaumTVLiveYn();
                // The intent action is a string resource, so receivers must register for the same
                // resource text.
                Intent aritaumTvWebViewRefreshIntent = new Intent(context.getResources().getString(R.string.str_aritaum_tv_fragment_refresh));

                if (StringValidator.getInstance().isValidString(AppGlobals.gIsAritaumTVLive)) {
                    //글로벌 아리따움 TV 라이브 상태가 유효한 문자열일 경우
                    if (AppGlobals.gIsAritaumTVLive.equals(serverFlagAritaumTVYn)) {
                        //글로벌 아리따움 TV 라이브 상태가 동일한 경우
                        return;
                    } else {

                        LocalBroadcastManager.getInstance(context).sendBroadcast(aritaumTvWebViewRefreshIntent);
                    }
                }
                UiHelper.logVerbose("MainAritaumTvFragment flagAritaumTVLiveYn is ", serverFlagAritaumTVYn);
            } else {

                Logger.LogD("MainAritaumTvFragment flagAritaumTVLiveYn is null");
            }
        }

        @Override
        public void onResponseError(String message) {
            UiHelper.logVerbose("MainAritaumTvFragment flagAritaumTVLiveYn message: ", message);
        }
    };


    public class AritaumJsInterface {
        final MainAritaumTvFragment mainFragment = MainAritaumTvFragment.this;
        /**
         * onCreateView passes the activity here, and the alert dialogs are shown with it.
         */
        private Context context;
        public AritaumJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void moveProductDetail(String productNo, String storeCd) {

            Logger.LogD("[JavascriptInterface] moveProductDetail productCode : " + productNo);
            Logger.LogD("[JavascriptInterface] moveProductDetail storeCd : " + storeCd);
            WebNavigator.getInstance().moveProductDetailActivityWeb(activity, productNo, storeCd);
        }

        @JavascriptInterface
        public void openBrowser(String callUrl) {
            Logger.LogD("[JavascriptInterface] openBrowser ");
            // An empty or otherwise invalid URL is ignored. Any other URL is handed to
            // ExternalLinkRunnable on the UI thread.
            if (!StringValidator.getInstance().isValidString(callUrl)) {
                return;
            }
            activity.runOnUiThread(new ExternalLinkRunnable(this,callUrl));
        }

        @JavascriptInterface
        public void requestLogout() {

            Logger.LogD("[JavascriptInterface] requestLogout ");
            // Logout is not run inline; LogoutTask.INSTANCE is posted through a new Handler.
            new Handler().post(LogoutTask.INSTANCE);
        }

        @JavascriptInterface
        public void requestRedirectAfterLogin(String loginCodeText, String subUrl) {

            Logger.LogD("[JavascriptInterface] requestRedirectAfterLogin");
            // A missing or invalid code falls back to 100; for example, "3" becomes 3.
            int loginCode = StringValidator.getInstance().isValidString(loginCodeText) ? Integer.valueOf(loginCodeText) : 100;
            WebNavigator.getInstance().moveLoginActivity(activity, loginCode, subUrl);
        }

        @JavascriptInterface
        public void showAlertPopup(String msg, String tagALert) {
            Logger.LogD("[JavascriptInterface] showAlertPopup " + tagALert);
            // "one_button" must match exactly, but any tag ending in "two_button" chooses the
            // two-button dialog. Any other tag shows nothing.
            if (tagALert.equals("one_button")) {
                AppManager.getInstance().showCommonOneButtonDialog(context, msg, context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);

            } else if (tagALert.endsWith("two_button")) {
                // The two buttons are labelled cancel and confirm, and no listener is attached.
                AppManager.getInstance().showCommonTwoButtonDialog(context, msg, context.getResources().getString(R.string.str_cancel),
                        context.getResources().getString(R.string.str_confirm), 2, 2, null);
            }
        }

        @JavascriptInterface
        public void showAppLogin() {

            Logger.LogD("[JavascriptInterface] showAppLogin");
            WebNavigator.getInstance().moveLoginActivity(activity);

            // The reload is posted right after the login screen is started, not when login ends.
            // Posting is needed because WebView methods must run on the UI thread.
            activity.runOnUiThread(() -> {
                if (webView != null) {

                    webView.setCookie();
                    webView.reload();
                }
            });
        }

        @JavascriptInterface
        public void showAritaumTVWebView(String tvTitle, String tvUrl) {

            Logger.LogD("[JavascriptInterface] showAritaumTVWebView : " + tvTitle);
            Logger.LogD("[JavascriptInterface] showAritaumTVWebView : " + tvUrl);


            // Opens the given URL in a separate web screen titled tvTitle.
            WebNavigator.getInstance().moveAritaumWebActivity(activity, tvUrl, tvTitle);
        }

        @JavascriptInterface
        public void showToastPopup(String message) {
            AppManager.getInstance().showToastViewPopup(activity, message);
        }

    }

    /**
     * Static, so the WebView client and onCreateView can call it with an explicit fragment. It
     * does nothing until a progress view has been found.
     */
    static void hideLoadingProgress(MainAritaumTvFragment fragment) {

        if (fragment.loadingProgressView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(fragment.loadingProgressView);
            fragment.loadingProgressView.setVisibility(View.GONE);
        }
    }

    private boolean isTrustedUrl(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(AppGlobals.SERVER_BASE_URL).getHost());
    }

    /**
     * Finds the view only once per root view. Each call registers it with AppManager, and
     * hideLoadingProgress unregisters it.
     */
    private void showLoadingProgress() {

        if(loadingProgressView == null) {

            loadingProgressView = rootView.findViewById(R.id.loading_progress_view);
            loadingProgressView.setLoadindImg(R.drawable.page_loading);
        }

        if(loadingProgressView != null) {

            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);
            loadingProgressView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();

        // The fragment must be created with arguments that hold "position" and "menuId".
        Bundle bundle = getArguments();
        selectedIndex = bundle.getInt("position");
        mCurrentMenuId = bundle.getString("menuId");

        Logger.LogD(UiHelper.newBuilderWith("MainAritaumTvFragment mPosition : ").append(selectedIndex).toString());
        UiHelper.appendAndLogDebug(new StringBuilder().append("MainAritaumTvFragment mCurrentMenuId : "), mCurrentMenuId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {

        // A new root is inflated each time, so any progress view from the old root is hidden and
        // dropped. This lets showLoadingProgress find the one in the new layout.
        rootView = layoutInflater.inflate(R.layout.fragment_main_aritatum_tv, viewGroup, false);
        hideLoadingProgress(this);
        loadingProgressView = null;

        webView                 = rootView.findViewById(R.id.aritaum_tv_custom_webview);
        webView.requestFocus(View.FOCUS_DOWN);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.selected_tab_color));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 줌 설정 막기
        webSettings.setBuiltInZoomControls(true);
        // With setSupportZoom(false), the built-in controls have nothing to act on, so zoom stays
        // off.
        webSettings.setSupportZoom(false);
        //페이지 캐시 설정
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        // The bridge gets the activity as its context. The same instance is also passed to
        // ExternalLinkRunnable in the URL overrides below.
        AritaumJsInterface jsInterface = new AritaumJsInterface(activity);
        webView.addJavascriptInterface(jsInterface, "AritaumJavaInterface");
        // The alert handler only defers to the default, so page alert() calls behave as in a plain
        // WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                return super.onJsAlert(view, url, message, result);
            }

        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                UiHelper.logVerbose("onPageFinished : ", url);
                // Each start shows the overlay and each finish hides it, so a page that starts but
                // never finishes leaves the overlay visible.
                hideLoadingProgress(MainAritaumTvFragment.this);
                super.onPageFinished(view, url);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                UiHelper.logVerbose("onPageStarted : ", url);
                showLoadingProgress();
                super.onPageStarted(view, url, favicon);
            }

            // Used on API 24 and above; returning true cancels the WebView's own load.
            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // A URL containing the text "undefined" anywhere, such as
                // ".../detail?id=undefined", is dropped without loading.
                if (request.getUrl().toString().contains("undefined")) {

                    return true;

                } else if (request.isForMainFrame() && !isTrustedUrl(request.getUrl().toString())) {

                    // A page off the shop's host opens in the browser, away from the bridge.
                    new ExternalLinkRunnable(jsInterface, request.getUrl().toString()).run();
                    // Only main-frame requests are sent out; subframe loads from other hosts take
                    // the default path.
                    return true;

                } else {

                    // The default lets the WebView load same-host pages itself.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            // Used on older API levels. It has no main-frame check, so any off-host URL it
            // receives leaves the WebView.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                if (url.contains("undefined")) {

                    return true;

                } else if (!isTrustedUrl(url)) {

                    // run() is called directly because this callback already runs on the UI
                    // thread.
                    new ExternalLinkRunnable(jsInterface, url).run();
                    return true;

                } else {

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });



        webView.loadUrl(AppGlobals.SERVER_BASE_URL + "/mweb/content/aritaumTvMain.do");

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {

        Logger.LogD("AritaumTvFragment onRefresh!!");
        showLoadingProgress();
        // Shows the overlay at once and reloads after 100 ms; reloadPage also stops the swipe
        // indicator.
        new Handler().postDelayed(() -> reloadPage(), 100);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.LogD(UiHelper.newBuilderWith("MainAritaumTvFragment onResume mCustomWebView : ").append(webView).toString());

        if (webView != null) {

            Logger.LogD(UiHelper.newBuilderWith("MainAritaumTvFragment onResume isRefresh()").append(webView.isRefresh()).toString());
        }

        // Reloads with fresh cookies only when the custom WebView reports isRefresh(); otherwise
        // the page resumes as it was.
        if (webView != null && webView.isRefresh()) {

            Logger.LogD("MainAritaumTvFragment onResume mCustomWebView 진입.");
            webView.setCookie();
            webView.reload();
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
