package com.solvevio.storage.database;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseRecommend;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

/**
 * Callback for the one-time recommend check; compares the server's update time with the one just
 * stored and sets the initialize flag so the check does not repeat.
 */
class RecommendCheckCallback implements ResponseCallback<ResponseRecommend> {

    final RecommendDatabaseSaveCallback saveCallback;

    RecommendCheckCallback(RecommendDatabaseSaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void onResponseResult(ResponseRecommend responseRecommend) {
        // 최초 추천 정보 확인
        if((responseRecommend.getRecommend() != null)
                && (!responseRecommend.getRecommend().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(saveCallback.recommend.getRecommend().getUpdateDtm())))) {
            Logger.LogD("최초 추천 정보 확인 결과 Realm 업데이트가 필요");

            RealmCommandUtil.getInstance().clearRecommendRealmDatabase(saveCallback.context, responseRecommend);
        } else {
            Logger.LogD("최초 추천 정보 확인 결과 Realm 업데이트가 불필요");
        }

        // Set on every result, whether or not an update ran, so onSuccess in
        // RecommendDatabaseSaveCallback does not queue the check again.
        saveCallback.preference.setBoolean("preference_recommend_initialize", true);
    }

    @Override
    public void onResponseError(String sMessage) {
        // Do Nothing
    }
}
