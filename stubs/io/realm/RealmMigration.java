// Stand-in for io.realm.RealmMigration of the Realm Java database library: called when a Realm
// is opened with a schema version above the one it was last opened with.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
