package com.solvevio.utils;

import android.content.Context;

import com.solvevio.network.action.Action;

/**
 * 설      명      : 로그아웃 후 Retrofit 초기화 완료 리스너 (setLogout)
 * Once the clients are rebuilt without the old login key, the cart badge is read again for the
 * logged-out user.
 */
public final class LogoutRetrofitResetCallback implements Action.ActionSuccessListener {

    public final Object owner;
    public final Context context;

    public LogoutRetrofitResetCallback(Object owner, Context context) {
        this.owner   = owner;
        this.context = context;
    }

    @Override
    public final void onSucc() {
        // Reads the cart count through the rebuilt clients, so the badge matches the logged-out
        // session.
        AppManager.getInstance().setCartTotal(context);
    }
}
