/*
 * Builds a category menu screen from locally stored data: a four-column category grid, an optional
 * event banner driven by stored preferences, a filtered brand section and a list of service
 * entries read from resource arrays. onCreate loads everything once, but a re-creation with saved
 * state exits to MainActivity instead. Login results that reach onActivityResult may show consent
 * popups or move to another page, based on the move type and page extras. shouldRestoreTask, set
 * in onNewIntent, decides whether finish brings the task to the front. onResume refreshes recently
 * viewed products through the toolbar.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.AritaumApplication;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.CategoryTree;
import com.solvevio.data.MenuItem;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.CategoryMenuAritaumServiceView;
import com.solvevio.view.CategoryMenuBrandView;
import com.solvevio.view.FrescoImageView;
import com.solvevio.view.NestedScrollViewClickFixed;
import com.solvevio.view.ToolBarView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuActivity extends AppCompatActivity implements CartCountListener {
    /**
     * Static reference to the most recently created instance. It is what the banner listener, the
     * category adapter and the brand and service views receive as their activity.
     */
    public static Activity mActivity = null;
    public Context mContext = null;

    /**
     * Epoch seconds captured when the instance is constructed. onCreate compares this value with a
     * fixed threshold to decide whether the gift card service entry is dropped.
     */
    private long startTimeSeconds = System.currentTimeMillis() / 1000L;
    private AritaumHeaderView headerView = null;
    private NestedScrollViewClickFixed scrollView = null;
    private RecyclerView categoryList = null;
    private ConstraintLayout eventBannerLayout = null;
    private FrescoImageView eventBannerImage = null;
    private CategoryMenuBrandView brandView = null;
    private CategoryMenuAritaumServiceView serviceView = null;
    private com.solvevio.adapter.CategoryTreeListAdapter categoryAdapter = null;
    private ToolBarView toolBar = null;

    private List<CategoryTree> categoryData = new ArrayList<>();
    private List<NewBrandInformation> brandData = new ArrayList<>();
    private List<NewBrandInformation> filteredBrands = new ArrayList<>();
    private List<MenuItem> serviceItems = new ArrayList<>();
    /**
     * Written only in onNewIntent and read in finish. It stays false until a new intent carrying
     * the reorder-to-front flag arrives.
     */
    private boolean shouldRestoreTask;
    private final PreferenceStore preferences = new PreferenceStore();

    /**
     * Column count of the category grid. GridSpacingDecoration also uses it to find which
     * positions lie in the first row.
     */
    public static final int CATEGORY_SPAN_COUNT = 4;

    /**
     * Opens the stored banner link in the web activity and tags the click, but only when the link
     * preference holds a valid string. Without a link, tapping the banner does nothing.
     */
    private SingleClickListener eventBannerClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if(view != null) {
                int viewId = view.getId();

                switch(viewId) {
                    case R.id.iv_event_banner: {
                        Logger.LogD("카테고리 메뉴 페이지 이벤트 배너 클릭");
                        if (StringValidator.getInstance().isValidString(preferences.getString("preference_category_menu_event_banner_link_url", ""))) {
                            String urlString = preferences.getString("preference_category_menu_event_banner_link_url", "");
                            WebNavigator.getInstance().moveAritaumWebActivity(mActivity, urlString, "");

                            trackEventBannerClick(CategoryMenuActivity.this);
                        }

                        break;
                    }
                }
            }
        }
    };

    /**
     * Reads the stored banner name, which defaults to an empty string, and sends it as a
     * MENU/BANNER event. Any exception from tagging is logged, not rethrown, so the web navigation
     * that was already started is unaffected.
     */
    static void trackEventBannerClick(CategoryMenuActivity categoryMenuActivity) {
        final String keyPreferenceCategoryMenuEventBannerName = "preference_category_menu_event_banner_name";
        String eventBannerNamePref = categoryMenuActivity.preferences.getString(keyPreferenceCategoryMenuEventBannerName, "");

        try {
            AmoreTagger.getInstance().sendEvt("MENU",
                    "BANNER",
                    eventBannerNamePref);
        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Menu Event Banner Amore Tagging Error\t"));
        }
    }

    /**
     * Returns a new list that keeps only brands that are non-null, have a non-empty image path and
     * name, and have an exposure flag equal to Y ignoring case. A null or empty input gives an
     * empty list. For example, [flag "y" with image and name, flag "N", null] keeps only the first
     * entry.
     */
    private List<NewBrandInformation> filterVisibleBrands(List<NewBrandInformation> brandList) {
        List<NewBrandInformation> visibleBrands = new ArrayList<>();

        if (!CommonUtil.getInstance().isListEmpty(brandList)) {
            for (NewBrandInformation brand : brandList) {
                if (brand != null
                        && StringValidator.getInstance().isValidString(brand.getV_flag_exps())
                        && StringValidator.getInstance().isValidString(brand.getV_recom_image_path())
                        && StringValidator.getInstance().isValidString(brand.getV_brandnm())
                        && brand.getV_flag_exps().equalsIgnoreCase("Y")) {
                    visibleBrands.add(brand);
                }
            }
        }

        return visibleBrands;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);

        // When this activity is not the task root and was last brought forward by a
        // reorder-to-front intent, its task is moved to the front after finishing, marked as not
        // caused by a user action.
        if (!isTaskRoot()) {
            if (shouldRestoreTask) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only login results are handled; other request codes go no further than the super call.
        switch (requestCode) {
            case CommonConstants.REQUEST_CODE_LOGIN: {
                if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                    Logger.LogD("Login Success!!");

                    PreferenceStore preferences = new PreferenceStore();

                    // The checks run in a fixed order and each popup ends handling with break. So
                    // the first-login marketing popup takes priority over the beauty profile
                    // popup, and either popup skips the post-login navigation below.
                    if (preferences.getBoolean("preference_first_login_popup_active", true)) {
                        AppManager.getInstance().requestMarketingAgreePopup(this);
                        break;
                    }

                    // The beauty profile popup appears only when the global register flag is Y
                    // ignoring case and the popup-exposure preference is still false.
                    if(StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                            && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                            && !preferences.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                        AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                        break;
                    }

                    // Navigation happens only when a move type extra is present; the target page
                    // falls back to DEFAULT if no page extra was returned.
                    if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                        String moveInfo = "DEFAULT";

                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                            moveInfo = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }

                        // MOVE_TYPE_NORMAL is also the default when the extra is missing, and it
                        // leaves the user on this screen. Any type not listed in the switch also
                        // does nothing.
                        int moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

                        switch (moveType) {
                            case CommonConstants.MOVE_TYPE_NORMAL: {
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL");
                                //별도 액션없음.
                                break;
                            }
                            case CommonConstants.MOVE_TYPE_NATIVE: {
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");

                                AppManager.getInstance().requestMoveNativePage(this, moveInfo);
                                break;
                            }
                            case CommonConstants.MOVE_TYPE_WEB: {
                                Logger.LogD("RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB");
                                // The returned title is passed on when the extra exists; otherwise
                                // an empty title is used.
                                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                    String title = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                    AppManager.getInstance().requestMoveWebPage(this, moveInfo, title);
                                } else {
                                    AppManager.getInstance().requestMoveWebPage(this, moveInfo, "");
                                }
                                break;
                            }
                        }
                    }
                } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                    // A non-member login goes straight to the order list web screen, using the
                    // returned page URL.
                    String moveUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    WebNavigator.getInstance().moveOrderListWebActivity(this, moveUrl);
                } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                    // SNS login skips both popups and acts only on MOVE_TYPE_NATIVE; web and any
                    // other move types fall through without action.
                    String moveInfo = "DEFAULT";

                    if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        moveInfo = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }

                    int moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

                    switch (moveType) {
                        case CommonConstants.MOVE_TYPE_NORMAL: {
                            //별도 액션없음.
                            break;
                        }
                        case CommonConstants.MOVE_TYPE_NATIVE: {
                            Logger.LogD("RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE");
                            AppManager.getInstance().requestMoveSNSNativePage(this, moveInfo);
                            break;
                        }
                    }
                }

                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        //저장된 상태로 재생성되면 강제 종료 후 메인으로 이동
        if (savedInstanceState == null) {
            super.onCreate(savedInstanceState);
        } else {
            // finishAffinity closes this task's activities before MainActivity starts, and
            // System.exit ends the process. super.onCreate is still called on this path because
            // the framework requires it from every onCreate, and endRender closes the render
            // bracket opened above.
            finishAffinity();
            Intent moveIntent = new Intent(this, MainActivity.class);
            startActivity(moveIntent);
            System.exit(0);
            super.onCreate(savedInstanceState);
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
            return;
        }

        setContentView(R.layout.activity_category_menu);
        // mContext and the static mActivity must be set before the views below are filled, because
        // the adapter, the section views and GridSpacingDecoration all read them.
        this.mContext = this;
        mActivity = this;
        AppManager.getInstance().setCurrentActivity(this);

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_CART, this);
        headerView.setHeaderDivider(true);
        headerView.setHeaderTitle("");

        scrollView = findViewById(R.id.sv_category_menu);
        categoryList = findViewById(R.id.rv_product_category_list);
        eventBannerLayout = findViewById(R.id.cl_event_banner);
        eventBannerImage = findViewById(R.id.iv_event_banner);
        brandView = findViewById(R.id.view_category_menu_brand);
        serviceView = findViewById(R.id.view_category_menu_service);
        toolBar = findViewById(R.id.tool_bar_view);

        eventBannerImage.setOnClickListener(eventBannerClickListener);

        //카테고리 정보
        if (!CommonUtil.getInstance().isListEmpty(RealmCommandUtil.getInstance().getCategoryData(mContext))) {
            categoryData = new ArrayList<>();
            categoryData = RealmCommandUtil.getInstance().getCategoryData(mContext);
        }

        //브랜드 정보
        if (!CommonUtil.getInstance().isListEmpty(RealmCommandUtil.getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.THREE_TOTAL))) {
            brandData = new ArrayList<>();
            brandView.setVisibility(View.VISIBLE);
            brandData = RealmCommandUtil.getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.THREE_TOTAL);
        } else {
            brandData = new ArrayList<>();
            brandView.setVisibility(View.GONE);
        }

        //서비스 정보
        serviceItems = new ArrayList<>();

        // A fresh MenuItem is created after each add, so every position holds its own object. The
        // icon array sets the count, so the title and description arrays must have at least as
        // many entries.
        MenuItem item = new MenuItem();
        String[] descriptionArr = mContext.getResources().getStringArray(R.array.category_aritaum_service_description_array);
        String[] titleArr = mContext.getResources().getStringArray(R.array.category_aritaum_service_title_array);
        TypedArray iconArr = mContext.getResources().obtainTypedArray(R.array.category_aritaum_service_image_array);
        for(int i = 0; i < iconArr.length(); i++) {
            item.setImgIcon(iconArr.getResourceId(i, -1));
            item.setTitle(titleArr[i]);
            item.setDescription(descriptionArr[i]);

            serviceItems.add(i, item);
            item = new MenuItem();
        }
        // Once the construction time reaches the threshold, every service entry whose title
        // matches the gift card string resource is removed. Decrementing i after a removal
        // re-checks the same index. For [A, Gift, B], removal at i=1 sets i to 0, the loop raises
        // it back to 1, and B is examined there.
        if (startTimeSeconds >= 1651330800) {
            for (int i = 0; i < serviceItems.size(); i++) {
                boolean giftArrayEmpty = serviceItems.get(i) != null
                        && StringValidator.getInstance().isValidString(serviceItems.get(i).getTitle());
                if (giftArrayEmpty) {
                    String serviceArrayTitle = serviceItems.get(i).getTitle();
                    boolean isGiftarrayTitleEqual = UiHelper.matchesStringResource(mContext,R.string.str_category_menu_gift_card, serviceArrayTitle);
                    if (isGiftarrayTitleEqual) {
                        serviceItems.remove(i);
                        i--;
                    }
                }
            }
        }

        // After the CommonUtil date check passes, entries titled with the shade picker string are
        // removed the same way, with the same step back of the index.
        if (CommonUtil.getInstance().isPassedJanuaryFirst()) {
            if (serviceItems != null && serviceItems.size() > 0) {
                for (int i = 0; i < serviceItems.size(); i++) {
                    boolean serviceTitleEmpty = serviceItems.get(i) != null
                            && StringValidator.getInstance().isValidString(serviceItems.get(i).getTitle());
                    if (serviceTitleEmpty) {
                        String serviceArrayTitle = serviceItems.get(i).getTitle();
                        boolean isServiceArrayTitleEqual = UiHelper.matchesStringResource(mContext,R.string.str_category_menu_shade_picker, serviceArrayTitle);
                        if (isServiceArrayTitleEqual) {
                            serviceItems.remove(i);
                            i--;
                        }
                    }
                }
            }
        }

        // The resource ids were copied into the items in the first loop, so the TypedArray can be
        // released here, after both filters.
        iconArr.recycle();

        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setNestedScrollingEnabled(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, CATEGORY_SPAN_COUNT);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        categoryAdapter = new com.solvevio.adapter.CategoryTreeListAdapter(mContext, mActivity);
        if (!CommonUtil.getInstance().isListEmpty(categoryData)) {
            // The grid is shown only if at least one category has first-depth data with both an
            // image path and a name; otherwise the list is hidden.
            boolean isCategoryDataValid = !CommonUtil.getInstance().isListEmpty(categoryData) && categoryData.stream()
                    .anyMatch(categoryTree -> categoryTree.getCategory1DepthData() != null
                            && StringValidator.getInstance().isValidString(categoryTree.getCategory1DepthData().getV_img_path())
                            && StringValidator.getInstance().isValidString(categoryTree.getCategory1DepthData().getCategoryNm()));

            if (isCategoryDataValid) {
                categoryAdapter.setCategoryData(categoryData);
                categoryList.setAdapter(categoryAdapter);
                categoryList.setLayoutManager(gridLayoutManager);
                categoryList.addItemDecoration(new GridSpacingDecoration(mContext));
            } else {
                categoryList.setVisibility(View.GONE);
            }
        } else {
            categoryList.setVisibility(View.GONE);
        }

        // The banner appears only when the stored image URL is a valid string. The image loads
        // with rounded corners and a failure drawable, and whether a tap does anything still
        // depends on the separate link URL preference.
        if(eventBannerLayout != null && eventBannerImage != null) {
            if(StringValidator.getInstance().isValidString(preferences.getString("preference_category_menu_event_banner_image_url", ""))) {
                eventBannerLayout.setVisibility(View.VISIBLE);
                eventBannerImage.setVisibility(View.VISIBLE);

                String imgPref = preferences.getString("preference_category_menu_event_banner_image_url", "");
                ImageLoader.with()
                        .load(imgPref)
                        .setFailureImage(R.drawable.fail_image_1_1)
                        .setRounding(mContext.getResources().getDimensionPixelOffset(R.dimen.size_5))
                        .showImage(eventBannerImage);
            } else {
                eventBannerLayout.setVisibility(View.GONE);
                eventBannerImage.setVisibility(View.GONE);
            }
        }

        if (!CommonUtil.getInstance().isListEmpty(brandData)) {
            // Filtering runs twice, once to test and once to keep. When no brand passes the
            // filter, the brand section is hidden even though brand rows exist.
            if (!CommonUtil.getInstance().isListEmpty(filterVisibleBrands(brandData))) {
                filteredBrands = filterVisibleBrands(brandData);
                brandView.setVisibility(View.VISIBLE);
                brandView.setData(mActivity, filteredBrands);
            } else {
                brandView.setVisibility(View.GONE);
            }
        } else {
            brandView.setVisibility(View.GONE);
        }

        // The service view always receives the list, which is empty if every entry was removed.
        serviceView.setData(mActivity, serviceItems);
        toolBar.setRootActivity(this);

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);

        // The flag is recomputed on each new intent, so a later intent without
        // FLAG_ACTIVITY_REORDER_TO_FRONT clears it before finish reads it.
        if((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            shouldRestoreTask = true;
        } else {
            shouldRestoreTask = false;
        }
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);

        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);

        // After a return from the background, the refresh goes through AppManager with the
        // toolbar; otherwise the toolbar refreshes itself. That call is guarded because toolBar
        // stays null on the re-creation path.
        if(AritaumApplication.getInstance().isReturnedToForeGround()) {
            AppManager.getInstance().recentProductRefresh(mContext, toolBar);
        } else {
            if(toolBar != null) {
                toolBar.recentProductRefresh();
            }
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void setCartCount(CartTotalData cartData) {
        // headerView is null until onCreate assigns it, and it stays null on the re-creation path,
        // so cart callbacks arriving before then are dropped.
        if(headerView != null) {
            headerView.setCartTotalCount(cartData);
        }
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);

        super.onStart();

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * Adds the same left and right inset to every cell, so neighboring cells are separated by both
     * insets combined. It gives the first grid row a different top inset from the rows after it.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int otherRowTopOffset, firstRowTopOffset, horizontalLeft, horizontalRight;

        public GridSpacingDecoration(Context context) {
            otherRowTopOffset = context.getResources().getDimensionPixelSize(R.dimen.size_20);
            // This reads through the outer activity's mContext rather than the parameter, so the
            // decoration must be built after onCreate has set mContext.
            firstRowTopOffset = mContext.getResources().getDimensionPixelSize(R.dimen.size_18);
            horizontalLeft = context.getResources().getDimensionPixelOffset(R.dimen.size_8);
            horizontalRight = context.getResources().getDimensionPixelOffset(R.dimen.size_8);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // With four columns, positions 0 to 3 form the first row. Position 5 is in the second
            // row, so it gets otherRowTopOffset. A view with no adapter position (-1) also gets
            // otherRowTopOffset.
            int position = parent.getChildAdapterPosition(view);
            if(position >= 0 && position <= CATEGORY_SPAN_COUNT - 1) {
                outRect.top = firstRowTopOffset;
            } else {
                outRect.top = otherRowTopOffset;
            }

            outRect.left = horizontalLeft;
            outRect.right = horizontalRight;
        }
    }
}
