/*
 * Shows the home band banner as an endless carousel: a factory inflates the layout, the
 * constructor sets up the auto-scrolling pager and the dot indicator, and onBindView builds a
 * BandBannerItemFactory adapter from the bound banner list. A page-change listener maps the
 * duplicate pages at both ends (position 0 and realCount + 1) to real banners and moves the
 * indicator. Once scrolling goes idle, it jumps without animation to the matching real page. A
 * banner tap reads the banner index from the view tag, sends a tagging event and opens the banner
 * URL in a web activity. The owner starts and stops rolling through startAutoScroll and
 * stopAutoScroll.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.BandBannerItemFactory;
import com.solvevio.adapter.custom.AutoScrollViewPager;
import com.solvevio.data.BandBannerData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.listener.NoDataListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.CircleAnimIndicator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

/**
 * 상단 띠 배너 - 홈 메인 > 자동롤링
 */
public class AutoPlayViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    /**
     * Real page to jump to when the pager goes idle; 0 means no jump is pending, which works
     * because real pages are numbered from 1.
     */
    private int currentPage;// pageChangeListener 에서 사용
    private NoDataListener homeEventListener;
    private AutoScrollViewPager viewPager;
    /**
     * Last bound data; the click listener looks up a banner in its band banner list by the index
     * stored in each banner view's tag.
     */
    private DynamicContentsData dynamicContents;
    /**
     * Created in onBindView; the page listener reads its real banner count, not the pager's page
     * count.
     */
    private BandBannerItemFactory bannerAdapter;
    private CircleAnimIndicator indicator;

    public static AutoPlayViewHolder newInstance(ViewGroup parent, NoDataListener homeEventListener) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_rolling_event_ep0002, parent, false);
        return new AutoPlayViewHolder(view, parent, homeEventListener);
    }

    public AutoPlayViewHolder(View itemView, ViewGroup parent, NoDataListener homeEventListener) {
        super(itemView);

        currentPage = 0;
        dynamicContents = null;
        bannerAdapter = null;

        this.homeEventListener = homeEventListener;

        setRecyclerAdapter(parent);
        /*
        * Home main Rolling Banner init
        * */
        Logger.LogD("RowTypeEP0002ViewHolder initView EXECUTE!");
        viewPager = rootView.findViewById(R.id.banner_image_view_pager);
        viewPager.setInterval(5000);
        viewPager.setScrollDurationFactor(3);

        // Clearing first leaves this holder's listener as the only page-change listener on the
        // pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);

        /*
         * indicator init
         * */
        indicator = rootView.findViewById(R.id.circleAnimIndicator);
        Logger.LogD("RowTypeEP0002ViewHolder initIndicator EXECUTE!");
        indicator.setItemMargin(context.getResources().getDimensionPixelSize(R.dimen.size_5));
        indicator.setAnimDuration(0);//홈메인 띠배너가 스크롤링 될 때 애니메이션 효과 제거
    }

    /*
     * 자동 롤링 시작
     * */
    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    /*
     * 자동 롤링 종료
     * */
    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }


    /*
     * 상단 배너 페이지 변경될 때 이벤트 처리
     * */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // 스크롤이 멈췄을 때 실제 배너 위치로 이동
            if (state == ViewPager.SCROLL_STATE_IDLE && currentPage != 0) {
                // Example with 3 banners: after a swipe to position 4, onPageSelected stored 1, so
                // here the pager jumps silently to page 1, and the pending value is then cleared
                // so the next idle state does nothing.
                viewPager.setCurrentItem(currentPage, false);
                currentPage = 0; // 일단 초기화하자
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realCount = bannerAdapter.getRealCount();
            // Default covers position 0, the leading duplicate, which stands for the last real
            // banner: with 3 banners position 0 maps to 3. The indicator then gets realPosition -
            // 1 because its dots count from 0.
            int realPosition = realCount;

            // 양 끝의 복제 배너 위치를 실제 배너 위치로 변환
            if (position != 0) {
                // realCount + 1 is the trailing duplicate of the first banner; every other
                // position is already a real page and maps to itself.
                if (position == (realCount + 1))
                    realPosition = 1;
                else
                    realPosition = position;
            }

            // 배너 밑 circle 처리
            indicator.pageSelcted(realPosition - 1);

            // currentPage 처리
            if (realPosition != position) {
                // Only duplicate positions set a pending jump; selecting a real page leaves
                // currentPage as it was.
                currentPage = realPosition;
            }
        }
    };

    /*
     * 배너 선택 이벤트 처리
     * */
    @SuppressLint("NonConstantResourceId")
    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Brackets the handler with start and end events of the IMQA monitoring agent; the end
            // call runs after the switch for any view id.
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/RowTypeEP0002ViewHolder$2", "onClick");
            switch (view.getId()) {
                case R.id.iv_ep0002: {
                    // The tag must hold an Integer index into the bound data's band banner list;
                    // the factory receives this listener together with that list.
                    int pos = (int) view.getTag();
                    BandBannerData banner = dynamicContents.getBandbannerlist().get(pos);
                    String url = banner.getV_url();

                    // A banner without a valid URL is ignored on tap, with no tagging and no
                    // navigation.
                    if (StringValidator.getInstance().isValidString(url)) {
                        Logger.LogD("Landing mobile Url: " + url + " in RowTypeEP0002ViewHolder EXECUTE!");

                        // Tagging failures are only logged, so a failing tagger never blocks the
                        // navigation below.
                        try {
                            AmoreTagger.getInstance().sendEvt("MAIN", "PRD_BANNER", banner.getV_eventnm());
                        } catch (Exception e) {
                            Logger.LogE("Amore Tagging RowTypeEP0002ViewHolder Error: " + e.getMessage());
                        } finally {
                            Logger.LogD("Amore Tagging RowTypeEP0002ViewHolder finally");
                        }

                        // The holder's context is cast to Activity, so the holder must be created
                        // with an activity context.
                        WebNavigator.getInstance().moveAritaumWebActivity((Activity)context, url, "");
                    }
                }
                break;
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeEP0002ViewHolder$2", "onClick");
        }
    };

    @Override
    public void onBindView(final DynamicContentsData data) {
        Logger.LogD("RowTypeEP0002ViewHolder onBindView EXECUTE!");

        this.dynamicContents = data;
        Logger.LogD("RowTypeEP0002ViewHolder mDynamicContentsData: " + this.dynamicContents);
        // position is a field of the base holder, set to the adapter slot this data was bound to.
        position = getAdapterPosition();

        /*
         * data to view
         * */
        Logger.LogD("RowTypeEP0002ViewHolder setData EXECUTE!");
        // With null data nothing in the view is changed.
        if (this.dynamicContents == null) return;

        int indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.size_5);

        // An absent or empty list reports this slot to the listener as having no events and hides
        // the pager; the indicator is left as it was.
        if (this.dynamicContents.getBandbannerlist() == null || this.dynamicContents.getBandbannerlist().size() <= 0) {
            homeEventListener.noEvent(getAdapterPosition());
            //초기에는 배너를 가리다가 배너가 있을 때 보여주기 위해
            viewPager.setVisibility(View.GONE);
        } else{
            List<BandBannerData> banners = this.dynamicContents.getBandbannerlist();
            int bannerSize = banners.size();
            //배너 데이터가 있는 경우 보여주기
            viewPager.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, replacing the one the page listener reads its
            // count from.
            bannerAdapter = new BandBannerItemFactory(context);
            bannerAdapter.setDataList(banners, bannerClickListener);
            viewPager.setAdapter(bannerAdapter);
            // One dot per real banner, sized by the same size_5 dimension used as the dot margin.
            indicator.createDotPanel(bannerSize, R.drawable.homebandindicatoroff, R.drawable.homebandindicatoron, indicatorSize);

            // 배너가 한개일 때는 indicator를 visible 시키지 않기
            if (banners.size() <= 1)
                indicator.setVisibility(View.INVISIBLE);
            else
                indicator.setVisibility(View.VISIBLE);

            // Page 1 is the first real banner, since the listener treats page 0 as the duplicate
            // of the last one; with a single banner no page is set here.
            if (bannerSize > 1) {
                viewPager.setCurrentItem(1);// 1번 배너부터 시작
            }
        }
    }
}
