/*
 * Checks the start-up gates of the monitoring agent, using the app and collector inherited from
 * SdkTestCase. Each case starts a fresh process with options from Sdk.options, changes one rule,
 * starts, and counts the launch as collecting when the agent runs and the build type flag is not
 * set. The cases cover Wi-Fi access points, OS and app version lists, the end date, the sampling
 * share, a debug build, and remote configuration, read from the server's data.json and left at the
 * local options when the collector address has no listener.
 */
package io.ralvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.network.AccessPoint;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules that decide at start-up whether this launch collects: Wi-Fi access points, OS and
 * app-version limits, the end date, sampling, the build type and the remote configuration.
 */
public class GatesTest extends SdkTestCase {

    /**
     * One day in milliseconds, used to place the end date a day before or after now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Starts a new process with the test options changed by the given rule and tells whether it
     * collects.
     */
    private boolean collects(Consumer<IMQAOption> rule) throws Exception {
        // Sdk.newProcess runs before each start so that every call counts as a separate launch.
        Sdk.newProcess(app);
        IMQAOption option = Sdk.options(collector);
        rule.accept(option);
        Sdk.start(app, option);
        // getBuildType is true for the "debug" build, as debugBuildCollectsNothing shows, so such
        // a launch counts as not collecting even when the agent runs.
        return IMQAMpmAgent.isRunning() && !option.getBuildType();
    }

    @Test
    public void wifiLimitCollectsOnlyOnAnAllowedAccessPoint() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // DHCP info but no connection info: the device reports no SSID matching the allowed one.
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        AccessPoint office = new AccessPoint();
        // The SSID is written in quotes, the form Android reports for UTF-8 network names.
        office.setSsid("\"shop-office\"");

        assertFalse(collects(option -> option.addWifiLimitList(office)));
        // A launch that is not collecting must also send no session to the collector.
        assertTrue("a launch that does not collect sends no session", collector.received("session").isEmpty());

        // Now connected to the allowed network, the same rule lets the launch collect.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("shop-office".getBytes(StandardCharsets.UTF_8)).build());
        assertTrue(collects(option -> option.addWifiLimitList(office)));
    }

    @Test
    public void osAndAppVersionLimits() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.1.0";
        // The app version is forced to 3.1.0, and os is the SDK level Robolectric runs at.
        int os = Build.VERSION.SDK_INT;

        // A list of only os - 1 blocks the launch; a list that includes os lets it collect.
        assertFalse(collects(option -> option.addOSVersionLimitList(os - 1)));
        assertTrue(collects(option -> option.addOSVersionLimitList(new Integer[]{os - 1, os})));
        // Prohibiting below os blocks the current level itself, while prohibiting below os - 1
        // does not.
        assertFalse(collects(option -> option.getOSProhibitVersionLimitList().addOSProhibitVersionLimitBelow(os)));
        assertTrue(collects(option -> option.getOSProhibitVersionLimitList().addOSProhibitVersionLimitBelow(os - 1)));
        // App versions follow the same rule against 3.1.0.
        assertFalse(collects(option -> option.addAppVersionLimitList("3.0.9")));
        assertTrue(collects(option -> option.addAppVersionLimitList(new String[]{"3.0.9", "3.1.0"})));
    }

    @Test
    public void endDateStopsCollectionOnceItHasPassed() throws Exception {
        // An end date of yesterday stops collection; one of tomorrow lets it run.
        assertFalse(collects(option -> option.setEndDate(new Date(new Date().getTime() - DAY))));
        assertTrue(collects(option -> option.setEndDate(new Date(new Date().getTime() + DAY))));
    }

    @Test
    public void samplingCollectsOnTheGivenShareOfLaunches() throws Exception {
        // 40 launches at 50 percent; requiring strictly between 2 and 38 allows for the randomness
        // of the draw.
        int collecting = 0;
        for (int i = 0; i < 40; i++) {
            // The draw is seeded with the current millisecond.
            Thread.sleep(3);
            if (collects(option -> option.setRandomCollect(50))) {
                collecting++;
            }
        }
        assertTrue("collected on " + collecting + " of 40", collecting > 2 && collecting < 38);

        // At 100 percent every one of the 5 launches must collect.
        for (int i = 0; i < 5; i++) {
            assertTrue(collects(option -> option.setRandomCollect(100)));
        }
    }

    @Test
    public void debugBuildCollectsNothing() throws Exception {
        // setContext is called directly with "debug" instead of going through Sdk.start; the event
        // pair that follows must leave no dump files and send no session.
        IMQAMpmAgent.getInstance().setContext(Sdk.KEY, app, "debug", Sdk.FLAVOR);
        IMQAMpmAgent.getInstance().startEvent("tag", "onClick");
        IMQAMpmAgent.getInstance().endEvent("tag", "onClick");

        assertTrue(IMQAMpmAgent.getInstance().getOption().getBuildType());
        assertTrue(Sdk.dumpFiles(app).isEmpty());
        assertTrue(collector.received("session").isEmpty());
    }

    @Test
    public void remoteConfigIsAppliedAndAnUnreachableCollectorLeavesTheLocalOptions() throws Exception {
        int remoteInterval;
        // Reads dump_interval from the collector section of the server's data file, the value the
        // remote answer is expected to carry.
        try (InputStream data = getClass().getResourceAsStream("/stubserver/data.json")) {
            String text = new String(readAll(data), StandardCharsets.UTF_8);
            remoteInterval = new JSONObject(text).getJSONObject("collector").getInt("dump_interval");
        }
        IMQAOption option = Sdk.options(collector);
        option.setRemoteConfig(true);
        Sdk.start(app, option);
        // The answer starts the agent on the thread that called init, here the main thread.
        Sdk.await("start after remote config", () -> {
            // The looper is idled inside the wait so the start posted to the main thread can run.
            shadowOf(Looper.getMainLooper()).idle();
            return IMQAMpmAgent.isRunning();
        });
        // The setting request body is the project key; Collector.received wraps a non-object body
        // under "value".
        assertEquals(Sdk.KEY, collector.received("setting").get(0).getString("value"));
        assertEquals(remoteInterval, (int) option.getDumpInterval());

        Sdk.newProcess(app);
        option = Sdk.options(collector);
        // An address on a port that was bound and then released, so no connection succeeds.
        option.setServerUrl(Collector.unreachable());
        option.setRemoteConfig(true);
        Sdk.start(app, option);
        Sdk.await("start with local options", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return IMQAMpmAgent.isRunning();
        });
        // With no remote answer the dump interval stays at 5000, the value expected from the local
        // options.
        assertEquals(5000, (int) option.getDumpInterval());
    }

    /**
     * Reads the stream to its end in 8 KB chunks and returns all bytes read.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
