/*
 * A header bar for app screens that inflates one layout holding many alternative header sections
 * and shows one of them per chosen type. setHeaderType(int, Activity) hides the other sections,
 * rebinds the shared control fields to views inside the shown section through initViews, and sets
 * the collapsing toolbar's scroll behaviour. setHeaderType(String, String, Activity) first picks a
 * type and a title by matching a page URL against string-array resources, then applies them the
 * same way. Clicks on header buttons pass through one shared listener into onHeaderViewClick,
 * which tags the event and then either hands it to a registered HeaderClickListener or navigates
 * itself from the stored activity. The search-view getters, the title setter and the cart badge
 * all use the fields bound by the latest type change, so callers set the type before using them.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;
import com.solvevio.activity.CategoryDetailActivity;
import com.solvevio.activity.CategoryMenuActivity;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.adapter.custom.MainViewPager;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.listener.HeaderClickListener;
import com.solvevio.listener.OnPageSelectedListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * Also implements View.OnClickListener, but its onClick only records a start and an end event;
 * header buttons are wired to the separate singleClickListener instead.
 */
public class AritaumHeaderView extends CoordinatorLayout implements View.OnClickListener {
    /**
     * Type codes for setHeaderType(int, Activity). Each of 0 to 17 selects a case in the switch,
     * while 101 goes to the separate skin-test branch. Any other value matches no case, so the
     * stored type and activity change but visibility, bindings and scroll flags stay as they were.
     */
    public static final int HEADER_TYPE_MAIN = 0;
    public static final int HEADER_TYPE_SEARCH_CART = 1;
    public static final int HEADER_TYPE_BRAND_SEARCH_CART = 2;
    public static final int HEADER_TYPE_BACK = 3;
    public static final int HEADER_TYPE_CLOSE = 4;
    public static final int HEADER_TYPE_CART = 5;
    public static final int HEADER_TYPE_BARCODE = 6;
    public static final int HEADER_TYPE_GUIDE_CART = 7;
    public static final int HEADER_TYPE_SEARCH_TEXT = 8;
    public static final int HEADER_TYPE_DETAIL_SEARCH_RESET = 9;
    public static final int HEADER_TYPE_SEARCH_ONLY = 10;
    public static final int HEADER_TYPE_NONE = 11;
    public static final int HEADER_TYPE_SEARCH_RESULT = 12;
    public static final int HEADER_TYPE_HOME_BACK = 13;
    public static final int HEADER_TYPE_SEARCH_PLATFORM_PAGE = 14;
    public static final int HEADER_TYPE_SEARCH_CART_BLACK = 15;
    public static final int HEADER_TYPE_BACK_CLOSE = 16;
    public static final int HEADER_TYPE_SEARCH_PLATFORM_RESULT = 17;
    public static final int HEADER_TYPE_SKIN_TEST = 101;

    /**
     * Kept from the constructor for string-resource matching in tagging and for the local
     * broadcast sent when the search word is cleared.
     */
    private final Context context;

    /**
     * Read by the search-view getters, which return null unless this matches their type;
     * overwritten on every setHeaderType call, even when the value matches no case.
     */
    private int headerType = HEADER_TYPE_MAIN;
    /**
     * Activity used for navigation, finish() and the instanceof checks that choose tagging and
     * click routing. It stays null until setHeaderType is first called, and the search, back and
     * close clicks skip their work while it is null.
     */
    private Activity currentActivity = null;

    /**
     * Root of the inflated header layout; every section container and both dividers are looked up
     * under it once in the constructor.
     */
    public View mHeaderView;
    private PagerSlidingTabStrip mainTabStrip = null;
    private CollapsingToolbarLayout collapsingToolbar = null;
    /**
     * Public and bound once in the constructor; setHeaderType(String, String, Activity) shows or
     * hides the whole app bar through it.
     */
    public AppBarLayout mAppBarLayout = null;

    /**
     * Section containers, one per header type, found once in the constructor and toggled by
     * setHeaderType; a null reference is skipped by setViewVisible.
     */
    private ConstraintLayout mainLayout = null;
    private RelativeLayout searchCartLayout = null;
    private RelativeLayout searchCartBlackLayout = null;
    private RelativeLayout brandSearchCartLayout = null;
    private RelativeLayout backLayout = null;
    private RelativeLayout closeLayout = null;
    private RelativeLayout barcodeLayout = null;
    private RelativeLayout guideCartLayout = null;
    private RelativeLayout cartLayout = null;
    private RelativeLayout searchTextLayout = null;
    private RelativeLayout searchResultLayout = null;
    private RelativeLayout detailSearchLayout = null;
    private RelativeLayout searchOnlyLayout = null;
    private RelativeLayout homeBackLayout = null;
    private RelativeLayout backCloseLayout = null;
    private RelativeLayout searchPlatformLayout = null;
    private RelativeLayout searchPlatformResultLayout = null;
    /**
     * The wrapper is the part moved sideways with tab scrolling, while mileageBubbleLayout is the
     * part that the close button and getVisibilityBubbleLayout show or hide.
     */
    private ConstraintLayout mileageBubbleLayout = null;
    private ConstraintLayout mileageBubbleWrapperLayout = null;
    private ConstraintLayout skinTestLayout = null;

