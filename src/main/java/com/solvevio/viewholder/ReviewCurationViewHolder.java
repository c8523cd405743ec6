/*
 * Shows a review curation block: a main title, an optional subtitle, a looping pager of review
 * cards and a dot indicator with one dot per review. Each bind stores the data, gives the review
 * list and the shared click listener to the pager adapter, and sets that adapter on the pager
 * again; the page-change listener is added only once per holder and receives the holder itself. A
 * card tap uses the view's tag as an index into the bound reviews, opens the review page with that
 * review's product, review and type codes, and sends a tagging event with the product name.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.adapter.ReviewItemFactory;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ReviewData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.view.CircleAnimIndicator;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * 리뷰 큐레이션 : 타입값 006
 */
public class ReviewCurationViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private DynamicContentsData contentsData;
    private TextView mainTitleView = null;
    private TextView subTitleView = null;
    ReviewItemFactory reviewPagerAdapter;
    BannerLoopViewPager bannerPager;
    CircleAnimIndicator pageIndicator;
    int lastPosition = 0;
    /**
     * Keeps a reused holder from stacking one more page-change listener on every rebind.
     */
    private boolean pageListenerAdded = false;

    ReviewCurationViewHolder(View itemView) {
        super(itemView);
        bannerPager = rootView.findViewById(R.id.banner_image_view_pager);
        // Keeps two pages on each side of the current one alive.
        bannerPager.setOffscreenPageLimit(2);
        pageIndicator = (CircleAnimIndicator) rootView.findViewById(R.id.circleAnimIndicator);
        mainTitleView = (TextView) rootView.findViewById(R.id.text_main_title);
        subTitleView = (TextView) rootView.findViewById(R.id.text_sub_title);
        reviewPagerAdapter = new ReviewItemFactory(context);
    }

    public static ReviewCurationViewHolder newInstance(@NonNull ViewGroup parent) {
        final View view = UiHelper.inflateView(parent, R.layout.view_home_curation_nr006, parent, false);
        return new ReviewCurationViewHolder(view);
    }

    @Override
    public void onBindView(DynamicContentsData mData) {
        if (contentsData != null) {
            contentsData = null;
        }
        this.contentsData = mData;

        // Refreshes the inherited position field with the current adapter position on every bind.
        position = getAdapterPosition();

        if (contentsData != null) {
            if (!TextUtils.isEmpty(contentsData.getV_main_content())) {
                // An empty main content leaves the title text from the previous bind in place.
                mainTitleView.setText(contentsData.getV_main_content());
            }

            if (!TextUtils.isEmpty(contentsData.getV_sub_content())) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(contentsData.getV_sub_content());
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            reviewPagerAdapter.setDataList(contentsData.getReviews(), reviewClickListener);
            // Setting the adapter again after setDataList makes the pager rebuild its pages from
            // the new list.
            bannerPager.setAdapter(reviewPagerAdapter);
            if (!pageListenerAdded) {
                bannerPager.addOnPageChangeListener(new ReviewCurationPageChangeListener(this));
                pageListenerAdded = true;
            }
            //Pager Indicator
            int indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.size_7);

            pageIndicator.setItemMargin(context.getResources().getDimensionPixelSize(R.dimen.size_4));
            pageIndicator.setAnimDuration(0);
            // One dot per review, so five reviews give five dots, with size taken from size_7 and
            // spacing from size_4. A zero animation duration makes dot changes instant.
            pageIndicator.createDotPanel(contentsData.getReviews().size(), R.drawable.indicatoroff, R.drawable.indicatoron_black, indicatorSize);
        }
    }

    protected View.OnClickListener reviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = UiHelper.trackEventAndGetViewId("com/solvevio/viewholder/RowTypeGI0004_NR006ViewHolder$2", "onClick", view);
            switch (id) {
                case R.id.lin_root_layout:                                //리뷰 상세 화면으로 이동
                    // The card's tag is cast to int and used as the index into the bound review
                    // list.
                    int tag = (int) view.getTag();
                    // A review without a product opens nothing.
                    if (contentsData.getReviews().get(tag).getProduct() == null) {
                        break;
                    }
                    String productCode = contentsData.getReviews().get(tag).getProduct().getV_productcd();
                    String reviewCode = contentsData.getReviews().get(tag).getV_reviewcd();
                    String typeCode = contentsData.getReviews().get(tag).getV_typecd();

                    WebNavigator.getInstance().moveReviewWebActivity((Activity) context, productCode, reviewCode, typeCode);

                    // A tagging failure is logged and swallowed, so it cannot affect the
                    // navigation that has already run.
                    try {
                        AmoreTagger.getInstance().sendEventEtc(getItemViewType(), contentsData.getReviews().get(tag).getProduct().getV_productnm());
                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
                    }
                    break;
            }
            // Runs for every click, including taps that break out early and other view ids.
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR006ViewHolder$2", "onClick");
        }

    };

}
