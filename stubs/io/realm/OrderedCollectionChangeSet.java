// Stand-in for io.realm.OrderedCollectionChangeSet of the Realm Java database library: the
// change set handed with a collection change (io.realm.change.OrderedCollectionChange holds and
// compares it). The in-memory stand-in sends no change notifications, so nothing produces one.
package io.realm;

/**
 * Empty in this stub; Realm's gives deletions, insertions and changes as indices and ranges.
 */
public interface OrderedCollectionChangeSet {
}
