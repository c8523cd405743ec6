/*
 * Realm transaction that deletes every stored CategoryInformation row; it holds no state, so a
 * single shared instance is reused.
 */
package com.solvevio.storage.database;

import com.solvevio.storage.database.models.CategoryInformation;

import io.realm.Realm;
import io.realm.RealmResults;

public final class DeleteCategoryTransaction implements Realm.Transaction {
    public static final DeleteCategoryTransaction INSTANCE = new DeleteCategoryTransaction();

    private DeleteCategoryTransaction() {
    }

    @Override
    public void execute(Realm realm) {
        RealmResults findAll = realm.where(CategoryInformation.class).findAll();
        // An empty result skips the delete call and leaves the table unchanged.
        if (findAll != null && findAll.size() > 0) {
            findAll.deleteAllFromRealm();
        }
    }
}
