/*
 * Shows a web page loaded from the app's secure base URL under a header and toolbar, and routes
 * the user onward after a login screen returns a result. Every lifecycle callback here sits
 * between startRender and endRender calls on IMQAMpmAgent for its stage. The activity registers
 * itself with AppManager as the current activity in both onCreate and onResume. onNewIntent sets a
 * flag when the activity was reordered to the front, and finish reads that flag to bring the task
 * forward. Cart totals reach the header through setCartCount.
 */
package com.solvevio.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.listener.CartCountListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.CustomWebView;
import com.solvevio.view.ToolBarView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class SmartClubJoinActivity extends AppCompatActivity implements CartCountListener
{
    private AritaumHeaderView headerView = null;
    private ToolBarView toolBarView = null;

    private Context activityContext;
    /**
     * Set only in onNewIntent and never cleared here, so once set it stays true for the rest of
     * this instance's life.
     */
    private boolean bringTaskToFront; // 기존 Activity 실행 여부

    @Override
    public void finish()
    {
        // The transition override has to follow super.finish() so that it applies to this closing
        // animation.
        super.finish();

        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);

        // A reordered activity may sit above another task's screens; moving its own task forward
        // keeps the user in this task after it closes, but the task root is skipped.
        if (!isTaskRoot() && bringTaskToFront)
            ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on unchanged to the native or web move calls when the result carries no page
        // extra.
        String nextUrl = "DEFAULT";

        // 로그인 화면에서 돌아온 결과
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN)
        {
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS)
            {
                Logger.LogD("Login Success!!");

                PreferenceStore preferenceStore = new PreferenceStore();

                // The first-login popup pref defaults to true, so it wins on an unset pref;
                // exactly one of the popups or the page move runs per login.
                if (preferenceStore.getBoolean("preference_first_login_popup_active", true))
                    AppManager.getInstance().requestMarketingAgreePopup(SmartClubJoinActivity.this);
                else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
                        (AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")) && !preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false))
                    AppManager.getInstance().showBeautyProfileAgreePopup(activityContext);
                else
                {
                    if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) // 로그인 후 이동할 타입
                    {
                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) // 로그인 후 이동할 페이지
                            nextUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");

                        // A missing type falls back to MOVE_TYPE_NORMAL, which only logs and keeps
                        // the user here.
                        switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL))
                        {
                            case CommonConstants.MOVE_TYPE_NORMAL: // 일반 로그인
                            {
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                                break;
                            }

                            case CommonConstants.MOVE_TYPE_NATIVE: // Native 이동 로그인
                            {
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                                AppManager.getInstance().requestMoveNativePage(this, nextUrl);
                                break;
                            }

                            case CommonConstants.MOVE_TYPE_WEB: // Web 이동 로그인
                            {
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                                // Stays empty when no title extra is sent, so both branches below
                                // reach the same call and differ only in the title.
                                String pageTitle = "";

                                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) // Web 로그인 후 Web 페이지의 타이틀
                                {
                                    pageTitle = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                    AppManager.getInstance().requestMoveWebPage(this, nextUrl, pageTitle);
                                }
                                else
                                    AppManager.getInstance().requestMoveWebPage(this, nextUrl, pageTitle);

                                break;
                            }
                        }
                    }
                }
            }
            else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS)
            {
                // A non-member login always goes to the order list, using the returned page URL as
                // given.
                String orderUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");

                WebNavigator.getInstance().moveOrderListWebActivity(SmartClubJoinActivity.this, orderUrl);
            }
            else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS)
            {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) // 로그인 후 이동할 페이지
                    nextUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");

                // Only the native move type acts here; normal or web types, or a missing type,
                // fall to the default case and do nothing.
                switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL))
                {
                    case CommonConstants.MOVE_TYPE_NATIVE: // Native 이동 로그인
                    {
                        Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveSNSNativePage(this, nextUrl);
                        break;
                    }

                    default:
                    {
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The start call comes before super.onCreate so the render measurement covers the whole
        // creation, layout inflation included.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_club_join);
        // Repeated in onResume so that AppManager points back at this screen when the user returns
        // to it.
        AppManager.getInstance().setCurrentActivity(this);
        activityContext = this;

        CustomWebView webView = findViewById(R.id.v_web);
        webView.loadUrl(AppGlobals.SERVER_SSL_BASE_URL + "/mweb/smartclub/main.do");

        toolBarView = findViewById(R.id.tool_bar_view);
        toolBarView.setRootActivity(this);

        headerView = findViewById(R.id.aritaum_header_view);
        // Passes this activity to the header; setCartCount below is how cart totals come back into
        // the header.
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_CART, this);
        headerView.setHeaderTitle(getString(R.string.smart_club_title));
        headerView.setHeaderDivider(true);

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);

        final int defaultValue = 0;

        // The bitwise AND is nonzero only when the reorder flag is set; for example, flags holding
        // only FLAG_ACTIVITY_CLEAR_TOP give 0 and leave the flag as it was.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > defaultValue)
            bringTaskToFront = true;
    }

    @Override
    protected void onResume()
    {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);

        super.onResume();

        AppManager.getInstance().setCurrentActivity(this);

        // Screen tagging runs on every resume; any failure is caught and printed so that resume
        // and the end render call still run.
        try
        {
            AmoreTagger.getInstance().sendScreen("\uc2a4\ub9c8\ud2b8 \ud074\ub7fd \uc548\ub0b4");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData)
    {
        // headerView is only assigned in onCreate, so a cart update that arrives before then is
        // dropped.
        if (headerView != null)
            headerView.setCartTotalCount(cartTotalData);
    }

    @Override
    protected void onStart()
    {
        // Same start/end pair as onCreate and onResume, here with the STARTED stage.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);

        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }
}
