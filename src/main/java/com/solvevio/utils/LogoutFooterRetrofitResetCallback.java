package com.solvevio.utils;

import android.content.Context;

import com.solvevio.network.action.Action;

/**
 * 설      명      : 푸터/설정 로그아웃 후 Retrofit 초기화 완료 리스너 (setLogoutFooter)
 * The user stays on the current screen, so its cart badge is read again for the logged-out user.
 */
public final class LogoutFooterRetrofitResetCallback implements Action.ActionSuccessListener {

    public final Object owner;
    public final Context context;

    public LogoutFooterRetrofitResetCallback(Object owner, Context context) {
        this.owner   = owner;
        this.context = context;
    }

    @Override
    public final void onSucc() {
        // Runs only when the reset succeeds; there is no failure listener, so after a failed reset
        // the badge is not refreshed.
        AppManager.getInstance().setCartTotal(context);
    }
}
