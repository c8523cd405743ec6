/*
 * Holds the state the product and review result tabs share: query, sort and filter selections,
 * paging flags, and result lists with their totals. Subclasses supply requestData,
 * requestEmptyData and needOnShowToUser, while the host pushes results in through setSearch,
 * setSearchData and the product and review setters, which also decide isLast. The first fetch is
 * lazy: onCreate marks the fragment prepared, and whichever comes later, onCreate or a visible
 * setUserVisibleHint, triggers needOnShowToUser once. The loading helpers toggle isLoading and the
 * host's progress, and the tagging methods map list ids and sort codes to analytics events.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.adapter.SortSpinnerAdapter;
import com.solvevio.data.SearchObject;
import com.solvevio.data.SearchProductContentData;
import com.solvevio.data.SearchProductResultData;
import com.solvevio.data.SearchReviewDetailData;
import com.solvevio.data.SearchReviewResultData;
import com.solvevio.listener.FilterIconClickListener;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for the search result product and review tabs.
 */
public abstract class BaseSearchPlatformFragment extends Fragment {

    /**
     * Host activity captured in onCreate; null if the fragment is not attached to a
     * SearchPlatformResultActivity at that point.
     */
    public SearchPlatformResultActivity mSearchPlatformResultActivity;

    /**
     * Set in onCreate, which runs before any view exists; it gates setUserVisibleHint and the
     * one-time lazy fetch.
     */
    public boolean isViewPrepared;
    public boolean mIsEmptyMoreLoad = true;
    /**
     * This class only reads mContext (onCreate, setupViews, sendSortMenuEvent) and never assigns
     * it.
     */
    public Context mContext;
    /**
     * Loaded from R.string.str_search_result in onCreate; this class does not format it.
     */
    public String mFmtSearchResultCount;
    /**
     * Must be non-null for amoreTaggingSearchResult to send anything.
     */
    public Intent mIntentData;

    /**
     * Must be inflated before setupViews, which looks up every view inside it.
     */
    public View mMainRootView;
    public RecyclerView recyclerView, emptyRecyclerView;

    public CharSequence[] mSearchSort;
    public CharSequence[] mSearchSortCode;
    public SortSpinnerAdapter mSearchSortAdapter;

    public View viewSearchEmpty;
    public TextView tvRecommend;
    public ImageView imageEmptyLine;
    public Space spaceEmpty;
    public View viewBottomLine;


    /**
     * The empty default keeps amoreTaggingSearchResult silent until setSearch supplies a valid
     * query.
     */
    public String mSearchStr = "";

    public boolean isSearchFilter = false;

    public String mSelectedSort = "";
    public int sortPosition = 0;

    public String selectedCategory = "";
    public String selectedCategory2 = "";
    public String selectedBrand = "";
    public String selectedLastFlag = "";

    /**
     * Paging cursor and page size handed to subclasses; isLoading and isLast are toggled here by
     * showLoading/hideLoading and the data setters.
     */
    public int startCount = 0;
    public int listCount = 20;
    public boolean isLoading = false;
    public boolean isLast = false;

    /**
     * Set only through setSearchData, where null also ends paging.
     */
    public SearchObject searchObject = null;

    public List<SearchProductContentData> mProductList = new ArrayList<>();
    /**
     * -1 means no product result has been received yet; amoreTaggingSearchResult sends nothing
     * while it stays -1.
     */
    public int mProductTotalCount = -1;
    public SearchProductResultData mSearchProductData;

    public List<SearchReviewDetailData> mReviewList = new ArrayList<>();
    /**
     * Like the product total, -1 means no review result yet; setSearchReviewData overwrites it.
     */
    public int mReviewTotalCount = -1;
    public SearchReviewResultData mSearchReviewData;


    /**
     * Only replaced by non-null listeners from the data setters, so it keeps the last one given.
     */
    public FilterIconClickListener mFilterClickListener;

    /** Just One Time Data Load. */
    public boolean isFirst = true;

