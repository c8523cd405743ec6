package io.realm.change;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;

public class OrderedCollectionChange<E extends OrderedRealmCollection> {
    private final OrderedCollectionChangeSet changeSet;
    private final E collection;

    public OrderedCollectionChange(E collection, OrderedCollectionChangeSet changeset) {
        this.collection = collection;
        this.changeSet = changeset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring an exact class match means a subclass instance is never equal to this one,
        // which keeps equals symmetric.
        if (o == null || OrderedCollectionChange.class != o.getClass()) return false;

        OrderedCollectionChange<?> that = (OrderedCollectionChange<?>) o;

        // collection must be non-null. changeSet may be null, and two null change sets compare
        // equal.
        return collection.equals(that.collection) &&
                (changeSet != null ? changeSet.equals(that.changeSet) : that.changeSet == null);
    }

    @Override
    public int hashCode() {
        int result = collection.hashCode();
        // A null changeSet hashes as 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (changeSet != null ? changeSet.hashCode() : 0);
        return result;
    }

    /**
     * Returns the instance of the {@link OrderedCollectionChangeSet}.
     *
     * @return the instance of {@link OrderedCollectionChangeSet}.
     */
    public OrderedCollectionChangeSet getChangeset() {
        return changeSet;
    }

    /**
     * Returns the instance of {@link OrderedRealmCollection} for this change.
     *
     * @return the instance of {@link OrderedRealmCollection}.
     */
    public E getCollection() {
        return collection;
    }
}
