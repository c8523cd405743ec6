package io.ralvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.dump.Resource.cpu.CPUProcessorInfo;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * The Application starts monitoring (recording the app's start); the SDK then follows the
 * activities on its own and uploads each finished dump file when the app comes to the front again.
 */
public class MonitoringStartTest extends SdkTestCase {

    public static class ScreenActivity extends Activity {
    }

    @Test
    public void startTracksActivitiesAndUploadsDumpOnNextForeground() throws Exception {
        Sdk.start(app, Sdk.options(collector));
        assertTrue(IMQAMpmAgent.isRunning());
        Sdk.await("session", () -> !collector.received("session").isEmpty());
        assertEquals(Sdk.KEY, collector.received("session").get(0).getString("apikey"));

        ActivityController<ScreenActivity> first = Robolectric.buildActivity(ScreenActivity.class).setup();
        first.pause().stop().destroy();
        Sdk.awaitRecords(app, collector, "agent_lifecycle", 2);

        // The next foreground starts a new dump file, named by a later time stamp.
        Thread.sleep(5);
        Robolectric.buildActivity(ScreenActivity.class).setup();
        Sdk.await("dump upload", () -> uploaded().contains("agent_lifecycle:STOP"));

        assertEquals(Sdk.KEY, collector.received("upload").get(0).getString("project_key"));
        List<String> seen = uploaded();
        // The app-start record reaches the collector too.
        assertTrue(seen.toString(), seen.contains("start:" + app.getPackageName()));
        assertTrue(seen.toString(), seen.contains("agent_lifecycle:FOREGROUND"));
        assertTrue(seen.toString(), seen.contains("flow:ScreenActivity"));
        assertTrue(seen.toString(), seen.contains("agent_lifecycle:STOP"));
    }

    /** Type and name of each record in the dumps uploaded so far. */
    private List<String> uploaded() throws Exception {
        List<String> seen = new ArrayList<>();
        for (JSONObject dump : collector.received("upload")) {
            JSONArray data = dump.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject record = data.getJSONObject(i);
                seen.add(record.getString("type") + ":" + record.optString("cycle_name", record.optString("activity_name", record.optString("process_name"))));
            }
        }
        return seen;
    }

    /**
     * The Application passes a bare option: what the code leaves unset comes from the imqa_*
     * resources (ANR reporting on), what the code sets wins over them (the collector address).
     */
    @Test
    public void resourcesFillTheOptionsTheCodeLeavesUnset() throws Exception {
        IMQAOption option = new IMQAOption();
        option.setServerUrl(collector.url());
        option.setCrashServerUrl(collector.url());
        option.setImqaCrashServer(collector.url());
        Sdk.await("no watchdog of an earlier start", () -> !watchdogRuns());
        Sdk.start(app, option);

        Sdk.await("session", () -> !collector.received("session").isEmpty());
        assertTrue("imqa_anr_on=true starts the ANR watchdog", watchdogRuns());
    }

    /**
     * A resource sample names each field of the app process's /proc stat line by its place in
     * proc(5); the test's own process stands in for the app's.
     */
    @Test
    public void resourceSampleNamesTheAppProcessStatFields() throws Exception {
        int pid = (int) ProcessHandle.current().pid();
        ShadowProcess.setPid(pid);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), pid, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        IMQAOption option = Sdk.options(collector);
        option.setResourceTracing(true);
        option.setBatteryCollect(false);
        option.setDumpInterval(1000);
        Sdk.start(app, option);

        JSONObject appCpu = Sdk.awaitRecords(app, collector, "resource", 1).get(0).getJSONObject("app_cpu");
        String stat = new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/stat")), StandardCharsets.UTF_8);
        // The fields after the name in brackets, from state (field 3) on: starttime is field 22.
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).trim().split(" +");
        assertEquals(fields[22 - 3], appCpu.getString("starttime"));
    }

    /**
     * The SDK's parse of /proc/cpuinfo (the CPU sample reads its clock from it) keeps each
     * processor's block under that processor's own number, in the file's order.
     */
    @Test
    public void cpuInfoKeepsEachProcessorNumberInItsOwnBlock() throws Exception {
        List<String> numbers = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            if (line.split(":")[0].trim().equals("processor")) {
                numbers.add(line.split(":")[1].trim());
            }
        }
        List<String> parsed = new ArrayList<>();
        for (Map<String, String> block : CPUProcessorInfo.getInstance().getCpuInfoList()) {
            parsed.add(block.get("processor"));
        }
        assertEquals(numbers, parsed);
    }

    private static boolean watchdogRuns() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("|ANR-WatchDog|".equals(thread.getName()) && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
