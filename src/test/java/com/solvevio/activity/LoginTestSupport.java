package com.solvevio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.network.action.Action;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Test plumbing for the login, web and settings jobs: the stand-in server with the app's server
 * setting pointed at it, a logged-out start, waiting while the server answers, and the app's
 * common popup. Logging in goes through LoginActivity as a user does it.
 */
public final class LoginTestSupport {

    /**
     * Only static helpers; never instantiated.
     */
    private LoginTestSupport() {
    }

    /** Runs the main looper while the server answers, until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls in ScreenTestSupport.STEP steps and gives up after 10000 ms.
        ScreenTestSupport.await(condition, ScreenTestSupport.STEP, 10000, null);
    }

    /** Lets the server answer what is in flight and the main looper run what it posted. */
    public static void settle() throws Exception {
        // A fixed pass rather than a wait for a condition. Callers use it where the expected
        // outcome is that nothing more happens.
        ScreenTestSupport.settle(15, ScreenTestSupport.STEP, true);
    }

    /** The message of the popup shown last (CommonPopupDialog), or null. */
    public static String popupMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at. A dismissed one gives null, so waiting for non-null
        // waits for a new popup.
        if (d == null || !d.isShowing()) {
            return null;
        }
        TextView t = d.findViewById(R.id.comment_text_view);
        // A dialog without the common popup's text view also gives null.
        return t == null ? null : t.getText().toString();
    }

    /** Presses the left (1) or right (2) button of the popup shown last. */
    public static void pressPopupButton(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Any index other than 1 presses the right button. With no dialog shown yet this throws.
        d.findViewById(index == 1 ? R.id.left_button_text_view : R.id.right_button_text_view).performClick();
        // Runs what the button posted, such as a started screen or a new request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the id and password into the login screen and presses login. */
    public static void typeLogin(LoginActivity login, String id, String pw) {
        ((EditText) login.findViewById(R.id.edit_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.edit_login_pw)).setText(pw);
        // Empty or padded input is passed through unchanged; checking it is left to the screen.
        login.findViewById(R.id.txt_login).performClick();
    }

    /** Logs in through the login screen, as the settings screen's login button opens it. */
    public static LoginActivity logIn(Activity from, String id, String pw) throws Exception {
        Intent intent = new Intent(from, LoginActivity.class);
        // Built from a plain intent without a request code. The screen finishing is the only sign
        // the login is done.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        typeLogin(login, id, pw);
        await(() -> login.isFinishing());
        return login;
    }

    public static boolean visible(Activity a, int id) {
        View v = a.findViewById(id);
        // Checks only the view's own visibility, not its parents'.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Every visible text under the view, one per line: what the user reads on it. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with everything under it.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Includes TextView subclasses such as EditText and Button. Children are read depth-first
        // in layout order.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Registers this device as the main screen does at start-up and keeps its number. */
    public static String registerDevice(Activity host) throws Exception {
        // null means no answer yet and "" means an error, so the wait ends on either outcome.
        final String[] num = {null};
        ActionQueue.getInstance().addAction(new com.solvevio.network.action.RegisterDeviceAction(host,
                new com.solvevio.listener.ResponseCallback<com.solvevio.network.response.ResponseRegisterDevice>() {
                    @Override
                    public void onResponseResult(com.solvevio.network.response.ResponseRegisterDevice r) {
                        // Stored under the same name and alias the main screen's start-up sync
                        // uses.
                        AppManager.getInstance().setEncodeData("preference_device_number", "AES256_DEVICE_NUMBER", r.getDeviceNumber());
                        num[0] = r.getDeviceNumber();
                    }

                    @Override
                    public void onResponseError(String e) {
                        num[0] = "";
                    }
                }));
        // Adding only queues the action; runNext sends it.
        ActionQueue.getInstance().runNext();
        await(() -> num[0] != null);
        Action.resetRetrofit();
        return num[0];
    }

    /** What the server answers to a plain request (the test's own look at the server's state). */
    public static com.google.gson.JsonObject serverGet(StubServer server, String path, String loginKey) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        // isLogin is asked with POST; every other path with GET.
        c.setRequestMethod(path.contains("isLogin") ? "POST" : "GET");
        // With a null key no login header is sent, so the server answers as for a logged-out user.
        if (loginKey != null) {
            c.setRequestProperty("x-login-key", loginKey);
        }
        if (path.contains("isLogin")) {
            c.setDoOutput(true);
            // Closing the output stream sends the empty POST body.
            c.getOutputStream().close();
        }
        try (java.io.InputStream in = c.getInputStream(); java.util.Scanner sc = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return com.google.gson.JsonParser.parseString(sc.next()).getAsJsonObject();
        }
    }

    public static PreferenceStore prefs() {
        return new PreferenceStore();
    }

    public static AppManager app() {
        return AppManager.getInstance();
    }
}
