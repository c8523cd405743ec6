/*
 * Samples app and device resources on a background loop while the app is in the foreground and
 * passes samples that cross configured thresholds to CollectorManager. run repeats until
 * collectStop sets isStopped, sleeping dumpTerm milliseconds between passes. Each active pass
 * builds a ShallowDumpData through getShallowDump, tags it with the current behavior tx id from
 * BehaviorFileManager and hands it on. setResThreadAlive switches collection and stops or restarts
 * MonitoringThread with it. The loop switches collection off when the app is in the background or
 * the dump file is at its maximum size, and switches it back on at the end of each pass unless the
 * dump file is full.
 */
package io.ralvotro.mpm.collector;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.dump.Resource.SystemServiceResource;
import io.ralvotro.core.dump.Resource.activity.ActivityStackResource;
import io.ralvotro.core.dump.Resource.cpu.CPUAppResource;
import io.ralvotro.core.dump.Resource.memory.MemInfoResource;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.Resource.stacktrace.ThreadTraceResource;
import io.ralvotro.core.dump.ShallowDumpData;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.eventpath.EventPathManager;
import io.ralvotro.core.monitor.CPUMonitor;
import io.ralvotro.core.monitor.FrameMonitor;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.monitor.NetworkMonitor;
import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.core.util.UnitCalculator;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class CollectingThread extends Thread {
    /**
     * Most recent sample handed to CollectorManager, written only by the run loop.
     */
    public static ShallowDumpData activeShallowDumpData;

    /**
     * Pause between loop passes in milliseconds, taken from the dump interval option when an
     * instance is constructed.
     */
    private static long dumpTerm;

    /**
     * Static, so each new instance overwrites the options every instance reads.
     */
    private static IMQAOption imqaOption;

    /**
     * Created when the class loads, and its constructor reads CoreContext options, so CoreContext
     * must be ready first; execute and collectStop act on this instance.
     */
    private static CollectingThread collectingThread = new CollectingThread();
    private boolean isResThreadAlive = false;
    /**
     * volatile so the loop thread sees a stop requested from another thread.
     */
    private volatile boolean isStopped = false;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Logger.d("MPM", LogOption.Type.RESOURCE, "TOUCH INFO", event.toString());
            Logger.d("MPM", LogOption.Type.RESOURCE, "TOUCH INFO",
                    event.getX() + "(" + event.getRawX() + ")/" + event.getY() + "(" + event.getRawY() + ")");
            // Returning false leaves the touch unconsumed, so normal view handling still runs.
            return false;
        }
    };

    public CollectingThread() {
        imqaOption = CoreContext.getInstance().getOption();
        setTimingOption();
    }

    public static CollectingThread getInstance() {
        Logger.d("MPM", LogOption.Type.RESOURCE, "CollectingThread", "getInstance");
        if (collectingThread == null) {
            collectingThread = new CollectingThread();
        }
        return collectingThread;
    }

    public static void markEventPath() {
        EventPathManager.getInstance();
        EventPathManager.createEventPathItem(2, "");
    }

    private void setTimingOption() {
        // intValue drops any fraction of the dump interval before it is used as the sleep time.
        CollectingThread.dumpTerm = imqaOption.getDumpInterval().intValue();
    }

    /**
     * Monitoring is stopped first; the interrupt then wakes a sleeping loop, which logs the
     * InterruptedException and exits when it sees isStopped.
     */
    public void collectStop() {
        setResThreadAlive(false);
        if(collectingThread != null) {
            collectingThread.isStopped = true;
            collectingThread.interrupt();
        }
    }

    public void execute() {
        Logger.d("MPM", LogOption.Type.INIT, "CollectingThread", "execute");

        this.isResThreadAlive = true;
        if (collectingThread != null) {
            // Thread.start may be called only once per thread, so a second execute on the same
            // instance throws IllegalThreadStateException.
            collectingThread.start();
            startTouchTracing(IMQAMpmAgent.getInstance().getContext());
        }
    }

    /**
     * Gathers each resource only when its option is enabled and records how long each step took in
     * timeCheck. Returns the filled shallow dump, or null when no CPU, memory or FPS threshold is
     * reached.
     */
    public ShallowDumpData getShallowDump(ShallowDumpData shallow) {
        long startTime = 0l;
        long endTime = 0l;

        ThreadTraceResource threadTraceResource = null;
        ActivityStackResource activityStackResource = null;
        Resource cpuItem = null;
        MemInfoResource memInfoResource = null;
        MemoryResource memoryResource = null;
        CPUAppResource cpuAppResource = null;
        Resource networkItem = null;
        SystemServiceResource systemServiceResource = null;
        float batteryPercent = -1;
        Resource frameItem = null;
        long fps = 0;

        HashMap<String, Long> timeCheck = new HashMap<>();

        startTime = System.currentTimeMillis();
        Logger.d("MPM", LogOption.Type.RESOURCE, "DUMP TIME", "====== " + startTime + " =======");

        // 1 .Thread Dump
        if (CoreContext.getInstance().getOption().isStackCollect()) {
            long t = System.currentTimeMillis();
            threadTraceResource = new ThreadTraceResource();
            timeCheck.put("thread_dump_time", System.currentTimeMillis() - t);
        }
        activityStackResource = new ActivityStackResource();

        // 4. Memory
        int nowMemory = 0;
        if (CoreContext.getInstance().getOption().isAppMemoryCollect()) {
            long t = System.currentTimeMillis();
            memoryResource = new MemoryResource();
            timeCheck.put("memory_time", System.currentTimeMillis() - t);

            memoryResource.printMemoryInfo();

            nowMemory = UnitCalculator.byteToMegaByte(memoryResource.getAllocMemory());
        }

        // 5. Os MemInfo
        if (CoreContext.getInstance().getOption().isOsMemoryCollect()) {
            memInfoResource = new MemInfoResource();

            Logger.d("MPM", LogOption.Type.RESOURCE, "MEMINFO INFO", memInfoResource.toJsonString());
        }

        // 6. App Cpu (Proc Stat / Proc Pid)
        if (CoreContext.getInstance().getOption().isAppCpuCollect()) {
            long t = System.currentTimeMillis();
            cpuAppResource = new CPUAppResource();
            timeCheck.put("proc_pid_time", System.currentTimeMillis() - t);

            Logger.d("MPM", LogOption.Type.RESOURCE, "PROC STAT INFO", cpuAppResource.toJsonString());
        }

        // 7. Battery
        if (CoreContext.getInstance().getOption().isBatteryCollect()) {
            long t = System.currentTimeMillis();
            batteryPercent = new DeviceData().getBatteryPercent();
            timeCheck.put("battery_time", System.currentTimeMillis() - t);

            Logger.d("MPM", LogOption.Type.RESOURCE, "Battery INFO", batteryPercent + "");
        }

        // 8. System Service
        long t = System.currentTimeMillis();
        systemServiceResource = new SystemServiceResource();
        timeCheck.put("system_service_time", System.currentTimeMillis() - t);

        Logger.d("MPM", LogOption.Type.RESOURCE, "SYSTEM SERVICE INFO", systemServiceResource.toJsonString());

        int cpuTotal = 0;
        // 2. Monitor CPU
        if (!MonitoringThread.getInstance().isStop()) {
            if (CoreContext.getInstance().getOption().isOsCpuCollect()) {
                long startMonitorTime = System.currentTimeMillis();

                cpuItem = MonitoringThread.getInstance().getMonitorItem(CPUMonitor.class.getSimpleName());
                timeCheck.put("cpu_monitor_time", System.currentTimeMillis() - startMonitorTime);

                if (cpuItem != null) {
                    Logger.d("MPM", LogOption.Type.RESOURCE, "CPU INFO", cpuItem.toJsonString());

                    CPUMonitorItem cpuMonitorItem = (CPUMonitorItem) cpuItem;
                    float cpuSum = cpuMonitorItem.getUserUsage() +
                            cpuMonitorItem.getNiceUsage() +
                            cpuMonitorItem.getSystemUsage() +
                            cpuMonitorItem.getIdleUsage();
                    // User time as a whole percentage of user+nice+system+idle, truncated; user
                    // 20, nice 0, system 10, idle 70 gives 20/100*100 = 20. A zero sum gives NaN,
                    // which the int cast turns into 0.
                    cpuTotal = (int) (cpuMonitorItem.getUserUsage() / cpuSum * 100.0f);                  // 유저 사용량 비율
                }

            }
            // 3. Monitor Network
            if (CoreContext.getInstance().getOption().isNetworkCollect()) {
                long startMonitorTime = System.currentTimeMillis();
                networkItem = MonitoringThread.getInstance().getMonitorItem(NetworkMonitor.class.getSimpleName());
                timeCheck.put("network_monitor_time", System.currentTimeMillis() - startMonitorTime);

                if (networkItem != null)
                    Logger.d("MPM", LogOption.Type.RESOURCE, "NETWORK INFO", networkItem.toJsonString());
            }
            // 4. Monitor Frame Rate
            if (CoreContext.getInstance().getOption().isFpsCollect()) {
                long startMonitorTime = System.currentTimeMillis();
                frameItem = MonitoringThread.getInstance().getMonitorItem(FrameMonitor.class.getSimpleName());
                timeCheck.put("frame_monitor_time", System.currentTimeMillis() - startMonitorTime);

                if (frameItem != null) {
                    Logger.d("MPM", LogOption.Type.RESOURCE, "FPS INFO", frameItem.toJsonString());
                    fps = ((FrameMonitorItem) frameItem).getFramePerSecond();
                }
            }
        }

        // One metric at or above its level is enough; with a CPU level of 30 and a memory level of
        // 100, cpuTotal 20 and nowMemory 150 still pass through memory. A metric that was not
        // collected stays 0, so a level of 0 or below always passes.
        if ((cpuTotal >= imqaOption.getCpuCollectLevel()) ||
                (nowMemory >= imqaOption.getMemoryCollectLevel()) ||
                fps >= imqaOption.getFpsCollectLevel()) {

            Logger.d("MPM", LogOption.Type.RESOURCE, "TOOK_TIME", timeCheck.toString());

            endTime = System.currentTimeMillis();
            Logger.d("MPM", LogOption.Type.RESOURCE, "DUMP TIME", "====== " + endTime + " =======");
            shallow.setDumpData(
                    startTime, endTime,
                    cpuItem, cpuAppResource, null, memoryResource, activityStackResource,
                    networkItem, threadTraceResource, timeCheck,
                    batteryPercent, systemServiceResource, memInfoResource, frameItem,
                    null);
        } else {
            // A null return tells the run loop to skip this pass without collecting.
            shallow = null;
            Logger.d("MPM", LogOption.Type.RESOURCE, "Collect", "not enough collect level");
            Logger.d("MPM", LogOption.Type.RESOURCE, "Collect Level", "Collect : CPU : " + cpuTotal + ",\nMemory : " + nowMemory + ",\nFPS : " + fps);
        }

        return shallow;
    }

    public boolean isResThreadAlive() {
        return isResThreadAlive;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("IMQACollectingThread");
        while (!isStopped) {
            if (this.isResThreadAlive) {
                try {
                    // Switching collection off here also stops MonitoringThread and touch tracing
                    // until the end-of-pass step turns them back on.
                    if (!ProcessManager.getInstance().isAppForeground() ||
                            DumpFileManager.getInstance().isFileSizeMax()) {

                        setResThreadAlive(false);

                    } else {
                        ShallowDumpData shallowDumpData = getShallowDump(new ShallowDumpData());

                        Logger.d("MPM", LogOption.Type.DATA_DUMP, "SHALLOW_DUMP", "Got shallow dump data");

                        if (shallowDumpData != null && IMQAMpmAgent.isRunning()) {
                            // Links the sample to the behavior event most recently saved by
                            // BehaviorFileManager, or to its placeholder if none was saved.
                            shallowDumpData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());

                            CollectorManager.getInstance().collect(shallowDumpData);

                            activeShallowDumpData = shallowDumpData;
                        }
                    }
                } catch (Exception e) {
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors));
                    Logger.e("MPM", LogOption.Type.DATA_DUMP, "CollectingThread", errors.toString());
                }
            }

            try {
                // Collection is switched back on after every pass unless the dump file is full, so
                // in the background MonitoringThread restarts here and stops again on the next
                // pass.
                if (!isStopped && !DumpFileManager.getInstance().isFileSizeMax()) {
                    setResThreadAlive(true);
                }
                // An interrupt here is logged and the loop re-checks isStopped, so only
                // collectStop ends the loop.
                Thread.sleep(CollectingThread.dumpTerm);
            } catch (InterruptedException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e("MPM", LogOption.Type.DATA_DUMP, "CollectingThread", errors.toString());
            }
        }
    }

    public void setResThreadAlive(boolean resThreadAlive) {
        // Only a false-to-true change restarts touch tracing and monitoring, while every false
        // call stops them, even when collection is already off.
        if(this.isResThreadAlive == false && resThreadAlive == true) {
            startTouchTracing(IMQAMpmAgent.getInstance().getContext());
            MonitoringThread.getInstance().restart();
        } else if(resThreadAlive == false) {
            stopTouchTracing();
            MonitoringThread.getInstance().stop();
        }

        this.isResThreadAlive = resThreadAlive;
    }

    public static void markEventPath(String txid) {
        Logger.d("MPM", LogOption.Type.RESOURCE, "EventPath", "mark event path");
        EventPathManager.getInstance();
        // Same as the no-argument overload, except the event path item carries the given tx id
        // instead of an empty one.
        EventPathManager.createEventPathItem(2, txid);
    }

    public void startTouchTracing(final Context context) {
    }

    public void stopTouchTracing() {
    }
}
