// Stand-in for io.realm.ProxyState of the Realm Java database library: the state a managed
// proxy object carries, here only its row.
package io.realm;

import io.realm.internal.Row;

public final class ProxyState<E extends RealmModel> {
    private final Row row;

    public ProxyState(Row row) {
        this.row = row;
    }

    public Row getRow$realm() {
        return row;
    }
}
