package io.ralvotro;

import android.app.Application;
import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.eventpath.EventPathManager;
import io.ralvotro.core.http.HttpCollector;
import io.ralvotro.core.network.AccessPointList;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.crash.common.StateData;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.ralvotro.mpm.LifecycleTimeTable;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectingThread;
import io.ralvotro.mpm.collector.DumpMassageQueue;
import io.ralvotro.mpm.collector.DumpFileManager;
import io.ralvotro.core.monitor.MonitoringThread;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Test support: starts the SDK as the app's Application does, gives each test a fresh "process"
 * (the SDK keeps its state in singletons for the life of a process), and reads back the records the
 * SDK writes to its dump files.
 */
final class Sdk {
    static final String KEY = "test-project-key";
    static final String FLAVOR = "release";

    /**
     * Saved once for the whole run: the handler before any SDK start. Each newProcess puts it
     * back, so crash handlers of earlier starts do not chain onto each other.
     */
    private static Thread.UncaughtExceptionHandler originalHandler;
    private static boolean handlerSaved;

    private Sdk() {
    }

    /**
     * Options as the tests use them: both collectors on the local server and the background parts
     * that a test does not look at switched off.
     */
    static IMQAOption options(Collector collector) {
        IMQAOption option = new IMQAOption();
        option.setServerUrl(collector.url());
        option.setCrashServerUrl(collector.url());
        option.setImqaCrashServer(collector.url());
        option.setRemoteConfig(false);
        option.setMonitorThread(false);
        option.setResourceTracing(false);
        option.setAnrOn(false);
        option.setEndDate(null);
        return option;
    }

    /**
     * The Application's start-up call.
     */
    static void start(Application app, IMQAOption option) {
        // The order the Application uses: options first, then context and key, and init last.
        IMQAMpmAgent.getInstance().setOption(option).setContext(app, FLAVOR).setProjectKey(KEY).init();
    }

    /**
     * Drops every process-wide state of the SDK, as if the app's process had ended and a new one
     * were starting with the same files.
     */
    static void newProcess(Application app) throws Exception {
        if (!handlerSaved) {
            originalHandler = Thread.getDefaultUncaughtExceptionHandler();
            handlerSaved = true;
        }
        Thread.setDefaultUncaughtExceptionHandler(originalHandler);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("|ANR-WatchDog|".equals(thread.getName())) {
                // Interrupting the ANR watchdog ends its loop.
                thread.interrupt();
            }
        }

        // The SDK's worker threads run for the life of the process; the old process's are ended.
        CollectingThread collecting = (CollectingThread) getStatic(CollectingThread.class, "collectingThread");
        if (collecting != null && collecting.isAlive()) {
            // A collecting thread that is still alive would keep writing into the new process's
            // files.
            collecting.collectStop();
        }
        MonitoringThread monitoring = (MonitoringThread) getStatic(MonitoringThread.class, "monitoringThread");
        if (monitoring != null) {
            monitoring.destroy();
        }
        // Made on the main thread, as when the class first loads in the app: its frame monitor
        // needs the main looper.
        setStatic(MonitoringThread.class, "monitoringThread", newInstance(MonitoringThread.class));
        setStatic(CollectingThread.class, "collectingThread", null);
        CollectingThread.activeShallowDumpData = null;
        DumpMassageQueue queue = (DumpMassageQueue) getStatic(DumpMassageQueue.class, "dumpMassageQueue");
        if (queue != null) {
            queue.clear();
            // The queue is itself a thread; clearing it first drops any records still pending.
            end(queue);
        }
        setStatic(DumpMassageQueue.class, "dumpMassageQueue", null);

