/*
 * Adapts a WebView ValueCallback of Boolean to an ActionSuccessListener: any received value, even
 * false or null, calls onSucc when a listener was given.
 */
package com.solvevio.network.action;

import android.webkit.ValueCallback;

public final class SuccessValueCallback implements ValueCallback<Boolean> {

    public final Action.ActionSuccessListener callback;

    @Override public final void onReceiveValue(Boolean result) {
        if (this.callback != null) {
            this.callback.onSucc();
        }
    }

    public SuccessValueCallback(Action.ActionSuccessListener callback) {
        this.callback = callback;
    }

}
