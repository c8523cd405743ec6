/*
 * When an empty response arrives, loads the cart totals saved in the Realm database, copies the
 * general and scanner counts into AppGlobals, then has AppManager update the header for the stored
 * context.
 */
package com.solvevio.utils;

import android.content.Context;

import com.solvevio.common.AppGlobals;
import com.solvevio.data.CartTotalData;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.storage.database.RealmCommandUtil;

public final class CartTotalResponseHandler implements EmptyResponseListener {

    public final AppManager appManager;
    public final Context context;

    @Override
    public final void onResponseResult() {
        // A null result from this lookup would make the next line throw a NullPointerException.
        CartTotalData cartTotalData = RealmCommandUtil.getInstance().getCartTotalFromListRealmDatabase();
        AppGlobals.gCartTotalDb        = cartTotalData.getCartTotal();
        AppGlobals.gCartTotalScannerDb = cartTotalData.getCartTotalScanner();
        appManager.setCartTotalToHeader(context);
    }

    public CartTotalResponseHandler(AppManager appManager, Context context) {
        this.appManager = appManager;
        this.context    = context;
    }
}
