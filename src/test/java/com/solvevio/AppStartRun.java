package com.solvevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solvevio.activity.MainActivity;
import com.solvevio.activity.MainTestSupport;
import com.solvevio.activity.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (bin/start; not part of the test run, its name has no "Test"). Boots the app
 * under Robolectric as Android does: the manifest's Application, then its launcher activity, with
 * the stand-in server running and the app's server settings pointed at it. It follows the screens
 * the app opens, and for each prints the texts on screen and writes target/start/NN-name.png and
 * .txt.
 *
 * The service-end check stays in force: after the first-run permission notice the intro shows the
 * service-end message and goes no further. The run then goes on behind that check, the way the
 * intro goes on once its checks pass (MainActivity.startApplication()), to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class AppStartRun {

    static {
        ScreenTestSupport.useAndroidCallbacks();
    }

    private final File outDir = new File(System.getProperty("start.out", "target/start"));
    private int shot = 0;

    @Test
    public void start() throws Exception {
        StubServer server = ScreenTestSupport.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            say("stand-in server: " + server.baseUrl() + "  application: " + app.getClass().getName());

            PackageManager pm = app.getPackageManager();
            Intent launcher = pm.getLaunchIntentForPackage(app.getPackageName());
            ActivityInfo info = pm.getActivityInfo(launcher.getComponent(), 0);
            String target = info.targetActivity != null ? info.targetActivity : info.name;
            say("launcher: " + launcher.getComponent().getClassName() + " -> " + target);
            Activity main = Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), launcher).setup().get();
            MainTestSupport.settle();
            capture(main, "launcher");

            // The screens the app opens over itself: the intro, and on a first run its permission notice.
            Intent next = shadowOf(main).getNextStartedActivity();
            Activity intro = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            MainTestSupport.settle();
            capture(intro, "intro");
            Intent notice = shadowOf(intro).getNextStartedActivity();
            if (notice != null && notice.getComponent() != null) {
                Activity noticeScreen = Robolectric.buildActivity(Class.forName(notice.getComponent().getClassName()).asSubclass(Activity.class), notice).setup().get();
                MainTestSupport.settle();
                capture(noticeScreen, "permission-notice");
                // The notice closes (request 2008) and the intro goes on 500 ms later.
                noticeScreen.finish();
                shadowOf(intro).receiveResult(notice, Activity.RESULT_OK, null);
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
        } finally {
            ScreenTestSupport.stopServer(server);
        }
    }

    private void capture(Activity activity, String name) throws Exception {
        shot++;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && (!dialog.isShowing() || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != activity)) {
            dialog = null;
        }
        StringBuilder sb = new StringBuilder(MainTestSupport.texts(activity));
        if (dialog != null) {
            sb.append("-- dialog --\n").append(MainTestSupport.texts(dialog.getWindow().getDecorView()));
        }
        String base = String.format("%02d-%s", shot, name);
        File png = new File(outDir, base + ".png");
        ScreenShot.write(activity.getWindow().getDecorView(), dialog, png);
        Files.write(new File(outDir, base + ".txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        say("== screen " + base + ": " + activity.getClass().getSimpleName() + "  (" + png.getPath() + ")\n" + sb.toString().trim());
    }

    private static void say(String s) {
        System.out.println("[start] " + s);
    }
}
