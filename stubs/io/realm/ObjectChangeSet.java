// Stand-in for io.realm.ObjectChangeSet of the Realm Java database library: the change set
// handed with an object change (io.realm.change.ObjectChange holds and compares it). The
// in-memory stand-in sends no change notifications, so nothing here produces one.
package io.realm;

/**
 * Empty in this stub; Realm's declares isDeleted, getChangedFields and isFieldChanged.
 */
public interface ObjectChangeSet {
}
