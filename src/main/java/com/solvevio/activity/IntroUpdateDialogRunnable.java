package com.solvevio.activity;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;

/**
 * Runs on the intro screen after the version check and shows what the answer's type asks for:
 * "2" a required update (one button, to the store), "1" an offered update (store or continue),
 * anything else no dialog. Continuing goes through the intro's click listener with index 2, the
 * same path as the dialog's continue button.
 */
public final class IntroUpdateDialogRunnable implements Runnable {
    public final IntroActivity activity;
    public final String type;
    public final String message;

    @Override
    public final void run() {
        // The version answer can arrive after the intro has started finishing. Then no dialog is
        // shown and nothing goes on.
        if (activity.isFinishing()) {
            return;
        }

        // The constant is on the left, so a null type falls through to the last branch and the app
        // goes on.
        if ("2".equals(type)) {
            // 강제 업데이트: 스토어 이동 후 앱 종료
            AppManager.getInstance().showCommonOneButtonDialog(activity, getMessage()
                    , activity.getResources().getString(R.string.str_update)
                    , CommonPopupDialog.COMMON_DIALOG_OPTION_INSTALL_APP
                    , null);
        } else if ("1".equals(type)) {
            // 선택 업데이트: 왼쪽 스토어 이동, 오른쪽 계속 진행
            AppManager.getInstance().showCommonTwoButtonDialog(activity, getMessage()
                    , activity.getResources().getString(R.string.str_update)
                    , activity.getResources().getString(R.string.str_confirm)
                    , CommonPopupDialog.COMMON_DIALOG_OPTION_INSTALL_APP
                    , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                    , activity.clickListener);
        } else {
            // 최신 버전: 바로 진행
            activity.clickListener.onClick(CommonPopupDialog.COMMON_DIALOG_RIGHT_BUTTON);
        }
    }

    /**
     * The server text when it has one, otherwise the app's own update question.
     */
    private String getMessage() {
        // A null or invalid server message falls back to the app's own text, so the dialog never
        // shows an empty message.
        if (StringValidator.getInstance().isValidString(message)) {
            return message;
        }
        return activity.getResources().getString(R.string.dialog_update_store);
    }

    public IntroUpdateDialogRunnable(IntroActivity activity, String type, String message) {
        this.activity = activity;
        this.type = type;
        this.message = message;
    }
}
