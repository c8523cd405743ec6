/*
 * Hosts a three-tab side menu (category, brand, recommend) under a search-and-cart header, showing
 * one fragment at a time in the frame container. onCreate builds the header, toolbar and tabs and
 * creates all three fragments once. It shows the category fragment, or the brand fragment when the
 * launching intent asks for it; later tab changes go to a separate listener that is given this
 * activity. Login results arriving in onActivityResult are routed to popups or to native, web or
 * order-list pages through app-wide managers. The activity registers itself with AppManager on
 * create and on resume.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.fragment.CategoryMenuFragment;
import com.solvevio.fragment.LeftMenuBrandFragment;
import com.solvevio.fragment.LeftMenuRecommendFragment;
import com.solvevio.listener.CartCountListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.ToolBarView;
import com.google.android.material.tabs.TabLayout;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class LeftMenuActivity extends AppCompatActivity implements CartCountListener {
    public Context mContext;

    private AritaumHeaderView headerView = null;
    private ToolBarView toolBarView = null;
    /**
     * Read once in onCreate from the launching intent, defaulting to false; later intents do not
     * change it.
     */
    private boolean moveToBrandTab = false;
    /**
     * Set only in onNewIntent when the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT, never
     * cleared, and read in finish.
     */
    private boolean shouldReturnToTask;

    /**
     * Static, so it holds whichever instance ran onCreate most recently; each new instance
     * overwrites it.
     */
    public static Activity mActivity;

    /**
     * Package-private views and fragments, created in onCreate and reused for the life of the
     * activity rather than rebuilt on each tab change.
     */
    TabLayout tabLayout;
    CategoryMenuFragment categoryFragment;
    LeftMenuBrandFragment brandFragment;
    LeftMenuRecommendFragment recommendFragment;

    /**
     * Swaps the fragment in R.id.frame without adding a back-stack entry, so Back leaves the
     * activity instead of returning to the previous tab. commit() is asynchronous, so the swap
     * runs after the current call returns.
     */
    final void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Walks TabLayout's view tree: child 0 is the strip of tab views, position picks one tab, and
     * that tab's child 1 is expected to be its label. An out-of-range position gives a null
     * layout, and a non-TextView child leaves the style unchanged. The font is loaded from assets
     * on every call.
     */
    final void setTabTextStyle(TabLayout tabLayout, int position, int style) {
        if (tabLayout == null) return;

        LinearLayout layout = (LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(position);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), AppGlobals.APPLE_GOTHIC_NEO_TTF_STR);

        if (layout != null && layout.getChildAt(1) instanceof TextView) {
            TextView tabTextView = (TextView) layout.getChildAt(1);
            tabTextView.setTypeface(typeface, style);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the slide-out-right animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);

        // Brings this activity's task forward only when it was reordered to front and other
        // activities sit below it in the task.
        if (!isTaskRoot() && shouldReturnToTask) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request is handled; results for other request codes are ignored here.
        if(requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            // Fallback page value used when the result has no page extra.
            String strMovePage = "DEFAULT";
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                Logger.LogD("Login Success!!");
                PreferenceStore ps = new PreferenceStore();
                // The first-login flag defaults to true, so a missing preference shows the
                // marketing popup, and no page move follows in that case.
                if (ps.getBoolean("preference_first_login_popup_active", true)) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else {
                    // The beauty-profile popup is shown when the global flag equals "Y" in any
                    // case and the popup has not been marked as shown. Otherwise the move-type
                    // extras decide the next page.
                    if(StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                            && !ps.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                        AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                    } else if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                            strMovePage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }
                        // A missing move type falls back to MOVE_TYPE_NORMAL, which only logs.
                        switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                            case CommonConstants.MOVE_TYPE_NORMAL:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                                break;
                            case CommonConstants.MOVE_TYPE_NATIVE:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                                String strPageType = strMovePage;
                                AppManager.getInstance().requestMoveNativePage(this, strPageType);
                                break;
                            case CommonConstants.MOVE_TYPE_WEB:
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                                // The page title is optional; without it the web page opens with
                                // an empty title.
                                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                    String strPageURL = strMovePage;
                                    String strTitle = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");

                                    AppManager.getInstance().requestMoveWebPage(this, strPageURL, strTitle);
                                } else {
                                    String strPageURL = strMovePage;
                                    String strTitle = "";

                                    AppManager.getInstance().requestMoveWebPage(this, strPageURL, strTitle);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                // getStringExtra returns null when the page extra is absent, and that null is
                // passed through as is.
                WebNavigator.getInstance().moveOrderListWebActivity(this, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            } else if(resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {

                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    strMovePage = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                // After an SNS login only the native move type acts; the normal and web types do
                // nothing.
                switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                    case CommonConstants.MOVE_TYPE_NORMAL:
                        break;
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                        AppManager.getInstance().requestMoveSNSNativePage(this, strMovePage);
                        break;
                    case CommonConstants.MOVE_TYPE_WEB:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Render timing brackets the whole creation step, so startRender runs before
        // super.onCreate and endRender runs at the very end.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_left_menu);
        mContext = this;
        mActivity = LeftMenuActivity.this;

        AppManager.getInstance().setCurrentActivity(this);

        // Check if the intent contains information to move to the Brand tab
        if (getIntent() != null) {
            // The brand flag is read before the tabs are built because it chooses the first
            // fragment below.
            moveToBrandTab = getIntent().getBooleanExtra("INTENT_TYPE_MOVE_CATEGORY_BRAND", false);
        }

        headerView = findViewById(R.id.aritaum_header_view);
        tabLayout = findViewById(R.id.tabs);
        toolBarView = findViewById(R.id.tool_bar_view);
        // The toolbar is given this activity as its root.
        toolBarView.setRootActivity(this);

        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_CART, LeftMenuActivity.this);
        headerView.setHeaderTitle("");

        // The order of these additions fixes the tab indices (0 category, 1 brand, 2 recommend)
        // that getTabAt(1) relies on.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.left_menu_category));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.left_menu_brand));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.left_menu_recommend));

        categoryFragment = new CategoryMenuFragment();
        brandFragment = new LeftMenuBrandFragment();
        recommendFragment = new LeftMenuRecommendFragment();

        if (moveToBrandTab) {
            replaceFragment(brandFragment);
            // This selection happens before the listener is added at the end of onCreate, so the
            // listener does not see this initial change.
            tabLayout.getTabAt(1).select();
        } else {
            replaceFragment(categoryFragment);
        }

        // Always bolds tab 0, whichever tab was selected above.
        setTabTextStyle(tabLayout, 0, Typeface.BOLD);


        tabLayout.addOnTabSelectedListener(new LeftMenuTabListener(this));

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);

        // Bit test on the intent flags: any other combination leaves shouldReturnToTask as it was.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            this.shouldReturnToTask = true;
        }
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        // Registers again on resume, so AppManager refers to this activity after the user returns
        // from another screen.
        AppManager.getInstance().setCurrentActivity(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        if (headerView != null) {
            headerView.setCartTotalCount(cartTotalData);
        }
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }
}
