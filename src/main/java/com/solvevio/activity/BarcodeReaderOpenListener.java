/*
 * A stateless listener shared through INSTANCE. When a response arrives, it opens the barcode
 * reader over the activity that AppManager reports as current.
 */
package com.solvevio.activity;

import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;

public final class BarcodeReaderOpenListener implements EmptyResponseListener {
    /**
     * Private constructor plus this field make one shared listener; it keeps no state, so sharing
     * it is harmless.
     */
    public static final BarcodeReaderOpenListener INSTANCE = new BarcodeReaderOpenListener();

    @Override
    public final void onResponseResult() {
        // This local is never used.
        int i = StoreModeActivity.STORE_MODE_DEFAULT;
        // Targets whatever activity last called AppManager.setCurrentActivity (MainActivity does
        // so in onResume), not the activity that created the listener.
        WebNavigator.getInstance().moveBarcodeReaderActivity(AppManager.getInstance().getCurrentActivity());
    }

    private BarcodeReaderOpenListener() {
    }
}
