/*
 * Holds one brand row as a Realm model with thirteen string columns, each read and written only
 * through its realmGet$ and realmSet$ accessor. The public getters and setters forward to those
 * accessors, so the same calls work on a plain instance, which keeps values in its own fields, and
 * on a managed proxy, which overrides the accessors. The getters for v_image_path and
 * v_image2_path turn a stored null into an empty string. Every other getter returns the stored
 * value unchanged, null included.
 */
package com.solvevio.storage.database.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_NewBrandInformationRealmProxyInterface;

import java.io.Serializable;

/**
 * Realm stores each private field as a column named after the field, so renaming a field changes
 * the schema Realm expects. The public getter and setter names are not part of the schema and can
 * change without touching stored data.
 */
public class NewBrandInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_NewBrandInformationRealmProxyInterface {
    /**
     * Every field starts as null on a plain instance and stays null until its setter is called. No
     * field here carries a primary-key or required annotation.
     */
    private String lv;
    private String v_brandcd;
    private String v_brandnm;
    private String v_brandnm_en;
    private String v_brandnm_en_trim;
    private String v_brandnm_trim;
    private String v_brand_groupcd;
    private String v_brand_groupnm;
    private String v_brand_mst;
    private String v_flag_exps;
    private String v_image2_path;
    private String v_image_path;
    private String v_recom_image_path;

