/*
 * Runs an embedded barcode scanner under a store-mode header that shows the cart count. onCreate
 * builds a CaptureManager over the DecoratedBarcodeView and starts decoding. The pause, resume,
 * destroy, key, permission and saved-state callbacks are forwarded to that manager and view. When
 * the activity is recreated from saved state, onCreate restarts the application and returns early,
 * leaving captureManager, barcodeView and headerView null, which is why each forward checks for
 * null. It also routes the user after a login screen returns.
 */
package com.solvevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.listener.CartCountListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class BarcodeReaderActivity extends AppCompatActivity implements CartCountListener {
    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;
    private AritaumHeaderView headerView;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.LogD("onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
        // A first-login popup flag that was never stored (default true) shows only the marketing
        // popup. Otherwise a pending beauty-profile popup ends the method. Only then do the
        // move-type and page extras choose native or web navigation.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            String extraKey = "DEFAULT";

            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                Logger.LogD("Login Success!!");

                PreferenceStore sharedPreferences = new PreferenceStore();
                if(sharedPreferences.getBoolean("preference_first_login_popup_active", true)) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else {
                    if(StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
                            AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") &&
                            !sharedPreferences.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                        AppManager.getInstance().showBeautyProfileAgreePopup(this);
                        return;
                    }

                    if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                            extraKey = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }
                        int type = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                        switch (type) {
                            case CommonConstants.MOVE_TYPE_NORMAL:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                                break;
                            case CommonConstants.MOVE_TYPE_NATIVE:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                                AppManager.getInstance().requestMoveNativePage(this, extraKey);
                                break;
                            case CommonConstants.MOVE_TYPE_WEB:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                                // The store cart list path opens with the scanner's cart list
                                // title and then finishes this activity; any other page opens with
                                // an empty title.
                                if (extraKey.equals("/mweb/storemode/storeCartList.do")) {
                                    AppManager.getInstance().requestMoveWebPage(this, extraKey, getResources().getString(R.string.beauty_scanner_cart_list));
                                    finish();
                                } else {
                                    AppManager.getInstance().requestMoveWebPage(this, extraKey, "");
                                }
                                break;
                        }
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                String orderExtraKey = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                WebNavigator.getInstance().moveOrderListWebActivity(this, orderExtraKey);
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                String snsExtraKey = "DEFAULT";
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    snsExtraKey = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                int type = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                // Only the native move type leads to navigation after an SNS login.
                switch (type) {
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveSNSNativePage(this, snsExtraKey);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        // The restart replaces the normal setup. super.onCreate must still run, and the render
        // mark is closed before returning.
        if (savedInstanceState != null) {
            AppManager.getInstance().restartApplication(this);
            super.onCreate(savedInstanceState);
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode_reader);

        AppManager.getInstance().setCurrentActivity(this);

        headerView = findViewById(R.id.barcode_reader_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_GUIDE_CART, this);
        headerView.setHeaderTitle(getResources().getString(R.string.barcode_capture_main_page_title));
        headerView.setHeaderDivider(true);
        headerView.setStoreMode(true);

        barcodeView = findViewById(R.id.barcode_reader_scanner);

        captureManager = new CaptureManager(this, barcodeView);
        // savedInstanceState is always null at this point, because the restored case already
        // returned above.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();

        PreferenceStore sharedPreferences = new PreferenceStore();
        // A preference that was never stored counts as the first use and opens the info screen;
        // nothing here sets it to false.
        boolean isFirst = sharedPreferences.getBoolean("preference_first_beauty_scanner", true);
        if (isFirst == true) {
            WebNavigator.getInstance().moveBeautyScannerInfoActivity(this);
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (captureManager != null)
            captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (barcodeView != null) {
            // The scanner view sees the key first; the activity handles it only when the view does
            // not consume it.
            return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureManager != null)
            captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (captureManager != null)
            captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        try {
            // Analytics errors are swallowed so that scanning still resumes.
            AnalyticsTagger.getInstance().sendScreen("\ubdf0\ud2f0\uc2a4\uce90\ub108");
        } catch (Exception e) {
        }

        // The scanner view resumes before the manager does.
        if (barcodeView != null)
            barcodeView.resume();
        if (captureManager != null)
            captureManager.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The manager adds its own state to the bundle; a later recreation takes the restart path
        // in onCreate.
        if (captureManager != null)
            captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void setCartCount(CartTotalData data) {
        if (headerView != null)
            headerView.setCartTotalCount(data);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }
}
