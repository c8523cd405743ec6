// Part of the in-memory stand-in for the Realm Java database library (see Realm.java): the
// objects of one configured Realm, grouped by model class, with the write transaction (one
// writer at a time, rolled back on failure) and the stored schema version.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    /**
     * Stores live only in this map, keyed by the configuration's path, so data lasts only as long
     * as the process and nothing is written to a file, unlike Realm, which keeps each Realm in a
     * file on disk.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final RealmSchema schema = new RealmSchema(this);
    long schemaVersion;

    private Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private Map<RealmModel, Long> objectKeys = new IdentityHashMap<>();
    private long nextObjectKey;
    private final ReentrantLock writeLock = new ReentrantLock();
    private Snapshot snapshot;

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /**
     * Opens the store at the configuration's path. A store opened before with a lower schema
     * version is handed to the configured migration first.
     */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration.getSchemaVersion());
                STORES.put(configuration.getPath(), store);
                return store;
            }
            long stored = store.schemaVersion;
            long wanted = configuration.getSchemaVersion();
            if (wanted < stored) {
                throw new IllegalArgumentException("Provided schema version " + wanted
                        + " is less than last set version " + stored + ".");
            }
            // Only a rise in the version number triggers a migration here; Realm also requires one
            // when the model classes differ from the stored schema at the same version, and this
            // stub never compares them.
            if (wanted > stored) {
                RealmMigration migration = configuration.getMigration();
                if (migration == null) {
                    // Realm throws RealmMigrationNeededException when a migration is needed and
                    // none is configured; this stub throws a plain IllegalStateException.
                    throw new IllegalStateException("Migration is required: schema version "
                            + stored + " -> " + wanted + " and no migration is configured.");
                }
                store.begin();
                try {
                    migration.migrate(new DynamicRealm(store), stored, wanted);
                } catch (RuntimeException | Error e) {
                    store.rollback();
                    throw e;
                }
                store.schemaVersion = wanted;
                store.commit();
            }
            return store;
        }
    }

    // ---------------------------------------------------------------- transactions

    void begin() {
        writeLock.lock();
        if (writeLock.getHoldCount() > 1) {
            writeLock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (this) {
            Snapshot s = new Snapshot();
            for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
                s.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmModel object : e.getValue()) {
                    // Field values are saved by reference, one level deep, so a list or other
                    // object changed in place keeps that change after rollback, whereas Realm
                    // cancelling a transaction discards every change made in it.
                    s.values.put(object, readAll(object));
                }
            }
            s.objectKeys.putAll(objectKeys);
            snapshot = s;
        }
    }

    void commit() {
        requireTransaction();
        synchronized (this) {
            snapshot = null;
        }
        writeLock.unlock();
    }

    /** Puts back the objects, and every field of them, as they were when the transaction began. */
    void rollback() {
        requireTransaction();
        synchronized (this) {
            for (RealmModel object : objectKeys.keySet()) {
                if (!snapshot.objectKeys.containsKey(object)) {
                    setOwner(object, null);
                }
            }
            tables = snapshot.tables;
            objectKeys = snapshot.objectKeys;
            for (Map.Entry<RealmModel, Object[]> e : snapshot.values.entrySet()) {
                writeAll(e.getKey(), e.getValue());
                setOwner(e.getKey(), this);
            }
            snapshot = null;
        }
        writeLock.unlock();
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void requireTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---------------------------------------------------------------- objects

    /** The stored objects of one class, in the order they were added (a copy of the list). */
    synchronized List<RealmModel> objects(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table);
    }

    synchronized boolean isManaged(RealmModel object) {
        return objectKeys.containsKey(object);
    }

    synchronized void add(RealmModel object) {
        Class<?> clazz = object.getClass();
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
            schema.register(clazz);
        }
        table.add(object);
        objectKeys.put(object, nextObjectKey++);
        setOwner(object, this);
    }

    synchronized void remove(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (Iterator<RealmModel> it = table.iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                    break;
                }
            }
        }
        objectKeys.remove(object);
        setOwner(object, null);
    }

    synchronized void clear(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table != null) {
            for (RealmModel object : new ArrayList<>(table)) {
                remove(object);
            }
        }
    }

    /** Drops the objects of every class stored under the given class name. */
    synchronized void dropClass(String className) {
        for (Class<?> clazz : new ArrayList<>(tables.keySet())) {
            if (clazz.getSimpleName().equals(className)) {
                clear(clazz);
                tables.remove(clazz);
            }
        }
    }

    /** The stored object of the class whose primary key holds the value, or null. */
    RealmModel findByPrimaryKey(Class<?> clazz, Object value) {
        Field key = primaryKey(clazz);
        for (RealmModel object : objects(clazz)) {
            Object stored = read(object, key);
            if (value == null ? stored == null : value.equals(stored)) {
                return object;
            }
        }
        return null;
    }

    private static void setOwner(RealmModel object, RealmStore owner) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm$store = owner;
        }
    }

    // ---------------------------------------------------------------- field access

    /** The persisted fields of a model class: its instance fields that are not transient. */
    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class;
                 c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // The @Ignore annotation is not checked, so a field carrying it is still
                    // treated as persisted here, whereas Realm leaves such fields out of the
                    // schema.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException(
                "Field '" + name + "' does not exist in '" + clazz.getSimpleName() + "'.");
    }

    /** The field marked @PrimaryKey, or null when the class has none. */
    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object read(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object[] readAll(Object object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = read(object, fields.get(i));
        }
        return values;
    }

    private static void writeAll(Object object, Object[] values) {
        List<Field> fields = fields(object.getClass());
        for (int i = 0; i < values.length; i++) {
            write(object, fields.get(i), values[i]);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(
                    "Class '" + clazz.getName() + "' needs a constructor without arguments.", e);
        }
    }

    /** A new unmanaged instance holding the same field values. */
    @SuppressWarnings("unchecked")
    static <E> E copyOf(E source) {
        E copy = (E) newInstance(source.getClass());
        copyFields(source, copy);
        return copy;
    }

    static void copyFields(Object from, Object to) {
        writeAll(to, readAll(from));
    }

    private static final class Snapshot {
        final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        final Map<RealmModel, Object[]> values = new IdentityHashMap<>();
        final Map<RealmModel, Long> objectKeys = new IdentityHashMap<>();
    }
}
