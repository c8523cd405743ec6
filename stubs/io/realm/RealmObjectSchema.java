// Stand-in for io.realm.RealmObjectSchema of the Realm Java database library (see Realm.java):
// the fields of one class of a Realm, changed by migrations.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException(
                    "Field already exists in '" + className + "': " + fieldName);
        }
        // Only PRIMARY_KEY is acted on here; other attributes such as INDEXED and REQUIRED are
        // ignored, and any field type is accepted, whereas Realm applies those attributes and
        // rejects field types it does not support.
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            if (primaryKey != null) {
                throw new IllegalStateException(
                        className + " already has a primary key: " + primaryKey);
            }
            primaryKey = fieldName;
        }
        fields.put(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        if (!fields.containsKey(currentFieldName)) {
            throw new IllegalArgumentException(
                    "Field '" + currentFieldName + "' does not exist in '" + className + "'.");
        }
        if (fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException(
                    "Field already exists in '" + className + "': " + newFieldName);
        }
        List<Map.Entry<String, Class<?>>> entries = new ArrayList<>(fields.entrySet());
        fields.clear();
        for (Map.Entry<String, Class<?>> e : entries) {
            fields.put(e.getKey().equals(currentFieldName) ? newFieldName : e.getKey(), e.getValue());
        }
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        return this;
    }

    public String getPrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        return primaryKey;
    }
}
