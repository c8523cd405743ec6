/*
 * Checks the crash and ANR reports that Sdk.start sets going, by what reaches the test collector
 * and what is left under the app's imqa_crash_dump directory. With direct upload turned off, a
 * crash on a worker thread is written as a dump file and sent only when the SDK starts again. With
 * the default direct upload, the report is sent first and then the same throwable goes on to the
 * default handler the test had installed. Other tests check the JSON of a native report and an ANR
 * raised when the main looper is never run.
 */
package io.ralvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.crash.report.ErrorReport;
import io.ralvotro.crash.report.ErrorReportFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Crash and ANR reporting of the crash agent that IMQAMpmAgent.init starts.
 */
public class CrashTest extends SdkTestCase {

    /**
     * Starts from the shared test options with direct crash upload off, so an uncaught exception
     * leaves a dump file on disk and sends nothing yet.
     */
    private IMQAOption savingOptions() {
        IMQAOption option = Sdk.options(collector);
        option.setCrashDirectUploadFlag(false);
        return option;
    }

    private List<File> crashDumps() {
        List<File> dumps = new ArrayList<>();
        // listFiles gives null when imqa_crash_dump does not exist, so no crashes means an empty
        // list; every file in each subdirectory counts as one dump.
        File[] processes = new File(app.getFilesDir(), "imqa_crash_dump").listFiles();
        if (processes != null) {
            for (File process : processes) {
                File[] files = process.listFiles();
                if (files != null) {
                    for (File file : files) {
                        dumps.add(file);
                    }
                }
            }
        }
        return dumps;
    }

    @Test
    public void uncaughtExceptionIsSavedAndSentOnTheNextStart() throws Exception {
        Sdk.start(app, savingOptions());
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("checkout failed");
        }, "worker");
        worker.start();
        worker.join();

        // One dump on disk and no report at the collector shows the crash was saved, not sent.
        assertEquals(1, crashDumps().size());
        assertTrue(collector.received("exception").isEmpty());

        // The saved dump is uploaded by this second start, not by the crash itself.
        Sdk.newProcess(app);
        Sdk.start(app, savingOptions());
        Sdk.await("crash upload", () -> !collector.received("exception").isEmpty());
        JSONObject report = collector.received("exception").get(0);
        assertEquals("crash", report.getString("type"));
        assertEquals(Sdk.KEY, report.getString("apikey"));
        JSONObject exception = report.getJSONObject("exception");
        assertEquals("java.lang.IllegalStateException: checkout failed", exception.getString("errorname"));
        // Everything from the first '$' on is cut, so a nested or lambda class such as CrashTest$1
        // compares equal to CrashTest.
        assertEquals(CrashTest.class.getName(), exception.getString("errorclassname").replaceAll("\\$.*", ""));

        // The dump is deleted once the upload has answered, on the main thread.
        Sdk.await("dump deleted", () -> {
            // Each poll runs the tasks queued on the Robolectric main looper, where the deletion
            // waits; without idle() the dump would never go.
            shadowOf(Looper.getMainLooper()).idle();
            return crashDumps().isEmpty();
        });
    }

    /**
     * Records what ends the worker thread; the stopped threads of an earlier "process" end too.
     */
    private static Thread.UncaughtExceptionHandler endsWorker(List<Throwable> ended) {
        // Only the worker thread's throwable is kept, so ended counts the test's crashes and
        // nothing else.
        return (thread, e) -> {
            if ("worker".equals(thread.getName())) {
                ended.add(e);
            }
        };
    }

    @Test
    public void uncaughtExceptionIsSentAtOnceByDefaultAndTheProcessStillEnds() throws Exception {
        // The handler the process had before: what ends it after the report.
        List<Throwable> ended = new ArrayList<>();
        // Installed before Sdk.start so it is already in place as the handler the agent hands
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler(endsWorker(ended));
        Sdk.start(app, Sdk.options(collector));

        IllegalStateException crash = new IllegalStateException("payment failed");
        Thread worker = new Thread(() -> {
            throw crash;
        }, "worker");
        worker.start();
        worker.join();

        // Direct upload (the default) waits for the collector before handing the crash on.
        assertEquals(1, collector.received("exception").size());
        JSONObject report = collector.received("exception").get(0);
        assertEquals("crash", report.getString("type"));
        assertEquals("java.lang.IllegalStateException: payment failed", report.getJSONObject("exception").getString("errorname"));
        // Nothing is written to disk, and the earlier handler gets the very same throwable object;
        // the == check tests identity, not equality.
        assertTrue(crashDumps().isEmpty());
        assertEquals(1, ended.size());
        assertTrue(ended.get(0) == crash);

        // With the collector unreachable the report is lost, but the process still ends.
        Sdk.newProcess(app);
        // The same list is reused, so ended reaching 2 shows the second crash was handed on too.
        Thread.setDefaultUncaughtExceptionHandler(endsWorker(ended));
        IMQAOption offline = Sdk.options(collector);
        offline.setCrashServerUrl(Collector.unreachable());
        offline.setImqaCrashServer(Collector.unreachable());
        Sdk.start(app, offline);
        worker = new Thread(() -> {
            throw crash;
        }, "worker");
        worker.start();
        worker.join();
        assertEquals(2, ended.size());
        // Still one report, the first; with both crash addresses unreachable, the second crash
        // adds nothing.
        assertEquals(1, collector.received("exception").size());
    }

    @Test
    public void nativeReportIsSerializedWithItsDump() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        ErrorReport report = ErrorReportFactory.CreateNativeErrorReport(app);
        report.NativeData = "native dump";

        JSONObject json = new JSONObject(report.makeJsonStrForNative());
        assertEquals("native dump", json.getString("dump_data"));
        // makeJsonStrForNative puts NativeData under dump_data; the native report's exception
        // carries rank 2.
        assertEquals(2, json.getJSONObject("exception").getInt("rank"));
    }

    @Test
    public void mainThreadThatStopsAnsweringIsReportedAsAnr() throws Exception {
        IMQAOption option = Sdk.options(collector);
        option.setAnrOn(true);
        // A 300 ms timeout lets the watchdog fire well within the await.
        option.setAnrTimeoutInterval(300);
        Sdk.start(app, option);

        // The test now waits without running the main looper, so the watchdog's tick is never
        // answered.
        Sdk.await("anr report", () -> !collector.received("exception").isEmpty());
        JSONObject report = collector.received("exception").get(0);
        assertEquals("anr", report.getString("type"));
        assertTrue(report.getJSONObject("exception").getString("errorname").startsWith("com.github.anrwatchdog.ANRError"));
    }
}