    /**
     * Controls bound by initViews from whichever section was shown last. Each is null when that
     * section lacks the id, and each is replaced on the next type change, so references handed out
     * earlier still point at controls of the previous section.
     */
    private ImageView searchImageView = null;
    private ImageView cartImageView = null;
    private TextView cartBadgeTextView = null;
    private TextView titleTextView = null;
    private LinearLayout searchEditLayout = null;
    private EditText wordEditText = null;
    private TextView wordText = null;
    private ImageView removeWordImageView = null;
    private Space rightSpace = null;
    private TextView searchWordTextView = null;
    private LinearLayout searchResultContainer = null;
    private HorizontalScrollView tagScrollView = null;
    private LinearLayout tagLayout = null;
    private ConstraintLayout brandDetailLayout = null;
    /**
     * Tab strips of the search sections, separate from mainTabStrip; bound per section and handed
     * out only through the platform results getter and the search result getter.
     */
    private PagerSlidingTabStrip searchTabs = null;
    private PagerSlidingTabStrip searchResultTabs = null;
    private LinearLayout searchTabsLayout = null;
    private View headerDivider = null;
    private View headerBottomDivider = null;

    /**
     * Switches the cart button between the store cart and the normal cart, and the badge between
     * the scanner count and the total count; changed only through setStoreMode.
     */
    private boolean storeMode = false;

    /**
     * Code-only constructor; passes no attributes and no default style, so it reaches the same
     * inflation path as the other two.
     */
    public AritaumHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public AritaumHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the header with attachToRoot false and then adds it explicitly, so mHeaderView is
     * the inflated root rather than this view. In the layout editor (isInEditMode), or if the
     * inflater service is unavailable, nothing is inflated and every view field stays null.
     */
    public AritaumHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                mHeaderView = inflater.inflate(R.layout.aritaum_header_view, this, false);
                addView(mHeaderView);

                // The app bar, collapsing toolbar and main tab strip sit outside the per-type
                // sections, so they are fetched here once rather than in initViews.
                mAppBarLayout = mHeaderView.findViewById(R.id.app_bar_layout);
                collapsingToolbar = mHeaderView.findViewById(R.id.collapsing_toolbar_layout);
                mainTabStrip = mHeaderView.findViewById(R.id.main_tabs);

                // 전체영역
                mainLayout = mHeaderView.findViewById(R.id.header_type_main_layout);
                searchCartLayout = mHeaderView.findViewById(R.id.header_type_search_cart_layout);
                searchCartBlackLayout = mHeaderView.findViewById(R.id.header_type_search_cart_layout_black);
                brandSearchCartLayout = mHeaderView.findViewById(R.id.header_type_brand_search_cart_layout);
                backLayout = mHeaderView.findViewById(R.id.header_type_back_layout);
                closeLayout = mHeaderView.findViewById(R.id.header_type_close_layout);
                searchOnlyLayout = mHeaderView.findViewById(R.id.header_type_search_only_layout);
                barcodeLayout = mHeaderView.findViewById(R.id.header_type_barcode_layout);
                guideCartLayout = mHeaderView.findViewById(R.id.header_type_guide_cart_layout);
                mileageBubbleLayout = mHeaderView.findViewById(R.id.header_mileage_bubble_layout);
                // The bubble text is set once here from a string resource; nothing later in this
                // class changes it.
                UiHelper.setTextFromRes(context, R.string.you_have_mileage_bubble_str, (TextView) mHeaderView.findViewById(R.id.bubble_mileage_text_view));
                mileageBubbleWrapperLayout = mHeaderView.findViewById(R.id.mileage_bubble_wrapper_layout);
                // Kept local because its only use is the click listener below that hides the
                // bubble.
                ConstraintLayout closeBubbleLayout = mHeaderView.findViewById(R.id.close_bubble_button_layout);
                skinTestLayout = mHeaderView.findViewById(R.id.header_type_skin_test_layout);

                // 세부영역
                cartLayout = mHeaderView.findViewById(R.id.header_type_cart_layout);
                searchTextLayout = mHeaderView.findViewById(R.id.header_type_search_text_layout);
                searchResultLayout = mHeaderView.findViewById(R.id.header_type_search_result_layout);
                detailSearchLayout = mHeaderView.findViewById(R.id.header_type_detail_search_layout);
                homeBackLayout = mHeaderView.findViewById(R.id.header_type_home_back_layout);
                backCloseLayout = mHeaderView.findViewById(R.id.header_type_back_close_layout);
                searchPlatformLayout = mHeaderView.findViewById(R.id.header_type_search_platform_layout);
                searchPlatformResultLayout = mHeaderView.findViewById(R.id.header_type_search_platform_result_layout);

