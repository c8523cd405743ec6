// Stand-in for io.realm.internal.RealmObjectProxy of the Realm Java database library: the
// interface of the generated proxy classes that back managed objects. The in-memory stand-in
// keeps plain model instances and creates no proxies; the models still test for it.
package io.realm.internal;

import io.realm.ProxyState;

public interface RealmObjectProxy {
    void realm$injectObjectContext();

    ProxyState realmGet$proxyState();
}
