// Stand-in for io.realm.internal.Table of the Realm Java database library: the stored table of
// one model class, known here by its name.
package io.realm.internal;

public class Table {
    private final String name;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
