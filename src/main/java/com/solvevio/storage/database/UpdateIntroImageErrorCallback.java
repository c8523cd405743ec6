/*
 * Logs a failed intro image update transaction together with the throwable's message, through a
 * single shared stateless instance.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import app.helpers.UiHelper;
import io.realm.Realm;

public final class UpdateIntroImageErrorCallback implements Realm.Transaction.OnError {
    public static final UpdateIntroImageErrorCallback INSTANCE = new UpdateIntroImageErrorCallback();

    private UpdateIntroImageErrorCallback() {
    }

    @Override
    public void onError(Throwable th) {
        StringBuilder message = UiHelper.newBuilderWith("updateIntroImageRealmDatabase onError \t");
        // A throwable with no message appends the text null here.
        message.append(th.getMessage());
        Logger.LogD(message.toString());
    }
}
