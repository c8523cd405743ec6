/*
 * A success callback for the nearest-area transaction that picks the weather area code to store
 * under preference_near_area_code and then notifies the listener. When a params map was supplied
 * and the RegionInformation table has rows, the row with the smallest distance wins. Otherwise the
 * row matching the two base address strings is used, with a fixed fallback code if that row or its
 * code is missing. Every query goes through the Realm held by the command's RealmCommandUtil.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.models.RegionInformation;
import com.solvevio.utils.Logger;

import io.realm.Realm;
import io.realm.Sort;

import java.util.HashMap;

public final class NearAreaCodeSuccess implements Realm.Transaction.OnSuccess {
    @Override
    public final void onSuccess() {
        Logger.LogD("[getNearAreaCode] executeTransactionAsync OnSuccess");

        // 거리정보가 있는 경우, 거리 비교 후에 최소값 코드 설정
        if ((params != null)  && (areaCodeCommand.realmCommandUtil.realm.where(RegionInformation.class).count() > 0L)) {
            RegionInformation it = areaCodeCommand.realmCommandUtil.realm.where(RegionInformation.class)
                    .sort("distance", Sort.ASCENDING).findAll().first();
            Logger.LogD("가장가까운 날씨 행정구역 코드 : " + it.getAreaCode());
            new PreferenceStore().setString("preference_near_area_code", it.getAreaCode());

        } else { // 거리정보가 없는 경우, 기본 코드 설정
            RegionInformation it = areaCodeCommand.realmCommandUtil.realm.where(RegionInformation.class)
                    .equalTo("v_one_step", context.getResources().getString(R.string.base_weather_area_address1))
                    .equalTo("v_two_step", context.getResources().getString(R.string.base_weather_area_address2))
                    .findFirst();
            if ((it == null) || (it.getAreaCode() == null)) {
                new PreferenceStore().setString("preference_near_area_code", "1117000000");

            } else {
                Logger.LogD("기본 날씨 행정구역 코드 : " + it.getAreaCode());
                new PreferenceStore().setString("preference_near_area_code", it.getAreaCode());
            }
        }

        // This runs only after the preference write, so a listener can read the chosen code.
        if (callback != null) {
            callback.onResponseResult();
        }
    }

    public NearAreaCodeSuccess(NearAreaCommand areaCodeCommand, HashMap map, Context context, EmptyResponseListener callback) {
        this.areaCodeCommand = areaCodeCommand;
        this.params = map;
        this.context = context;
        this.callback = callback;
    }

    public final NearAreaCommand areaCodeCommand;
    public final HashMap params;
    public final Context context;
    public final EmptyResponseListener callback;
}
