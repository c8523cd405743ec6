package com.solvevio.storage.database.models;

import app.helpers.UiHelper;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_CategoryInformationRealmProxyInterface;

import java.io.Serializable;

/**
 * Realm-stored category row. Every field is a string, including the level, and all fields start
 * out null.
 */
public class CategoryInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_CategoryInformationRealmProxyInterface {
    private String lv;
    private String v_categorycd;
    private String v_categorynm;
    private String v_img_path;
    private String v_ucategorycd;

    public CategoryInformation() {
        // A Realm proxy needs its object context injected before it is used.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCategoryCd() {
        return realmGet$v_categorycd();
    }

    public String getCategoryNm() {
        return realmGet$v_categorynm();
    }

    public String getLv() {
        return realmGet$lv();
    }

    public String getUcategoryCd() {
        return realmGet$v_ucategorycd();
    }

    public String getV_img_path() {
        return realmGet$v_img_path();
    }

    public void setCategoryCd(String str) {
        realmSet$v_categorycd(str);
    }

    public void setCategoryNm(String str) {
        realmSet$v_categorynm(str);
    }

    public void setLv(String str) {
        realmSet$lv(str);
    }

    public void setUcategoryCd(String str) {
        realmSet$v_ucategorycd(str);
    }

    public void setV_img_path(String str) {
        realmSet$v_img_path(str);
    }

    /**
     * Output lists every field in single quotes; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        StringBuilder b2 = UiHelper.builderOf("CategoryInformation{v_categorycd='");
        b2.append(realmGet$v_categorycd());
        b2.append('\'');
        b2.append(", v_ucategorycd='");
        b2.append(realmGet$v_ucategorycd());
        b2.append('\'');
        b2.append(", lv='");
        b2.append(realmGet$lv());
        b2.append('\'');
        b2.append(", v_categorynm='");
        b2.append(realmGet$v_categorynm());
        b2.append('\'');
        b2.append(", v_img_path='");
        b2.append(realmGet$v_img_path());
        b2.append('\'');
        b2.append('}');
        return b2.toString();
    }

    @Override
    public String realmGet$lv() {
        return this.lv;
    }

    @Override
    public String realmGet$v_categorycd() {
        return this.v_categorycd;
    }

    @Override
    public String realmGet$v_categorynm() {
        return this.v_categorynm;
    }

    @Override
    public String realmGet$v_img_path() {
        return this.v_img_path;
    }

    @Override
    public String realmGet$v_ucategorycd() {
        return this.v_ucategorycd;
    }

    @Override
    public void realmSet$lv(String str) {
        this.lv = str;
    }

    @Override
    public void realmSet$v_categorycd(String str) {
        this.v_categorycd = str;
    }

    @Override
    public void realmSet$v_categorynm(String str) {
        this.v_categorynm = str;
    }

    @Override
    public void realmSet$v_img_path(String str) {
        this.v_img_path = str;
    }

    @Override
    public void realmSet$v_ucategorycd(String str) {
        this.v_ucategorycd = str;
    }
}
