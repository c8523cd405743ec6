// Stand-in for io.realm.RealmQuery of the Realm Java database library (see Realm.java): a query
// over the stored objects of one class. Conditions are joined by AND; or() joins everything
// before it with the conditions after it by OR. sort and distinct apply in the order called.
// Fields are named as the model declares them and read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RealmQuery<E> {
    private interface Condition {
        boolean matches(Object value);
    }

    private static final class Step {
        final Field field;
        final Sort sort; // null for distinct

        Step(Field field, Sort sort) {
            this.field = field;
            this.sort = sort;
        }
    }

    private final RealmStore store;
    private final Class<E> clazz;
    // The objects searched: null for every stored object of the class, else the objects of the
    // RealmResults the query was started from.
    private final List<E> source;
    // Alternatives joined by OR, each a list of (field, condition) pairs joined by AND.
    private final List<List<Object[]>> alternatives = new ArrayList<>();
    private boolean orPending;
    private final List<Step> steps = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz, List<E> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        alternatives.add(new ArrayList<Object[]>());
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        Field field = RealmStore.field(clazz, fieldName);
        if (orPending) {
            alternatives.add(new ArrayList<Object[]>());
            orPending = false;
        }
        alternatives.get(alternatives.size() - 1).add(new Object[]{field, condition});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, final String value, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object stored) {
                if (value == null) {
                    return stored == null;
                }
                // A field that is not a String matches nothing in this stub, while Realm throws
                // IllegalArgumentException on the type mismatch.
                if (!(stored instanceof String)) {
                    return false;
                }
                return casing == Case.INSENSITIVE
                        ? value.equalsIgnoreCase((String) stored) : value.equals(stored);
            }
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, final String value, final Case casing) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object stored) {
                if (value == null || !(stored instanceof String)) {
                    return false;
                }
                // Case folding in this stub covers every character, as it does in equalTo; Realm's
                // Case.INSENSITIVE folds only Latin characters.
                if (casing == Case.INSENSITIVE) {
                    return ((String) stored).toLowerCase(Locale.ROOT)
                            .contains(value.toLowerCase(Locale.ROOT));
                }
                return ((String) stored).contains(value);
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, final long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object stored) {
                // A field that is not a number matches nothing in this stub, while Realm throws
                // IllegalArgumentException on the type mismatch.
                return stored instanceof Number && ((Number) stored).longValue() >= value;
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, final long value) {
        return add(fieldName, new Condition() {
            @Override
            public boolean matches(Object stored) {
                return stored instanceof Number && ((Number) stored).longValue() <= value;
            }
        });
    }

    public RealmQuery<E> or() {
        orPending = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        steps.add(new Step(RealmStore.field(clazz, fieldName), sortOrder));
        return this;
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        steps.add(new Step(RealmStore.field(clazz, fieldName), null));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, clazz, run());
    }

    /** The first object the query finds, or null. */
    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run().size();
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        List<E> found = new ArrayList<>();
        List<?> objects = source != null ? source : store.objects(clazz);
        for (Object object : objects) {
            // Objects deleted since the results were taken are no longer found.
            if (source != null && !store.isManaged((RealmModel) object)) {
                continue;
            }
            if (matches(object)) {
                found.add((E) object);
            }
        }
        for (Step step : steps) {
            if (step.sort == null) {
                Set<Object> seen = new HashSet<>();
                List<E> kept = new ArrayList<>();
                for (E object : found) {
                    if (seen.add(RealmStore.read(object, step.field))) {
                        kept.add(object);
                    }
                }
                found = kept;
            } else {
                Comparator<E> order = byField(step.field);
                Collections.sort(found, step.sort == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
            }
        }
        return found;
    }

    private boolean matches(Object object) {
        for (List<Object[]> alternative : alternatives) {
            boolean all = true;
            for (Object[] pair : alternative) {
                if (!((Condition) pair[1]).matches(RealmStore.read(object, (Field) pair[0]))) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Nulls first, then the field's natural order. */
    private Comparator<E> byField(final Field field) {
        return new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Object x = RealmStore.read(a, field);
                Object y = RealmStore.read(b, field);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return ((Comparable) x).compareTo(y);
            }
        };
    }
}
