package io.ralvotro.core.dump.Resource.memory;

import android.app.ActivityManager;
import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snapshot of the app's heap (from the runtime) and the system's low-memory flag, taken when the
 * object is built. Sizes are in bytes.
 */
public class MemoryResource implements Resource {
    private static final String TAG = "MemoryResource";

    private long totalMemory;
    private long freeMemory;
    private long maxMemory;
    private boolean lowMemory;

    public MemoryResource() {
        // These figures cover this process's Java heap only. totalMemory is what the heap has
        // reserved so far, up to maxMemory.
        Runtime runtime = Runtime.getRuntime();
        totalMemory = runtime.totalMemory();
        freeMemory = runtime.freeMemory();
        maxMemory = runtime.maxMemory();

        // Without a context or an ActivityManager the system is reported as not low on memory.
        try {
            ActivityManager manager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            // lowMemory is the system's own flag for available memory having dropped below its
            // threshold.
            lowMemory = memoryInfo.lowMemory;
        } catch (Exception e) {
            lowMemory = false;
        }
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public long getMaxMemory() {
        return maxMemory;
    }

    /**
     * The heap in use: what the runtime has reserved minus what is still free in it.
     */
    public long getAllocMemory() {
        // With total 64 MB and free 20 MB this gives 44 MB. Both were read in the constructor, so
        // they describe nearly the same moment.
        return totalMemory - freeMemory;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    public void printMemoryInfo() {
        Logger.d("Common", LogOption.Type.RESOURCE, TAG, toJsonString());
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("total", totalMemory);
            object.put("free", freeMemory);
            object.put("max", maxMemory);
            // alloc is derived and not read separately, so it always equals total minus free in
            // the same record.
            object.put("alloc", getAllocMemory());
            object.put("low_memory", lowMemory);
        } catch (JSONException e) {
            Logger.e(TAG, e.toString());
        }
        return object;
    }

    @Override
    public JSONArray toJsonArray() {
        return null;
    }

    @Override
    public String toJsonString() {
        return toJson().toString();
    }
}