        setStatic(CoreContext.class, "coreContext", newInstance(CoreContext.class));
        CoreContext.getInstance().setContext(app);
        setStatic(ProcessManager.class, "processManager", null);
        setStatic(IMQADatabaseManager.class, "imqaDatabaseManager", newInstance(IMQADatabaseManager.class));
        // An empty FILE_NAME makes the next process start a new dump file instead of appending to
        // the old one.
        setStatic(BehaviorFileManager.class, "FILE_NAME", "");
        setStatic(BehaviorFileManager.class, "behaviorFileManager", newInstance(BehaviorFileManager.class));
        setStatic(DumpFileManager.class, "dumpFileManager", null);
        setStatic(DumpFileManager.class, "FILE_NAME", "");
        setStatic(io.ralvotro.crash.collector.file.DumpFileManager.class, "dumpFileManager", null);
        setStatic(io.ralvotro.crash.collector.file.DumpFileManager.class, "FILE_NAME", "");
        ((List<?>) getStatic(HttpCollector.class, "callbacks")).clear();

        // The crash agent's state goes back to that of a first launch.
        StateData.FirstConnect = true;
        StateData.AppContext = null;
        StateData.uuid = "";

        IMQAMpmAgent agent = IMQAMpmAgent.getInstance();
        // With isRunning false, the next init starts the agent again instead of returning early.
        setStatic(IMQAMpmAgent.class, "isRunning", false);
        setStatic(IMQAMpmAgent.class, "mApplication", null);
        setStatic(IMQAMpmAgent.class, "projectKey", null);
        setField(agent, "imqaOption", null);
        setField(agent, "activityTimeTable", new LifecycleTimeTable());

        ActivityStack.getInstance().clear();
        // "No Activity" is the value the stack holds when no activity is in front.
        ActivityStack.getInstance().setCurrentActivity("No Activity");
        EventPathManager.clear();
        AccessPointList.getInstance().setApList(new ArrayList<>());
    }

    /**
     * The records of the given type that the SDK has uploaded to the collector or still holds in
     * its dump files (it sends a file once a newer one is started).
     */
    static List<JSONObject> records(Context context, Collector collector, String type) throws Exception {
        // Uploaded dumps come first, then the files on disk in name order.
        List<JSONObject> dumps = new ArrayList<>(collector.received("upload"));
        for (File file : dumpFiles(context)) {
            try {
                // An open dump file holds the head and the records so far; "]}" closes the data
                // array and the object so it parses.
                dumps.add(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "]}"));
            } catch (org.json.JSONException beingWritten) {
                // the SDK is writing the file's head right now: read it on the next try
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject dump : dumps) {
            JSONArray data = dump.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject record = data.getJSONObject(i);
                if (type.equals(record.optString("type"))) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    static List<File> dumpFiles(Context context) {
        List<File> files = new ArrayList<>();
        File[] processes = new File(context.getFilesDir(), "imqa_dump").listFiles();
        if (processes != null) {
            for (File process : processes) {
                File[] dumps = process.listFiles();
                if (dumps != null) {
                    for (File dump : dumps) {
                        if (dump.getName().startsWith("imqa-mpm-dump_")) {
                            files.add(dump);
                        }
                    }
                }
            }
        }
        // Every name starts with the same prefix followed by the time stamp, so name order is
        // creation order.
        files.sort((a, b) -> a.getName().compareTo(b.getName()));
        return files;
    }

    /**
     * The SDK writes and uploads on its own threads; this waits (in real time) until the condition
     * holds.
     */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Counted in real sleeps: under Robolectric the clock calls of this code read its paused
        // clock.
        for (int i = 0; !condition.call(); i++) {
            // 500 tries of 20 ms give about 10 seconds, plus the time the condition checks take.
            if (i > 500) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static List<JSONObject> awaitRecords(Context context, Collector collector, String type, int count) throws Exception {
        await(count + " " + type + " record(s)", () -> records(context, collector, type).size() >= count);
        // The list is read again, so it may hold more than count records.
        return records(context, collector, type);
    }

    @SuppressWarnings({"deprecation", "removal"})
    private static void end(Thread thread) {
        if (!thread.isAlive()) {
            return;
        }
        try {
            thread.stop();
        } catch (UnsupportedOperationException e) {
            // Java 20 and later: the thread only sleeps between polls and is left to idle.
        }
    }

    private static Object newInstance(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        // The SDK's singleton constructors are private.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
