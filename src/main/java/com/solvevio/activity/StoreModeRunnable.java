/*
 * Shared runnable that opens the store mode screen from whichever activity AppManager reports as
 * current at the moment it runs.
 */
package com.solvevio.activity;

import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;

public final class StoreModeRunnable implements Runnable {
    public static final StoreModeRunnable INSTANCE = new StoreModeRunnable();

    @Override
    public final void run() {
        WebNavigator.getInstance().moveStoreModeActivity(AppManager.getInstance().getCurrentActivity());
    }

    private StoreModeRunnable() {
    }
}
