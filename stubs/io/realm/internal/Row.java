// Stand-in for io.realm.internal.Row of the Realm Java database library: one stored object's
// row, with its key and its table.
package io.realm.internal;

public interface Row {
    long getObjectKey();

    Table getTable();
}
