// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.CategoryInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_CategoryInformationRealmProxyInterface {
    String realmGet$lv();

    String realmGet$v_categorycd();

    String realmGet$v_categorynm();

    String realmGet$v_img_path();

    String realmGet$v_ucategorycd();

    void realmSet$lv(String value);

    void realmSet$v_categorycd(String value);

    void realmSet$v_categorynm(String value);

    void realmSet$v_img_path(String value);

    void realmSet$v_ucategorycd(String value);
}
