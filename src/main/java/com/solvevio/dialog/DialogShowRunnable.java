/*
 * Runnable that shows a NoticePopupDialog; a null dialog throws before the try, but any exception
 * from show itself is swallowed.
 */
package com.solvevio.dialog;

import java.util.Objects;

public final class DialogShowRunnable implements Runnable {
    // NoticePopupDialog
    public final NoticePopupDialog dialog;

    @Override
    public final void run() {
        Objects.requireNonNull(dialog);
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public DialogShowRunnable(NoticePopupDialog noticePopupDialog) {
        dialog = noticePopupDialog;
    }
}
