/*
 * Once the transaction that clears the stored hot keywords succeeds, writes the held response's
 * keywords through the shared RealmCommandUtil instance, so the new set is saved only after the
 * old rows are gone.
 */
package com.solvevio.storage.database;

import com.solvevio.network.response.ResponseHotKeyword;
import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearHotKeywordCallback implements Realm.Transaction.OnSuccess {
    public final ResponseHotKeyword hotKeyword;

    public ClearHotKeywordCallback(ResponseHotKeyword responseHotKeyword) {
        this.hotKeyword = responseHotKeyword;
    }

    @Override
    public void onSuccess() {
        RealmCommandUtil.getInstance().setHotKeywordRealmDatabase(this.hotKeyword);
        Logger.LogD("[clearHotKeywordRealmDatabase] executeTransactionAsync onSuccess");
    }
}
