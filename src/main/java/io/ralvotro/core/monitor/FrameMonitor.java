/*
 * Approximates frames per second by recording Choreographer frame timestamps in a list that is
 * emptied once it spans more than one second. The constructor starts this, but only when run on
 * the thread named "main": it creates the list and posts the first frame callback through the
 * given handler. Each callback then re-posts itself until MonitoringThread reports stopped.
 * getItem and monitoring both report the current list size as the frame rate.
 */
package io.ralvotro.core.monitor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FrameMonitor implements Monitor {
    private static String TAG = FrameMonitor.class.getSimpleName();
    private List<Long> frameSet;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public FrameMonitor(FrameMonitorHandler handler) {
        if (Thread.currentThread().getName().equals("main")) {
            frameSet = new ArrayList<>();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Choreographer.getInstance().postFrameCallback(new FrameMonitorCallback());
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    class FrameMonitorCallback implements Choreographer.FrameCallback {

        @Override
        public void doFrame(long timestamp) {
            try {
                // Timestamps are in nanoseconds, so 1000000000 is one second. At 60 fps the list
                // reaches about 60 entries before a frame more than a second after the first one
                // clears it.
                if ((frameSet.size() > 0) && (timestamp - frameSet.get(0) > 1000000000)) {
                    frameSet.clear();
                    Logger.d("Common", LogOption.Type.MONITOR, "FPS_TEST", "" + timestamp);
                }
            } catch (Exception e) {
                Logger.e("Common", "[FPS_TEST] frameSet Race Condition Collide!");
            }

            frameSet.add(timestamp);

            if ((frameSet.size() % 100) == 0) {
                Logger.d("Common", LogOption.Type.MONITOR, "FPS_TEST", "" + timestamp);
            }

            if (!MonitoringThread.getInstance().isStop()) {
                Choreographer.getInstance().postFrameCallback(new FrameMonitorCallback());
            }
        }
    }

    @Override
    public MonitorItem getItem() {
        FrameMonitorItem item = new FrameMonitorItem();
        item.setFramePerSecond(frameSet.size());
        return item;
    }

    @Override
    public void init() {
        frameSet.clear();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public MonitorItem monitoring() {
        FrameMonitorItem item = new FrameMonitorItem();
        item.setFramePerSecond(frameSet.size());
        return item;
    }
}
