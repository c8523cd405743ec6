/*
 * Samples this app's CPU time counters from CPUAppResource and turns consecutive samples into
 * per-interval deltas. The static oldMonitorItem is shared by every instance; it is both the
 * baseline for the next delta and what getItem returns. A sample taken while that item reports
 * isNew only becomes the baseline, so that call yields null.
 */
package io.ralvotro.core.monitor;

import io.ralvotro.core.dump.Resource.cpu.CPUAppResource;
import io.ralvotro.core.monitor.item.CPUAppMonitorItem;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CPUAppMonitor implements Monitor {
    private static String TAG = CPUMonitor.class.getSimpleName();
    static CPUAppMonitorItem oldMonitorItem;

    public CPUAppMonitor() {
        CPUAppMonitor.oldMonitorItem = new CPUAppMonitorItem();
    }

    @Override
    public MonitorItem getItem() {
        return CPUAppMonitor.oldMonitorItem;
    }


    @Override
    public void init() {
        CPUAppMonitor.oldMonitorItem.init();
    }

    @Override
    public MonitorItem monitoring() {
        try {

            CPUAppResource resource = new CPUAppResource();

            // Every string from getCpuUsageInfo is parsed as a long. A non-numeric entry, or fewer
            // than five entries, throws and ends in the catch below, leaving the baseline
            // unchanged.
            Long[] cpuUsageInfo = new Long[resource.getCpuUsageInfo().length];
            int index = 0;
            for (String oneUsage : resource.getCpuUsageInfo()) {
                cpuUsageInfo[index++] = Long.parseLong(oneUsage);
            }

            CPUAppMonitorItem monitorItem = new CPUAppMonitorItem();

            monitorItem.setUtime(cpuUsageInfo[0]);
            monitorItem.setStime(cpuUsageInfo[1]);
            monitorItem.setCutime(cpuUsageInfo[2]);
            monitorItem.setCstime(cpuUsageInfo[3]);
            monitorItem.setStarttime(cpuUsageInfo[4]);

            if (oldMonitorItem.isNew()) {
                oldMonitorItem = monitorItem;
                return null;
            }

            // Deltas are narrowed to int. With utime 1200 before and 1350 now, utimeUsage is 150.
            monitorItem.setUtimeUsage((int) (monitorItem.getUtime() - oldMonitorItem.getUtime()));
            monitorItem.setStimeUsage((int) (monitorItem.getStime() - oldMonitorItem.getStime()));
            monitorItem.setCutimeUsage((int) (monitorItem.getCutime() - oldMonitorItem.getCutime()));
            monitorItem.setCstimeUsage((int) (monitorItem.getCstime() - oldMonitorItem.getCstime()));
            monitorItem.setStarttimeUsage((int) (monitorItem.getStarttime() - oldMonitorItem.getStarttime()));

            oldMonitorItem = monitorItem;

            return monitorItem;
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e(TAG, sw.toString());
        }
        return null;
    }

}
