// Stand-in for io.realm.RealmResults of the Realm Java database library (see Realm.java): the
// objects a query found, in the query's order. Here a snapshot taken when the query ran; it
// cannot be added to or removed from except through deleteAllFromRealm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(RealmStore store, Class<E> clazz, List<E> objects) {
        this.store = store;
        this.clazz = clazz;
        this.objects = new ArrayList<>(objects);
    }

    /** A query over the objects of these results only. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, clazz, new ArrayList<>(objects));
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E first() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return objects.get(0);
    }

    /** Deletes every object of these results from the database; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        store.requireTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : objects) {
            store.remove((RealmModel) object);
        }
        objects.clear();
        return true;
    }
}
