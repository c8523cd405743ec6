/*
 * Shows the products of one first-level category as a paged two-column grid, with optional
 * second-level category chips and a sort spinner. onCreate reads the category codes from the
 * intent, looks them up in Realm, wires the chip list and product grid, and loads the first page.
 * The list state is shared by runApiProductList, the scroll listener and ProductPageCallback: the
 * generation counter, the requested, completed and total page numbers, and the loading flag.
 * Choosing a category, changing the sort or returning with a different login state starts the list
 * again from page 0. The scroll listener asks for further pages. onActivityResult handles login
 * results and redraws one product row after a product detail.
 */
package com.solvevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.CategoryListAdapter;
import com.solvevio.adapter.ProductListAdapter;
import com.solvevio.behavior.ToolBarBehavior;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.CategoryClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SpinnerTypeListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ProductListAction;
import com.solvevio.network.request.PagedCategoryRequest;
import com.solvevio.network.response.ResponseProductList;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.utils.WebNavigator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.FloatingView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.ToolBarView;
import com.solvevio.viewholder.ProductListViewHolder;
import com.google.android.material.appbar.AppBarLayout;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.realm.RealmResults;

/**
 * 카테고리 상품 목록.
 * Started by WebNavigator.moveProductListActivity with the first-level category code in "a" and
 * the second level in "b", given either as its code or as its name. The second-level categories
 * of "a" are offered as chips ("all" first); the products of the chosen one come page by page
 * from ProductListAction, sorted by the list's sort spinner.
 */
public class ProductListActivity extends BaseActivity implements CartCountListener {

    /**
     * Sent as the page size of every request; how many pages exist comes only from the server's
     * first-page answer.
     */
    private static final int PAGE_SIZE = 20;

    private AritaumHeaderView headerView = null;
    private AppBarLayout appBarLayout = null;
    private RecyclerView categoryRecyclerView = null;
    private RecyclerView recyclerView = null;
    private GridLayoutManager gridLayoutManager = null;
    private ToolBarView toolBarView = null;
    private FloatingView floatingView = null;
    private LoadingProgressView loadingProgressView = null;

    private ProductListAdapter productListAdapter = null;
    private CategoryListAdapter categoryListAdapter = null;

    private CategoryInformation majorCategory = null;
    private RealmResults<CategoryInformation> middleList = null;
    private CategoryInformation middleCategory = null;
    private String majorCategoryCd = "";

    /**
     * Sent with every request, including after a category change, which keeps the current sort;
     * only the spinner changes it.
     */
    private String sortType = "sale";
    /**
     * When true, a restart empties the adapter with resetViewData and fills the first page with
     * addProductItems instead of addCategoryDetailItems; a category change and a login change set
     * it back to false.
     */
    private boolean sortChanged = false;

    /** Each restart of the list gets a new number, so a late page of an earlier list is dropped. */
    private int listGeneration = 0;
    /**
     * 1-based number of the page in flight; completedPage is the last page shown, 0 meaning none
     * yet.
     */
    private int requestedPage = 0;
    private int completedPage = 0;
    /**
     * Read from the first page only; while it is 0 the scroll listener never asks for more pages.
     */
    private int totalPageCount = 0;
    private int totalRecordCount = 0;
    /**
     * Guards against a second request for a later page while one is in flight.
     */
    private boolean loading = false;

    /**
     * Login state at the last load, compared in onResume to decide whether to reload.
     */
    private boolean loggedIn = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The render measurement is started before the layout is built and ended after the first
        // request is queued.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        AppManager.getInstance().setCurrentActivity(this);

        headerView = findViewById(R.id.aritaum_header_view);
        appBarLayout = findViewById(R.id.app_bar_layout_product_list);
        categoryRecyclerView = findViewById(R.id.rv_product_list_category);
        recyclerView = findViewById(R.id.rv_product_list);
        toolBarView = findViewById(R.id.tool_bar_view);
        floatingView = findViewById(R.id.floating_view);
        loadingProgressView = findViewById(R.id.loading_progress_view);
        findViewById(R.id.iv_product_list_close).setOnClickListener(new FinishClickListener(this));

