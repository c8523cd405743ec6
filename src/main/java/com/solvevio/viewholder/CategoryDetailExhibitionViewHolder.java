/*
 * Shows a category's exhibitions as a looping banner pager with a dot indicator and a divider
 * line, all shown or hidden together. setData stores the event list and reloads the adapter made
 * in the constructor, then rebuilds the dots. If the list is empty, or the row says the
 * major-class tab was not clicked, all three views are hidden instead. The page listener maps the
 * pager's extra edge pages to real pages and jumps to them once scrolling settles. An item click
 * opens that exhibition's event page and tags it. The initialized flag starts true and is cleared
 * by setData, except on the early return when the tab was not clicked.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.ExhibitionItemBuilder;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.data.CategoryDetailEventsData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.response.ResponseProductList;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.CircleAnimIndicator;

import java.util.List;

/**
 * 카테고리 상세페이지에 노출되는 기획전 ViewHolder
 */
public class CategoryDetailExhibitionViewHolder extends BaseItemViewHolder<ResponseProductList> {
    private Context context;
    /* Banner. */
    private BannerLoopViewPager bannerViewPager = null;
    private CircleAnimIndicator pageIndicator = null;
    private ExhibitionItemBuilder bannerAdapter = null;
    /**
     * Page to jump to when scrolling goes idle; 0 means there is no jump pending.
     */
    private int pendingPageIndex;
    private View dividerLine = null;

    /* Exhibition. List */
    private List<CategoryDetailEventsData> eventList = null;

    /* Init Flag. */
    private boolean initialized = true;

    /**
     * Constructor.
     */
    public CategoryDetailExhibitionViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        bannerViewPager = itemView.findViewById(R.id.vp_category_detail_exhibition);
        pageIndicator = itemView.findViewById(R.id.circleAnimIndicator);
        dividerLine = itemView.findViewById(R.id.view_category_exhibition_line);

        // Removes any earlier page listeners, so only pageChangeListener reacts to page changes.
        bannerViewPager.clearOnPageChangeListeners();
        bannerViewPager.addOnPageChangeListener(pageChangeListener);

        pageIndicator.setItemMargin(this.context.getResources().getDimensionPixelOffset(R.dimen.size_5)); // Indicator 간격.
        pageIndicator.setAnimDuration(0);

