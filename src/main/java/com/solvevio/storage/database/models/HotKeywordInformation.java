/*
 * Realm model holding a single keyword name in v_keywordnm, read and written through
 * getKeywordName and setKeywordName, which route via the realmGet$ and realmSet$ accessors that a
 * Realm proxy overrides for managed objects.
 */
package com.solvevio.storage.database.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_HotKeywordInformationRealmProxyInterface;

import java.io.Serializable;

public class HotKeywordInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_HotKeywordInformationRealmProxyInterface {
    private String v_keywordnm;

    /**
     * No default is set, so the name is null until assigned.
     */
    public HotKeywordInformation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKeywordName() {
        return realmGet$v_keywordnm();
    }

    public void setKeywordName(String value) {
        realmSet$v_keywordnm(value);
    }

    @Override
    public String realmGet$v_keywordnm() {
        return this.v_keywordnm;
    }

    @Override
    public void realmSet$v_keywordnm(String value) {
        this.v_keywordnm = value;
    }
}
