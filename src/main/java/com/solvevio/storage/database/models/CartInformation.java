/*
 * Realm model for one cart entry: product and option codes, a quantity, a one-set flag, an order
 * type code, a Y/N beauty mileage flag and a store code. Public getters and setters go through the
 * realmGet$ and realmSet$ accessors, which a Realm-generated proxy overrides for objects the
 * database manages, so reads and writes reach stored data; on plain instances they only touch the
 * fields.
 */
package com.solvevio.storage.database.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_CartInformationRealmProxyInterface;

import java.io.Serializable;

public class CartInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_CartInformationRealmProxyInterface {
    /**
     * Allowed values for type; the constructor defaults to the normal order code O.
     */
    public static final String TYPE_BEAUTY_TAKEOUT = "T";
    public static final String TYPE_NORMAL_ORDER = "O";
    public static final String TYPE_SAME_DAY = "D";
    public static final String TYPE_SCANNER = "S";
    private int count;
    private String gripStoreCd;
    private boolean isOneSet;
    private String optionCd;
    private String productCd;
    private String type;
    private String useBeautyMileage;

    /**
     * Defaults are set through the realmSet$ accessors after the proxy context is injected, so a
     * managed proxy receives them too: empty codes, count 1, not a one-set, type O and mileage N.
     */
    public CartInformation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$productCd("");
        realmSet$optionCd("");
        realmSet$count(1);
        realmSet$isOneSet(false);
        realmSet$type("O");
        realmSet$useBeautyMileage("N");
        realmSet$gripStoreCd("");
    }

    public int getCount() {
        return realmGet$count();
    }

    public String getGripStoreCd() {
        return realmGet$gripStoreCd();
    }

    public String getOptionCd() {
        return realmGet$optionCd();
    }

    public String getProductCd() {
        return realmGet$productCd();
    }

    public String getType() {
        return realmGet$type();
    }

    /**
     * Returns the stored string, Y or N when written through setUsedBeautyMileage, not a boolean.
     */
    public String getUsedBeautyMileage() {
        return realmGet$useBeautyMileage();
    }

    public boolean isOneSet() {
        return realmGet$isOneSet();
    }

    /**
     * No range check is made; zero or negative counts are stored as given.
     */
    public void setCount(int i) {
        realmSet$count(i);
    }

    public void setGripStoreCd(String value) {
        realmSet$gripStoreCd(value);
    }

    public void setOneSet(boolean oneSet) {
        realmSet$isOneSet(oneSet);
    }

    public void setOptionCd(String value) {
        realmSet$optionCd(value);
    }

    public void setProductCd(String value) {
        realmSet$productCd(value);
    }

    /**
     * Any string is accepted; nothing checks it against the TYPE constants.
     */
    public void setType(String value) {
        realmSet$type(value);
    }

    /**
     * Maps the boolean to the stored flag: true becomes Y and false becomes N, so
     * setUsedBeautyMileage(true) makes getUsedBeautyMileage return Y.
     */
    public void setUsedBeautyMileage(boolean used) {
        if (used) {
            realmSet$useBeautyMileage("Y");
        } else {
            realmSet$useBeautyMileage("N");
        }
    }

    /**
     * Backing accessor for count; the generated proxy replaces each of these realmGet$ and
     * realmSet$ methods for managed objects.
     */
    @Override
    public int realmGet$count() {
        return this.count;
    }

    @Override
    public String realmGet$gripStoreCd() {
        return this.gripStoreCd;
    }

    @Override
    public boolean realmGet$isOneSet() {
        return this.isOneSet;
    }

    @Override
    public String realmGet$optionCd() {
        return this.optionCd;
    }

    @Override
    public String realmGet$productCd() {
        return this.productCd;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$useBeautyMileage() {
        return this.useBeautyMileage;
    }

    @Override
    public void realmSet$count(int i) {
        this.count = i;
    }

    @Override
    public void realmSet$gripStoreCd(String value) {
        this.gripStoreCd = value;
    }

    @Override
    public void realmSet$isOneSet(boolean oneSet) {
        this.isOneSet = oneSet;
    }

    @Override
    public void realmSet$optionCd(String value) {
        this.optionCd = value;
    }

    @Override
    public void realmSet$productCd(String value) {
        this.productCd = value;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public void realmSet$useBeautyMileage(String value) {
        this.useBeautyMileage = value;
    }
}
