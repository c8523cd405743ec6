package com.elvelia.and.base.tracker;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.parser.HybridParser;
import com.elvelia.and.base.tracker.provider.TrackerProvider;
import com.elvelia.and.base.tracker.provider.UserBehaviorProvider;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.elvelia.and.base.tracker.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Centre of the tracking library: holds the registered providers and hands every event, user
 * profile and WebView to each of them.
 */
public class AmoreTracker {

    public static final String TAG = "AmoreTracker";

    /**
     * Identifies each provider, so hybrid events can be routed to some of them only.
     */
    public enum TrackingType {
        GA, APPSFLYER, INSIDER, AIQUA, BRAZE
    }

    /**
     * Created on first use under the class lock; init and the static helpers all reach the tracker
     * through getInstance.
     */
    private static AmoreTracker instance;
    private static Context mContext;
    private static OkHttpClient httpClient;

    /**
     * The interpreters look up the advertising id, which must not run on the main thread, so
     * events are handed to the providers on one background thread, in the order they were sent.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by its own monitor. Readers iterate over copies, so init clearing the list never
     * disturbs a send in progress.
     */
    private final List<TrackerProvider> providers = new ArrayList<>();
    private boolean debugEnable;

    private AmoreTracker() {
    }

    public static synchronized AmoreTracker getInstance() {
        if (instance == null) {
            instance = new AmoreTracker();
        }
        return instance;
    }

    /**
     * Stores the site name and title that the builders send as dimensions 15 and 10, then runs
     * each provider's init; a user behaviour provider is also started once here.
     */
    public static void init(Context context, String siteName, String siteTitle, TrackerProvider... trackerProviders) {
        // Keeps the application context where there is one, so an activity passed in is not held
        // by this static field.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PrefsUtil.setTaggingSite(mContext, siteName);
        PrefsUtil.setTaggingSiteTitle(mContext, siteTitle);

        AmoreTracker tracker = getInstance();
        synchronized (tracker.providers) {
            // Each init replaces the whole provider set. A provider left out of the new arguments
            // stops receiving anything.
            tracker.providers.clear();
            for (TrackerProvider provider : trackerProviders) {
                // If init throws, the exception reaches the caller. The providers before it stay
                // registered, and it and the ones after are left out.
                provider.init();
                tracker.providers.add(provider);
                if (provider instanceof UserBehaviorProvider) {
                    ((UserBehaviorProvider) provider).send(new Bundle());
                }
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    /**
     * Sends one event to every registered provider.
     */
    public void sendTrackingData(GADataModel dataModel) {
        sendToProviders(dataModel, null);
    }

    /**
     * Sends a hybrid (web page) event to every registered provider; JSON that does not parse is
     * dropped.
     */
    public void sendTrackingData(String json) {
        sendTrackingData(json, (TrackingType[]) null);
    }

    /**
     * Sends a hybrid (web page) event only to the providers of the given types.
     */
    public void sendTrackingData(String json, TrackingType... targets) {
        GADataModel dataModel = HybridParser.parse(json);
        if (dataModel == null) {
            if (debugEnable) {
                Log.d(TAG, "hybrid data dropped : " + json);
            }
            return;
        }
        // A null target list means every provider. An empty array becomes an empty list, which
        // matches no provider.
        sendToProviders(dataModel, targets == null ? null : Arrays.asList(targets));
    }

    private void sendToProviders(final GADataModel dataModel, final List<TrackingType> targets) {
        if (debugEnable) {
            Log.d(TAG, "sendTrackingData : " + dataModel);
        }
        // The receivers are chosen on the caller's thread, so an init after this call does not
        // change who gets this event.
        final List<TrackerProvider> receivers = new ArrayList<>();
        synchronized (providers) {
            for (TrackerProvider provider : providers) {
                if (targets == null || targets.contains(provider.getTrackingType())) {
                    receivers.add(provider);
                }
            }
        }
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // One provider's failure neither stops the others nor reaches the caller.
                for (TrackerProvider provider : receivers) {
                    try {
                        provider.send(dataModel);
                    } catch (Exception e) {
                        Log.e(TAG, "sending error (" + provider.getTrackingType() + ") : ", e);
                    }
                }
            }
        });
    }

    /**
     * Login profile: every provider stores or forwards it.
     */
    public static void setUserData(GACommonUserData userData) {
        // Runs on the caller's thread, not the send thread, so it can reach providers before
        // events queued earlier are sent.
        for (TrackerProvider provider : getInstance().getProviders()) {
            provider.setUserData(userData);
        }
    }

    /**
     * Logout: every provider clears the profile.
     */
    public static void resetUserData() {
        // Also synchronous; events still queued may be sent after the profile is cleared.
        for (TrackerProvider provider : getInstance().getProviders()) {
            provider.resetUserData();
        }
    }

    /**
     * Lets web pages in this WebView send hybrid events (window.APTrackInterface), and each
     * provider add its own bridge.
     */
    public static void setupWebView(WebView webView) {
        GoogleAnalyticsUtil.setupWebView(webView);
        for (TrackerProvider provider : getInstance().getProviders()) {
            provider.setupWebView(webView);
        }
    }

    /**
     * One client is shared by every caller.
     */
    public static synchronized OkHttpClient getHttpClientInstance() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    /**
     * A copy, so callers can loop without holding the lock.
     */
    private List<TrackerProvider> getProviders() {
        synchronized (providers) {
            return new ArrayList<>(providers);
        }
    }
}
