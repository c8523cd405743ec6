/*
 * Tracks how many resource snapshots and runtime events have gone into the current dump file, and
 * rolls over to a new file when a limit is reached. beforeAddDump recomputes both limits from the
 * configured options, falling back to defaults. checkDumpFile compares the counters with those
 * limits and may start a new file. afterAddDump then increments the matching counter. Counters and
 * limits are static, so every caller of the shared instance sees the same values.
 */
package io.ralvotro.mpm.collector;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.dump.ApplicationLifeCycleData;
import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.dump.EventRunTimeData;
import io.ralvotro.core.dump.ShallowDumpData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.IMQAMpmAgent;

public class CollectorManager extends Collector {
    /**
     * Counts of ShallowDumpData and EventRunTimeData records since the last resetCount.
     */
    private static int dumpCount;
    private static int eventCount;
    /**
     * Limits are set only by beforeAddDump and stay zero until it first runs.
     */
    private static int maxDumpCount;
    private static int maxEventCount;

    private static CollectorManager collectorManager = new CollectorManager();
    private CollectorManager () {

    }

    public static CollectorManager getInstance() {
        if (collectorManager == null) {
            collectorManager = new CollectorManager();
        }
        return collectorManager;
    }

    @Override
    public void afterAddDump(DumpData data) {
        if (data != null) {
            if (data instanceof ShallowDumpData) {
                dumpCount++;
            }
            if (data instanceof EventRunTimeData) {
                eventCount++;
            }
        }

    }

    @Override
    public void beforeAddDump(DumpData data) {

        IMQAOption imqaOption = new IMQAOption();

        // The agent's option wins when present; otherwise a fresh IMQAOption supplies the default.
        Integer fileInterval =
                IMQAMpmAgent.getInstance().getOption() != null ?
                        IMQAMpmAgent.getInstance().getOption().getFileInterval() :
                        imqaOption.getFileInterval();

        // With a 5-minute file interval and a 1000 ms dump interval, maxDumpCount becomes 300000 /
        // 1000 = 300 snapshots per file; integer division drops any remainder.
        Integer dumpInterval =
                IMQAMpmAgent.getInstance().getOption() != null ?
                IMQAMpmAgent.getInstance().getOption().getDumpInterval() :
                        imqaOption.getDumpInterval();

        // file interval is in minutes, dump interval in milliseconds
        maxDumpCount = (fileInterval * 60 * 1000) / dumpInterval;

        // The event limit reads the core context's option rather than the agent's, falling back to
        // the same default object.
        imqaOption = CoreContext.getInstance().getOption() != null ? CoreContext.getInstance().getOption() : imqaOption;

        maxEventCount = imqaOption.getMaximumEventCount();

    }

    @Override
    public boolean checkDumpFile(DumpData data) {

        if (data instanceof ShallowDumpData) {

            Logger.d("MPM", LogOption.Type.RESOURCE, "Dump Count", dumpCount + " / " + maxDumpCount);

            // Snapshots roll over once the count reaches the limit, so with a limit of 300 the
            // check after the 300th snapshot starts a new file; events below use strictly greater,
            // so a limit of 50 rolls over only at 51.
            if (dumpCount >= maxDumpCount) {
                makeNewFile();
            }

        }

        if (data instanceof EventRunTimeData) {

            Logger.d("MPM", LogOption.Type.EVENT, "Event Count", eventCount + " / " + maxEventCount);

            if (eventCount > maxEventCount) {
                makeNewFile();
            }

        }

        // Lifecycle data is accepted directly, without deferring to the parent check.
        if (data instanceof ApplicationLifeCycleData) {
            Logger.d("MPM", LogOption.Type.DATA_DUMP, "STARTTest", "ApplicationLifeCycleData 추가");
            return true;
        }

        return super.checkDumpFile(data);
    }

    @Override
    public void collect(DumpData data) {
        super.collect(data);
    }

    /**
     * Starts a fresh dump file and zeroes both counters so the limits apply to the new file. It
     * uploads right away when the core option's upload-period flag is set.
     */
    public void makeNewFile() {
        DumpFileManager.getInstance().initDumpFile();
        resetCount();

        if (CoreContext.getInstance().getOption().getUploadPeriod()) {
            DumpFileManager.sendFile();
        }
    }

    public void resetCount() {
        dumpCount = 0;
        eventCount = 0;
    }

}
