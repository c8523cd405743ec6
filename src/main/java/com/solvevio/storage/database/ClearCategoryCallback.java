/*
 * Holds a context and a ResponseCategory until Realm reports the clear transaction done, then logs
 * and passes both to RealmCommandUtil.setCategoryRealmDatabase.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.response.ResponseCategory;
import com.solvevio.utils.Logger;

import io.realm.Realm;

/**
 * Runs after the category clear succeeds, so the new data is written only after the old data is
 * gone.
 */
public final class ClearCategoryCallback implements Realm.Transaction.OnSuccess {
    @Override
    public final void onSuccess() {
        Logger.LogD("[clearCategoryRealmDatabase] executeTransactionAsync onSuccess");
        RealmCommandUtil.getInstance().setCategoryRealmDatabase(context, category);
    }

    public ClearCategoryCallback(Context context, ResponseCategory responseCategory) {
        this.context = context;
        this.category = responseCategory;
    }

    /**
     * Both fields are set once in the constructor and read only in onSuccess.
     */
    public final Context context;
    public final ResponseCategory category;
}
