// Stand-in for io.realm.Case of the Realm Java database library: whether string conditions
// of a query tell upper and lower case apart.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
