// Stand-in for io.realm.Realm of the Realm Java database library. Realm needs its native core,
// which does not load on a desktop JVM, so this stand-in keeps the objects in memory (one store
// per configured path, for the life of the process), with real queries (RealmQuery), write
// transactions that are rolled back when they fail, and the configured migration when a Realm is
// opened with a schema version above the one it was opened with before.
// Only the members the app calls are here. Differences from the library: stored objects are the
// model instances themselves (no generated proxies); query results are snapshots taken when the
// query runs; an asynchronous transaction runs at once on the calling thread and its callbacks are
// posted to that thread's Looper; copyToRealmOrUpdate of a class without a @PrimaryKey field adds
// the objects.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Realm implements Closeable {
    private static final String TAG = "Realm";

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean closed;

    /** Work done inside one write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Must be called once, before any configuration is built or any Realm opened. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Each call builds a new instance; Realm hands out one cached, reference-counted instance
        // per thread.
        return new Realm(configuration, RealmStore.open(configuration));
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    // ---------------------------------------------------------------- transactions

    public boolean isInTransaction() {
        return store.isInTransaction();
    }

    /** Runs the transaction and commits it; when it throws, every change is rolled back. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        store.begin();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (store.isInTransaction()) {
                store.rollback();
            }
            throw e;
        }
        store.commit();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction and then posts onSuccess, or onError with the failure, to the calling
     * thread's Looper (or calls it directly on a thread without one). Called from inside another
     * transaction of this thread, the whole work is posted to run after that one.
     */
    public void executeTransactionAsync(final Transaction transaction,
                                       final Transaction.OnSuccess onSuccess,
                                       final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        final Looper looper = Looper.myLooper();
        if (store.isInTransaction() && looper != null) {
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    executeTransactionAsync(transaction, onSuccess, onError);
                }
            });
            return;
        }
        Runnable result;
        try {
            executeTransaction(transaction);
            result = new Runnable() {
                @Override
                public void run() {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                }
            };
        } catch (final Throwable error) {
            result = new Runnable() {
                @Override
                public void run() {
                    if (onError != null) {
                        onError.onError(error);
                    } else {
                        Log.w(TAG, "An exception was thrown in the async transaction", error);
                    }
                }
            };
        }
        // Without a Looper the callback runs at once; Realm throws IllegalStateException when
        // callbacks are given on such a thread.
        if (looper != null) {
            new Handler(looper).post(result);
        } else {
            result.run();
        }
    }

    // ---------------------------------------------------------------- objects

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz, null);
    }

    /** Stores a copy of the object and returns the stored copy. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        store.requireTransaction();
        return copyIn(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkOpen();
        store.requireTransaction();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyIn(object, false));
        }
        return stored;
    }

    /**
     * Stores a copy of the object, or, when an object with the same primary key is stored,
     * updates that one with the object's values.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        store.requireTransaction();
        return copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        store.requireTransaction();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyIn(object, true));
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copyIn(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (store.isManaged(object)) {
            return object;
        }
        Field key = RealmStore.primaryKey(object.getClass());
        if (key != null) {
            E existing = (E) store.findByPrimaryKey(object.getClass(), RealmStore.read(object, key));
            if (existing != null) {
                if (!update) {
                    throw new IllegalArgumentException(
                            "Primary key value already exists: " + RealmStore.read(object, key));
                }
                RealmStore.copyFields(object, existing);
                return existing;
            }
        }
        E copy = RealmStore.copyOf(object);
        store.add(copy);
        return copy;
    }

    /** Creates and stores a new object of a class with a primary key, holding that key. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        store.requireTransaction();
        Field key = RealmStore.primaryKey(clazz);
        if (key == null) {
            throw new IllegalStateException("'" + clazz.getSimpleName() + "' has no primary key defined");
        }
        if (store.findByPrimaryKey(clazz, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = RealmStore.newInstance(clazz);
        RealmStore.write(object, key, primaryKeyValue);
        store.add(object);
        return object;
    }

    /** Unmanaged copies of the objects, which later changes of the Realm do not touch. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        if (objects == null) {
            return Collections.emptyList();
        }
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(RealmStore.copyOf(object));
        }
        return copies;
    }

    /**
     * Any object is copied, in this and the list form; Realm throws IllegalArgumentException for
     * objects that are not valid managed ones.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        return RealmStore.copyOf(object);
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.requireTransaction();
        store.clear(clazz);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // Marks only this instance; Realm closes the file once every instance on the thread is
        // closed, and throws IllegalStateException from another thread.
        closed = true;
    }

    private void checkOpen() {
        // No thread check here; Realm throws IllegalStateException when an instance is used off
        // the thread that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
