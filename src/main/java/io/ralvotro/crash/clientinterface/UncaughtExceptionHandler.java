package io.ralvotro.crash.clientinterface;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.crash.collector.file.DumpFileManager;
import io.ralvotro.crash.common.Sender;
import io.ralvotro.crash.common.StateData;
import io.ralvotro.crash.report.ErrorRank;
import io.ralvotro.crash.report.ErrorReport;
import io.ralvotro.crash.report.ErrorReportFactory;

/**
 * Installs itself as the process's default handler when created. An uncaught exception is turned
 * into a crash report, which is sent at once with direct upload or else saved as a dump file for
 * the next start; then the handler that was installed before runs, so the process still ends as
 * it would have.
 */
public class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * How long a direct upload may hold up the dying thread.
     */
    private static final long SEND_WAIT_MS = 5000;

    private final Thread.UncaughtExceptionHandler previousHandler;

    public UncaughtExceptionHandler() {
        // Captured before this handler is installed, so the chain continues to the earlier one.
        // Creating a second instance chains it to the first.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Built on the dying thread before any I/O, so the report holds the state at the
            // moment of the crash.
            ErrorReport errorReport = ErrorReportFactory.CreateErrorReport(throwable, "", ErrorRank.Unhandle, StateData.AppContext, StateData.uuid);
            errorReport.setErrorType(ErrorReport.ErrorType.CRASH);
            if (CoreContext.getInstance().getOption().getCrashDirectUploadFlag()) {
                // join waits at most 5 s. If the upload is still running after that, the process
                // may end with the report unsent.
                Sender.sendException(errorReport, Sender.EXCEPTION_URL).join(SEND_WAIT_MS);
            } else {
                DumpFileManager.getInstance(StateData.AppContext).saveDumpData(errorReport);
            }
        } catch (Throwable e) {
            // Reporting must never hide the original crash.
            Logger.e("Crash", LogOption.Type.CRASH, "UncaughtExceptionHandler", e.toString());
        }

        // With no earlier handler, nothing runs after reporting.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
