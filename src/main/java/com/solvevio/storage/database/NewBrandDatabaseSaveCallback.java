/*
 * Runs once the asynchronous new brand save transaction commits. It writes a fixed value under the
 * new brand date preference and reads that key back. If new brands are not marked initialized and
 * the response holds a valid update date, it queues a new brand update action whose check callback
 * receives the value read back, then starts the queue.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.NewBrandUpdateAction;
import com.solvevio.network.response.ResponseNewBrand;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.realm.Realm;

public final class NewBrandDatabaseSaveCallback implements Realm.Transaction.OnSuccess {
    public final Context context;
    public final ResponseNewBrand newBrand;
    public final PreferenceStore preferences;
    public final RealmCommandUtil realmCommandUtil;

    public NewBrandDatabaseSaveCallback(RealmCommandUtil realmCommandUtil, PreferenceStore preferenceStore, ResponseNewBrand responseNewBrand, Context context) {
        this.realmCommandUtil = realmCommandUtil;
        this.preferences = preferenceStore;
        this.newBrand = responseNewBrand;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        Logger.LogD("[setNewBrandRealmDatabase] executeTransactionAsync onSuccess");
        this.preferences.setString("preference_new_brand_dtm", "19990101010101");
        // This key was just written above, so the value stored there is the one handed to the
        // check callback.
        final String string = this.preferences.getString("preference_new_brand_dtm", "");
        // A missing initialize flag reads as false, so the update is queued unless the flag was
        // set true.
        if (!this.preferences.getBoolean("preference_new_brand_initialize", false) && StringValidator.getInstance().isValidString(this.newBrand.getNewBrand().getUpdateDtm())) {
            ActionQueue.getInstance().addAction(new NewBrandUpdateAction(this.context, new NewBrandCheckCallback(this.realmCommandUtil, string, this.context, this.preferences)));
            ActionQueue.getInstance().runNext();
        }
    }
}
