// Stand-in for io.realm.RealmObject of the Realm Java database library (see Realm.java): the base
// class of the app's stored models. A stored object knows the in-memory store that holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object, or null while it is not stored. */
    transient RealmStore realm$store;

    /**
     * Removes this object from the database; only inside a write transaction.
     */
    public final void deleteFromRealm() {
        RealmStore store = realm$store;
        if (store == null) {
            throw new IllegalStateException(
                    "This object is not stored in a Realm, so it cannot be deleted.");
        }
        store.requireTransaction();
        store.remove(this);
    }
}