    /**
     * Tagging failures are logged and swallowed so an analytics error never interrupts a sort
     * interaction.
     */
    private void sendEvt(String category, String action, String optionLabel) {
        // The label is passed through unchanged, for example ("SEARCH RESULT", "상품탭", "소팅메뉴 열기")
        // from taggingSortMenu.
        try {
            AmoreTagger.getInstance().sendEvt(category, action, optionLabel);
        } catch (Exception e) {
            Logger.LogE("Nimbus Tagging amoreTaggingSortMenuOpen Error" + e.getMessage());
        } finally {
            Logger.LogD("Nimbus Tagging amoreTaggingSortMenuOpen finally");
        }
    }

    /**
     * Only the two known list ids send an event; any other id is ignored.
     */
    public void taggingSortMenu(String recycerCustomId) {
        // A String switch on null throws NullPointerException, so the id must not be null.
        switch (recycerCustomId) {

            case ("searchPlatformProductList"):
                sendEvt("SEARCH RESULT", "상품탭", "소팅메뉴 열기");
                break;
            case ("searchPlatformReviewList"):
                sendEvt("SEARCH RESULT", "리뷰탭", "소팅메뉴 열기");
                break;
            default:
                break;
        }
    }

    public void amoreTaggingSortMenu(String optionName, String recyclerTabTargetID) {
        // The id is passed on as the tab name; as above, a null id throws before any case is
        // checked.
        switch (recyclerTabTargetID) {

            case ("searchPlatformProductList"):
                sendSortMenuEvent(optionName, "searchPlatformProductList");
                break;
            case ("searchPlatformReviewList"):
                sendSortMenuEvent(optionName, "searchPlatformReviewList");
                break;
            default:
                break;
        }
    }

    /**
     *  Send Sort Menu.
     */
    private void sendSortMenuEvent(String optionName, String tabName) {

        // For an unrecognised tab, name stays empty and falls to the default case, leaving
        // optionLabel empty.
        String name = "";
        String optionLabel = "";

        if (tabName.equals("searchPlatformProductList")) {
            name = mContext.getResources().getString(R.string.str_product_tab);
        } else if (tabName.equals("searchPlatformReviewList")) {
            name = mContext.getResources().getString(R.string.str_review_tab);
        }

        // Sort codes mean different orders per tab: s100 is accuracy for products but best for
        // reviews. Reviews have no s105, and an unknown code leaves the label as just the prefix.
        switch (name) {
            // The cases compare the resource text with fixed tab names, so if str_product_tab or
            // str_review_tab resolve to other text, neither case matches and the label stays
            // empty.
            case ("상품탭"):
                optionLabel = "소팅메뉴 ";
                switch (optionName) {
                    case "s100":
                        optionLabel += mContext.getResources().getString(R.string.str_accuracy_sequence);
                        break;
                    case "s101":
                        optionLabel += mContext.getResources().getString(R.string.str_sale_sequence);
                        break;
                    case "s102":
                        optionLabel += mContext.getResources().getString(R.string.str_new_sequence);
                        break;
                    case "s103":
                        optionLabel += mContext.getResources().getString(R.string.str_point_sequence);
                        break;
                    case "s104":
                        optionLabel += mContext.getResources().getString(R.string.str_high_sequence);
                        break;
                    case "s105":
                        optionLabel += mContext.getResources().getString(R.string.str_low_sequence);
                        break;
                }
                break;
            case ("리뷰탭"):
                optionLabel = "소팅메뉴 ";
                switch (optionName) {
                    case "s100":
                        optionLabel += mContext.getResources().getString(R.string.str_best_sequence);
                        break;
                    case "s101":
                        optionLabel += mContext.getResources().getString(R.string.str_date_sequence);
                        break;
                    case "s102":
                        optionLabel += mContext.getResources().getString(R.string.str_help_sequence);
                        break;
                    case "s103":
                        optionLabel += mContext.getResources().getString(R.string.str_high_point_sequence);
                        break;
                    case "s104":
                        optionLabel += mContext.getResources().getString(R.string.str_low_point_sequence);
                        break;
                }
                break;
            default:
                break;
        }

        try {

            // Sent even when name or optionLabel is empty.
            AmoreTagger.getInstance().sendEvt("SEARCH RESULT", name, optionLabel);

        } catch (Exception e) {

            Logger.LogD("Nimbus baseFragmentAmoreTagging Error" + e.getMessage());

        } finally {
            Logger.LogD("Nimbus baseFragmentAmoreTagging finally Error");
        }

    }


