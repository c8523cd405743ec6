/*
 * Reports user CPU time as a percentage of user, nice, system and idle time. It reads the CPU
 * monitor item from the running MonitoringThread, or a fresh CPUAppMonitorItem when none is
 * registered. The item is held in a static field, so every instance reads the last one set.
 */
package io.ralvotro.crash.collector.resource;

import io.ralvotro.core.monitor.CPUMonitor;
import io.ralvotro.core.monitor.MonitorItem;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.item.CPUAppMonitorItem;
import io.ralvotro.core.monitor.item.CPUMonitorItem;

public class CPUResource {

    private static final String TAG = "CPUResource";
    private static MonitorItem cpuMonitorItem;

    public CPUResource() {
        // While monitoring is stopped the static item keeps its earlier value, which is null if it
        // was never set.
        if (!MonitoringThread.getInstance().isStop()) {
            cpuMonitorItem = MonitoringThread.getInstance().getMonitorItem(CPUMonitor.class.getSimpleName());
            if (cpuMonitorItem == null) {
                cpuMonitorItem = new CPUAppMonitorItem();
            }
        }
    }

    public int getUsage()
    {
        try {
            float totalTime = ((CPUMonitorItem) cpuMonitorItem).getUserUsage()
                    + ((CPUMonitorItem) cpuMonitorItem).getNiceUsage()
                    + ((CPUMonitorItem) cpuMonitorItem).getSystemUsage()
                    + ((CPUMonitorItem) cpuMonitorItem).getIdleUsage();
            int userTime = ((CPUMonitorItem) cpuMonitorItem).getUserUsage();

            // For example, user 30, nice 0, system 20 and idle 50 gives 30 / 100 * 100 = 30. A
            // null or non-CPUMonitorItem item throws and gives 0. All-zero counts give NaN, which
            // casts to 0.
            return (int)(userTime / totalTime * 100f);
        }
        catch (Exception e)
        {
            return 0;
        }
    }
}