    public NewBrandInformation() {
        // A managed proxy created by Realm implements RealmObjectProxy and must get its object context before any
        // accessor runs; a plain new instance skips this and keeps values in its own fields.
        if(this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    /**
     * Returns the stored value as is, so callers get null for an unset column. Every getter below
     * behaves the same way except the two image-path getters.
     */
    public String getLv() {
        return realmGet$lv();
    }

    public String getV_brand_groupcd() {
        return realmGet$v_brand_groupcd();
    }

    public String getV_brand_groupnm() {
        return realmGet$v_brand_groupnm();
    }

    public String getV_brand_mst() {
        return realmGet$v_brand_mst();
    }

    public String getV_brandcd() {
        return realmGet$v_brandcd();
    }

    public String getV_brandnm() {
        return realmGet$v_brandnm();
    }

    public String getV_brandnm_en() {
        return realmGet$v_brandnm_en();
    }

    public String getV_brandnm_en_trim() {
        return realmGet$v_brandnm_en_trim();
    }

    public String getV_brandnm_trim() {
        return realmGet$v_brandnm_trim();
    }

    public String getV_flag_exps() {
        return realmGet$v_flag_exps();
    }

    /**
     * A null stored value yields an empty string instead. For example, a row with no v_image2_path
     * returns "", so callers can test isEmpty() without a null check.
     */
    public String getV_image2_path() {
        return (realmGet$v_image2_path() == null ? "" : realmGet$v_image2_path());
    }

    /**
     * Applies the same null-to-empty mapping as getV_image2_path, here to v_image_path.
     */
    public String getV_image_path() {
        return (realmGet$v_image_path() == null ? "" : realmGet$v_image_path());
    }

    /**
     * Unlike the two image-path getters above, this getter passes null through, so callers must
     * check for it themselves.
     */
    public String getV_recom_image_path() {
        return realmGet$v_recom_image_path();
    }

    /**
     * Setters store the given value unchanged, including null and empty strings. On a managed
     * proxy, Realm only allows the call inside a write transaction.
     */
    public void setLv(String lv) {
        realmSet$lv(lv);
    }

    public void setV_brand_groupcd(String v_brand_groupcd) {
        realmSet$v_brand_groupcd(v_brand_groupcd);
    }

    public void setV_brand_groupnm(String v_brand_groupnm) {
        realmSet$v_brand_groupnm(v_brand_groupnm);
    }

    public void setV_brand_mst(String v_brand_mst) {
        realmSet$v_brand_mst(v_brand_mst);
    }

    public void setV_brandcd(String v_brandcd) {
        realmSet$v_brandcd(v_brandcd);
    }

    public void setV_brandnm(String v_brandnm) {
        realmSet$v_brandnm(v_brandnm);
    }

    public void setV_brandnm_en(String v_brandnm_en) {
        realmSet$v_brandnm_en(v_brandnm_en);
    }

    public void setV_brandnm_en_trim(String v_brandnm_en_trim) {
        realmSet$v_brandnm_en_trim(v_brandnm_en_trim);
    }

    public void setV_brandnm_trim(String v_brandnm_trim) {
        realmSet$v_brandnm_trim(v_brandnm_trim);
    }

    public void setV_flag_exps(String v_flag_exps) {
        realmSet$v_flag_exps(v_flag_exps);
    }

    /**
     * Storing null here is allowed; getV_image2_path will later report it as an empty string.
     */
    public void setV_image2_path(String v_image2_path) {
        realmSet$v_image2_path(v_image2_path);
    }

    public void setV_image_path(String v_image_path) {
        realmSet$v_image_path(v_image_path);
    }

    public void setV_recom_image_path(String v_recom_image_path) {
        realmSet$v_recom_image_path(v_recom_image_path);
    }

    @Override
    public String toString() {
        // Builds the text through the realmGet$ accessors rather than the fields, so a managed
        // proxy prints its stored values. Unset image paths print as the word null here, because
        // the null-to-empty getters are not used.
        return "NewBrandInformation{" +
                "lv='" + realmGet$lv() + '\'' +
                ", v_brand_mst='" + realmGet$v_brand_mst() + '\'' +
                ", v_brand_groupnm='" + realmGet$v_brand_groupnm() + '\'' +
                ", v_brand_groupcd='" + realmGet$v_brand_groupcd() + '\'' +
                ", v_brandnm='" + realmGet$v_brandnm() + '\'' +
                ", v_brandcd='" + realmGet$v_brandcd() + '\'' +
                ", v_brandnm_en='" + realmGet$v_brandnm_en() + '\'' +
                ", v_brandnm_trim='" + realmGet$v_brandnm_trim() + '\'' +
                ", v_brandnm_en_trim='" + realmGet$v_brandnm_en_trim() + '\'' +
                ", v_image_path='" + realmGet$v_image_path() + '\'' +
                ", v_image2_path='" + realmGet$v_image2_path() + '\'' +
                ", v_flag_exps='" + realmGet$v_flag_exps() + '\'' +
                ", v_recom_image_path='" + realmGet$v_recom_image_path() + '\'' +
                '}';
    }

    /**
     * The realmGet$ and realmSet$ methods below implement the model's RealmProxyInterface and are the only place
     * the fields are touched; keep getters and setters routed through them.
     */
    @Override
    public String realmGet$lv() {
        // Returns the field directly. A managed proxy overrides this method, so the field itself
        // only matters for a plain instance.
        return lv;
    }

    @Override
    public String realmGet$v_brand_groupcd() {
        return v_brand_groupcd;
    }

    @Override
    public String realmGet$v_brand_groupnm() {
        return v_brand_groupnm;
    }

    @Override
    public String realmGet$v_brand_mst() {
        return v_brand_mst;
    }

    @Override
    public String realmGet$v_brandcd() {
        return v_brandcd;
    }

    @Override
    public String realmGet$v_brandnm() {
        return v_brandnm;
    }

    @Override
    public String realmGet$v_brandnm_en() {
        return v_brandnm_en;
    }

    @Override
    public String realmGet$v_brandnm_en_trim() {
        return v_brandnm_en_trim;
    }

    @Override
    public String realmGet$v_brandnm_trim() {
        return v_brandnm_trim;
    }

    @Override
    public String realmGet$v_flag_exps() {
        return v_flag_exps;
    }

    @Override
    public String realmGet$v_image2_path() {
        return v_image2_path;
    }

    @Override
    public String realmGet$v_image_path() {
        return v_image_path;
    }

    @Override
    public String realmGet$v_recom_image_path() {
        return v_recom_image_path;
    }

    @Override
    public void realmSet$lv(String value) {
        // Assigns the field directly, with no trimming or validation. A managed proxy overrides
        // this method to write the column instead.
        lv = value;
    }

    @Override
    public void realmSet$v_brand_groupcd(String value) {
        v_brand_groupcd = value;
    }

    @Override
    public void realmSet$v_brand_groupnm(String value) {
        v_brand_groupnm = value;
    }

    @Override
    public void realmSet$v_brand_mst(String value) {
        v_brand_mst = value;
    }

    @Override
    public void realmSet$v_brandcd(String value) {
        v_brandcd = value;
    }

    @Override
    public void realmSet$v_brandnm(String value) {
        v_brandnm = value;
    }

    @Override
    public void realmSet$v_brandnm_en(String value) {
        v_brandnm_en = value;
    }

    @Override
    public void realmSet$v_brandnm_en_trim(String value) {
        v_brandnm_en_trim = value;
    }

    @Override
    public void realmSet$v_brandnm_trim(String value) {
        v_brandnm_trim = value;
    }

    @Override
    public void realmSet$v_flag_exps(String value) {
        v_flag_exps = value;
    }

    @Override
    public void realmSet$v_image2_path(String value) {
        v_image2_path = value;
    }

    @Override
    public void realmSet$v_image_path(String value) {
        v_image_path = value;
    }

    @Override
    public void realmSet$v_recom_image_path(String value) {
        // Adding a column takes a field, a matching realmGet$/realmSet$ pair, and any public
        // getter or setter routed through that pair.
        v_recom_image_path = value;
    }
}
