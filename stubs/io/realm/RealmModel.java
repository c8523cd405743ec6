// Stand-in for io.realm.RealmModel of the Realm Java database library (see stubs/io/realm/Realm.java):
// the marker type of every object kept in the local database.
package io.realm;

public interface RealmModel {
}
