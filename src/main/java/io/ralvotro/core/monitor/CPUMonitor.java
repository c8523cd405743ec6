/*
 * Samples the aggregate CPU line of /proc/stat and records how far each of its ten time counters
 * moved since the previous sample. The latest sample lives in the static oldMonitorItem, shared
 * across instances; it serves both as the baseline and as the value getItem returns. A sample
 * taken while that item reports isNew only becomes the baseline, and null is returned. On API
 * levels above N_MR1 no sampling happens at all.
 */
package io.ralvotro.core.monitor;

import android.os.Build;

import io.ralvotro.core.monitor.item.CPUMonitorItem;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.LinkedList;

public class CPUMonitor implements Monitor {
    private static String TAG = CPUMonitor.class.getSimpleName();
    static CPUMonitorItem oldMonitorItem;

    public CPUMonitor() {
        CPUMonitor.oldMonitorItem = new CPUMonitorItem();
    }

    @Override
    public MonitorItem getItem() {
        return CPUMonitor.oldMonitorItem;
    }


    @Override
    public void init() {
        CPUMonitor.oldMonitorItem.init();
    }

    @Override
    public MonitorItem monitoring() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            return null;

        RandomAccessFile reader = null;
        try {
            String load;

            reader = new RandomAccessFile("/proc/stat", "r");
            load = reader.readLine();

            // Splitting on runs of spaces turns a line such as "cpu  4705 150 1120 ..." into
            // ["cpu", "4705", "150", "1120", ...]. Dropping the label leaves the counters at
            // indices 0 to 9.
            LinkedList<String> linkedList = new LinkedList<>(Arrays.asList(load.split(" +")));
            linkedList.remove(0);

            CPUMonitorItem newMonitorItem = new CPUMonitorItem();

            // Fields are parsed as int in /proc/stat order: user, nice, system, idle, iowait, irq,
            // softirq, steal, guest, guest_nice. A shorter line throws, is caught below, and the
            // call returns null.
            newMonitorItem.setUser(Integer.parseInt(linkedList.get(0)));
            newMonitorItem.setNice(Integer.parseInt(linkedList.get(1)));
            newMonitorItem.setSystem(Integer.parseInt(linkedList.get(2)));
            newMonitorItem.setIdle(Integer.parseInt(linkedList.get(3)));
            newMonitorItem.setIowait(Integer.parseInt(linkedList.get(4)));
            newMonitorItem.setIrq(Integer.parseInt(linkedList.get(5)));
            newMonitorItem.setSoftirq(Integer.parseInt(linkedList.get(6)));
            newMonitorItem.setSteal(Integer.parseInt(linkedList.get(7)));
            newMonitorItem.setGuest(Integer.parseInt(linkedList.get(8)));
            newMonitorItem.setGuest_nice(Integer.parseInt(linkedList.get(9)));

            if (oldMonitorItem.isNew()) {
                oldMonitorItem = newMonitorItem;
                return null;
            }

            // Each usage is the difference from the previous sample. For example, idle 5000 before
            // and 5400 now gives idleUsage 400.
            newMonitorItem.setUserUsage(newMonitorItem.getUser() - oldMonitorItem.getUser());
            newMonitorItem.setNiceUsage(newMonitorItem.getNice() - oldMonitorItem.getNice());
            newMonitorItem.setSystemUsage(newMonitorItem.getSystem() - oldMonitorItem.getSystem());
            newMonitorItem.setIdleUsage(newMonitorItem.getIdle() - oldMonitorItem.getIdle());
            newMonitorItem.setIowaitUsage(newMonitorItem.getIowait() - oldMonitorItem.getIowait());
            newMonitorItem.setIrqUsage(newMonitorItem.getIrq() - oldMonitorItem.getIrq());
            newMonitorItem.setSoftirqUsage(newMonitorItem.getSoftirq() - oldMonitorItem.getSoftirq());
            newMonitorItem.setStealUsage(newMonitorItem.getSteal() - oldMonitorItem.getSteal());
            newMonitorItem.setGuestUsage(newMonitorItem.getGuest() - oldMonitorItem.getGuest());
            newMonitorItem.setGuest_niceUsage(newMonitorItem.getGuest_nice() - oldMonitorItem.getGuest_nice());

            oldMonitorItem = newMonitorItem;

            reader.close();

            // After the swap above, oldMonitorItem is this new sample, so the caller and getItem
            // see the same object.
            return oldMonitorItem;
        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e(TAG, sw.toString());
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e(TAG, sw.toString());
        } finally {
            // also release the file on the early return and on errors
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }
}
