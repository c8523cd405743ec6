/*
 * Holds one resource sample, filled through setDumpData, and renders it as a JSON record of type
 * "resource" for the dump file. The constructor captures the core's current transaction id, and
 * setBehaviorTxId can later link the sample to a behavior record. getDumpData writes only the
 * resources that are non-null. It uses toJsonArray for the activity stack and the threads and
 * toJson for every other resource. Getters expose the CPU, memory and system service resources to
 * other code.
 */
package io.ralvotro.core.dump;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.dump.Resource.SystemServiceResource;
import io.ralvotro.core.dump.Resource.activity.ActivityStackResource;
import io.ralvotro.core.dump.Resource.cpu.CPUAppResource;
import io.ralvotro.core.dump.Resource.memory.MemInfoResource;
import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.Resource.stacktrace.ThreadTraceResource;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One resource sample of the collecting thread. A resource that was not collected stays null and
 * is left out of the record.
 */
public class ShallowDumpData implements DumpData {
    private long startTime;
    private long endTime;
    private Resource cpuItem;
    private CPUAppResource cpuAppResource;
    private Resource cpuInfoItem;
    private MemoryResource memoryResource;
    private ActivityStackResource activityStackResource;
    private Resource networkItem;
    private ThreadTraceResource threadTraceResource;
    /**
     * Names mapped to long values, written out as the "time_check" object.
     */
    private HashMap<String, Long> timeCheck;
    private float batteryPercent;
    private Resource systemServiceResource;
    private MemInfoResource memInfoResource;
    private Resource frameItem;
    private Resource diskItem;

    private String txId;
    private String behaviorTxId;

    public ShallowDumpData() {
        // The id is read once, here, so a later change to the core's transaction id does not reach
        // a sample that was already built.
        this.txId = CoreContext.getInstance().getTxId();
    }

    public void setDumpData(long startTime, long endTime,
                            Resource cpuItem, CPUAppResource cpuAppResource, Resource cpuInfoItem,
                            MemoryResource memoryResource, ActivityStackResource activityStackResource,
                            Resource networkItem, ThreadTraceResource threadTraceResource, HashMap<String, Long> timeCheck,
                            float batteryPercent, SystemServiceResource systemServiceResource, MemInfoResource memInfoResource,
                            Resource frameItem, Resource diskItem) {
        // Every field is replaced on each call, so passing null for a resource drops anything set
        // before and leaves that key out of the record.
        this.startTime = startTime;
        this.endTime = endTime;
        this.cpuItem = cpuItem;
        this.cpuAppResource = cpuAppResource;
        this.cpuInfoItem = cpuInfoItem;
        this.memoryResource = memoryResource;
        this.activityStackResource = activityStackResource;
        this.networkItem = networkItem;
        this.threadTraceResource = threadTraceResource;
        this.timeCheck = timeCheck;
        this.batteryPercent = batteryPercent;
        this.systemServiceResource = systemServiceResource;
        this.memInfoResource = memInfoResource;
        this.frameItem = frameItem;
        this.diskItem = diskItem;
    }

    public CPUAppResource getCpuAppInfo() {
        return cpuAppResource;
    }

    public MemoryResource getMemoryInfo() {
        return memoryResource;
    }

    public Resource getSystemServiceResource() {
        return systemServiceResource;
    }

    public void setBehaviorTxId(String behaviorTxId) {
        this.behaviorTxId = behaviorTxId;
    }

    @Override
    public JSONObject getDumpData() {
        // A JSONException stops at the failing key, and the keys put before it are still returned
        // in the partial object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "resource");
            obj.put("start_time", startTime);
            obj.put("end_time", endTime);
            if (cpuItem != null) obj.put("cpu", cpuItem.toJson());
            if (cpuAppResource != null) obj.put("app_cpu", cpuAppResource.toJson());
            if (cpuInfoItem != null) obj.put("cpu_info", cpuInfoItem.toJson());
            if (memoryResource != null) obj.put("memory", memoryResource.toJson());
            if (memInfoResource != null) obj.put("os_memory", memInfoResource.toJson());
            // The activity stack and threads go in as arrays; ThreadTraceResource.toJson returns
            // null, so toJson would lose them.
            if (activityStackResource != null) obj.put("activity_stack", activityStackResource.toJsonArray());
            if (networkItem != null) obj.put("network", networkItem.toJson());
            if (threadTraceResource != null) obj.put("thread", threadTraceResource.toJsonArray());
            if (systemServiceResource != null) obj.put("system_service", systemServiceResource.toJson());
            if (frameItem != null) obj.put("frame", frameItem.toJson());
            if (diskItem != null) obj.put("disk", diskItem.toJson());
            // -1 when battery collection is off; an unreadable scale gives no number and is left out.
            if (!Float.isNaN(batteryPercent) && !Float.isInfinite(batteryPercent)) obj.put("battery", (double) batteryPercent);
            // The map's entries are copied into a new object, and the Long values stay JSON
            // numbers.
            if (timeCheck != null) obj.put("time_check", new JSONObject(timeCheck));
            // Until setBehaviorTxId is called this is null, and org.json's put with a null value
            // removes the key instead of writing null.
            obj.put("behaviorTxId", behaviorTxId);
            obj.put("txId", txId);
        } catch (JSONException e) {
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            // The full stack trace is logged, not just the message, so the failing key can be
            // found.
            Logger.e("ShallowDumpData", errors.toString());
        }
        return obj;
    }
}
