/*
 * Runs the registered monitors on one background thread. While running, it calls monitoring on
 * each monitor at the configured interval; after a stop, it calls init on each monitor once. The
 * single instance is created when the class loads and registers the CPU, app CPU, network and
 * frame monitors in a HashMap keyed by class simple name, so iteration order is unspecified.
 * Callers read results through getItem, not through the values monitoring returns, which the loop
 * discards.
 */
package io.ralvotro.core.monitor;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonitoringThread {
    public static String TAG = MonitoringThread.class.getSimpleName();
    private static MonitoringThread monitoringThread = new MonitoringThread();
    HashMap<String, Monitor> monitorList = new HashMap<>();
    private boolean monitoringStop = true;
    private boolean monitoringInit = false;
    private boolean destroyMonitor = false;

    private MonitoringThread() {
        synchronized (MonitoringThread.class) {
            addMonitor(CPUMonitor.class.getSimpleName(), new CPUMonitor());
            addMonitor(CPUAppMonitor.class.getSimpleName(), new CPUAppMonitor());
            addMonitor(NetworkMonitor.class.getSimpleName(), new NetworkMonitor());
            addMonitor(FrameMonitor.class.getSimpleName(), new FrameMonitor(new FrameMonitorHandler()));
        }
    }

    public static MonitoringThread getInstance() {
        if (monitoringThread == null) {
            synchronized (MonitoringThread.class) {
                monitoringThread = new MonitoringThread();
            }
        }
        return monitoringThread;
    }

    public void addMonitor(String monitorName, Monitor monitor) {
        this.monitorList.put(monitorName, monitor);
    }

    /**
     * monitoringInit makes init run only once per stop. Every sampling round clears it, and the
     * first round of init calls sets it.
     */
    Thread monitor = new Thread("IMQAMonitoringThread") {
        @Override
        public void run() {
            try {
                while (!destroyMonitor) {
                    if (!monitoringStop) {
                        for (Monitor monitor : monitorList.values()) {
                            monitor.monitoring();
                        }
                        monitoringInit = false;
                    } else if (monitoringStop && !monitoringInit) {
                        for (Monitor monitor : monitorList.values()) {
                            monitor.init();
                        }
                        monitoringInit = true;
                    }
                    try {
                        // Thread.sleep takes milliseconds. An interrupt is logged and the loop
                        // keeps going.
                        Thread.sleep(CoreContext.getInstance().getOption().getMonitorInterval());
                    } catch (InterruptedException e) {
                        StringWriter sw = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw));
                        Logger.e("Common", LogOption.Type.MONITOR, TAG, sw.toString());
                    }
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.MONITOR, TAG, sw.toString());
            }
        }
    };

    public void destroy(){
        destroyMonitor = true;
    }

    /**
     * s must be one of the registered names, such as "CPUMonitor". An unknown name gives null from
     * the map, and getItem then throws.
     */
    public MonitorItem getMonitorItem(String s) {
        Monitor monitor = monitorList.get(s);
        return monitor.getItem();
    }

    public List<MonitorItem> getMonitorItems() {
        List<MonitorItem> monitorItemList = new ArrayList<>();
        for (Monitor m : monitorList.values()) {
            MonitorItem item = m.getItem();
            monitorItemList.add(item);
        }
        return monitorItemList;
    }

    public boolean isStop() {
        return monitoringStop;
    }

    /**
     * Resumes sampling without starting the thread. start must come first and only once, since
     * Thread.start throws if the thread was already started.
     */
    public void restart() {
        this.monitoringStop = false;
    }


    public void start() {
        this.monitoringStop = false;
        this.monitor.start();
    }

    public void stop() {
        this.monitoringStop = true;
    }
}
