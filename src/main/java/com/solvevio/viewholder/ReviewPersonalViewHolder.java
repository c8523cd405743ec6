/*
 * Shows personalized reviews under a row of selectable tag chips, with an info overlay toggled by
 * two buttons. onBindView stores the ReviewPersonalData, rebuilds the chips and refreshes the
 * horizontal review list; ReviewAdapter reads the list directly from reviewData. Tapping an
 * unselected chip while no request is running calls selectTag. selectTag records the selection,
 * hides the list, shows the loading icons and queues a PersonalReviewAction. reviewCallback then
 * replaces or clears the review list, hides the loading icons and clears requestInFlight, so tag
 * requests run one at a time.
 */
package com.solvevio.viewholder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.data.BeautyProfileTagData;
import com.solvevio.data.ReviewPersonalData;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.PersonalReviewAction;
import com.solvevio.network.response.ResponsePersonalReview;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;

/**
 * Class Name : ReviewPersonalViewHolder
 * Description : 나의 맞춤상품 / 뷰 홀더
 */
public class ReviewPersonalViewHolder extends BaseItemViewHolder<ReviewPersonalData> {

    /**
     * Shared by bindTags, the adapter, the callback and selectTag; it stays null until the first
     * onBindView, and tag clicks require it to be set.
     */
    ReviewPersonalData reviewData;

    private ConstraintLayout infoLayout;
    private ArrayList<FrescoImageView> loadingImages = new ArrayList<FrescoImageView>();
    private LinearLayout loadingLayout;
    private LinearLayout tagContainer;

    private int pendingTagPosition = 0;
    /**
     * Set true just before a review request is queued and false in both callback paths; while it
     * is true, tag taps are ignored.
     */
    private boolean requestInFlight = false;

    /**
     * @param itemView 아이템 뷰
     * @desc Private Constructor
     */
    private ReviewPersonalViewHolder(View itemView) {

        super(itemView);

        // 사용자 이름을 포함한 타이틀 설정
        TextView typeTitleTv = itemView.findViewById(R.id.tv_title);
        // The user name is read from the global when the holder is created, not on each bind, so
        // the title keeps whatever name was set at creation.
        UiHelper.setFormattedHtmlText(context.getString(R.string.fmt_review_personal_title), new Object[] {AppGlobals.gUserName}, typeTitleTv);

        // 안내 버튼
        itemView.findViewById(R.id.img_info).setOnClickListener(clickListener);
        // 안내 팝업 닫기 버튼
        itemView.findViewById(R.id.img_popup_close).setOnClickListener(clickListener);

        // 태그 컨테이너
        tagContainer = itemView.findViewById(R.id.ll_tag);
        // 안내 팝업 레이아웃
        infoLayout = itemView.findViewById(R.id.cl_info);
        // 로딩 레이아웃
        loadingLayout = itemView.findViewById(R.id.ll_loading);

        // 로딩 아이콘
        loadingImages.add((FrescoImageView) itemView.findViewById(R.id.img_loading_1));
        // All three icons are loaded with the same loading drawable each time showLoading(true)
        // runs.
        loadingImages.add((FrescoImageView) itemView.findViewById(R.id.img_loading_2));
        loadingImages.add((FrescoImageView) itemView.findViewById(R.id.img_loading_3));

        // 리뷰 목록
        reviewRecyclerView = itemView.findViewById(R.id.rv_review);
        // Reviews scroll horizontally and are spaced by SpaceItemDecoration.
        reviewRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        reviewRecyclerView.addItemDecoration(new ReviewPersonalViewHolder.SpaceItemDecoration());
        reviewAdapter = new ReviewPersonalViewHolder.ReviewAdapter();
        reviewRecyclerView.setAdapter(reviewAdapter);

    }

