// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.HotKeywordInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_HotKeywordInformationRealmProxyInterface {
    String realmGet$v_keywordnm();

    void realmSet$v_keywordnm(String value);
}
