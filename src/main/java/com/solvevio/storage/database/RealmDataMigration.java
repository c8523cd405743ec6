/*
 * Upgrades the app's Realm schema one version step at a time, from the stored version up to the
 * one the app now declares. Each pass of the loop applies the change for a single step, so an old
 * database replays every step in between, in order, rather than jumping straight to the newest
 * layout. Steps create or remove types and add fields. From step 3 on, most field additions are
 * wrapped so that a failure is logged and later steps still run.
 */
package com.solvevio.storage.database;

import com.solvevio.utils.Logger;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmDataMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        Logger.LogD("Realm DataMigration schema : " + schema);
        Logger.LogD("Realm DataMigration oldVersion : " + oldVersion);
        Logger.LogD("Realm DataMigration newVersion : " + newVersion);

        // 구버전부터 신버전까지 단계적으로 마이그레이션 실행
        for (int version = (int) oldVersion; version < (int) newVersion; version++) {
            // Case N upgrades schema version N to N+1: with oldVersion 2 and newVersion 5, the
            // loop runs cases 2, 3 and 4 in that order, while version 0 falls to default and
            // changes nothing.
            switch (version) {
                case 1:
                    // ------------------------------------------------------------------------------------------
                    // 버전 1
                    // ------------------------------------------------------------------------------------------

                    // 버전 1에서 새로운 타입 추가 (신규 브랜드 정보)
                    RealmObjectSchema newBrandInfo = schema.create("NewBrandInformation");
                    newBrandInfo.addField("lv", String.class);
                    newBrandInfo.addField("v_brand_mst", String.class);
                    newBrandInfo.addField("v_brand_groupnm", String.class);
                    newBrandInfo.addField("v_brand_groupcd", String.class);
                    newBrandInfo.addField("v_brandnm", String.class);
                    newBrandInfo.addField("v_brandcd", String.class);
                    newBrandInfo.addField("v_brandnm_en", String.class);

                    // 날씨 정보 키값 변경
                    if (schema.get("WeatherInformation").getPrimaryKey().equals("areaCode")) {
                        // The rename happens only when the primary key is still areaCode, so
                        // running this step on a schema that already uses the new name leaves it
                        // alone.
                        schema.get("WeatherInformation").renameField("areaCode", "v_administzone_code");
                    }

                    Logger.LogD("Realm DataMigration 버전 1 업데이트");

                    break;

                case 2:
                    // ------------------------------------------------------------------------------------------
                    // 버전 2
                    // ------------------------------------------------------------------------------------------

                    // 메뉴 정보 타입 삭제
                    schema.remove("MainTabMenuInfomation");

                    Logger.LogD("Realm DataMigration 버전 2 업데이트");

                    break;

                case 3:
                    // ------------------------------------------------------------------------------------------
                    // 버전 3
                    // ------------------------------------------------------------------------------------------

                    // 브랜드 정보 타입 삭제
                    schema.remove("BrandInformation");

                    // 신규 브랜드 정보 추가 변경
                    try {
                        // This adds four more fields to the type created in step 1; if any
                        // addField in the chain throws, the exception is logged and the fields
                        // after it are not added.
                        schema.get("NewBrandInformation")
                                .addField("v_brandnm_trim", String.class)
                                .addField("v_brandnm_en_trim", String.class)
                                .addField("v_image_path", String.class)
                                .addField("v_image2_path", String.class);
                    } catch (Exception e) {
                        Logger.LogD("Realm DataMigration 버전 3 Error\t" + e);
                    }

                    // 스플래시 이미지 정보 추가
                    RealmObjectSchema introImageInfo = schema.create("IntroImageInformation");
                    // filePath is the primary key and updateDtm is required; unlike the field
                    // additions around it, schema.create is not inside a try, so an exception from
                    // it leaves migrate.
                    introImageInfo.addField("filePath", String.class, FieldAttribute.PRIMARY_KEY).addField("updateDtm", String.class, FieldAttribute.REQUIRED).addField("startTimeMillis", long.class).addField("endTimeMillis", long.class);

                    Logger.LogD("Realm DataMigration 버전 3 업데이트");
                    break;

                case 4:
                    try{
                        // If CartInformation is missing or addField throws, the exception is
                        // caught and logged, and the version 4 log line still follows.
                        schema.get("CartInformation").addField("useBeautyMileage", String.class);
                    } catch (Exception e) {
                        Logger.LogD("Realm DataMigration 버전 4 Error\t" + e);
                    }
                    Logger.LogD("Realm DataMigration 버전 4 업데이트");
                    break;
                case 5:
                    try {
                        schema.get("CartInformation").addField("gripStoreCd", String.class);
                    } catch (Exception e) {
                            Logger.LogD("Realm DataMigration 버전 5 Error\t" + e);
                    }
                    Logger.LogD("Realm DataMigration 버전 5 업데이트");
                    break;
                case 6:
                    try {
                        // 카테고리 메뉴 이미지 정보 추가 변경
                        schema.get("CategoryInformation").addField("v_img_path", String.class);

                        // Both additions share one try, so a failure on CategoryInformation also
                        // skips the NewBrandInformation fields.
                        schema.get("NewBrandInformation").addField("v_flag_exps", String.class)
                                .addField("v_recom_image_path", String.class);
                    } catch (Exception e) {
                        Logger.LogD("Realm DataMigration 버전 6 Error\t" + e);
                    }
                    Logger.LogD("Realm DataMigration 버전 6 업데이트");
                    break;
                // Versions with no case, such as 7 and above, pass through unchanged.
                default:
                    break;
            }
        }
    }
}
