// Stand-in for io.realm.RealmSchema of the Realm Java database library (see Realm.java): the
// classes of a Realm by name. It holds every model class stored so far and the classes a
// migration creates; removing a class drops its objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** Adds the schema of a model class the first time one of its objects is stored. */
    synchronized void register(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (classes.containsKey(name)) {
            return;
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(name);
        Field key = RealmStore.primaryKey(clazz);
        for (Field field : RealmStore.fields(clazz)) {
            if (field == key) {
                objectSchema.addField(field.getName(), field.getType(), FieldAttribute.PRIMARY_KEY);
            } else {
                objectSchema.addField(field.getName(), field.getType());
            }
        }
        classes.put(name, objectSchema);
    }

    /** The schema of the named class, or null when the Realm has no such class. */
    public synchronized RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public synchronized RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public void remove(String className) {
        store.requireTransaction();
        synchronized (this) {
            classes.remove(className);
        }
        store.dropClass(className);
    }

    @Override
    public synchronized String toString() {
        return "RealmSchema" + classes.keySet();
    }
}
