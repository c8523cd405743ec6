// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.CartInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_CartInformationRealmProxyInterface {
    int realmGet$count();

    String realmGet$gripStoreCd();

    boolean realmGet$isOneSet();

    String realmGet$optionCd();

    String realmGet$productCd();

    String realmGet$type();

    String realmGet$useBeautyMileage();

    void realmSet$count(int value);

    void realmSet$gripStoreCd(String value);

    void realmSet$isOneSet(boolean value);

    void realmSet$optionCd(String value);

    void realmSet$productCd(String value);

    void realmSet$type(String value);

    void realmSet$useBeautyMileage(String value);
}
