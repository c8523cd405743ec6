package com.solvevio.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.solvevio.R;

import org.robolectric.shadows.ShadowDialog;

/** The app's CommonDialog (an AlertDialog around dialog_round_common, shown on a posted task) as a user sees it. */
final class CommonDialogs {

    private CommonDialogs() {
    }

    private static Dialog shown() {
        // The dialog is shown on a posted task, so the main looper runs first.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog already dismissed counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    /** The text of the dialog shown last, or null. */
    static String message() {
        Dialog d = shown();
        TextView t = d == null ? null : d.findViewById(R.id.tvContents);
        return t == null ? null : t.getText().toString();
    }

    /** Presses the positive or the negative button of the dialog shown last. */
    static void press(boolean positive) {
        // Throws if no dialog is showing; the looper then runs the work the click posted.
        shown().findViewById(positive ? R.id.tvPositive : R.id.tvNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
