/*
 * Base for the tracking providers, generic over the SDK tracker handle T and the interpreter
 * output type S. Both constructors create the interpreter with createInterpreter. Every init, send
 * and user-data method does nothing by default, so a subclass overrides only what its SDK
 * supports. The tracker is either passed in or set later through setTracker, which is what the
 * shown subclasses do in init.
 */
package com.elvelia.and.base.tracker.provider;

import android.os.Bundle;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;

import java.util.Map;

public abstract class TrackerProvider<T, S> {
    protected AmoreTracker.TrackingType trackingType;
    protected TrackerInterpreter<S> mTrackerInterpreter;
    protected OnTrackerProviderListener mOnTrackerProviderListener;

    /**
     * Stays null until it is passed in or set, and getTracker() returns it without checking.
     */
    private T tracker;
    protected boolean enableBacklogging;

    public T getTracker() {
        return tracker;
    }

    public AmoreTracker.TrackingType getTrackingType() {
        return trackingType;
    }

    public void setOnTrackerProviderSendingListener(OnTrackerProviderListener listener) {
        mOnTrackerProviderListener = listener;
    }

    public void setTracker(T tracker) {
        this.tracker = tracker;
    }
    public TrackerProvider(boolean enableBacklogging) {
        this.enableBacklogging = enableBacklogging;
        mTrackerInterpreter = createInterpreter();
    }

    public TrackerProvider(T trackerObject, boolean enableBacklogging) {
        this.tracker = trackerObject;
        this.enableBacklogging = enableBacklogging;
        mTrackerInterpreter = createInterpreter();
    }

    public void init() {}
    public void send() {}
    public void send(GADataModel dataModel) {}
    public void send(String eventCategory) {}
    public void send(String eventCategory, Bundle params) {}
    public void send(Map<String, String> params) {}
    public void setUserData(GACommonUserData userData) {}
    public void resetUserData() {}
    public void setPushSubscription(boolean isSubscribe) {}
    public void setupWebView(WebView webView) {}

    /**
     * Called from the base constructor before the subclass's field initializers and constructor
     * body run, so an implementation must not depend on subclass instance fields.
     */
    protected abstract TrackerInterpreter<S> createInterpreter();
}
