/*
 * Stateless singleton Runnable that, whenever it is posted or run, asks MainActivity to switch to
 * one fixed tab id.
 */
package com.solvevio.utils;

import com.solvevio.activity.MainActivity;

public final class PostMainTabRunnable implements Runnable {
    public static final PostMainTabRunnable INSTANCE = new PostMainTabRunnable();

    @Override
    public final void run() {
        // Selects the main tab by the fixed id "MW0000001".
        MainActivity.setMainTab("MW0000001");
    }

    private PostMainTabRunnable() {
    }
}
