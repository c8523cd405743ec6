/*
 * A Realm transaction that queries every RegionInformation row and deletes them all in one call.
 */
package com.solvevio.storage.database;

import com.solvevio.storage.database.models.RegionInformation;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Stateless transaction that removes every stored region row; one shared instance serves all
 * callers.
 */
public final class DeleteRegionTransaction implements Realm.Transaction {
    /**
     * The private constructor keeps INSTANCE the only object, and with no fields it can be passed
     * to any number of transactions.
     */
    public static final DeleteRegionTransaction INSTANCE = new DeleteRegionTransaction();

    private DeleteRegionTransaction() {
    }

    @Override
    public void execute(Realm realm) {
        // Raw RealmResults type; the deletion does not need the element type.
        RealmResults findAll = realm.where(RegionInformation.class).findAll();
        // An empty result is skipped, so running this on an empty table is a no-op.
        if (findAll != null && findAll.size() > 0) {
            findAll.deleteAllFromRealm();
        }
    }
}
