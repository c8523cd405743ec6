/*
 * Turns a throwable into its printed stack-trace text and a short summary: the first line of that
 * text, the top frame's class and line number, and the first frame whose class loads as an Android
 * Activity. getCallStack produces the text that ParseStackTrace expects as its second argument.
 */
package io.ralvotro.core.crash;

import android.app.Activity;

import io.ralvotro.core.crash.data.CallStackData;

import java.io.PrintWriter;
import java.io.StringWriter;

public class IMQACrashCallstack {
    public static CallStackData ParseStackTrace(Throwable throwable, String callstack) {
        CallStackData callStackData = new CallStackData();

        // Only one level of cause is unwrapped, and the frames come from it. The error name below
        // still comes from the outer throwable's printed text.
        Throwable cause = throwable.getCause();
        if (cause != null) {
            throwable = cause;
        }
        callStackData.errorName = callstack.split("\n")[0].toString();

        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        // Assumes at least one frame; an empty stack-trace array makes index 0 throw
        // ArrayIndexOutOfBoundsException.
        callStackData.className = (stackTraceElements[0].getClassName());
        callStackData.lineNum = stackTraceElements[0].getLineNumber();
        callStackData.activityName = searchCallstackinActivity(stackTraceElements);

        return callStackData;
    }

    public static String getCallStack(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        throwable.printStackTrace(printWriter);
        String s = stringWriter.toString();

        printWriter.close();
        return s;
    }

    /**
     * Walks frames from the top and returns the first class name that Class.forName resolves to an
     * Activity subclass, or "" if there is none. Classes that fail to load are skipped by the
     * empty catch.
     */
    private static String searchCallstackinActivity(StackTraceElement[] ste) {
        String stackname = "";
        Class<?> target;
        boolean isActivity = false;

        for (int i = 0; i < ste.length; i++) {
            stackname = ste[i].getClassName();

            try {
                target = Class.forName(stackname);
                isActivity = Activity.class.isAssignableFrom(target);

                if (isActivity) {
                    return stackname;
                }
            } catch (Exception e) {
            }
        }
        return "";
    }
}
