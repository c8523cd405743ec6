/*
 * Relays screen-off and screen-on broadcasts to ScreenNotifier objects kept by string key. init
 * registers the single shared instance with the app context from CoreContext for both actions, and
 * onReceive passes each broadcast to every notifier in the map; isScreenOn asks PowerManager
 * directly instead.
 */
package io.ralvotro.core.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import io.ralvotro.core.CoreContext;

import java.util.HashMap;
import java.util.Map;

public class ScreenReceiver extends BroadcastReceiver {

    private Map<String, ScreenNotifier> notifierList = new HashMap();
    private static ScreenReceiver screenreceiver = new ScreenReceiver();

    private ScreenReceiver() {
    }

    public static ScreenReceiver getInstance() {
        if (screenreceiver == null) {
            screenreceiver = new ScreenReceiver();
        }
        return screenreceiver;
    }

    /**
     * Keeps the first notifier under a key; a repeated key is ignored.
     */
    public void addNotifier(String key, ScreenNotifier screenNotifier) {
        if (!this.notifierList.containsKey(key)) {
            this.notifierList.put(key, screenNotifier);
        }
    }

    public void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // The app context must already be set in CoreContext, since it is used here without a null
        // check.
        CoreContext.getInstance().getAppContext().registerReceiver(screenreceiver, filter);
    }

    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) CoreContext.getInstance().getAppContext().getSystemService(Context.POWER_SERVICE);
        // Reports false when no PowerManager is available; isInteractive is true while the device
        // is ready for user interaction.
        return pm != null ? pm.isInteractive() : false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (ScreenNotifier screenNotifier : this.notifierList.values()) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenNotifier.screenOff(context, intent);
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenNotifier.screenOn(context, intent);
            }
        }
    }

    public void removeNotifier(String key) {
        this.notifierList.remove(key);
    }
}
