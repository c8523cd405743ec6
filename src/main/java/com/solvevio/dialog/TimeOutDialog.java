package com.solvevio.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 장바구니 담기 / 재입고 알림 신청·취소 진행 다이얼로그.
 * The name AppManager.showTimeOutDialog uses for CartNotiDialog, which holds the whole dialog:
 * type 1 cart add, 2 restock request, 3 restock cancel; with isRetry (manual dismiss) set it stays
 * until the caller closes it through getListener().
 */
public class TimeOutDialog extends CartNotiDialog {

    /**
     * All three arguments go to CartNotiDialog unchanged; this class adds no behavior.
     */
    public TimeOutDialog(@NonNull Context context, int dialogType, boolean isRetry) {
        super(context, dialogType, isRetry);
    }
}
