/*
 * Handles the server reply to a category check: when the reply's update stamp differs from the
 * trimmed stamp given at construction, the shared RealmCommandUtil clears and reloads category
 * data in Realm. It then copies the category event banner's image URL, link URL and name into
 * preferences, but only when all three are valid strings. Finally it marks category initialization
 * as done.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseCategory;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

class CategoryCheckCallback implements ResponseCallback<ResponseCategory> {

    CategoryCheckCallback(RealmCommandUtil realmCommandUtil, String categoryDtm, Context context, PreferenceStore preference) {
        this.categoryDtm = categoryDtm;
        this.context = context;
        this.preference = preference;
    }

    /**
     * Both blocks test getCategory() for null first, so a reply without category data skips the
     * reload and the banner save but still sets the initialize flag.
     */
    @Override
    public void onResponseResult(ResponseCategory responseCategory) {
        // 최초 카테고리 정보 확인
        if((responseCategory.getCategory() != null)
                && (!responseCategory.getCategory().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(categoryDtm)))) {
            Logger.LogD("최초 카테고리 정보 확인 결과 Realm 업데이트가 필요");

            RealmCommandUtil.getInstance().clearCategoryRealmDatabase(context, responseCategory);
        } else {
            Logger.LogD("최초 카테고리 정보 확인 결과 Realm 업데이트가 불필요");
        }

        // 카테고리 메뉴 이벤트 배너 정보 저장
        if((responseCategory.getCategory() != null)
                && (responseCategory.getCategory().getCate_evt_banner() != null)
                && (StringValidator.getInstance().isValidString(responseCategory.getCategory().getCate_evt_banner().getV_img_url()))
                && (StringValidator.getInstance().isValidString(responseCategory.getCategory().getCate_evt_banner().getV_link_url()))
                && (StringValidator.getInstance().isValidString(responseCategory.getCategory().getCate_evt_banner().getV_rec_nm()))) {
            // The three keys are written together, so the stored banner values always come from
            // one reply; if any one field is invalid, the values stored earlier are kept.
            preference.setString("preference_category_menu_event_banner_image_url", responseCategory.getCategory().getCate_evt_banner().getV_img_url());
            preference.setString("preference_category_menu_event_banner_link_url", responseCategory.getCategory().getCate_evt_banner().getV_link_url());
            preference.setString("preference_category_menu_event_banner_name", responseCategory.getCategory().getCate_evt_banner().getV_rec_nm());
        }

        preference.setBoolean("preference_category_initialize", true);
    }

    /**
     * On error no preference is written, so preference_category_initialize keeps whatever value it
     * had.
     */
    @Override
    public void onResponseError(String message) { }

    final String categoryDtm;
    final Context context;
    final PreferenceStore preference;
}
