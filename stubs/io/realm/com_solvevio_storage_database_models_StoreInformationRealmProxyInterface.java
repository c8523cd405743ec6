// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.StoreInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_StoreInformationRealmProxyInterface {
    String realmGet$addr();

    String realmGet$addr2();

    String realmGet$app_div();

    Float realmGet$distance();

    Double realmGet$latitude();

    Double realmGet$longitude();

    String realmGet$stor_cd();

    String realmGet$stor_nm();

    String realmGet$stor_tp();

    String realmGet$tel_no();

    String realmGet$use_yn();

    String realmGet$zip_cd();

    void realmSet$addr(String value);

    void realmSet$addr2(String value);

    void realmSet$app_div(String value);

    void realmSet$distance(Float value);

    void realmSet$latitude(Double value);

    void realmSet$longitude(Double value);

    void realmSet$stor_cd(String value);

    void realmSet$stor_nm(String value);

    void realmSet$stor_tp(String value);

    void realmSet$tel_no(String value);

    void realmSet$use_yn(String value);

    void realmSet$zip_cd(String value);
}
