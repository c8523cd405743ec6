/*
 * Wraps an Action.ActionSuccessListener as a Runnable so it can be run later; when the listener is
 * null, run does nothing.
 */
package com.solvevio.network.action;

public final class ActionSuccessRunnable implements Runnable{

    public final Action.ActionSuccessListener callback;

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSucc();
        }
    }

    public ActionSuccessRunnable(Action.ActionSuccessListener callback) {
        this.callback = callback;
    }

}