    /**
     * @param holder
     * @param position
     * @desc 리뷰 태그 선택
     */
    static void selectTag(ReviewPersonalViewHolder holder, int position) {
        // The holder must already be bound, and position must be within the tag list, or the calls
        // below throw.
        holder.pendingTagPosition = position;
        // The selection is stored before bindTags runs at the end, so the newly tapped chip is
        // drawn as selected.
        holder.reviewData.setSelectedPosition(position);

        // 완료 전에 이전 태그 리뷰가 남는 부분 제거
        if (holder.reviewRecyclerView != null) {
            // INVISIBLE hides the old tag's reviews but keeps their space until the response
            // decides between VISIBLE and GONE.
            holder.reviewRecyclerView.setVisibility(View.INVISIBLE);
        }

        // 로딩 보여주기
        holder.showLoading(true);

        // 리뷰 요청
        holder.requestInFlight = true;
        // The request carries the chosen tag's code; the response arrives in reviewCallback, which
        // updates this holder's views.
        ActionQueue.getInstance().addAction(new PersonalReviewAction(holder.context, holder.reviewCallback, holder.reviewData.getTagList().get(position).getTagCd()));
        ActionQueue.getInstance().runNext();

        // 태그 바인딩
        holder.bindTags(holder.reviewData.getTagList());
    }

    /**
     * @param show
     * @desc 로딩 보기 유무
     */
    private void showLoading(boolean show) {

        // Hiding only sets the layout to GONE; the icons keep their images for the next show.
        if (show) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            for (FrescoImageView imageView : loadingImages) {
                ImageLoader.with().load(R.drawable.list_loading)
                        .setLoadingImage(false)
                        .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .showImage(imageView);
            }
        } else {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * @param tagList
     * @desc 태그 뷰 바인딩
     */
    private void bindTags(ArrayList<BeautyProfileTagData> tagList) {

        // A null or empty list returns early and leaves the current chips untouched.
        if (tagList == null || tagList.size() == 0) {
            return;
        }

        // Old chips are removed first so that rebinding does not stack a second set.
        if (tagContainer != null && tagContainer.getChildCount() > 0) {
            tagContainer.removeAllViews();
        }

        for (int i = 0; i < tagList.size(); i++) {
            BeautyProfileTagData data = tagList.get(i);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) continue;
            View view = inflater.inflate(R.layout.item_review_personal_tag, null);
            TextView tagView = view.findViewById(R.id.tv_tag);
            // The tag stores the chip's index; the click listener casts it back to int to know
            // which tag was tapped.
            tagView.setTag(i);
            tagView.setText(data.getTagNm());
            tagView.setOnClickListener(clickListener);

            // For example, with 4 tags and selected position 2, only chip 2 is marked selected,
            // and every other chip is explicitly cleared.
            if (i == reviewData.getSelectedPosition()) {
                tagView.setSelected(true);
            } else {
                tagView.setSelected(false);
            }
            // Only the first chip shows its left space.
            if (i == 0) {
                ((Space) view.findViewById(R.id.space_left)).setVisibility(View.VISIBLE);
            }
            tagContainer.addView(view);
        }

    }

    /**
     * @desc 인스턴스 생성.
     */
    public static ReviewPersonalViewHolder newInstance(ViewGroup parent) {

        View view = UiHelper.inflateView(parent, R.layout.view_holder_review_tab_personal, parent, false);
        return new ReviewPersonalViewHolder(view);

    }

    /**
     * @desc 데이터 바인딩 시 호출 된다.
     */
    @Override
    public void onBindView(ReviewPersonalData item) {

        // item은 갖고 있는 값을 설정을 해주어야 한다.
        if (item == null) {
            return;
        }

        // Stored before bindTags and the adapter refresh, since both read reviewData.
        reviewData = item;

        bindTags(item.getTagList());

        if (reviewAdapter != null) {
            reviewAdapter.notifyDataSetChanged();
        }

    }

    /**
     * @desc 리뷰 목록 영역
     */
    private RecyclerView reviewRecyclerView;
    private ReviewPersonalViewHolder.ReviewAdapter reviewAdapter;