    //    Tagging START : 검색결과 Json정보 데이터
    public void amoreTaggingSearchResult() {

        // Sends only after a non-empty query and a received product count, with intent data and a
        // product list present.
        if (StringValidator.getInstance().isValidString(mSearchStr)   && mProductTotalCount != -1) {
            if (mIntentData != null) {
                if (mProductList != null){
                    // Gets the current query, the product total, the host intent and the current
                    // product list in one call.
                    AmoreTagger.getInstance().sendSearchPlatformResult(mSearchStr, mProductTotalCount, mIntentData, mProductList);
                }
            }
        }

    }


    public abstract void requestData(boolean isForceRefresh);

    public abstract void requestEmptyData();


    /**
     * Clears isLoading even when the fragment is detached and there is no activity to dismiss the
     * progress on.
     */
    protected void hideLoading() {
        // isLoading is cleared first so that the flag resets even when no activity is attached.
        isLoading = false;
        // getActivity of any other type throws ClassCastException here, which is different from
        // the null case that is handled.
        SearchPlatformResultActivity searchPlatformActivity = (SearchPlatformResultActivity) getActivity();
        if (searchPlatformActivity != null) {
            searchPlatformActivity.dismissLoadingProgress();
        }
    }

    protected void showLoading() {
        isLoading  = true;

        SearchPlatformResultActivity searchPlatformActivity = (SearchPlatformResultActivity) getActivity();
        if (searchPlatformActivity != null) {
            searchPlatformActivity.showLoadingProgress();
        }
    }

