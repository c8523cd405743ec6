/*
 * Drives the review main screen. setItems lays out fixed sections and then the stored pages of
 * useful reviews, and a scroll listener requests further pages when the list reaches its bottom.
 * Paging state lives in the shared usefulData object, and loadingMore stops a second request from
 * being scheduled while one is pending. usefulCallback appends each new page, then either a
 * loading row (type 999) when more pages remain or a footer (type 100). Paging only starts once
 * setRecyclerView has attached the listener.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.common.AppGlobals;
import com.solvevio.data.ReviewUsefulData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.UseFulReviewListAction;
import com.solvevio.network.response.ResponseAddUseFulReview;
import com.solvevio.network.response.ResponseMainReview;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.ReviewBannerListViewHolder;
import com.solvevio.viewholder.ReviewHeaderViewHolder;
import com.solvevio.viewholder.BeautyProfileRegisterViewHolder;
import com.solvevio.viewholder.ReviewPersonalViewHolder;
import com.solvevio.viewholder.ReviewPickViewHolder;
import com.solvevio.viewholder.ReviewRankingViewHolder;
import com.solvevio.viewholder.UsefulReviewViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
public class ReviewMainAdapter extends BaseRowAdapter {
    /**
     * Set only when the first useful page has rows. While it is null, scrolling never requests
     * more pages.
     */
    private ReviewUsefulData usefulData;
    /**
     * Raised when a request is scheduled and cleared in both callback outcomes.
     */
    private boolean loadingMore = false;
    private ResponseCallback<ResponseAddUseFulReview> usefulCallback = new ResponseCallback<ResponseAddUseFulReview>() {

        @Override
        public void onResponseError(String s) {
            // On error, paging is ended, the loading row is replaced by a footer and the whole
            // list is refreshed.
            if (usefulData != null)
                usefulData.endPage();
            removeProgress();
            items.add(Row.create(null, 100));
            notifyDataSetChanged();
            loadingMore = false;
        }

        @Override
        public void onResponseResult(ResponseAddUseFulReview response) {
            // An empty or null page also ends paging and swaps the loading row for a footer.
            if (response.getUsefulList() != null && response.getUsefulList().size() > 0) {
                int pageSize = response.getUsefulList().size();
                boolean hadProgress = isProgress();
                removeProgress();
                // The start position is taken after the progress row is removed, and its removal
                // is reported, so inserted rows begin where it used to be.
                int startPos = getItemCount();
                if (hadProgress) {
                    notifyItemRemoved(startPos);
                }
                items.add(Row.create(response.getUsefulList(), 95));
                if (usefulData != null) {
                    // The page counter is advanced before storing, so the new rows are kept under
                    // the incremented number, which is also the number the next scroll request
                    // sends.
                    usefulData.setCurrentPage(usefulData.getCurrentPage() + 1);
                    usefulData.addDataPage(usefulData.getCurrentPage(), response.getUsefulList());
                    // A short page ends paging. With a page size of 20, receiving 12 rows adds a
                    // footer, while a full 20 adds the loading row only if isHasMore still holds.
                    if (pageSize < usefulData.getPageSize()) {
                        items.add(Row.create(null, 100));
                    } else {
                        if (usefulData.isHasMore()) {
                            items.add(Row.create(null, 999));
                        } else {
                            items.add(Row.create(null, 100));
                        }
                    }
                    // Suppose the list had 11 rows including the loading row. Removal leaves 10,
                    // which becomes startPos, and removal at 10 is reported. Adding the page row
                    // and its trailing row gives 12, so the range reported is 2 rows from position
                    // 10.
                    notifyItemRangeInserted(startPos, getItemCount() - startPos);
                }
            } else {
                if (usefulData != null) {
                    usefulData.endPage();
                }
                removeProgress();
                items.add(Row.create(null, 100));
                notifyDataSetChanged();
            }
            loadingMore = false;
        }
    };

    public ReviewMainAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void resetData() {
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(ResponseMainReview res) {
        List<Row> list = new ArrayList<>();

        // Each optional section is added only when its list is non-empty, so the section order is
        // fixed but row positions vary.
        if (res.getTopList() != null
                && res.getTopList().size() > 0) {
            list.add(Row.create(res.getTopList(), 89));
        }

        if (res.getBannerList() != null
                && res.getBannerList().size() > 0) {
            list.add(Row.create(res.getBannerList(), 90));
        }

        if (res.getRankList() != null
                && res.getRankList().size() > 0) {
            list.add(Row.create(res.getRankList(), 91));
        }
        // Logged-in users with a beauty profile get their personal block (type 92), and everyone
        // else gets the register prompt (type 93).
        if (AppGlobals.gIsLoginStatus && res.isBeautyProfile()) {
            list.add(Row.create(res.getPersonalData(), 92));
        } else {
            list.add(Row.create(null, 93));
        }

        boolean hasReview = false;
        // Reviews appear only if page 1 has rows. Then every stored page from 1 to the current
        // page is re-added, and missing pages are skipped.
        if (res.getUsefulData().getDataPage(1) != null
                && res.getUsefulData().getDataPage(1).size() > 0) {
            this.usefulData = res.getUsefulData();
            list.add(Row.create(null, 94));
            for (int i = 1; i <= res.getUsefulData().getCurrentPage(); i++) {
                if (res.getUsefulData().getDataPage(i) != null)
                    list.add(Row.create(res.getUsefulData().getDataPage(i), 95));
            }
            // hasReview records whether the loading row was added. With no further pages, or no
            // reviews at all, a footer closes the list instead.
            if (usefulData.isHasMore()) {
                list.add(Row.create(null, 999));
                hasReview = true;
            }
        }

        if (!hasReview) {
            list.add(Row.create(null, 100));
        }
        setRows(list);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (!recyclerView.canScrollVertically(1)) { //현재 스크롤 위치가 최하단 일경우
                // A request is scheduled only when none is pending and usefulData reports more
                // pages.
                if (!loadingMore) {
                    if (usefulData != null && usefulData.isHasMore()) {
                        loadingMore = true;
                        // The no-argument Handler binds to the thread delivering scroll events,
                        // and the action runs there half a second later, re-checking usefulData
                        // before queuing.
                        Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                                if (usefulData != null) {
                                    // The request goes through the shared ActionQueue and runNext
                                    // is called to process it. The result arrives in
                                    // usefulCallback, which clears loadingMore.
                                    ActionQueue.getInstance().addAction(new UseFulReviewListAction(context, usefulCallback, usefulData.getCurrentPage()));
                                    ActionQueue.getInstance().runNext();
                                }
                            }
                        };
                        handler.postDelayed(r, 500);
                    }
                }
            }
        }
    };

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @NonNull BaseItemViewHolder viewHolder;
        switch (viewType) {
            // Types 100 and 999 are the footer and loading rows that the paging code appends; the
            // other types match the sections built in setItems.
            case 100:
                viewHolder = FooterViewHolder.newInstance(parent);
                break;
            case 999:
                viewHolder = LoadingViewHolder.newInstance(parent);
                break;
            case 89:
                viewHolder = ReviewPickViewHolder.newInstance(parent);
                break;
            case 90:
                viewHolder = ReviewBannerListViewHolder.newInstance(parent);
                break;
            case 91:
                viewHolder = ReviewRankingViewHolder.newInstance(parent);
                break;
            case 92:
                viewHolder = ReviewPersonalViewHolder.newInstance(parent);
                break;
            case 93:
                viewHolder = BeautyProfileRegisterViewHolder.newInstance(parent);
                break;
            case 94:
                viewHolder = ReviewHeaderViewHolder.newInstance(parent);
                break;
            case 95:
                viewHolder = UsefulReviewViewHolder.newInstance(parent);
                break;
            default:
                viewHolder = EmptyViewHolder.newInstance(parent);
                break;
        }
        return viewHolder;
    }
}
