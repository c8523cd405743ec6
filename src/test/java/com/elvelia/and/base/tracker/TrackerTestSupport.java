package com.elvelia.and.base.tracker;

import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Waits for what the tracker hands its vendors on its sending thread.
 */
final class TrackerTestSupport {

    private TrackerTestSupport() {
    }

    /** Waits until the tracker holds more than {@code before} hits and returns the first new one. */
    static Map<String, String> awaitHit(Tracker tracker, int before) throws Exception {
        return awaitHits(tracker, before, 1).get(0);
    }

    /**
     * Waits until the tracker holds at least before + count hits and returns those at positions
     * before to before + count - 1; before 2, count 3 gives positions 2 to 4.
     */
    static List<Map<String, String>> awaitHits(final Tracker tracker, final int before, final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tracker.getSentHits().size() >= before + count;
            }
        });
        List<Map<String, String>> hits = tracker.getSentHits();
        return hits.subList(before, before + count);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s, polling every 20 ms; a condition already true returns without
        // sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
