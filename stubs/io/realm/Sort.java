// Stand-in for io.realm.Sort of the Realm Java database library: the order a query sorts by.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
