/*
 * Realm transaction that deletes every stored NewBrandInformation row; being stateless, it is used
 * through one shared instance.
 */
package com.solvevio.storage.database;

import com.solvevio.storage.database.models.NewBrandInformation;

import io.realm.Realm;
import io.realm.RealmResults;

public final class DeleteNewBrandTransaction implements Realm.Transaction {
    public static final DeleteNewBrandTransaction INSTANCE = new DeleteNewBrandTransaction();

    private DeleteNewBrandTransaction() {
    }

    @Override
    public void execute(Realm realm) {
        RealmResults findAll = realm.where(NewBrandInformation.class).findAll();
        // With no rows found the delete call is skipped, so nothing changes.
        if (findAll != null && findAll.size() > 0) {
            findAll.deleteAllFromRealm();
        }
    }
}