    /**
     * @desc Layout 마진 처리 Item Decoration
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration{

        /**
         * Both offsets are read once, when the decoration is created in the constructor.
         */
        private int firstItemOffset = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_21);
        private int itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_13);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);

            // A view with no adapter position returns -1 and falls into the last branch.
            int viewPosition = parent.getChildAdapterPosition(view);

            // With 3 items: item 0 gets left margin_size_21, item 1 left margin_size_13, item 2
            // left margin_size_13 and right margin_size_21. A single item matches only the first
            // branch, so it gets no right offset.
            if (viewPosition == 0) {    // 전체리스트에서 첫번째 아이템 앞 여백
                outRect.left = firstItemOffset;
            } else if (viewPosition == state.getItemCount() - 1) {
                // 전체리스트에서 마지막 아이템 뒤 여백
                outRect.right = firstItemOffset;
                outRect.left = itemSpacing;
            } else {
                outRect.left = itemSpacing;
            }

        }

    }

    /**
     * @desc 아이템을 연결 해주기 위한 어댑터
     */
    private class ReviewAdapter extends RecyclerView.Adapter<PersonalReviewViewHolder> {

        @Override
        public int getItemCount() {
            // Returns 0 when nothing is bound or there is no review list, so an unbound list shows
            // no items.
            return reviewData != null && reviewData.getReviewList() != null ? reviewData.getReviewList().size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull PersonalReviewViewHolder holder, int position) {
            // Bound positions beyond the current list size are skipped.
            if (reviewData != null && reviewData.getReviewList().size() > position) {
                holder.onBindView(reviewData.getReviewList().get(position));
            }
        }

        @NonNull
        @Override
        public PersonalReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return PersonalReviewViewHolder.newInstance(parent);
        }

    }

    /**
     * @desc 리뷰 요청 객체
     *      - 아직은 한번에 하나만 요청 가능
     */
    private ResponseCallback<ResponsePersonalReview> reviewCallback = new ResponseCallback<ResponsePersonalReview>() {
        @Override
        public void onResponseError(String msg) {

            // When reviewData is null nothing is hidden, so the loading icons stay visible.
            if (reviewData != null) {
                reviewData.getReviewList().clear();

                showLoading(false);

                reviewRecyclerView.setVisibility(View.GONE);
                reviewAdapter.notifyDataSetChanged();

            }

            // Cleared even on error, so the user can tap a tag again.
            requestInFlight = false;

        }

        @Override
        public void onResponseResult(ResponsePersonalReview result) {

            // A null result, a missing list or an empty list all take the else path, which clears
            // the reviews and hides the list.
            if (result != null && result.getPersonalList() != null && result.getPersonalList().size() > 0) {
                reviewData.setReviewList(result.getPersonalList());
                showLoading(false);

                reviewRecyclerView.setVisibility(View.VISIBLE);
                // Scrolls back to the start so the new tag's list opens at its first review.
                reviewRecyclerView.scrollToPosition(0);
                reviewAdapter.notifyDataSetChanged();

            } else {

                if (reviewData != null && reviewData.getReviewList() != null) {
                    reviewData.getReviewList().clear();
                }
                showLoading(false);

                reviewRecyclerView.setVisibility(View.GONE);
                reviewAdapter.notifyDataSetChanged();

            }

            requestInFlight = false;

        }
    };

    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            int id = v.getId();
            switch (id) {
                case R.id.tv_tag:
                    // Taps during a request and taps on the already selected chip are ignored, so
                    // a new request starts only for a different tag.
                    if (!requestInFlight) {
                        int position = (int) v.getTag();
                        if (reviewData.getSelectedPosition() != position) {
                            selectTag(ReviewPersonalViewHolder.this, position);
                        }
                    }
                    break;
                case R.id.img_info:
                    // The overlay is opened only from GONE; the close button hides it
                    // unconditionally.
                    if (infoLayout != null && infoLayout.getVisibility() == View.GONE) {
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.img_popup_close:
                    if (infoLayout != null) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    };

}
