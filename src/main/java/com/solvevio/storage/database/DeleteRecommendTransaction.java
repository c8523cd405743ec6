/*
 * Realm transaction that removes all RecommendInformation rows, offered as a single stateless
 * shared instance.
 */
package com.solvevio.storage.database;

import com.solvevio.storage.database.models.RecommendInformation;

import io.realm.Realm;
import io.realm.RealmResults;

public final class DeleteRecommendTransaction implements Realm.Transaction {
    public static final DeleteRecommendTransaction INSTANCE = new DeleteRecommendTransaction();

    private DeleteRecommendTransaction() {
    }

    @Override
    public void execute(Realm realm) {
        RealmResults findAll = realm.where(RecommendInformation.class).findAll();
        // Deletion happens only when the query returns at least one row; an empty table is left as
        // it is.
        if (findAll != null && findAll.size() > 0) {
            findAll.deleteAllFromRealm();
        }
    }
}
