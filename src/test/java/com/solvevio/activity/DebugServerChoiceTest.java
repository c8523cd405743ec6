package com.solvevio.activity;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.SelectDebugUrlDialog;
import com.solvevio.preference.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.solvevio.activity.MainTestSupport.await;
import static com.solvevio.activity.MainTestSupport.homeRows;
import static com.solvevio.activity.MainTestSupport.launch;
import static com.solvevio.activity.MainTestSupport.popupMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debug server choice: in a debuggable build the intro asks which server to use before it goes
 * on with its start (where the service-end check stays in force); a release build starts as before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DebugServerChoiceTest {

    static {
        // Runs once, before any test of this class.
        ScreenTestSupport.useAndroidCallbacks();
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ScreenTestSupport.startServer();
        // Turned off so the intro doesn't stop at the permission notice.
        new PreferenceStore().setBoolean("preference_permission_notice", false);
    }

    @After
    public void tearDown() {
        ScreenTestSupport.stopServer(server);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The intro over a newly launched main screen, with the app built debuggable or not. */
    private IntroActivity intro(MainActivity main, boolean debuggable) {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The flag is set on the application's info before the intro is built, which is when the
        // intro reads it; false clears the bit.
        info.flags = debuggable ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        // The intro is built from the intent the main screen started.
        return Robolectric.buildActivity(IntroActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Debuggable: the dialog asks first; OK needs a choice; a typed address is saved and served from. */
    @Test
    public void typedAddressBecomesTheServer() throws Exception {
        // The server set before the choice is not there: only the typed one answers.
        StubServer gone = StubServer.start(0);
        // A server started and stopped at once leaves an address nothing answers on, so only the
        // typed server can serve the start-up.
        gone.stop();
        AppGlobals.SERVER_BASE_URL = AppGlobals.SERVER_SSL_BASE_URL = gone.baseUrl();

        MainActivity main = launch();
        SelectDebugUrlDialog dialog = intro(main, true).mSelectDebugUrlDialog;
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.btn_ok).performClick();
        // OK with nothing chosen shows a toast and keeps the dialog open.
        assertEquals(str(R.string.str_debug_popup_title), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.textView7).performClick();
        ((EditText) dialog.findViewById(R.id.et_secret)).setText("127.0.0.1:" + server.port());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Runs the work the OK click posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(server.baseUrl(), AppGlobals.SERVER_BASE_URL);
        assertEquals(server.baseUrl(), new PreferenceStore().getString("preference_secret_url", ""));
        // The intro went on with its start and met the service-end date.
        assertEquals(str(R.string.str_aritaum_end_msg), popupMessage());

        // Behind that check the start-up's requests reach the typed server.
        main.startApplication();
        await(() -> homeRows(main) > 0);
    }

    /** Debuggable: a chosen row sets its server (the start stops at the service-end date, no request). */
    @Test
    public void chosenRowSetsItsServer() {
        SelectDebugUrlDialog dialog = intro(launch(), true).mSelectDebugUrlDialog;
        ListView rows = dialog.findViewById(R.id.debug_url_list_view);
        // Row 1 is clicked with the view its adapter gives for that position.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The plain and the SSL base URL are both set to the chosen row's server.
        assertEquals("https://stg4.shop.example", AppGlobals.SERVER_BASE_URL);
        assertEquals("https://stg4.shop.example", AppGlobals.SERVER_SSL_BASE_URL);
        assertEquals(str(R.string.str_aritaum_end_msg), popupMessage());
    }

    /** A release build asks nothing: the intro goes straight on to its start. */
    @Test
    public void releaseBuildStartsUnchanged() {
        // Taken before the intro starts, to show the release start leaves it as it was.
        String before = AppGlobals.SERVER_BASE_URL;
        IntroActivity intro = intro(launch(), false);
        assertNull(intro.mSelectDebugUrlDialog);
        assertEquals(str(R.string.str_aritaum_end_msg), popupMessage());
        assertEquals(before, AppGlobals.SERVER_BASE_URL);
    }
}
