/*
 * Shows one reviewer's profile, a banner list and a paged list of that reviewer's reviews.
 * onCreate reads the reviewer code from the launching intent and queues the first page request.
 * The shared responseCallback binds the whole profile on page 1, appends reviews on later pages,
 * and then advances page. Reaching the bottom of the outer scroll view schedules the next page,
 * but only while hasMoreReviews is true and loading is false. The review adapter shows a trailing
 * loading row while hasMoreReviews is true, so that flag, the adapter's data and the notify calls
 * must change together.
 */
package com.solvevio.activity;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.EventMngData;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.data.ReviewerProfileInfo;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.ReviewerProfileAction;
import com.solvevio.network.response.ResponseReviewerProfile;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.FrescoImageView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.viewholder.ReviewLoadingViewHolder;
import com.solvevio.viewholder.ReviewBannerViewHolder;
import com.solvevio.viewholder.ReviewViewHolder;
import com.solvevio.viewholder.BaseReviewViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stays open only when a reviewer code was passed in; without one it finishes during onCreate.
 */
public class ReviewProfileActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must pass the reviewer code; when the extra is
     * absent, onCreate finishes the activity.
     */
    public static final String BUNDLE_DATA_REVIEWER_CD = "a";

    // -------------------------------------------------------------------------------------------------
    // Variable
    // -------------------------------------------------------------------------------------------------
    private NestedScrollView scrollView;

    private FrescoImageView profileImage;
    private TextView nameView;
    private TextView rankingView;
    private TextView voteCountView;
    private TextView bestCountView;
    private RecyclerView bannerRecycler;
    private TextView reviewCountView;
    private RecyclerView reviewRecycler;
    private ReviewAdapter reviewAdapter;
    private LoadingProgressView loadingView;

    private String reviewerCd;
    /**
     * One-based page number sent with each request. It is incremented after every successful
     * reply, so inside the callback it still names the page that just arrived, and page 1 means
     * the reply that binds the profile.
     */
    private int page = 1;
    /**
     * Total review count reported by the first reply; each later page compares the adapter's real
     * count against it to decide when paging ends.
     */
    private int totalReviewCount;
    /**
     * Set when a next-page load is scheduled and cleared by the reply or the error, so repeated
     * scroll events while at the bottom do not queue a second request.
     */
    private boolean loading = false;
    /**
     * Computed from the first reply and cleared once all reviews are loaded; it also controls
     * whether the review adapter adds its trailing loading row.
     */
    private boolean hasMoreReviews = false;

    // -------------------------------------------------------------------------------------------------
    // LifeCycle
    // -------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The render agent brackets each lifecycle step with start and end calls that use the same
        // stage constant.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_profile);
        AppManager.getInstance().setCurrentActivity(this);

        AritaumHeaderView headerView = findViewById(R.id.v_header);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_BACK, activity);
        headerView.setHeaderTitle(context.getString(R.string.str_review_profile));
        headerView.setHeaderDivider(true);

        scrollView = findViewById(R.id.sv_root);
        // canScrollVertically(1) returning false means the content can scroll down no further,
        // i.e. the bottom is visible.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if(!v.canScrollVertically(1) && hasMoreReviews && !loading) {
                Logger.LogD("onScrolled Loading Loading!!");
                loading = true;
                // A Handler built without a looper on the main thread posts back to it; the next
                // page is requested half a second (500 ms) later with the page value current at
                // that moment.
                new Handler().postDelayed(() -> requestReviews(reviewerCd), 500);
            }
        });
        profileImage = findViewById(R.id.img_profile);
        nameView = findViewById(R.id.tv_user_name);
        rankingView = findViewById(R.id.tv_user_ranking);
        voteCountView = findViewById(R.id.tv_review_vote_cnt);
        bestCountView = findViewById(R.id.tv_review_best_cnt);
        bannerRecycler = findViewById(R.id.rv_banner);
        bannerRecycler.setHasFixedSize(true);
        // Both lists scroll with the outer NestedScrollView, which is why paging listens to the
        // scroll view rather than the review list.
        bannerRecycler.setNestedScrollingEnabled(false);
        reviewCountView = findViewById(R.id.tv_review_list_cnt);
        reviewRecycler = findViewById(R.id.rv_review_list);
        // The review list grows as pages arrive, so unlike the banner list it is not declared
        // fixed-size.
        reviewRecycler.setHasFixedSize(false);
        reviewRecycler.setNestedScrollingEnabled(false);

        loadingView = findViewById(R.id.v_loading);
        loadingView.setCenterLayout();
        if(loadingView != null) {
            // Registered with the app manager and shown until the first reply or error arrives.
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setCenterLayout();
            loadingView.setVisibility(View.VISIBLE);
        }

        // 데이터 확인 후, 없으면 종료
        if(getIntent() == null || !getIntent().hasExtra(BUNDLE_DATA_REVIEWER_CD)) {
            // finish() only schedules the close, so onCreate continues and the render end call
            // below still runs.
            finish();
        } else {
            reviewerCd = getIntent().getStringExtra(BUNDLE_DATA_REVIEWER_CD);
            // First request, sent with page still at 1.
            requestReviews(reviewerCd);
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    // -------------------------------------------------------------------------------------------------
    // Network
    // -------------------------------------------------------------------------------------------------
    private void requestReviews(String reviewerCd) {
        // Queues one action for the current page and asks the queue to run the next action; the
        // reply arrives through responseCallback.
        ActionQueue.getInstance().addAction(new ReviewerProfileAction(context, responseCallback, reviewerCd, page));
        ActionQueue.getInstance().runNext();
    }

    /**
     * Shared by every request; it reads page to tell the first reply from later ones.
     */
    final private ResponseCallback<ResponseReviewerProfile> responseCallback = new ResponseCallback<ResponseReviewerProfile>() {
        @Override
        public void onResponseError(String message) {
            // On the first page there is nothing to show, so the loading view is hidden and the
            // screen closes. On later pages only loading is cleared and page stays the same, so
            // the next scroll to the bottom asks for that page again.
            if(page == 1) {
                hideLoading();
                finish();
            }
            loading = false;
        }

        @Override
        public void onResponseResult(ResponseReviewerProfile responseData) {
            if(page == 1) {
                // A reply without the reviewer (an unknown reviewer) is the same dead end as an error.
                if (responseData == null || responseData.getReviewerInfo() == null) { onResponseError(null); return; }
                bindProfile(responseData);
                hideLoading();
            } else {
                // A later page with no reviews leaves the list and hasMoreReviews unchanged, while
                // page still advances below.
                if(responseData.getReviewList() != null && responseData.getReviewList().size() > 0) {
                    if(reviewAdapter != null) {
                        // hasMoreReviews is still true here, so startCount includes the loading
                        // row, and startCount - 1 is both the footer's position and the first new
                        // review's position.
                        int startCount = reviewAdapter.getItemCount();
                        reviewAdapter.addDataList(responseData.getReviewList());

                        // Once the adapter holds at least the total reported by the first page,
                        // the trailing loading row is dropped and reported as removed. The count inserted here is the new
                        // reviews only, because the footer row already existed before this page
                        // arrived.
                        if(totalReviewCount <= reviewAdapter.getRealCount()) {
                            // Example: 25 reviews in total, 20 shown plus the footer give 21
                            // items, and 5 more arrive. The real count of 25 meets the total, so
                            // the footer at 20 is removed and 5 rows are inserted from 20, giving
                            // 25 items.
                            hasMoreReviews = false;
                            reviewAdapter.notifyItemRemoved(startCount - 1);
                            reviewAdapter.notifyItemRangeInserted(startCount - 1, responseData.getReviewList().size());
                        } else {
                            // More pages remain, so the loading row stays at the new end. Example:
                            // 20 reviews plus the footer give 21 items, 10 more arrive, and 10 rows
                            // are inserted from position 20, ahead of the footer.
                            reviewAdapter.notifyItemRangeInserted(startCount - 1, responseData.getReviewList().size());
                        }
                    }
                }
            }
            // Only a successful reply advances page; an error leaves it unchanged.
            loading = false;
            page++;
        }
    };

    // -------------------------------------------------------------------------------------------------
    // Profile Data Binding
    // -------------------------------------------------------------------------------------------------
    private void bindProfile(ResponseReviewerProfile responseData) {
        // The scroll view is revealed only once the first page has been bound.
        scrollView.setVisibility(View.VISIBLE);
        ReviewerProfileInfo reviewerInfo = responseData.getReviewerInfo();
        // A null photo URL loads the bundled default image; a non-null URL uses that same default
        // as its failure image.
        if(reviewerInfo.getUserPhotoUrl() == null) {
            ImageLoader.with().load(R.drawable.img_my_page_profile_default)
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .showImage(profileImage);
        } else {
            ImageLoader.with().load(reviewerInfo.getUserPhotoUrl())
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(R.drawable.img_my_page_profile_default)
                    .showImage(profileImage);
        }

        // A nickname takes precedence; with neither a nickname nor a non-empty id, the name view
        // keeps its layout text.
        if(reviewerInfo.getUserNickName() == null) {
            String id = reviewerInfo.getUserId();
            if(!TextUtils.isEmpty(id)) {
                // Position passed to the asterisk helper: index 1 for ids of five characters or
                // fewer, otherwise length minus 4. For example, an 8-character id gives 4 and a
                // 3-character id gives 1.
                int maskFrom = id.length() <= 5 ? 1 : id.length() - 4;
                nameView.setText(CommonUtil.getInstance().setStringAsterisk(id, maskFrom));
            }
        } else {
            nameView.setText(reviewerInfo.getUserNickName());
        }

        rankingView.setText(String.format(context.getString(R.string.fmt_reviewer_ranking), StringValidator.getInstance().setConvertComma(reviewerInfo.getCurrentRank(), false)));
        // Negative counts are clamped to 0 before comma formatting.
        voteCountView.setText(StringValidator.getInstance().setConvertComma(Math.max(0, reviewerInfo.getVoteReviewCnt()), false));
        bestCountView.setText(StringValidator.getInstance().setConvertComma(Math.max(0, reviewerInfo.getBestReviewCnt()), false));

        // The banner list is set up only when the reply carries banners; otherwise it keeps its
        // layout visibility.
        if(responseData.getBannerList() != null && responseData.getBannerList().size() > 0) {
            bannerRecycler.setVisibility(View.VISIBLE);
            bannerRecycler.setLayoutManager(new LinearLayoutManager(context));
            // bindProfile runs once, for the first reply only, so each decoration is added a
            // single time.
            bannerRecycler.addItemDecoration(new BannerSpacingDecoration());
            bannerRecycler.setAdapter(new BannerAdapter(responseData.getBannerList()));
        }

        // With no reviews on the first page, reviewAdapter stays null and hasMoreReviews stays
        // false, so no paging is ever scheduled.
        if(responseData.getReviewList() != null && responseData.getReviewList().size() > 0) {
            totalReviewCount = responseData.getReviewCnt();
            reviewCountView.setText(String.format(context.getString(R.string.fmt_review_profile_all), StringValidator.getInstance().setConvertComma(totalReviewCount, false)));
            reviewRecycler.setVisibility(View.VISIBLE);
            reviewRecycler.setLayoutManager(new LinearLayoutManager(context));
            reviewRecycler.addItemDecoration(new ReviewDividerDecoration());
            reviewAdapter = new ReviewAdapter();
            reviewAdapter.setDataList(responseData.getReviewList());
            // Example: a reported count of 45 with 20 reviews received gives true, so the adapter
            // starts with 21 items including the loading row.
            hasMoreReviews = responseData.getReviewCnt() > responseData.getReviewList().size();
            reviewRecycler.setAdapter(reviewAdapter);
        }
    }

    // -------------------------------------------------------------------------------------------------
    // UI Management
    // -------------------------------------------------------------------------------------------------
    /**
     * 로딩 뷰 숨김.
     */
    private void hideLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    // -------------------------------------------------------------------------------------------------
    // RecyclerViews Decoration
    // -------------------------------------------------------------------------------------------------
    private class BannerSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        BannerSpacingDecoration() {
            spacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_1);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every banner except the first gets spacing above it, so gaps appear only between
            // banners.
            if(parent.getChildAdapterPosition(view) != 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }

    private class ReviewDividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;
        private final Rect tempRect = new Rect();

        ReviewDividerDecoration() {
            divider = ContextCompat.getDrawable(context, R.drawable.divider_vertical_size_1);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int adapterPosition = parent.getChildAdapterPosition(view);

            // NO_POSITION occurs for views whose adapter position is not yet known; those views
            // and the first row get no top gap.
            if(adapterPosition != RecyclerView.NO_POSITION && adapterPosition != 0) {
                // The top offset equals the divider height and reserves the space that onDraw
                // paints into.
                outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
            } else {
                outRect.setEmpty();
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // save and restore keep the canvas state unchanged for whatever draws after the
            // dividers.
            c.save();

            int dividerLeft = 0;
            int dividerRight = parent.getWidth();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if(parent.getChildAdapterPosition(child) != 0) {
                    // The decorated bounds include the top offset, so tempRect.top is the top of
                    // the reserved gap. The divider fills it across the parent's full width, and
                    // any non-first row, including the loading row, gets one.
                    parent.getDecoratedBoundsWithMargins(child, tempRect);
                    final int top = tempRect.top;
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(dividerLeft, top, dividerRight, bottom);
                    divider.draw(c);
                }
            }
            c.restore();
        }
    }

    // -------------------------------------------------------------------------------------------------
    // RecyclerViews Adapter
    // -------------------------------------------------------------------------------------------------
    private class BannerAdapter extends RecyclerView.Adapter<ReviewBannerViewHolder> {

        private ArrayList<EventMngData> banners;

        BannerAdapter(ArrayList<EventMngData> banners) {
            this.banners = banners;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewBannerViewHolder holder, int position) {
            // Skips binding for a position outside the banner list.
            if(banners != null && banners.size() > position) {
                holder.onBindView(banners.get(position));
            }
        }

        @NonNull
        @Override
        public ReviewBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return ReviewBannerViewHolder.newInstance(parent);
        }
    }

    private class ReviewAdapter extends RecyclerView.Adapter<BaseReviewViewHolder> {
        private List<ReviewDetailData> reviews;

        ReviewAdapter() { }

        /**
         * Creates the list on first use and appends to it; the caller must send the matching
         * notify calls.
         */
        void addDataList(List<ReviewDetailData> reviews) {
            if(this.reviews == null) {
                this.reviews = new ArrayList<>();
            }

            this.reviews.addAll(reviews);
        }

        @Override
        public int getItemCount() {
            // One extra item for the loading row while more reviews remain.
            return hasMoreReviews ? getRealCount() + 1 : getRealCount();
        }

        // 1: 리뷰, 2: 더보기 로딩
        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last review, and only while hasMoreReviews is true,
            // is the loading row.
            if (position == getRealCount() && hasMoreReviews) {
                return 2;
            } else {
                return 1;
            }
        }

        public int getRealCount() {
            return reviews == null ? 0 : reviews.size();
        }

        /**
         * Empties any earlier list and then keeps the given list by reference rather than copying
         * it.
         */
        void setDataList(List<ReviewDetailData> reviews) {
            if (this.reviews != null) {
                this.reviews.clear();
            }

            this.reviews = reviews;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseReviewViewHolder holder, int position) {
            // Positions past the real count, namely the loading row, are bound with null.
            if (reviews != null && reviews.size() > position) {
                holder.onBindView(reviews.get(position));
            } else {
                holder.onBindView(null);
            }
        }

        @NonNull
        @Override
        public BaseReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cases follow getItemViewType; any other value falls back to a review row.
            switch (viewType) {
                case 1:
                    return ReviewViewHolder.newInstance(parent);
                case 2:
                    return ReviewLoadingViewHolder.newInstance(parent);
                default:
                    return ReviewViewHolder.newInstance(parent);
            }
        }
    }
}
