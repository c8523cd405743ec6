package com.solvevio.view;

import com.solvevio.utils.AppManager;

/**
 * Stateless singleton that finishes whichever activity AppManager reports as current.
 */
public final class FinishActivityRunnable implements Runnable
{
    public static final FinishActivityRunnable INSTANCE = new FinishActivityRunnable();

    @Override
    public final void run()
    {
        // The value read here is not used.
        String returnUrl = CustomWebView.COOKIE_SP_3RD_RETURN_URL;
        AppManager.getInstance().getCurrentActivity().finish();
    }

    private FinishActivityRunnable() { }
}
