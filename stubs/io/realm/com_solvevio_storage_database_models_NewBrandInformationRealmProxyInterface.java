// Stand-in for the interface that Realm's annotation processor generates for the model
// com.solvevio.storage.database.models.NewBrandInformation: its realmGet$/realmSet$ field accessors.
package io.realm;

public interface com_solvevio_storage_database_models_NewBrandInformationRealmProxyInterface {
    String realmGet$lv();

    String realmGet$v_brand_groupcd();

    String realmGet$v_brand_groupnm();

    String realmGet$v_brand_mst();

    String realmGet$v_brandcd();

    String realmGet$v_brandnm();

    String realmGet$v_brandnm_en();

    String realmGet$v_brandnm_en_trim();

    String realmGet$v_brandnm_trim();

    String realmGet$v_flag_exps();

    String realmGet$v_image2_path();

    String realmGet$v_image_path();

    String realmGet$v_recom_image_path();

    void realmSet$lv(String value);

    void realmSet$v_brand_groupcd(String value);

    void realmSet$v_brand_groupnm(String value);

    void realmSet$v_brand_mst(String value);

    void realmSet$v_brandcd(String value);

    void realmSet$v_brandnm(String value);

    void realmSet$v_brandnm_en(String value);

    void realmSet$v_brandnm_en_trim(String value);

    void realmSet$v_brandnm_trim(String value);

    void realmSet$v_flag_exps(String value);

    void realmSet$v_image2_path(String value);

    void realmSet$v_image_path(String value);

    void realmSet$v_recom_image_path(String value);
}
