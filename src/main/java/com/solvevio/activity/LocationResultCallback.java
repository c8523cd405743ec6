/*
 * Takes a location result for the web bridge and posts a WebScriptWithArgRunnable, carrying the
 * stored URL and the position, to the web view so that it runs on the view's UI thread.
 */
package com.solvevio.activity;

import com.solvevio.listener.ResultMapListener;

import java.util.HashMap;

public final class LocationResultCallback implements ResultMapListener
{
    public LocationResultCallback(AritaumWebActivity.JsBridge holder, String url)
    {
        mHolder = holder;
        mUrl = url;
    }

    @Override
    public final void onResult(HashMap location, float accurary)
    {
        // Stays null when there is no location; otherwise it holds "LATITUDE/LONGITUDE", so 37.5
        // and 127.0 give "37.5/127.0".
        String positionAddress = null;
        if (location != null)
        {
            positionAddress = String.valueOf(location.get("LATITUDE")) + "/" +
                    String.valueOf(location.get("LONGITUDE"));
        }
        if (mHolder.activity.webView != null)
        {
            mHolder.activity.webView.post(new WebScriptWithArgRunnable(mHolder, mUrl, positionAddress));
        }
    }

    public final AritaumWebActivity.JsBridge mHolder;
    public final String mUrl;
}
