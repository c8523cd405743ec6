/*
 * Contract MonitoringThread drives: monitoring each interval while running, and init once after a
 * stop.
 */
package io.ralvotro.core.monitor;

public interface Monitor {
    MonitorItem getItem();
    void init();

    MonitorItem monitoring();
}
