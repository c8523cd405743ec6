/*
 * Samples app and device resources once and logs each result under the "Common" category with the
 * ALWAYS option. Memory, meminfo, stack trace and app CPU are read from resource objects created
 * on the spot. OS CPU, frame rate and network usage are read from the item currently held by the
 * shared MonitoringThread, looked up by the monitor's simple class name. The monitor-based checks
 * therefore need that monitor's item to be present, and each cast expects the stored item to be of
 * the matching item type.
 */
package io.ralvotro.core.checker;

import static io.ralvotro.core.util.LogOption.Type.ALWAYS;

import io.ralvotro.core.dump.Resource.cpu.CPUAppResource;
import io.ralvotro.core.dump.Resource.memory.MemInfoResource;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.Resource.stacktrace.ThreadTraceResource;
import io.ralvotro.core.monitor.CPUMonitor;
import io.ralvotro.core.monitor.FrameMonitor;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.NetworkMonitor;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.monitor.item.NetworkMonitorItem;
import io.ralvotro.core.util.Logger;

public class ResourceChecker {
    private static final String TAG = "ResourceChecker";

    public static void cpuAppCheck() {
        CPUAppResource cpuAppResource = new CPUAppResource();
        cpuAppResource.getCpuUsageInfo();
        Logger.d("Common", ALWAYS, TAG, "App CPU collected: "+ cpuAppResource.getCpuUsageInfo());
    }

    public static void cpuCheck() {
        // The lookup key is the simple class name "CPUMonitor"; if no item is stored under it, the
        // result is null and toLogString throws a NullPointerException.
        CPUMonitorItem cpuMonitorItem = (CPUMonitorItem) MonitoringThread.getInstance().getMonitorItem(CPUMonitor.class.getSimpleName());
        Logger.d("Common", ALWAYS, TAG, "OS CPU collected: "+ cpuMonitorItem.toLogString());
    }

    public static void fpsCheck() {
        FrameMonitorItem frameMonitorItem = (FrameMonitorItem) MonitoringThread.getInstance().getMonitorItem(FrameMonitor.class.getSimpleName());
        Logger.d("Common", ALWAYS, TAG, "FPS collected: " +frameMonitorItem.toLogString());
    }

    public static void meminfoCheck(){
        MemInfoResource memoryInfoResource = new MemInfoResource();
        // toJsonString produces the logged text; each call builds a new resource, so nothing is
        // cached between checks.
        Logger.d("Common", ALWAYS, TAG, "Meminfo collected: " + memoryInfoResource.toJsonString());
    }

    public static void memoryCheck() {
        MemoryResource memoryResource = new MemoryResource();
        Logger.d("Common", ALWAYS, TAG, "Memory collected: "+ memoryResource.toJsonString());
    }

    public static void networkUsageCheck() {
        NetworkMonitorItem networkMonitorItem = (NetworkMonitorItem) MonitoringThread.getInstance().getMonitorItem(NetworkMonitor.class.getSimpleName());
        Logger.d("Common", ALWAYS, TAG, "Meminfo collected: " + networkMonitorItem.toLogString());
    }

    public static void stackCheck() {
        // The trace resource is built when the check runs, so the logged stacks reflect that
        // moment.
        ThreadTraceResource threadTraceResource = new ThreadTraceResource();
        Logger.d("Common", ALWAYS, TAG, "Stacktrace collected: "+ threadTraceResource.toJsonString());
    }

}
