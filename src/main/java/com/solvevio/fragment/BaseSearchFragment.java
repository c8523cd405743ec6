/*
 * Base for search-result tab fragments. It sets up a result RecyclerView, a no-results
 * RecyclerView, a sort spinner and a filter icon, and leaves fetching to subclasses through
 * requestData, requestEmptyData and needOnShowToUser. A new query enters through doSearch and a
 * sort change through the spinner listener, and reaching the bottom of either list posts a request
 * after a 500 ms delay. Both lists' scroll listeners, the reset helper and the loading helpers
 * share isLoading, isLast, startCount and searchObject, so every load must end with hideLoading or
 * paging stays blocked. initViews must run after mMainRootView is inflated and before
 * initSortSpinner, and the first fetch happens once, after both onCreate and a visible user hint.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.SortSpinnerAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.SearchObject;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;

public abstract class BaseSearchFragment extends Fragment {
    public RecyclerView recyclerView, emptyRecyclerView;
    private SearchResultActivity searchActivity;
    /**
     * isEmptyMoreLoad starts true and gates paging of the no-results list only; isViewPrepared
     * becomes true in onCreate, not when the view is built.
     */
    public boolean isViewPrepared, isEmptyMoreLoad =true;
    public Context mContext;
    public String mFmtSearchResultCount;
    /**
     * Empty strings, not null, mean no query, sort or filter yet; the spinner replaces
     * selectedSort with an entry of searchSortCode.
     */
    public String searchStr = "", selectedSort = "", selectedCategory = "", selectedCategory2 = "", selectedBrand = "", selectedLastFlag = "";
    // 레이아웃
    public View mMainRootView;
    public LinearLayout rlOptionLayout;
    public TextView textResultCount;
    public RelativeLayout rlViewSort, rlFilter;
    // 전체
    public View viewSearchEmpty;
    public Spinner spnSortList;
    public ImageView imgSort, imgFilter,imageEmptyLine;
    public TextView textEmptyTitle;
    public Space spaceEmpty;

    /**
     * sortPosition is the spinner index last acted on; startCount goes back to 0 on every
     * sortResetData.
     */
    public int startCount = 0, sortPosition = 0, listCount = 20;

    /**
     * isLoading blocks another bottom-of-list request until hideLoading or sortResetData clears
     * it; isLast stops paging of both lists and is set when setSearchData receives null.
     */
    public boolean isLoading = false, isLast = false, isSearchFilter = false;

    /**
     * Running sum of the no-results list's vertical scroll deltas, which drives the floating
     * button.
     */
    private int scrollDistance = 0;
    // 데이터
    public SearchObject searchObject = null;

    // 소팅
    public SortSpinnerAdapter mSearchSortAdapter;
    /**
     * Parallel arrays: the label at index i of searchSort is shown in the spinner and the entry at
     * the same index of searchSortCode becomes selectedSort.
     */
    public CharSequence[] searchSort;
    public CharSequence[] searchSortCode;

    /**
     * Sends one analytics event; any exception from the tagger is caught and logged, so a tagging
     * failure never interrupts the sort change that called it.
     */
    private void sendTagging (String category, String action, String label){
        try {
            AmoreTagger.getInstance().sendEvt(category,action,label);
        }catch (Exception ex){
            Logger.LogD("Vendor baseFragmentVendorTagging Error" + ex.getMessage());
        }finally {
            Logger.LogD("Vendor baseFragmentVendorTagging finally Error");
        }
    }

    // 검색
    public void doSearch(String searchStr, boolean isSearchFilter) {
        // Null or empty queries are ignored and leave the previous results and flags as they were.
        if (searchStr == null || TextUtils.isEmpty(searchStr))
            return;
        this.isSearchFilter = isSearchFilter;
        // A filtered search first clears paging state and the adapter, then calls
        // requestData(false); a plain search keeps that state and calls requestData(true).
        if (isSearchFilter)
            this.sortResetData();
        this.searchStr = searchStr;
        requestData(!isSearchFilter);
    }

    /**
     * Receives true from a plain search or a sort change and false from a filtered search; what
     * the flag means is up to each subclass.
     */
    public abstract void requestData(boolean isFirst);


    /**
     * Clears isLoading so scroll paging can fire again, then hides the activity's progress; the
     * host must be a SearchResultActivity for the cast, and the dismiss is skipped when
     * getActivity is null after detaching.
     */
    protected void hideLoading() {
        isLoading = false;
        SearchResultActivity activity = (SearchResultActivity) getActivity();
        if (activity != null) {
            activity.dismissLoadingProgress();
        }
    }

    /**
     * Requires mMainRootView to be inflated with all these ids, and mContext to be set for the
     * decoration.
     */
    protected void initViews() {
        // 상단 화면
        rlOptionLayout = (LinearLayout) mMainRootView.findViewById(R.id.rl_option_layout);
        textResultCount = (TextView) mMainRootView.findViewById(R.id.text_result_count);
        // spinner
        spnSortList = mMainRootView.findViewById(R.id.spn_sort_list);
        rlViewSort = mMainRootView.findViewById(R.id.rl_view_sort);
        imgSort = mMainRootView.findViewById(R.id.imgSort);
        // button 필터
        rlFilter = mMainRootView.findViewById(R.id.rl_filter);
        imgFilter = mMainRootView.findViewById(R.id.imgFilter);
        // 전체
        recyclerView = mMainRootView.findViewById(R.id.recyclerView);
        // No change animations run, so rows refreshed by stockNotiChanged redraw in place.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RetryTask() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false only when the list cannot move further down,
                // that is at its bottom; the top branch does nothing.
                if (!recyclerView.canScrollVertically(1)) {
                    // Bottom of the list
                    if (isLast == false && isLoading == false && searchObject != null) {
                        // isLoading is set before the delayed post, so further scroll-state
                        // changes during the 500 ms wait cannot queue a second request.
                        isLoading = true;
                        new Handler().postDelayed(new RequestDataRunnable(this), 500);

                    }
                } else if (!recyclerView.canScrollVertically(-1)) {
                    // Top of the list
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // A finger-down during a still-settling fling stops the fling; returning false
                // lets the touch go on to the list and its items.
                if (action == MotionEvent.ACTION_DOWN) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        recyclerView.stopScroll();
                    }
                }
                return false;
            }
        });


        // 검색결과가 없을때
        viewSearchEmpty = mMainRootView.findViewById(R.id.view_search_empty);
        imageEmptyLine = viewSearchEmpty.findViewById(R.id.imageEmptyLine);
        spaceEmpty =viewSearchEmpty.findViewById(R.id.spaceEmpty);
        textEmptyTitle = viewSearchEmpty.findViewById(R.id.textEmptyTitle);
        emptyRecyclerView = mMainRootView.findViewById(R.id.emptyRecyclerView);
        emptyRecyclerView.setHasFixedSize(true);
        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(mContext);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_REC);
        // getDimensionPixelOffset turns the dimension resources into pixels for the current
        // density.
        decoration.setSpace(getResources().getDimensionPixelOffset(R.dimen.margin_size_19));
        decoration.setMarginRight(getResources().getDimensionPixelOffset(R.dimen.margin_size_11));
        emptyRecyclerView.addItemDecoration(decoration);
        emptyRecyclerView.setItemAnimator(null);
        // With nested scrolling off, this list does not hand its scrolling to an enclosing
        // scrolling parent.
        emptyRecyclerView.setNestedScrollingEnabled(false);
        // This listener pages the no-results list and also shows or hides the activity's floating
        // button.
        emptyRecyclerView.addOnScrollListener(new EmptyScrollListener());

        emptyRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (emptyRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                        emptyRecyclerView.stopScroll();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Empty hook that subclasses override to handle the filter button.
     */
    public void setFilterClick(){};

    /**
     * Requires initViews to have found spnSortList and searchSort and searchSortCode to be filled
     * with the same length.
     */
    protected void initSortSpinner() {
        AppGlobals.gSpinnerKey = mContext.getResources().getString(R.string.str_spinner_search_productList);
        mSearchSortAdapter = new SortSpinnerAdapter(mContext, R.layout.product_list_option_sort_spinner_normal_view, searchSort);
        mSearchSortAdapter.setDropDownViewResource(R.layout.product_list_option_sort_spinner_drop_down_view);
        spnSortList.setAdapter(mSearchSortAdapter);
        spnSortList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Logger.LogD("onitem");
                // Reselecting the current index does nothing; since sortPosition starts at 0, the
                // initial selection of index 0 made when the adapter is set triggers no request.
                if (sortPosition == position) {
                    return;
                }
                // Paging and the adapter are cleared before the new code is stored and data is
                // requested, so the first page in the new order replaces the old list.
                sortResetData();

                selectedSort = searchSortCode[position].toString();
                sortPosition = position;
                Logger.LogD("sortposition: "+sortPosition);
                Logger.LogD("selectedSort: "+selectedSort);
                // mMainRootView must carry a tag under R.id.fragment_main_tab_layout, or toString
                // is called on null; the tag names the tab for analytics.
                String selectedFragmentTagStr =mMainRootView.getTag(R.id.fragment_main_tab_layout).toString();
                Logger.LogD("selectedFragmentTagStr: "+selectedFragmentTagStr);
                sendSortTagging(selectedSort,selectedFragmentTagStr);
                requestData(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Logger.LogD("spinner onNothingSelected");
            }
        });
    }

    /**
     * The fragment tag chooses the event's action and the sort code chooses its label; a tag that
     * matches neither branch sends nothing, and an unlisted code gets the default label. For
     * example, "price_des" under productList takes the second case, while "best" there falls to
     * the default.
     */
    private void sendSortTagging(String selectedSortBaseFragment, String selectedFragmentTag) {
        Logger.LogD("selected: "+selectedFragmentTag);
        if (selectedFragmentTag =="productList"){
            Logger.LogD("정확도순:@"+selectedSortBaseFragment+"@");
            switch (selectedSortBaseFragment) {
                case "price_asc":
                    sendTagging(
                            "SEARCH RESULT",
                            "\uc0c1\ud488\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \ub0ae\uc740\uac00\uaca9\uc21c");
                    break;
                case "price_des":
                    sendTagging(
                            "SEARCH RESULT",
                            "\uc0c1\ud488\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \ub192\uc740\uac00\uaca9\uc21c");
                    break;
                case "date":
                    sendTagging(
                            "SEARCH RESULT",
                            "\uc0c1\ud488\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \uc2e0\uc0c1\ud488\uc21c");
                    break;
                case "sale":
                    sendTagging(
                            "SEARCH RESULT",
                            "\uc0c1\ud488\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \ud310\ub9e4\uc21c");
                    break;
                case "point":
                    sendTagging(
                            "SEARCH RESULT",
                            "\uc0c1\ud488\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \ud3c9\uc810\uc21c");
                    break;
                default:
                    sendTagging(
                            "SEARCH RESULT",
                            "\uc0c1\ud488\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \uc815\ud655\ub3c4\uc21c");
                    break;
            }
        }else if(selectedFragmentTag =="reviewFragment"){
            switch(selectedSortBaseFragment) {
                case "date":
                    sendTagging(
                            "SEARCH RESULT",
                            "\ub9ac\ubdf0\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \uc791\uc131\uc77c\uc21c");
                    break;
                case "best":
                    sendTagging(
                            "SEARCH RESULT",
                            "\ub9ac\ubdf0\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \ubca0\uc2a4\ud2b8\uc21c");
                    break;
                case "point_asc":
                    sendTagging(
                            "SEARCH RESULT",
                            "\ub9ac\ubdf0\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \ub0ae\uc740\ud3c9\uc810\uc21c");
                    break;
                case "point_des":
                    sendTagging(
                            "SEARCH RESULT",
                            "\ub9ac\ubdf0\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \ub192\uc740\ud3c9\uc810\uc21c");
                    break;
                default:
                    sendTagging(
                            "SEARCH RESULT",
                            "\ub9ac\ubdf0\ud0ed",
                            "\uc18c\ud305\uba54\ub274 \uc815\ud655\ub3c4\uc21c");
                    break;
            }
        }

    }

    /**
     * isLoading is set before progress is shown, so scroll paging stays blocked until hideLoading.
     */
    protected void showLoading() {
        isLoading = true;
        SearchResultActivity activity = (SearchResultActivity) getActivity();
        if (activity != null) {
            activity.showLoadingProgress();
        }
    }

    /**
     * Loads more items for the no-results list; EmptyRequestRunnable runs it after that list
     * reaches its bottom.
     */
    public abstract void requestEmptyData();

    /**
     * Calls needOnShowToUser at most once per instance, and only when the fragment is visible and
     * onCreate has run; clearing isFirst afterwards prevents a repeat.
     */
    public void lazyFetchDataIfPrepared() {
        if (getUserVisibleHint() && isViewPrepared && isFirst) {
            needOnShowToUser();
            isFirst = false;
        }
    }

    public boolean isFirst = true;

    /**
     * Subclass hook for the first load once the fragment is both created and visible.
     */
    public abstract void needOnShowToUser();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

                // Wraps the lifecycle call in performance-agent start and end marks keyed by the
                // class name with dots turned into slashes, e.g.
                // com.solvevio.fragment.EmptyFragment becomes com/solvevio/fragment/EmptyFragment.
                IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onCreate");

        super.onCreate(savedInstanceState);
        isViewPrepared = true;
        // mContext must already be set here, as EmptyFragment does in onAttach, or getResources
        // throws a NullPointerException.
        mFmtSearchResultCount =mContext.getResources().getString(R.string.str_search_result);
        // The cast requires the host activity to be a SearchResultActivity; the scroll listener
        // uses this reference to show the floating button.
        searchActivity= (SearchResultActivity)getActivity();
        // Handles a visible hint that arrived before onCreate and was ignored.
        lazyFetchDataIfPrepared();

              IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

                IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onCreateView");

        // The base returns whatever the superclass gives; subclasses such as EmptyFragment
        // override this and inflate their own root view.
        View root = super.onCreateView(inflater, container, savedInstanceState);

                IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onCreateView");

        return root;
    }

    @Override
    public void onResume() {

                IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onResume");

        super.onResume();

                IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onResume");

    }

    @Override
    public void onStart() {

                IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onStart");

        super.onStart();

                IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onStart");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints that arrive before onCreate are dropped, and onCreate retries the lazy fetch
        // itself.
        if (isViewPrepared == false) {
            return;
        }

        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    public void setSearch(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setSearchFilter(String selectedCategory, String selectedCategory2, String selectedBrand, String selectedLastFlag) {
        this.selectedCategory = selectedCategory;
        this.selectedCategory2 = selectedCategory2;
        this.selectedBrand = selectedBrand;
        this.selectedLastFlag = selectedLastFlag;

        // The icon changes only after initViews has found the views. It shows the on state when
        // category, category2 or brand is non-empty, and selectedLastFlag does not count: category
        // "" with brand "x" gives iconfilteron.
        if (rlViewSort != null && imgFilter != null) {
            if (TextUtils.isEmpty(this.selectedCategory) && TextUtils.isEmpty(this.selectedCategory2)
                && TextUtils.isEmpty(this.selectedBrand)) {
                imgFilter.setBackgroundResource(R.drawable.iconfilter);
            } else {
                imgFilter.setBackgroundResource(R.drawable.iconfilteron);

            }
        }
    }

    /**
     * A null result marks the list as last, which stops both scroll listeners from requesting
     * more.
     */
    public void setSearchData(SearchObject searchObject) {
        this.searchObject = searchObject;
        if (searchObject == null)
            isLast =true;

    }

    /**
     * Resets paging to the start and empties the result adapter; the adapter must be a
     * BaseRowAdapter or the cast throws.
     */
    public void sortResetData() {
        isLoading = false;
        isLast = false;
        startCount = 0;

        if (recyclerView != null) {
            BaseRowAdapter adapter = (BaseRowAdapter) recyclerView.getAdapter();
            if (adapter != null)
                adapter.resetData();
        }
    }

    /**
     * Refreshes both lists after a stock change. Index -1 redraws every item; any other index
     * redraws only a row that exists. With 5 items, index 4 is updated and index 5 is skipped.
     */
    public void stockNotiChanged(int index) {
        if (index == -1) {
            if (recyclerView != null) {
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (emptyRecyclerView != null) {
                if (emptyRecyclerView.getAdapter() != null)
                    emptyRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            if (recyclerView != null) {
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > index)
                    recyclerView.getAdapter().notifyItemChanged(index);
            }
            if (emptyRecyclerView != null) {
                if (emptyRecyclerView.getAdapter() != null && emptyRecyclerView.getAdapter().getItemCount() > index)
                    emptyRecyclerView.getAdapter().notifyItemChanged(index);
            }
        }
    }

    /**
     * Scroll listener of the result list; when it reaches the bottom it posts a RequestDataRunnable,
     * which asks this fragment for the next page through requestData.
     */
    class RetryTask extends RecyclerView.OnScrollListener {
        // Enclosing fragment, used by RequestDataRunnable
        final BaseSearchFragment fragment = BaseSearchFragment.this;
    }

    /**
     * Pages the no-results list the same way as the result list's listener, using the same
     * isLoading, isLast and searchObject state.
     */
    final class EmptyScrollListener extends RecyclerView.OnScrollListener {
        // Enclosing fragment, used by EmptyRequestRunnable
        final BaseSearchFragment outer = BaseSearchFragment.this;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // While isEmptyMoreLoad is false, the no-results list never asks for more.
            if (!isEmptyMoreLoad) return;

            if (!recyclerView.canScrollVertically(1)) {
                // Bottom of the list
                if (!isLast && !isLoading && searchObject != null) {
                    isLoading = true;
                    // As with the result list, isLoading is set before the 500 ms post so
                    // duplicate requests are not queued.
                    new Handler().postDelayed(new EmptyRequestRunnable(this), 500);

                }
            } else if (!recyclerView.canScrollVertically(-1)) {
                // Top of the list
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // For example, scrolling down 900 px makes the sum 900 and shows the button, and
            // scrolling back up 899 px brings it to 1 and hides it; between 2 and 799 the button
            // keeps its last state.
            scrollDistance += dy;
            if(scrollDistance >=800) {
                if(searchActivity!=null && searchActivity instanceof SearchResultActivity) {
                    searchActivity.showFloatingBtn(true);
                }
            } else if(scrollDistance<=1){
                if(searchActivity!=null && searchActivity instanceof SearchResultActivity) {
                    searchActivity.showFloatingBtn(false);
                }
            }
        }


    }

}
