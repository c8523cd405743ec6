/*
 * Base for listeners that LifecycleReceiver calls on activity lifecycle events; each method does
 * nothing by default, so subclasses override only the events they need.
 */
package io.ralvotro.core.notify;

import android.app.Activity;
import android.os.Bundle;

public abstract class LifecycleNotifier {
    public void created(Activity activity, Bundle savedInstanceState) {
    }

    public void destroyed(Activity activity) {
    }

    public void paused(Activity activity) {
    }

    public void resumed(Activity activity) {
    }

    public void saveInstanceState(Activity activity, Bundle outState) {
    }

    public void started(Activity activity) {
    }

    public void stopped(Activity activity) {
    }
}
