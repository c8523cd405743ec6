/*
 * A list row for product search results that shows the result count, a sort spinner, a filter
 * icon, a horizontal list of selected filter options and a tip bubble. The constructor finds the
 * views, loads the sort name and code arrays for the spinner type, wires the spinner and icon
 * listeners, and hides the bubble. onBindView then writes the count. A spinner pick is turned into
 * a sort code through the parallel sortCodes array and passed on only when the position changes.
 * setFilterOptionsData rebuilds the option list on every call, and setAnimationFilterBubble shows
 * the bubble and hides it again after three seconds.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.adapter.SearchFilterOptionAdapter;
import com.solvevio.adapter.SearchResultSortSpinnerAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.Bucket;
import com.solvevio.listener.FilterIconClickListener;
import com.solvevio.listener.OptionListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.listener.StringSelectListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.CommonUtil;
import com.solvevio.view.CustomSpinner;
import com.solvevio.widget.shadowlayout.ShadowLayout;

import java.util.List;

import app.helpers.UiHelper;
/**
 * 검색결과 정렬 아이템
 */
public class SearchResultProductSortMenuViewHolder extends BaseItemViewHolder<Integer> {

    private final PreferenceStore                     preferenceStore           = new PreferenceStore();
    // Context
    private Context                                   context;
    private Activity                                  activity;

    /**
     * Decides which pair of sort string arrays the constructor loads.
     */
    private SearchSpinnerType                         spinnerType;
    /**
     * Passed straight to the custom spinner so the caller hears its spinner events.
     */
    private CustomSpinner.SpinnerEventsListener       spinnerEventsListener;

    // Listener
    private StringSelectListener                      sortSelectListener;
    /**
     * Receives filter icon taps; when it is null, taps do nothing.
     */
    private FilterIconClickListener                   filterIconListener;

    private TextView                                  resultCountView;
    private CustomSpinner                             sortSpinner;
    private ImageView                                 filterIcon;
    /**
     * Gap above the option list, shown and hidden together with the list.
     */
    private Space                                     spaceBetweenSpinnerAndFilter;
    /**
     * Bottom spacing, set VISIBLE in both branches of setFilterOptionsData.
     */
    private Space                                     spaceBottom;
    private RecyclerView                              filterOptionsView;
    private ShadowLayout                              filterBubble;
    private Spanned                                   resultCountText;
    /**
     * Parallel to sortCodes: the spinner shows sortNames, and the selected position indexes
     * sortCodes, so both arrays must have the same length and order.
     */
    private String[]                                  sortNames;
    private String[]                                  sortCodes;

    private SearchResultSortSpinnerAdapter                       sortAdapter;
    /**
     * Replaced with a new instance on every setFilterOptionsData call.
     */
    private SearchFilterOptionAdapter                 filterOptionAdapter;

    // 정렬 스피너 선택 위치
    private int                                       selectedSortPosition      = 0;

