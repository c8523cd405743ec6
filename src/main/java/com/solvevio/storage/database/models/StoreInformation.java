/*
 * Holds one store row as a Realm model with twelve columns: nine strings, two Double coordinates
 * and a Float distance. Realm requires the public no-argument constructor, and a second
 * constructor fills every column in one call. The getters and setters rename columns, for example
 * getStoreCode reads stor_cd and getAddress1 reads addr. All of them forward to the
 * realmGet$/realmSet$ accessors, which a managed proxy overrides.
 */
package com.solvevio.storage.database.models;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_StoreInformationRealmProxyInterface;

import java.io.Serializable;

/**
 * 스토어 정보
 */
public class StoreInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_StoreInformationRealmProxyInterface {
    /**
     * Each field name is the stored column name. The getters expose them under other names, for
     * example use_yn through getUseFlag and tel_no through getTelNumber.
     */
    private String stor_cd;
    private String stor_nm;
    private String tel_no;
    private String app_div;
    private String zip_cd;
    private String addr;
    private String addr2;
    private String stor_tp;
    private String use_yn;
    /**
     * The coordinates and distance are boxed and may be null, although getDistance unboxes
     * distance.
     */
    private Double longitude;
    private Double latitude;
    private Float distance;

    /**
     * A managed proxy implements RealmObjectProxy and must get its object context before any accessor runs.
     */
    public StoreInformation() { if(this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext(); }

    /**
     * Longitude comes before latitude in the parameter list. Both are Double, so swapping them at
     * a call site still compiles. The distance argument is a boxed Float, so this constructor can
     * store null, unlike setDistance.
     */
    public StoreInformation(String storeCode, String storeName, String telNumber, String appDiv, String zipCode, String address1, String address2
            , String storeTp, String useFlag, Double longitude, Double latitude, Float distance) {
        // Context injection must come first, because the realmSet$ calls below rely on it when
        // this runs as a managed proxy.
        if(this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();

        // Values go through realmSet$ rather than direct field assignment so that a proxy's
        // overrides receive them. Each value is stored as given, nulls included.
        realmSet$stor_cd(storeCode);
        realmSet$stor_nm(storeName);
        realmSet$tel_no(telNumber);
        realmSet$app_div(appDiv);
        realmSet$zip_cd(zipCode);
        realmSet$addr(address1);
        realmSet$addr2(address2);
        realmSet$stor_tp(storeTp);
        realmSet$use_yn(useFlag);
        realmSet$longitude(longitude);
        realmSet$latitude(latitude);
        realmSet$distance(distance);
    }

    public String getAddress1() {
        return realmGet$addr();
    }

    public String getAddress2() {
        return realmGet$addr2();
    }

    public String getAppDiv() {
        return realmGet$app_div();
    }

    /**
     * Unboxing throws NullPointerException if distance is null. That happens on a no-argument
     * instance, or when the constructor was given a null distance.
     */
    public float getDistance() {
        return realmGet$distance();
    }

    /**
     * Returns the boxed coordinate, which may be null, so callers doing arithmetic must check it
     * first.
     */
    public Double getLatitude() {
        return realmGet$latitude();
    }

    public Double getLongitude() {
        return realmGet$longitude();
    }

    public String getStoreCode() {
        return realmGet$stor_cd();
    }

    public String getStoreName() {
        return realmGet$stor_nm();
    }

    public String getStoreTp() {
        return realmGet$stor_tp();
    }

    public String getTelNumber() {
        return realmGet$tel_no();
    }

    /**
     * Returns use_yn exactly as stored; nothing here converts it to a boolean.
     */
    public String getUseFlag() {
        return realmGet$use_yn();
    }

    public String getZipCode() {
        return realmGet$zip_cd();
    }

    public void setAddress1(String address1) {
        realmSet$addr(address1);
    }

    public void setAddress2(String address2) {
        realmSet$addr2(address2);
    }

    public void setAppDiv(String appDiv) {
        realmSet$app_div(appDiv);
    }

    /**
     * The float is boxed on the way in, so this setter never stores null. On a managed proxy, this
     * setter and every other one needs a write transaction.
     */
    public void setDistance(float distance) {
        realmSet$distance(distance);
    }

    public void setLatitude(Double latitude) {
        realmSet$latitude(latitude);
    }

    public void setLongitude(Double longitude) {
        realmSet$longitude(longitude);
    }

    public void setStoreCode(String storeCode) {
        realmSet$stor_cd(storeCode);
    }

    public void setStoreName(String storeName) {
        realmSet$stor_nm(storeName);
    }

    public void setStoreTp(String storeTp) {
        realmSet$stor_tp(storeTp);
    }

    public void setTelNumber(String telNumber) {
        realmSet$tel_no(telNumber);
    }

    public void setUseFlag(String useFlag) {
        realmSet$use_yn(useFlag);
    }

    public void setZipCode(String zipCode) {
        realmSet$zip_cd(zipCode);
    }

    /**
     * The accessors below implement the model's RealmProxyInterface and are overridden by a managed proxy.
     */
    @Override
    public String realmGet$addr() {
        return addr;
    }

    @Override
    public String realmGet$addr2() {
        return addr2;
    }

    @Override
    public String realmGet$app_div() {
        return app_div;
    }

    @Override
    public Float realmGet$distance() {
        return distance;
    }

    @Override
    public Double realmGet$latitude() {
        return latitude;
    }

    @Override
    public Double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$stor_cd() {
        return stor_cd;
    }

    @Override
    public String realmGet$stor_nm() {
        return stor_nm;
    }

    @Override
    public String realmGet$stor_tp() {
        return stor_tp;
    }

    @Override
    public String realmGet$tel_no() {
        return tel_no;
    }

    @Override
    public String realmGet$use_yn() {
        return use_yn;
    }

    @Override
    public String realmGet$zip_cd() {
        return zip_cd;
    }

    @Override
    public void realmSet$addr(String value) {
        addr = value;
    }

    @Override
    public void realmSet$addr2(String value) {
        addr2 = value;
    }

    @Override
    public void realmSet$app_div(String value) {
        app_div = value;
    }

    @Override
    public void realmSet$distance(Float value) {
        distance = value;
    }

    @Override
    public void realmSet$latitude(Double value) {
        latitude = value;
    }

    @Override
    public void realmSet$longitude(Double value) {
        longitude = value;
    }

    @Override
    public void realmSet$stor_cd(String value) {
        stor_cd = value;
    }

    @Override
    public void realmSet$stor_nm(String value) {
        stor_nm = value;
    }

    @Override
    public void realmSet$stor_tp(String value) {
        stor_tp = value;
    }

    @Override
    public void realmSet$tel_no(String value) {
        tel_no = value;
    }

    @Override
    public void realmSet$use_yn(String value) {
        use_yn = value;
    }

    @Override
    public void realmSet$zip_cd(String value) {
        // A direct field write for unmanaged instances, like every realmSet$ accessor in this
        // class.
        zip_cd = value;
    }
}
