/*
 * Handles the server reply to a new-brand check. When the reply's update stamp differs from the
 * trimmed stamp given at construction, the shared RealmCommandUtil clears and reloads new-brand
 * data in Realm; otherwise only a log line is written. Either way the new-brand initialize flag is
 * then set to true, while an error reply sets nothing.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseNewBrand;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

class NewBrandCheckCallback implements ResponseCallback<ResponseNewBrand> {

    NewBrandCheckCallback(RealmCommandUtil realmCommandUtil, String newBrandDtm, Context context, PreferenceStore preference) {
        this.newBrandDtm = newBrandDtm;
        this.context = context;
        this.preference = preference;
    }

    @Override
    public void onResponseResult(ResponseNewBrand responseNewBrand) {
        // 새로운 브랜드 정보 확인
        if((responseNewBrand.getNewBrand() != null)
                && (!responseNewBrand.getNewBrand().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(newBrandDtm)))) {
            Logger.LogD("새로운 브랜드 정보 확인 결과 Realm 업데이트가 필요");

            RealmCommandUtil.getInstance().clearNewBrandRealmDatabase(context, responseNewBrand);
        } else {
            Logger.LogD("새로운 브랜드 정보 확인 결과 Realm 업데이트가 불필요");
        }

        preference.setBoolean("preference_new_brand_initialize", true);
    }

    @Override
    public void onResponseError(String message) { }

    final String newBrandDtm;
    final Context context;
    final PreferenceStore preference;
}
