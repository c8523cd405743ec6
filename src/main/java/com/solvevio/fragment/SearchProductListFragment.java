/*
 * Shows product search results as a paged grid or list, and falls back to an empty-result view
 * with a short product row when nothing is found. requestData queues a SearchAction starting at
 * the number of products already loaded; productSearchCallback passes the result to
 * loadSearchResult, which decides isLast, converts the goods in the background and appends them to
 * searchObject before postListDisplay fills the adapter. requestEmptyData queues a
 * RecobellSearchAction whose result is converted and handed through SearchEmptyConvertCallback to
 * showEmptyResult. needOnShowToUser picks among these paths from what searchObject already holds.
 * Sort, view-mode and filter controls are shown with results and hidden on the empty view.
 */
package com.solvevio.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.ItemDecoration.GridLayoutDecoration;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.adapter.GridProductAdapter;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.SearchResultTabPagerAdapter;
import com.solvevio.convert.GoodsConverter;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.data.SearchObject;
import com.solvevio.data.SearchObjectResponse;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellSearchAction;
import com.solvevio.network.action.SearchAction;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CustomGridLayoutManager;
import com.solvevio.utils.Logger;
import com.solvevio.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class SearchProductListFragment extends BaseSearchFragment {
    /**
     * Used as the key when the tab adapter's title count is updated.
     */
    public String TAG = SearchProductListFragment.class.getSimpleName();
    private GridProductAdapter productGridAdapter;
    private boolean isGridView = true;
    private CustomGridLayoutManager gridLayoutManager;

    private GridProductAdapter emptyRecommendAdapter;

    private SearchResultTabPagerAdapter tabAdapter;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Receives each product search page; a result is passed on as its SearchObject, while an error
     * only clears the loading state.
     */
    private final ResponseCallback productSearchCallback = new ResponseCallback<SearchObjectResponse>() {
        @Override
        public void onResponseError(String errorMsg) {
            hideLoading();

            // Drops the trailing progress row so a failed page load does not leave it showing.
            productGridAdapter.removeProgress();
        }

        @Override
        public void onResponseResult(SearchObjectResponse data) {
            loadSearchResult(data.getObject());
        }
    };

    /**
     * Handles the search sent for an empty result; isLast is set first so no further page is
     * requested, then the goods are converted off the main flow and shown by
     * SearchEmptyConvertCallback.
     */
    private final ResponseCallback recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String errorMsg) {
            hideLoading();
        }

        @Override
        public void onResponseResult(RecobellData data) {
            isLast = true;

            new RecobellConverter(data, new SearchEmptyConvertCallback(SearchProductListFragment.this)).execute();
        }
    };

    public void setTabAdapter(SearchResultTabPagerAdapter adapter) {
        this.tabAdapter = adapter;
    }

    public void setTabStrip(PagerSlidingTabStrip strip) {
        this.tabStrip = strip;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mMainRootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        mMainRootView.setTag(R.id.fragment_main_tab_layout, "productList");

        // Reset on each new view so a freshly created view starts without the empty-list paging
        // state.
        isEmptyMoreLoad = false;

        initViews();

        if (rlViewSort != null) {
            rlViewSort.setOnClickListener(this::toggleListGrid);
        }

        if (rlFilter != null) {
            rlFilter.setOnClickListener(new FilterClickListener(this));
        }

        // Grid is the starting mode, so the button shows the icon for switching to the list.
        imgSort.setBackgroundResource(R.drawable.iconviewlist);

        productGridAdapter = new GridProductAdapter(mContext, BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID);
        // Two columns per row in grid mode; the custom manager lets scrolling be switched off
        // while items are swapped.
        gridLayoutManager = new CustomGridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(productGridAdapter);

        GridLayoutDecoration decoration = new GridLayoutDecoration(mContext, 1);

        // 좌우 여백 주기
        decoration.makeHoriozontalSpace(mContext);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.bg_driver_white));

        recyclerView.addItemDecoration(decoration);

        // Gives the adapter the RecyclerView it is attached to.
        productGridAdapter.setRecyclerView(recyclerView);

        textEmptyTitle.setText(mContext.getResources().getString(R.string.str_search_empty_product_title));

        // The empty view's products scroll sideways in a single row using view type 102.
        emptyRecommendAdapter = new GridProductAdapter(mContext, 102);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        emptyRecyclerView.setLayoutManager(linearLayoutManager);
        emptyRecyclerView.setAdapter(emptyRecommendAdapter);

        // The empty view stays hidden until showEmptyResult is called.
        viewSearchEmpty.setVisibility(View.GONE);

        searchSort = mContext.getResources().getTextArray(R.array.search_product_sort);
        searchSortCode = mContext.getResources().getTextArray(R.array.search_product_sort_code);
        // The first sort code is the default order sent with searches; the names and codes arrays
        // are expected to line up by index.
        selectedSort = searchSortCode[0].toString();

        initSortSpinner();

        return mMainRootView;
    }

    private void loadSearchResult(SearchObject object) {
        // startCnt is the number of products already in the grid, so zero means this is the first page
        // of results.
        int startCnt = 0;
        // startCnt counts the products already in the grid, so zero means this is the first page
        // of results.
        if (productGridAdapter != null) {
            startCnt = productGridAdapter.getItemRealCount();
        }

        // The host activity must be a SearchResultActivity; it receives the filter data of every
        // non-null result.
        SearchResultActivity activity = (SearchResultActivity) mContext;

        if (object != null) {
            activity.setSearchFilter(object);
        }

        if (object != null && object.getCommon() != null && object.getGoods_list() != null) {
            // More pages exist while the total exceeds what is loaded plus this page; with a total
            // of 45 and pages of 20, 45 > 0 + 20 and 45 > 20 + 20 keep isLast false, and the third
            // page gives 45 > 40 + 5, false, so isLast becomes true.
            if (object.getCommon().getGcount() > startCnt + object.getGoods_list().size()) {
                isLast = false;
            } else {
                isLast = true;
            }

            // Copied into a final local so the anonymous listener can read it.
            int finalStartCnt = startCnt;

            new GoodsConverter(object, new ProductConvertListener() {
                @Override
                public void onConvertComplete(ArrayList<ProductWithOptionData> resultList) {

                    // Converted goods accumulate on searchObject so needOnShowToUser can redisplay
                    // them later without converting again; when searchObject is null they are only
                    // shown.
                    if (searchObject != null) {
                        searchObject.setCommon(object.getCommon());

                        ArrayList<ProductWithOptionData> totalData = new ArrayList<>();
                        if (searchObject.getConveretGoodsList() != null) {
                            totalData.addAll(searchObject.getConveretGoodsList());
                        }

                        totalData.addAll(resultList);

                        searchObject.setConveretGoodsList(totalData);

                        // Tagging
                        if (finalStartCnt == 0) {
                            try {
                                AmoreTagger.getInstance().sendSearchResult(((Activity)mContext).getIntent(), searchObject.getConveretGoodsList());
                            } catch (Exception e) {
                                Logger.LogE("Amore Tagging sendSearchResult Error\t" + e.getMessage());
                            }
                        }
                    }

                    // 건수 표시
                    if (!TextUtils.isEmpty(Integer.toString(object.getCommon().getGcount()))) {
                        if (textResultCount != null) {
                            textResultCount.setText(String.format(mFmtSearchResultCount, object.getCommon().getGcount()));

                            if (tabAdapter != null && tabStrip != null) {
                                // Puts the total count into this fragment's tab title and redraws
                                // the strip.
                                tabAdapter.setTitleCnt(TAG, object.getCommon().getGcount());
                                tabStrip.notifyDataSetChanged();
                            }
                        }
                    }

                    // Hands over only the products converted from this page.
                    postListDisplay(SearchProductListFragment.this, resultList);
                }
            }).execute();
        } else {
            // A result without common data or goods ends paging and clears the progress row and
            // loading view.
            isLast = true;

            if (productGridAdapter != null) {
                productGridAdapter.removeProgress();
            }

            hideLoading();
        }
    }

    static void postListDisplay(SearchProductListFragment SearchProductListFragment, ArrayList<ProductWithOptionData> resultList) {
        // Scrolling is off until the delayed block has replaced the items, and is turned back on
        // there.
        SearchProductListFragment.gridLayoutManager.setScrollEnabled(false);

        // After 100 ms the progress row and loading view go, the sort, view-mode and filter
        // controls appear, and the adapter receives the list.
        SearchProductListFragment.recyclerView.postDelayed(() -> {
            SearchProductListFragment.productGridAdapter.removeProgress();
            SearchProductListFragment.hideLoading();

            if (SearchProductListFragment.spnSortList != null) {
                SearchProductListFragment.spnSortList.setVisibility(View.VISIBLE);
            }

            if (SearchProductListFragment.rlViewSort != null) {
                SearchProductListFragment.rlViewSort.setVisibility(View.VISIBLE);
            }

            if (SearchProductListFragment.rlFilter != null) {
                SearchProductListFragment.rlFilter.setVisibility(View.VISIBLE);
            }

            SearchProductListFragment.productGridAdapter.setItems(resultList);
            SearchProductListFragment.productGridAdapter.notifyDataSetChanged();

            SearchProductListFragment.gridLayoutManager.setScrollEnabled(true);

            // 더보기 표시
            if (!SearchProductListFragment.isLast) {
                // A progress row is added at the end only while isLast is false.
                SearchProductListFragment.productGridAdapter.addProgress(BaseRowAdapter.Row.create(null, 999));
            }
        }, 100);
    }

    final void showEmptyResult(ArrayList<ProductWithOptionData> emptyList) {
        if (textResultCount != null) {
            // The count is written as a literal zero followed by the result-count string.
            textResultCount.setText("0" + mContext.getResources().getString(R.string.str_search_result_count));
        }

        viewSearchEmpty.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.GONE);

        emptyRecyclerView.postDelayed(() -> {
            if (spnSortList != null) {
                spnSortList.setVisibility(View.GONE);
            }

            if (rlViewSort != null) {
                rlViewSort.setVisibility(View.GONE);
            }

            if (rlFilter != null) {
                rlFilter.setVisibility(View.GONE);
            }

            // The title and divider line appear only when the empty search returned at least one
            // product; a null or empty list shows just the empty view.
            if (emptyList != null && emptyList.size() > 0) {
                textEmptyTitle.setVisibility(View.VISIBLE);
                imageEmptyLine.setVisibility(View.VISIBLE);
            } else {
                textEmptyTitle.setVisibility(View.GONE);
                imageEmptyLine.setVisibility(View.GONE);
            }

            // The view type is set again before the items so every row uses the horizontal layout.
            emptyRecommendAdapter.setViewType(102);
            emptyRecommendAdapter.setItems(emptyList);
            emptyRecommendAdapter.notifyDataSetChanged();

            hideLoading();
        }, 100);
    }

    @Override
    public void requestEmptyData() {
        showLoading();

        // The empty search always starts from offset zero and asks for 10 products.
        startCount = 0;
        ActionQueue.getInstance().addAction(new RecobellSearchAction(mContext, searchStr, 10, recobellCallback));
        // Adding the action alone does not send it; runNext starts the queue.
        ActionQueue.getInstance().runNext();
    }

    @Override
    public void needOnShowToUser() {
        showLoading();

        // Three cases: goods already found, a search object without goods, or no search object at
        // all.
        if (searchObject != null) {
            if (searchObject.getGoods_list() != null && searchObject.getGoods_list().size() > 0) {
                // 건수 표시
                if (!TextUtils.isEmpty(Integer.toString(searchObject.getCommon().getGcount()))) {
                    if (textResultCount != null) {
                        textResultCount.setText(String.format(mFmtSearchResultCount, searchObject.getCommon().getGcount()));
                    }
                }

                if (searchObject.getConveretGoodsList() != null) {
                    ArrayList<ProductWithOptionData> resultList = searchObject.getConveretGoodsList();

                    // Same steps as postListDisplay, applied to the whole accumulated list cached
                    // on searchObject.
                    gridLayoutManager.setScrollEnabled(false);

                    recyclerView.postDelayed(() -> {
                        productGridAdapter.removeProgress();
                        hideLoading();

                        if (spnSortList != null) {
                            spnSortList.setVisibility(View.VISIBLE);
                        }

                        if (rlViewSort != null) {
                            rlViewSort.setVisibility(View.VISIBLE);
                        }

                        if (rlFilter != null) {
                            rlFilter.setVisibility(View.VISIBLE);
                        }

                        productGridAdapter.setItems(resultList);
                        productGridAdapter.notifyDataSetChanged();

                        gridLayoutManager.setScrollEnabled(true);

                        // 더보기 표시
                        if (!isLast) {
                            productGridAdapter.addProgress(BaseRowAdapter.Row.create(null, 999));
                        }
                    }, 100);
                } else {
                    // Goods not yet converted go through the normal result path, which appends
                    // them to searchObject.
                    loadSearchResult(searchObject);
                }
            } else {
                // Shows the products stored by SearchEmptyConvertCallback, which may be null.
                showEmptyResult(searchObject.getEmptyGoodsList());
            }
        } else {
            // With no search object yet, the empty-result search is sent.
            requestEmptyData();
        }
    }

    public void toggleListGrid(View view) {
        // Does nothing while the adapter holds no rows, so the mode and icon stay in step with the
        // shown list.
        if (productGridAdapter != null && productGridAdapter.getItemCount() > 0) {
            int nType = BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID;

            isGridView = !isGridView;

            if (isGridView) {
                nType = BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID;
                // The icon always shows the mode the next tap switches to; tagging failures are
                // logged so the toggle still takes effect.
                imgSort.setBackgroundResource(R.drawable.iconviewlist);

                try {
                    AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "상품탭", "갤러리 보기");
                } catch (Exception e) {
                    Logger.LogE("Amore Tagging sendEvtCommon Error\t" + e.getMessage());
                } finally {
                    Logger.LogE("Amore Tagging rlViewSort Error");
                }
            } else {
                nType = BaseRowAdapter.PRODUCT_TYPE_SEARCH_LINE;
                imgSort.setBackgroundResource(R.drawable.iconviewimg);

                try {
                    AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "상품탭", "리스트 보기");
                } catch (Exception e) {
                    Logger.LogE("Amore Tagging sendEvtCommon Error\t" + e.getMessage());
                } finally {
                    Logger.LogE("Amore Tagging rlViewSort Error");
                }
            }

            // Every row is switched to the chosen view type at once.
            productGridAdapter.setAllItemViewType(nType);
        }
    }

    /**
     * Offset used when no adapter exists yet to count loaded products.
     */
    public static final int START_INDEX = 0;

    @Override
    public void requestData(boolean showProgress) {
        if (showProgress) {
            showLoading();
        }

        if (productGridAdapter != null) {
            // The offset is the number of real products already shown, so with 20 loaded the next
            // page starts at 20.
            startCount = productGridAdapter.getItemRealCount();
        } else {
            startCount = START_INDEX;
        }

        // Carries the current query, category, brand, flag and sort selections with the offset and
        // page size; the result arrives in productSearchCallback.
        ActionQueue.getInstance().addAction(new SearchAction(mContext, searchStr, "PRODUCT", selectedCategory, selectedCategory2, selectedBrand, selectedLastFlag, startCount, listCount, selectedSort, productSearchCallback));
        ActionQueue.getInstance().runNext();
    }
}
