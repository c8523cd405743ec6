// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.IntroImageInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_IntroImageInformationRealmProxyInterface {
    long realmGet$endTimeMillis();

    String realmGet$filePath();

    long realmGet$startTimeMillis();

    String realmGet$updateDtm();

    void realmSet$endTimeMillis(long value);

    void realmSet$filePath(String value);

    void realmSet$startTimeMillis(long value);

    void realmSet$updateDtm(String value);
}
