// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.RecommendInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_RecommendInformationRealmProxyInterface {
    String realmGet$lv();

    String realmGet$v_link_url();

    String realmGet$v_menuid();

    String realmGet$v_menunm();

    String realmGet$v_umenuid();

    void realmSet$lv(String value);

    void realmSet$v_link_url(String value);

    void realmSet$v_menuid(String value);

    void realmSet$v_menunm(String value);

    void realmSet$v_umenuid(String value);
}