        Intent intent = getIntent();
        // A missing intent or extra gives null here, and resolveCategories turns a null first code
        // into "".
        String firstValue = intent != null ? intent.getStringExtra("a") : null;
        String secondValue = intent != null ? intent.getStringExtra("b") : null;
        // Has to run before the header and chip adapter are set up, because they read
        // majorCategory, middleList and middleCategory.
        resolveCategories(firstValue, secondValue);

        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_CART, this);
        headerView.setHeaderTitle(majorCategory != null ? majorCategory.getCategoryNm() : "");
        headerView.setHeaderDivider(true);

        // middleCategory null here means no second-level match was found, so the adapter is given
        // no selected chip.
        categoryListAdapter = new CategoryListAdapter(this, 2, middleList, middleCategory, categoryClickListener, true);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setAdapter(categoryListAdapter);
        // The chip strip is hidden when the first-level category has no second-level children.
        categoryRecyclerView.setVisibility(CommonUtil.getInstance().isListEmpty(middleList) ? View.GONE : View.VISIBLE);

        productListAdapter = new ProductListAdapter(this);
        productListAdapter.setViewType(ProductListAdapter.CategoryProductViewType.CATEGORY_PRODUCT_REFORM_TYPE);
        // Connects the sort spinner row to sortSelectListener, which restarts the list on a new
        // sort.
        productListAdapter.setCategoryDetailSpinnerData(sortSelectListener, null);

        gridLayoutManager = new GridLayoutManager(this, ProductListViewHolder.GRID_COUNT_2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            /** Loading, spinner, empty and exhibition rows take the whole row, products one column. */
            @Override
            public int getSpanSize(int position) {
                int viewType = productListAdapter.getItemViewType(position);
                if (viewType == BaseRowAdapter.PRODUCT_TYPE_LOAD || viewType == BaseRowAdapter.ROW_TYPE_CATEGORY_DETAIL_EXHIBITION || viewType == BaseRowAdapter.ROW_TYPE_CATEGORY_DETAIL_SPINNER || viewType == BaseRowAdapter.ROW_TYPE_CATEGORY_DETAIL_EMPTY || viewType == BaseRowAdapter.ROW_TYPE_EMPTY_VIEW) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(productListAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        floatingView.setRecentProductVisible(false);
        toolBarView.setRootActivity(this);

        // Taken before the first load so that onResume can detect a login or logout made on
        // another screen.
        loggedIn = AppGlobals.gIsLoginStatus;
        runApiProductList(0);

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * "a" is the first-level code; "b" names one of its second-level categories by code or by
     * name. A "b" that matches none leaves "all" selected.
     */
    private void resolveCategories(String firstValue, String secondValue) {
        majorCategoryCd = firstValue != null ? firstValue : "";
        majorCategory = RealmCommandUtil.getInstance().getEqualCategoryCdInfoRealmDatabase(this, majorCategoryCd);
        // Second-level ("2") children of the first-level code; an unknown code yields whatever the
        // Realm query gives, and the chip strip is hidden if that is empty.
        middleList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("2", majorCategoryCd);
        middleCategory = null;

        // The first category whose code or name equals "b" wins, in the order of the Realm
        // results.
        if (StringValidator.getInstance().isValidString(secondValue) && middleList != null) {
            for (CategoryInformation category : middleList) {
                if (secondValue.equals(category.getCategoryCd()) || secondValue.equals(category.getCategoryNm())) {
                    middleCategory = category;
                    break;
                }
            }
        }
    }

    /** 2차 카테고리 선택: position 0 is "all". */
    private final CategoryClickListener categoryClickListener = new CategoryClickListener() {
        @Override
        public void onClick(int clickType, CategoryInformation categoryData) {
            // A chip without data or with an empty code counts as "all", so tapping "all" while
            // "all" is selected compares "" with "" and returns without a reload.
            CategoryInformation selected = (categoryData != null && StringValidator.getInstance().isValidString(categoryData.getCategoryCd())) ? categoryData : null;
            String selectedCd = selected != null ? selected.getCategoryCd() : "";
            String currentCd = middleCategory != null ? middleCategory.getCategoryCd() : "";
            if (selectedCd.equals(currentCd)) {
                return;
            }
            middleCategory = selected;
            // The chip adapter is rebuilt with the new selection so the highlighted chip moves.
            categoryListAdapter.changeDataList(2, middleList, middleCategory, true);
            categoryListAdapter.notifyDataSetChanged();

            // A category change always gets the category-detail first page, even after a sort
            // change; sortType itself is kept.
            sortChanged = false;
            // Expands the app bar and shows the toolbar before the list empties, so the header and
            // chips stay in view.
            setToolBarExpand();
            runApiProductList(0);

            // A tagging failure is logged and does not undo the selection or the reload already
            // started.
            try {
                AmoreTagger.getInstance().sendEvt("PRDLIST", "PRD_CATEGORY", selected != null ? selected.getCategoryNm() : "");
            } catch (Exception e) {
                Logger.LogE("Product List Category Amore Tagging Error\t" + e.getMessage());
            }
        }
    };

    /** 정렬 변경: the list starts again from the first page. */
    private final SpinnerTypeListener sortSelectListener = new SpinnerTypeListener() {
        @Override
        public void onSelectSpinnerType(String type, boolean needRequest) {
            // An empty type or the sort already in use is ignored; needRequest is not consulted.
            if (StringValidator.getInstance().isValidString(type) && !sortType.equals(type)) {
                sortType = type;
                sortChanged = true;
                runApiProductList(0);
            }
        }
    };

    /** The next page is asked for when the last rows come into view. */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            int lastVisible = gridLayoutManager.findLastVisibleItemPosition();
            // The top button appears once the first visible position passes GRID_COUNT_2 * 2.
            floatingView.onEventTopBtn(gridLayoutManager.findFirstVisibleItemPosition() > ProductListViewHolder.GRID_COUNT_2 * 2);
            // With G = GRID_COUNT_2 and 40 rows in the adapter, the next page is asked for once
            // position 40 - 2G is visible, provided no request is in flight and pages remain.
            if (!loading && completedPage < totalPageCount && lastVisible >= productListAdapter.getItemCount() - ProductListViewHolder.GRID_COUNT_2 * 2) {
                // completedPage is at least 1 here, since totalPageCount becomes positive only
                // with a successful first page, so scrolling never restarts the list.
                runApiProductList(completedPage);
            }
        }
    };

    /**
     * Page 0 starts the list again (new generation, counters reset, adapter emptied, blocking
     * progress); any other value asks for the page after the last one received. Only one page is
     * asked for at a time.
     */
    public void runApiProductList(int page) {
        if (page == 0) {
            // Raising the generation makes answers to any request still in flight be ignored, and
            // clearing loading lets the new first page go out at once.
            listGeneration++;
            requestedPage = completedPage = 0;
            totalPageCount = 0;
            totalRecordCount = 0;
            loading = false;
            if (sortChanged) {
                productListAdapter.resetViewData(BaseRowAdapter.PRODUCT_TYPE_LIST_GRID);
            } else {
                productListAdapter.resetData();
            }
            productListAdapter.notifyDataSetChanged();
            // The first page blocks the whole window; later pages only show a load row at the end
            // of the list.
            showLoadingProgress();
        }
        if (loading) {
            return;
        }
        loading = true;
        // The argument only separates a restart (0) from a later page; the page asked for is
        // always completedPage + 1, so after page 3 is shown the call asks for page 4.
        requestedPage = completedPage + 1;
        if (page != 0) {
            productListAdapter.addLoadRow(null);
        }

        String middleCd = middleCategory != null ? middleCategory.getCategoryCd() : "";
        PagedCategoryRequest request = new PagedCategoryRequest(majorCategoryCd, middleCd, "", sortType, requestedPage, PAGE_SIZE);
        // The callback keeps the generation current at the time of sending, so a restart in
        // between makes its answer stale.
        ActionQueue.getInstance().addAction(new ProductListAction(this, new ProductPageCallback(listGeneration), request));
        ActionQueue.getInstance().runNext();
    }

    /** One page's answer; it belongs to the list of the generation it was asked for. */
    private final class ProductPageCallback implements ResponseCallback<ResponseProductList> {
        private final int generation;

        ProductPageCallback(int generation) {
            this.generation = generation;
        }

        @Override
        public void onResponseResult(ResponseProductList response) {
            // A stale or finishing answer changes nothing, not even loading, because a restart has
            // already reset the state for the newer request.
            if (generation != listGeneration || isFinishing()) {
                return;
            }
            loading = false;
            // Also clears the touch block set by showLoadingProgress.
            hideLoadingProgress();
            productListAdapter.removeLoadRow();

            // A null answer takes the error path, which shows the error row if no page has been
            // shown yet.
            if (response == null) {
                onResponseError(null);
                return;
            }

            // Decided before completedPage is updated, so only the answer to page 1 counts as the
            // first page.
            boolean firstPage = completedPage == 0;
            // Totals are taken only from the first page; if it carries no page information they
            // stay 0 and no later page is asked for.
            if (firstPage && response.getPage() != null) {
                totalRecordCount = parseCount(response.getPage().getI_iRecordCnt());
                totalPageCount = parseCount(response.getPage().getI_iTotalPageCnt());
            }

            if (firstPage) {
                if (sortChanged) {
                    productListAdapter.addProductItems(response.getList());
                } else {
                    // The last argument is true when "all" is selected.
                    productListAdapter.addCategoryDetailItems(response, totalRecordCount, 0, middleCategory == null);
                }
            } else {
                productListAdapter.addItems(response.getList());
            }
            productListAdapter.notifyDataSetChanged();
            // Only a successful answer advances completedPage, so after a failure the next scroll
            // asks for the same page again.
            completedPage = requestedPage;
        }

        @Override
        public void onResponseError(String message) {
            if (generation != listGeneration || isFinishing()) {
                return;
            }
            loading = false;
            hideLoadingProgress();
            productListAdapter.removeLoadRow();
            // A failed first page shows the empty list; a failed later page can be asked again
            // by scrolling.
            if (completedPage == 0) {
                productListAdapter.setErrorRow();
            }
            productListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 for an empty or non-numeric value and trims surrounding spaces first, so " 12 "
     * gives 12 and "12a" gives 0.
     */
    private static int parseCount(String value) {
        if (!StringValidator.getInstance().isValidString(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The category chips go back to their start as well when the list goes to its top. */
    public void moveScrollTop() {
        if (categoryRecyclerView != null) {
            categoryRecyclerView.scrollToPosition(0);
        }
        setTabExpand();
    }

    /** Shows the bottom toolbar and expands the app bar without animation. */
    public void setToolBarExpand() {
        // Acts only when the toolbar sits in a CoordinatorLayout with a ToolBarBehavior; otherwise
        // just the app bar is expanded.
        if (toolBarView != null && toolBarView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) toolBarView.getLayoutParams()).getBehavior();
            if (behavior instanceof ToolBarBehavior) {
                ((ToolBarBehavior) behavior).show(toolBarView);
            }
        }
        setTabExpand();
    }

    private void setTabExpand() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        // Null-checked because the listener can be called before onCreate has found the header.
        if (headerView != null) {
            headerView.setCartTotalCount(cartTotalData);
        }
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        // Prices and notices depend on the login, so a change while away reloads the list.
        if (loggedIn != AppGlobals.gIsLoginStatus) {
            loggedIn = AppGlobals.gIsLoginStatus;
            // The reload uses the category-detail first page, as after a category change.
            sortChanged = false;
            runApiProductList(0);
        }
        if (toolBarView != null) {
            // Refreshed on every resume, whether or not the list reloads.
            toolBarView.recentProductRefresh();
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    /**
     * 2000: login (2001 member, 2002 guest order lookup, 2011 SNS). 2010: a product detail whose
     * restock notice changed gives its row in "e" and the change in "f"; that row is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            onLoginResult(resultCode, data);
        } else if (requestCode == CommonConstants.REQUEST_CODE_PRODUCT_DETAIL) {
            // Only the presence of "f" and a value other than -1 matter; the position is checked
            // against the current row count, since the list may have been reloaded while the
            // detail was open.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("f")) {
                int refreshCode = data.getIntExtra("f", -1);
                int itemPosition = data.getIntExtra("e", -1);
                if (refreshCode != -1 && itemPosition >= 0 && itemPosition < productListAdapter.getItemCount()) {
                    productListAdapter.notifyItemChanged(itemPosition);
                }
            }
        }
    }

    private void onLoginResult(int resultCode, Intent data) {
        // Used when the login result names no page to open.
        String pageName = "DEFAULT";
        if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
            PreferenceStore preference = new PreferenceStore();
            // Only one thing follows a member login: the marketing popup while its preference is
            // unset or true, else the beauty profile popup, else the page named in the result.
            if (preference.getBoolean("preference_first_login_popup_active", true)) {
                AppManager.getInstance().requestMarketingAgreePopup(this);
            } else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                    && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                    && !preference.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                AppManager.getInstance().showBeautyProfileAgreePopup(this);
            } else if (data != null && data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    pageName = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }
                // A missing move type defaults to MOVE_TYPE_NORMAL, which opens nothing.
                switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        AppManager.getInstance().requestMoveNativePage(this, pageName);
                        break;
                    case CommonConstants.MOVE_TYPE_WEB:
                        String title = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                        // A missing title is passed as "".
                        AppManager.getInstance().requestMoveWebPage(this, pageName, title != null ? title : "");
                        break;
                    default:
                        break;
                }
            }
        } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
            if (data != null) {
                // The guest order lookup page is opened with the page extra as given, even when it
                // is absent.
                WebNavigator.getInstance().moveOrderListWebActivity(this, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            }
        } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
            // After an SNS login only the native move type opens a page.
            if (data != null && data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL) == CommonConstants.MOVE_TYPE_NATIVE) {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    pageName = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }
                AppManager.getInstance().requestMoveSNSNativePage(this, pageName);
            }
        }
    }

    private void showLoadingProgress() {
        if (loadingProgressView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);
            loadingProgressView.setCenterLayout();
            loadingProgressView.setVisibility(View.VISIBLE);
            // Touches are blocked while the first page loads; hideLoadingProgress lifts this when
            // an answer or error of the current generation arrives.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void hideLoadingProgress() {
        if (loadingProgressView != null) {
            loadingProgressView.setVisibility(View.GONE);
        }
        // The touch block is cleared even when the progress view is null.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
