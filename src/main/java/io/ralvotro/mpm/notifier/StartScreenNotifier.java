/*
 * Provides a screen-on callback under the key "start" that takes no action when the screen turns
 * on.
 */
package io.ralvotro.mpm.notifier;

import android.content.Context;
import android.content.Intent;

import io.ralvotro.core.notify.ScreenNotifier;

public class StartScreenNotifier extends ScreenNotifier {
    public static final String NOTIFY_KEY = "start";

    @Override
    public void screenOn(Context context, Intent intent) {
    }
}
