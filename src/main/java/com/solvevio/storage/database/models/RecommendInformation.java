/*
 * Holds one row of five string columns as a Realm model. The columns are exposed under different
 * getter and setter names, which forward to the realmGet$ and realmSet$ accessors so plain
 * instances and managed proxies behave alike.
 */
package com.solvevio.storage.database.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_RecommendInformationRealmProxyInterface;

import java.io.Serializable;

public class RecommendInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_RecommendInformationRealmProxyInterface {

    private String lv;
    private String v_link_url;
    private String v_menuid;
    private String v_menunm;
    private String v_umenuid;

    /**
     * A managed proxy implements RealmObjectProxy and needs its object context before any accessor is used.
     */
    public RecommendInformation() { if(this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext(); }

    /**
     * The getters map to columns as follows: getLevel reads lv, getLinkUrl reads v_link_url,
     * getMenuId reads v_menuid, getMenuName reads v_menunm and getUmenuId reads v_umenuid. Each
     * returns null for an unset column.
     */
    public String getLevel() {
        return realmGet$lv();
    }

    public String getLinkUrl() {
        return realmGet$v_link_url();
    }

    public String getMenuId() {
        return realmGet$v_menuid();
    }

    public String getMenuName() {
        return realmGet$v_menunm();
    }

    public String getUmenuId() {
        return realmGet$v_umenuid();
    }

    /**
     * Setters store values unchanged, null included. On a managed proxy they must run inside a
     * Realm write transaction.
     */
    public void setLevel(String lvl) {
        realmSet$lv(lvl);
    }

    public void setLinkUrl(String url) {
        realmSet$v_link_url(url);
    }

    public void setMenuId(String menuId) {
        realmSet$v_menuid(menuId);
    }

    public void setMenuName(String menuName) {
        realmSet$v_menunm(menuName);
    }

    public void setUmenuId(String uMenuId) {
        realmSet$v_umenuid(uMenuId);
    }

    /**
     * The accessors below implement the model's RealmProxyInterface and are overridden by a managed proxy, so other methods
     * should call them rather than the fields.
     */
    @Override
    public String realmGet$lv() {
        return lv;
    }

    @Override
    public String realmGet$v_link_url() {
        return v_link_url;
    }

    @Override
    public String realmGet$v_menuid() {
        return v_menuid;
    }

    @Override
    public String realmGet$v_menunm() {
        return v_menunm;
    }

    @Override
    public String realmGet$v_umenuid() {
        return v_umenuid;
    }

    @Override
    public void realmSet$lv(String value) {
        lv = value;
    }

    @Override
    public void realmSet$v_link_url(String value) {
        v_link_url = value;
    }

    @Override
    public void realmSet$v_menuid(String value) {
        v_menuid = value;
    }

    @Override
    public void realmSet$v_menunm(String value) {
        v_menunm = value;
    }

    @Override
    public void realmSet$v_umenuid(String value) {
        // A plain field write used by unmanaged instances. Neither this method nor setUmenuId
        // checks the value.
        v_umenuid = value;
    }
}
