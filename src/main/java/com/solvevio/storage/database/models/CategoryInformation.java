/*
 * Realm model for one category: its code, a second category code held in v_ucategorycd, a level
 * string, a display name and an image path. Getters and setters under other names map to these
 * fields via realmGet$ and realmSet$, which a Realm proxy overrides for managed objects; toString
 * reads through the same accessors, so it shows stored values too.
 */
package com.solvevio.storage.database.models;

import app.helpers.UiHelper;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_CategoryInformationRealmProxyInterface;

import java.io.Serializable;

public class CategoryInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_CategoryInformationRealmProxyInterface {
    private String lv;
    private String v_categorycd;
    private String v_categorynm;
    private String v_img_path;
    private String v_ucategorycd;

    /**
     * No defaults are set, so every field stays null until a setter runs.
     */
    public CategoryInformation() {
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

    public void setCategoryCd(String value) {
        realmSet$v_categorycd(value);
    }

    public void setCategoryNm(String value) {
        realmSet$v_categorynm(value);
    }

    public void setLv(String value) {
        realmSet$lv(value);
    }

    public void setUcategoryCd(String value) {
        realmSet$v_ucategorycd(value);
    }

    public void setV_img_path(String value) {
        realmSet$v_img_path(value);
    }

    /**
     * Lists the five fields in a fixed order, each in single quotes; an unset field shows as null,
     * since StringBuilder writes a null reference that way. With code 10, v_ucategorycd 1, level
     * 2, name Skin and path a.png the text reads CategoryInformation{v_categorycd='10',
     * v_ucategorycd='1', lv='2', v_categorynm='Skin', v_img_path='a.png'}.
     */
    @Override
    public String toString() {
        StringBuilder sb = UiHelper.newBuilderWith("CategoryInformation{v_categorycd='");
        sb.append(realmGet$v_categorycd());
        sb.append('\'');
        sb.append(", v_ucategorycd='");
        sb.append(realmGet$v_ucategorycd());
        sb.append('\'');
        sb.append(", lv='");
        sb.append(realmGet$lv());
        sb.append('\'');
        sb.append(", v_categorynm='");
        sb.append(realmGet$v_categorynm());
        sb.append('\'');
        sb.append(", v_img_path='");
        sb.append(realmGet$v_img_path());
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Backing accessors required by the proxy interface; the generated proxy overrides them for
     * managed objects.
     */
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
    public void realmSet$lv(String value) {
        this.lv = value;
    }

    @Override
    public void realmSet$v_categorycd(String value) {
        this.v_categorycd = value;
    }

    @Override
    public void realmSet$v_categorynm(String value) {
        this.v_categorynm = value;
    }

    @Override
    public void realmSet$v_img_path(String value) {
        this.v_img_path = value;
    }

    @Override
    public void realmSet$v_ucategorycd(String value) {
        this.v_ucategorycd = value;
    }
}
