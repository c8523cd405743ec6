package com.solvevio.network.action;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Cookie handler shared by every Retrofit client (through OkHttp's JavaNetCookieJar) and installed
 * as the process-wide default. Its cookies live in a PersistentCookieStore, so they are kept across
 * app starts.
 */
public class PersistentCookieManager extends CookieManager {
    private final PersistentCookieStore mCookieStore;

    /**
     * The store is kept here too, so removeCookie can clear it directly rather than through the
     * CookieManager API.
     */
    public PersistentCookieManager(PersistentCookieStore cookieStore, CookiePolicy cookiePolicy) {
        super(cookieStore, cookiePolicy);
        mCookieStore = cookieStore;
    }

    /**
     * Clears the stored cookies and the WebView's cookies; the listener is told once the WebView
     * has finished.
     */
    public void removeCookie(Action.ActionSuccessListener listener) {
        mCookieStore.removeAll();
        android.webkit.CookieManager webCookieManager = android.webkit.CookieManager.getInstance();
        // From Lollipop the WebView reports completion through the callback. Older versions clear
        // at once, so the listener is posted to the main thread and is still called after this
        // method returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webCookieManager.removeAllCookies(new SuccessValueCallback(listener));
        } else {
            webCookieManager.removeAllCookie();
            new Handler(Looper.getMainLooper()).post(new ActionSuccessRunnable(listener));
        }
    }
}