        // Built once and reused; each bind only replaces its data list.
        bannerAdapter = new ExhibitionItemBuilder(this.context);
    }

    /**
     * 카테고리 아이템 Interface.
     */
    public static CategoryDetailExhibitionViewHolder newInstance(ViewGroup viewGroup, Context context) {
        View v = UiHelper.inflateView(viewGroup, R.layout.view_category_detail_exhibition, viewGroup, false);

        return new CategoryDetailExhibitionViewHolder(v, context);
    }

    /**
     * 기획전 아이템 클릭 리스너.
     */
    private SingleClickListener itemClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == null) {
                return;
            }

            // The tag is the item's index into eventList.
            int position = (Integer) v.getTag();

            switch (v.getId()) {
                case R.id.cl_category_detail_exhibition: // 해당 페이지로 이동
                    Logger.LogD("해당 브랜드 상세 페이지로 이동");

                    String eventCode = eventList.get(position).getV_eventcd();
                    // Joins both name parts with a space; "Spring" and "Sale" give "Spring Sale".
                    String title = String.format("%s %s", eventList.get(position).getV_eventnm(), eventList.get(position).getV_eventnm2());

                    // 기획전 상세 페이지로 이동.
                    tagExhibitionItemClicked(context, "", "E", eventCode, title);
                    break;
            }
        }
    };

    /**
     * 기획전 상세 페이지 이동 및 광고 태깅.
     *
     * @param context 컨텍스트.
     * @param linkUrl 이동 URL.
     * @param linkTp 링크 타입.
     * @param linkCode 이벤트코드.
     * @param title 태깅에 사용할 기획전명.
     */
    private void tagExhibitionItemClicked(Context context, final String linkUrl, final String linkTp, final String linkCode,
                                            String title) {
        // Moves with an empty URL and link type "E", passing the event code.
        WebNavigator.getInstance().moveEventWebActivity((Activity) context, linkUrl, linkTp, linkCode);

        // Tagging is skipped when the title is not a valid string; a tagging exception is logged
        // and does not undo the move.
        if (StringValidator.getInstance().isValidString(title)) {
            try {
                // AD Tagging (클릭시 구분 기획전)
                AnalyticsTagger.getInstance().sendEvt("PRDLIST", "기획전",
                        title);
            } catch (Exception e) {
                UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Detail Events View Shop Tagging Error\t"));
            }
        }
    }

    @Override
    public void onBindView(ResponseProductList row) {
        // A null row is ignored, so the views keep their previous state.
        if (row == null) {
            return;
        }

        setData(row);
    }

    /**
     * 데이터 바인드 처리
     */
    public void setData(ResponseProductList row) {
        if(row == null) return;

        List<CategoryDetailEventsData> eventList = row.getEventlist();
        if(!CommonUtil.getInstance().isListEmpty(eventList)) {
            // When the row was not reached by a major-class tab click, the views are hidden and
            // the method returns early, leaving the initialized flag unchanged.
            if(row.isClickedMajorClassTab() == false) {
                bannerViewPager.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
                return;
            } else {
                bannerViewPager.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            }

            // 기획전 데이터 저장.
            this.eventList = eventList;

            // The count of real exhibitions; it sets how many dots the indicator gets.
            int bannerCount = row.getEventlist().size();

            // The adapter is set again after its data changes, so the pager reloads its pages.
            bannerAdapter.setDataList(row.getEventlist(), itemClickListener);
            bannerViewPager.setAdapter(bannerAdapter);

            // Banner Indicator 생성.
            int itemMargin = context.getResources().getDimensionPixelSize(R.dimen.size_5);
            pageIndicator.createDotPanel(bannerCount, R.drawable.indicator_off_category_detail_events_view,
                    R.drawable.indicator_on_category_detail_events_view , itemMargin);
        } else {
            // An empty or null event list hides everything, and the initialized flag is still
            // cleared below.
            bannerViewPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        // 초기화 완료.
        initialized = false;
    }

    /**
     * 초기화 여부 리턴
     */
    public boolean isInit() {
        // True until setData runs past its early return, or again after setInitFlag(true).
        return initialized;
    }

    /**
     * 초기화 플래그 설정
     */
    public void setInitFlag(boolean isInit) {
        initialized = isInit;
    }

    /**
     * 페이지 변경 리스너.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The silent jump waits for the idle state, so the swipe animation onto an edge page
            // can finish first.
            if (state == ViewPager.SCROLL_STATE_IDLE && pendingPageIndex != 0) {
                // Passing false jumps to the real page without animation; the pending index is
                // then reset to 0.
                bannerViewPager.setCurrentItem(pendingPageIndex, false);
                pendingPageIndex = 0;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // 0번 페이지는 마지막 실제 페이지로 간주.
            int realIndex = bannerAdapter.getRealCount();
            // Only pages other than 0 are remapped. For 3 real pages: position 4 becomes 1,
            // position 2 stays 2, and position 0 keeps the starting value 3.
            if (position != 0) {
                // The pre-increment makes realIndex the real count plus one, which is the trailing
                // edge position.
                if (position == ++realIndex) {
                    realIndex = 1;
                } else {
                    realIndex = position;
                }
            }

            // Indicator 선택 표시.
            pageIndicator.pageSelcted(realIndex - 1);

            // Edge pages differ from their real index, so a jump is queued. Position 0 queues 3
            // and position 4 queues 1, while the dot at realIndex - 1 is already lit.
            if (realIndex != position) {
                pendingPageIndex = realIndex;
            }
        }
    };
}
