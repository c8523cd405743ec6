/*
 * Holds per-category switches that decide whether a log message of a given category may be
 * printed. Logger calls isSetLog with a Type before every print. Each Type maps to one flag,
 * except ALL, which combines many of them, and ALWAYS, which reads a private flag. The flags are
 * public and start true, so a caller silences a category by setting its field to false on the
 * instance that Logger reaches through CoreContext options.
 */
package io.ralvotro.core.util;

public class LogOption {

    /**
     * These are the categories passed to Logger; its overloads without a type pass ALL.
     */
    public enum Type {
        ALL,
        ALWAYS,
        INIT,
        SOCKET,
        RESOURCE,
        EVENT,
        RENDER,
        PROCESS,
        DATA_DUMP,
        DATA_UPLOAD,
        LIFE_CYCLE,
        ACTIVITY,
        CPU,
        MEMORY,
        NETWORK,
        STACKTRACE,
        STATISTICS,
        SYSTEM_SERVICE,
        MONITOR,
        FRAGMENT,
        OUTPUT_STREAM,
        INPUT_STREAM,
        DATABASE,
        ADDITIONAL_HTTP,
        BEHAVIOR,
        DUMP_SIZE,
        CRASH,
        REMOTE
    }

    /**
     * These are boxed Boolean, unlike printRemote. isSetLog unboxes them, so a null field makes
     * any lookup that reads it throw NullPointerException.
     */
    public Boolean printSocketLog = true;
    public Boolean printResourceLog = true;
    public Boolean printEventLog = true;
    public Boolean printRenderLog = true;
    public Boolean printProcessLog = true;
    public Boolean printDataDumpLog = true;
    public Boolean printDataUploadLog = true;
    public Boolean printLifeCycleLog = true;
    public Boolean printInitLog = true;
    public Boolean printActivityLog = true;
    public Boolean printCpuLog = true;
    public Boolean printMemoryLog = true;
    public Boolean printNetworkLog = true;
    public Boolean printStacktraceLog = true;
    public Boolean printStatisticsLog = true;
    public Boolean printSystemServiceLog = true;
    public Boolean printMonitorLog = true;
    public Boolean printFragmentLog = true;
    public Boolean printOutputStream = true;
    public Boolean printInputStream = true;
    public Boolean printDatabase = true;
    public Boolean printAdditionalHttp = true;
    public Boolean printBehavior = true;
    public Boolean printDumpSize = true;
    public Boolean printCrash = true;
    public boolean printRemote = true;

    /**
     * No member of this class writes this field, so the ALWAYS type reads true.
     */
    private Boolean printAlways = true;

    /**
     * Starts from true and replaces it with the flag for the given type. Every enum constant has
     * its own case, so the initial value is overwritten for every non-null type, and a null type
     * throws NullPointerException at the switch.
     */
    public boolean isSetLog(Type type) {
        boolean result = true;
        switch (type) {
            case ALL:
                // ALL is true only while every flag in this condition is true. Example: setting
                // printCpuLog to false turns ALL false, so every Logger call made through the
                // type-less overloads is silenced as well, not just CPU messages.
                if(!printInitLog || !printSocketLog || !printResourceLog || !printEventLog || !printRenderLog || !printProcessLog || !printDataUploadLog || !printLifeCycleLog || !printActivityLog || !printCpuLog || !printMemoryLog || !printNetworkLog || !printStacktraceLog || !printStatisticsLog || !printSystemServiceLog || !printFragmentLog || !printOutputStream || !printInputStream || !printDatabase || !printAdditionalHttp || !printBehavior || !printDumpSize || !printCrash || !printRemote) {
                    result = false;
                }
                break;
            case ALWAYS:
                result = printAlways;
                break;
            case INIT:
                result = printInitLog;
                break;
            case SOCKET:
                result = printSocketLog;
                break;
            case RESOURCE:
                result = printResourceLog;
                break;
            case EVENT:
                result = printEventLog;
                break;
            case RENDER:
                result = printRenderLog;
                break;
            case PROCESS:
                result = printProcessLog;
                break;
            case DATA_DUMP:
                result = printDataDumpLog;
                break;
            case DATA_UPLOAD:
                result = printDataUploadLog;
                break;
            case LIFE_CYCLE:
                result = printLifeCycleLog;
                break;
            case ACTIVITY:
                result = printActivityLog;
                break;
            case CPU:
                result = printCpuLog;
                break;
            case MEMORY:
                result = printMemoryLog;
                break;
            case NETWORK:
                result = printNetworkLog;
                break;
            case STACKTRACE:
                result = printStacktraceLog;
                break;
            case STATISTICS:
                result = printStatisticsLog;
                break;
            case SYSTEM_SERVICE:
                result = printSystemServiceLog;
                break;
            case MONITOR:
                result = printMonitorLog;
                break;
            case FRAGMENT:
                result = printFragmentLog;
                break;
            case OUTPUT_STREAM:
                result = printOutputStream;
                break;
            case INPUT_STREAM:
                result = printInputStream;
                break;
            case DATABASE:
                result = printDatabase;
                break;
            case ADDITIONAL_HTTP:
                result = printAdditionalHttp;
                break;
            case BEHAVIOR:
                result = printBehavior;
                break;
            case DUMP_SIZE:
                result = printDumpSize;
                break;
            case CRASH:
                result = printCrash;
                break;
            case REMOTE:
                result = printRemote;
                break;
        }
        return result;
    }

}
