/*
 * Drives a paged exhibition list made of a header row, exhibition content rows and one trailing
 * row, which is either a loading row or a footer. setItems builds the first page. Scrolling to the
 * bottom queues a request for the next page through ActionQueue, and exhibitionCallback appends
 * the results, picks the trailing row from the server total and notifies the exact range it
 * inserted. Choosing a sort in the header restarts from page 1 with only a loading row under the
 * header. The loading, endReached and rangeChangePending flags are shared by these paths and
 * decide whether another page may be requested.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MainExhibitionAction;
import com.solvevio.network.response.ExhibitionEvent;
import com.solvevio.network.response.ResponseMainExhibition;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyTextViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.ExhibitionContentViewHolder;
import com.solvevio.viewholder.ExhibitionSortViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;

import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

// Row types: 0 header, 1 content, 100 footer, 122 empty text, 999 loading.
public class MainExhibitionAdapter extends BaseRowAdapter {

    /**
     * These are the last header and content holders created. The header holder stays null until
     * the header row is first created, so count updates check it first.
     */
    private ExhibitionContentViewHolder contentViewHolder;
    private ExhibitionSortViewHolder headerViewHolder;
    private ResponseMainExhibition responseData;

    /**
     * Holds the exhibitions gathered across all loaded pages; its size is compared with the server
     * total to pick the trailing row.
     */
    private List<ExhibitionEvent> exhibitList;

    /**
     * A 1-based page number sent with each request. setItems and a sort change reset it to 1, and
     * each paging scroll increments it.
     */
    private int currentPage;
    /**
     * The sort code sent with every page request; only onSortOrder changes it.
     */
    private String sortType = "m100";

    int headerIndex = 0;
    /**
     * loading blocks new page requests while one is pending and is also left true once the end is
     * reached. endReached stops paging until setItems or a sort change resets it.
     */
    private boolean loading = false;
    private boolean endReached = false;
    /**
     * Set by setItems and by sort changes, and cleared by scroll paging. While it is true, the
     * next response also marks every content row after the header as changed.
     */
    private boolean rangeChangePending;

    private final ResponseCallback exhibitionCallback = new ResponseCallback<ResponseMainExhibition>() {
        @Override
        public void onResponseResult(ResponseMainExhibition result) {

            // Captured before removeProgress so that the removal can still be reported after the
            // new rows are appended.
            boolean hadProgress = isProgress();
            removeProgress();
            // This page's rows are appended from here, which is the row count once the loading row
            // has been removed.
            int insertStart = getItemCount();

            // A null or empty page adds and notifies nothing; only the loading flag is cleared
            // below.
            if (result != null && result.getExhibitList().size() > 0) {

                Logger.LogD("MainExhibitionAdapter result is not null");

                for (int i = 0; i < result.getExhibitList().size(); i++) {
                    exhibitList.add(result.getExhibitList().get(i));
                    items.add(Row.create(result.getExhibitList().get(i), 1));
                }

                if (exhibitList != null && exhibitList.size() > 0) {

                    Logger.LogD("MainExhibitionAdapter mResponseMainExhibitionRootData is not null");

                    // Content starts right after the header row, so this is 1 when the header sits
                    // first.
                    int contentStartIndex = items.indexOf(Row.create(null, 0)) + 1;
                    int currentSize = exhibitList.size();

                    int totalCount = result.getTotal();

                    updateTotalCount(totalCount);

                    if (rangeChangePending) {
                        notifyItemRangeChanged(contentStartIndex, currentSize);
                        rangeChangePending = false;
                    }

                    // Example: with a total of 45 and 20 items per page, sizes 20 and 40 are each
                    // below 45, so a loading row is appended and paging stays open. At 45 the
                    // sizes match and a footer ends paging, and a size above the total ends it
                    // too.
                    if (totalCount == currentSize) { // Footer 추가

                        items.add(Row.create(null, 100));
                        endReached = true;

                    } else if (totalCount > currentSize){ // Paging Progress 추가

                        items.add(Row.create(null, 999));
                        endReached = false;

                    } else { // Footer 추가

                        items.add(Row.create(null, 100));
                        endReached = true;

                    }

                    // The loading row the list showed is reported as removed, so the rows
                    // appended above are reported as inserted where it was.
                    if (hadProgress) {
                        notifyItemRemoved(insertStart);
                    }
                    // Example: if insertStart is 21 and 20 content rows plus the trailing row were
                    // added, the list hears of one removal at 21 and then 21 insertions starting
                    // at 21.
                    notifyItemRangeInserted(insertStart, getItemCount() - insertStart);

                } else { // 전시 List가 없을 때

                    int headerIndex = items.indexOf(Row.create(null, 0));

                    // This branch adds a placeholder content row with no data plus a footer,
                    // closes paging and redraws four rows after the header.
                    items.add(Row.create(null, 1));
                    items.add(Row.create(null, 100));

                    endReached = true;

                    notifyItemRangeChanged(headerIndex + 1, 4);
                }
            }

            loading = false;
        }

        @Override
        public void onResponseError(String error) {
            // A failed request swaps in the error layout. Clearing loading afterwards lets the
            // header's isApiCall report that no request is in flight.
            setErrorContent();
            loading = false;
        }
    };

    private void updateTotalCount(int total) {
        if (headerViewHolder != null) {
            headerViewHolder.setExhibitionContentTotal(total);
        }
    }

    public MainExhibitionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null data leaves the current rows untouched.
     */
    public void setItems(ResponseMainExhibition data) {
        if (data == null) return;

        currentPage = 1;
        endReached = false;

        loading = false;
        rangeChangePending = true;

        responseData = new ResponseMainExhibition();
        responseData = data;

        exhibitList = new ArrayList<>();
        // exhibitList now refers to the list object returned by getExhibitList, so later pages are
        // added to that same object.
        exhibitList = data.getExhibitList();

        List<Row> rows = new ArrayList<>();
        rows.add(Row.create(responseData, 0));

        for (int i = 0; i < exhibitList.size(); i++) {
            rows.add(Row.create(exhibitList.get(i), 1));
        }

        int currentSize = exhibitList.size();

        int totalCount = data.getTotal();

        // The trailing row is chosen from the total. A total of 0 gives a placeholder content row
        // plus a footer, an equal or smaller total gives a footer, and a larger total gives a
        // loading row. When paging is over, loading is also set true so the scroll listener never
        // requests more.
        if (totalCount == 0) {
            endReached = true;
            loading = true;

            rows.add(Row.create(null, 1));
            rows.add(Row.create(null, 100));

        } else if (totalCount == currentSize){
            endReached = true;
            loading = true;

            rows.add(Row.create(null, 100));

        } else if (totalCount > currentSize) {
            endReached = false;
            loading = false;

            rows.add(Row.create(null, 999));

        } else {
            endReached = true;
            loading = true;

            rows.add(Row.create(null, 100));
        }

        setRows(rows);
    }

    /**
     * Paging happens only after this has attached the scroll listener to the list.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) being false means the list cannot move further down, so its
            // end is showing. loading is set immediately so that scroll events during the 500 ms
            // delay do not queue duplicate requests.
            if (!recyclerView.canScrollVertically(1) && !loading && !endReached) {

                loading = true;

                rangeChangePending = false;

                currentPage++;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.LogD("devuser RecyclerView Listener EXHIBITION TAB Paging");
                        Logger.LogD("MainExhibitionAdapter Paging mCurrentPage: " + currentPage + " mSortType: " + sortType);
                        ActionQueue.getInstance().addAction(new MainExhibitionAction(context, exhibitionCallback, currentPage, sortType));
                        ActionQueue.getInstance().runNext();
                    }
                }, 500);
            }
        }
    };

    /**
     * These are the callbacks handed to the header holder: isApiCall lets it ask whether a page
     * request is in flight, and onSortOrder passes it the chosen sort code.
     */
    public interface SortOrderListener {
        boolean isApiCall();
        void onSortOrder(String order);
    }


    private SortOrderListener sortListener = new SortOrderListener() {
        @Override
        public boolean isApiCall() {

            return loading;
        }

        @Override
        public void onSortOrder(String order) {
            UiHelper.logDebugStrings("Selected Spinner String In MainExhibitionAdapter: ", order);
            // Null or empty codes are ignored, which also keeps the string switch in
            // tagSortSelection from receiving null.
            if (order != null && order.length() > 0) {
                Logger.LogD(String.format("MainExhibitionAdapter sortOrder: %s", order));
                sortType = order;
                tagSortSelection(order);

                // Starting again from a blank response and an empty list means the coming response
                // rebuilds the content from nothing, and rangeChangePending has it redrawn.
                currentPage = 1;

                responseData = new ResponseMainExhibition();
                exhibitList = new ArrayList<>();
                rangeChangePending = true;

                refreshHeader();

                loadPageDelayed();
            }
        }
    };

    /**
     * Queues page currentPage with the current sort after 100 ms. loading is set first so that
     * scrolling cannot start a second request in the meantime.
     */
    private void loadPageDelayed()
    {
        if(responseData != null) {
            loading = true;
            new Handler().postDelayed(() -> {
                ActionQueue.getInstance().addAction(new MainExhibitionAction(context, exhibitionCallback, currentPage, sortType));
                ActionQueue.getInstance().runNext();
            }, 100);
        }
    }

    /**
     * Sends one analytics event for each known sort code; any other code sends nothing.
     */
    private void tagSortSelection(String sortype) {

        switch (sortype) {
            case "m100": // 추천순
                sendTagging("MAIN", "\uae30\ud68d\uc804", "\uc18c\ud305\uba54\ub274 \ucd94\ucc9c\uc21c");
                break;
            case "m101": // 인기순
                sendTagging("MAIN", "\uae30\ud68d\uc804", "\uc18c\ud305\uba54\ub274 \uc778\uae30\uc21c");
                break;
            case "m102": // 최신등록순
                sendTagging("MAIN", "\uae30\ud68d\uc804", "\uc18c\ud305\uba54\ub274 \ucd5c\uc2e0\ub4f1\ub85d\uc21c");
                break;
            case "m103": // 마감임박순
                sendTagging("MAIN", "\uae30\ud68d\uc804", "\uc18c\ud305\uba54\ub274 \ub9c8\uac10\uc784\ubc15\uc21c");
                break;
        }

    }

    /**
     * Removes every non-header row and puts one loading row directly under the header, then
     * redraws the list.
     */
    private void refreshHeader() {
        // This runs right after onSortOrder replaced responseData, so resetOptions acts on that
        // new object.
        responseData.resetOptions();

        // The header's position is kept for the insert below. removeAll drops every row that
        // equals any of the probe rows, as judged by Row.equals.
        headerIndex = items.indexOf(Row.create(null, 0));

        List<Row> removeItem = new ArrayList<>();
        removeItem.add(Row.create(null, 999));
        removeItem.add(Row.create(null, 1));
        removeItem.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
        removeItem.add(Row.create(null, 100));

        items.removeAll(removeItem);

        items.add(headerIndex + 1, Row.create(null, 999));

        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View types are the row type numbers, and an unknown type gets an empty holder.
        switch (viewType) {
            case 0:
                headerViewHolder = ExhibitionSortViewHolder.newInstance(parent, sortListener);
                return headerViewHolder;

            case 1:
                Logger.LogD("MainExhibitionAdapter case ROW_TYPE_CONTENT");
                contentViewHolder = ExhibitionContentViewHolder.newInstance(parent);
                return contentViewHolder;

            case 999:
                return LoadingViewHolder.newInstance(parent);

            case ROW_TYPE_EMPTY_VIEW:
                return EmptyTextViewHolder.newInstance(parent);

            case 100:
                return FooterViewHolder.newInstance(parent);

            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

    /**
     * Used when a request fails. It rebuilds the list as header, empty-state text and footer,
     * zeroes the header's count if the header holder exists, and closes paging through endReached.
     */
    public void setErrorContent() {
        List<Row> removeItem = new ArrayList<>();
        removeItem.add(Row.create(null, 0));
        removeItem.add(Row.create(null, 1));
        removeItem.add(Row.create(null, 100));
        removeItem.add(Row.create(null, 999));
        removeItem.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
        items.removeAll(removeItem);
        items.add(Row.create(null, 0));
        items.add(Row.create(context.getResources().getString(R.string.home_exhibition_tab_text_for_empty_view), ROW_TYPE_EMPTY_VIEW));
        items.add(Row.create(null, 100));

        if (headerViewHolder != null) {
            headerViewHolder.setExhibitionTotalCountZero(0);
        }

        endReached = true;

        notifyDataSetChanged();
    }


    /**
     * Tagger exceptions are caught and logged so they cannot interrupt a sort change, and the
     * finally log runs on every call.
     */
    private void sendTagging(String screenName, String typeTab, String typeEvt)

    {

        try

        {

            AmoreTagger.getInstance().sendEvt(screenName,typeTab,typeEvt);

        }



        catch (Exception e)

        {

            Logger.LogD("Brightco exhibitionFragmentBrightcoTagging Error"+e.getMessage());

        }

        finally

        {

            Logger.LogD("Brightco exhibitionFragmentBrightcoTagging finally Error");

        }

    }
}
