// Stand-in for io.realm.annotations.PrimaryKey of the Realm Java database library: marks the
// field that identifies a stored object (copyToRealmOrUpdate updates the object with the same
// key; createObject(Class, key) refuses a key already stored).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
