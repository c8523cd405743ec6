/*
 * On a successful action, asks the owner's AppManager to set the cart total for the stored
 * context; the owner is used only to reach its appManager field.
 */
package com.solvevio.utils;

import android.content.Context;

import com.solvevio.network.action.Action;

/**
 * 설      명      : 장바구니 새로고침 성공 리스너 구현체
 */
public final class CartTotalRefreshSuccessListener implements Action.ActionSuccessListener {

    public final CartTotalFailureHandler owner;
    public final Context context;

    public CartTotalRefreshSuccessListener(CartTotalFailureHandler owner, Context context) {
        this.owner   = owner;
        this.context = context;
    }

    @Override
    public final void onSucc() {
        owner.appManager.setCartTotal(context);
    }
}
