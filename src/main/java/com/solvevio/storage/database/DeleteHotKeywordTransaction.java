/*
 * Realm transaction that removes all HotKeywordInformation rows, exposed as one stateless shared
 * instance.
 */
package com.solvevio.storage.database;

import com.solvevio.storage.database.models.HotKeywordInformation;

import io.realm.Realm;
import io.realm.RealmResults;

public final class DeleteHotKeywordTransaction implements Realm.Transaction {
    public static final DeleteHotKeywordTransaction INSTANCE = new DeleteHotKeywordTransaction();

    private DeleteHotKeywordTransaction() {
    }

    @Override
    public void execute(Realm realm) {
        RealmResults findAll = realm.where(HotKeywordInformation.class).findAll();
        // Deletion runs only when the query finds at least one row; an empty table is left
        // untouched.
        if (findAll != null && findAll.size() > 0) {
            findAll.deleteAllFromRealm();
        }
    }
}
