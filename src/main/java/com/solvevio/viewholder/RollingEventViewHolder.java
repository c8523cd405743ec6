/*
 * Shows a rolling banner carousel for one list row, with a current/total page counter and a tap
 * action per banner. onBindView stores the data, and setData builds a fresh adapter over the
 * banner list, sets the total and starts at pager item 1 when there are several banners; with no
 * banners it reports the row as empty through the callback and hides the pager. The page listener
 * maps pager positions to banner numbers and, for the edge positions 0 and realCount+1, records a
 * target that the idle-scroll handler jumps to without animation. Auto-scroll is started and
 * stopped only through the two public methods.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.RollBannerItemFactory;
import com.solvevio.adapter.custom.AutoScrollViewPager;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.RollBannerData;
import com.solvevio.listener.NoDataListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * 배너 ViewHolder
 */
public class RollingEventViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    // Branner
    private DynamicContentsData bannerData;
    /**
     * Called only when the banner list is empty, with the holder's adapter position.
     */
    private NoDataListener 		emptyCallback;

    private TextView 			currentNumText;
    private TextView 			totalNumText;
    /**
     * 0 means no jump is pending; any other value is the pager item to jump to once scrolling
     * stops.
     */
    private int                 currentBannerIndex = 0;
    private AutoScrollViewPager         bannerPager;
    private RollBannerItemFactory bannerAdapter = null;


    /**
     * constructor
     *
     * @param itemView
     */
    RollingEventViewHolder(@NonNull View itemView, ViewGroup parent, NoDataListener callback) {
        super(itemView);

        Logger.LogD("RowTypeEP0001ViewHolder Constructor EXECUTE!");
        this.emptyCallback = callback;
        // The parent is the RecyclerView this holder is created for, so the base class can read
        // its adapter; the pager's listeners are set up afterwards in initView.
        setRecyclerAdapter(parent); // 부모 adpater 설정
        initView();
    }

    /**
     * 초기화
     */
    private void initView() {
        Logger.LogD("RowTypeEP0001ViewHolder initView EXECUTE!");
        bannerPager = (AutoScrollViewPager) itemView.findViewById(R.id.banner_image_view_pager);
        bannerPager.setInterval(5000);
        bannerPager.setScrollDurationFactor(3d);
        // Clearing first leaves bannerPageListener as the only page listener on this pager.
        bannerPager.clearOnPageChangeListeners();
        bannerPager.addOnPageChangeListener(bannerPageListener);

        currentNumText = itemView.findViewById(R.id.tv_current_num);
        totalNumText = itemView.findViewById(R.id.tv_total_num);
    }

    public static RollingEventViewHolder newInstance(ViewGroup parent, NoDataListener callback) {

        Logger.LogD("RowTypeEP0001ViewHolder newInstance EXECUTE!");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_home_rolling_event_ep0001, parent, false);
        return new RollingEventViewHolder(view, parent, callback);
    }

    /**
     * 배너 자동 시작
     */
    public void startAutoScroll() {
        bannerPager.startAutoScroll();
    }

    /**
     * 배너 자동 스톱
     */
    public void stopAutoScroll() {
        bannerPager.stopAutoScroll();
    }

    /**
     * 기본 배너 클릭 리스너
     */
    protected View.OnClickListener bannerClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/RowTypeEP0001ViewHolder$1", "onClick");
            switch (view.getId()){
                case R.id.iv_ep0001:
                    // The tag is used as an index into the current banner list, so it must match
                    // the order given to the adapter in setData.
                    int index = (int) view.getTag();
                    String landingUrl = "";
                    RollBannerData bData = bannerData.getRollevtbannerlist().get(index);
                    landingUrl = bData.getV_link_url();
                    // An invalid URL skips navigation, but the tagging below still runs when the
                    // title is valid.
                    if(StringValidator.getInstance().isValidString(landingUrl)){
                        Logger.LogD("RowTypeEP0001ViewHolder URL Landing EXECUTE!");
                        WebNavigator.getInstance().moveAritaumWebActivity((Activity)context, landingUrl, "");
                    }

                    String title = bData.getV_eventnm();
                    if(StringValidator.getInstance().isValidString(title)) {
                        try {
                            //Amore Tagging
                            AmoreTagger.getInstance().sendEvt("MAIN", "EVT_BANNER", title);
                        } catch(Exception e) {
                            Logger.LogE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                        } finally {
                            Logger.LogD("Amore Tagging sendEventEtc finally");
                        }
                    }

                    break;

            }

            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeEP0001ViewHolder$1", "onClick");
        }
    };

    /**
     * 배너 페이지 변경시 리스너
     */
    private ViewPager.SimpleOnPageChangeListener bannerPageListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            int pos = position;

            // Example with 3 banners: position 0 shows 3 and sets a jump to 3; position 4 equals
            // the incremented count, so it shows 1 and sets a jump to 1; positions 1 to 3 show
            // themselves and set no jump.
            int count = bannerAdapter.getRealCount();

            if (position == 0) {
                pos = count;
            } else if (position == ++count) {
                pos = 1;
            }

            if (currentNumText != null) {
                String currentPage = String.valueOf(pos);
                if (currentPage.length() == 1) {
                    currentNumText.setText(currentPage);
                } else if (currentPage.length() > 1) {
                    currentNumText.setText(currentPage);
                }
            }

            // A different pos means an edge position was selected, so the mapped item is
            // remembered for the idle jump.
            if (position != pos) {
                currentBannerIndex = pos;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Jumping only when idle avoids changing the item during a swipe; passing false makes
            // the switch instant, and resetting to 0 clears the pending jump.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentBannerIndex != 0) {
                    bannerPager.setCurrentItem(currentBannerIndex, false);
                    currentBannerIndex = 0;
                }
            }
        }
    };

    @Override
    public void onBindView(DynamicContentsData data) {
        Logger.LogD("RowTypeEP0001ViewHolder onBindView EXECUTE!");
        this.bannerData = data;
        // The adapter position is recorded before setData, which may report it to emptyCallback.
        position = getAdapterPosition();
        setData();
    }

    /**
     * 홈 메인 데이터 리스트 설정
     */
    private void setData() {
        Logger.LogD("RowTypeEP0001ViewHolder setData EXECUTE!");

        if(bannerData == null) {
            return;
        }

        // 메인 배너/팝업 이벤트 List
        if(bannerData.getRollevtbannerlist().size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind, so pages never keep data from a previous item.
            bannerAdapter = new RollBannerItemFactory(context);
            bannerAdapter.setDataList(bannerData.getRollevtbannerlist(), bannerClickListener);
            bannerPager.setAdapter(bannerAdapter);

            if (totalNumText != null) {
                totalNumText.setVisibility(View.VISIBLE);
                String total = String.valueOf(bannerData.getRollevtbannerlist().size());
                if (total.length() == 1) {
                    totalNumText.setText(total);
                } else if (total.length() > 1) {
                    totalNumText.setText(total);
                }
            }


            if (currentNumText != null) {
                currentNumText.setVisibility(View.VISIBLE);
                currentNumText.setText("01");
            }

            if(bannerData.getRollevtbannerlist().size() > 1) {
                // With one banner the pager is not moved; with several it starts at item 1, which
                // the page listener maps to banner 1.
                bannerPager.setCurrentItem(1);
            }

        } else {
            // The empty callback gets the current adapter position before the pager is hidden.
            emptyCallback.noEvent(getAdapterPosition());
            bannerPager.setVisibility(View.GONE);
        }
    }
}
