/*
 * Shows the products of a category in a two-column grid and pages them in from the server as the
 * user scrolls. The category is picked from three tab rows: major, middle and sub. A tab pick goes
 * through onTabSelected, which resolves the chosen Realm category records, resets the lower levels
 * and restarts the list with runApiProductList(0). The same restart happens when the sort spinner
 * changes or the login state changes between resumes. runApiProductList queues a ProductListAction
 * and tags its callback with requestGeneration, so only replies to the latest restart reach
 * productApiCallback. successApiProductList then adds the rows, and its loadMoreThreshold lets the
 * scroll listener ask for the next page. Scroll and app bar offsets are kept in fields so the
 * spinner callbacks can choose a background, and the scroll offset is also saved in preferences.
 */
package com.solvevio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.AritaumApplication;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductListAdapter;
import com.solvevio.behavior.ToolBarBehavior;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.CategoryDetailEventsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.CategoryTabSelectedListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SpinnerTypeListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ProductListAction;
import com.solvevio.network.request.PagedCategoryRequest;
import com.solvevio.network.response.ResponseProductList;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.CategoryDetailMajorTabView;
import com.solvevio.view.CategoryDetailTabView;
import com.solvevio.view.CustomSpinner;
import com.solvevio.view.FloatingView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.ToolBarView;
import com.solvevio.viewholder.ProductListViewHolder;
import com.google.android.material.appbar.AppBarLayout;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 카테고리 를 클릭하여 진입하는 페이지
 */
public class CategoryDetailActivity extends BaseActivity implements CartCountListener {

    /** 헤더 카트 카운트 */
    private AritaumHeaderView headerView = null;

    /**
     * Major-category tab strip. onCreate hands it majorList, the starting majorPosition and
     * tabSelectListener, so its picks reach onTabSelected as MAJOR_CLASS_TYPE.
     */
    CategoryDetailMajorTabView majorTabView = null;

    /** AppBarLayout */
    private AppBarLayout appBarLayout = null;

    /** 카테고리 상세 TAB */
    CategoryDetailTabView tabView = null;

    /** 카테고리 상세 TAB in AppBar*/
    CategoryDetailTabView appBarTabView = null;

    /** 카테고리 상세 scroll recyclerview */
    private RecyclerView recyclerView = null;

    /** 카테고리 상세 list 에 사용되는 GridLayoutManager */
    GridLayoutManager gridLayoutManager = null;

    /** 카테고리 상세 Loading Progress */
    private LoadingProgressView loadingProgressView = null;

    /** 하단 tool bar */
    private ToolBarView toolBarView = null;

    /** 카테고리 상세 Floating 버튼(Top, recent product) */
    private FloatingView floatingView = null;

    /** 카테고리 상세 대분류 category */
    CategoryInformation majorCategory = null;

    /** 카테고리 상세 중분류 category */
    CategoryInformation middleCategory = null;

    /** 카테고리 상세 소분류 category */
    CategoryInformation subCategory = null;

    /** 카테고리 상세 대분류 리스트 */
    RealmResults<CategoryInformation> majorList = null;

    /** 카테고리 상세 중분류 리스트 */
    RealmResults<CategoryInformation> middleList = null;

    /** 카테고리 상세 소분류 리스트 */
    RealmResults<CategoryInformation> subList = null;

    /** 카테고리 상세 대분류 index */
    int majorPosition = 0;

    /** 카테고리 상세 중분류 index */
    int middlePosition = 0;

    /** 카테고리 상세 소분류 index */
    int subPosition = 0;

    /** 카테고리 상세 진입시 첫 인덱스 major category 의 code */
    private String majorCategoryCode = "";

    /** 상품 정렬 spinner 값 */
    private String sortType = "sale";

    /** 상품 정렬 변경 여부 */
    private boolean filterChanged = false;

    /** 상품 list 구성이 완료된 page number */
    private int completedPage = 0;

    /** 상품 list api 요청을 실행한 page number */
    private int requestedPage = 0;

    /** 상품 list 를 처음부터 요청할 때마다 증가하는 값 */
    private int requestGeneration = 0;

    /** 상품 list 구성시 load more 를 위한 기준값 */
    private int loadMoreThreshold = 0;

    /** 상품 list 구성시 load more 가능 여부 */
    private boolean canLoadMore = true;

    /** 첫 페이지 구성 여부 */
    private boolean firstPageLoaded = false;

    /** 서버에서 내려오는 총 count */
    private int totalRecordCount = 0;

    /** 중분류가 선택되지 않은 상태 여부 */
    private boolean isTopLevel = true;

    /** 회원 여부 true: 회원, false: 비회원 */
    boolean loggedIn = false;

    /** 대분류 category name */
    private String majorName = "";

    /** 중분류 category name */
    private String middleName = "";

    /** 소분류 category name */
    private String subName = "";

    /**
     * Holds the two keys this screen persists: the selected tab path and the saved scroll y
     * coordinate.
     */
    private PreferenceStore preferences = new PreferenceStore();

    /** RecyclerView Scroll y 좌표 */
    private int scrollOffset;

    /** AppBarLayout offset */
    private int appBarOffset;

