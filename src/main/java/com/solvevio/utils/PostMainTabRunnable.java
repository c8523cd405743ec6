package com.solvevio.utils;

import com.solvevio.activity.MainActivity;

public final class PostMainTabRunnable implements Runnable {
    /**
     * A stateless single instance, so it can be posted to a handler and removed again by identity.
     */
    public static final PostMainTabRunnable INSTANCE = new PostMainTabRunnable();

    @Override
    public final void run() {
        int unsetValue = AppManager.UNSET_VALUE;
        // Selects the main tab by the fixed id "MW0000001"; the local read above it is never used.
        MainActivity.setMainTab("MW0000001");
    }

    private PostMainTabRunnable() {
    }
}
