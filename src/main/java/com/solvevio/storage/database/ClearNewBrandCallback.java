/*
 * After the new brand clearing transaction succeeds, logs the success and then writes the held
 * response through the shared RealmCommandUtil instance with the held context, so fresh brands are
 * stored only once the old rows are deleted.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.response.ResponseNewBrand;
import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearNewBrandCallback implements Realm.Transaction.OnSuccess {
    public final Context context;
    public final ResponseNewBrand newBrand;

    public ClearNewBrandCallback(Context context, ResponseNewBrand responseNewBrand) {
        this.context = context;
        this.newBrand = responseNewBrand;
    }

    @Override
    public void onSuccess() {
        Logger.LogD("[clearBrandRealmDatabase] executeTransactionAsync onSuccess");
        RealmCommandUtil.getInstance().setNewBrandRealmDatabase(this.context, this.newBrand);
    }
}
