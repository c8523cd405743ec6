/*
 * Reads TrafficStats byte and packet counters into a new item on each call: device totals, mobile
 * counters, and those of this app's uid. It then passes the previous sample's counters to the new
 * item through setUsage. The latest sample stays in the static oldMonitorItem, shared by all
 * instances, and is what getItem returns. Unlike the CPU monitors, a sample taken while the stored
 * item reports isNew is returned as well as kept as the baseline.
 */
package io.ralvotro.core.monitor;

import android.net.TrafficStats;

import io.ralvotro.core.monitor.item.NetworkMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

public class NetworkMonitor implements Monitor {
    private static String TAG = NetworkMonitor.class.getSimpleName();
    static NetworkMonitorItem oldMonitorItem;

    public NetworkMonitor() {
        NetworkMonitor.oldMonitorItem = new NetworkMonitorItem();
    }

    @Override
    public MonitorItem getItem() {
        return NetworkMonitor.oldMonitorItem;
    }

    @Override
    public void init() {
        NetworkMonitor.oldMonitorItem.init();
    }

    @Override
    public MonitorItem monitoring() {
        NetworkMonitorItem newMonitorItem = new NetworkMonitorItem();

        // Each counter is set only when TrafficStats does not report UNSUPPORTED, so an
        // unsupported counter keeps whatever value a fresh NetworkMonitorItem starts with. Each
        // getter is called twice, once to test the value and once to store it.
        if (TrafficStats.getTotalRxBytes() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setTrb(TrafficStats.getTotalRxBytes());

        if (TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setTtb(TrafficStats.getTotalTxBytes());

        if (TrafficStats.getTotalRxPackets() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setTrp(TrafficStats.getTotalRxPackets());

        if (TrafficStats.getTotalTxPackets() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setTtp(TrafficStats.getTotalTxPackets());

        if (TrafficStats.getMobileRxBytes() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setMrb(TrafficStats.getMobileRxBytes());

        if (TrafficStats.getMobileTxBytes() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setMtb(TrafficStats.getMobileTxBytes());

        if (TrafficStats.getMobileRxPackets() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setMrp(TrafficStats.getMobileRxPackets());

        if (TrafficStats.getMobileTxPackets() != TrafficStats.UNSUPPORTED)
            newMonitorItem.setMtp(TrafficStats.getMobileTxPackets());

        // android.os.Process.myUid gives the uid of this app, so these four counters cover only
        // its own traffic.
        if (TrafficStats.getUidRxBytes(android.os.Process.myUid()) != TrafficStats.UNSUPPORTED)
            newMonitorItem.setUrb(TrafficStats.getUidRxBytes(android.os.Process.myUid()));

        if (TrafficStats.getUidTxBytes(android.os.Process.myUid()) != TrafficStats.UNSUPPORTED)
            newMonitorItem.setUtb(TrafficStats.getUidTxBytes(android.os.Process.myUid()));

        if (TrafficStats.getUidRxPackets(android.os.Process.myUid()) != TrafficStats.UNSUPPORTED)
            newMonitorItem.setUrp(TrafficStats.getUidRxPackets(android.os.Process.myUid()));

        if (TrafficStats.getUidTxPackets(android.os.Process.myUid()) != TrafficStats.UNSUPPORTED)
            newMonitorItem.setUtp(TrafficStats.getUidTxPackets(android.os.Process.myUid()));

        if (oldMonitorItem.isNew()) {
            oldMonitorItem = newMonitorItem;
            return newMonitorItem;
        }

        // Each call pairs a short key with the old sample's counter of the same name. For example,
        // "trb" goes with getTrb, the value set above from getTotalRxBytes.
        newMonitorItem.setUsage("trb", oldMonitorItem.getTrb());
        newMonitorItem.setUsage("ttb", oldMonitorItem.getTtb());
        newMonitorItem.setUsage("trp", oldMonitorItem.getTrp());
        newMonitorItem.setUsage("ttp", oldMonitorItem.getTtp());
        newMonitorItem.setUsage("mrb", oldMonitorItem.getMrb());
        newMonitorItem.setUsage("mtb", oldMonitorItem.getMtb());
        newMonitorItem.setUsage("mrp", oldMonitorItem.getMrp());
        newMonitorItem.setUsage("mtp", oldMonitorItem.getMtp());
        newMonitorItem.setUsage("urb", oldMonitorItem.getUrb());
        newMonitorItem.setUsage("utb", oldMonitorItem.getUtb());
        newMonitorItem.setUsage("urp", oldMonitorItem.getUrp());
        newMonitorItem.setUsage("utp", oldMonitorItem.getUtp());

        oldMonitorItem = newMonitorItem;

        // Only samples after the first are logged, once the new item has become the baseline.
        Logger.d("Common", LogOption.Type.MONITOR, TAG, newMonitorItem.toLogString());

        return newMonitorItem;
    }

}
