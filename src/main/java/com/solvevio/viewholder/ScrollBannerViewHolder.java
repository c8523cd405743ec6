/*
 * Shows a looping, auto-scrolling banner pager of event items with a dot indicator. onBindView
 * builds a new EventItemViewFactory over the events and starts at page 1; the page-change listener
 * maps the first and last pager positions onto the real last and first banners, moves the
 * indicator, and once scrolling settles jumps without animation to that real page so the loop
 * keeps going. Tapping a banner opens its event page and sends a tagging event; callers start and
 * stop auto scrolling.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.adapter.EventItemViewFactory;
import com.solvevio.adapter.custom.AutoScrollViewPager;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.EventMngData;
import com.solvevio.listener.NoDataListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.view.CircleAnimIndicator;

import io.ralvotro.mpm.IMQAMpmAgent;

public class ScrollBannerViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // With count real banners, pager positions 0 and count+1 are treated as the
            // wrap-around ends: for count 3, position 0 maps to 3 and position 4 to 1, and the
            // indicator gets the zero-based index, 2 or 0.
            int realPosition = position;
            int count = adapter.getRealCount();
            if (position == 0) {
                realPosition = count;
            } else if (position == count + 1) {
                realPosition = 1;
            }

            indicator.pageSelcted(realPosition - 1);

            // A pending jump is recorded only for the wrap-around positions; 0 means none, since
            // real positions start at 1.
            if (position != realPosition) {
                bannerPosition = realPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (bannerPosition != 0) {
                    // Jumping only once idle leaves the running swipe alone; false switches
                    // without animation, and the pending target is then cleared.
                    viewPager.setCurrentItem(bannerPosition, false);
                    bannerPosition = 0;
                }
            }
        }
    };

    private AutoScrollViewPager viewPager;
    private CircleAnimIndicator indicator;
    private int bannerPosition = 0;
    private DynamicContentsData contents;
    private EventItemViewFactory adapter = null;
    private NoDataListener bannerListener = null;

    ScrollBannerViewHolder(View itemView, ViewGroup parent, NoDataListener listener) {
        super(itemView);
        bannerListener = listener;

        setRecyclerAdapter(parent);

        viewPager = rootView.findViewById(R.id.banner_image_view_pager);
        viewPager.setInterval(5000);
        viewPager.setScrollDurationFactor(3.0);
        // Existing listeners are cleared so pageChangeListener is the only one attached.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);
        indicator = rootView.findViewById(R.id.circleAnimIndicator);
    }

    public static ScrollBannerViewHolder newInstance(ViewGroup parent, NoDataListener listener) {
        View v = UiHelper.inflateView(parent, R.layout.view_home_curation_nr007, parent, false);
        return new ScrollBannerViewHolder(v, parent, listener);
    }

    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = UiHelper.trackEventAndGetViewId("com/solvevio/viewholder/RowTypeGI0004_NR007ViewHolder$1", "onClick", v);
            switch (id) {
                case R.id.nr007_banner_image_view:
                    // The view's tag holds the banner's index in the events list.
                    int tag = (int) v.getTag();
                    EventMngData eventMngData = contents.getEvents().get(tag);
                    WebNavigator.getInstance().moveEventWebActivity((Activity) context, eventMngData.getV_mobile_url()
                            , eventMngData.getType(), eventMngData.getV_eventcd());
                    try {
                        // Sent after navigation; the label joins the one-based index and event
                        // name, e.g. tag 0 with name "Sale" gives "1_Sale", or "1_" with no name.
                        // Any failure is logged and swallowed, so tagging never stops the tap.
                        AmoreTagger.getInstance().sendEventEtc(getItemViewType(), new Object[]{contents.getBannerPosition(), (tag + 1) + "_" + (!TextUtils.isEmpty(eventMngData.getV_eventnm()) ? eventMngData.getV_eventnm() : "")});
                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Nimbus Tagging sendEventEtc Error\t"));
                    }

                    break;
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR007ViewHolder$1", "onClick");
        }
    };

    @Override
    public void onBindView(DynamicContentsData contents) {
        this.contents = contents;
        this.position = getAdapterPosition();

        if (this.contents != null) {
            if (this.contents.getEvents() != null && this.contents.getEvents().size() > 0) {
                viewPager.setVisibility(View.VISIBLE);
                adapter = new EventItemViewFactory(context);
                adapter.setDataList(this.contents.getEvents(), clickListener);
                viewPager.setAdapter(adapter);
                // With more than one banner the pager starts at position 1, the first real banner.
                if (this.contents.getEvents().size() > 1) {
                    viewPager.setCurrentItem(1);
                }
            } else {
                // The listener is told which adapter position has no events, and the pager is
                // hidden.
                bannerListener.noEvent(getAdapterPosition());
                viewPager.setVisibility(View.GONE);
            }

            // The dot panel is rebuilt whenever the list is non-null, with one dot per event, so
            // an empty list gives zero dots.
            if (this.contents.getEvents() != null) {
                int zIndicatorSize = context.getResources().getDimensionPixelSize(R.dimen.size_7);
                indicator.setItemMargin(context.getResources().getDimensionPixelSize(R.dimen.size_4));
                indicator.setAnimDuration(0);
                indicator.createDotPanel(this.contents.getEvents().size(), R.drawable.indicatoroff, R.drawable.indicatoron_black, zIndicatorSize);
            }
        }

    }
}
