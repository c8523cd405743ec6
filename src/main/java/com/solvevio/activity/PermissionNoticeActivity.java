/*
 * Shows a permission notice screen that the user can leave only through its confirm button,
 * because back presses are ignored. Confirm starts the service permission flow on API 23 and
 * later, or only the GPS-enable check on older versions. Activity results and permission results
 * then lead to finish(), sometimes after a single GPS check, or to a dialog about the denied
 * location permission. finish() writes false to the notice preference and plays a slide-out
 * transition. Render timings for create, start and resume are reported to the IMQA agent by
 * matching startRender/endRender pairs.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import app.helpers.UiHelper;
public class PermissionNoticeActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView confirmTextView;
    public Context mContext;
    /**
     * Static, so it refers to the most recently created instance until another instance replaces
     * it.
     */
    public static Activity mActivity;
    // GPS 활성화 확인은 한 번만 진행
    private boolean isGpsCheckPending = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // startRender must come before super.onCreate and endRender after the view setup, so the
        // measured span covers the whole creation.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        mContext = this;
        mActivity = this;

        // Registers this screen as the current activity so app-wide helpers such as the dialogs
        // use it; onResume registers it again after returning from other screens.
        AppManager.getInstance().setCurrentActivity(this);

        setContentView(R.layout.activity_permission_notice);

        confirmTextView = findViewById(R.id.confirm_text_view);
        confirmTextView.setOnClickListener(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, whatever path led there, so the "preference_permission_notice" key
        // is stored as false once the screen closes.
        new PreferenceStore().setBoolean("preference_permission_notice", false);
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // 뒤로 가기 버튼 무시
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 3000 or 3001 always ends in finish(), either directly or from
        // the GPS check callback; other request codes are ignored here.
        if (requestCode == 3000
                || requestCode == 3001) {
            if (CommonUtil.getInstance().isActiveLocationPermission(mContext)) {
                // GPS 활성화 확인은 한 번만 진행
                if (isGpsCheckPending) {
                    // The flag is cleared before the check starts, so a later result finishes
                    // right away without a second GPS prompt.
                    isGpsCheckPending = false;
                    CommonUtil.getInstance().checkEnableGPS(PermissionNoticeActivity.this, new EmptyResponseListener() {
                        @Override
                        public void onResponseResult() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The helper records the click event and returns the view id, which the switch uses;
        // endEvent below closes that event for every click, matched or not.
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/activity/PermissionNoticeActivity", "onClick", view)) {
            case R.id.confirm_text_view:
                // Runtime permissions exist only from API 23 (M); below that, permissions are
                // granted at install time, so only the GPS check is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtil.getInstance().servicePermissionAction(this, CommonUtil.TYPE_SERVICE.NOTICE, new EmptyResponseListener() {
                        @Override
                        public void onResponseResult() {
                            finish();
                        }
                    });
                } else {
                    CommonUtil.getInstance().checkEnableGPS(PermissionNoticeActivity.this, new EmptyResponseListener() {
                        @Override
                        public void onResponseResult() {
                            finish();
                        }
                    });
                }
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/PermissionNoticeActivity", "onClick");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The else branch is taken both when location permission is not active and when the
        // request code is not 5006, so either case shows the denied-location dialog.
        if (requestCode == 5006
                && CommonUtil.getInstance().isActiveLocationPermission(mContext)) {
            CommonUtil.getInstance().checkEnableGPS(PermissionNoticeActivity.this, new EmptyResponseListener() {
                @Override
                public void onResponseResult() {
                    finish();
                }
            });
        } else {
            // The left button carries the setting-permission option and the right button the close
            // option; the activity stays open unless the right button is pressed.
            AppManager.getInstance().showCommonTwoButtonDialog(PermissionNoticeActivity.this
                    , getResources().getString(R.string.str_service_permission_guide_location_denied)
                    , getResources().getString(R.string.str_setting_permission_button_text)
                    , getResources().getString(R.string.str_confirm)
                    , CommonPopupDialog.COMMON_DIALOG_OPTION_SETTING_PERMISSION
                    , CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG
                    , new IndexClickListener() {
                        @Override
                        public void onClick(int index) {
                            // Only the right button index finishes the activity; any other index
                            // does nothing in this listener.
                            switch (index) {
                                case CommonPopupDialog.COMMON_DIALOG_RIGHT_BUTTON:
                                    finish();
                                    break;
                            }
                        }
                    });
        }
    }
}
