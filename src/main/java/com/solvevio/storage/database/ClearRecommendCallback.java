/*
 * When the recommendation clearing transaction succeeds, passes the held context and response to
 * the shared RealmCommandUtil to store the new recommendations, then logs; chaining here keeps the
 * write from starting before the old rows are removed.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.response.ResponseRecommend;
import com.solvevio.utils.Logger;

import io.realm.Realm;

public final class ClearRecommendCallback implements Realm.Transaction.OnSuccess {
    public final Context context;
    public final ResponseRecommend recommend;

    public ClearRecommendCallback(Context context, ResponseRecommend responseRecommend) {
        this.context = context;
        this.recommend = responseRecommend;
    }

    @Override
    public void onSuccess() {
        RealmCommandUtil.getInstance().setRecommendRealmDatabase(this.context, this.recommend);
        Logger.LogD("[clearRecommendRealmDatabase] executeTransactionAsync onSuccess");
    }
}
