/*
 * The main screen and its start-up sequence. onCreate builds the views and opens the intro with
 * two listeners. The first listener calls startApplication, which queues device registration and
 * auto login, starts the data loads and asks for the tab list, which comes back through onSuccess
 * to build the pager. The second listener, which acts only once and only after the intro is really
 * finishing, opens links held from the launching intent. The static mActivity and pendingMenuId
 * let setMainTab work before this screen or its tabs exist. The AppGlobals flags gIsRefresh and
 * gIsBenefitPopupFlag carry login changes made elsewhere into onResume.
 */
package com.solvevio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.solvevio.AritaumApplication;
import com.solvevio.R;
import com.solvevio.adapter.InfinitePagerAdapter;
import com.solvevio.adapter.custom.MainViewPager;
import com.solvevio.behavior.ToolBarBehavior;
import com.solvevio.common.AmoreTaggingDefine;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.MainTabMenuData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.fragment.BaseFragment;
import com.solvevio.fragment.MainAritaumTvFragment;
import com.solvevio.fragment.MainBeautyFragment;
import com.solvevio.fragment.MainBestFragment;
import com.solvevio.fragment.MainBestFragment2;
import com.solvevio.fragment.MainBigSaleFragment;
import com.solvevio.fragment.MainEventFragment;
import com.solvevio.fragment.MainEventRecruitFragment;
import com.solvevio.fragment.MainExhibitionFragment;
import com.solvevio.fragment.MainHomeFragment;
import com.solvevio.fragment.MainRecomFragment;
import com.solvevio.fragment.MainReviewFragment;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.MainTabSuccessListener;
import com.solvevio.listener.OnPageSelectedListener;
import com.solvevio.listener.PlayerStateProvider;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.ResponseDoneListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.LoginCheckAction;
import com.solvevio.network.action.RegisterDeviceAction;
import com.solvevio.network.response.ResponseLoginCheck;
import com.solvevio.network.response.ResponseRegisterDevice;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.BackPressExitHelper;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.utils.WebNavigator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.FloatingView;
import com.solvevio.view.ToolBarView;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.WeatherCardViewHolder;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher and main screen: the main tabs in a looping pager under the common header, with
 * the bottom toolbar and the floating buttons. On creation it opens the intro over itself; once the
 * intro's version check lets the app go on, startApplication loads the start-up data and the tab
 * list. The intro closes when the home tab has its first data.
 */
public class MainActivity extends AppCompatActivity implements CartCountListener, MainTabSuccessListener {

    /**
     * Static entry point for setMainTab; onDestroy clears it only while it still points to this
     * instance.
     */
    public static Activity mActivity;

    /**
     * Tab asked for through setMainTab before the tabs were there; shown once they are.
     */
    private static String pendingMenuId = null;

    /**
     * Same object as this; kept for the anonymous callbacks below.
     */
    Context mContext;

    /**
     * Never assigned in this class, so it stays null unless other code sets it; every use checks
     * for null first.
     */
    public PlayerStateProvider mYouTubeListener = null;

    private AritaumHeaderView headerView = null;
    private ToolBarView toolBarView = null;
    private FloatingView floatingView = null;
    private MainViewPager mainViewPager = null;
    /**
     * Both adapters stay null until onSuccess, which is why selectTab and getCurrentFragment check
     * before using them.
     */
    private MainPagerAdapter mainPagerAdapter = null;
    private InfinitePagerAdapter infinitePagerAdapter = null;

    private BackPressExitHelper backPressExitHelper;

    /**
     * Link from a push, a share or a scheme, opened once the intro has closed.
     */
    private String pendingLinkUrl = null;
    /**
     * Scheme data held the same way as pendingLinkUrl; each value is cleared the moment it is
     * opened, so it opens at most once.
     */
    private String pendingCustomScheme = null;
    /**
     * Set once by introFinishListener; from then on onNewIntent opens links at once instead of
     * holding them.
     */
    private boolean introFinished = false;

    /**
     * The intro's version check passed (or the user chose to go on): start the app.
     */
    private final ResponseDoneListener introResponseListener = new ResponseDoneListener() {
        @Override
        public void onResponseResult() {
            startApplication();
        }
    };