    /**
     * Counterpart of showLoadingProgress: hides the overlay and clears FLAG_NOT_TOUCHABLE so the
     * window takes touches again. It does nothing while the view was never found, which matches
     * showLoadingProgress, which only sets the flag once the view exists.
     */
    static void hideLoadingProgress(CategoryDetailActivity categoryDetailActivity) {
        if (null != categoryDetailActivity.loadingProgressView) {
            categoryDetailActivity.loadingProgressView.setVisibility(View.GONE);
            if (categoryDetailActivity.activity != null
                    && categoryDetailActivity.activity.getWindow() != null) {
                categoryDetailActivity.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * category 선택시 동작
     */
    private void saveTabClickData() {
        // The path is stored before tagging, so a tagging failure cannot keep the preference out
        // of date; onCreate clears this key on entry.
        preferences.setString("preference_category_detail_tab_click_data", getTabPath());

        try {
            // Any exception from the tag call is caught and logged, so a tab pick still completes
            // after a tagging error.
            AmoreTagger.getInstance().sendEvt("PRDLIST", "PRD_CATEGORY", getTabPath());
        } catch (Exception ex) {
            UiHelper.logErrorException(ex, UiHelper.newBuilderWith("Category Detail Tab Amore Tagging Error\t"));
        }
    }

    /**
     * tab path 정보 가져오기
     * @return tab path(major name/middle name/sub name)
     */
    private String getTabPath() {
        // A level is appended only when every level above it is valid. For example, names "A", "",
        // "C" give "A", and "A", "B", "C" give "A/B/C". With no valid major name the result is "".
        String tabPath = "";

        if (StringValidator.getInstance().isValidString(majorName)) {
            tabPath = majorName;

            if (StringValidator.getInstance().isValidString(middleName)) {
                tabPath = majorName + "/" + middleName;
                if (StringValidator.getInstance().isValidString(subName)) {
                    tabPath = majorName + "/" + middleName + "/" + subName;
                }
            }
        }
        return tabPath;
    }

    /**
     * Zeroes the saved scroll coordinate that successApiProductList reads for its smooth scroll
     * after a sort change, so a new tab or an exit does not reuse an old position.
     */
    private void resetScrollState() {
        if (preferences != null) {
            preferences.setInt("preference_category_detail_scroll_y_coordinate", 0);
        }
    }

    /**
     * Tells onTabSelected which tab row fired, and tells loadChildCategories which level to
     * resolve.
     */
    public enum CategoryTabType {
        /** 대분류 */
        MAJOR_CLASS_TYPE,
        /** 중분류 */
        MIDDLE_CLASS_TYPE,
        /** 소분류 */
        SUB_CLASS_TYPE
    }

    /** 선택된 tab 의 하위 카테고리 리스트 설정, 유효한 경우 true */
    private boolean loadChildCategories(int position, CategoryTabType selectedTabType) {
        // MAJOR only checks that the entry at position has a valid code and changes no list.
        // MIDDLE reloads middleList with the depth "2" children of majorList at majorPosition, and
        // returns true only when that list is non-empty. SUB reloads subList with the depth "3"
        // children of middleCategory and returns true whenever that code is valid, even when it
        // has no children. Any other case returns false.
        switch (selectedTabType) {
            case MAJOR_CLASS_TYPE:
                if (majorList.get(position) != null && StringValidator.getInstance().isValidString(majorList.get(position).getCategoryCd())) {
                    return true;
                }
                break;
            case MIDDLE_CLASS_TYPE:
                if (StringValidator.getInstance().isValidString(majorCategory.getCategoryCd())) {
                    String selectedMajorCategoryCode = majorList.get(majorPosition).getCategoryCd();

                    // The child query runs once to test for emptiness and again to fill
                    // middleList, so middleList is only replaced when children exist.
                    if (!CommonUtil.getInstance().isListEmpty(RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("2", selectedMajorCategoryCode))) {
                        middleList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("2", selectedMajorCategoryCode);
                        return true;
                    }
                }
                break;
            case SUB_CLASS_TYPE:
                if (middleCategory != null && StringValidator.getInstance().isValidString(middleCategory.getCategoryCd())) {
                    String selectedMiddleCategoryCode = middleCategory.getCategoryCd();

                    // subList is replaced without an emptiness check, so after this call it
                    // reflects the current middleCategory even when that category has no children.
                    subList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("3", selectedMiddleCategoryCode);

                    return true;
                }
                break;
        }

        return false;
    }

    /** 스크롤 뷰 아이템 간 간격 설정하는 decorator */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        /** 그리드 상품 전용 양쪽 여백 */
        private int startSpacing, endSpacing;

        /** 각 가로 열 간 여백 */
        private int rowSpacing, innerSpacing;

        /** 상세 스크롤 뷰 아이템 간 간격 설정하는 decorator 생성자. xml 참조하여 offset 값 입력 */
        public ItemSpacingDecoration(Context context) {
            // The outer margins use getDimensionPixelSize, which rounds and gives at least one
            // pixel for a non-zero size. The row gap and inner gutter use getDimensionPixelOffset,
            // which truncates.
            startSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_20);
            endSpacing = context.getResources().getDimensionPixelSize(R.dimen.size_20);
            rowSpacing = context.getResources().getDimensionPixelOffset(R.dimen.size_40);
            innerSpacing = context.getResources().getDimensionPixelOffset(R.dimen.size_7);

        }

        /**
         * Used for rows that span the grid. It zeroes the horizontal and bottom offsets and leaves
         * top as the superclass set it.
         */
        private void clearOffsets(Rect outRect) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        }

        /**
         * Positions 0 and 1 when events exist, position 0 when they do not, and the adapter's load
         * position all get no spacing. Every other row gets rowSpacing below it and a side pair
         * chosen by parity. With events the grid starts at position 2, so even positions get
         * start/inner (left column) and odd ones get inner/end. Without events it starts at 1, so
         * odd positions get start/inner. For example, with events position 2 is left and position
         * 3 is right; without events position 1 is left and position 2 is right.
         */
        private void applyItemOffsets(boolean hasEventList, boolean hasList, int position, int lastItemPosition, Rect outRect, int listItemCount) {
            if (hasEventList) {
                if (hasList) {
                    // 이벤트(상단) + 리스트(하단)
                    if (position == lastItemPosition || position == 0 || position == 1) {
                        clearOffsets(outRect);
                    } else {
                        outRect.bottom = rowSpacing;

                        if (position % 2 != 0) {
                            outRect.left = innerSpacing;
                            outRect.right = endSpacing;
                        } else if (position % 2 == 0) {
                            outRect.left = startSpacing;
                            outRect.right = innerSpacing;
                        }

                        // listItemCount is the adapter's total, header and load rows included, so
                        // parity here counts every row and not only products.
                        boolean isOddCount = (listItemCount % 2 != 0);

                        applyEdgeOffsets(outRect, position, listItemCount, isOddCount);
                    }
                } else { // 이벤트만 있음
                    clearOffsets(outRect);
                }
            } else if (hasList) { // 이벤트가 없고 리스트만 있음
                if (position == lastItemPosition || position == 0) {
                    clearOffsets(outRect);
                } else {
                    outRect.bottom = rowSpacing;

                    if (position % 2 != 0) {
                        outRect.left = startSpacing;
                        outRect.right = innerSpacing;
                    } else if (position % 2 == 0) {
                        outRect.left = innerSpacing;
                        outRect.right = endSpacing;
                    }

                    boolean isOddCount = (listItemCount % 2 != 0);

                    applyEdgeOffsets(outRect, position, listItemCount, isOddCount);
                }
            } else {
                clearOffsets(outRect);
            }
        }

        /**
         * Reassigns the sides of the last one or two positions by total count, and checks the
         * eventList field again. Example with events: a count of 7 gives position 6 start/inner,
         * and a count of 8 gives position 6 start/inner and position 7 inner/end. Without events,
         * a count of 7 gives position 6 inner/end, and a count of 8 gives position 6 inner/end and
         * position 7 start/inner.
         */
        private void applyEdgeOffsets(Rect outRect, int position, int listItemCount, boolean isOddCount) {
            if (!CommonUtil.getInstance().isListEmpty(eventList)) { // 이벤트 영역이 있는 경우
                if (isOddCount) {
                    if (position == listItemCount - 1) {
                        outRect.left = startSpacing;
                        outRect.right = innerSpacing;
                    }
                } else {
                    if (position == listItemCount - 2) {
                        outRect.left = startSpacing;
                        outRect.right = innerSpacing;
                    } else if (position == listItemCount - 1) {
                        outRect.left = innerSpacing;
                        outRect.right = endSpacing;
                    }
                }
            } else { // 이벤트 영역이 없는 경우
                if (isOddCount) {
                    if (position == listItemCount - 1) {
                        outRect.left = innerSpacing;
                        outRect.right = endSpacing;
                    }
                } else {
                    if (position == listItemCount - 2) {
                        outRect.left = innerSpacing;
                        outRect.right = endSpacing;
                    } else if (position == listItemCount - 1) {
                        outRect.left = startSpacing;
                        outRect.right = innerSpacing;
                    }
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Adapter position of this child; the offsets are worked out from it rather than from
            // layout order.
            int position = parent.getChildAdapterPosition(view);
            int listItemCount = state.getItemCount();

            // Assumes the attached adapter is a BaseRowAdapter; any other adapter type throws
            // ClassCastException here.
            int lastItemPosition = ((BaseRowAdapter) parent.getAdapter()).getLoadPosition();

            // Both flags read the lists of the most recent successful page, so the spacing follows
            // what the latest response held, not the whole adapter.
            boolean hasEventList = !CommonUtil.getInstance().isListEmpty(eventList);
            boolean hasList = !CommonUtil.getInstance().isListEmpty(productList);

            applyItemOffsets(hasEventList, hasList, position, lastItemPosition, outRect, listItemCount);
        }
    }

    /**
     * Exposes the product list view created in onCreate to callers outside this class.
     */
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /** 상세 상품 리스트 요청 콜백 */
    ResponseCallback productApiCallback = new ResponseCallback<ResponseProductList>() {
        // Progress is hidden only for a first-page failure, because later pages show an inline
        // load row instead. failApiProductList rolls requestedPage back so the next threshold
        // crossing retries the same page. The adapter then gets the spinner listeners and an error
        // row and is redrawn in full.
        @Override
        public void onResponseError(String message) {
            if (completedPage == 0) {
                hideLoadingProgress(CategoryDetailActivity.this);
            }
            failApiProductList();

            productListAdapter.setCategoryDetailSpinnerData(sortSelectListener, spinnerListener);
            productListAdapter.setErrorRow();
            productListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponseResult(ResponseProductList response) {
            // completedPage is captured before successApiProductList moves it forward, so the
            // progress check below still sees whether this reply was the first page.
            int currentPage = completedPage;

            // A reply is applied only when its depth-1 code equals the selected major code. With
            // no majorCategory the code compared is "". A reply that does not match still hides
            // the progress and drops the load row, but completedPage stays behind requestedPage.
            String selectedCategoryCode = (null != majorCategory) ? majorCategory.getCategoryCd() : "";

            if (selectedCategoryCode.equals(response.getCategoryDepth1Cd())) {
                // The total record count is read only from the first page and passed to
                // addCategoryDetailItems. A missing or unparsable count leaves it at 0.
                if (completedPage == 0) {
                    int recordCount = 0;
                    if (response.getPage() != null && response.getPage().getI_iRecordCnt() != null) {
                        try {
                            recordCount = Integer.parseInt(response.getPage().getI_iRecordCnt());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } finally {
                            Logger.LogD("ActionResultListener API Execute finally");
                        }
                    }
                    if (totalRecordCount != recordCount) {
                        totalRecordCount = recordCount;
                    }
                }
                successApiProductList(response);
            }

            if (currentPage == 0) {
                hideLoadingProgress(CategoryDetailActivity.this);
            }

            // Drops the inline load row that runApiProductList adds for pages after the first.
            productListAdapter.removeLoadRow();
        }
    };

    /**
     * 상품정렬 spinner listener<br>
     * 정렬 값이 변경되면 tab 을 펼치고 상품 리스트를 처음부터 다시 요청
     */
    private SpinnerTypeListener sortSelectListener = new SpinnerTypeListener() {
        @Override
        public void onSelectSpinnerType(String spinnerValue, boolean setTabExpanded) {
            // Empty values and repeats of the current sort are ignored, so reopening the spinner
            // on the same choice triggers no reload.
            if (StringValidator.getInstance().isValidString(spinnerValue)) {
                if (!sortType.equals(spinnerValue)) {
                    sortType = spinnerValue;

                    // The tabs are expanded and filterChanged is set before the restart. That flag
                    // makes runApiProductList reset only the product rows through resetViewData,
                    // and makes successApiProductList add plain product items and notify a changed
                    // range.
                    setTabExpand();
                    filterChanged = true;

                    // 정렬 변경시 상품 리스트 재호출
                    runApiProductList(0);

                    String sortOption = sortType;
                    if (StringValidator.getInstance().isValidString(sortOption)) {
                        try {
                            AmoreTagger.getInstance().sendEvt("PRDLIST", "\ud544\ud130", sortOption);
                        } catch (Exception ex) {
                            UiHelper.logErrorException(ex, UiHelper.newBuilderWith("Category Detail Spinner Amore Tagging Error\t"));
                        }
                    }
                }
            }
        }
    };

    /** 상품 리스트 구성시 spinner 클릭 이벤트 */
    private CustomSpinner.SpinnerEventsListener spinnerListener = new CustomSpinner.SpinnerEventsListener() {
        @Override
        public void onSpinnerOpened(Spinner spinner) {
            Logger.LogD("spinner offset : " + spinner.getDropDownVerticalOffset());
            Drawable bgSpinnerUp = context.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_top_rectangle);
            Drawable bgSpinnerBot = context.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_bottom_rectangle);

            if (!CommonUtil.getInstance().isListEmpty(eventList)) {
                if (isTopLevel) {
                    if (scrollOffset <= 0) {
                        // verticalOffset is 0 when the app bar is fully expanded and turns
                        // negative as it collapses. A value of -5 counts as at rest, while -20 or
                        // any positive value uses the fallback.
                        if (appBarOffset < -10 || appBarOffset > 0) {
                            updateSpinnerBackground(CategoryDetailActivity.this, true);
                        } else {
                            productListAdapter.setSpinnerUpOpenAction(bgSpinnerUp, bgSpinnerBot, true);
                        }
                    } else {
                        updateSpinnerBackground(CategoryDetailActivity.this, true);
                    }
                } else {
                    if (filterChanged) {
                        if (scrollOffset <= 10) {
                            if (appBarOffset < -10 || appBarOffset > 0) {
                                updateSpinnerBackground(CategoryDetailActivity.this, true);
                            } else {
                                productListAdapter.setSpinnerUpOpenAction(bgSpinnerUp, bgSpinnerBot, true);
                            }
                        } else {
                            updateSpinnerBackground(CategoryDetailActivity.this, true);
                        }
                    } else {
                        updateSpinnerBackground(CategoryDetailActivity.this, true);
                    }
                }
            } else {
                updateSpinnerBackground(CategoryDetailActivity.this, true);
            }
        }

        @Override
        public void onSpinnerClosed(Spinner spinner) {
            Logger.LogD("spinner offset : " + spinner.getDropDownVerticalOffset());
            // The closed background is the plain box drawable, in place of the top rectangle used
            // on open; the branch conditions match onSpinnerOpened.
            Drawable bgSpinner = context.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail);
            Drawable bgSpinnerBot = context.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_bottom_rectangle);

            if (!CommonUtil.getInstance().isListEmpty(eventList)) {
                if (isTopLevel) {
                    if (scrollOffset <= 10) {
                        if (appBarOffset < -10 || appBarOffset > 0) {
                            updateSpinnerBackground(CategoryDetailActivity.this, false);
                        } else {
                            productListAdapter.setSpinnerUpOpenAction(bgSpinner, bgSpinnerBot, false);
                        }
                    } else {
                        updateSpinnerBackground(CategoryDetailActivity.this, false);
                    }
                } else {
                    if (filterChanged) {
                        if (scrollOffset <= 10) {
                            if (appBarOffset < -10 || appBarOffset > 0) {
                                updateSpinnerBackground(CategoryDetailActivity.this, false);
                            } else {
                                productListAdapter.setSpinnerUpOpenAction(bgSpinner, bgSpinnerBot, false);
                            }
                        } else {
                            updateSpinnerBackground(CategoryDetailActivity.this, false);
                        }
                    } else {
                        updateSpinnerBackground(CategoryDetailActivity.this, false);
                    }
                }
            } else {
                updateSpinnerBackground(CategoryDetailActivity.this, false);
            }
        }
    };

    /**
     * Static helper that sets the adapter spinner's two backgrounds: the bottom rectangle when
     * open and the plain box when closed, with the top rectangle as the second argument either
     * way. It does nothing while the adapter is null, and it reloads the drawables on each call.
     */
    static void updateSpinnerBackground(CategoryDetailActivity categoryDetailActivity, boolean openSpinner) {
        Drawable bgSpinnerBot = categoryDetailActivity.context.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_bottom_rectangle);
        Drawable bgSpinner = categoryDetailActivity.context.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail);
        Drawable bgSpinnerUp = categoryDetailActivity.context.getResources().getDrawable(R.drawable.bg_item_list_option_box_category_detail_top_rectangle);

        if (categoryDetailActivity.productListAdapter != null) {
            if (openSpinner) {
                categoryDetailActivity.productListAdapter.setSpinnerBackground(bgSpinnerBot, bgSpinnerUp);
            } else {
                categoryDetailActivity.productListAdapter.setSpinnerBackground(bgSpinner, bgSpinnerUp);
            }
        }
    }

    /** 상단 카테고리 tab 선택시 감지되어 실행되는 listener */
    private CategoryTabSelectedListener tabSelectListener = new CategoryTabSelectedListener() {
        @Override
        public void onSelected(int tabPosition, CategoryTabType categoryTabType, String tabName) {
            // A selection without a tab type is ignored.
            if (null != categoryTabType) {
                onTabSelected(CategoryDetailActivity.this, tabPosition, categoryTabType, tabName);
            }
        }
    };

    /** 상품 scroll 리스너 */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The offset is persisted when scrolling stops or a drag begins, not while settling.
            // onVisibleChild runs on every state change to check whether the next page is due.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                preferences.setInt("preference_category_detail_scroll_y_coordinate", scrollOffset);
            }

            onVisibleChild();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // computeVerticalScrollOffset is the pixel distance from the top. The top button shows
            // at 100 or more and hides at 1 or less; between 2 and 99 its state is left as it was.
            scrollOffset = recyclerView.computeVerticalScrollOffset();

            if (scrollOffset >= 100) {
                setFloatingTopVisible(CategoryDetailActivity.this, true);
            } else if (scrollOffset <= 1) {
                setFloatingTopVisible(CategoryDetailActivity.this, false);
            }

        }
    };

    /**
     * Null-safe toggle of the floating top button.
     */
    static void setFloatingTopVisible(CategoryDetailActivity categoryDetailActivity, boolean visible) {
        if (null != categoryDetailActivity.floatingView) {
            categoryDetailActivity.floatingView.setTopVisible(visible);
        }
    }

    /** 선택된 tab 의 분류에 따라 카테고리 설정 후 상품 리스트 재요청 (중분류/소분류 tab 은 0번이 전체) */
    static void onTabSelected(CategoryDetailActivity categoryDetailActivity, int tabPosition, CategoryTabType categoryTabType, String tabName) {
        // Choosing the tab that is already selected does nothing. Each branch resets the levels
        // below it, clears filterChanged so the restart rebuilds the full category layout, and
        // zeroes the saved scroll. It then posts a refresh runnable, restarts the list and records
        // the tab path, so the names must be set before saveTabClickData.
        switch (categoryTabType) {
            case MAJOR_CLASS_TYPE:
                if (categoryDetailActivity.majorPosition != tabPosition) {
                    categoryDetailActivity.majorPosition = tabPosition;
                    categoryDetailActivity.middlePosition = 0;
                    categoryDetailActivity.subPosition = 0;
                    categoryDetailActivity.filterChanged = false;
                    categoryDetailActivity.isTopLevel = true;
                    categoryDetailActivity.majorName = tabName;
                    categoryDetailActivity.middleName = "";
                    categoryDetailActivity.subName = "";

                    categoryDetailActivity.resetScrollState();

                    // The major entry is looked up again by its code through a Realm query, and
                    // the lower selections are cleared so the restart requests only the major
                    // code.
                    if (categoryDetailActivity.loadChildCategories(categoryDetailActivity.majorPosition, CategoryTabType.MAJOR_CLASS_TYPE)) {
                        String codeOfSecondaryTab = categoryDetailActivity.majorList.get(categoryDetailActivity.majorPosition).getCategoryCd();
                        categoryDetailActivity.majorCategory = categoryDetailActivity.majorList.where().equalTo("v_categorycd", codeOfSecondaryTab).findFirst();

                        categoryDetailActivity.middleCategory = null;
                        categoryDetailActivity.subCategory = null;
                    }

                    // new Handler() binds to the calling thread's looper, so the refresh runs
                    // after this callback returns while runApiProductList starts at once.
                    new Handler().post(new CategoryDetailMajorRefresh(categoryDetailActivity));
                    categoryDetailActivity.runApiProductList(0);

                    categoryDetailActivity.saveTabClickData();
                }
                break;
            case MIDDLE_CLASS_TYPE:
                if (categoryDetailActivity.middlePosition != tabPosition) {
                    categoryDetailActivity.middlePosition = tabPosition;
                    categoryDetailActivity.subPosition = 0;
                    categoryDetailActivity.filterChanged = false;

                    categoryDetailActivity.resetScrollState();

                    // Middle tab 0 is the "all" entry. It marks the top level and clears the
                    // middle and sub state, so the request carries only the major code.
                    if (categoryDetailActivity.middlePosition == 0) {
                        categoryDetailActivity.isTopLevel = true;
                    } else {
                        categoryDetailActivity.isTopLevel = false;
                    }

                    if (categoryDetailActivity.middlePosition == 0) {
                        categoryDetailActivity.middleCategory = null;
                        categoryDetailActivity.middleList = null;
                        categoryDetailActivity.subCategory = null;
                        categoryDetailActivity.subList = null;

                        categoryDetailActivity.middleName = "";
                        categoryDetailActivity.subName = "";

                    } else {
                        // The tab index is one past the list index because of the "all" tab: tab 3
                        // maps to middleList entry 2.
                        int index = tabPosition - 1;
                        categoryDetailActivity.middleName = tabName;
                        categoryDetailActivity.subName = "";

                        if (categoryDetailActivity.loadChildCategories(index, CategoryTabType.MIDDLE_CLASS_TYPE)) {
                            String codeOfTertiaryTab = categoryDetailActivity.middleList.get(index).getCategoryCd();
                            categoryDetailActivity.middleCategory = categoryDetailActivity.middleList.where().equalTo("v_categorycd", codeOfTertiaryTab).findFirst();

                            categoryDetailActivity.subCategory = null;
                        }
                    }

                    new Handler().post(new CategoryDetailMiddleRefresh(categoryDetailActivity));
                    categoryDetailActivity.runApiProductList(0);

                    categoryDetailActivity.saveTabClickData();
                }
                break;
            case SUB_CLASS_TYPE:
                if (categoryDetailActivity.subPosition != tabPosition) {
                    categoryDetailActivity.subPosition = tabPosition;
                    categoryDetailActivity.filterChanged = false;
                    // Sub tabs always set isTopLevel to false, even for "all", because a middle
                    // category is still selected.
                    categoryDetailActivity.isTopLevel = false;

                    categoryDetailActivity.resetScrollState();

                    if (categoryDetailActivity.subPosition == 0) {
                        categoryDetailActivity.subCategory = null;
                        categoryDetailActivity.subList = null;

                        categoryDetailActivity.subName = "";
                    } else {
                        // Same offset as the middle level: sub tab 2 maps to subList entry 1.
                        int index = tabPosition - 1;
                        categoryDetailActivity.subName = tabName;

                        if (categoryDetailActivity.loadChildCategories(index, CategoryTabType.SUB_CLASS_TYPE)) {
                            String codeOfQuaternaryTab = categoryDetailActivity.subList.get(index).getCategoryCd();
                            categoryDetailActivity.subCategory = categoryDetailActivity.subList.where().equalTo("v_categorycd", codeOfQuaternaryTab).findFirst();
                        }
                    }

                    new Handler().post(new CategoryDetailSubRefresh(categoryDetailActivity));
                    categoryDetailActivity.runApiProductList(0);

                    categoryDetailActivity.saveTabClickData();
                }
                break;
        }
    }

    /**
     * 카테고리 상세 진입시 해당 카테고리의 정보를 가져오기 위함
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A non-null saved state is not restored. The task is cleared, MainActivity is started and
        // the process is ended with System.exit(0).
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        if (savedInstanceState != null) {
            finishAffinity();
            startActivity(new Intent(this, MainActivity.class));
            System.exit(0);
            super.onCreate(savedInstanceState);
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
        } else {
            // Only reached when savedInstanceState is null, so passing null changes nothing.
            super.onCreate(null);
            setContentView(R.layout.activity_category_detail);

            showLoadingProgress();

            // The shared context and activity fields are set here; the listeners and static
            // helpers read them later.
            context = activity = this;

            AppManager.getInstance().setCurrentActivity(activity);

            // 헤더 설정
            headerView = findViewById(R.id.aritaum_header_view);
            headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_CART, activity);
            headerView.setHeaderTitle(context.getResources().getString(R.string.left_menu_category));
            headerView.setHeaderDivider(true);

            // 카테고리 상세 tab layout 정의
            majorTabView = findViewById(R.id.view_category_detail_major_tab);

            //상단 AppBarLayout 영역 정의
            appBarLayout = findViewById(R.id.app_bar_layout_category_detail);
            tabView = findViewById(R.id.view_category_detail_tab);
            //스크롤 영역 top
            appBarTabView = findViewById(R.id.view_category_detail_tab_in_app_bar_layout);

            // 상품 list view 정의
            recyclerView = findViewById(R.id.rv_category_product_list);

            // 플로팅 진입 버튼 (top, recent product) 정의
            floatingView = findViewById(R.id.floating_view);

            toolBarView = findViewById(R.id.tool_bar_view);

            // The saved tab path is cleared first and then set to the major name only when the
            // intent carries a valid major code.
            preferences.setString("preference_category_detail_tab_click_data", "");

            if (getIntent() != null) {
                Intent selectIntent = getIntent();

                // 대분류 코드가 전달된 경우, 각 카테고리 키값 적용
                if (StringValidator.getInstance().isValidString(selectIntent.getStringExtra("INTENT_TYPE_SELECTED_CATEGORY_MAJOR_CODE"))) {
                    majorCategoryCode = selectIntent.getStringExtra("INTENT_TYPE_SELECTED_CATEGORY_MAJOR_CODE");
                    majorPosition = selectIntent.getIntExtra("INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_POSITION", 0);

                    majorName = selectIntent.getStringExtra("INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_NAME");
                    preferences.setString("preference_category_detail_tab_click_data", selectIntent.getStringExtra("INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_NAME"));
                }
            }

            String currentCode = majorCategoryCode;

            // 대분류 Realm 데이터 호출
            majorList = RealmCommandUtil.getInstance().get1DepthCategoryRealmDatabase(this);

            // The selected major record is found by code, not by majorPosition. A code not in
            // majorList leaves majorCategory null, and replies are then matched against "".
            if (StringValidator.getInstance().isValidString(currentCode)) {
                majorCategory = majorList.where().equalTo("v_categorycd", currentCode).findFirst();
            } else {
                majorCategory = null;
            }

            // 카테고리 상세 tab layout select listener 설정
            majorTabView.setData(activity, majorList, majorPosition, tabSelectListener);
            tabView.setData(activity, majorList, majorCategoryCode, majorPosition, tabSelectListener);
            appBarTabView.setData(activity, majorList, majorCategoryCode, majorPosition, tabSelectListener);

            // Removing before adding keeps the offset listener from being registered twice.
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
            appBarLayout.addOnOffsetChangedListener(offsetListener);

            // Two-span vertical grid; CategorySpanSizeLookup decides which rows take the full
            // width.
            gridLayoutManager = new GridLayoutManager(context, ProductListViewHolder.GRID_COUNT_2);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            gridLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this));

            productListAdapter = new ProductListAdapter(this);
            productListAdapter.setViewType(ProductListAdapter.CategoryProductViewType.CATEGORY_PRODUCT_REFORM_TYPE);

            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(productListAdapter);
            // The decoration casts the attached adapter to BaseRowAdapter, so productListAdapter
            // must be set before layout runs.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(context));
            recyclerView.addOnScrollListener(scrollListener);

            floatingView.setRecentProductVisible(false);
            toolBarView.setRootActivity(activity);

            // 상품 리스트 요청 api 호출
            runApiProductList(0);

            // The login state is recorded after the first request; onResume compares against it to
            // detect a login or logout made elsewhere.
            loggedIn = AppGlobals.gIsLoginStatus;

            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
        }
    }

    /** AppBarLayout Offset listener */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            Logger.LogD("verticalOffset : " + verticalOffset);
            // Stored only so the spinner callbacks can tell whether the app bar is near fully
            // expanded.
            appBarOffset = verticalOffset;
        }
    };

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * 종료시 스크롤 위치 초기화 및 전환 애니메이션 적용
     * */
    @Override
    public void finish() {
        // The saved scroll is cleared on exit, and the slide-out-right transition replaces the
        // default animation.
        super.finish();
        resetScrollState();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(activity);
        // A changed login state restarts the list with the full layout, with tabs expanded, as if
        // the screen were freshly entered.
        if (loggedIn != AppGlobals.gIsLoginStatus) {
            loggedIn = AppGlobals.gIsLoginStatus;
            filterChanged = false;
            setTabExpand();
            runApiProductList(0);
        }


        // 혜택 팝업 노출
        if (AppGlobals.gIsBenefitPopupFlag == true) {
            // Benefit popup shown on the activity AppManager now tracks, which onResume has just
            // set to this one.
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }
        // Coming back from the background refreshes recent products through AppManager; otherwise
        // the toolbar refreshes itself.
        if (AritaumApplication.getInstance().isReturnedToForeGround()) {
            AppManager.getInstance().recentProductRefresh(context, toolBarView);
        } else {
            if (toolBarView != null) {
                toolBarView.recentProductRefresh(); // 최근 본 상품 갱신
            }
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    /**
     * 로그인 결과에 따른 페이지 이동 및 상품 항목 갱신 처리
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // After a normal login the order of checks is: first-login marketing popup, then
        // beauty-profile consent popup, then navigation from the result extras. MOVE_TYPE_NORMAL
        // and unknown move types navigate nowhere. A non-member login opens the order list URL,
        // and SNS login handles only native moves.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            String pageName = "DEFAULT";
            int moveType;

            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                PreferenceStore preference = new PreferenceStore();
                if (preference.getBoolean("preference_first_login_popup_active", true)) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                        && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                        && !preference.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                    AppManager.getInstance().showBeautyProfileAgreePopup(context);
                } else {
                    if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                            pageName = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }

                        moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                        switch (moveType) {
                            case CommonConstants.MOVE_TYPE_NATIVE:
                                AppManager.getInstance().requestMoveNativePage(this, pageName);
                                break;
                            case CommonConstants.MOVE_TYPE_WEB:
                                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                    String pageTitle = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                    AppManager.getInstance().requestMoveWebPage(this, pageName, pageTitle);
                                } else {
                                    AppManager.getInstance().requestMoveWebPage(this, pageName, "");
                                }
                                break;
                        }
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                String targetUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                WebNavigator.getInstance().moveOrderListWebActivity(this, targetUrl);
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    pageName = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                moveType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                switch (moveType) {
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        AppManager.getInstance().requestMoveSNSNativePage(this, pageName);
                        break;
                }
            }
        } else if (requestCode == CommonConstants.REQUEST_CODE_PRODUCT_DETAIL) {
            // Only handled while logged in. Both extras must be present and valid, and then only
            // that single adapter row is redrawn.
            if (resultCode == RESULT_OK && AppGlobals.gIsLoginStatus) {
                if (data == null || !data.hasExtra("f")) {
                    return;
                }
                int refreshCode = data.getIntExtra("f", -1);
                int itemPosition = data.getIntExtra("e", -1);

                if (refreshCode != -1 && itemPosition >= 0) {
                    productListAdapter.notifyItemChanged(itemPosition);
                }
            }
        }
    }

    /**
     * Uses the first visible position, even if partly visible, as the load-more trigger.
     */
    public void onVisibleChild() {

        if (null != gridLayoutManager) {
            int firstVisibleItemPos = gridLayoutManager.findFirstVisibleItemPosition();
            setProductList(firstVisibleItemPos);
        }
    }

    public void setProductList(int firstCompletely) {
        // canLoadMore is false while a page request is outstanding. successApiProductList and
        // failApiProductList set it back, so one scroll cannot send duplicate requests.
        if (loadMoreThreshold > 0 && canLoadMore) {
            if (loadMoreThreshold <= firstCompletely) {
                canLoadMore = false;
                filterChanged = false;

                // completedPage is non-zero after the first page, so this fetches completedPage +
                // 1 without a reset. For example, completedPage 2 requests page 3.
                runApiProductList(completedPage);
            }
        }
    }

    public void setToolBarExpand() {
        // The toolbar's CoordinatorLayout behavior is asked to show it; a missing behavior only
        // skips that step.
        ToolBarBehavior toolBarBehavior = (ToolBarBehavior) ((CoordinatorLayout.LayoutParams) toolBarView.getLayoutParams()).getBehavior();
        if (toolBarBehavior != null) {
            toolBarBehavior.show(toolBarView);
        }

        resetScrollState();
        setTabExpand();
    }

    public void setTabExpand() {
        if (appBarLayout != null) {
            // Expands the app bar at once, without animation, so the tab rows are visible again.
            appBarLayout.setExpanded(true, false);
        }
    }

    /**
     * Package-visible so the static helpers can reach it. runApiProductList creates it when
     * missing.
     */
    ProductListAdapter productListAdapter;
    /**
     * Events and products of the latest successful page only. The decoration and spinner callbacks
     * read them, and each reply replaces them.
     */
    private List<CategoryDetailEventsData> eventList;
    private List<ProductWithOptionData> productList;
    public void successApiProductList(ResponseProductList response) {
        // The adapter count before this page is added is the insert start and the base for the
        // next threshold.
        int preItemCount = productListAdapter.getItemCount();

        int requestItemCount = response.getList().size();


        // Missing lists become empty ArrayLists, so later isListEmpty checks see them as empty.
        eventList = new ArrayList<>();
        if (!CommonUtil.getInstance().isListEmpty(response.getEventlist())) {
            eventList = response.getEventlist();
        }

        productList = new ArrayList<>();
        if (!CommonUtil.getInstance().isListEmpty(response.getList())) {
            productList = response.getList();
        }

        // The total page count string is compared with requestedPage as a decimal string, so "3"
        // matches page 3. On the last page the threshold is preItemCount + 21. Otherwise it is
        // preItemCount + 10 rounded down to even: 25 gives 34, and 0 gives 10.
        if (response.getPage().getI_iTotalPageCnt().equals(String.valueOf(requestedPage))) {
            loadMoreThreshold = preItemCount + 20 + 1;
        } else {
            loadMoreThreshold = 2 * ((preItemCount + 10) / 2);
        }

        // 첫 페이지 구성
        if (!firstPageLoaded) {
            firstPageLoaded = true;
            productListAdapter.setCategoryDetailSpinnerData(sortSelectListener, spinnerListener);

            if (filterChanged) {
                productListAdapter.addProductItems(response.getList());
            } else {
                productListAdapter.addCategoryDetailItems(response, totalRecordCount, tabView.getTabHeight(), isTopLevel);
            }
        } else {
            productListAdapter.addItems(response.getList());
        }

        if (requestItemCount != 0) {
            // 리스트 업데이트 (스피너 변경, 페이지 추가)
            if (filterChanged) {
                int startPosition = productListAdapter.getSpinnerPosition() + 1;
                productListAdapter.notifyItemRangeChanged(startPosition, requestItemCount); // index 번쨰부터 아이템 count 만큼 수정
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isTopLevel) {
                            recyclerView.smoothScrollBy(0, preferences.getInt("preference_category_detail_scroll_y_coordinate", 0));
                        }
                    }
                });
            } else {
                productListAdapter.notifyItemRangeInserted(preItemCount, requestItemCount);
            }

        } else {
            productListAdapter.notifyDataSetChanged();
        }

        // completedPage catches up with requestedPage, which is what lets runApiProductList send
        // the next page.
        completedPage = requestedPage;
        canLoadMore = true;
    }

    @Override
    public void setCartCount(CartTotalData cartCountBean) {
        if (null != headerView) {
            headerView.setCartTotalCount(cartCountBean);
        }
    }

    public void runApiProductList(int page) {
        // Page 0 starts a new generation so replies still in flight are dropped. It zeroes both
        // page counters, sets the threshold to 10 and clears the first-page flag and total. The
        // adapter resets only its product rows after a sort change and fully otherwise, and the
        // blocking progress is shown.
        if (page == 0) {
            requestGeneration++;
            requestedPage = completedPage = 0;
            loadMoreThreshold = 10;
            firstPageLoaded = false;
            totalRecordCount = 0;

            if (null != productListAdapter) {
                if (filterChanged) {
                    productListAdapter.resetViewData(BaseRowAdapter.PRODUCT_TYPE_LIST_GRID);
                } else {
                    productListAdapter.resetData();
                }
            } else {
                productListAdapter = new ProductListAdapter(this);
                recyclerView.setAdapter(productListAdapter);
            }

            showLoadingProgress();
        }

        // Later pages are refused while a request is still outstanding. A restart always passes,
        // because both counters were just set to 0.
        if (requestedPage != completedPage) {
            return;
        }

        // 페이지 값 설정
        requestedPage++;

        String mainCategoryCode = (null != majorCategory ? majorCategory.getCategoryCd() : "");
        String subCategoryCode1 = (null != middleCategory ? middleCategory.getCategoryCd() : "");
        String subCategoryCode2 = (null != subCategory ? subCategory.getCategoryCd() : "");

        // load more 를 위한 loading progress 표시
        if (page != 0) {
            // Pages after the first show an inline load row, which onResponseResult removes.
            productListAdapter.addLoadRow(null);
        }

        // The request asks for 20 items per page with the current codes and sort; an empty code
        // marks a level that is not selected.
        PagedCategoryRequest request = new PagedCategoryRequest(mainCategoryCode, subCategoryCode1, subCategoryCode2, sortType, requestedPage, 20);

        // The generation is fixed now, so the callback knows which restart it belongs to.
        ProductListAction apiAction = new ProductListAction(context, generationCallback(requestGeneration), request);
        ActionQueue.getInstance().addAction(apiAction);
        ActionQueue.getInstance().runNext();
    }

    public void failApiProductList() {
        // Rolls back the page counter, so the same page is asked for again on the next threshold
        // crossing.
        requestedPage = completedPage;
        canLoadMore = true;
    }

    /** 현재 list 요청에 대한 응답만 productApiCallback 으로 전달 */
    private ResponseCallback generationCallback(final int generation) {
        // Replies are forwarded only if no restart has happened since the request. For example, a
        // sort change during a page-2 request moves the generation from 1 to 2, and the page-2
        // reply tagged 1 is dropped.
        return new ResponseCallback<ResponseProductList>() {
            @Override
            public void onResponseError(String message) {
                if (generation == requestGeneration) {
                    productApiCallback.onResponseError(message);
                }
            }

            @Override
            public void onResponseResult(ResponseProductList response) {
                if (generation == requestGeneration) {
                    productApiCallback.onResponseResult(response);
                }
            }
        };
    }

    private void showLoadingProgress() {
        // The view is found lazily, so this works before onCreate has looked up other views.
        if (loadingProgressView == null) {
            loadingProgressView = findViewById(R.id.loading_progress_view);
        }

        if (loadingProgressView != null) {
            // The overlay is registered with AppManager and centred. The window ignores touches
            // until hideLoadingProgress clears FLAG_NOT_TOUCHABLE, and the flag is skipped while
            // activity is null.
            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);
            loadingProgressView.setCenterLayout();
            loadingProgressView.setVisibility(View.VISIBLE);

            if (activity != null && activity.getWindow() != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

}
