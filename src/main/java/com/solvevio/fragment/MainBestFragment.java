/*
 * Shows a best-products screen with three main tabs ("전체", "카테고리", "연령대") and, for the last two, a
 * horizontal sub-tab strip, all above one two-column product grid. Menus come from requestData,
 * either directly or through a cached data object; bindResponse builds the tab views, and
 * refreshMainTabs switches the tab and calls loadProducts. loadProducts bumps requestSeq and
 * either reuses the "전체" products cached on bestResponse or calls requestBest, whose answer goes
 * through recobellCallback to postProducts. The span lookup, SpacingItemDecoration and the
 * products field must agree on where header and trailing rows sit, so each tab change rebuilds the
 * layout manager and the decoration together.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.listener.OnSelectedIndexListener;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.data.BestMenusData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellAction;
import com.solvevio.network.response.ResponseMainBest;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.RecyclerCenterView;
import com.solvevio.viewholder.BestSubTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainBestFragment extends BaseFragment {

    /**
     * Page size sent with every product request in requestBest.
     */
    private int recobellPageSize = 100;
    private RecyclerView subRecyclerView = null;
    private RelativeLayout subTabLayout = null;
    private View subTabStroke = null;
    List<ProductWithOptionData> products = new ArrayList<>();
    private LoadingProgressView loadingView = null;


    /**
     * Set by requestBest and read later by recobellCallback, so the replace flag of the newest
     * request is the one applied when its results arrive.
     */
    private boolean replaceItems = true;

    // Incremented on every product load; only the latest load may deliver items.
    private int requestSeq = 0;

    /**
     * Last bound menu response; it also caches the "전체" product list through get/setRecobellData.
     */
    private ResponseMainBest bestResponse;
    private List<BestMenusData> menus;

    private List<String> mainTabNames = new ArrayList<>();

    /**
     * ageLabels and ageValues are parallel lists indexed by subPosition: subPosition 2 shows "40대"
     * and sends age "40".
     */
    private ArrayList<String> ageLabels = new ArrayList<>();
    private ArrayList<Integer> ageValues = new ArrayList<>();

    private ArrayList<ProductWithOptionData> categoryProducts = new ArrayList<>();
    private ArrayList<ProductWithOptionData> ageProducts = new ArrayList<>();

    /**
     * Set by refreshMainTabs and read by the callbacks, the span lookup, the decoration and the
     * scroll listener to choose per-tab behaviour.
     */
    private String currentTabName = "전체";

    private LinearLayout mainTabLayout;

    //서브 탭
    RecyclerCenterView subLayoutManager = null;

    private com.solvevio.viewholder.BestSubTabAdapter subAdapter;

    // 메인 탭
    int mainTabPosition = 0;
    com.solvevio.adapter.BestTabProductAdapter mainAdapter;


    int subPosition = 0;

    /**
     * Sub-tab clicks: reload only when the index changes, but send the tagging event on every
     * click.
     */
    private OnSelectedIndexListener subTabListener = new OnSelectedIndexListener() {
        @Override
        public void onSelected(int position) {
            // The adapter reset runs in a posted runnable after this handler returns, while
            // loadProducts runs at once and marks older product requests stale.
            if (subPosition != position) {
                showLoading();
                subPosition = position;
                mainAdapter.setSubPosition(subPosition);
                subAdapter.setSubPosition(subPosition);

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mainAdapter.resetDataWithoutHeader();
                        subAdapter.notifyDataSetChanged();
                        setupGridLayoutManager();
                        mainAdapter.notifyItemChanged(1);
                        CommonUtil.getInstance().centerItemInRecyclerView(subRecyclerView, subPosition);
                    }
                });

                loadProducts(false, currentTabName);
            }
            // The index is taken from bestResponse menus or ageLabels; an out-of-range index or a
            // null response is caught and only logged.
            switch (currentTabName) {
                case "카테고리":
                    try {
                        AmoreTagger.getInstance().sendEvt("MAIN", "BEST", "카테고리>" + bestResponse.getMenus().get(subPosition).getV_menunm());
                    } catch (Exception e) {
                        Logger.LogE("EventTagging BestFragment Category Sub Tab Error\t" + e.getMessage());
                    } finally {
                        Logger.LogD("EventTagging BestFragment Category Sub Tab finally");
                    }
                    break;
                case "연령대":
                    try {
                        AmoreTagger.getInstance().sendEvt("MAIN", "BEST", "연령대>" + ageLabels.get(subPosition));
                    } catch (Exception e) {
                        Logger.LogE("EventTagging BestFragment Age Sub Tab Error\t" + e.getMessage());
                    } finally {
                        Logger.LogD("EventTagging BestFragment Age Sub Tab finally");
                    }
                    break;
                case "전체":
                    break;
            }
        }
    };

    /**
     * Menu response handler. A null body or null menu list is not bound; the list shows the empty
     * state instead.
     */
    private final ResponseCallback<ResponseMainBest> menuCallback = new ResponseCallback<ResponseMainBest>() {
        @Override
        public void onResponseResult(ResponseMainBest data) {
            hideLoading();
            // Clearing the data object on a bad response means the next onCreateView asks for
            // menus again.
            if (data != null && data.getMenus() != null) {
                bindResponse(data);
                setDataObject(data);
            } else {
                if (mainAdapter != null) {
                    mainAdapter.setEmptyItems();
                }
                setDataObject(null);
            }
        }

        @Override
        public void onResponseError(String message) {
            hideLoading();
        }
    };

    /**
     * Product response handler. Results are converted off the callback, and a result whose load
     * has been superseded by a later tab or sub-tab load is dropped.
     */
    private final ResponseCallback<RecobellData> recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseResult(RecobellData data) {
            // Captured before conversion so a tab change during conversion makes the check below
            // drop the result.
            final int seq = requestSeq;
            if (data != null && data.getResults() != null) {
                new RecobellConverter(data, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> productDataArray) {
                        if (seq != requestSeq) {
                            return;
                        }
                        hideLoading();
                        if (currentTabName.equals("전체")) {
                            // Only the first "전체" result is cached; later loads of that tab reuse
                            // it in loadProducts without a request.
                            if (bestResponse.getRecobellData() == null) {
                                bestResponse.setRecobellData(productDataArray);
                                setDataObject(bestResponse);

                            }
                            // The last argument is the row view type: the new-product type for
                            // "전체", the default type for the other tabs.
                            postProducts(replaceItems, productDataArray, BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED);
                        } else if (currentTabName.equals("카테고리")) {
                            categoryProducts = productDataArray;
                            postProducts(replaceItems, categoryProducts, BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED);

                        } else if (currentTabName.equals("연령대")) {
                            ageProducts = productDataArray;
                            postProducts(replaceItems, ageProducts, BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED);
                        }
                    }
                }).execute();

            } else {
                resetAfterError();
            }
        }

        @Override
        public void onResponseError(String message) {
            resetAfterError();
        }
    };

    /**
     * Empties the current tab's list and, for "전체", drops the cached products so the next visit
     * requests them again. The grid and decoration are then rebuilt so the empty state gets
     * full-width spans and zero offsets.
     */
    private void resetAfterError() {
        hideLoading();
        products = new ArrayList<>();

        switch (currentTabName) {
            case "카테고리":
                categoryProducts = new ArrayList<>();
                break;
            case "전체":
                if (bestResponse.getRecobellData() != null) {
                    bestResponse.setRecobellData(null);
                }
                break;
            case "연령대":
                ageProducts = new ArrayList<>();
                break;
        }

        if (mainAdapter != null) {
            mainAdapter.setEmptyItems();
        }

        setupGridLayoutManager();
        // Removing every decoration before adding one keeps offsets from being applied twice.
        while (mMainTabRecyclerView.getItemDecorationCount() > 0)
            mMainTabRecyclerView.removeItemDecorationAt(0);
        mMainTabRecyclerView.addItemDecoration(new SpacingItemDecoration(context));
    }

    @Override
    public void onRefresh() {
        showLoading();
        // After 100 ms the list is reset to tab 0 with a header, and menus are requested again;
        // menuCallback then rebuilds the tabs and loads products.
        mMainTabRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        products = new ArrayList<>();
                        mainTabPosition = 0;
                        subPosition = 0;
                        mainAdapter.resetData();
                        mainAdapter.addHeader(bestResponse, subPosition);
                        mainAdapter.notifyDataSetChanged();
                    }
                });
                swipeRefreshLayout.setRefreshing(false);
                requestData(menuCallback);

            }
        }, 100);

    }

    /**
     * Shows the divider under the sub-tabs only on the "카테고리" and "연령대" tabs, and only when the
     * list is scrolled away from the top; onScrolled can only hide it.
     */
    private RecyclerView.OnScrollListener subTabStrokeScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (currentTabName.equals("전체")) {
                subTabStroke.setVisibility(View.GONE);
            } else {
                if (!mMainTabRecyclerView.canScrollVertically(-1)) {
                    subTabStroke.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (currentTabName.equals("전체")) {
                subTabStroke.setVisibility(View.GONE);
            } else {
                if (!mMainTabRecyclerView.canScrollVertically(-1)) {
                    subTabStroke.setVisibility(View.GONE);
                } else {
                    // With the list scrolled down, a settling fling leaves the divider as it is;
                    // idle or dragging shows it.
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE) || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        subTabStroke.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Item offsets for the two-column grid, matching the span lookup in setupGridLayoutManager.
     * With 4 products on "전체", positions 0-3 are products (0 and 2 on the left), and 4 is a
     * full-width row with no offset. On the other tabs, 0 is a header, 1-4 are products (1 and 3
     * on the left), and 5 is the trailing row.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int topMargin;
        private int outerMargin;
        private int innerMargin;
        private int bottomMargin;

        public SpacingItemDecoration(Context context) {

            outerMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_17);
            innerMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_5);
            topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_size_30);
            bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_size_45);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int itemPosition = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();

            if (currentTabName.equals("전체")) {

                // An empty product list zeroes all offsets so the full-width empty state sits
                // flush.
                if (products != null && products.size() > 0) {

                    // The first row gets a top margin; left-column items take the outer margin on
                    // the left and the inner margin on the right.
                    if (itemPosition == 0) {
                        outRect.top = topMargin;
                        outRect.left = outerMargin;
                        outRect.right = innerMargin;

                    } else if (itemPosition == 1) {
                        outRect.top = topMargin;
                        outRect.right = outerMargin;
                        outRect.left = innerMargin;

                    } else if (itemPosition == itemCount - 1) {
                        return;
                    } else if (itemPosition % 2 == 0) {
                        outRect.left = outerMargin;
                        outRect.right = innerMargin;
                    } else {
                        outRect.right = outerMargin;
                        outRect.left = innerMargin;
                    }

                    outRect.bottom = bottomMargin;
                } else {
                    makeSpaceGridLayoutManagerZero(outRect);
                }

            } else {
                if (products != null && products.size() > 0) {
                    makeSpaceGridLayoutManager(parent.getLayoutManager(), itemCount, itemPosition, outRect);
                } else {
                    makeSpaceGridLayoutManagerZero(outRect);
                }

            }
        }

        /**
         * Non-"전체" layout: position 0 (header) and the last position get no offsets, and odd
         * positions are left-column items. Any layout manager other than GridLayoutManager leaves
         * outRect unchanged.
         */
        public void makeSpaceGridLayoutManager(RecyclerView.LayoutManager layoutManager, int itemCount, int itemPosition, Rect outRect) {
            if (!(layoutManager instanceof GridLayoutManager)) {
                Logger.LogD("This RecyclerView layout manager is not GridLayoutManager.");
                return;
            }

            if (itemPosition == 0) {
                return;
            } else if (itemPosition == itemCount - 1) {
                return;
            } else if (itemPosition == 1) {
                outRect.top = topMargin;
                outRect.left = outerMargin;
                outRect.right = innerMargin;
            } else if (itemPosition == 2) {
                outRect.top = topMargin;
                outRect.right = outerMargin;
                outRect.left = innerMargin;
            } else if (itemPosition % 2 == 0) {
                outRect.right = outerMargin;
                outRect.left = innerMargin;
            } else {
                outRect.left = outerMargin;
                outRect.right = innerMargin;
            }

            outRect.bottom = bottomMargin;

        }

        public void makeSpaceGridLayoutManagerZero(Rect outRect) {
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.left = 0;
            outRect.right = 0;
        }
    }

    /**
     * Returns "" when menus are missing or the entry or its name is empty; it indexes menus with
     * mainTabPosition, not subPosition.
     */
    public String getMainTabName() {
        if (menus != null && menus.get(mainTabPosition) != null && !TextUtils.isEmpty(menus.get(mainTabPosition).getV_menunm())) {
            return menus.get(mainTabPosition).getV_menunm();
        } else {
            return "";
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedIndex = bundle.getInt("position");
            mCurrentMenuId = bundle.getString("menuId");
            Logger.LogD("MainImprovedBestFragment mPosition : " + selectedIndex);
            Logger.LogD("MainImprovedBestFragment mCurrentMenuId : " + mCurrentMenuId);
        } else {
            Logger.LogD("MainImprovedBestFragment args is null!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Clearing loadingView between hide and show makes showLoading look the view up again in
        // the newly inflated root.
        rootView = inflater.inflate(R.layout.fragment_main_best_improved, container, false);
        hideLoading();
        loadingView = null;
        showLoading();
        setupViews();

        mainAdapter = new com.solvevio.adapter.BestTabProductAdapter(context, subTabListener);
        mMainTabRecyclerView.setAdapter(mainAdapter);

        mMainTabRecyclerView.addOnScrollListener(subTabStrokeScrollListener);
        adapter = mainAdapter;

        mainTabLayout = rootView.findViewById(R.id.l_lay_best_main_tab);


        mainTabNames.clear();
        mainTabNames.add("전체");
        mainTabNames.add("카테고리");
        mainTabNames.add("연령대");


        ageLabels.clear();
        ageLabels.add("~20대");
        ageLabels.add("30대");
        ageLabels.add("40대");
        ageLabels.add("50대~");


        ageValues.clear();
        ageValues.add(20);
        ageValues.add(30);
        ageValues.add(40);
        ageValues.add(50);


        subTabLayout = rootView.findViewById(R.id.l_layout_best_sub_tab_improved);
        subRecyclerView = rootView.findViewById(R.id.recyclerView);
        subLayoutManager = new RecyclerCenterView(context, LinearLayoutManager.HORIZONTAL, false);
        subRecyclerView.setHasFixedSize(true);
        subRecyclerView.setLayoutManager(subLayoutManager);



        subTabStroke = rootView.findViewById(R.id.view_best_sub_tab_stroke);
        subTabStroke.setVisibility(View.GONE);

        // A cached menu response is bound directly; only without one is a request made.
        ResponseMainBest response = (ResponseMainBest) getDataObject();
        if (response != null) {
            bindResponse(response);
        } else {
            requestData(menuCallback);
        }

        return rootView;
    }

    private void hideLoading() {
        if (loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the loading view up once, then registers it with AppManager each time it is shown;
     * hideLoading unregisters it.
     */
    private void showLoading() {
        if (loadingView == null) {
            loadingView = rootView.findViewById(R.id.loading_progress_view);
            loadingView.setLoadindImg(R.drawable.page_loading);
        }
        if (loadingView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two columns; a row returns span 2 (full width) when the product list is empty, or for the
     * trailing row (position products.size() on "전체", products.size()+1 elsewhere). The header at
     * position 0 on the other tabs is also full width.
     */
    private void setupGridLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (currentTabName.equals("전체")) {
                    if (products != null && products.size() > 0) {
                        if (position == products.size()) {
                            return 2;
                        }
                    } else {
                        return 2;
                    }

                } else {

                    if (products != null && products.size() > 0) {

                        if (position == 0 || position == products.size() + 1) {
                            return 2;
                        }
                    } else {
                        return 2;
                    }
                }
                return 1;
            }
        });
        mMainTabRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Does nothing until bindResponse has added tab views. It restyles the tabs for
     * mainTabPosition, resets the grid, scroll and decoration, and sets subPosition back to 0. The
     * adapter is rebuilt in a posted runnable, but currentTabName is also set right away, so
     * loadProducts already uses the new tab.
     */
    final void refreshMainTabs() {
        if (mainTabLayout.getChildCount() > 0) {
            for (int i = 0; i < mainTabLayout.getChildCount(); i++) {
                TextView textView = (TextView) mainTabLayout.getChildAt(i);
                if (mainTabPosition == i) {
                    UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_ee2d7a, textView).setViewDrawable(context, textView, R.drawable.best_tab_bottom_line_highlight);
                } else {
                    UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_999999, textView).setViewDrawable(context, textView, R.drawable.best_tab_bottom_line);
                }
            }

            setupGridLayoutManager();
            if (mMainTabRecyclerView != null) {
                // setupGridLayoutManager has just installed a GridLayoutManager, so the cast holds
                // here.
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mMainTabRecyclerView.getLayoutManager();
                if (gridLayoutManager != null) {
                    gridLayoutManager.scrollToPositionWithOffset(0, 0);
                }
                while (mMainTabRecyclerView.getItemDecorationCount() > 0) {
                    mMainTabRecyclerView.removeItemDecorationAt(0);
                }
                mMainTabRecyclerView.addItemDecoration(new SpacingItemDecoration(context));
            }

            subPosition = 0;

            if (mainTabNames.get(2) != null && StringValidator.getInstance().isValidString(mainTabNames.get(2))) {
                subPosition = 0;
            }

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mainAdapter.resetData();

                    if (!mainTabNames.get(mainTabPosition).equals("전체")) {
                        subTabLayout.setVisibility(View.VISIBLE);

                        if (mainTabNames.get(mainTabPosition).equals("카테고리")) {
                            currentTabName = "카테고리";
                            mainAdapter.addHeader(bestResponse, subPosition);
                            subAdapter = new BestSubTabAdapter(context, subRecyclerView, subTabListener);
                            subRecyclerView.setAdapter(subAdapter);
                            subAdapter.setData(bestResponse.getMenus());
                            subAdapter.setSubPosition(subPosition);
                            subAdapter.notifyDataSetChanged();
                            subTabStroke.setVisibility(View.GONE);

                        } else if (mainTabNames.get(mainTabPosition).equals("연령대")) {
                            currentTabName = "연령대";
                            mainAdapter.addAgeHeader(ageLabels, subPosition);
                            subAdapter = new BestSubTabAdapter(context, subRecyclerView, subTabListener);
                            subRecyclerView.setAdapter(subAdapter);
                            subAdapter.setAgeStrData(ageLabels);
                            subAdapter.setSubPosition(subPosition);
                            subAdapter.notifyDataSetChanged();
                            subTabStroke.setVisibility(View.GONE);
                        }
                    } else {
                        currentTabName = "전체";
                        subTabLayout.setVisibility(View.GONE);
                    }
                    mainAdapter.notifyDataSetChanged();
                }
            });

            // Set synchronously: the posted runnable above sets the same value only later, and the
            // load below needs it now.
            switch (mainTabPosition) {
                case 0:
                    currentTabName = "전체";
                    break;
                case 1:
                    currentTabName = "카테고리";
                    break;

                case 2:
                    currentTabName = "연령대";
                    break;

                default:
                    currentTabName = "전체";
                    break;
            }
            loadProducts(true, currentTabName);
        }
    }

    /**
     * Tab views get equal width through zero width and weight 1. Each carries its index as a tag
     * for the click listener, and blank names are skipped.
     */
    private void bindResponse(ResponseMainBest response) {
        bestResponse = response;
        mainTabLayout.removeAllViews();
        menus = response.getMenus();
        setDataObject(response);

        if (mainTabNames != null && mainTabNames.size() > 0) {
            for (int i = 0; i < mainTabNames.size(); i++) {
                String item = mainTabNames.get(i);
                if (item != null && StringValidator.getInstance().isValidString(item)) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.view_best_header_maintab_improved, null);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

                    TextView tabText = layout.findViewById(R.id.tv_main_best_tab_improved);

                    tabText.setText(item);
                    tabText.setTag(i);

                    tabText.setOnClickListener(new MainBestTabClickListener(MainBestFragment.this));
                    mainTabLayout.addView(layout);
                }
            }
        }
        refreshMainTabs();
    }

    /**
     * The incremented requestSeq makes any older request's callback, and any pending conversion,
     * drop its result.
     */
    private void loadProducts(boolean replace, String currentTabName) {
        requestSeq++;

        // The tab is chosen from the parameter here, but requestBest reads the currentTabName
        // field.
        if (currentTabName.equals("전체")) {
            if (bestResponse.getRecobellData() != null) {
                ArrayList<ProductWithOptionData> mainData = bestResponse.getRecobellData();
                new Handler().post(new ItemsUpdateRunnable(this, mainData, BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED, replace));
                hideLoading();
            } else {
                requestBest(replace);
            }
        } else {
            requestBest(replace);
        }

    }

    private void postProducts(boolean replace, List<ProductWithOptionData> products, int viewType) {
        new Handler().post(new ItemsUpdateRunnable(this, products, viewType, replace));
        hideLoading();
    }

    /**
     * Without menus, the menus are requested first; menuCallback then binds them and calls
     * refreshMainTabs, which loads the products again.
     */
    private void requestBest(boolean replace) {
        replaceItems = replace;

        if (menus == null) {
            requestData(menuCallback);
        } else {
            String siteCode;
            String menuId;
            String age;

            // Each tab sends its own site code, with a menu id for "카테고리" and an age value for
            // "연령대"; an unknown tab sends empty values.
            switch (currentTabName) {

                case "전체":
                    siteCode = "BEST_WEEK";
                    menuId = "";
                    age = "";
                    break;

                case "카테고리":
                    if (menus != null && menus.get(subPosition) != null) {

                        menuId = menus.get(subPosition).getV_menuid();

                    } else {

                        menuId = "";
                    }
                    siteCode = "MW0003040";
                    age = "";
                    break;

                case "연령대":
                    siteCode = "MW0003030";
                    menuId = "";
                    age = String.valueOf(ageValues.get(subPosition));
                    break;

                default:
                    siteCode = "";
                    menuId = "";
                    age = "";
                    break;
            }
            // The wrapper drops a response already at the network callback if a newer load
            // started, before recobellCallback's own check after conversion.
            final int seq = requestSeq;
            ActionQueue.getInstance().addAction(new RecobellAction(context, siteCode, recobellPageSize, "", menuId, "", "", age, new ResponseCallback<RecobellData>() {
                @Override
                public void onResponseResult(RecobellData data) {
                    if (seq == requestSeq) {
                        recobellCallback.onResponseResult(data);
                    }
                }

                @Override
                public void onResponseError(String message) {
                    if (seq == requestSeq) {
                        recobellCallback.onResponseError(message);
                    }
                }
            }));
            // addAction only enqueues; runNext starts the queue.
            ActionQueue.getInstance().runNext();
        }
    }
}
