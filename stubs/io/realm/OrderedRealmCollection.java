// Stand-in for io.realm.OrderedRealmCollection of the Realm Java database library: an ordered
// list of database objects (RealmResults is the one the app gets).
package io.realm;

import java.util.List;

/**
 * Realm's also extends RealmCollection, adding first, last, sort and delete methods.
 */
public interface OrderedRealmCollection<E> extends List<E> {
}
