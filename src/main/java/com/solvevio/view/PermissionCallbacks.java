/*
 * Shared callback with no state that opens the barcode reader when its response arrives. It uses
 * whichever activity is current at that moment, not the one current when the callback was handed
 * out.
 */
package com.solvevio.view;

import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;

public final class PermissionCallbacks implements EmptyResponseListener {
    public static final PermissionCallbacks INSTANCE = new PermissionCallbacks();

    private PermissionCallbacks() {
    }

    @Override // com.solvevio.listener.EmptyResponseListener
    public final void onResponseResult() {
        WebNavigator.getInstance().moveBarcodeReaderActivity(AppManager.getInstance().getCurrentActivity());
    }
}
