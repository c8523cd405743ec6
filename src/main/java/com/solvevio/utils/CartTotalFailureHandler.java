package com.solvevio.utils;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.BaseResponse;

/**
 * 화면을 유지하는 로그아웃(footer) 응답 처리 후 장바구니 수량을 갱신하는 응답 리스너의 기반.
 * Holds the AppManager whose cart total is refreshed once the Retrofit reset that follows the
 * logout is done: the subclass hands new CartTotalRefreshSuccessListener(this, context) to
 * Action.resetRetrofit, and that listener calls appManager.setCartTotal(context).
 */
public abstract class CartTotalFailureHandler implements ResponseCallback<BaseResponse> {

    public final AppManager appManager;

    protected CartTotalFailureHandler(AppManager appManager) {
        this.appManager = appManager;
    }
}
