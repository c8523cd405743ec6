/*
 * Shows event banners in an auto-scrolling pager with a "current / total" counter above it.
 * Binding copies the given list into a new EventBannerAdapter and passes it the shared click
 * listener. That listener routes a banner tap to the event's web page by its index into eventList,
 * and a tap on the counter area to the full banner list page. Each route then sends an analytics
 * event. Page changes go to a BannerPageChangeListener built with this holder. The owner turns
 * scrolling on and off with startAutoScroll and stopAutoScroll.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.adapter.EventBannerAdapter;
import com.solvevio.adapter.custom.AutoScrollViewPager_Plan_Event_V2;
import com.solvevio.data.EventMngData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BannerInfiniteViewHolder extends BaseItemViewHolder<List<EventMngData>> {
    /**
     * The list from the latest bind; the click listener reads banners from it by the index stored
     * in the clicked view's tag, so it must match what the adapter was given.
     */
    private List<EventMngData> eventList = null;

    TextView currentNumberText = null;
    private TextView totalNumberText = null;

    /**
     * Package-private, like currentNumberText and bannerAdapter, so other classes in this package
     * can read and set it.
     */
    int currentPosition = 0;
    EventBannerAdapter bannerAdapter = null;

    private ConstraintLayout rootLayout = null;

    /**
     * Shared by the counter area and, through setDataList, by the adapter's banner views; the view
     * id decides which branch runs.
     */
    private View.OnClickListener clickListener = v -> {

        switch (v.getId()) {
            case R.id.banner_image_view: {
                // The tag holds the banner's position in eventList, for example 2 for the third
                // banner.
                int tag = (int) v.getTag();
                WebNavigator.getInstance().moveEventWebActivity((Activity) context, eventList.get(tag).getV_mobile_url(), eventList.get(tag).getType(), eventList.get(tag).getV_eventcd());
                // Navigation has already started here, so a tagging failure is only logged and
                // does not stop the move.
                try {
                    AnalyticsTagger.getInstance().sendEvt("MAIN", "TOPBANNER", AnalyticsTagger.getInstance().removeHtmlStr(eventList.get(tag).getV_eventnm()));
                }catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Shop Tagging sendEvt Error\t"));
                }
            }
            break;
            case R.id.cl_root_number: {
                // A counter tap before the first bind does nothing, because eventList is still
                // null then.
                if(eventList != null) {
                    WebNavigator.getInstance().moveAritaumWebEventActivity((Activity)context, "/mweb/content/layerBanner.do", context.getString(R.string.main_home_rolling_banner_total_view_title));
                    try {
                        AnalyticsTagger.getInstance().sendEvt("MAIN", "TOPBANNER", "기획전 더보기");
                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Shop Tagging sendEvt Error\t"));
                    }
                }
            }
            break;
        }
    };

    public AutoScrollViewPager_Plan_Event_V2 mBannerImageViewPager;
    /**
     * Constructor
     */
    private BannerInfiniteViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        setRecyclerAdapter(parent);

        mBannerImageViewPager = rootView.findViewById(R.id.banner_image_view_pager);
        rootLayout = rootView.findViewById(R.id.cl_root_number);
        currentNumberText = rootView.findViewById(R.id.current_number_text_view);
        totalNumberText = rootView.findViewById(R.id.total_number_text_view);
        TextView bannerPlusImg = rootView.findViewById(R.id.banner_plus_img);


        mBannerImageViewPager.setInterval(5000L);
        // Clearing first makes the listener added below the only page-change listener on the
        // pager.
        mBannerImageViewPager.clearOnPageChangeListeners();
        mBannerImageViewPager.setScrollDurationFactor(8.0);

        // Only the counter area is wired here; banner views get the listener from the adapter at
        // bind time.
        rootLayout.setOnClickListener(clickListener);

        mBannerImageViewPager.addOnPageChangeListener(new BannerPageChangeListener(this));

    }



    /**
     * 아이템 인터페이스
     */
    public static BannerInfiniteViewHolder newInstance(ViewGroup parent) {
        View v = UiHelper.inflateView(parent, R.layout.banner_infinite_basic_layout_v2, parent, false);
        return new BannerInfiniteViewHolder(v, parent);
    }

    /**
     * 자동 스크롤 시작
     */
    public void startAutoScroll() {
        // Requests a new layout pass before the pager starts scrolling again.
        mBannerImageViewPager.requestLayout();
        mBannerImageViewPager.startAutoScroll();
    }

    /**
     * 자동 스크롤 중지
     */
    public void stopAutoScroll() {
        mBannerImageViewPager.stopAutoScroll();
    }


    @Override
    public void onBindView(List<EventMngData> row) {
        eventList = row;
        Logger.LogD("BannerInfinite Set Data ");
        // Copies the bound list item by item in the same order, so the adapter gets its own list
        // object.
        List<EventMngData> bannerEvents = new ArrayList<>();
        for (int i=0; this.eventList.size() > i; i++) {
            bannerEvents.add(this.eventList.get(i));
        }
        // An empty list hides both the pager and the counter, and no adapter is set.
        if(bannerEvents.size() > 0){
            rootLayout.setVisibility(View.VISIBLE);
            totalNumberText.setText(String.valueOf(bannerEvents.size()));
            mBannerImageViewPager.setVisibility(View.VISIBLE);
            // A new adapter is created on each bind instead of updating the old one.
            bannerAdapter = new EventBannerAdapter(context);
            bannerAdapter.setDataList(bannerEvents, clickListener);

            mBannerImageViewPager.setAdapter(bannerAdapter);

            // With two or more banners, the pager starts at item 1 and keeps every page
            // offscreen-loaded; for 4 banners the limit is 4.
            if(bannerEvents.size() > 1) {
                currentNumberText.setText("1");
                mBannerImageViewPager.setCurrentItem(1);
                mBannerImageViewPager.setOffscreenPageLimit(bannerEvents.size());
            } else {
                // A single banner shows "1" over a total of "1", and the pager stays on its
                // default item.
                currentNumberText.setText("1");
            }
        }else {
            mBannerImageViewPager.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
        }
    }

}
