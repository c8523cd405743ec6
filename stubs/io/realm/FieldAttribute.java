// Stand-in for io.realm.FieldAttribute of the Realm Java database library: extra attributes of
// a field added to a class schema during a migration.
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
