/*
 * Writes tagged messages to Android's Log at debug, error or info level, each only when three
 * gates pass: the global PRINT_LOG switch, the category flag from LogOption, and a per-platform
 * flag. The short overloads fill in LogOption.Type.ALL and the default platform, then delegate to
 * the full form, while the variants taking aPlatform use the caller's tag instead. The category
 * and platform checks read options from CoreContext on every call, so a change to those options
 * takes effect on the next message.
 */
package io.ralvotro.core.util;

import android.util.Log;

import io.ralvotro.core.CoreContext;

public class Logger {

    /**
     * This is private and never reassigned here, so overloads without aPlatform always tag and
     * gate as Common.
     */
    private static String platform = Constants.IMQA_COMMON_TAG;
    private static final String IMQA_TAG = "IMQAAgent";
    /**
     * Starts false, so nothing is printed until setPrintLog(true) is called, whatever the options
     * say.
     */
    private static boolean PRINT_LOG = false;

    public static void setPrintLog(boolean isPrint) {
        PRINT_LOG = isPrint;
    }

    /**
     * Passes an empty class name, which prints as [] before the message.
     */
    public static void d(final String msg) {
        d("", msg);
    }

    public static void d(final String _class, String msg) {
        d(LogOption.Type.ALL, _class, msg);
    }

    public static void d(LogOption.Type type, final String _class, String msg) {
        // PRINT_LOG is tested first, so when printing is off the && short-circuits and CoreContext
        // is never queried. The tag joins IMQAAgent and the platform, and the class name goes in
        // brackets: class Foo and message hi give tag IMQAAgentCommon and text [Foo] hi.
        if (PRINT_LOG && checkLog(type) && checkPlatform(platform)) {
            Log.d(IMQA_TAG + platform, "[" + _class + "] " + msg);
        }

    }

    public static void e(final String _class, String msg) {
        e(LogOption.Type.ALL, _class, msg);
    }

    public static void e(LogOption.Type type, final String _class, String msg) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(platform)) {
            Log.e(IMQA_TAG + platform, "[" + _class + "] " + msg);
        }
    }

    public static void i(final String _class, String msg) {
        i(LogOption.Type.ALL, _class, msg);
    }


    public static void i(LogOption.Type type, final String _class, String msg) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(platform)) {
            Log.i(IMQA_TAG + platform, "[" + _class + "] " + msg);
        }
    }

    /**
     * Takes the platform per call. With MPM the tag becomes IMQAAgentMPM, and printing also needs
     * the options' getPrintLog to return true.
     */
    public static void d(final String aPlatform, LogOption.Type type, final String _class, String msg) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(aPlatform)) {
            Log.d(IMQA_TAG + aPlatform, "[" + _class + "] " + msg);
        }
    }

    public static void e(final String aPlatform, LogOption.Type type, final String _class, String msg) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(aPlatform)) {
            Log.e(IMQA_TAG + aPlatform, "[" + _class + "] " + msg);
        }
    }

    public static void i(final String aPlatform, LogOption.Type type, final String _class, String msg) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(aPlatform)) {
            Log.i(IMQA_TAG + aPlatform, "[" + _class + "] " + msg);
        }
    }

    /**
     * @param e : Exception
     */

    public static void d(final String _class, String msg, final Throwable e) {
        d(LogOption.Type.ALL, _class, msg, e);
    }

    /**
     * Passes the Throwable to Log, so its stack trace is printed after the message.
     */
    public static void d(LogOption.Type type, final String _class, String msg, final Throwable e) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(platform)) {
            Log.d(IMQA_TAG + platform, "[" + _class + "] " + msg, e);
        }
    }

    public static void e(final String _class, String msg, final Throwable e) {
        e(LogOption.Type.ALL, _class, msg, e);
    }

    public static void e(LogOption.Type type, final String _class, String msg, final Throwable e) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(platform)) {
            Log.e(IMQA_TAG + platform, "[" + _class + "] " + msg, e);
        }
    }

    public static void i(final String _class, String msg, final Throwable e) {
        i(LogOption.Type.ALL, _class, msg, e);
    }

    public static void i(LogOption.Type type, final String _class, String msg, final Throwable e) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(platform)) {
            Log.i(IMQA_TAG + platform, "[" + _class + "] " + msg, e);
        }
    }

    public static void d(final String aPlatform, LogOption.Type type, final String _class, String msg, final Throwable e) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(aPlatform)) {
            Log.d(IMQA_TAG + aPlatform, "[" + _class + "] " + msg, e);
        }
    }

    public static void e(final String aPlatform, LogOption.Type type, final String _class, String msg, final Throwable e) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(aPlatform)) {
            Log.e(IMQA_TAG + aPlatform, "[" + _class + "] " + msg, e);
        }
    }

    public static void i(final String aPlatform, LogOption.Type type, final String _class, String msg, final Throwable e) {
        if (PRINT_LOG && checkLog(type) && checkPlatform(aPlatform)) {
            Log.i(IMQA_TAG + aPlatform, "[" + _class + "] " + msg, e);
        }
    }

    private static boolean checkLog(LogOption.Type type) {
        // Fetches the LogOption through CoreContext on each call, so CoreContext.getInstance must
        // be able to supply options whenever a gated message reaches this check.
        LogOption logOption = CoreContext.getInstance().getOption().getLogOption();
        return logOption.isSetLog(type);
    }

    private static boolean checkPlatform(String aPlatform) {
        // Compares using aPlatform.equals, so a null platform throws NullPointerException, and a
        // platform other than the three tags falls through to true.
        if (aPlatform.equals(Constants.IMQA_COMMON_TAG)) return true;
        else if (aPlatform.equals(Constants.IMQA_MPM_TAG)) {
            return CoreContext.getInstance().getOption().getPrintLog();
        } else if (aPlatform.equals(Constants.IMQA_CRASH_TAG)) {
            return CoreContext.getInstance().getOption().isSetPrintCrashLog();
        }
        return true;
    }
}
