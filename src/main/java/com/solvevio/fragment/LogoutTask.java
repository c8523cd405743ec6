/*
 * Shared, stateless task that logs the app out through AppManager, passing its current activity.
 */
package com.solvevio.fragment;

import com.solvevio.utils.AppManager;

public final class LogoutTask implements Runnable {
    public static final LogoutTask INSTANCE = new LogoutTask();

    private LogoutTask() {
    }

    @Override
    public final void run() {
        AppManager.getInstance().setLogout(AppManager.getInstance().getCurrentActivity());
    }
}
