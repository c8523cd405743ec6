/*
 * Serves as the JavaScript bridge that setupWebView registers: pages call sendData or
 * sendSimpleData with a JSON string, and it is forwarded to AmoreTracker and logged when debug is
 * on. Exceptions are logged and never propagate back to the page.
 */
package com.elvelia.and.base.tracker.util;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.elvelia.and.base.tracker.AmoreTracker;

public class GoogleAnalyticsWebAppInterface {

    @JavascriptInterface
    public void sendData(String json) {
        try {
            if(AmoreTracker.getInstance().isDebugEnable()){
                Log.d(AmoreTracker.TAG,"    sendData json: " + json);
            }
            AmoreTracker.getInstance().sendTrackingData(json);
        } catch (Exception ignored) {
            // getMessage() may be null, and Log.i rejects a null message, so it is converted to
            // a string first.
            Log.i("GA_Exception",String.valueOf(ignored.getMessage()));
        }
    }

    /**
     * Unlike sendData, which uses the single-argument overload, this passes the BRAZE and INSIDER
     * tracking types along with the JSON.
     */
    @JavascriptInterface
    public void sendSimpleData(String json) {
        try {
            if(AmoreTracker.getInstance().isDebugEnable()){
                Log.d(AmoreTracker.TAG,"    sendSimpleData json : " + json);
            }
            AmoreTracker.getInstance().sendTrackingData(json, AmoreTracker.TrackingType.BRAZE, AmoreTracker.TrackingType.INSIDER);
        } catch (Exception ignored) {
            Log.i("GA_Exception",String.valueOf(ignored.getMessage()));
        }
    }
}
