/*
 * Base for screen on/off listeners called by ScreenReceiver; both methods do nothing by default.
 */
package io.ralvotro.core.notify;

import android.content.Context;
import android.content.Intent;

public abstract class ScreenNotifier {
    public void screenOff(Context context, Intent intent) {
    }

    public void screenOn(Context context, Intent intent) {
    }
}
