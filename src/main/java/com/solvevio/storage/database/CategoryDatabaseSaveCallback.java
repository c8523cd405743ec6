/*
 * Runs once the asynchronous category save transaction commits. It writes a fixed value under the
 * category date preference and reads that key back. When categories are not marked initialized and
 * the response carries a valid update date, it queues a category update action whose check
 * callback receives the value read back, then tells the queue to run.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.CategoryUpdateAction;
import com.solvevio.network.response.ResponseCategory;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.realm.Realm;

public final class CategoryDatabaseSaveCallback implements Realm.Transaction.OnSuccess {
    public final Context context;
    public final ResponseCategory category;
    public final PreferenceStore preferences;
    public final RealmCommandUtil realmCommandUtil;

    public CategoryDatabaseSaveCallback(RealmCommandUtil realmCommandUtil, PreferenceStore preferenceStore, ResponseCategory responseCategory, Context context) {
        this.realmCommandUtil = realmCommandUtil;
        this.preferences = preferenceStore;
        this.category = responseCategory;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        Logger.LogD("[setCategoryRealmDatabase] executeTransactionAsync onSuccess");
        this.preferences.setString("preference_category_dtm", "19990101010101");
        // The same key was written just above, so the value stored there is what reaches the check
        // callback.
        String string = this.preferences.getString("preference_category_dtm", "");
        // A missing initialize flag reads as false, so the update is queued unless the flag was
        // set true.
        if (!this.preferences.getBoolean("preference_category_initialize", false) && StringValidator.getInstance().isValidString(this.category.getCategory().getUpdateDtm())) {
            ActionQueue.getInstance().addAction(new CategoryUpdateAction(this.context, new CategoryCheckCallback(this.realmCommandUtil, string, this.context, this.preferences)));
            ActionQueue.getInstance().runNext();
        }
    }
}
