/*
 * Shows contents search results in a paged list and, when a search finds no contents, a fallback
 * list in a separate empty view. requestData queues a CONTENTS SearchAction on the shared
 * ActionQueue, starting at the count already shown. contentsCallback hands the reply to
 * convertAndShow, which sets isLast from the reported total, converts the page with
 * SearchContentsConverter and posts showItems. needOnShowToUser redisplays the kept searchObject
 * when there is one, and otherwise calls requestEmptyData, whose reply goes through
 * EmptyBeautyCallback to showEmpty.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import com.solvevio.ItemDecoration.GridLayoutDecoration;
import com.solvevio.R;
import com.solvevio.adapter.DynamicContentsAdapter;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.convert.SearchContentsConverter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.SearchObject;
import com.solvevio.data.SearchObjectResponse;
import com.solvevio.listener.DynamicContentsConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.SearchAction;

import java.util.ArrayList;

public class ContentsSearchFragment extends BaseSearchFragment {

    public static final int defaultCount = 0;

    public String TAG = ContentsSearchFragment.class.getSimpleName();

    /**
     * Adapter for the paged result list. Its real item count, which leaves out the progress row,
     * is the start offset of the next request.
     */
    private DynamicContentsAdapter beautyAdapter;
    /**
     * Adapter for the fallback list shown inside viewSearchEmpty when a search finds no contents.
     */
    private DynamicContentsAdapter emptyAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        mMainRootView = inflater.inflate(R.layout.fragment_beauty_list, container, false);

        isEmptyMoreLoad = false;

        initViews();

        beautyAdapter = new DynamicContentsAdapter(mContext);
        recyclerView.setAdapter(beautyAdapter);
        GridLayoutDecoration divider = new GridLayoutDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable topBottomDivider = getContext().getResources().getDrawable(R.drawable.bg_driver_white);
        divider.setDrawable(topBottomDivider);
        divider.makeHoriozontalSpace(mContext);
        recyclerView.addItemDecoration(divider);
        textEmptyTitle.setText(mContext.getResources().getString(R.string.str_search_empty_beauty_title));

        emptyAdapter = new DynamicContentsAdapter(mContext);
        LinearLayoutManager emptyLayoutManager = new LinearLayoutManager(mContext);
        emptyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        emptyRecyclerView.setLayoutManager(emptyLayoutManager);
        emptyRecyclerView.setAdapter(emptyAdapter);

        viewSearchEmpty.setVisibility(View.GONE);

        // Sort labels and sort codes are read as two arrays before initSortSpinner is called.
        searchSort = mContext.getResources().getTextArray(R.array.search_beauty_sort);
        searchSortCode = mContext.getResources().getTextArray(R.array.search_beauty_sort_code);
        initSortSpinner();

        return mMainRootView;
    }

    /**
     * Switches to the empty state: the count reads zero, the sort spinner is hidden and the result
     * list gives way to viewSearchEmpty. After 100 ms the fallback list is filled. Its title,
     * divider line and spacer show only when the list has at least one item, so a null or empty
     * list leaves just the empty view.
     */
    final void showEmpty(ArrayList<DynamicContentsData> allCardList) {
        if (textResultCount != null) {
            textResultCount.setText("0" + mContext.getResources().getString(R.string.str_search_result_count));
        }

        if (spnSortList != null) {
            spnSortList.setVisibility(View.GONE);
        }

        viewSearchEmpty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.postDelayed(() -> {
            if (allCardList != null && allCardList.size() > 0) {
                textEmptyTitle.setVisibility(View.VISIBLE);
                imageEmptyLine.setVisibility(View.VISIBLE);
                spaceEmpty.setVisibility(View.VISIBLE);

            } else {
                textEmptyTitle.setVisibility(View.GONE);
                imageEmptyLine.setVisibility(View.GONE);
                spaceEmpty.setVisibility(View.GONE);
            }
            emptyAdapter.setItems(allCardList);
            emptyAdapter.notifyDataSetChanged();
            hideLoading();
        }, 100);
    }

    @Override
    public void requestData(boolean isClearList) {
        // Only a fresh search shows the full loading view. A next-page load relies on the progress
        // row that showItems leaves at the end of the list.
        if(isClearList) {
            showLoading();
        }

        // The next page starts after what is already shown. For example, with 20 real items shown,
        // the request asks for listCount items from offset 20.
        if (beautyAdapter != null) {
            startCount = beautyAdapter.getItemRealCount();
        } else {
            startCount = 0;
        }

        // The action is queued first and then runNext starts the queue. The reply arrives in
        // contentsCallback.
        ActionQueue.getInstance().addAction(
                new SearchAction(mContext, searchStr, "CONTENTS", startCount, listCount, "", selectedSort, contentsCallback)
        );

        ActionQueue.getInstance().runNext();
    }

    @Override
    public void requestEmptyData() {
        // Fetches the fallback list with an empty search string, a fixed "date" argument and no
        // sort.
        showLoading();

        if (beautyAdapter != null) {
            startCount = emptyAdapter.getItemRealCount();
        } else {
            startCount = 0;
        }

        ActionQueue.getInstance().addAction(
                new SearchAction(mContext, "", "CONTENTS", startCount, listCount, "date", "", emptyCallback)
        );

        ActionQueue.getInstance().runNext();
    }

    private final ResponseCallback contentsCallback = new ResponseCallback<SearchObjectResponse>() {

        @Override
        public void onResponseResult(SearchObjectResponse response) {
            convertAndShow(response.getObject());
        }

        @Override
        public void onResponseError(String errorMessage) {
            // On failure the loading view and the progress row are removed, and isLast is left as
            // it was.
            hideLoading();
            beautyAdapter.removeProgress();
        }
    };

    private final ResponseCallback emptyCallback = new ResponseCallback<SearchObjectResponse>() {

        @Override
        public void onResponseResult(SearchObjectResponse response) {
            // The fallback list is loaded as a single page, so isLast is set before the list is
            // converted and handed to EmptyBeautyCallback.
            isLast = true;
            new SearchContentsConverter(response.getObject(), new EmptyBeautyCallback(ContentsSearchFragment.this)).execute();
        }

        @Override
        public void onResponseError(String errorMessage) {
            hideLoading();
        }
    };

    /**
     * Runs on the view's thread after the post in convertAndShow or needOnShowToUser. The progress
     * row is removed before the items are set and is added back at the end only while isLast is
     * false.
     */
    public void showItems(ArrayList body) {
        beautyAdapter.removeProgress();
        hideLoading();

        beautyAdapter.setItems(body);
        beautyAdapter.notifyDataSetChanged();

        if (!isLast) {
            beautyAdapter.addProgress(BaseRowAdapter.Row.create(null, 999));
        }
    }

    private void convertAndShow(SearchObject searchObject) {
        // has is the number of contents shown before this page is added, without the progress row.
        int has = beautyAdapter != null ? beautyAdapter.getItemRealCount() : 0;

        // A reply without the common block or a contents list ends paging and clears the loading
        // state without changing the list.
        if (searchObject == null || searchObject.getCommon() == null || searchObject.getContents_list() == null) {
            isLast = true;
            beautyAdapter.removeProgress();
            hideLoading();
            return;
        }

        // isLast depends on whether the reported total exceeds what will be shown once this page
        // is added. For example, a ccount of 25 with 20 held and a page of 5 gives 25, which is
        // not greater, so this is the last page.
        if (searchObject.getCommon().getCcount() > (has + searchObject.getContents_list().size())) {
            isLast = false;
        } else {
            isLast = true;
        }

        new SearchContentsConverter(searchObject, new DynamicContentsConvertListener() {
            @Override
            public void onConvertComplete(ArrayList<DynamicContentsData> converetContentList) {

                // Append the new page to the contents kept for this search
                if(ContentsSearchFragment.this.searchObject != null && ContentsSearchFragment.this.searchObject != searchObject) {
                    // The merge runs only when a different object is kept, so redisplaying the
                    // kept object never appends its list to itself. The kept common block is
                    // replaced by the one from this reply.
                    ContentsSearchFragment.this.searchObject.setCommon(searchObject.getCommon());
                    ArrayList temp = new ArrayList<>();
                    if (ContentsSearchFragment.this.searchObject.getContents_list() != null) {
                        temp.addAll(ContentsSearchFragment.this.searchObject.getContents_list());
                    }

                    temp.addAll(searchObject.getContents_list());

                    ContentsSearchFragment.this.searchObject.setContents_list(temp);
                }

                if (!TextUtils.isEmpty(Integer.toString(searchObject.getCommon().getCcount()))) {

                    if(textResultCount != null) {
                        UiHelper.setFormattedHtmlText(mFmtSearchResultCount, new Object[] {searchObject.getCommon().getCcount()}, textResultCount);
                    }
                }

                // The conversion result is shown on the view's thread after 100 ms.
                recyclerView.postDelayed(() -> showItems(converetContentList), 100);
            }
        }).execute();
    }

    /**
     * Shows loading and then takes one of four paths. An object with no contents shows the kept
     * fallback list. Converted contents are reposted, and raw contents are converted again. When
     * no object is kept, the fallback list is fetched.
     */
    @Override
    public void needOnShowToUser() {
        showLoading();
        if(searchObject != null) {
            if(searchObject.getContents_list() == null || searchObject.getContents_list().size() <= 0) {
                showEmpty(searchObject.getEmptyContentsList());
            } else {
                if (!TextUtils.isEmpty(Integer.toString(searchObject.getCommon().getCcount()))) {
                    if(textResultCount != null) {
                        UiHelper.setFormattedHtmlText(mFmtSearchResultCount, new Object[]{searchObject.getCommon().getCcount()}, textResultCount);
                    }
                }

                if (searchObject.getConveretContentList() != null) {
                    ArrayList converetContentList = searchObject.getConveretContentList();

                    recyclerView.postDelayed(() -> showItems(converetContentList), 100);
                } else {
                    convertAndShow(searchObject);
                }
            }
        } else {
            requestEmptyData();
        }
    }
}