    protected void setupViews() {

        // Throws if mMainRootView is null or has no R.id.recyclerView.
        recyclerView = mMainRootView.findViewById(R.id.recyclerView);
        // Item animations are off, so the frequent notifyDataSetChanged calls redraw without
        // running animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // Stop a settling fling as soon as the list is touched
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN and scroll state 2 is SCROLL_STATE_SETTLING. Returning
                // false leaves the touch to the children, so a tap both stops the fling and
                // reaches the item.
                if (motionEvent.getAction() == 0 && recyclerView.getScrollState() == 2) {
                    recyclerView.stopScroll();
                }
                return false;
            }
        });
        viewSearchEmpty = mMainRootView.findViewById(R.id.view_search_empty);
        // These two are looked up inside the empty-state view, not the root, so they must be
        // children of view_search_empty.
        viewBottomLine = viewSearchEmpty.findViewById(R.id.view_tv_search_result_empty_bottom_line);
        tvRecommend = viewSearchEmpty.findViewById(R.id.tv_recommend_product);

        emptyRecyclerView = mMainRootView.findViewById(R.id.emptyRecyclerView);

        // Horizontal product cards get a 20-unit gap between items and a 10-unit right margin,
        // converted to pixels from dimens.
        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(mContext);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_REC);
        decoration.setSpace(getResources().getDimensionPixelOffset(R.dimen.margin_size_20));
        decoration.setMarginRight(getResources().getDimensionPixelOffset(R.dimen.margin_size_10));
        emptyRecyclerView.addItemDecoration(decoration);
        emptyRecyclerView.setItemAnimator(null);


        // The empty-state horizontal list does not take part in nested scrolling with its parent.
        emptyRecyclerView.setNestedScrollingEnabled(false);

    }





    /**
     * Runs needOnShowToUser at most once per instance, and only when the tab is visible and
     * onCreate has run; later calls do nothing.
     */
    public void lazyFetchDataIfPrepared() {

        if (getUserVisibleHint() && isViewPrepared && isFirst) {

            needOnShowToUser();

            // isFirst is cleared only after needOnShowToUser returns; if that call throws, a later
            // visible call will try again.
            isFirst = false;
        }
    }

    //서브클래스 ABSTRACT
    public abstract void needOnShowToUser();

    //Product/Review -> mSearchStr 로
    public void setSearch(String searchString) {
        // Only stores the query; nothing is requested until requestData or the lazy fetch runs.
        this.mSearchStr = searchString;
    }

    /**
     * A null search object marks paging finished, so no further pages are requested.
     */
    public void setSearchData(SearchObject searchObject) {
        this.searchObject = searchObject;
        if (this.searchObject == null) {
            isLast = true;
        }
    }

    /**
     * A null or empty list becomes a fresh empty list. A total of 10 or less marks the result as
     * the last page, e.g. 8 items gives isLast true and 25 gives false.
     */
    public void setSearchProductData(List<SearchProductContentData> list, int totalCount, FilterIconClickListener clickListener) {

        // Never leaves mProductList null, which amoreTaggingSearchResult relies on.
        if(!CommonUtil.getInstance().isListEmpty(list) ) {
            this.mProductList = list;
        } else this.mProductList = new ArrayList<>();

        this.mProductTotalCount = totalCount;
        if(this.mProductTotalCount <= 10){
            isLast = true;
        }else{
            isLast = false;
        }

        // A null listener keeps the one set earlier instead of clearing it.
        if (clickListener != null) this.mFilterClickListener = clickListener;
    }

    /**
     * Unlike products, an empty review list keeps the previous mReviewList, while the count and
     * isLast are still updated.
     */
    public void setSearchReviewData(List<SearchReviewDetailData> list, int totalCount, FilterIconClickListener clickListener) {

        if(!CommonUtil.getInstance().isListEmpty(list) ) {
            this.mReviewList = list;
        }

        // The total is taken even when the list was kept, so an empty page can pair the old rows
        // with a new count.
        this.mReviewTotalCount = totalCount;

        if(this.mReviewTotalCount <= 10){
            isLast = true;
        }else{
            isLast = false;
        }

        if (clickListener != null) this.mFilterClickListener = clickListener;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class records the hint first, so the getUserVisibleHint call in
        // lazyFetchDataIfPrepared sees the new value.
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes before onCreate are ignored; onCreate makes the lazy-fetch check
        // itself.
        if (!isViewPrepared) {
            return;
        }

        // Becoming hidden does nothing; no work is cancelled.
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    /**
     * pos -1 refreshes both lists entirely. Otherwise each list refreshes that row only if the
     * position exists in it, so one index can be valid for one adapter and skipped for the other.
     */
    public void stockNotiChanged(int pos) {

        if(pos == -1){
            if (recyclerView != null && recyclerView.getAdapter() != null ) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (emptyRecyclerView != null && emptyRecyclerView.getAdapter() != null) {
                emptyRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }else{
            // A position equal to or beyond the item count is skipped; for example, pos 5
            // refreshes a 6-row list but not a 3-row list.
            if (recyclerView != null && recyclerView.getAdapter() != null &&  recyclerView.getAdapter().getItemCount() > pos ) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
            if (emptyRecyclerView != null && emptyRecyclerView.getAdapter() != null && emptyRecyclerView.getAdapter().getItemCount() > pos) {
                emptyRecyclerView.getAdapter().notifyItemChanged(pos);
            }

        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Dots in the class name become slashes, e.g. com.solvevio.fragment.X becomes
        // com/solvevio/fragment/X, matching the path-style names ShareDialog uses for IMQA.
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.","/"), "onCreate");
        super.onCreate(savedInstanceState);

        // Set before the lazy fetch below so its check can pass.
        isViewPrepared = true;
        // mContext must be assigned before onCreate, or this line throws.
        mFmtSearchResultCount = mContext.getResources().getString(R.string.str_search_result);

        mSearchPlatformResultActivity = (SearchPlatformResultActivity) getActivity();

        // Covers a setUserVisibleHint(true) that arrived before onCreate and was ignored because
        // the fragment was not yet prepared.
        lazyFetchDataIfPrepared();
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.","/"), "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each lifecycle method is wrapped in a start and end render call under the same name, so
        // the timing covers only the super call.
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.","/"), "onCreateView");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.","/"), "onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.","/"), "onResume");
        super.onResume();
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.","/"), "onResume");
    }

    @Override
    public void onStart() {
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(getClass().getName().replaceAll("\\.","/"), "onStart");
        super.onStart();
        IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(getClass().getName().replaceAll("\\.","/"), "onStart");
    }
}