    /**
     * The intro reports its pause and its finish; only the finish counts.
     */
    private final ResponseDoneListener introFinishListener = new ResponseDoneListener() {
        @Override
        public void onResponseResult() {
            // A repeated report does nothing, so onIntroFinished runs at most once.
            if (introFinished) {
                return;
            }
            // An intro that is still showing and not finishing is reporting its pause, which is
            // ignored; a null intro counts as closed.
            if (IntroActivity.mActivity != null && !IntroActivity.mActivity.isFinishing()) {
                return;
            }
            introFinished = true;
            onIntroFinished();
        }
    };

    /**
     * Called by the header when the user swipes, and once by onSuccess after the first layout; the
     * position argument is not used, since the current fragment is looked up again.
     */
    private final OnPageSelectedListener pageSelectedListener = new OnPageSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            // The same call that onPause makes, made here on every tab change.
            if (mYouTubeListener != null) {
                mYouTubeListener.isPlaying();
            }

            BaseFragment fragment = getCurrentFragment();
            if (fragment != null) {
                if (floatingView != null && fragment.mMainTabRecyclerView != null) {
                    // The floating view gets whether the new tab's list is scrolled at least 800
                    // by its own offset: 1200 gives true, 500 gives false.
                    floatingView.setTopVisible(fragment.mMainTabRecyclerView.computeVerticalScrollOffset() >= 800);
                }
                // A tracking failure is only logged, so switching tabs never fails because of it.
                try {
                    AmoreTagger.getInstance().sendMainTabScreen(AmoreTaggingDefine.MainType.SWIPE, fragment);
                } catch (Exception e) {
                    Logger.LogE("AmoreTagging sendMainTabScreen Error\t" + e.getMessage());
                }
            }
        }
    };

    // ------------------------------------------------------------------ tabs from outside

    /**
     * Shows the tab of a menu id; before the tabs are loaded it is kept and shown when they are.
     */
    public static void setMainTab(String menuId) {
        // An invalid id changes nothing, and any earlier pending id stays in place.
        if (!StringValidator.getInstance().isValidString(menuId)) {
            return;
        }
        // When MainActivity exists and has the tab, the tab is shown now; otherwise, for example
        // from a push before the tab list has loaded, the id waits for onSuccess or onNewIntent.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).selectTab(menuId)) {
            pendingMenuId = null;
        } else {
            pendingMenuId = menuId;
        }
    }

    /**
     * Shows the tab of a menu id, or errorMessage when the current tab list has no such tab (a tab
     * can be hidden by date).
     */
    public static void setMainTab(Context context, String menuId, String errorMessage) {
        // Unlike the overload above, this one keeps no pending id: a missing screen or a missing
        // tab both lead to the dialog.
        if (mActivity instanceof MainActivity && ((MainActivity) mActivity).selectTab(menuId)) {
            return;
        }
        // Shows a one-button dialog whose button text is str_confirm and whose option closes the
        // dialog.
        AppManager.getInstance().showCommonOneButtonDialog(context, errorMessage, context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
    }

    /**
     * @return false when the tabs are not loaded or have no tab with this menu id
     */
    private boolean selectTab(String menuId) {
        // The adapters are null until onSuccess, so before that every lookup reports false.
        if (mainPagerAdapter == null || mainViewPager == null) {
            return false;
        }
        // The index counts tabs, from 0 to tabCount - 1, not pager pages.
        int tabIndex = mainPagerAdapter.indexOf(menuId);
        if (tabIndex < 0) {
            return false;
        }
        // The false argument passes the same no-animation flag that onSuccess passes to
        // setCurrentItem.
        mainViewPager.setCurrentTab(tabIndex, false);
        return true;
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // startRender and endRender bracket the creation phase for the monitoring agent; onStart
        // and onResume do the same for their phases.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        // The tab fragments keep their data in StateCache, not in saved state, so a re-created
        // screen starts from scratch like a new one.
        super.onCreate(null);
        // Set before the views are built, so setMainTab can reach this instance as early as
        // possible; selectTab still returns false until the tabs load.
        mActivity = this;
        mContext = this;
        setContentView(R.layout.activity_main);

        backPressExitHelper = new BackPressExitHelper(this);

        headerView = findViewById(R.id.aritaum_header_view);
        // Sets the header to the main-screen type, passing this screen along.
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_MAIN, this);
        // Header page scrolls call pageSelectedListener, which keeps the floating view and the
        // tracking in step with the tab shown.
        headerView.setOnHeaderScrollPageListener(pageSelectedListener);

        toolBarView = findViewById(R.id.tool_bar_view);
        toolBarView.setRootActivity(this);

        floatingView = findViewById(R.id.floating_view);

        mainViewPager = findViewById(R.id.view_pager);
        // The pager keeps one page on each side of the current one alive.
        mainViewPager.setOffscreenPageLimit(1);

        // Links are only held here; they open after the intro finishes, so the intro is never
        // covered by them.
        readLinkExtras(getIntent());

        // The intro covers this screen until the home tab has data.
        WebNavigator.getInstance().moveIntroActivity(this, introResponseListener, introFinishListener);

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that first
        // started the screen.
        setIntent(intent);
        readLinkExtras(intent);
        // Before the intro has closed, the new links simply wait and onIntroFinished opens them.
        if (introFinished) {
            openPendingLinks();
        }
        // Gives a pending tab another chance, since the tabs may have loaded since it was asked
        // for.
        if (pendingMenuId != null && selectTab(pendingMenuId)) {
            pendingMenuId = null;
        }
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
        // Other code, such as BarcodeReaderOpenListener, opens screens over whatever activity is
        // recorded here.
        AppManager.getInstance().setCurrentActivity(this);

        // Login or logout happened elsewhere: the footer text and the personal home rows follow.
        if (AppGlobals.gIsRefresh) {
            // Cleared before the refresh, so each login change is applied once.
            AppGlobals.gIsRefresh = false;
            refreshLoginTextData(AppGlobals.gIsLoginStatus);
            refreshPersonalContent();
        }

        // After a return from the background, AppManager refreshes recent products with this
        // context and the toolbar; otherwise the toolbar refreshes on its own.
        if (AritaumApplication.getInstance() != null && AritaumApplication.getInstance().isReturnedToForeGround()) {
            AppManager.getInstance().recentProductRefresh(mContext, toolBarView);
        } else if (toolBarView != null) {
            toolBarView.recentProductRefresh();
        }

        // Null on the first resume because the tabs are not loaded yet; onSuccess sends that first
        // screen event itself.
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            try {
                AmoreTagger.getInstance().sendMainTabScreen(AmoreTaggingDefine.MainType.RESUME, fragment);
            } catch (Exception e) {
                Logger.LogE("AmoreTagging sendMainTabScreen Error\t" + e.getMessage());
            }
        }

        // The flag is set by the login callbacks from the server's benefit field; the popup opens
        // over the current activity.
        if (AppGlobals.gIsBenefitPopupFlag) {
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses a playing video.
        if (mYouTubeListener != null) {
            mYouTubeListener.isPlaying();
        }
    }

    @Override
    protected void onDestroy() {
        // An older instance destroyed after a newer one was created leaves the newer reference in
        // place.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A video in full screen only leaves full screen.
        if (mYouTubeListener != null && mYouTubeListener.isFullScreen()) {
            return;
        }
        // Every other back press goes to BackPressExitHelper, created in onCreate with this
        // screen.
        backPressExitHelper.onBackPressed();
    }

    // ------------------------------------------------------------------ start-up

    /**
     * Start-up work once the intro let the app go on: session globals, device registration, auto
     * login, the local data sets, keywords, cart count, badge and the main tab list.
     */
    public void startApplication() {
        AppManager appManager = AppManager.getInstance();
        // initApp runs before the steps below, which read the session globals such as gLoginKey.
        appManager.initApp();
        appManager.initBadgeCount(this);

        // Device registration runs only while no valid number is stored; after a failed
        // registration, the next start tries again.
        if (!StringValidator.getInstance().isValidString(appManager.getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER"))) {
            ActionQueue.getInstance().addAction(new RegisterDeviceAction(this, registerDeviceCallback));
            // addAction only queues the action; runNext starts the queue.
            ActionQueue.getInstance().runNext();
        }

        // Auto login with the kept key
        if (StringValidator.getInstance().isValidString(AppGlobals.gLoginKey)) {
            // A login key kept from an earlier session triggers a check whose answer goes to
            // loginCheckCallback.
            ActionQueue.getInstance().addAction(new LoginCheckAction(this, loginCheckCallback));
            ActionQueue.getInstance().runNext();
        }

        appManager.setSplashDataList(this);
        appManager.setCategoryDataList(this);
        appManager.setNewBrandDataList(this);
        appManager.setRecommendDataList(this);
        appManager.setWeatherDataList(this);
        appManager.setStoreDataList(this);
        appManager.setHotKeywordDataList(this);
        appManager.setDefaultKeyword(this);
        appManager.setRecobellExpprdDataList(this);
        appManager.setCartTotal(this);

        // This screen is passed as the MainTabSuccessListener, so the tab list comes back through
        // onSuccess.
        appManager.setMainTabList(this, this);

        // The weather cards use the nearest area, looked up only with location already allowed.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // No permission is requested here; without an earlier grant, the nearest-area step is
            // skipped.
            new NearAreaCallback(this).onResponseResult();
        }
    }

    private final ResponseCallback<ResponseRegisterDevice> registerDeviceCallback = new ResponseCallback<ResponseRegisterDevice>() {
        @Override
        public void onResponseResult(ResponseRegisterDevice response) {
            // The number goes out as the x-dev-num header from now on.
            if (response != null && StringValidator.getInstance().isValidString(response.getDeviceNumber())) {
                // Stored encoded under the same names that startApplication reads, so registration
                // is skipped from now on.
                AppManager.getInstance().setEncodeData("preference_device_number", "AES256_DEVICE_NUMBER", response.getDeviceNumber());
            }
        }

        @Override
        public void onResponseError(String errorMessage) {
            // Only logged; no number is stored, so the next startApplication retries.
            Logger.LogE("RegisterDevice Error\t" + errorMessage);
        }
    };

    private final ResponseCallback<ResponseLoginCheck> loginCheckCallback = new ResponseCallback<ResponseLoginCheck>() {
        @Override
        public void onResponseResult(ResponseLoginCheck response) {
            // A user level marks a live session; without one the key is not a login.
            if (response != null && response.getLevelCd() != null) {
                // completeLogin gets the same screen through mContext.
                AppManager.getInstance().completeLogin(mContext, response);
                refreshLoginTextData(true);
                refreshPersonalContent();
                // The footer and home rows are already up to date, so gIsRefresh is cleared to
                // keep onResume from doing the same work again.
                AppGlobals.gIsRefresh = false;
            }
        }

        @Override
        public void onResponseError(String errorMessage) {
            Logger.LogE("Auto login check Error\t" + errorMessage);
        }
    };

    /**
     * Tab list loaded: the pager gets one page per tab, twice over, wrapped so it loops, and opens
     * on the tab asked for before or else on firstMenuId.
     */
    @Override
    public void onSuccess(String firstMenuId, List<MainTabMenuData> contentsDataList) {
        // An empty or missing list keeps the current pager as it is.
        if (isFinishing() || contentsDataList == null || contentsDataList.isEmpty()) {
            return;
        }

        MainPagerAdapter newPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), contentsDataList);
        // A list with only ids that isTabMenu rejects gives 0 tabs, and the existing pager is
        // kept.
        if (newPagerAdapter.getTabCount() == 0) {
            return;
        }
        InfinitePagerAdapter oldInfiniteAdapter = infinitePagerAdapter;
        mainPagerAdapter = newPagerAdapter;
        infinitePagerAdapter = new InfinitePagerAdapter(mainPagerAdapter);
        infinitePagerAdapter.setIsHomeAdapter(true);
        // The pager lets go of the old pages through the old adapter, which still has its tabs;
        // only then is the old tab list dropped.
        mainViewPager.setAdapter(infinitePagerAdapter);
        if (oldInfiniteAdapter != null) {
            oldInfiniteAdapter.removeList();
        }

        // Start in the middle of the loop so both directions can be swiped, on the second copy of
        // the tabs: the pages the new adapter first made at 0 and 1 (first copy) are dropped by
        // this jump and must not be the fragments of the pages it lands on.
        int tabCount = mainPagerAdapter.getTabCount();
        // 51 is odd, so tabCount * 51 modulo the doubled page count equals tabCount, the first tab
        // of the second copy; with 5 tabs that is 255, and 255 mod 10 = 5, which getItem maps to
        // tab 0.
        mainViewPager.setCurrentItem(tabCount * 51, false);

        // A tab asked for earlier wins over the server's first menu; the pending id is cleared
        // either way.
        String startMenuId = pendingMenuId != null ? pendingMenuId : firstMenuId;
        pendingMenuId = null;
        if (StringValidator.getInstance().isValidString(startMenuId)) {
            // If the id is not among the tabs, selectTab returns false and the pager stays where
            // the jump above put it.
            selectTab(startMenuId);
        }

        // The header is bound only after the start position is set.
        headerView.setHeaderViewpager(mainViewPager, AmoreTagger.getInstance().EVT_CATEGORY_MAIN);
        // The first page was selected before the header listened, and onResume ran before there
        // were tabs: once the page is laid out, a shown screen announces it as a tab switch does
        // (a covered one does in onResume).
        mainViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    pageSelectedListener.onPageSelected(mainViewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * The intro has closed: links the app was opened with, then the notice popup.
     */
    private void onIntroFinished() {
        // Links come first, then the notice popup check.
        openPendingLinks();
        AppManager.getInstance().requestNoticePopupCheck(this);
    }

    private void readLinkExtras(Intent intent) {
        // A null intent leaves any held links as they are.
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("INTENT_TYPE_PUSH_AND_KAKAO_SHARE_URL");
        // Only a valid value replaces a held one, so a later intent without a link does not drop
        // an earlier link.
        if (StringValidator.getInstance().isValidString(url)) {
            pendingLinkUrl = url;
        }
        String scheme = intent.getStringExtra("INTENT_TYPE_ARITAUM_CUSTOM_SCHEME_DATA");
        if (StringValidator.getInstance().isValidString(scheme)) {
            pendingCustomScheme = scheme;
        }
        // Removed from the intent so that reading the same intent again finds nothing to open a
        // second time.
        intent.removeExtra("INTENT_TYPE_PUSH_AND_KAKAO_SHARE_URL");
        intent.removeExtra("INTENT_TYPE_ARITAUM_CUSTOM_SCHEME_DATA");
    }

    private void openPendingLinks() {
        if (pendingLinkUrl != null) {
            String url = pendingLinkUrl;
            // Cleared before opening, so each link opens once even if opening it brings this
            // screen back here.
            pendingLinkUrl = null;
            // A link to a native screen opens that screen, any other in the web page.
            if (!AppManager.getInstance().isValidNativeUrl(this, url)) {
                WebNavigator.getInstance().moveAritaumWebActivity(this, url, "");
            }
        }
        if (pendingCustomScheme != null) {
            String scheme = pendingCustomScheme;
            pendingCustomScheme = null;
            AppManager.getInstance().requestValidCustomScheme(this, scheme);
        }
    }

    // ------------------------------------------------------------------ results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Login screens opened with REQUEST_CODE_LOGIN report member, guest and SNS outcomes here.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            onLoginResult(resultCode, data);
        } else if (requestCode == CommonConstants.REQUEST_SCAN) {
            // 바코드 스캔 결과
            AppManager.getInstance().parseScanData(this, data);
        } else if (requestCode == CommonConstants.REQUEST_CODE_PRODUCT_DETAIL) {
            // The product page reports the row whose stock alert changed; the tab redraws its list.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("f")) {
                // -1 marks a missing row, so only a row position that was actually sent reaches
                // the tab.
                int position = data.getIntExtra("f", -1);
                if (position != -1) {
                    BaseFragment fragment = getCurrentFragment();
                    if (fragment != null) {
                        fragment.stockNotiChanged(position);
                    }
                }
            }
        }
    }

    /**
     * 2001 member login, 2002 guest order lookup, 2011 SNS login.
     */
    private void onLoginResult(int resultCode, Intent data) {
        // Both member and SNS logins refresh the footer text and home rows, and gIsRefresh is
        // cleared so onResume does not repeat them.
        if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS || resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
            refreshLoginTextData(AppGlobals.gIsLoginStatus);
            refreshPersonalContent();
            AppGlobals.gIsRefresh = false;
        }

        if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
            PreferenceStore preferenceStore = new PreferenceStore();
            // After a member login only one follow-up runs: the first-login marketing popup (unset
            // counts as active), else the beauty profile popup when registered as Y and not yet
            // shown, else the move to a page.
            if (preferenceStore.getBoolean("preference_first_login_popup_active", true)) {
                AppManager.getInstance().requestMarketingAgreePopup(this);
            } else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                    && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                    && !preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
            } else if (data != null && data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                // DEFAULT is passed on when no target page came with the result.
                String url = "DEFAULT";
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    url = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }
                // MOVE_TYPE_NORMAL, also the default when the extra is missing, moves nowhere.
                switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        AppManager.getInstance().requestMoveNativePage(this, url);
                        break;
                    case CommonConstants.MOVE_TYPE_WEB:
                        String title = data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")
                                ? data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN") : "";
                        AppManager.getInstance().requestMoveWebPage(this, url, title);
                        break;
                    default:
                        break;
                }
            }
        } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
            if (data != null) {
                // A guest order lookup opens the order list with the page extra the login screen
                // returned.
                WebNavigator.getInstance().moveOrderListWebActivity(this, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            }
        } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
            // After an SNS login only a native move is carried out; any other move type is
            // ignored.
            if (data != null && data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL) == CommonConstants.MOVE_TYPE_NATIVE) {
                String url = data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN") ? data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN") : "DEFAULT";
                AppManager.getInstance().requestMoveSNSNativePage(this, url);
            }
        }
    }

    // ------------------------------------------------------------------ members used by other classes

    public MainViewPager getMainViewPager() {
        return mainViewPager;
    }

    /**
     * Shows the header and the bottom toolbar again after they scrolled away.
     */
    public void setHeaderAndToolBarExpand() {
        // The header expands only when it has an app bar, and the toolbar is shown again only when
        // its behavior is a ToolBarBehavior.
        if (headerView != null && headerView.mAppBarLayout != null) {
            headerView.mAppBarLayout.setExpanded(true);
        }
        if (toolBarView != null && toolBarView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) toolBarView.getLayoutParams()).getBehavior();
            if (behavior instanceof ToolBarBehavior) {
                ((ToolBarBehavior) behavior).show(toolBarView);
            }
        }
    }

    /**
     * Sets the login/logout text of the footer rows on every tab.
     */
    public void refreshLoginTextData(boolean loginStatus) {
        // Only footer rows that are now child views of each list are reached.
        for (BaseFragment fragment : getTabFragments()) {
            RecyclerView recyclerView = fragment.mMainTabRecyclerView;
            if (recyclerView == null) {
                continue;
            }
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof FooterViewHolder) {
                    ((FooterViewHolder) holder).refreshLoginText(loginStatus);
                }
            }
        }
    }

    /**
     * The nearest weather area is known now: the home weather cards ask for its weather.
     */
    static void onNearAreaCodeLoaded(MainActivity activity) {
        // Static and given the activity, so a late call after the screen is finishing does
        // nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (BaseFragment fragment : activity.getTabFragments()) {
            RecyclerView recyclerView = fragment.mMainTabRecyclerView;
            // Only lists in home tabs are searched, since the weather cards are looked for there.
            if (!(fragment instanceof MainHomeFragment) || recyclerView == null) {
                continue;
            }
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof WeatherCardViewHolder) {
                    ((WeatherCardViewHolder) holder).requestWeatherData();
                }
            }
        }
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        // The count is shown only once the header exists, which is after onCreate.
        if (headerView != null) {
            headerView.setCartTotalCount(cartTotalData);
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Personal home rows (store, coupon, recommendations) follow the login state.
     */
    private void refreshPersonalContent() {
        // Only home tabs have personal rows; after they are set, the whole list is rebound.
        for (BaseFragment fragment : getTabFragments()) {
            if (fragment instanceof MainHomeFragment) {
                ((MainHomeFragment) fragment).setPersonalContent();
                ((MainHomeFragment) fragment).setPersonalContentRecobell();
                if (fragment.mMainTabRecyclerView != null && fragment.mMainTabRecyclerView.getAdapter() != null) {
                    fragment.mMainTabRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Takes every fragment the manager holds that is a BaseFragment and still added, which covers
     * the live pages of both tab copies.
     */
    private List<BaseFragment> getTabFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded()) {
                fragments.add((BaseFragment) fragment);
            }
        }
        return fragments;
    }

    /**
     * The fragment of the page shown, or null before the tabs are loaded.
     */
    @Nullable
    private BaseFragment getCurrentFragment() {
        if (mainViewPager == null) {
            return null;
        }
        PagerAdapter adapter = mainViewPager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return null;
        }
        // Asks the pager's adapter for the item at the current page; anything that is not an added
        // BaseFragment gives null.
        Object item = adapter.instantiateItem(mainViewPager, mainViewPager.getCurrentPageItem());
        if (item instanceof BaseFragment && ((BaseFragment) item).isAdded()) {
            return (BaseFragment) item;
        }
        return null;
    }

    /**
     * The main tabs. It holds each tab twice (positions i and i + tabCount), so the looping pager
     * never needs the same fragment on two neighbouring pages.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds only ids accepted by isTabMenu, in the order the server sent them.
         */
        private final ArrayList<MainTabMenuData> tabs = new ArrayList<>();

        /**
         * Uses the one-argument constructor that the comment inside describes.
         */
        @SuppressWarnings("deprecation")
        MainPagerAdapter(FragmentManager fm, List<MainTabMenuData> menus) {
            // The pager tells each fragment whether it is shown (setUserVisibleHint), which starts
            // and stops the banners of its list.
            super(fm);
            // Null entries and unknown menu ids are skipped, so getTabCount can be smaller than
            // the server list.
            for (MainTabMenuData menu : menus) {
                if (menu != null && isTabMenu(menu.getMenuId())) {
                    tabs.add(menu);
                }
            }
        }

        int getTabCount() {
            return tabs.size();
        }

        /**
         * A linear search in which the first match wins; -1 means this tab list does not have the
         * id.
         */
        int indexOf(String menuId) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getMenuId().equals(menuId)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getCount() {
            // Each tab appears twice: 5 tabs give 10 pages.
            return tabs.size() * 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Both copies map to the same tab: with 5 tabs, positions 2 and 7 both give tab 2.
            int tabIndex = position % tabs.size();
            String menuId = tabs.get(tabIndex).getMenuId();

            BaseFragment fragment = createTabFragment(menuId);
            Bundle args = new Bundle();
            // The argument is the tab index, not the pager position, so both copies of a tab get
            // the same arguments.
            args.putInt("position", tabIndex);
            args.putString("menuId", menuId);
            fragment.setArguments(args);
            // Every tab fragment shares the one floating view of this screen.
            fragment.setFloatingView(floatingView);
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, which
            // lets a new tab list or removeList replace them.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // After removeList the list is empty, so the title is an empty string.
            if (tabs.isEmpty()) {
                return "";
            }
            return tabs.get(position % tabs.size()).getMenuNm();
        }

        /**
         * Drops the tabs before a new tab list replaces this adapter.
         */
        public void removeList() {
            tabs.clear();
            // The pager is told about the change while it is still attached to this adapter.
            notifyDataSetChanged();
        }
    }

    /**
     * Only these ids become tabs; each has a case in createTabFragment, with MW0000001 handled by
     * the default branch.
     */
    static boolean isTabMenu(String menuId) {
        if (menuId == null) {
            return false;
        }
        switch (menuId) {
            case "MW0000001":
            case "MW0000002":
            case "MW0000003":
            case "MW0000004":
            case "MW0000006":
            case "MW0000007":
            case "MW0000010":
            case "MW0000011":
            case "MW0000012":
            case "MW0000013":
            case "MW0000014":
                return true;
            default:
                return false;
        }
    }

    /**
     * The fragment of each main menu id.
     */
    static BaseFragment createTabFragment(String menuId) {
        // Called only with ids that passed isTabMenu, so menuId is never null here; any id without
        // its own case gets the home fragment.
        switch (menuId) {
            case "MW0000002":
                return new MainBigSaleFragment();
            case "MW0000003":
                return new MainBestFragment2();
            case "MW0000004":
                return new MainRecomFragment();
            case "MW0000006":
                return new MainBeautyFragment();
            case "MW0000007":
                return new MainEventFragment();
            case "MW0000010":
                return new MainReviewFragment();
            case "MW0000011":
                return new MainAritaumTvFragment();
            case "MW0000012":
                return new MainExhibitionFragment();
            case "MW0000013":
                return new MainEventRecruitFragment();
            case "MW0000014":
                return new MainBestFragment();
            case "MW0000001":
            default:
                return new MainHomeFragment();
        }
    }
}
