/*
 * Runs inside a Realm write transaction to refresh the splash image records for the stamp dtm. It
 * first tries to download the listed images. On success it removes old image files and the rows
 * tagged with the previously stored stamp, then records the new stamp and image count in
 * preferences. On failure it resets those preferences to a default stamp and zero. In both cases
 * it then replaces every row tagged with dtm by one new row per image, so the table matches the
 * list even when the download failed.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.data.SplashImageInfo;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.models.IntroImageInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public final class SplashImageTransaction implements Realm.Transaction {
    @Override
    public final void execute(Realm realm) {
        PreferenceStore preference = new PreferenceStore();
        // 이미지 다운로드 성공일 경우
        if (CommonUtil.getInstance().downloadImageData(context, dtm, splashImages)) {
            Logger.LogD("Splash 이미지 다운로드 완료");

            // 이전 버전의 스플래시 이미지 Delete
            CommonUtil.getInstance().deletePrevVersionSplashImageFile(context);

            // This query reads preference_splash_dtm before the write below replaces it; swapping
            // the order would delete rows of the new stamp instead of the previous one.
            RealmResults result = realm.where(IntroImageInformation.class).equalTo("updateDtm", preference.getString("preference_splash_dtm", "19990101000000")).findAll();
            if (!result.isEmpty()) result.deleteAllFromRealm();

            preference.setString("preference_splash_dtm", dtm);
            preference.setInt("preference_splash_image_count", splashImages.size());
        }
        // 이미지 다운로드 실패일 경우
        else {
            Logger.LogD("Splash 이미지 다운로드 실패");
            // After a failure the rows for dtm are still created below; only the preferences
            // differ from the success path.
            preference.setString("preference_splash_dtm", "19990101000000");
            preference.setInt("preference_splash_image_count", 0);
        }

        // 스플래시 이미지 정보 Realm 업데이트
        int imageCount = splashImages.size();
        String format = context.getResources().getString(R.string.fmt_intro_img_path);
        RealmResults sameDtm = realm.where(IntroImageInformation.class).equalTo("updateDtm", dtm).findAll();
        if (!sameDtm.isEmpty()) sameDtm.deleteAllFromRealm();
        for (int i = 0; i < imageCount;) {
            // The path index starts at 1, so the third image, i = 2, gets index 3; a repeated dtm
            // repeats the primary key, so rows with that dtm are removed before the loop.
            IntroImageInformation introImageInfo = realm.createObject(IntroImageInformation.class, String.format(format, dtm, i + 1));
            introImageInfo.setUpdateDtm(dtm);
            introImageInfo.setStartTime(((SplashImageInfo) splashImages.get(i)).getStartTime());
            introImageInfo.setEndTime(((SplashImageInfo) splashImages.get(i)).getEndTime());
            i++;
        }
    }

    public SplashImageTransaction(Context context, String dtm, List splashImages) {
        this.context = context;
        this.dtm = dtm;
        this.splashImages = splashImages;
    }

    public final Context context;
    public final String dtm;
    public final List splashImages;
}
