/*
 * Shows an informational screen with a single close control, and clears the beauty scanner
 * first-visit preference when it is created. Each lifecycle callback is wrapped in IMQA
 * startRender/endRender calls for the matching ActivityRenderData stage. onResume also reports a
 * screen view through AmoreTagger. Tapping the close view calls finish, which plays a
 * slide-out-right exit transition.
 */
package com.solvevio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class BeautyScannerInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView closeButton            = null;
    
    @Override
    public void finish() {
        // The transition override comes after super.finish so that it applies to this closing: the
        // screen underneath holds still while this one slides out to the right.
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // IMQA 클릭 이벤트 시작 후 뷰 ID 반환
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/BeautyScannerInfoActivity", "onClick", view)) {
            case R.id.beauty_scanner_info_close: {
                finish();
                break;
            }
        }
        // This runs after the switch for every click, including ids the switch does not handle, so
        // the IMQA event opened under the same class path and method name is always ended.
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/BeautyScannerInfoActivity", "onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_scanner_info);
        AppManager.getInstance().setCurrentActivity(this);

        closeButton = findViewById(R.id.beauty_scanner_info_close);

        closeButton.setOnClickListener(this);

        PreferenceStore preferences = new PreferenceStore();

        // The flag reads as true when it has never been stored, so only the first creation writes
        // false; later visits leave the stored value unchanged.
        if(preferences.getBoolean("preference_first_beauty_scanner", true)) {
            preferences.setBoolean("preference_first_beauty_scanner", false);

        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);

        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);

        // Any exception from sending the screen view is swallowed, so tagging cannot stop the
        // resume, and endRender below still runs.
        try {
            AmoreTagger.getInstance().sendScreen("\ubdf0\ud2f0\uc2a4\uce90\ub108 \uc548\ub0b4");
        } catch (Exception e) {}

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);

        super.onStart();

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

}
