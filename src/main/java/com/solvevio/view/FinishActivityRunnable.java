/*
 * A shared, stateless Runnable that, when run, finishes whichever activity AppManager reports as
 * current at that moment, not the one current when the instance was created.
 */
package com.solvevio.view;

import com.solvevio.utils.AppManager;

public final class FinishActivityRunnable implements Runnable
{
    public static final FinishActivityRunnable INSTANCE = new FinishActivityRunnable();

    @Override
    public final void run()
    {
        AppManager.getInstance().getCurrentActivity().finish();
    }

    private FinishActivityRunnable() { }
}
