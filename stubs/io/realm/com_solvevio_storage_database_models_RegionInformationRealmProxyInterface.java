// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.RegionInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_RegionInformationRealmProxyInterface {
    Float realmGet$distance();

    Double realmGet$n_la();

    Double realmGet$n_lo();

    String realmGet$v_administzone_code();

    String realmGet$v_one_step();

    String realmGet$v_two_step();

    void realmSet$distance(Float value);

    void realmSet$n_la(Double value);

    void realmSet$n_lo(Double value);

    void realmSet$v_administzone_code(String value);

    void realmSet$v_one_step(String value);

    void realmSet$v_two_step(String value);
}
