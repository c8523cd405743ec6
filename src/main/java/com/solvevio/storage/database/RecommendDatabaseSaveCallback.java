/*
 * A Realm OnSuccess callback for the recommend write. onSuccess saves the server's update time to
 * PreferenceStore. While the initialize flag is unset and that time is valid, it queues a
 * RecommendAction whose RecommendCheckCallback is built from this object.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.network.action.RecommendAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.response.ResponseRecommend;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.realm.Realm;

/**
 * Runs after the recommend Realm write succeeds; saves the update time and, only before the first
 * check, queues a server check.
 */
class RecommendDatabaseSaveCallback implements Realm.Transaction.OnSuccess {
    RecommendDatabaseSaveCallback(RealmCommandUtil realmCommandUtil, PreferenceStore preference, ResponseRecommend responseRecommend, Context context) {
        this.preference = preference;
        this.recommend = responseRecommend;
        this.context = context;
    }

    /**
     * Needs recommend and its getRecommend() to be non-null, since the update time is read from
     * them twice below.
     */
    @Override
    public void onSuccess() {
        // 추천 업데이트 날짜 설정
        Logger.LogD("[setRecommendRealmDatabase] executeTransactionAsync onSuccess");
        // Stored before the check is queued, so later runs compare against this time.
        preference.setString("preference_recommend_dtm", recommend.getRecommend().getUpdateDtm());

        // 초기화 전이면 초기 데이터 정보 조회
        if(!preference.getBoolean("preference_recommend_initialize", false) && StringValidator.getInstance().isValidString(recommend.getRecommend().getUpdateDtm())) {
            // Reached when no initialize flag is stored, so the default false applies, and the
            // update time is a valid string.
            ActionQueue.getInstance().addAction(new RecommendAction(context, new RecommendCheckCallback(this)));
            // runNext is needed because addAction alone does not start the queued action.
            ActionQueue.getInstance().runNext();
        }
    }

    /**
     * All three fields are set once in the constructor and read in onSuccess.
     */
    final PreferenceStore preference;
    final ResponseRecommend recommend;
    final Context context;
}
