/*
 * Shows a looping, swipeable carousel of review cards inside one list row, with a page indicator
 * under it. onBindView stores the review count, sizes the indicator and gives the list to a
 * looping adapter, which inflates one card per review with tap targets for the review and the
 * reviewer's profile. A page listener moves the indicator during drags. When an end loop page is
 * selected, the listener records the matching real page in pendingPage and jumps there without
 * animation once scrolling stops.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.LoopPagerAdapter;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.data.ReviewDetailData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.solvevio.view.SlidingIndicator;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;

public class ReviewPickViewHolder extends BaseItemViewHolder<ArrayList<ReviewDetailData>> {

    private BannerLoopViewPager viewPager;
    private SlidingIndicator indicator;
    private ReviewPickAdapter adapter;
    /**
     * Real page to jump to once scrolling goes idle; zero means no jump is waiting, and
     * onPageSelected only ever stores 1 or the real count here.
     */
    private int pendingPage = 0;
    /**
     * Set on each bind and used by onPageScrolled to decide which drag positions may move the
     * indicator.
     */
    private int itemCount = 0;

    private ReviewPickViewHolder(@NonNull View itemView) {
        super(itemView);
        TextView titleTextView = itemView.findViewById(R.id.tv_title);
        titleTextView.setText(Html.fromHtml(itemView.getContext().getString(R.string.str_review_pick_title)));
        this.viewPager = itemView.findViewById(R.id.view_pager);
        this.viewPager.setPageMargin(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.margin_size_10));
        // pageChangeListener is declared further down but is a field initializer, so it is already
        // assigned when the constructor body runs here.
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        this.indicator = itemView.findViewById(R.id.v_sliding_indicator);

        this.adapter = new ReviewPickAdapter(itemView.getContext());
    }

    public static ReviewPickViewHolder newInstance(ViewGroup parent) {
        // The row view is inflated against the parent for its layout params but not attached,
        // leaving the recycler to attach it.
        View itemView = UiHelper.inflateView(parent, R.layout.view_review_pick, parent, false);
        return new ReviewPickViewHolder(itemView);
    }

    @Override
    public void onBindView(ArrayList<ReviewDetailData> dataList) {
        // A null list leaves the previous binding untouched: count, indicator size and adapter
        // data all stay as they were.
        if (dataList == null) return;
        this.itemCount = dataList.size();
        this.indicator.setViewPagerSize(dataList.size());
        // The data goes in before setAdapter so the pager builds its pages from the new list; the
        // same adapter instance is reassigned on every bind.
        this.adapter.setDataList(dataList);
        this.viewPager.setAdapter(adapter);
    }

    private class ReviewPickAdapter extends LoopPagerAdapter {
        ReviewPickAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        protected View createItemView(int position, Object data, View.OnClickListener onClick) {
            return buildReviewItem((ReviewDetailData) data);
        }

        @NonNull
        protected View buildReviewItem(ReviewDetailData item) {
            if (item == null) return null;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the card root's layout params are not resolved at this
            // point.
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.item_review_pick, null);
            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Tapping the card opens the review only when both codes and a product are
                    // present.
                    if (item.getV_reviewcd() != null && item.getV_typecd() != null && item.getProduct() != null) {
                        // The adapter's context is cast to Activity, so the holder must be
                        // inflated under an Activity context for this tap to work.
                        WebNavigator.getInstance().moveReviewWebActivity((Activity) context, item.getProduct().getV_productcd(), item.getV_reviewcd(), item.getV_typecd());
                    }

                }
            });
            FrescoImageView imgPhoto = view.findViewById(R.id.img_photo);
            TextView tvProductInfo = view.findViewById(R.id.tv_product_info);

            View userInfo = view.findViewById(R.id.cl_user_info);
            userInfo.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The reviewer area has its own listener, so it opens the reviewer's profile
                    // when a reviewer code is present.
                    if (item.getReviewerCd() != null) {
                        WebNavigator.getInstance().moveReviewProfileActivity((Activity) context, item.getReviewerCd());
                    }

                }
            });
            FrescoImageView imgProfile = view.findViewById(R.id.img_profile);
            TextView tvUserName = view.findViewById(R.id.tv_user_name);
            AppCompatRatingBar ratingBar = view.findViewById(R.id.rb_review_star);
            TextView tvRating = view.findViewById(R.id.tv_review_rating);
            TextView tvContents = view.findViewById(R.id.tv_review_contents);

            // Without an image path the card shows a fixed placeholder rather than leaving the
            // photo empty.
            if (item.getV_img_path() != null) {
                ImageLoader.with().load(item.getV_img_path()).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(imgPhoto);
            } else {
                ImageLoader.with().load(R.drawable.fail_image_1_1).showImage(imgPhoto);
            }
            // The default profile image serves both when the URL is absent or invalid and as the
            // failure image if loading the URL fails.
            if (item.getProfileImageUrl() != null && StringValidator.getInstance().isValidString(item.getProfileImageUrl())) {
                ImageLoader.with().load(item.getProfileImageUrl()).setFailureImage(R.drawable.img_profile_default).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(imgProfile);
            } else {
                ImageLoader.with().load(R.drawable.img_profile_default).showImage(imgProfile);
            }
            // A nickname is preferred; with no nickname and an empty user id, the name view keeps
            // the layout's default text.
            if (item.getUserNickName() == null) {
                String userId = item.getV_userid();
                if (!TextUtils.isEmpty(userId)) {
                    // For "abcdefgh" (8 chars) this passes 4; for any id of 5 chars or fewer, such
                    // as "abc", it passes 1.
                    int length = userId.length() <= 5 ? 1 : userId.length() - 4;
                    tvUserName.setText(CommonUtil.getInstance().setStringAsterisk(userId, length));
                }
            } else {
                tvUserName.setText(item.getUserNickName());
            }
            // Product info is written only when both a product and its brand exist.
            if (item.getProduct() != null && item.getProduct().getBrand() != null) {
                String brandName = item.getProduct().getBrand().getBrandNm();
                String productName = item.getProduct().getV_productnm();
                UiHelper.setFormattedHtmlText(context.getString(R.string.fmt_review_month_pick_prd_info), new Object[]{brandName, productName}, tvProductInfo);
            }
            if (item.getProduct() != null) {
                ratingBar.setRating(item.getN_recom_point());
                // Going through Double always prints a decimal, so a point of 4 shows as "4.0".
                tvRating.setText(String.valueOf(Double.valueOf(item.getN_recom_point())));
            }
            tvContents.setText(item.getV_content());
            return view;
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only drags that start on a real page before the last one, with no jump pending, move
            // the indicator; with itemCount 3, drags from pages 1 and 2 update it, while drags
            // from page 0 or from 3 toward 4 do not.
            if (0f < positionOffset && positionOffset <= 1f && 0 < position && position < itemCount && pendingPage == 0) {
                float pos = position + positionOffset;
                if (indicator != null) {
                    indicator.bindIndicator(pos);
                }
            }
        }
        @Override
        public void onPageSelected(int position) {
            int realCount = adapter.getRealCount();
            // Loop pages at both ends map back to the real first/last page
            int targetPosition = position;
            // With 3 real reviews the pager pages are 0 to 4: selecting 0 targets 3 and selecting
            // 4 targets 1.
            if (position == 0) {
                targetPosition = realCount;
            } else if (position == realCount + 1) {
                targetPosition = 1;
            }

            // Real pages need no remap, so pendingPage is only set when the selection landed on an
            // end loop page.
            if (position != targetPosition) {
                pendingPage = targetPosition;
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // The jump waits for idle so the swipe finishes first; the non-animated setCurrentItem
            // then swaps in the real page with no visible scroll, and its own onPageSelected call
            // on a real page leaves pendingPage alone until the reset below.
            if (state == ViewPager.SCROLL_STATE_IDLE && pendingPage != 0) {
                viewPager.setCurrentItem(pendingPage, false);
                if (indicator != null) {
                    indicator.bindIndicatorNoAni(pendingPage);
                }

                pendingPage = 0;
            }
        }
    };

}
