/*
 * Wraps an android Handler bound to the Looper of the thread that constructs this object, so post
 * and sendMessage run work on that thread.
 */
package io.ralvotro.core.monitor;

import android.os.Handler;
import android.os.Message;

public class FrameMonitorHandler {

    private Handler mHandler = new Handler();

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }
}
