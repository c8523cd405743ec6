/*
 * Shows a looping, auto-scrolling event banner with a current/total counter. onBindView collects
 * each event's banner image path into BannerPagerAdapter and starts on page 1. pageChangeListener
 * maps the pager's edge positions to real pages through currentPage and updates the counter.
 * clickListener serves both the banner images, which carry their index as a tag, and the counter
 * area; it opens either one event or the full banner list and sends a tagging event.
 * startAutoScroll and stopAutoScroll are for the owner to call.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.BannerPagerAdapter;
import com.solvevio.adapter.custom.AutoScrollViewPager;
import com.solvevio.data.EventMngData;
import com.solvevio.pagetransform.ImageParallaxPageTransformer;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

import java.util.ArrayList;
import java.util.List;

public class EventBannerViewHolder extends BaseItemViewHolder<List<EventMngData>> {

    private AutoScrollViewPager bannerPager = null;
    private BannerPagerAdapter bannerAdapter = null;

    /**
     * Last bound events. The click handler indexes into this list with each image's tag.
     */
    private List<EventMngData> banners = null;

    private TextView currentNumberText = null;
    private TextView totalNumberText = null;

    private ConstraintLayout numberLayout = null;
    private Space personalSpace = null;
    private Space everyListSpace = null;

    /**
     * Pending real page for the idle-state jump; 0 means none.
     */
    private int currentPage = 0;

    private EventBannerViewHolder(View view, ViewGroup parent) {
        super(view);

        setRecyclerAdapter(parent);

        bannerPager = itemView.findViewById(R.id.banner_image_view_pager);

        numberLayout = itemView.findViewById(R.id.cl_root_number);
        currentNumberText = itemView.findViewById(R.id.current_number_text_view);
        totalNumberText = itemView.findViewById(R.id.total_number_text_view);

        personalSpace = itemView.findViewById(R.id.space_for_personal_banner);
        everyListSpace = itemView.findViewById(R.id.space_for_every_list);

        // Auto-advance every 5000 ms.
        bannerPager.setInterval(5000);
        bannerPager.setScrollDurationFactor(3.0);
        // Removing earlier listeners leaves pageChangeListener as the only one.
        bannerPager.clearOnPageChangeListeners();
        bannerPager.addOnPageChangeListener(pageChangeListener);
        bannerPager.setPageTransformer(false, new ImageParallaxPageTransformer());

        // Tapping the counter opens the whole banner list through the cl_root_number case.
        numberLayout.setOnClickListener(clickListener);
    }

    public static EventBannerViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.banner_infinite_basic_layout, parent, false);
        return new EventBannerViewHolder(view, parent);
    }

    public void changeSpace(boolean isList) {
        // When personalSpace exists, hides the every-list spacer and shows the personal-banner
        // spacer.
        if (personalSpace != null) {
            everyListSpace.setVisibility(View.GONE);
            personalSpace.setVisibility(View.VISIBLE);
        }
    }

    public void startAutoScroll() {
        bannerPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        bannerPager.stopAutoScroll();
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPage != 0) {
                    bannerPager.setCurrentItem(currentPage, false);
                    currentPage = 0;
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realSize = bannerAdapter.getRealCount();
            // Same edge mapping as a looping pager: with 4 real banners, position 0 shows 4 and
            // position 5 shows 1. The counter text is one-based.
            int currentIndex = position != 0 ? (position == realSize + 1) ? 1 : position : realSize;

            currentNumberText.setText(String.valueOf(currentIndex));

            // A differing index means an edge copy is showing, so the jump waits until scrolling
            // is idle.
            if (position != currentIndex)
                currentPage = currentIndex;
        }
    };

    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.banner_image_view:
                // The adapter receives this listener, and the tag is used as the banner's index in
                // banners.
                int tag = (int) view.getTag();
                // Navigation casts context to Activity, so the holder must live in an Activity.
                WebNavigator.getInstance().moveEventWebActivity((Activity) context, banners.get(tag).getV_mobile_url(), banners.get(tag).getType(), banners.get(tag).getV_eventcd());
                // Tagging failures are caught and logged after navigation has already started.
                try {
                    AmoreTagger.getInstance().sendEvt("MAIN", "TOPBANNER", AmoreTagger.getInstance().removeHtmlStr(banners.get(tag).getV_eventnm()));
                } catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEvt Error\t"));
                }
                break;

            case R.id.cl_root_number:
                // Only a non-empty list opens the list screen. banners is cast to ArrayList, so
                // the bound list must be one.
                if (banners != null && banners.size() > 0) {
                    try {
                        AmoreTagger.getInstance().sendEvt("MAIN", "TOPBANNER", "\uae30\ud68d\uc804 \ub354\ubcf4\uae30");
                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEvt Error\t"));
                    }
                    WebNavigator.getInstance().moveBannerListActivity((Activity) context, (ArrayList<EventMngData>) banners);
                }
                break;
        }
    };

    @Override
    public void onBindView(List<EventMngData> data) {
        this.banners = data;

        List<String> bannerList = new ArrayList<>();
        for (int i = 0; banners.size() > i; i++) {
            bannerList.add(this.banners.get(i).getV_mobile_banner_image_path());
        }

        if (bannerList.size() > 0) {
            numberLayout.setVisibility(View.VISIBLE);

            totalNumberText.setText(String.valueOf(bannerList.size()));

            bannerPager.setVisibility(View.VISIBLE);

            // A new adapter is built on every bind with the image paths and the shared
            // clickListener.
            bannerAdapter = new BannerPagerAdapter(context);
            bannerAdapter.setDataList(bannerList, clickListener);
            bannerPager.setAdapter(bannerAdapter);

            if (bannerList.size() > 1) {
                // Page 1 is the first real banner under the edge mapping, and the move fires
                // onPageSelected, which sets the counter. The off-screen limit equals the banner
                // count, so every page is kept alive.
                bannerPager.setCurrentItem(1);
                bannerPager.setOffscreenPageLimit(bannerList.size());
            } else {
                // With one banner the pager is never moved, so the counter is set directly.
                currentNumberText.setText("1");
            }
        } else {
            // With no images, both the pager and the counter are hidden.
            bannerPager.setVisibility(View.GONE);
            numberLayout.setVisibility(View.GONE);
        }
    }
}
