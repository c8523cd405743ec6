/*
 * Realm model for an intro image record keyed by file path, with start and end times in
 * milliseconds and an update date string. Only the path has a public getter; the times and date
 * are written through setters and read back only through the realmGet$ accessors.
 */
package com.solvevio.storage.database.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_solvevio_storage_database_models_IntroImageInformationRealmProxyInterface;

import java.io.Serializable;

public class IntroImageInformation extends RealmObject implements Serializable, com_solvevio_storage_database_models_IntroImageInformationRealmProxyInterface {
    private long endTimeMillis;
    /**
     * Primary key: Realm allows one row per path, and the path cannot be changed on an object the
     * database already manages.
     */
    @PrimaryKey
    private String filePath;
    private long startTimeMillis;
    private String updateDtm;

    /**
     * No defaults are set: the times start at 0, and the path and date start at null.
     */
    public IntroImageInformation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    /**
     * Stores the value as given into endTimeMillis; nothing checks it against the start time.
     */
    public void setEndTime(long endTime) {
        realmSet$endTimeMillis(endTime);
    }

    public void setStartTime(long startTime) {
        realmSet$startTimeMillis(startTime);
    }

    public void setUpdateDtm(String value) {
        realmSet$updateDtm(value);
    }

    @Override
    public long realmGet$endTimeMillis() {
        return this.endTimeMillis;
    }

    @Override
    public String realmGet$filePath() {
        return this.filePath;
    }

    @Override
    public long realmGet$startTimeMillis() {
        return this.startTimeMillis;
    }

    @Override
    public String realmGet$updateDtm() {
        return this.updateDtm;
    }

    @Override
    public void realmSet$endTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    @Override
    public void realmSet$filePath(String value) {
        this.filePath = value;
    }

    @Override
    public void realmSet$startTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public void realmSet$updateDtm(String value) {
        this.updateDtm = value;
    }
}
