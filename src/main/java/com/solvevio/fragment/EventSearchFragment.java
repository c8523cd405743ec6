/*
 * Shows event search results in a paged list, with a fallback event list in a separate empty view
 * when a search returns no events. requestData queues an EVENTS SearchAction on the shared
 * ActionQueue, starting at the number of events already shown. contentsCallback hands the reply to
 * convertAndShow, which sets isLast from the reported event total, converts the page with
 * EventConverter, keeps the converted events in searchObject and posts an EventListUpdater.
 * needOnShowToUser reuses the kept searchObject when there is one, and otherwise fetches the
 * fallback list through requestEmptyData, emptyCallback and SearchConvertListener.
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
import com.solvevio.adapter.EventTypeListAdapter;
import com.solvevio.convert.EventConverter;
import com.solvevio.data.EventMngData;
import com.solvevio.data.SearchObject;
import com.solvevio.data.SearchObjectResponse;
import com.solvevio.listener.EventConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.SearchAction;

import java.util.ArrayList;

public class EventSearchFragment extends BaseSearchFragment {

    public static final int defaultCount = 0;

    public String TAG = EventSearchFragment.class.getSimpleName();

    /**
     * Package-private so that EventListUpdater can refill it and manage its progress row.
     */
    EventTypeListAdapter eventAdapter;
    /**
     * Adapter for the fallback event list inside viewSearchEmpty.
     */
    private EventTypeListAdapter emptyAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        mMainRootView = inflater.inflate(R.layout.fragment_event_list, container, false);

        isEmptyMoreLoad = false;

        initViews();

        eventAdapter = new EventTypeListAdapter(mContext);
        recyclerView.setAdapter(eventAdapter);
        GridLayoutDecoration divider = new GridLayoutDecoration(mContext,DividerItemDecoration.VERTICAL);
        Drawable topBottomDivider = getContext().getResources().getDrawable(R.drawable.bg_driver_white);
        divider.setDrawable(topBottomDivider);
        recyclerView.addItemDecoration(divider);
        textEmptyTitle.setText(mContext.getResources().getString(R.string.str_search_empty_event_title));

        emptyAdapter = new EventTypeListAdapter(mContext);
        LinearLayoutManager emptyLayoutManager = new LinearLayoutManager(mContext);
        emptyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        emptyRecyclerView.setLayoutManager(emptyLayoutManager);
        emptyRecyclerView.setAdapter(emptyAdapter);

        viewSearchEmpty.setVisibility(View.GONE);

        searchSort = mContext.getResources().getTextArray(R.array.search_event_sort);
        searchSortCode = mContext.getResources().getTextArray(R.array.search_event_sort_code);
        initSortSpinner();

        return mMainRootView;
    }

    /**
     * Makes the same empty-state switch as the contents tab, but without a spacer view. The count
     * reads zero and the spinner and list are hidden. After 100 ms the fallback list is filled,
     * and its title and divider line show only when the list is non-empty.
     */
    final void showEmpty(ArrayList<EventMngData> allCardList) {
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
            } else {
                textEmptyTitle.setVisibility(View.GONE);
                imageEmptyLine.setVisibility(View.GONE);
            }

            emptyAdapter.setItems(allCardList);
            emptyAdapter.notifyDataSetChanged();
            hideLoading();
        }, 100);
    }

    @Override
    public void requestData(boolean isClearList) {
        // Only a fresh search shows the full loading view. A next-page load relies on the progress
        // row that EventListUpdater leaves at the end of the list.
        if(isClearList) {
            showLoading();
        }

        // The next page starts at the number of real events shown. For example, with 10 events
        // shown, the request starts at offset 10.
        if (eventAdapter!= null) {
            startCount = eventAdapter.getItemRealCount();
        } else {
            startCount = 0;
        }

        // Unlike the contents request, this SearchAction takes no extra string before the sort
        // code.
        ActionQueue.getInstance().addAction(
                new SearchAction(mContext, searchStr, "EVENTS", startCount, listCount, selectedSort, contentsCallback)
        );
        ActionQueue.getInstance().runNext();
    }

    @Override
    public void requestEmptyData() {
        showLoading();

        if (eventAdapter!= null) {
            startCount = emptyAdapter.getItemRealCount();
        } else {
            startCount = 0;
        }

        // The fallback request passes an empty search string and the fixed value "end" where
        // requestData passes the selected sort.
        ActionQueue.getInstance().addAction(
                new SearchAction(mContext, "", "EVENTS", startCount, listCount, "end", emptyCallback)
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
            eventAdapter.removeProgress();
        }
    };

    private final ResponseCallback emptyCallback = new ResponseCallback<SearchObjectResponse>() {

        @Override
        public void onResponseResult(SearchObjectResponse response) {
            // The fallback list is loaded as a single page, so isLast is set before conversion.
            isLast = true;
            new EventConverter(response.getObject(), new SearchConvertListener(EventSearchFragment.this)).execute();
        }

        @Override
        public void onResponseError(String errorMessage) {
            hideLoading();
        }
    };

    /**
     * has is the number of events shown before this page is added, without the progress row.
     */
    private void convertAndShow(SearchObject searchObject) {
        int has = eventAdapter != null ? eventAdapter.getItemRealCount() : 0;

        // A reply without common data or an event list ends paging and clears the loading state
        // without changing the list.
        if (searchObject == null || searchObject.getCommon() == null || searchObject.getEvent_list() == null) {
            isLast = true;
            eventAdapter.removeProgress();
            hideLoading();
            return;
        }

        // For example, with an ecount of 30, 10 held and a page of 10 give 20, so more remain. With
        // 20 held it gives 30, which marks the last page.
        if (searchObject.getCommon().getEcount() > (has + searchObject.getEvent_list().size())) {
            isLast = false;
        } else {
            isLast = true;
        }

        new EventConverter(searchObject, new EventConvertListener() {

            @Override
            public void onConvertComplete(ArrayList<EventMngData> converetEventList){

                // Append the new page to the events kept for this search
                if (EventSearchFragment.this.searchObject != null) {
                    // Here the converted events are appended, so needOnShowToUser can later repost
                    // the whole kept list without converting it again. Only this page goes to the
                    // updater.
                    EventSearchFragment.this.searchObject.setCommon(searchObject.getCommon());
                    ArrayList<EventMngData> temp = new ArrayList<>();
                    if (EventSearchFragment.this.searchObject.getConveretEventList() != null) {
                        temp.addAll(EventSearchFragment.this.searchObject.getConveretEventList());
                    }

                    temp.addAll(converetEventList);

                    EventSearchFragment.this.searchObject.setConveretEventList(temp);
                }

                if (!TextUtils.isEmpty(Integer.toString(searchObject.getCommon().getEcount()))) {

                    if(textResultCount != null) {
                        UiHelper.setFormattedHtmlText(mFmtSearchResultCount, new Object[] {searchObject.getCommon().getEcount()}, textResultCount);
                    }
                }

                // EventListUpdater runs on the view's thread after 100 ms, by which time the kept
                // copy above has already been updated.
                recyclerView.postDelayed(new EventListUpdater(EventSearchFragment.this, converetEventList), 100);
            }
        }).execute();
    }

    /**
     * Redisplays a kept search. When the kept search has no events, the kept fallback list is
     * shown. Otherwise the count and the sort spinner come back, and the kept converted list is
     * reposted, or the raw reply is converted again if no converted list was kept. Without a kept
     * object, the fallback list is fetched.
     */
    @Override
    public void needOnShowToUser() {
        showLoading();
        if (searchObject!= null) {
            if (searchObject.getEvent_list() == null || searchObject.getEvent_list().size() <= 0) {
                showEmpty(searchObject.getEmptyEventList());
            } else {
                if (!TextUtils.isEmpty(Integer.toString(searchObject.getCommon().getEcount()))) {

                    if(textResultCount != null) {
                        UiHelper.setFormattedHtmlText(mFmtSearchResultCount, new Object[] {searchObject.getCommon().getEcount()}, textResultCount);
                    }
                }

                if (spnSortList != null) {
                    spnSortList.setVisibility(View.VISIBLE);
                }

                if (searchObject.getConveretEventList() != null) {
                    ArrayList<EventMngData> converetEventList = searchObject.getConveretEventList();
                    recyclerView.postDelayed(new EventListUpdater(EventSearchFragment.this, converetEventList), 100);
                } else {
                    convertAndShow(searchObject);
                }
            }
        } else {
            requestEmptyData();
        }
    }
}
