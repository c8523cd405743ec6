/*
 * Captures a throwable once, at construction. The full printed stack trace is kept as text, and a
 * CallStackData is filled with the first trace line, the top frame's class and line number, and
 * the current activity from ActivityStack. The frames come from the cause when there is one,
 * otherwise from the throwable itself. The getters only read these stored values, so they reflect
 * the moment the object was built.
 */
package io.ralvotro.crash.collector;

import android.app.Activity;

import io.ralvotro.core.crash.data.CallStackData;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashInfoResource {
    CallStackData callStackData;
    String callstackString = "";

    public CrashInfoResource(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // callstackString must be set before getStackTrace runs, because errorName is cut from its
        // first line.
        callstackString = sw.toString();
        pw.close();
        callStackData = getStackTrace(ex);
    }

    private CallStackData getStackTrace(Throwable e) {
        CallStackData callStackData = new CallStackData();
        Throwable actual = null;
        if(e.getCause() != null)
        {
            actual = e.getCause();
        }
        else
        {
            actual = e;
        }

        // The first printed line is the outer throwable's own description, such as
        // "java.lang.IllegalStateException: bad". It names the outer throwable even when the
        // frames below are taken from its cause.
        callStackData.errorName = callstackString.split("\n")[0];

        // The actual exception's callstack
        StackTraceElement[] stackArray = actual.getStackTrace();

        // Index 0 is the innermost frame, where the throw happened. An empty trace array makes
        // this line throw ArrayIndexOutOfBoundsException.
        callStackData.className = stackArray[0].getClassName();
        callStackData.lineNum = stackArray[0].getLineNumber();

        callStackData.activityName = ActivityStack.getInstance().getCurrentActivity();

        return callStackData;

    }

    /**
     * Returns the first frame class that loads and extends Activity, or "" if none does. Classes
     * that cannot be loaded are skipped silently.
     */
    private String searchCallstackinActivity(StackTraceElement[] stactTraceElementList)
    {
        String cssActivity = "";

        for(int i = 0; i < stactTraceElementList.length; i ++)
        {
            String classname = stactTraceElementList[i].getClassName();

            try {
                Class<?> classObj = Class.forName(classname);
                if (Activity.class.isAssignableFrom(classObj)) {
                    cssActivity = classname;
                    break;
                }
            }
            catch (Exception e) {
            }
        }

        return cssActivity;
    }

    public String getErrorActivity()
    {
        return callStackData.activityName;
    }

    public String getErrorCallstack()
    {
        return callstackString;
    }

    public String getErrorClass()
    {
        return callStackData.className;
    }

    public int getErrorLine()
    {
        return callStackData.lineNum;
    }

    public String getErrorName()
    {
        return callStackData.errorName;
    }
}
