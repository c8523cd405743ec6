/*
 * Provides the shared setup for menu-tab fragments that show a RecyclerView list inside a
 * SwipeRefreshLayout, with mCurrentMenuId choosing the list layout, the network action and the
 * cached-data slot. Once rootView, context and mCurrentMenuId are set, setupViews wires up the
 * list, its scroll and touch listeners and pull-to-refresh. requestData then enqueues the matching
 * action, with the caller's callback, on the ActionQueue singleton and asks the queue to run its
 * next action. Responses are written to and read from StateCache under the same menu ID.
 * Visibility changes switch banner auto-scrolling for bound holders and dismiss weather loading
 * progress.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvevio.ItemDecoration.BottomMarginDecoration;
import com.solvevio.ItemDecoration.DividerDecoration;
import com.solvevio.ItemDecoration.TaggedItemDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MainBeautyAction;
import com.solvevio.network.action.MainBestAction;
import com.solvevio.network.action.MainBigSaleAction;
import com.solvevio.network.action.MainEventsAction;
import com.solvevio.network.action.MainExhibitionAction;
import com.solvevio.network.action.MainHomeAction;
import com.solvevio.network.action.MainRecommendAction;
import com.solvevio.network.action.MainReviewAction;
import com.solvevio.network.action.MainShoppingTodayAction;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StateCache;
import com.solvevio.view.FloatingView;
import com.solvevio.viewholder.BannerInfiniteViewHolder;
import com.solvevio.viewholder.EventBannerViewHolder;
import com.solvevio.viewholder.WeatherCurationViewHolder;
import com.solvevio.viewholder.RollingEventViewHolder;
import com.solvevio.viewholder.AutoPlayViewHolder;
import com.solvevio.viewholder.WeatherCardViewHolder;
import com.solvevio.viewholder.ScrollBannerViewHolder;

import io.ralvotro.mpm.IMQAMpmAgent;

/** 기본 메뉴 화면 프래그먼트 */
public abstract class BaseFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key for everything tab-specific here: the layout branch in setupViews, the action chosen in
     * requestData, the StateCache slot and the gNeedTabDataRefresh entry.
     */
    public String mCurrentMenuId = null; // 현재 선택된 메뉴 ID

    protected int selectedIndex = -1; // 선택된 index
    protected View rootView; // fragment 전체 view
    public RecyclerView mMainTabRecyclerView; // 목록 뷰
    protected Context context; // context
    protected BaseRowAdapter adapter = null; // 목록 adapter
    protected int currentPage = 1; // 현재 페이지
    protected int offset = 0; // 다음 구간 offset
    protected int pageSize = 10;
    protected SwipeRefreshLayout
            swipeRefreshLayout; // 새로고침 view (swipe 하면 새로고침)
    /**
     * Stays null until setFloatingView is called, which is why the scroll listener checks it
     * before each use.
     */
    protected FloatingView floatingView; // floating button

    /** 목록 스크롤 변경 이벤트 */
    private RecyclerView.OnScrollListener scrollListener =
            new RecyclerView.OnScrollListener() {
                // Runs only when the scroll state changes (drag start, fling settling, idle), not
                // on every scrolled pixel. An offset of 1200 passes the 800 threshold and sends
                // true; an offset of 300 sends false.
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // 일정 거리 이상 스크롤되면 top 버튼 활성화
                    if (recyclerView.computeVerticalScrollOffset() >= 800) {
                        if (floatingView != null) floatingView.onEventTopBtn(true);
                    } else {
                        if (floatingView != null) floatingView.onEventTopBtn(false);
                    }
                }
            };

    public BaseFragment() {
        Logger.LogD("Constructor BaseFragment");
    }

    /**
     * Wraps the super call in start and end render calls, tagged with the lifecycle method name
     * and the class name with dots turned into slashes: com.solvevio.fragment.BaseFragment becomes
     * com/solvevio/fragment/BaseFragment. Because getClass() gives the concrete subclass, each tab
     * gets its own tag. onCreateView, onResume and onStart repeat this pattern.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .startFragmentRender(
                        getClass().getName().replaceAll("\\.", "/"),
                        "onCreate");
        super.onCreate(savedInstanceState);
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onCreate");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .startFragmentRender(
                        getClass().getName().replaceAll("\\.", "/"), "onCreateView");
        // With the no-argument constructor, Fragment's default implementation returns null here,
        // so a view exists only if a subclass supplies one.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .startFragmentRender(
                        getClass().getName().replaceAll("\\.", "/"), "onResume");
        super.onResume();
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onResume");
    }

    @Override
    public void onStart() {
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .startFragmentRender(
                        getClass().getName().replaceAll("\\.", "/"), "onStart");
        super.onStart();
        IMQAMpmAgent.getInstance()
                .setActivityContext(getContext())
                .endFragmentRender(getClass().getName().replaceAll("\\.", "/"), "onStart");
    }

    /** view 설정 */
    protected void setupViews() {
        // rootView must already be inflated, and context and mCurrentMenuId set. The String
        // switches below need a non-null ID.
        mMainTabRecyclerView = rootView.findViewById(R.id.main_tab_list_view);
        mMainTabRecyclerView.setDrawingCacheEnabled(true);
        mMainTabRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Without an item animator, notifyDataSetChanged and item updates redraw rows in place
        // instead of animating them.
        mMainTabRecyclerView.setItemAnimator(null);

        // Clearing first keeps repeated setupViews calls from stacking several copies of
        // scrollListener.
        mMainTabRecyclerView.clearOnScrollListeners();
        mMainTabRecyclerView.addOnScrollListener(scrollListener); // 스크롤 변경 이벤트
        // MW0000002 gets a two-column grid and MW0000003 a vertical list, both without decoration.
        // MW0000014 matches no branch, so no layout manager is set here for it.
        if ("MW0000002".equals(mCurrentMenuId)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            mMainTabRecyclerView.setLayoutManager(gridLayoutManager);
        } else if ("MW0000003".equals(mCurrentMenuId)) {
            LinearLayoutManager horizontalLayoutManager =
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainTabRecyclerView.setLayoutManager(horizontalLayoutManager);
        } else if (!"MW0000014".equals(mCurrentMenuId)) {
            // Every other ID gets a vertical list, plus one decoration for MW0000001, MW0000004 or
            // MW0000012.
            switch (mCurrentMenuId) {
                case "MW0000001":
                    mMainTabRecyclerView.addItemDecoration(new TaggedItemDecoration(context));
                    break;
                case "MW0000004":
                    mMainTabRecyclerView.addItemDecoration(new DividerDecoration(context));
                    break;
                case "MW0000012":
                    mMainTabRecyclerView.addItemDecoration(new BottomMarginDecoration(context));
                    break;
                default:
                    break;
            }
            LinearLayoutManager verticalLayoutManager =
                    new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainTabRecyclerView.setLayoutManager(verticalLayoutManager);
        }

        // 스크롤 멈춤 처리
        mMainTabRecyclerView.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    @Override
                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}

                    // Returning false never claims the gesture, so normal scrolling and item
                    // clicks still receive the event. Only ACTION_DOWN is acted on.
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                        int action = e.getAction();
                        switch (action) {
                            // A touch during a fling (SETTLING) stops the list at once, so the
                            // first tap halts scrolling instead of letting the fling carry on.
                            case MotionEvent.ACTION_DOWN:
                                // 스크롤 중에 터치하면 스크롤 중지
                                if (mMainTabRecyclerView.getScrollState()
                                        == RecyclerView.SCROLL_STATE_SETTLING) {
                                    mMainTabRecyclerView.stopScroll();
                                }
                        }

                        return false;
                    }

                    @Override
                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
                });

        // 새로고침 (스와이프로 데이터 다시 받기)
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // The class is abstract and implements OnRefreshListener without defining onRefresh, so
        // each concrete subclass decides what a pull-to-refresh does.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.selected_tab_color));
        // Paging restarts at the first page whenever the views are set up.
        currentPage = 1;
    }

    /**
     * 데이터 리프레쉬하는 조건에 따라 다른데 리프레쉬 필요한지 아닌지에 대해 판단하는 함수
     *
     * @return 리프레쉬 필요 체크 값을 리턴
     */
    boolean needsDataRefresh() {
        // Returns the stored flag for this menu ID. A missing entry, a null value or any exception
        // from the lookup yields false.
        try {
            if (AppGlobals.gNeedTabDataRefresh.get(mCurrentMenuId) != null) {
                // Here the Boolean is unboxed; the null check above keeps a null value from being
                // unboxed.
                return AppGlobals.gNeedTabDataRefresh.get(mCurrentMenuId);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** 데이터 요청 */
    protected void requestData(ResponseCallback callback) {
        Logger.LogD("[RequestData] mCurrentMenuId : " + mCurrentMenuId);
        // Each known menu ID enqueues one action built with context and the callback. MW0000003
        // and MW0000014 both use MainBestAction, and MW0000007 and MW0000013 use MainEventsAction
        // with different API paths.
        switch (mCurrentMenuId) {
            case "MW0000001":
                ActionQueue.getInstance().addAction(new MainHomeAction(context, 0, callback));
                break;
            case "MW0000003":
                ActionQueue.getInstance().addAction(new MainBestAction(context, callback));
                break;
            case "MW0000009":
                ActionQueue.getInstance().addAction(new MainShoppingTodayAction(context, callback));
                break;
            case "MW0000002":
                ActionQueue.getInstance()
                        .addAction(new MainBigSaleAction(context, -1, -1, callback));
                break;
            case "MW0000004":
                ActionQueue.getInstance()
                        .addAction(new MainRecommendAction(context, 0, callback));
                break;
            case "MW0000012":
                ActionQueue.getInstance()
                        .addAction(
                                new MainExhibitionAction(context, callback, 0, "m100"));
                break;
            case "MW0000006":
                ActionQueue.getInstance().addAction(new MainBeautyAction(context, 0, callback));
                break;
            case "MW0000010":
                ActionQueue.getInstance().addAction(new MainReviewAction(context, callback));
                break;
            case "MW0000007":
                ActionQueue.getInstance()
                        .addAction(
                                new MainEventsAction(
                                        context,
                                        callback,
                                        0,
                                        "/api/v2/app/contents/events"));
                break;
            case "MW0000013":
                ActionQueue.getInstance()
                        .addAction(
                                new MainEventsAction(
                                        context,
                                        callback,
                                        0,
                                        "/api/v2/app/contents/allEvents"));
                break;
            case "MW0000014":
                ActionQueue.getInstance().addAction(new MainBestAction(context, callback));
                break;
            default:
                // An unknown ID returns before runNext, so nothing is enqueued and the queue is
                // not advanced.
                return;
        }
        // Reached only after an action was enqueued above, so the queue is advanced once per
        // recognized request.
        ActionQueue.getInstance().runNext();
    }

    /**
     * 저장된 객체 얻기
     *
     * @return object (TabData)
     */
    public Object getDataObject() {
        // Reads the same StateCache slot that setDataObject writes, keyed by mCurrentMenuId. If
        // the ID changes in between, another tab's slot is read.
        return StateCache.getInstance().getTabData(mCurrentMenuId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything super.onSaveInstanceState wrote, so a recreated
        // fragment gets no saved state from this call.
        outState.clear();
    }

    /**
     * banner 자동스케줄링 설정
     *
     * @param isScrolling 스크롤링 유무
     */
    public void setBannerAutoScrollingState(boolean isScrolling) {
        BannerInfiniteViewHolder bannerInfiniteViewHolder = null;
        EventBannerViewHolder eventBannerViewHolder = null;
        ScrollBannerViewHolder scrollBannerViewHolder = null;
        RollingEventViewHolder rollingEventViewHolder = null;
        AutoPlayViewHolder autoPlayViewHolder = null;

        if (mMainTabRecyclerView != null && mMainTabRecyclerView.getAdapter() != null) {
            // Nothing happens until the list has an adapter. The loop scans every adapter
            // position, but findViewHolderForAdapterPosition returns null for rows not currently
            // laid out, so only bound holders are found. For each of the five types, a later match
            // replaces an earlier one.
            for (int i = 0; i < mMainTabRecyclerView.getAdapter().getItemCount(); i++) {
                if (mMainTabRecyclerView.findViewHolderForAdapterPosition(i)
                        instanceof BannerInfiniteViewHolder) {
                    bannerInfiniteViewHolder =
                            (BannerInfiniteViewHolder)
                                    mMainTabRecyclerView.findViewHolderForAdapterPosition(i);

                } else if (mMainTabRecyclerView.findViewHolderForAdapterPosition(i)
                        instanceof EventBannerViewHolder) {
                    eventBannerViewHolder =
                            (EventBannerViewHolder)
                                    mMainTabRecyclerView.findViewHolderForAdapterPosition(i);
                } else if (mMainTabRecyclerView.findViewHolderForAdapterPosition(i)
                        instanceof ScrollBannerViewHolder) {
                    scrollBannerViewHolder =
                            (ScrollBannerViewHolder)
                                    mMainTabRecyclerView.findViewHolderForAdapterPosition(i);
                } else if (mMainTabRecyclerView.findViewHolderForAdapterPosition(i)
                        instanceof RollingEventViewHolder) {
                    rollingEventViewHolder =
                            (RollingEventViewHolder)
                                    mMainTabRecyclerView.findViewHolderForAdapterPosition(i);
                } else if (mMainTabRecyclerView.findViewHolderForAdapterPosition(i)
                        instanceof AutoPlayViewHolder) {
                    autoPlayViewHolder =
                            (AutoPlayViewHolder)
                                    mMainTabRecyclerView.findViewHolderForAdapterPosition(i);
                }
            }

            // Each holder found goes to the adapter field, which has to be set whenever the list
            // has holders. Types with no bound holder are left untouched.
            if (bannerInfiniteViewHolder != null) {
                adapter.setBannerAutoScrollingState(bannerInfiniteViewHolder, isScrolling);
            }
            if (eventBannerViewHolder != null) {
                adapter.setBannerAutoScrollingState(eventBannerViewHolder, isScrolling);
            }
            if (scrollBannerViewHolder != null) {
                adapter.setBannerAutoScrollingState(scrollBannerViewHolder, isScrolling);
            }
            if (rollingEventViewHolder != null) {
                adapter.setBannerAutoScrollingState(rollingEventViewHolder, isScrolling);
            }
            if (autoPlayViewHolder != null) {
                adapter.setBannerAutoScrollingState(autoPlayViewHolder, isScrolling);
            }
        }
    }

    /**
     * http response를 object로 저장한다.
     *
     * @param object 저장할 object
     */
    public void setDataObject(BaseResponse object) {
        // Stores the response under the current menu ID, the slot that getDataObject reads back.
        StateCache.getInstance().setTabData(mCurrentMenuId, object);
    }

    /**
     * floating view 설정
     *
     * @param view floatingView
     */
    public void setFloatingView(FloatingView view) {
        // Gives the scroll listener a button to toggle. Until this is called, scroll changes do
        // not affect any button.
        floatingView = view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fragment can call this before any view exists, so all work is skipped until the list has
        // at least one laid-out child. Visible tabs then pass true for banner auto-scrolling, and
        // hidden tabs pass false.
        if (mMainTabRecyclerView == null || mMainTabRecyclerView.getChildCount() <= 0) {
            return;
        }
        // 모든 탭에 banner auto scheduling 적용
        setBannerAutoScrollingState(isVisibleToUser);
        // Every bound WeatherCardViewHolder or WeatherCurationViewHolder has its loading progress
        // dismissed, whether the tab is being shown or hidden.
        for (int i = 0; i < mMainTabRecyclerView.getAdapter().getItemCount(); i++) {
            if (mMainTabRecyclerView.findViewHolderForAdapterPosition(i)
                    instanceof WeatherCardViewHolder) {
                ((WeatherCardViewHolder) mMainTabRecyclerView.findViewHolderForAdapterPosition(i))
                        .dismissLoadingProgress();
            }

            if (mMainTabRecyclerView.findViewHolderForAdapterPosition(i)
                    instanceof WeatherCurationViewHolder) {
                ((WeatherCurationViewHolder) mMainTabRecyclerView.findViewHolderForAdapterPosition(i))
                        .dismissLoadingProgress();
            }
        }
    }

    /*
     * 스탁 노티 변경되었을때 호출한다. (목록 새로고침)
     * */
    public void stockNotiChanged(int position) {
        if (adapter != null) {
            // Rebinds the whole list. Nothing happens while adapter is null.
            adapter.notifyDataSetChanged();
        }
    }
}
