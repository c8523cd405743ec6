/*
 * Base class for collectors that put dump data on DumpMassageQueue while the agent is running:
 * collect calls the subclass's beforeAddDump hook, queues the data only if checkDumpFile allows
 * it, then calls afterAddDump even when the data was not queued.
 */
package io.ralvotro.mpm.collector;

import android.util.Log;

import io.ralvotro.core.dump.DumpData;
import io.ralvotro.mpm.IMQAMpmAgent;

public abstract class Collector {

    public abstract void beforeAddDump(DumpData dumpData);

    public abstract void afterAddDump(DumpData dumpData);

    /**
     * Returns true when the dump file is below its maximum size, and also when the size check
     * throws.
     */
    public boolean checkDumpFile(DumpData dumpData) {

        boolean isDumpFileMax;
        try {
            isDumpFileMax = DumpFileManager.getInstance().isFileSizeMax();
        }
        catch (Exception ex){
            Log.d("IMQA", "DumpFileMaxSize not Checked");
            return true;
        }
        return !isDumpFileMax;
    }

    public void collect(DumpData dumpData) {
        if (IMQAMpmAgent.isRunning()) {
            beforeAddDump(dumpData);
            if (checkDumpFile(dumpData))
                DumpMassageQueue.getInstance().addData(dumpData);
            afterAddDump(dumpData);
        } else {
            Log.d("IMQA", "Not IMQA Agent Init yet");
        }
    }
}
