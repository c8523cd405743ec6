package io.realm.change;

import io.realm.ObjectChangeSet;
import io.realm.RealmModel;

public class ObjectChange<E extends RealmModel> {
    private final ObjectChangeSet changeSet;
    private final E object;

    public ObjectChange(E object, ObjectChangeSet changeset) {
        this.object = object;
        this.changeSet = changeset;
    }

    /**
     * Compares {@link ObjectChange#object} and {@link ObjectChange#changeSet} for equality.
     * These fields are checked against the provided object and must all be equal.
     * {@link ObjectChange#object} is compared with {@link Object#equals(Object)}.
     * {@link ObjectChange#changeSet} is compared with {@link ObjectChangeSet#equals(Object)}.
     *
     * @param o the object to compare to the source.
     * @return true if {@link ObjectChange#object} and {@link ObjectChange#changeSet} are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requiring an exact class match means subclasses never compare equal, which keeps equals
        // symmetric.
        if (o == null || ObjectChange.class != o.getClass()) return false;

        ObjectChange that = (ObjectChange) o;

        // object must be non-null here. Two null change sets count as equal.
        return object.equals(that.object) && (changeSet != null ? changeSet.equals(that.changeSet) :
                that.changeSet == null);
    }

    @Override
    public int hashCode() {
        // For example, an object hash of 7 with a null changeset gives 31 * 7 + 0 = 217.
        int result = object.hashCode();
        result = 31 * result + (changeSet != null ? changeSet.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // This produces, for example, "ObjectChange{object=..., changeset=null}" when no changeset
        // is held.
        return new StringBuilder("ObjectChange{")
                .append("object=")
                .append(object)
                .append(", changeset=")
                .append(changeSet)
                .append('}')
                .toString();
    }

    /**
     * Returns the instance of {@link ObjectChangeSet}.
     *
     * @return the instance of {@link ObjectChangeSet}.
     */
    public ObjectChangeSet getChangeset() {
        return changeSet;
    }

    /**
     * Returns the instance of {@link RealmModel} for this change.
     *
     * @return the instance of {@link RealmModel}.
     */
    public E getObject() {
        return object;
    }
}
