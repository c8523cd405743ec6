// Stand-in for io.realm.DynamicRealm of the Realm Java database library (see Realm.java): the
// Realm handed to a RealmMigration, reached by class names through its schema.
package io.realm;

public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }
}
