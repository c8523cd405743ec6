/*
 * Drives a tabbed event list in a RecyclerView with three content tabs, each keeping its own
 * record list and last response. All tabs render through one shared row list of selector, header,
 * content, loading, empty-text and footer rows. setItems seeds the all-events tab from a first
 * response. The tab listener given to the selector row then resets state and requests page 1 of
 * the chosen tab's endpoint through ActionQueue. responseCallback appends each page and chooses
 * between a loading row and a footer, and the scroll listener requests the next page when the list
 * cannot scroll further down. tabType, page, loading and endReached are shared by all of these and
 * decide which list and endpoint a reply or a scroll acts on.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.EventMngData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MainEventsAction;
import com.solvevio.network.response.ResponseMainEvents;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyTextViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.EventTabContentViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.HeaderViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.TabSelectorViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EventListAdapter extends BaseRowAdapter {
    /**
     * Held so the scroll listener can be detached on a tab change and attached again after each
     * page arrives.
     */
    private RecyclerView recyclerView;

    // 0: all, 1: event, 2: recruit
    private int tabType;

    /**
     * Last response per tab. The scroll listener loads more for a tab only while that tab's
     * response is non-null, and canLoadMore reads its total.
     */
    private ResponseMainEvents eventResponse;
    private ResponseMainEvents recruitResponse;
    private ResponseMainEvents allResponse;
    /**
     * Page number sent with the next request. It is reset to 1 on every fresh load and incremented
     * just before each load-more request.
     */
    private int page;
    private List<EventMngData> eventList = new ArrayList<>();
    private List<EventMngData> recruitList = new ArrayList<>();
    private List<EventMngData> allList = new ArrayList<>();
    /**
     * Together with endReached this gates the scroll listener, which fires a request only when
     * both are false.
     */
    private boolean loading = false;
    private boolean endReached = false;

    /**
     * eventTabInit sets the flag for the current tab, so that tab's first reply reports the rows
     * below the header as changed once.
     */
    private boolean allNeedsRefresh = false;
    private boolean eventNeedsRefresh = false;
    private boolean recruitNeedsRefresh = false;

    /**
     * Callbacks handed to the tab selector row. eventTabInit clears the current tab's state, and
     * eventRecruitDataNotify starts loading page 1 of the chosen tab.
     */
    public interface EventTabListener {
        public void eventTabInit(Integer pType);
        public void eventRecruitDataNotify(Integer pType);
    }

    public EventListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Resets all three lists and paging and makes tab 0 current. It then rebuilds the rows as
     * selector, header, one content row per record, and finally a loading or footer row chosen by
     * comparing the reported total with the records received.
     */
    public void setItems(final ResponseMainEvents body) {
        if(body != null){
            allResponse = body;
            eventList = new ArrayList<>();
            recruitList = new ArrayList<>();
            allList = new ArrayList<>();
            page = 1;
            tabType = 0;
            endReached = false;

            if(body.getList() != null && body.getList().size() > 0){
                List<Row<?>> item = new ArrayList<>();
                // The selector row carries the current tab type as its data, which is 0 here.
                item.add(Row.create(tabType, 121));

                item.add(Row.create(null, 0));
                for (int i = 0; i < body.getList().size(); i++) {
                    allList.add(body.getList().get(i));
                    item.add(Row.create(allList.get(i), 1));
                }

                int listSize = allList.size();
                int totalSize = body.getTotal();

                // A total of 0 with records present adds one content row with no data before the
                // footer. loading is also set true, so the scroll listener stays idle.
                if(totalSize == 0) {
                    endReached = true;
                    loading = true;
                    item.add(Row.create(null, 1));
                    item.add(Row.create(null, 100));
                }else if(totalSize == listSize) {
                    endReached = true;
                    loading = true;
                    item.add(Row.create(null, 100));
                }else if(totalSize > listSize) {
                    endReached = false;
                    loading = false;
                    item.add(Row.create(null, 999));
                }else{  //totalSize < listSize
                    endReached = true;
                    loading = true;
                    item.add(Row.create(null, 100));
                }

                setRows(item);

            }
        } else if ((tabType == 1) || (tabType == 2) || (tabType == 0)){
            List<Row<?>> item = new ArrayList<>();
            item.add(Row.create(null, 121));
            item.add(Row.create(null, 0));
            item.add(Row.create(null, 1));
            item.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
            item.add(Row.create(null, 100));

            // removeAll compares by Row's equals, so only rows equal to these probes go; rows
            // holding records or other data stay.
            items.removeAll(item);

            items.add(Row.create(0, 121));
            items.add(Row.create(null, 0));
            items.add(Row.create(this.context.getResources().getString(R.string.home_event_tab_text_for_empty_view), ROW_TYPE_EMPTY_VIEW));
            items.add(Row.create(null, 100));

            endReached = true;

            notifyDataSetChanged();
        }
    }


    /**
     * Adds the scroll listener on each call. responseCallback calls this after each successful
     * page to restore the listener that resetState removed.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        Logger.LogD("recycler view set onscroll");
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Handles every page request started by the tab listener or the scroll listener. Which list
     * and response it updates depends on tabType at the moment the reply arrives.
     */
    private ResponseCallback<ResponseMainEvents> responseCallback = new ResponseCallback<ResponseMainEvents>() {
        @Override
        public void onResponseError(final String msg) {
            // On failure the all-tab response is told to end paging and the loading row is
            // dropped. An empty-text row and a footer then close the list, and endReached stops
            // further loads.
            if(allResponse != null) {
                allResponse.endPage();
            }

            removeProgress();

            items.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));

            items.add(Row.create(null, 100));

            notifyDataSetChanged();

            endReached = true;
            loading = false;
        }

        @Override
        public void onResponseResult(final ResponseMainEvents response) {
            // Only a non-empty page is appended; an empty or null reply goes to the empty-message
            // branch below.
            if(response != null && response.getList() != null && response.getList().size() > 0){

                // The loading row the list shows is reported as removed, so the rows appended
                // below are reported as inserted where it was.
                boolean hadProgress = isProgress();
                removeProgress();
                // The loading row was the last row, so after its removal its old index equals the
                // new size. For example, 12 rows become 11, index 11 is reported removed, and the
                // new rows are reported inserted from 11.
                int insertStart = items.size();
                if (hadProgress) {
                    notifyItemRemoved(insertStart);
                }
                // Becomes the first row after the header, found by searching for a null-data
                // header row.
                int viewPosition = 0;

                if(tabType == 1){
                    for (int i = 0; i < response.getList().size(); i++) {
                        eventList.add(response.getList().get(i));
                        items.add(Row.create(response.getList().get(i), 1));
                    }
                    if(eventList != null && eventList.size() > 0) {
                        viewPosition = items.indexOf(Row.create(null, 0));
                        viewPosition = viewPosition + 1;
                        int listSize = eventList.size();
                        int totalSize = response.getTotal();
                        // The rows from just below the header, as many as the tab's list holds,
                        // are reported changed once. This rebinds cards that were bound before the
                        // tab switch with the new data.
                        if(eventNeedsRefresh == true) {
                            notifyItemRangeChanged(viewPosition, listSize);
                            eventNeedsRefresh = false;
                        }
                        // listSize counts every record gathered for this tab across pages and is
                        // compared with the server total. For example, 20 of 35 leaves a loading
                        // row for the next page, while 35 of 35 ends the list with a footer.
                        if(totalSize == listSize) {
                            items.add(Row.create(null, 100));
                            endReached = true;
                        }else if(totalSize > listSize) {
                            items.add(Row.create(null, 999));
                            endReached = false;
                        }else {
                            items.add(Row.create(null, 100));
                            endReached = true;
                        }
                        // This notifies the span of rows appended after the previous end of the
                        // list.
                        notifyItemRangeInserted(insertStart, getItemCount() - insertStart);
                    }else{
                        //empty list
                        viewPosition = items.indexOf(Row.create(null, 0));
                        items.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
                        items.add(Row.create(null, 100));
                        endReached = true;
                        notifyItemRangeChanged(viewPosition + 1, 4);
                    }

                    // Reattaches the scroll listener that resetState removed, so this tab can page
                    // further.
                    setRecyclerView(recyclerView);
                    eventResponse = response;
                }else if(tabType == 2){
                    for (int i = 0; i < response.getList().size(); i++) {
                        recruitList.add(response.getList().get(i));
                        items.add(Row.create(response.getList().get(i), 1));
                    }
                    if(recruitList != null && recruitList.size() > 0) {
                        viewPosition = items.indexOf(Row.create(null, 0));
                        viewPosition = viewPosition + 1;
                        int listSize = recruitList.size();
                        int totalSize = response.getTotal();
                        if(recruitNeedsRefresh == true) {
                            notifyItemRangeChanged(viewPosition, listSize);
                            recruitNeedsRefresh = false;
                        }
                        if(totalSize == listSize) {
                            items.add(Row.create(null, 100));
                            endReached = true;
                        }else if(totalSize > listSize) {
                            items.add(Row.create(null, 999));
                            endReached = false;
                        }else {
                            items.add(Row.create(null, 100));
                            endReached = true;
                        }
                        notifyItemRangeInserted(insertStart, getItemCount() - insertStart);
                    }else{
                        //empty list
                        viewPosition = items.indexOf(Row.create(null, 0));
                        items.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
                        items.add(Row.create(null, 100));
                        endReached = true;
                        notifyItemRangeChanged(viewPosition + 1, 4);
                    }

                    setRecyclerView(recyclerView);
                    recruitResponse = response;
                }else if(tabType == 0){
                    for (int i = 0; i < response.getList().size(); i++) {
                        allList.add(response.getList().get(i));
                        items.add(Row.create(response.getList().get(i), 1));
                    }
                    if(allList != null && allList.size() > 0) {
                        viewPosition = items.indexOf(Row.create(null, 0));
                        viewPosition = viewPosition + 1;
                        int listSize = allList.size();
                        int totalSize = response.getTotal();
                        if(allNeedsRefresh == true) {
                            notifyItemRangeChanged(viewPosition, listSize);
                            allNeedsRefresh = false;
                        }
                        if(totalSize == listSize) {
                            items.add(Row.create(null, 100));
                            endReached = true;
                        }else if(totalSize > listSize) {
                            items.add(Row.create(null, 999));
                            endReached = false;
                        }else {
                            items.add(Row.create(null, 100));
                            endReached = true;
                        }
                        notifyItemRangeInserted(insertStart, getItemCount() - insertStart);
                    }else{
                        //empty list
                        viewPosition = items.indexOf(Row.create(null, 0));
                        items.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
                        items.add(Row.create(null, 100));
                        endReached = true;
                        notifyItemRangeChanged(viewPosition + 1, 4);
                    }

                    setRecyclerView(recyclerView);
                    allResponse = response;
                }
            }else{
                // An empty reply appends an empty-text row, made from the tab text plus a fixed
                // suffix, then a footer, and ends paging. The four rows after the header row are
                // reported changed.
                if((tabType == 1) || (tabType == 2) || (tabType == 0)){
                    int viewPosition = items.indexOf(Row.create(null, 0));
                    StringBuilder sb = new StringBuilder();
                    sb.append(context.getResources().getString(R.string.home_event_tab_text));
                    sb.append("가");
                    String stringBuilder = sb.toString();
                    items.add(Row.create(stringBuilder, ROW_TYPE_EMPTY_VIEW));
                    items.add(Row.create(null, 100));
                    endReached = true;
                    notifyItemRangeChanged(viewPosition + 1, 4);
                }
            }

            // Cleared on every reply, which lets the scroll listener run again unless endReached
            // was set above.
            loading = false;
        }
    };

    /**
     * set scroll listener to read more list
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) returns false when the list sits at its bottom edge.
            if (!recyclerView.canScrollVertically(1)) {
                if(loading == false){
                    if(endReached == false){
                        // Set before the delayed request so repeated scroll events during the 500
                        // ms delay do not queue extra pages. page is advanced here, before the
                        // request is built.
                        loading = true;
                        page++;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The endpoint follows tabType when the runnable runs. Each branch
                                // also needs that tab's response, which is null right after a tab
                                // change until its first page arrives.
                                if(eventResponse != null && tabType == 1){
                                    //load more
                                    if(canLoadMore()) {
                                        ActionQueue.getInstance().addAction(new MainEventsAction(context, responseCallback, page,"/api/v2/app/contents/events"));
                                        ActionQueue.getInstance().runNext();
                                    }
                                } else if(recruitResponse != null && tabType == 2){
                                    //load more
                                    if(canLoadMore()) {
                                        ActionQueue.getInstance().addAction(new MainEventsAction(context, responseCallback, page,"/api/v2/app/contents/sampling"));
                                        ActionQueue.getInstance().runNext();
                                    }
                                } else if(allResponse != null && tabType == 0){
                                    //load more
                                    if(canLoadMore()) {
                                        ActionQueue.getInstance().addAction(new MainEventsAction(context, responseCallback, page,"/api/v2/app/contents/allEvents"));
                                        ActionQueue.getInstance().runNext();
                                    }
                                }

                            }
                        }, 500);
                    }
                }

            }

        }
    };

    private EventTabListener tabListener = new EventTabListener() {
        @Override
        public void eventTabInit(Integer pType) {

            if(tabType != pType){
                tabType = pType;
            }
            // The selector row carries the chosen type, so a rebind highlights that tab.
            int selectorRow = items.indexOf(Row.create(null, 121));
            if (selectorRow >= 0) {
                items.set(selectorRow, Row.create(pType, 121));
            }

            //reset refresh flags
            resetRefreshFlags();

            //reset state variables
            resetState();
        }

        @Override
        public void eventRecruitDataNotify(Integer pType) {
            if (pType == 1) { //EVENT TAB
                tabType = 1;
                //call events for update
                List<Row<?>> item = new ArrayList<>();
                item.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
                item.add(Row.create(null, 1));
                item.add(Row.create(null, 100));
                // No change is notified here; responseCallback reports the rows when page 1
                // arrives.
                items.removeAll(item);
                for (int i = 0; i < items.size(); i++) {
                    Row<?> row = items.get(i);
                }

                // Both flags are cleared so the reply to page 1 can set them from the server
                // total.
                endReached = false;
                loading = false;

                eventList = new ArrayList<>();
                recruitList = new ArrayList<>();
                allList = new ArrayList<>();
                page = 1;

                AppGlobals.gEventTabContentType ="EVENT";
                ActionQueue.getInstance().addAction(new MainEventsAction(context, responseCallback, page, "/api/v2/app/contents/events"));

                // runNext starts the queued action, and its reply arrives in responseCallback.
                ActionQueue.getInstance().runNext();
            } else if(pType == 2){
                tabType = 2;
                //call events for update
                List<Row<?>> item = new ArrayList<>();
                item.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
                item.add(Row.create(null, 1));
                item.add(Row.create(null, 100));
                items.removeAll(item);
                for (int i = 0; i < items.size(); i++) {
                    Row<?> row = items.get(i);
                }

                endReached = false;
                loading = false;

                eventList = new ArrayList<>();
                recruitList = new ArrayList<>();
                allList = new ArrayList<>();
                page = 1;
                AppGlobals.gEventTabContentType ="RECRUIT";

                ActionQueue.getInstance().addAction(new MainEventsAction(context, responseCallback,page,"/api/v2/app/contents/sampling"));
                ActionQueue.getInstance().runNext();
            } else if(pType == 0){
                tabType = 0;
                //call events for update
                List<Row<?>> item = new ArrayList<>();
                item.add(Row.create(null, ROW_TYPE_EMPTY_VIEW));
                item.add(Row.create(null, 1));
                item.add(Row.create(null, 100));
                items.removeAll(item);
                for (int i = 0; i < items.size(); i++) {
                    Row<?> row = items.get(i);
                }

                endReached = false;
                loading = false;

                eventList = new ArrayList<>();
                recruitList = new ArrayList<>();
                allList = new ArrayList<>();
                page = 1;

                AppGlobals.gEventTabContentType="TOTAL";

                ActionQueue.getInstance().addAction(new MainEventsAction(context, responseCallback,page,"/api/v2/app/contents/allEvents"));
                ActionQueue.getInstance().runNext();
            }
        }
    };

    /**
     * Marks only the current tab as needing a one-time rebind. Any other tabType leaves all three
     * flags unchanged.
     */
    private void resetRefreshFlags()
    {
        switch (tabType)
        {
            case 1:
                allNeedsRefresh = false;
                eventNeedsRefresh = true;
                recruitNeedsRefresh = false;
                break;
            case 2:
                allNeedsRefresh = false;
                eventNeedsRefresh = false;
                recruitNeedsRefresh = true;
                break;
            case 0:
                allNeedsRefresh = true;
                eventNeedsRefresh = false;
                recruitNeedsRefresh = false;
                break;
        }
    }


    /**
     * Clearing the responses blocks the scroll listener's load-more branches. Removing the
     * listener stops paging entirely until responseCallback adds it back.
     */
    private void resetState()
    {
        if(allResponse != null){
            allResponse = null;
        }
        if(eventResponse != null){
            eventResponse = null;
        }
        if(recruitResponse != null){
            recruitResponse = null;
        }

        if(recyclerView != null){
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    /**
     * True only while the current tab has at least one record and fewer records than its
     * response's total, for example 20 of 35. The scroll runnable checks that the response is
     * non-null before calling this. Any other tabType gives false.
     */
    private boolean canLoadMore()
    {
        switch (tabType){
            case 1:
                return (CommonUtil.getInstance().isListEmpty(eventList)==false && eventList.size() < eventResponse.getTotal());
            case 2:
                return (CommonUtil.getInstance().isListEmpty(recruitList)==false && recruitList.size() < recruitResponse.getTotal());
            case 0:
                return (CommonUtil.getInstance().isListEmpty(allList)==false && allList.size() < allResponse.getTotal());
        }

        return false;
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types match the row kinds built above: 121 selector, 0 header, 1 event card, 100
        // footer, 999 loading, and the empty-text type. Anything else gets an empty holder.
        switch (viewType) {
            case 121:
                // The selector and the event cards are created with the tabType that is current at
                // creation time.
                return TabSelectorViewHolder.newInstance(parent, tabListener, tabType);
            case 1:
                return EventTabContentViewHolder.newInstance(parent, tabType);
            case 0:
                return HeaderViewHolder.newInstance(parent);
            case 100:
                return FooterViewHolder.newInstance(parent);
            case ROW_TYPE_EMPTY_VIEW:
                return EmptyTextViewHolder.newInstance(parent);
            case 999:
                return LoadingViewHolder.newInstance(parent);
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }
}
