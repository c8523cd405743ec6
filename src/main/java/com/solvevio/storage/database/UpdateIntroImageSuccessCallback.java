/*
 * Logs a debug line once the intro image update transaction commits; it carries no state, so
 * callers share the single instance.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class UpdateIntroImageSuccessCallback implements Realm.Transaction.OnSuccess {
    public static final UpdateIntroImageSuccessCallback INSTANCE = new UpdateIntroImageSuccessCallback();

    private UpdateIntroImageSuccessCallback() {
    }

    @Override
    public void onSuccess() {
        Logger.LogD("updateIntroImageRealmDatabase onSuccess");
    }
}
