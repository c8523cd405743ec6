/*
 * Base click handler that drops any click coming within 500 ms of the one before it and passes the
 * rest to onSingleClick. It wraps every click in an IMQA start/end event pair, and onClick is
 * final so subclasses cannot override the filter.
 */
package com.solvevio.listener;

import android.os.SystemClock;
import android.view.View;

import io.ralvotro.mpm.IMQAMpmAgent;

public abstract class SingleClickListener implements View.OnClickListener {
    /**
     * Starts at zero, so the first click's elapsed time is the whole uptime.
     */
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/aritaum1/interfaces/OnSingleClickListener", "onClick");
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // Updated even for ignored clicks, so taps every 400 ms are all dropped after the first.
        lastClickTime = currentClickTime;

        // 500ms 이내 중복 클릭 무시
        if (elapsedTime <= 500) {
            // Closes the event on this early-return path too, so every startEvent gets an
            // endEvent.
            IMQAMpmAgent.getInstance().endEvent("com/aritaum1/interfaces/OnSingleClickListener", "onClick");
            return;
        }
        onSingleClick(v);
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/interfaces/OnSingleClickListener", "onClick");
    }
    public abstract void onSingleClick(View v);
}
