/*
 * Singleton Runnable that, when run, tells MainActivity to switch its main tab to one fixed tab
 * code.
 */
package com.solvevio.view;

import com.solvevio.activity.MainActivity;

/**
 * MainActivity의 메인 탭을 설정하는 Runnable
 */

public final class MainTabSetter implements Runnable {
    public static final MainTabSetter INSTANCE = new MainTabSetter();

    @Override
    public final void run() {
        MainActivity.setMainTab("MW0000001");
    }

    private MainTabSetter() {}
}
