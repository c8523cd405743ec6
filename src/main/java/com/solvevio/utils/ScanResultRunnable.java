/*
 * Runnable that carries an address and the activity it was created for. When run, it reloads that
 * address in the activity's web view. This happens only if the activity is an AritaumWebActivity,
 * StringValidator accepts the address, and getCustomWebView returns a view. Otherwise run returns
 * without touching anything.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.webkit.WebView;

import com.solvevio.activity.AritaumWebActivity;

/**
 * Runs on the web screen's UI thread when a scan started from it returns: the web screen hands
 * over the address of its page (AritaumWebActivity passes its url), which is loaded again so the
 * page behind the scanner is current when the user comes back to it. An empty address or a screen
 * without its web view leaves the page as it is.
 */
public final class ScanResultRunnable implements Runnable {
    public final String callback;
    public final Activity activity;

    @Override
    public final void run() {
        // instanceof is false for a null activity, so a null activity also returns here before any
        // cast.
        if (!(activity instanceof AritaumWebActivity) || !StringValidator.getInstance().isValidString(callback)) {
            return;
        }

        WebView webView = ((AritaumWebActivity) activity).getCustomWebView();
        if (webView != null) {
            Logger.LogD("ScanResultRunnable load " + callback);
            webView.loadUrl(callback);
        }
    }

    public ScanResultRunnable(String callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }
}
