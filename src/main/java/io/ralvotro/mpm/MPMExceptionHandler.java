/*
 * Uncaught-exception handler that records a crash for MPM before passing the exception on. It
 * renders the stack trace to a string, waits three seconds, logs it, and collects a CrashDumpData
 * tagged with the current behavior transaction id. It then hands the same thread and throwable to
 * the handler it wraps.
 */
package io.ralvotro.mpm;

import io.ralvotro.core.dump.CrashDumpData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectorManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class MPMExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    // constructor
    public MPMExceptionHandler(Thread.UncaughtExceptionHandler defaultexceptionHandler) {
        defaultExceptionHandler = defaultexceptionHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);

        try {
            // The crashing thread sleeps three seconds before collecting; an interruption is only
            // printed and does not stop the steps that follow.
            Thread.sleep(3000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        Logger.d("MPM", LogOption.Type.ALWAYS, "CRASH", result.toString());

        /*
         * 크래시 데이터 수집
         * */
        CrashDumpData crashDumpData = new CrashDumpData(result.toString());
        crashDumpData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
        CollectorManager.getInstance().collect(crashDumpData);

        // The wrapped handler is called last so that the default crash handling still happens; it
        // must not be null.
        defaultExceptionHandler.uncaughtException(t, e);
    }
}
