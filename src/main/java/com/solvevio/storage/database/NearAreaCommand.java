package com.solvevio.storage.database;

import com.solvevio.listener.ResultMapListener;

/**
 * Location callback of RealmCommandUtil.getNearAreaCode: updates every region's distance and
 * hands itself to NearAreaCodeSuccess/NearAreaCodeError, which reach the shared Realm through
 * realmCommandUtil.
 */
abstract class NearAreaCommand implements ResultMapListener {
    /**
     * Subclasses reach the shared Realm only through this instance.
     */
    final RealmCommandUtil realmCommandUtil;

    NearAreaCommand(RealmCommandUtil realmCommandUtil) {
        this.realmCommandUtil = realmCommandUtil;
    }
}