    // 필터 버튼 클릭 리스너
    private SingleClickListener filterIconClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The view id picks the action, so a null view is dropped before dispatch.
            if(null != v) {
                dispatchFilterIconClick(v.getId());
            }
        }
    };

    // 검색결과 필터 스피너 선택 리스너
    private AdapterView.OnItemSelectedListener sortItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The code is looked up before the change check, which relies on position being a
            // valid index into sortCodes.
            String sortCode = sortCodes[position];
            // selectedSortPosition starts at 0, so the spinner's first selection of position 0
            // sends nothing, and picking the current item again is also ignored. Example: choosing
            // position 2 stores 2 and sends sortCodes[2]; choosing 2 again sends nothing.
            if (selectedSortPosition != position) {
                selectedSortPosition = position;
                sortSelectListener.onSelect(sortCode);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };


    /**
     * Selects the product or review sort arrays; the review holder in this package also takes this
     * type.
     */
    public enum SearchSpinnerType {
        SEARCH_PRODUCT, // 제품검색 필터 스피너 타입
        SEARCH_REVIEW   // 리뷰검색 필터 스피너 타입
    }

    /**
     * itemView must contain every id looked up below, because filterIcon and sortSpinner are used
     * directly without a null check.
     */
    public SearchResultProductSortMenuViewHolder(@NonNull View itemView, Context context, Activity activity,
                                                  SearchSpinnerType spinnerType,
                                                  CustomSpinner.SpinnerEventsListener spinnerEventsListener,
                                                  StringSelectListener sortSelectListener,
                                                  FilterIconClickListener filterIconListener) {
        super(itemView);

        this.context                     = context;
        this.activity                    = activity;
        this.spinnerType                 = spinnerType;
        this.spinnerEventsListener       = spinnerEventsListener;
        this.sortSelectListener          = sortSelectListener;
        this.filterIconListener          = filterIconListener;

        resultCountView                  = itemView.findViewById(R.id.tv_search_result_count);
        sortSpinner                      = itemView.findViewById(R.id.spinner_search_sort_menu);
        filterIcon                       = itemView.findViewById(R.id.iv_sort_menu_filter);
        spaceBetweenSpinnerAndFilter     = itemView.findViewById(R.id.space_between_spinner_and_filter_options);
        spaceBottom                      = itemView.findViewById(R.id.space_bottom);
        filterOptionsView                = itemView.findViewById(R.id.rv_sort_menu_filter_options);

        /** 초기 카테고리 필터 슬라이딩 팝업 */
        filterBubble                     = itemView.findViewById(R.id.shadow_layout_filter_bubble);

        // Event
        filterIcon.setOnClickListener(filterIconClickListener);

        // Each case loads a name array and its matching code array, keeping the two in step.
        switch (spinnerType) {
            case SEARCH_PRODUCT:
                sortNames = this.context.getResources().getStringArray(R.array.search_platform_result_product_sort_array);
                sortCodes = this.context.getResources().getStringArray(R.array.search_platform_result_product_sort_code_array);
                break;
            case SEARCH_REVIEW:
                sortNames = this.context.getResources().getStringArray(R.array.search_platform_result_review_sort_array);
                sortCodes = this.context.getResources().getStringArray(R.array.search_platform_result_review_sort_code_array);
                break;
        }

        // Sort Spinner
        sortAdapter = new SearchResultSortSpinnerAdapter(this.context, R.layout.product_list_option_sort_spinner_normal_view, sortNames);
        // The closed spinner and its drop-down list use separate row layouts.
        sortAdapter.setDropDownViewResource(R.layout.product_list_option_sort_spinner_drop_down_view);

        sortSpinner.setAdapter(sortAdapter);
        // The listener is attached after the adapter; the selectedSortPosition check then absorbs
        // the initial position-0 selection.
        sortSpinner.setOnItemSelectedListener(sortItemSelectedListener);
        sortSpinner.setSpinnerEventsListener(spinnerEventsListener);

        /** 초기 카테고리 필터 슬라이딩 팝업 */
        if (null != filterBubble) {
            // In this holder the bubble always starts invisible; it appears only when
            // setAnimationFilterBubble is called.
            filterBubble.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inflates the sort-menu layout under viewGroup and wraps it in a holder with the given
     * listeners.
     */
    public static SearchResultProductSortMenuViewHolder newInstance(ViewGroup viewGroup, Context context, Activity activity,
                                                                    SearchSpinnerType spinnerType,
                                                                    CustomSpinner.SpinnerEventsListener spinnerEventsListener,
                                                                    StringSelectListener sortSelectListener,
                                                                    FilterIconClickListener filterIconListener) {
        // The layout must hold every id the constructor looks up.
        View view = UiHelper.inflateView(viewGroup, R.layout.item_search_sort_menu, viewGroup, false);
        return new SearchResultProductSortMenuViewHolder(view, context, activity, spinnerType, spinnerEventsListener, sortSelectListener, filterIconListener);
    }

    /**
     * 제품 필터 아이콘 클릭
     */
    private void dispatchFilterIconClick(int viewId) {
        // Only the filter icon id has an action.
        switch (viewId) {
            case R.id.iv_sort_menu_filter:
                if (null != filterIconListener) {
                    // Always reports the product tab. It sets the shared click flag only when a
                    // listener exists; the review holder reads that flag to decide whether to show
                    // its bubble.
                    filterIconListener.onClickFilterIcon(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB);
                    AppGlobals.gIsClickSearchFilterIcon = true;
                }
                break;
        }
    }


    /**
     * 검색결과 필터 버튼 이미지 변경 (선택/비선택)
     */
    public void changeFilterIcon(boolean isSelectedFilter) {
        if (null != filterIcon) {
            // true shows the on icon and false the off icon, so the caller must pass the current
            // filter state.
            if (isSelectedFilter) {
                filterIcon.setImageResource(R.drawable.ic_sort_filter_on);
            } else {
                filterIcon.setImageResource(R.drawable.ic_sort_filter_off);
            }
        }
    }

    /**
     * 초기 카테고리 필터 슬라이딩 팝업 hide 처리
     */
    public void hideFilterBubble() {
        // A zero-length fade to fully transparent with fill-after, so the bubble disappears at
        // once and stays transparent. The end callback then marks it INVISIBLE. filterBubble must
        // be present, since it is used without a check.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(0);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                filterBubble.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        filterBubble.startAnimation(animation);
    }

    /**
     * 상단 카테고리 필터 옵션 리스트 아이템 간격 삭제
     */
    public void removeSelectedOptionRecyclerViewDecoration() {
        if (null != filterOptionsView) {
            // Always removes index 0, because each removal shifts the rest down, until none
            // remain.
            while (filterOptionsView.getItemDecorationCount() > 0) {
                filterOptionsView.removeItemDecorationAt(0);
            }
        }
    }

    /**
     * 초기 카테고리 필터 슬라이딩 팝업 노출 처리
     */
    public void setAnimationFilterBubble() {
        // A zero-length fade-in makes the bubble opaque at once. At its end a 3000 ms timer starts
        // whose ticks do nothing, and onFinish calls hideFilterBubble, so the bubble shows for
        // about three seconds.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(0);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                new CountDownTimer(3000, 1) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        hideFilterBubble();
                    }
                }.start();
            }

            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        filterBubble.startAnimation(animation);
    }

    /**
     * 필터 옵션 리스트 초기 설정 처리
     */
    public void setFilterOptionsData(List<Bucket> selectedOptionsData, OptionListener listener
        , final int position, SearchPlatformResultActivity.SearchTabType tabType) {

        // A fresh adapter on each call drops any earlier option state and binds the new listener
        // and tab type.
        filterOptionAdapter = new SearchFilterOptionAdapter(context, activity, listener, tabType);

        // Also rebuilt on every call: PRD_REC type, right margin from size_8, item space from
        // size_20.
        final HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_REC);
        UiHelper.setMarginRightFromDimen(context, R.dimen.size_8, decoration);
        decoration.setSpace(context.getResources().getDimensionPixelOffset(R.dimen.size_20));

        // With no options the list and its top gap collapse, and any old decoration is removed.
        if (CommonUtil.getInstance().isListEmpty(selectedOptionsData)) { // 옵션 데이터 없으면 옵션 리스트와 옵션간의 space 숨기기
            filterOptionsView.setVisibility(View.GONE);
            spaceBetweenSpinnerAndFilter.setVisibility(View.GONE);
            spaceBottom.setVisibility(View.VISIBLE);
            removeSelectedOptionRecyclerViewDecoration();
        } else { // 옵션 데이터 있으면 옵션 리스트와 옵션간의 space 보이기
            // Data is set before the adapter is attached, so the first layout already has the
            // options.
            filterOptionAdapter.setSelectedFilterOptionData(selectedOptionsData);
            filterOptionsView.setAdapter(filterOptionAdapter);
            filterOptionsView.setVisibility(View.VISIBLE);
            spaceBetweenSpinnerAndFilter.setVisibility(View.VISIBLE);
            spaceBottom.setVisibility(View.VISIBLE);

            // 리스트 아이템 간격 처리
            removeSelectedOptionRecyclerViewDecoration();
            filterOptionsView.addItemDecoration(decoration);

            // Posted to the current thread's looper so the scroll runs after this call returns and
            // the new adapter is in place; position is the option to bring into view.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    filterOptionsView.scrollToPosition(position);
                }
            });
        }

        // Notify
        filterOptionAdapter.notifyDataSetChanged();
    }

    /**
     * 결과 필터 백그라운드 이미지 리소스 설정
     */
    public void setSpinnerBackground(Drawable background, Drawable popupBackground) {
        // Skipped when the spinner is missing from the layout.
        if (null != sortSpinner) {
            sortSpinner.setBackground(background);
            sortSpinner.setPopupBackgroundDrawable(popupBackground);
        }
    }

    @Override
    public void onBindView(Integer resultCount) {
        // A null count is shown as 0. The format string is parsed as HTML, so it may contain
        // markup.
        if (null != resultCount) {
            resultCountText  = Html.fromHtml(String.format(context.getResources().getString(R.string.fmt_search_result_count), resultCount));
        } else {
            resultCountText  = Html.fromHtml(String.format(context.getResources().getString(R.string.fmt_search_result_count), 0));
        }
        resultCountView.setText(resultCountText);
    }
}
