package io.ralvotro.crash.common;

import android.content.Context;

import io.ralvotro.core.util.Constants;

/**
 * Process-wide state of the crash agent, filled by IMQACrashAgent.InitializeAndStartSession and
 * read by the report builders and Sender.
 */
public class StateData {
    /**
     * Null until assigned.
     */
    public static Context AppContext;

    /**
     * True until the first successful start of the crash agent in this process.
     */
    public static boolean FirstConnect = true;

    /**
     * These default to empty strings rather than null, so reads before initialization still get a
     * String.
     */
    public static String APIKEY = "";
    public static String AppFlavor = "";
    public static String uuid = "";

    /**
     * "TRUE" or "FALSE"; logcat is read only when it is not "FALSE".
     */
    public static String hasReadLogsPermission = "FALSE";

    /**
     * Crash collector base, without a trailing slash; replaced by the option's crash server URL.
     */
    public static String ServerAddress = Constants.CRASH_SERVER_URL;

    /**
     * Whether Sender gzips its request bodies.
     */
    public static boolean isGzip = true;

    public static boolean ToggleLogCat = false;
    public static boolean TransferLog = false;
    /**
     * How many of the newest logcat lines go into a report.
     */
    public static int LogLine = 200;
    public static String LogFilter = "";

    /**
     * Copied from Constants when the class loads.
     */
    public static String SDKVersion = Constants.IMQA_MPM_VERSION;
    public static String SDKName = Constants.IMQA_CRASH_TAG;
}
