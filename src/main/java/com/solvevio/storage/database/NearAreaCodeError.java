/*
 * An error callback for the nearest-area transaction that still settles a weather area code. It
 * looks up the region row whose two address steps match the base address strings from resources.
 * It stores that row's area code in preferences, or a fixed fallback code when no such row or code
 * exists. The listener, if given, is then notified, so callers carry on after a failure just as
 * they do after a success.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.models.RegionInformation;
import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class NearAreaCodeError implements Realm.Transaction.OnError {
    @Override
    public final void onError(Throwable error) {
        Logger.LogD("[getNearAreaCode] executeTransactionAsync onError");

        // 기본 날씨 행정구역 코드 설정
        RegionInformation it = areaCodeCommand.realmCommandUtil.realm.where(RegionInformation.class)
                .equalTo("v_one_step", context.getResources().getString(R.string.base_weather_area_address1))
                .equalTo("v_two_step", context.getResources().getString(R.string.base_weather_area_address2))
                .findFirst();
        // The fallback literal is the same one NearAreaCodeSuccess uses, so both paths leave
        // preference_near_area_code set.
        if ((it != null) && (it.getAreaCode() != null)) {
            new PreferenceStore().setString("preference_near_area_code", it.getAreaCode());
        } else {
            new PreferenceStore().setString("preference_near_area_code", "1117000000");
        }

        // This runs after the preference write, so the listener can read the code just stored.
        if (callback != null) {
            callback.onResponseResult();
        }
    }

    public NearAreaCodeError(NearAreaCommand areaCodeCommand, Context context, EmptyResponseListener callback) {
        this.areaCodeCommand = areaCodeCommand;
        this.context = context;
        this.callback = callback;
    }

    public final NearAreaCommand areaCodeCommand;
    public final Context context;
    public final EmptyResponseListener callback;
}
