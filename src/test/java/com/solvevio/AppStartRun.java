package com.solvevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.MainTestSupport;
import com.solvevio.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import io.ralvotro.core.CoreContext;
import stubserver.StubServer;

/**
 * The start command (bin/start; not part of the test run, its name has no "Test"). Boots the app
 * under Robolectric as Android does: the manifest's Application, then its launcher activity, with
 * the stand-in server running and the app's server settings pointed at it. It follows the screens
 * the app opens, and for each prints the texts on screen and writes target/start/NN-name.png (drawn
 * by Android's own graphics, Robolectric's native mode) and .txt. It then leaves the app (home) and
 * comes back to it, when the monitoring SDK uploads its finished dump file, and at the end prints
 * what the stand-in's collector and ad-id receiver got from the app.
 *
 * The service-end check stays in force: after the first-run permission notice the intro shows the
 * service-end message and goes no further. The run then goes on behind that check, the way the
 * intro goes on once its checks pass (MainActivity.startApplication()), to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp", application = AppStartRun.StartApp.class,
        shadows = AppStartRun.DeviceAdId.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    static {
        ScreenTestSupport.useAndroidCallbacks();
    }

    /**
     * The manifest's Application, started with the stand-in server running. The upload addresses
     * of its resources (the monitoring SDK's collector, the tracker's ad-id receiver) name a
     * placeholder outside host; this host hands the app the stand-in's B/imqa and B/tracker
     * instead, as its settings do for the shop servers.
     */
    public static class StartApp extends AritaumApplication {
        static StubServer server;
        private Resources resources;

        @Override
        public void onCreate() {
            try {
                // Started before super.onCreate() so the redirected upload addresses are in place
                // when the app reads its settings; the test later takes the server from this
                // static field.
                server = ScreenTestSupport.startServer();
            } catch (Exception e) {
                // onCreate cannot throw checked exceptions; a server that fails to start stops the
                // boot.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }

        @Override
        public Resources getResources() {
            // Built once and kept; it shares the base's assets, display metrics and configuration.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) throws NotFoundException {
                        // Only these three string ids are redirected, and only while the server
                        // runs; every other id, and these before onCreate starts the server,
                        // resolve as usual.
                        if (server != null && (id == R.string.imqa_mpm_server_url || id == R.string.imqa_crash_server_url)) {
                            return server.baseUrl() + "/imqa";
                        }
                        return server != null && id == R.string.tracker_base_url ? server.baseUrl() + "/tracker" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /** The device's advertising id (Play services are not on this machine): a new device's. */
    @Implements(AdvertisingIdClient.class)
    public static class DeviceAdId {
        /**
         * One id for the whole run, so every lookup sees the same device; false reports ad
         * tracking as not limited.
         */
        private static final String ID = UUID.randomUUID().toString();

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(ID, false);
        }
    }

    /**
     * The output folder can be changed with the system property start.out.
     */
    private final File outDir = new File(System.getProperty("start.out", "target/start"));
    /**
     * Numbers the files in the order the screens are captured.
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // Set by StartApp.onCreate, which runs before the test.
        StubServer server = StartApp.server;
        try {
            Application app = RuntimeEnvironment.getApplication();
            say("stand-in server: " + server.baseUrl() + "  application: " + app.getClass().getSuperclass().getName()
                    + " (collector B/imqa, ad-id receiver B/tracker)");

            PackageManager pm = app.getPackageManager();
            Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
            ActivityInfo info = pm.getActivityInfo(launcher.getComponent(), 0);
            // The launcher entry may be an alias; targetActivity then names the class that
            // actually exists.
            String target = info.targetActivity != null ? info.targetActivity : info.name;
            say("launcher: " + launcher.getComponent().getClassName() + " -> " + target);
            // The controller is kept to drive the main screen's pause, stop, restart and resume
            // later.
            ActivityController<? extends Activity> mainScreen = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), launcher).setup();
            Activity main = mainScreen.get();
            MainTestSupport.settle();
            capture(main, "launcher");

            // The screens the app opens over itself: the intro, and on a first run its permission notice.
            Intent next = shadowOf(main).getNextStartedActivity();
            // Robolectric only records started activities; each is built here from the recorded
            // intent.
            Activity intro = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            MainTestSupport.settle();
            capture(intro, "intro");
            // Set only on a first run; otherwise the intro is captured again as it stands.
            Intent notice = shadowOf(intro).getNextStartedActivity();
            if (notice != null && notice.getComponent() != null) {
                Activity noticeScreen = Robolectric.buildActivity(Class.forName(notice.getComponent().getClassName()).asSubclass(Activity.class), notice).setup().get();
                MainTestSupport.settle();
                capture(noticeScreen, "permission-notice");
                // The notice closes (request 2008) and the intro goes on 500 ms later.
                noticeScreen.finish();
                // Hands the intro the notice's result as the answer to the intent it started.
                shadowOf(intro).receiveResult(notice, Activity.RESULT_OK, null);
                // 600 ms leaves room over the intro's 500 ms delay; less, and the next capture
                // shows the intro before it goes on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                MainTestSupport.settle();
            }
            capture(intro, "intro-service-end");
            say("The service-end check has passed: the intro shows the service-end message and stops here.");

            say("Going on behind the service-end check: MainActivity.startApplication(), as the intro does once its checks pass.");
            ((MainActivity) main).startApplication();
            MainTestSupport.await(() -> MainTestSupport.homeRows((MainActivity) main) > 0);
            MainTestSupport.settle();
            capture(main, "main");

            // The user leaves the app (home) and comes back to it: the system ranks the app's process
            // cached, the main screen pauses and stops (the SDK writes its BACKGROUND record on its own
            // thread), then restarts; back in front, the SDK starts a new dump file and uploads the finished one.
            say("The user leaves the app (home) and comes back to it.");
            // Ranked cached before the screen stops, so the stop happens with the process already
            // in the background.
            processImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
            mainScreen.pause().stop();
            File dumps = new File(app.getFilesDir(), "imqa_dump/" + app.getPackageName());
            // Waits at most 100 × 100 ms = 10 s for the BACKGROUND record; past that the run goes
            // on without it.
            for (int i = 0; i < 100 && !written(dumps, "\"cycle_name\":\"BACKGROUND\""); i++) {
                Thread.sleep(100);
            }
            // Ranked foreground again before the screen restarts.
            processImportance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            mainScreen.restart().resume();
            MainTestSupport.settle();

            // The uploads run on the SDK's and the tracker's own threads.
            for (int i = 0; i < 100 && (server.received("session").isEmpty() || server.received("upload").isEmpty()
                    || server.received("adid").isEmpty()); i++) {
                // At most 10 s for a session, a dump and an ad id; whatever has not arrived by
                // then shows as zero below.
                Thread.sleep(100);
            }
            // The addresses the SDK actually holds, which shows whether the getResources redirect
            // took effect.
            say("the monitoring SDK's dump and crash addresses in the app: " + CoreContext.getInstance().getOption().getServerUrl()
                    + ", " + CoreContext.getInstance().getOption().getCrashServerUrl());
            say("stand-in collector (B/imqa) received: " + server.received("session").size() + " session(s), "
                    + server.received("upload").size() + " dump(s), " + server.received("exception").size() + " crash report(s), "
                    + server.received("setting").size() + " setting request(s)");
            for (String kind : new String[] {"session", "upload", "exception", "setting"}) {
                server.received(kind).forEach(e -> say("  " + kind + ": " + brief(kind, e)));
            }
            say("stand-in ad-id receiver (B/tracker) received: " + server.received("adid"));
        } finally {
            // The server stops even when a step fails.
            ScreenTestSupport.stopServer(server);
        }
    }

    private void capture(Activity activity, String name) throws Exception {
        shot++;
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A hidden dialog, or one owned by another activity, is left out; one with no owner
        // activity counts for any screen.
        if (dialog != null && (!dialog.isShowing() || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != activity)) {
            dialog = null;
        }
        StringBuilder sb = new StringBuilder(MainTestSupport.texts(activity));
        if (dialog != null) {
            sb.append("-- dialog --\n").append(MainTestSupport.texts(dialog.getWindow().getDecorView()));
        }
        // Shot 3 named "intro-service-end" gives "03-intro-service-end".
        String base = String.format("%02d-%s", shot, name);
        File png = new File(outDir, base + ".png");
        // draw creates outDir, so it must run before the .txt is written.
        draw(activity.getWindow().getDecorView(), dialog, png);
        Files.write(new File(outDir, base + ".txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        say("== screen " + base + ": " + activity.getClass().getSimpleName() + "  (" + png.getPath() + ")\n" + sb.toString().trim());
    }

    /** The app's process as the system ranks it (Robolectric keeps it foreground unless told). */
    private static void processImportance(Context context, int importance) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().forEach(p -> p.importance = importance);
    }

    /** Whether one of the SDK's dump files holds the text (the SDK writes its records there on its own thread). */
    private static boolean written(File dir, String text) throws Exception {
        // listFiles returns null while the folder does not exist yet; that counts as not found.
        File[] files = dir.listFiles();
        for (File file : files != null ? files : new File[0]) {
            if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** One line of what the collector got: a session's SDK, app and device, a dump's record types, a crash report's error. */
    private static String brief(String kind, JsonElement e) {
        // Bodies that are not JSON objects are printed as they are.
        if (!e.isJsonObject()) {
            return e.toString();
        }
        JsonObject o = e.getAsJsonObject();
        if (kind.equals("session")) {
            return o.get("sdk_name") + ", app " + o.get("appversion") + ", device " + o.get("uuid");
        }
        if (kind.equals("exception")) {
            // The error name sits under "exception", or under "data" when there is no "exception".
            return (o.has("exception") ? o.getAsJsonObject("exception") : o.getAsJsonObject("data")).get("errorname").getAsString();
        }
        Map<String, Integer> types = new TreeMap<>();
        // String.valueOf keeps the JSON quotes and gives "null" for a missing type; types a, a, b
        // print as 3 records {"a"=2, "b"=1}, sorted by TreeMap.
        o.getAsJsonArray("data").forEach(r -> types.merge(String.valueOf(r.getAsJsonObject().get("type")), 1, Integer::sum));
        return o.getAsJsonArray("data").size() + " records " + types;
    }

    /** The laid-out screen drawn by Android into a bitmap, an open dialog over its dimmed screen. */
    private static void draw(View screen, Dialog dialog, File png) throws Exception {
        // The bitmap takes the decor view's laid-out size, so the view must be laid out first;
        // createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // Black at alpha 0x78 (120 of 255) dims the screen under the dialog.
            canvas.drawColor(0x78000000);
            // Centres the dialog; a 1080 px screen and a 900 px dialog give a 90 px left offset.
            canvas.translate((screen.getWidth() - d.getWidth()) / 2f, (screen.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument does not change it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void say(String s) {
        System.out.println("[start] " + s);
    }
}
