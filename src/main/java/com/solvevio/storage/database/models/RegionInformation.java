/*
 * Holds one region row as a Realm model keyed by v_administzone_code, with two boxed coordinates,
 * a distance and two name columns. The getters and setters use other names (getAreaCode,
 * getAdd1Depth, getAdd2Depth, getLatitude, getLongitude) and forward to the realmGet$/realmSet$
 * accessors, which a managed proxy overrides.
 */
package com.solvevio.storage.database.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_RegionInformationRealmProxyInterface;

/**
 * 시/도(v_one_step), 시/군/구(v_two_step) 명칭
 */
public class RegionInformation extends RealmObject implements com_solvevio_storage_database_models_RegionInformationRealmProxyInterface {

    /**
     * As the primary key, v_administzone_code must be unique within the Realm. A plain insert of a
     * second object with the same code fails unless an insert-or-update call is used. The key must
     * be set before the object becomes managed, because Realm does not allow changing it
     * afterwards.
     */
    @PrimaryKey
    private String v_administzone_code;
    /**
     * n_lo is read by getLongitude and n_la by getLatitude; both are boxed, so they may hold null.
     */
    private Double n_lo;
    private Double n_la;
    /**
     * distance is a boxed Float that may be null. getDistance unboxes it, so the value must be set
     * before that getter is called.
     */
    private Float distance;
    private String v_one_step;
    private String v_two_step;

    /**
     * A managed proxy implements RealmObjectProxy and must get its object context before any accessor runs.
     */
    public RegionInformation() {
        if(this instanceof RealmObjectProxy) ((RealmObjectProxy) this).realm$injectObjectContext();
    }

    public String getAdd1Depth() {
        return realmGet$v_one_step();
    }

    public String getAdd2Depth() {
        return realmGet$v_two_step();
    }

    public String getAreaCode() {
        return realmGet$v_administzone_code();
    }

    /**
     * Auto-unboxing throws NullPointerException when distance is null, for example on a fresh
     * instance that never had setDistance called.
     */
    public float getDistance() {
        return realmGet$distance();
    }

    public Double getLatitude() {
        return realmGet$n_la();
    }

    public Double getLongitude() {
        return realmGet$n_lo();
    }

    public void setAdd1Depth(String add1Depth) {
        realmSet$v_one_step(add1Depth);
    }

    public void setAdd2Depth(String add2Depth) {
        realmSet$v_two_step(add2Depth);
    }

    public void setAreaCode(String areaCode) {
        realmSet$v_administzone_code(areaCode);
    }

    /**
     * The float parameter is boxed on the way in, so this setter can never store null.
     */
    public void setDistance(float distance) {
        realmSet$distance(distance);
    }

    public void setLatitude(Double latitude) {
        realmSet$n_la(latitude);
    }

    public void setLongitude(Double longitude) {
        realmSet$n_lo(longitude);
    }

    /**
     * The accessors below implement the model's RealmProxyInterface and are overridden by a managed proxy, so getters and
     * setters route through them rather than the fields.
     */
    @Override
    public Float realmGet$distance() {
        return distance;
    }

    @Override
    public Double realmGet$n_la() {
        return n_la;
    }

    @Override
    public Double realmGet$n_lo() {
        return n_lo;
    }

    @Override
    public String realmGet$v_administzone_code() {
        return v_administzone_code;
    }

    @Override
    public String realmGet$v_one_step() {
        return v_one_step;
    }

    @Override
    public String realmGet$v_two_step() {
        return v_two_step;
    }

    @Override
    public void realmSet$distance(Float value) {
        distance = value;
    }

    @Override
    public void realmSet$n_la(Double value) {
        n_la = value;
    }

    @Override
    public void realmSet$n_lo(Double value) {
        n_lo = value;
    }

    @Override
    public void realmSet$v_administzone_code(String value) {
        v_administzone_code = value;
    }

    @Override
    public void realmSet$v_one_step(String value) {
        v_one_step = value;
    }

    @Override
    public void realmSet$v_two_step(String value) {
        // Plain field writes like this one only apply to unmanaged instances; a managed proxy
        // writes the column instead.
        v_two_step = value;
    }
}
