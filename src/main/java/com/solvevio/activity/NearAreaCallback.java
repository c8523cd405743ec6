/*
 * When its response arrives, asks RealmCommandUtil to load the near area code using the
 * MainActivity's context. After that load completes, it calls MainActivity.onNearAreaCodeLoaded
 * with the same activity.
 */
package com.solvevio.activity;

import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.storage.database.RealmCommandUtil;

import java.util.Objects;

public final class NearAreaCallback implements EmptyResponseListener {
    public final MainActivity activity;

    @Override
    public final void onResponseResult() {
        Objects.requireNonNull(activity);

        RealmCommandUtil.getInstance().getNearAreaCode(activity.mContext, () -> MainActivity.onNearAreaCodeLoaded(activity));
    }

    public NearAreaCallback(MainActivity activity) {
        this.activity = activity;
    }
}
