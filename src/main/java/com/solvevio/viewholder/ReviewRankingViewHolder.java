/*
 * Shows a review ranking list inside one row of a parent list, with an info popup and a more/less
 * toggle. The outer holder owns the data list, and the inner adapter reads that list directly. The
 * adapter shows at most five rows until the toggle asks for all. Each inner item holder draws
 * rank, movement, profile image, badge, name and counts, and opens the reviewer's profile on tap.
 * The toggle's selected state is its mode: selected means collapsed, so a tap expands, and the
 * adapter is told which rows appeared or left.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ReviewRankData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;

public class ReviewRankingViewHolder extends BaseItemViewHolder<ArrayList<ReviewRankData>> {
        private ConstraintLayout infoLayout;
        private RecyclerView rankingList;
        private ReviewRankAdapter adapter;
        private ArrayList<ReviewRankData> reviewList;
        private ImageView moreImage;

        private ReviewRankingViewHolder(@NonNull View v) {
                super(v);
                rootView.findViewById(R.id.img_info).setOnClickListener(clickListener);
                rootView.findViewById(R.id.img_popup_close).setOnClickListener(clickListener);
                infoLayout = rootView.findViewById(R.id.cl_info);
                rankingList = rootView.findViewById(R.id.rv_ranking);
                // The inner list gets its own vertical layout manager and has nested scrolling
                // turned off, so it moves with the parent list.
                rankingList.setLayoutManager(new LinearLayoutManager(context));
                rankingList.setNestedScrollingEnabled(false);

                LinearLayout moreLayout = rootView.findViewById(R.id.ll_more);
                // The layout and its icon both start selected, which the click listener reads as
                // collapsed, matching setShowAll(false) below.
                moreLayout.setSelected(true);

                moreImage = rootView.findViewById(R.id.img_more);
                moreImage.setSelected(true);

                adapter = new ReviewRankAdapter();
                adapter.setShowAll(false);
                rankingList.setAdapter(adapter);

                moreLayout.setOnClickListener(clickListener);
        }

        public static ReviewRankingViewHolder newInstance(ViewGroup parent) {
                View view = UiHelper.inflateView(parent, R.layout.view_review_ranking, parent, false);
                return new ReviewRankingViewHolder(view);
        }

        @Override
        public void onBindView(ArrayList<ReviewRankData> data) {
                // A null list leaves the previous data and rows as they were.
                if (data == null) {
                        return;
                }

                reviewList = data;
                // The adapter holds no copy of the data and reads reviewList on every call, so
                // assigning the field and notifying is the whole bind.
                adapter.notifyDataSetChanged();
        }

        // 리뷰랭킹 바인딩 클래스
        private class ReviewRankAdapter extends RecyclerView.Adapter<ReviewRankItemViewHolder> {
                /**
                 * False caps the count at five; the click listener flips it and reports the row
                 * changes itself.
                 */
                private boolean showAll = false;

                @Override
                public int getItemCount() {
                        // Example: twelve reviews give a count of 5 collapsed and 12 expanded;
                        // three reviews give 3 either way.
                        if (reviewList == null) {
                                return 0;
                        }

                        if(showAll) {
                                return reviewList.size();
                        } else {
                                return reviewList.size() < 5 ? reviewList.size() : 5;
                        }
                }

                // viewType 형태의 아이템 뷰를 위한 RecyclerView 지정
                @Override
                @NonNull
                public ReviewRankItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                        RecyclerView.ViewHolder holder = ReviewRankItemViewHolder.create(parent);
                        return (ReviewRankItemViewHolder) holder;
                }

                // position 에 해당하는 데이터를 뷰홀더 View 에 표시
                @Override
                public void onBindViewHolder(@NonNull final ReviewRankItemViewHolder holder, int position) {
                        // The size check skips binding for a position past the current list rather
                        // than throwing.
                        if (reviewList != null && reviewList.size() > position) {
                                ReviewRankData vo = reviewList.get(position);
                                holder.onBindView(vo);
                        }
                }

                public void setShowAll(boolean showAll) {
                        this.showAll = showAll;
                }
        } // ~ Adapter

        /**
         * Static, so it cannot reach the outer list; each item arrives through onBindView and is
         * kept for the profile click.
         */
        private static class ReviewRankItemViewHolder extends RecyclerView.ViewHolder {
                private Context context;
                private TextView rankText;
                private ImageView rankChangeIcon;
                private TextView rankChangeText;
                private FrescoImageView profileImage;
                private ImageView rankBadgeImage;
                private TextView nickNameText;
                private TextView voteText;
                private TextView bestText;

                private ReviewRankData reviewData;

                private ReviewRankItemViewHolder(@NonNull View itemView) {
                        super(itemView);
                        context = itemView.getContext();
                        itemView.findViewById(R.id.cl_root).setOnClickListener(profileClickListener);

                        rankText = itemView.findViewById(R.id.tv_ranking);
                        rankChangeIcon = itemView.findViewById(R.id.img_ranking_change);
                        rankChangeText = itemView.findViewById(R.id.tv_ranking_change);
                        profileImage = itemView.findViewById(R.id.img_profile);
                        rankBadgeImage = itemView.findViewById(R.id.img_ranking_badge);
                        nickNameText = itemView.findViewById(R.id.tv_user_name);
                        voteText = itemView.findViewById(R.id.tv_vote);
                        bestText = itemView.findViewById(R.id.tv_best);
                }

                static ReviewRankItemViewHolder create(ViewGroup parent) {
                        View view = UiHelper.inflateView(parent, R.layout.item_review_rank, parent, false);
                        return new ReviewRankItemViewHolder(view);
                }

                public void onBindView(ReviewRankData val) {
                        if (val == null) {
                                return;
                        }
                        this.reviewData = val;

                        // The shown rank is the adapter position plus one, not the data's current
                        // rank; the badge below also keys off this position.
                        rankText.setText(String.valueOf(getAdapterPosition() + 1));

                        // A lower rank number means moving up. Example: current 3 and previous 7
                        // give -4, shown as an up icon with 4 in the selected text style; current
                        // 7 and previous 3 give 4 with a down icon.
                        int subtractValue = val.getCurrentRank() - val.getPrevRank();
                        if (subtractValue == 0) {
                                rankChangeIcon.setImageResource(R.drawable.ico_ranking_nochange);     // NO CHANGE
                                rankChangeText.setVisibility(View.GONE);
                        } else if (subtractValue < 0) {
                                rankChangeText.setVisibility(View.VISIBLE);
                                rankChangeText.setSelected(true);
                                rankChangeText.setText(String.valueOf(Math.abs(subtractValue)));
                                rankChangeIcon.setImageResource(R.drawable.ico_ranking_up);
                        } else {
                                rankChangeText.setVisibility(View.VISIBLE);
                                rankChangeText.setSelected(false);
                                rankChangeText.setText(String.valueOf(Math.abs(subtractValue)));
                                rankChangeIcon.setImageResource(R.drawable.ico_ranking_down);
                        }

                        // Only a null URL loads the default image directly; any other URL goes
                        // through the loader and falls back to the same image on failure.
                        if(val.getProfileImgUrl() == null) {
                                ImageLoader.with().load(R.drawable.img_profile_default_ranking).showImage(profileImage);
                        } else {
                                ImageLoader.with().load(val.getProfileImgUrl()).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).setFailureImage(R.drawable.img_profile_default_ranking).showImage(profileImage);
                        }

                        // Positions 0, 1 and 2 get gold, silver and bronze; every later row hides
                        // the badge, which also clears a badge left on a recycled view.
                        switch (getAdapterPosition()) {
                                case 0:
                                        rankBadgeImage.setVisibility(View.VISIBLE);
                                        rankBadgeImage.setImageResource(R.drawable.ico_badge_gold);
                                        break;
                                case 1:
                                        rankBadgeImage.setVisibility(View.VISIBLE);
                                        rankBadgeImage.setImageResource(R.drawable.ico_badge_silver);
                                        break;
                                case 2:
                                        rankBadgeImage.setVisibility(View.VISIBLE);
                                        rankBadgeImage.setImageResource(R.drawable.ico_badge_bronze);
                                        break;
                                default:
                                        rankBadgeImage.setVisibility(View.GONE);
                                        break;
                        }

                        // Without a nickname, the user ID is shown masked. Example: an
                        // eight-character ID passes 4 to setStringAsterisk, and an ID of five
                        // characters or fewer passes 1. An empty ID sets no text, so a recycled
                        // view keeps its old name.
                        if (val.getNickName() == null) {
                                String userId = val.getUserId();
                                if (!TextUtils.isEmpty(userId)) {
                                        int length = (userId.length() <= 5) ? 1 : userId.length() - 4;
                                        nickNameText.setText(CommonUtil.getInstance().setStringAsterisk(userId, length));
                                }
                        } else {
                                nickNameText.setText(val.getNickName());
                        }

                        UiHelper.setFormattedHtmlText(context.getString(R.string.fmt_review_ranking_vote), new Object[]{val.getTotVoteCnt()}, voteText);
                        UiHelper.setFormattedHtmlText(context.getString(R.string.fmt_review_ranking_best), new Object[]{val.getTotBestCnt()}, bestText);
                } // ~ onBindView

                SingleClickListener profileClickListener = new SingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                                // Needs a bound item; the view's context is cast to Activity to
                                // navigate with the reviewer code.
                                if (reviewData != null && itemView.getContext() != null) {
                                        WebNavigator.getInstance().moveReviewProfileActivity((Activity) itemView.getContext(), reviewData.getReviewerCd());
                                }
                        }
                };
        }// ~ ReviewRankItemViewHolder


        /**
         * One listener serves the info icon, the popup close button and the more toggle, told
         * apart by view id.
         */
        SingleClickListener clickListener = new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                        switch (view.getId()) {
                                case R.id.img_info:
                                        // The info icon only opens the popup; closing goes through
                                        // the close button.
                                        if (infoLayout != null && infoLayout.getVisibility() == View.GONE) {
                                                infoLayout.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                case R.id.img_popup_close:
                                        if (infoLayout != null) {
                                                infoLayout.setVisibility(View.GONE);
                                        }
                                        break;
                                case R.id.ll_more:
                                        if (adapter != null) {
                                                // Selected means collapsed, so this branch expands
                                                // and reports rows from the old count onward as
                                                // changed. Example: with twelve reviews beforeCnt is
                                                // 5, the count becomes 12, and a range of 7 starting
                                                // at 5 is reported.
                                                if (view.isSelected()) {
                                                        int beforeCnt = adapter.getItemCount();

                                                        adapter.setShowAll(true);
                                                        adapter.notifyItemRangeChanged(beforeCnt, adapter.getItemCount() - beforeCnt);

                                                        view.setSelected(false);
                                                        if (moreImage != null) {
                                                                moreImage.setSelected(false);
                                                        }
                                                } else {
                                                        // Both counts are read around the flag change; with
                                                        // twelve reviews they are 12 and 5, so 7 rows are
                                                        // reported removed starting at 5.
                                                        int beforeCnt = adapter.getItemCount();

                                                        adapter.setShowAll(false);
                                                        int afterCnt = adapter.getItemCount();
                                                        try {
                                                                // The rows from afterCnt up to beforeCnt are
                                                                // reported as removed. If the adapter
                                                                // rejects the range, the catch falls back to a full
                                                                // refresh so the list still matches the five-row
                                                                // cap.
                                                                adapter.notifyItemRangeRemoved(afterCnt, beforeCnt - afterCnt);
                                                        } catch (Exception e) {
                                                                e.printStackTrace();
                                                                adapter.notifyDataSetChanged();
                                                        }

                                                        // The collapsed selection is restored on the layout
                                                        // and its icon whether or not the removal call
                                                        // threw.
                                                        view.setSelected(true);
                                                        if (moreImage != null) {
                                                                moreImage.setSelected(true);
                                                        }
                                                }
                                        }
                                        break;
                        }
                }
        };// ~ ClickListener

}// ~ ReviewRankingViewHolder