                // Dividers are bound once here, so setHeaderDivider and setHeaderBottomDivider act
                // on them whichever section is visible.
                headerDivider = mHeaderView.findViewById(R.id.view_header_divider);
                headerBottomDivider = mHeaderView.findViewById(R.id.view_header_bottom_divider);

                // The page listener is given this header view rather than the strip, so it can
                // reach this view's members.
                mainTabStrip.setOnPageChangeListener(new ViewPagerPageListener(this));

                // Closing hides the whole bubble layout; getVisibilityBubbleLayout(true) can show
                // it again later.
                closeBubbleLayout.setOnClickListener(v -> mileageBubbleLayout.setVisibility(GONE));

                // View.setOnScrollChangeListener exists only from API 23, so on older devices the
                // bubble does not follow the tab strip's scrolling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mainTabStrip.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        if (mileageBubbleWrapperLayout != null) {
                            // Moves the bubble against the tabs' horizontal scroll from a base of
                            // 130 pixels: at scrollX 0 it sits at 130, at scrollX 50 at 80, and at
                            // scrollX 200 at -70, partly off screen.
                            mileageBubbleWrapperLayout.setX(-scrollX + 130);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Records a start event and an immediately following end event on the agent under a fixed
        // class path and method name; no other work happens on this click path.
        IMQAMpmAgent.getInstance().startEvent("com/aritaum1/view/AritaumHeaderView", "onClick");
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/view/AritaumHeaderView", "onClick");
    }

    @Override
    protected void onFinishInflate() {
        // Only defers to the superclass; all inflation and binding happen in the constructor, not
        // here.
        super.onFinishInflate();
    }

    /**
     * Stores the type and activity first so that getters and click handling see the new values,
     * then shows one section, hides the rest, binds controls from the shown section and sets the
     * collapsing toolbar's scroll flags. Every branch sets visibility for the same seventeen
     * views, so adding or removing a section means editing every case and the skin-test branch.
     */
    public void setHeaderType(int headerType, Activity activity) {
        this.headerType = headerType;
        this.currentActivity = activity;

        // The skin-test type (101) is handled by the else branch below; values 0 to 17 go through
        // the switch.
        if(headerType != HEADER_TYPE_SKIN_TEST) {
            switch (headerType) {
                // The main header is the only type that shows the tab strip, and it lets the
                // toolbar scroll away with content and come back fully on any downward scroll
                // (SCROLL | ENTER_ALWAYS).
                case HEADER_TYPE_MAIN:
                    setViewVisible(true, mainTabStrip);
                    setViewVisible(true, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    // Binds logo, cart and other controls from the main section so the badge and
                    // click handling use the main header's views.
                    initViews(mainLayout);

                    // The cast relies on the collapsing toolbar being a direct child of an
                    // AppBarLayout in the inflated layout; any other parent would throw
                    // ClassCastException here and in every other scroll-flag update.
                    AppBarLayout.LayoutParams paramsMain = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
                    paramsMain.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                    collapsingToolbar.setLayoutParams(paramsMain);
                    break;
                case HEADER_TYPE_SEARCH_CART:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(true, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(searchCartLayout);
                    // Flags of 0 pin the toolbar so it no longer scrolls with content, undoing
                    // whatever flags an earlier type set.
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_SEARCH_CART_BLACK:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(true, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(searchCartBlackLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_BRAND_SEARCH_CART:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(true, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(brandSearchCartLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_BACK:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(true, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(backLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_BACK_CLOSE:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(true, backCloseLayout);

                    initViews(backCloseLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_CLOSE:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(true, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(closeLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_CART:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(true, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(cartLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_BARCODE:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(true, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(barcodeLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_GUIDE_CART:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(true, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(guideCartLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_SEARCH_TEXT:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(true, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(searchTextLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_DETAIL_SEARCH_RESET:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(true, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(detailSearchLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_SEARCH_ONLY:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(true, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(searchOnlyLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_SEARCH_RESULT:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(true, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(searchResultLayout);
                    // Search results let the toolbar scroll off and re-enter only down to its
                    // collapsed height (ENTER_ALWAYS_COLLAPSED), unlike the main header's full
                    // re-entry.
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
                    collapsingToolbar.setLayoutParams(params);
                    break;
                case HEADER_TYPE_HOME_BACK:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(true, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    initViews(homeBackLayout);
                    disableScrollFlags();
                    break;
                case HEADER_TYPE_SEARCH_PLATFORM_PAGE:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    // Only the two search-platform cases change these two layouts; every other
                    // case leaves them at their current visibility.
                    setViewVisible(true, searchPlatformLayout);
                    setViewVisible(false, searchPlatformResultLayout);
                    initViews(searchPlatformLayout);

                    disableScrollFlags();
                    break;
                case HEADER_TYPE_SEARCH_PLATFORM_RESULT:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    setViewVisible(false, searchPlatformLayout);
                    setViewVisible(true, searchPlatformResultLayout);
                    initViews(searchPlatformResultLayout);

                    // Uses the same collapsed re-entry flags as the search result type, so both
                    // result headers scroll the same way.
                    AppBarLayout.LayoutParams resultParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
                    resultParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
                    collapsingToolbar.setLayoutParams(resultParams);
                    break;
                // No section is shown and initViews is not called, so the bound controls, the
                // title view and the badge still refer to the previously shown section.
                case HEADER_TYPE_NONE:
                    setViewVisible(false, mainTabStrip);
                    setViewVisible(false, mainLayout);
                    setViewVisible(false, searchCartLayout);
                    setViewVisible(false, searchCartBlackLayout);
                    setViewVisible(false, brandSearchCartLayout);
                    setViewVisible(false, backLayout);
                    setViewVisible(false, closeLayout);
                    setViewVisible(false, barcodeLayout);
                    setViewVisible(false, guideCartLayout);
                    setViewVisible(false, cartLayout);
                    setViewVisible(false, skinTestLayout);
                    setViewVisible(false, searchTextLayout);
                    setViewVisible(false, searchResultLayout);
                    setViewVisible(false, detailSearchLayout);
                    setViewVisible(false, searchOnlyLayout);
                    setViewVisible(false, homeBackLayout);
                    setViewVisible(false, backCloseLayout);

                    disableScrollFlags();
                    break;
            }
        } else {
            setViewVisible(false, mainTabStrip);
            setViewVisible(false, mainLayout);
            setViewVisible(false, searchCartLayout);
            setViewVisible(false, searchCartBlackLayout);
            setViewVisible(false, brandSearchCartLayout);
            setViewVisible(false, backLayout);
            setViewVisible(false, closeLayout);
            setViewVisible(false, barcodeLayout);
            setViewVisible(false, guideCartLayout);
            setViewVisible(false, cartLayout);
            setViewVisible(true, skinTestLayout);
            setViewVisible(false, searchTextLayout);
            setViewVisible(false, searchResultLayout);
            setViewVisible(false, detailSearchLayout);
            setViewVisible(false, searchOnlyLayout);
            setViewVisible(false, homeBackLayout);
            setViewVisible(false, backCloseLayout);

            // The skin-test section gets the same control binding and pinned toolbar as the plain
            // types in the switch.
            initViews(skinTestLayout);
            disableScrollFlags();
        }
    }

    /**
     * Clears all scroll flags on the collapsing toolbar and sets the params back; reassigning them
     * is what asks for a new layout so the change takes effect.
     */
    private void disableScrollFlags() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        params.setScrollFlags(0);
        collapsingToolbar.setLayoutParams(params);
    }

    /**
     * Rebinds the shared control fields by searching only within the given section, so a control
     * with the same id in a hidden section is never picked. Fields whose id is not in this section
     * become null, and every control that is found gets the same click listener.
     */
    private void initViews(ViewGroup viewGroup) {
        // Locals are buttons that need only a listener; the fields assigned alongside them are
        // kept because the getters, the title setter and the badge setter use them later.
        FrescoImageView logoImageView = viewGroup.findViewById(R.id.header_logo_image_view);
        cartImageView = viewGroup.findViewById(R.id.header_cart_image_view);
        ImageView backImageView = viewGroup.findViewById(R.id.header_back_image_view);
        ImageView closeImageView = viewGroup.findViewById(R.id.header_close_image_view);
        ImageView guideImageView = viewGroup.findViewById(R.id.header_guide_image_view);
        ImageView brandImageView = viewGroup.findViewById(R.id.header_brand_image_view);
        ImageView barcodeImageView = viewGroup.findViewById(R.id.header_barcode_image_view);
        ImageView homeImageView = viewGroup.findViewById(R.id.header_home_image_view);
        ImageView skinTesrImageView = viewGroup.findViewById(R.id.header_skin_test_imageview);
        searchImageView = viewGroup.findViewById(R.id.header_search_image_view);
        cartBadgeTextView = viewGroup.findViewById(R.id.header_cart_badge_text_view);
        titleTextView = viewGroup.findViewById(R.id.header_title_text_view);

        searchEditLayout = viewGroup.findViewById(R.id.ll_search_edit_text);
        wordEditText = viewGroup.findViewById(R.id.word_edit_text);
        wordText = viewGroup.findViewById(R.id.word_text);
        removeWordImageView = viewGroup.findViewById(R.id.remove_word_image_view);
        rightSpace = viewGroup.findViewById(R.id.space_edit_text_right);
        searchWordTextView = viewGroup.findViewById(R.id.tv_search_word);

        searchTabs = viewGroup.findViewById(R.id.search_tabs);
        searchResultContainer = viewGroup.findViewById(R.id.ll_search_result);
        tagScrollView = viewGroup.findViewById(R.id.hs_tag);
        tagLayout = viewGroup.findViewById(R.id.ll_tag);
        brandDetailLayout = viewGroup.findViewById(R.id.cl_brand_detail);
        searchTabs = viewGroup.findViewById(R.id.search_tabs);
        searchResultTabs = viewGroup.findViewById(R.id.search_result_tabs);
        searchTabsLayout = viewGroup.findViewById(R.id.ll_search_tabs);

        if (logoImageView != null) {
            // A logo image path stored in preferences replaces the bundled logo; with a valid path
            // the bundled drawable still serves as the failure image if loading fails.
            PreferenceStore preferenceStore = new PreferenceStore();
            String logoImagePath = preferenceStore.getString("preference_logo_image_path", "");

            if (StringValidator.getInstance().isValidString(logoImagePath)) {
                ImageLoader.with()
                        .setFailureImage(R.drawable.header_logo)
                        .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .load(logoImagePath)
                        .showImage(logoImageView);
            } else {
                // Without a stored path the bundled drawable is loaded directly, with the same
                // center-crop scaling.
                ImageLoader.with()
                        .load(R.drawable.header_logo)
                        .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .showImage(logoImageView);
            }

            // The logo is clickable in every section that has one; onHeaderViewClick decides where
            // the click leads.
            logoImageView.setOnClickListener(singleClickListener);
        }

        if (cartImageView != null) {
            cartImageView.setOnClickListener(singleClickListener);
        }

        if (backImageView != null) {
            backImageView.setOnClickListener(singleClickListener);
        }

        if (closeImageView != null) {
            closeImageView.setOnClickListener(singleClickListener);
        }

        if (barcodeImageView != null) {
            barcodeImageView.setOnClickListener(singleClickListener);
        }

        if (guideImageView != null) {
            guideImageView.setOnClickListener(singleClickListener);
        }

        if (brandImageView != null) {
            brandImageView.setOnClickListener(singleClickListener);
        }

        if (homeImageView != null) {
            homeImageView.setOnClickListener(singleClickListener);
        }

        if (skinTesrImageView != null) {
            skinTesrImageView.setOnClickListener(singleClickListener);
        }

        if (searchImageView != null) {
            searchImageView.setOnClickListener(singleClickListener);
        }

        if (removeWordImageView != null) {
            removeWordImageView.setOnClickListener(singleClickListener);
        }

        if (cartImageView != null) {
            cartImageView.setOnClickListener(singleClickListener);
        }
    }

    /**
     * One shared listener for all header controls; it forwards only the view id, so handling is
     * chosen by id and never by which section the control came from.
     */
    private SingleClickListener singleClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            onHeaderViewClick(v.getId());
        }
    };

    /**
     * Public, so other code can trigger a header action by id. It first sends the common tag,
     * printing any exception so navigation still runs, then either delegates to the registered
     * listener or handles the id itself; ids with no case do nothing after tagging.
     */
    public void onHeaderViewClick(int viewId) {
        try {
            AmoreTagger.getInstance().sendEvtCommon(viewId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On the web activity with a listener set, the listener replaces all built-in handling,
        // including finish on back and close and the screen-specific tagging below.
        if(currentActivity instanceof AritaumWebActivity && headerViewClickListener != null) {
            headerViewClickListener.onHeaderViewClick(viewId);
            return;
        }

        switch (viewId) {
            case R.id.header_logo_image_view:
                // A configured logo URL opens in the web activity; without one, only MainActivity
                // reacts by switching to a fixed tab code, and on any other activity the logo
                // click does nothing beyond the common tag.
                PreferenceStore preferenceStore = new PreferenceStore();
                String logoUrl = preferenceStore.getString("preference_logo_url", "");

                if (StringValidator.getInstance().isValidString(logoUrl)) {
                    WebNavigator.getInstance().moveAritaumWebActivity(currentActivity, logoUrl, "");
                } else if(currentActivity instanceof MainActivity) {
                    MainActivity.setMainTab("MW0000001");
                }
                break;
            case R.id.header_search_image_view:
                if (currentActivity != null) {
                    // Tags only when the current activity is the search result activity (see
                    // sendHeaderTagging), then opens the search platform screen with an empty
                    // string and fixed flags.
                    sendHeaderTagging(R.id.header_search_image_view);

                    WebNavigator.getInstance().moveSearchPlatformActivity(currentActivity, "", false, true , false);
                }
                break;
            case R.id.header_cart_image_view:
                // Store mode needs login: logged-in users get the store cart list with its title,
                // while others get the login dialog with the web move type and the same path and
                // title. Outside store mode the normal cart path opens with no login check here.
                if(storeMode) {
                    if (AppGlobals.gIsLoginStatus) {
                        String title = currentActivity.getResources().getString(R.string.beauty_scanner_cart_list);
                        String url = "/mweb/storemode/storeCartList.do";
                        AppManager.getInstance().addCartDataListDbAndMoveCart(currentActivity, url, title);
                    } else {
                        AppManager.getInstance().showLoginDialog(currentActivity, CommonConstants.MOVE_TYPE_WEB, "/mweb/storemode/storeCartList.do", getResources().getString(R.string.beauty_scanner_cart_list));
                    }
                } else {
                    String title = currentActivity.getString(R.string.str_cart_title);
                    AppManager.getInstance().addCartDataListDbAndMoveCart(currentActivity, "/mweb/cart/cart_normal.do", title);
                }
                break;
            case R.id.header_back_image_view:
            case R.id.header_close_image_view:
                // Back and close share handling: tag where a case applies, then finish the current
                // activity; nothing happens while no activity is stored.
                if (currentActivity != null) {
                    sendHeaderTagging(viewId);
                    currentActivity.finish();
                }
                break;
            case R.id.header_barcode_image_view:
                // From API 23 the scanner goes through CommonUtil's permission action with the
                // shared callbacks and sends a tag; older versions grant permissions at install
                // time, so the reader opens directly and no tag is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtil.getInstance().servicePermissionAction(currentActivity, CommonUtil.TYPE_SERVICE.BARCODE, PermissionCallbacks.INSTANCE);
                    try {
                        AmoreTagger.getInstance().sendEvt("STOREMODE", "SCANNER CART", "\ubc14\ucf54\ub4dc \ubc84\ud2bc");    //AmoreTagging
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WebNavigator.getInstance().moveBarcodeReaderActivity(currentActivity);
                }
                break;
            case R.id.header_guide_image_view:
                // Guide and home clicks navigate without the null check used for search, back and
                // close, passing the stored activity as it is.
                WebNavigator.getInstance().moveBeautyScannerInfoActivity(currentActivity);
                break;
            case R.id.header_home_image_view:
                WebNavigator.getInstance().moveMainActivity(currentActivity, "");
                break;
            case R.id.remove_word_image_view:
                // Clears the typed word, then broadcasts a local intent whose action string
                // receivers must match exactly; both happen only when the current section has the
                // word field.
                if(wordEditText != null) {
                    wordEditText.setText("");

                    Intent intent = new Intent("INTENT_TYPE_MOVE_TO_BRAND_PAGE");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                break;
        }
    }

    /**
     * Sends screen-specific tags for search and back clicks; close clicks reach this method too
     * but have no case, so they send no extra tag. Each send is wrapped so a tagging failure is
     * only logged and never blocks the caller's navigation or finish.
     */
    private void sendHeaderTagging(int viewId) {
        switch (viewId) {
            case R.id.header_search_image_view:
                if(currentActivity instanceof SearchResultActivity) {
                    try {
                        AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "UTILITY", "\uac80\uc0c9");
                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Menu Header Search AmoreTagging sendEvtCommon Error\t"));
                    }
                }
                break;
            case R.id.header_back_image_view:
                // Category menu and category detail screens share one back tag.
                if(currentActivity instanceof CategoryMenuActivity || currentActivity instanceof CategoryDetailActivity) {
                    try {
                        AmoreTagger.getInstance().sendEvt("COMMON", "UTILITY", "\ub4a4\ub85c\uac00\uae30");
                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Menu Header AmoreTagging sendEvtCommon Error\t"));
                    }
                } else if (currentActivity instanceof AritaumWebActivity) {
                    if(titleTextView != null && titleTextView.getText() != null && StringValidator.getInstance().isValidString(String.valueOf(titleTextView.getText()))) {
                        String headerText = String.valueOf(titleTextView.getText());

                        if(UiHelper.matchesStringResource(context, R.string.str_brand_total, headerText)) {
                            try {
                                AmoreTagger.getInstance().sendEvt("\ube0c\ub79c\ub4dc \uc804\uccb4\ubcf4\uae30", "\ub4a4\ub85c\uac00\uae30", "");
                            } catch (Exception e) {
                                UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Menu Header AmoreTagging sendEvtCommon Error\t"));
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Receives all header clicks while the current activity is the web activity; passing null
     * restores the built-in handling.
     */
    private HeaderClickListener headerViewClickListener;

    public void setOnHeaderViewClickListener(@Nullable HeaderClickListener headerViewClickListener) {
        this.headerViewClickListener = headerViewClickListener;
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden divider takes no space in the header.
     */
    public void setHeaderDivider(boolean isShow) {
        if (isShow) {
            headerDivider.setVisibility(View.VISIBLE);
        } else {
            headerDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the divider at the bottom of the header, which no type change touches, so it
     * keeps whatever was set last.
     */
    public void setHeaderBottomDivider(boolean isShow) {
        if(isShow) {
            headerBottomDivider.setVisibility(View.VISIBLE);
        } else {
            headerBottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the bubble; does nothing when the bubble was not found, as in edit mode.
     */
    public void getVisibilityBubbleLayout(boolean isShow) {
        if (mileageBubbleLayout != null) {
            if (isShow) {
                mileageBubbleLayout.setVisibility(VISIBLE);
            } else {
                mileageBubbleLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns null unless the search-result type is current; otherwise the array holds controls
     * bound from that section in a fixed order, and any entry is null if the section lacks that
     * id.
     */
    public View [] getSearchResultViews() {
        if(headerType != HEADER_TYPE_SEARCH_RESULT) {
            return null;
        }

        return new View[]{searchResultContainer, tagScrollView, tagLayout, brandDetailLayout, searchTabs};
    }

    /**
     * Word field, clear button, search button and word text of the search-text section, or null
     * under any other type.
     */
    public View [] getSearchTextViews() {
        if(headerType != HEADER_TYPE_SEARCH_TEXT) {
            return null;
        }

        return new View[]{wordEditText, removeWordImageView, searchImageView, wordText};
    }

    /**
     * Platform-page controls, including the cart button and badge; positions are fixed by this
     * literal, so reordering changes which control sits at each index.
     */
    public View [] getSearchPlatformHeaderPageChildViews() {
        if(headerType != HEADER_TYPE_SEARCH_PLATFORM_PAGE) {
            return null;
        }

        return new View[]{wordEditText, removeWordImageView, searchImageView, cartImageView, searchWordTextView, searchEditLayout, cartBadgeTextView};
    }
    /**
     * Results-page controls; compared with the page variant it carries the right spacer and the
     * two tab views instead of the cart button, badge and edit layout.
     */
    public View [] getSearchPlatformHeaderResultsPageChildViews() {
        if(headerType != HEADER_TYPE_SEARCH_PLATFORM_RESULT) {
            return null;
        }

        return new View[]{wordEditText, removeWordImageView, searchImageView, rightSpace, searchWordTextView, searchResultTabs, searchTabsLayout};
    }

    /**
     * The last value passed to setHeaderType(int, Activity), directly or through the URL variant.
     */
    public int getHeaderType() {
        return headerType;
    }

    /**
     * Package-visible page-selection listener; the ViewPagerPageListener made in the constructor
     * holds this view and so can reach it.
     */
    OnPageSelectedListener headerScrollPageListener;

    /**
     * Callback listener for {@link ViewPager} when select pages.
     */
    public void setOnHeaderScrollPageListener(@Nullable OnPageSelectedListener listener) {
        headerScrollPageListener = listener;
    }

    /**
     * Null views are skipped so a section missing from the layout does not break a type change;
     * hiding uses GONE so hidden sections free their space.
     */
    private void setViewVisible(boolean visible, View view) {
        if (null == view) return;
        if (visible) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * The strip is bound once in the constructor, so this works under any type, though the strip
     * is visible only under the main type.
     */
    public void setHeaderViewpager(MainViewPager viewPager, String browseType) {
        mainTabStrip.setViewPager(viewPager, browseType);
    }

    /**
     * Writes to the title view of the most recently bound section; under types whose section has
     * no title view the call is ignored.
     */
    public void setHeaderTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * Picks the scanner count in store mode and the total otherwise, caps it at 99 and shows the
     * badge only for positive counts. For example 150 shows 99, 7 shows 7, and 0 hides the badge
     * while still writing 0 into it. Does nothing if the current section has no badge.
     */
    public void setCartTotalCount(CartTotalData cartTotalData) {
        if(cartBadgeTextView != null) {
            int cartTotalScanner;
            if(storeMode) {
                cartTotalScanner = cartTotalData.getCartTotalScanner();
            } else {
                cartTotalScanner = cartTotalData.getCartTotal();
            }

            if(cartBadgeTextView != null) {
                if(cartTotalScanner > 0) {
                    if (cartTotalScanner > 99) {
                        cartTotalScanner = 99;
                    }
                    cartBadgeTextView.setVisibility(View.VISIBLE);
                    cartBadgeTextView.setText(String.valueOf(cartTotalScanner));
                } else {
                    cartBadgeTextView.setVisibility(View.GONE);
                    cartBadgeTextView.setText(String.valueOf(cartTotalScanner));
                }
            }
        }
    }

    /**
     * Chooses a header type and title from a URL and applies them. The URL is checked against
     * resource string arrays in a fixed order: none, search-cart, brand search-cart, back, close,
     * barcode, guide, cart, home-back, black search-cart, back-close. A match in any of the first
     * eight lists ends the search; with no match, or an invalid URL, the type stays the
     * search-cart default.
     */
    public void setHeaderType(String url, String title, Activity activity) {
        // Url과 Title을 확인해서 해당되는 Title Text 와 HeaderType 을 설정해준다.
        String titleStr = "";
        int headerType = HEADER_TYPE_SEARCH_CART;
        boolean isFindHeaderType = false;

        // The caller's title is the fallback; a matched list may replace it from the title tables.
        if(title != null && StringValidator.getInstance().isValidString(title)) {
            titleStr = title;
        }

        // Each entry is matched with contains, so it can match anywhere in the URL, including its
        // query string. For a URL that contains both a none entry and a back entry, the none list
        // wins because it is checked first.
        if(StringValidator.getInstance().isValidString(url)) {
            String[] headerTypeNoneUrl = getResources().getStringArray(R.array.header_type_none_url);
            for (String array : headerTypeNoneUrl) {
                if (url.contains(array)) {
                    headerType = HEADER_TYPE_NONE;
                    isFindHeaderType = true;
                    break;
                }
            }

            if (!isFindHeaderType) {
                // Search-cart is also the default, so a match here mainly stops the later lists
                // from being checked and selects a title.
                String[] headerTypeSearchCartUrl = getResources().getStringArray(R.array.header_type_search_cart_url);
                for (String array : headerTypeSearchCartUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_SEARCH_CART;
                        isFindHeaderType = true;

                        // header_title_url and header_title are read as parallel arrays: the first
                        // URL fragment the URL contains selects the title at the same index, and
                        // if none matches the caller's title stays.
                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            if (!isFindHeaderType) {
                String[] headerTypeBrandSearchCartUrl = getResources().getStringArray(R.array.header_type_brand_search_cart_url);
                for (String array : headerTypeBrandSearchCartUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_BRAND_SEARCH_CART;
                        isFindHeaderType = true;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            if (!isFindHeaderType) {
                String[] headerTypeBackUrl = getResources().getStringArray(R.array.header_type_back_url);
                for (String array : headerTypeBackUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_BACK;
                        isFindHeaderType = true;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            if (!isFindHeaderType) {
                String[] headerTypeCloseUrl = getResources().getStringArray(R.array.header_type_close_url);
                for (String array : headerTypeCloseUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_CLOSE;
                        isFindHeaderType = true;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            if (!isFindHeaderType) {
                String[] headerTypeBarcodeUrl = getResources().getStringArray(R.array.header_type_barcode_url);
                for (String array : headerTypeBarcodeUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_BARCODE;
                        isFindHeaderType = true;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            if (!isFindHeaderType) {
                String[] headerTypeGuideUrl = getResources().getStringArray(R.array.header_type_guide_url);
                for (String array : headerTypeGuideUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_GUIDE_CART;
                        isFindHeaderType = true;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            if (!isFindHeaderType) {
                String[] headerTypeCartUrl = getResources().getStringArray(R.array.header_type_cart_url);
                for (String array : headerTypeCartUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_CART;
                        isFindHeaderType = true;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            // The home-back and black search-cart matches leave the search open, so later lists may still override them
            if (!isFindHeaderType) {
                String[] headerTypeHomeBackUrl = getResources().getStringArray(R.array.header_type_home_back_url);
                for (String array : headerTypeHomeBackUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_HOME_BACK;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            if (!isFindHeaderType) {
                // A black search-cart match replaces a home-back match, and can itself be replaced
                // by the back-close list below.
                String[] headerTypeSearchCartBlackUrl = getResources().getStringArray(R.array.header_type_search_cart_black_url);
                for (String array : headerTypeSearchCartBlackUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_SEARCH_CART_BLACK;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }

            // A back-close match sets the type even after a home-back or black search-cart match,
            // because those two lists do not mark the search as found.
            if (!isFindHeaderType) {
                String[] headerTypeSkinTestUrl = getResources().getStringArray(R.array.header_type_back_close_url);
                for (String array : headerTypeSkinTestUrl) {
                    if (url.contains(array)) {
                        headerType = HEADER_TYPE_BACK_CLOSE;

                        String[] headerTitleUrls = getResources().getStringArray(R.array.header_title_url);
                        String[] headerTitles = getResources().getStringArray(R.array.header_title);
                        for (int i = 0; i < headerTitleUrls.length; i++) {
                            if (url.contains(headerTitleUrls[i])) {
                                titleStr = headerTitles[i];
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // An invalid URL skips all matching and keeps the caller's title.
            headerType = HEADER_TYPE_SEARCH_CART;
        }

        // Applies the type before the title so setHeaderTitle writes into the newly bound
        // section's title view; with the none type the title is left untouched.
        setHeaderType(headerType, activity);
        if(headerType != HEADER_TYPE_NONE) {
            setHeaderTitle(titleStr);
        }
        // The top divider shows for every type except none, brand search-cart and black
        // search-cart.
        setHeaderDivider(headerType != HEADER_TYPE_NONE && headerType != HEADER_TYPE_BRAND_SEARCH_CART && headerType != HEADER_TYPE_SEARCH_CART_BLACK);

        // Brand shop pages hide the divider whatever type was chosen; this runs after the general
        // rule so it overrides it.
        if(url != null && url.contains("/shop/brandShop/brandShop.do")) {
            setHeaderDivider(false);
        }

        // An exact match on one full URL hides the whole app bar; any other URL, including null,
        // makes it visible again, so a previous hide is undone on the next call.
        if(url != null && url.equals("https://www.beauty-shop.example/mweb/mypage/chatbotPop.do")) {
            mAppBarLayout.setVisibility(GONE);
        } else {
            mAppBarLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes only the flag: the badge keeps its current number until setCartTotalCount is called
     * again, while the next cart click already uses the new mode.
     */
    public void setStoreMode(boolean isStoreMode) {
        storeMode = isStoreMode;
    }
}
