/*
 * Forwards Android activity lifecycle callbacks to LifecycleNotifier objects kept by string key.
 * The single shared instance is registered with the Application by init, after which each callback
 * is passed on to every notifier in the map. Notifiers can be added or removed by key at any time;
 * the map is a plain HashMap, so the order in which notifiers are called is not fixed.
 */
package io.ralvotro.core.notify;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.ralvotro.core.CoreContext;

import java.util.HashMap;
import java.util.Map;

public class LifecycleReceiver implements Application.ActivityLifecycleCallbacks {

    /**
     * Callbacks iterate over this map, so a notifier must not add or remove entries from inside a
     * callback or the iteration fails.
     */
    private Map<String, LifecycleNotifier> notifierList = new HashMap();
    private static LifecycleReceiver lifecycleReceiver = new LifecycleReceiver();

    private LifecycleReceiver() {
    }

    public static LifecycleReceiver getInstance() {
        if (lifecycleReceiver == null) {
            lifecycleReceiver = new LifecycleReceiver();
        }
        return lifecycleReceiver;
    }

    /**
     * The first notifier added under a key is kept; adding again under the same key does nothing
     * until removeNotifier clears it.
     */
    public void addNotifier(String key, LifecycleNotifier lifecycleNotifier) {
        if (!this.notifierList.containsKey(key)) {
            this.notifierList.put(key, lifecycleNotifier);
        }
    }

    /**
     * Registers only when the app context from CoreContext is an Application; otherwise no
     * callbacks arrive and this receiver calls no notifiers.
     */
    public void init() {
        if (CoreContext.getInstance().getAppContext() != null && (CoreContext.getInstance().getAppContext() instanceof Application)) {
            ((Application) CoreContext.getInstance().getAppContext()).registerActivityLifecycleCallbacks(lifecycleReceiver);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleNotifier lifecycleNotifier : this.notifierList.values()) {
            lifecycleNotifier.created(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (LifecycleNotifier lifecycleNotifier : this.notifierList.values()) {
            lifecycleNotifier.destroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleNotifier lifecycleNotifier : this.notifierList.values()) {
            lifecycleNotifier.paused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleNotifier lifecycleNotifier : this.notifierList.values()) {
            lifecycleNotifier.resumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (LifecycleNotifier lifecycleNotifier : this.notifierList.values()) {
            lifecycleNotifier.saveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifecycleNotifier lifecycleNotifier : this.notifierList.values()) {
            lifecycleNotifier.started(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifecycleNotifier lifecycleNotifier : this.notifierList.values()) {
            lifecycleNotifier.stopped(activity);
        }
    }

    public void removeNotifier(String key) {
        this.notifierList.remove(key);
    }
}
