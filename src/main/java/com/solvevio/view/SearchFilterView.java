/*
 * Builds a three-section filter panel for a search result screen, where each section has a title
 * and a flexbox-laid-out RecyclerView of options, and the first two also have a divider line. The
 * constructor only inflates the layout and looks up the views. setData picks the product or review
 * lists by tab type and filters some entries out. It then builds fresh adapters for the non-empty
 * lists, hides the empty sections and decides which divider lines show. updateSelectOptionColor
 * later pushes selections into whichever adapters setData created last, keyed by the same title
 * strings setData puts on the sections, so the adapters it reaches only show data after setData
 * has run.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.adapter.SearchPlatformFilterAdapter;
import com.solvevio.adapter.SearchFilterMiddleAdapter;
import com.solvevio.adapter.SearchResultAdapter;
import com.solvevio.data.Bucket;
import com.solvevio.data.PagingInfo;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
public class SearchFilterView extends LinearLayout {
    private Context context;
    private Activity activity;

    private FlexboxLayoutManager majorLayoutManager;
    private FlexboxLayoutManager middleLayoutManager;
    private FlexboxLayoutManager subLayoutManager;

    private SearchResultAdapter majorAdapter;
    private SearchFilterMiddleAdapter middleAdapter;
    private SearchPlatformFilterAdapter subAdapter;

    private TextView majorTitleView;
    private TextView middleTitleView;
    private TextView subTitleView;

    private View majorBottomLine;
    private View middleBottomLine;

    private RecyclerView majorRecyclerView;
    private RecyclerView middleRecyclerView;
    private RecyclerView subRecyclerView;

    /**
     * Source lists for the three sections. setData replaces the ones belonging to the tab it is
     * given on every call, and substitutes a new empty list whenever CommonUtil reports the
     * incoming one empty.
     */
    private List<Bucket> productCategoryList = new ArrayList<>();
    private List<Bucket> productBrandList = new ArrayList<>();
    private List<Bucket> productTypeList = new ArrayList<>();
    private List<PagingInfo> reviewScoreList = new ArrayList<>();
    private List<Bucket> reviewKeywordList = new ArrayList<>();
    private List<Bucket> reviewTypeList = new ArrayList<>();

    /**
     * Chosen in setData from which section lists are non-empty: ALL_VISIBLE shows both divider
     * lines and MAJOR_LINE_VISIBLE shows only majorBottomLine. It stays null until one of those
     * cases applies.
     */
    private DivisionLineType divisionLineType;
    private SearchPlatformResultActivity.SearchTabType tabType;
    private OptionListener clickHandler;

    public enum DivisionLineType {
        ALL_VISIBLE,
        MAJOR_LINE_VISIBLE
    }

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // In the layout editor preview, or if no inflater is returned, nothing is inflated and
        // every view field stays null; setData relies on these views, so it is only usable when
        // inflation ran.
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                // Inflated with attachToRoot false and then added explicitly below, so the
                // layout's root becomes a single child of this LinearLayout.
                View itemView = inflater.inflate(R.layout.view_search_filter, this, false);

                majorTitleView = itemView.findViewById(R.id.tv_title_major);
                middleTitleView = itemView.findViewById(R.id.tv_title_middle);
                subTitleView = itemView.findViewById(R.id.tv_title_sub);

                majorBottomLine = itemView.findViewById(R.id.view_bottom_line_major);
                middleBottomLine = itemView.findViewById(R.id.view_bottom_line_middle);

                majorRecyclerView = itemView.findViewById(R.id.rv_options_major);
                middleRecyclerView = itemView.findViewById(R.id.rv_options_middle);
                subRecyclerView = itemView.findViewById(R.id.rv_options_sub);

                // These adapters only stand until setData replaces each one for a non-empty list;
                // until then updateSelectOptionColor calls reach these instances.
                majorAdapter = new SearchResultAdapter(this.context, activity, clickHandler);
                middleAdapter = new SearchFilterMiddleAdapter(this.context, activity, clickHandler);
                subAdapter = new SearchPlatformFilterAdapter(this.context, activity, clickHandler, tabType);

                addView(itemView);
            }
        }
    }

    // 필터 데이터 초기화
    public void setData(Activity activity, List<Bucket> productCategoryList, List<Bucket> productBrandList,
                        List<Bucket> productTypeList, List<PagingInfo> reviewScoreList,
                        List<Bucket> reviewKeywordList, List<Bucket> reviewTypeList,
                        SearchPlatformResultActivity.SearchTabType tabType, OptionListener clickHandler) {
        // Each of these three arguments overwrites the stored value only when non-null, so a later
        // call can pass null to keep the activity, tab or listener from an earlier call.
        if (activity != null) this.activity = activity;
        if (tabType != null) this.tabType = tabType;
        if (clickHandler != null) this.clickHandler = clickHandler;

        // Only the lists of the given tab are stored; with a null tabType none of the six lists
        // change, and the sections are rebuilt from what earlier calls stored.
        if (tabType != null) {
            if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                if (!CommonUtil.getInstance().isListEmpty(productCategoryList)) { // 상품 카테고리 리스트
                    this.productCategoryList = productCategoryList;
                } else {
                    this.productCategoryList = new ArrayList<>();
                }
                if (!CommonUtil.getInstance().isListEmpty(productBrandList)) { // 브랜드 리스트
                    this.productBrandList = productBrandList;
                } else {
                    this.productBrandList = new ArrayList<>();
                }
                if (!CommonUtil.getInstance().isListEmpty(productTypeList)) { // 혜택 리스트
                    // When isPassedNovemberFirst returns true, a copy is kept without any entry
                    // whose key equals "DAY_DELIVERY" ignoring case, and null entries or entries
                    // without a valid key are dropped as well; otherwise the caller's list is
                    // stored as is. For example, keys [A, day_delivery, B] become [A, B].
                    if(CommonUtil.getInstance().isPassedNovemberFirst()) {
                        ArrayList<Bucket> list = new ArrayList<>();
                        for(int i = 0; i < productTypeList.size(); i++){
                            if(productTypeList.get(i) != null && StringValidator.getInstance().isValidString(productTypeList.get(i).getKey())){
                                if(!productTypeList.get(i).getKey().equalsIgnoreCase("DAY_DELIVERY")){
                                    list.add(productTypeList.get(i));
                                }
                            }
                        }
                        this.productTypeList = list;
                    }else {
                        this.productTypeList = productTypeList;
                    }
                } else {
                    this.productTypeList = new ArrayList<>();
                }
            } else {
                if (!CommonUtil.getInstance().isListEmpty(reviewScoreList)) { // 별점 리스트
                    this.reviewScoreList = reviewScoreList;
                } else {
                    this.reviewScoreList = new ArrayList<>();
                }
                if (!CommonUtil.getInstance().isListEmpty(reviewKeywordList)) { // 키워드 리스트
                    this.reviewKeywordList = reviewKeywordList;
                } else {
                    this.reviewKeywordList = new ArrayList<>();
                }
                if (!CommonUtil.getInstance().isListEmpty(reviewTypeList)) { // 유형 리스트
                    // Entries whose key matches one of three string resources are removed from the
                    // caller's own list, which is then stored. After a removal, i and size both
                    // step back so the element that shifted into slot i is checked next: with keys
                    // [X, R1, R2, Y] where R1 and R2 match, i=1 removes R1, i comes back to 1 and
                    // removes R2, leaving [X, Y] with size 2.
                    int size = reviewTypeList.size();

                    for (int i = 0; i < size; i++) {
                        String key = reviewTypeList.get(i).getKey();
                        if (UiHelper.equalsResString(context, R.string.str_detail_review_best_tag, key)
                                || UiHelper.equalsResString(context, R.string.str_one_month_use_review, key)
                                || UiHelper.equalsResString(context, R.string.str_filter_text_review, key)
                        ) {
                            reviewTypeList.remove(i);
                            i--;
                            size--;
                        }
                    }
                    this.reviewTypeList = reviewTypeList;
                } else {
                    this.reviewTypeList = new ArrayList<>();
                }
            }
        }

        // The second and third titles depend on the stored tab type, which has to be non-null
        // here, set by this call or an earlier one. The same strings go to the adapters and are
        // the option values updateSelectOptionColor switches on.
        String middle_title, sub_title;

        if (this.tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            middle_title = "브랜드";
            sub_title = "혜택";
        } else {
            middle_title = "키워드";
            sub_title = "유형";
        }

        // Each section below follows one pattern. A non-empty list gets a new adapter and a new
        // FlexboxLayoutManager, the title is set, and both title and list are shown; an empty list
        // hides both. Replacing the adapter fields here is what lets updateSelectOptionColor reach
        // the adapters on screen.
        if (this.tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            if (!CommonUtil.getInstance().isListEmpty(this.productCategoryList)) {
                majorAdapter = new SearchResultAdapter(this.context, this.activity, this.clickHandler);
                // The first section's adapter takes two lists and a label. On the product tab the
                // score list is passed empty, and on the review tab further down the category list
                // is passed empty instead.
                majorAdapter.setData(this.productCategoryList, new ArrayList<>(), this.tabType, "카테고리");
                majorLayoutManager = new FlexboxLayoutManager(this.context);
                majorRecyclerView.setLayoutManager(majorLayoutManager);
                majorRecyclerView.setAdapter(majorAdapter);

                majorTitleView.setText("카테고리");
                majorTitleView.setVisibility(VISIBLE);

                majorRecyclerView.setVisibility(VISIBLE);
            } else {
                majorTitleView.setVisibility(GONE);
                majorRecyclerView.setVisibility(GONE);
            }

            if (!CommonUtil.getInstance().isListEmpty(this.productBrandList)) {
                middleAdapter = new SearchFilterMiddleAdapter(this.context, this.activity, this.clickHandler);
                middleAdapter.setData(this.productBrandList, middle_title);
                middleLayoutManager = new FlexboxLayoutManager(this.context);
                middleRecyclerView.setLayoutManager(middleLayoutManager);
                middleRecyclerView.setAdapter(middleAdapter);

                middleTitleView.setText(middle_title);
                middleTitleView.setVisibility(VISIBLE);

                middleRecyclerView.setVisibility(VISIBLE);
            } else {
                middleTitleView.setVisibility(GONE);
                middleRecyclerView.setVisibility(GONE);
            }

            if (!CommonUtil.getInstance().isListEmpty(this.productTypeList)) {
                boolean isDeliveryHide = false;

                // With the check true and the stored benefit list holding exactly one entry whose
                // key is "DAY_DELIVERY" (compared case-sensitively here), the third section is
                // hidden instead of built, and middleBottomLine is hidden too.
                if(CommonUtil.getInstance().isPassedNovemberFirst()
                        && this.productTypeList.size() == 1
                        && this.productTypeList.get(0) != null
                        && StringValidator.getInstance().isValidString(this.productTypeList.get(0).getKey())
                        && this.productTypeList.get(0).getKey().equals("DAY_DELIVERY")){
                    isDeliveryHide = true;
                }

                if(isDeliveryHide){
                    subTitleView.setVisibility(GONE);
                    subRecyclerView.setVisibility(GONE);

                    middleBottomLine.setVisibility(GONE);
                }else {
                    subAdapter = new SearchPlatformFilterAdapter(this.context, this.activity, this.clickHandler, this.tabType);
                    subAdapter.setData(this.productTypeList, sub_title);
                    subLayoutManager = new FlexboxLayoutManager(this.context);
                    subRecyclerView.setLayoutManager(subLayoutManager);
                    subRecyclerView.setAdapter(subAdapter);

                    subTitleView.setText(sub_title);
                    subTitleView.setVisibility(VISIBLE);

                    subRecyclerView.setVisibility(VISIBLE);
                }
            } else {
                subTitleView.setVisibility(GONE);
                subRecyclerView.setVisibility(GONE);
            }
        } else {
            // On the review tab the first section shows the score list; its elements are
            // PagingInfo rather than Bucket, so it goes in the adapter's second list slot.
            if (!CommonUtil.getInstance().isListEmpty(this.reviewScoreList)) {
                majorAdapter = new SearchResultAdapter(this.context, this.activity, this.clickHandler);
                majorAdapter.setData(new ArrayList<>(), this.reviewScoreList, this.tabType, "별점");
                majorLayoutManager = new FlexboxLayoutManager(this.context);
                majorRecyclerView.setLayoutManager(majorLayoutManager);
                majorRecyclerView.setAdapter(majorAdapter);

                majorTitleView.setText("별점");
                majorTitleView.setVisibility(VISIBLE);

                majorRecyclerView.setVisibility(VISIBLE);
            } else {
                majorTitleView.setVisibility(GONE);
                majorRecyclerView.setVisibility(GONE);
            }

            if (!CommonUtil.getInstance().isListEmpty(this.reviewKeywordList)) {
                middleAdapter = new SearchFilterMiddleAdapter(this.context, this.activity, this.clickHandler);
                middleAdapter.setData(this.reviewKeywordList, middle_title);
                middleLayoutManager = new FlexboxLayoutManager(this.context);
                middleRecyclerView.setLayoutManager(middleLayoutManager);
                middleRecyclerView.setAdapter(middleAdapter);

                middleTitleView.setText(middle_title);
                middleTitleView.setVisibility(VISIBLE);

                middleRecyclerView.setVisibility(VISIBLE);
            } else {
                middleTitleView.setVisibility(GONE);
                middleRecyclerView.setVisibility(GONE);
            }

            if (!CommonUtil.getInstance().isListEmpty(this.reviewTypeList)) {
                // The adapter is given REVIEW_TAB explicitly; on this branch the stored tab is any
                // value other than PRODUCT_TAB.
                subAdapter = new SearchPlatformFilterAdapter(this.context, this.activity, this.clickHandler, SearchPlatformResultActivity.SearchTabType.REVIEW_TAB);
                subAdapter.setData(this.reviewTypeList, sub_title);
                subLayoutManager = new FlexboxLayoutManager(this.context);
                subRecyclerView.setLayoutManager(subLayoutManager);
                subRecyclerView.setAdapter(subAdapter);

                subTitleView.setText(sub_title);
                subTitleView.setVisibility(VISIBLE);

                subRecyclerView.setVisibility(VISIBLE);
            } else {
                subTitleView.setVisibility(GONE);
                subRecyclerView.setVisibility(GONE);
            }
        }

        // With the first section's list non-empty, majorBottomLine shows when either later list
        // has items, and middleBottomLine also shows when both do. Without it, only
        // middleBottomLine can show, and only when both later lists have items. For example,
        // non-empty category and brand lists with an empty benefit list give MAJOR_LINE_VISIBLE,
        // so only majorBottomLine is visible.
        if (this.tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
            if (!CommonUtil.getInstance().isListEmpty(this.productCategoryList)) {
                if (!CommonUtil.getInstance().isListEmpty(this.productBrandList) || !CommonUtil.getInstance().isListEmpty(this.productTypeList)) {
                    divisionLineType = DivisionLineType.MAJOR_LINE_VISIBLE;
                }
                if (!CommonUtil.getInstance().isListEmpty(this.productBrandList) && !CommonUtil.getInstance().isListEmpty(this.productTypeList)) {
                    divisionLineType = DivisionLineType.ALL_VISIBLE;
                }
                // divisionLineType is still null here only when neither condition above held on
                // this or any earlier call, and then both lines are hidden.
                if (divisionLineType != null) {
                    switch (divisionLineType) {
                        case ALL_VISIBLE:
                            majorBottomLine.setVisibility(VISIBLE);
                            middleBottomLine.setVisibility(VISIBLE);
                            break;
                        case MAJOR_LINE_VISIBLE:
                            majorBottomLine.setVisibility(VISIBLE);
                            middleBottomLine.setVisibility(GONE);
                            break;
                    }
                } else {
                    majorBottomLine.setVisibility(GONE);
                    middleBottomLine.setVisibility(GONE);
                }
            } else {
                if (!CommonUtil.getInstance().isListEmpty(this.productBrandList) && !CommonUtil.getInstance().isListEmpty(this.productTypeList)) {
                    majorBottomLine.setVisibility(GONE);
                    middleBottomLine.setVisibility(VISIBLE);
                } else {
                    majorBottomLine.setVisibility(GONE);
                    middleBottomLine.setVisibility(GONE);
                }
            }
        } else {
            // The review tab applies the same rules, with the score, keyword and type lists in the
            // three sections.
            if (!CommonUtil.getInstance().isListEmpty(this.reviewScoreList)) {
                if (!CommonUtil.getInstance().isListEmpty(this.reviewKeywordList) || !CommonUtil.getInstance().isListEmpty(this.reviewTypeList)) {
                    divisionLineType = DivisionLineType.MAJOR_LINE_VISIBLE;
                }
                if (!CommonUtil.getInstance().isListEmpty(this.reviewKeywordList) && !CommonUtil.getInstance().isListEmpty(this.reviewTypeList)) {
                    divisionLineType = DivisionLineType.ALL_VISIBLE;
                }
                if (divisionLineType != null) {
                    switch (divisionLineType) {
                        case ALL_VISIBLE:
                            majorBottomLine.setVisibility(VISIBLE);
                            middleBottomLine.setVisibility(VISIBLE);
                            break;
                        case MAJOR_LINE_VISIBLE:
                            majorBottomLine.setVisibility(VISIBLE);
                            middleBottomLine.setVisibility(GONE);
                            break;
                    }
                } else {
                    majorBottomLine.setVisibility(GONE);
                    middleBottomLine.setVisibility(GONE);
                }
            } else {
                if (!CommonUtil.getInstance().isListEmpty(this.reviewKeywordList) && !CommonUtil.getInstance().isListEmpty(this.reviewTypeList)) {
                    majorBottomLine.setVisibility(GONE);
                    middleBottomLine.setVisibility(VISIBLE);
                } else {
                    majorBottomLine.setVisibility(GONE);
                    middleBottomLine.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Applies selection state to the section whose title matches option, or to all three when
     * option is "초기화". The selection lists are handed over as given. An option that matches no
     * case, or that StringValidator rejects, changes nothing. The tabType argument, not the stored
     * field, decides which set of cases applies.
     */
    public void updateSelectOptionColor(String option, ArrayList<Bucket> productCategorySelection,
                                        ArrayList<Bucket> productBrandSelection, ArrayList<Bucket> productTypeSelection,
                                        List<PagingInfo> reviewScoreSelection, ArrayList<Bucket> reviewKeywordSelection,
                                        ArrayList<Bucket> reviewTypeSelection, SearchPlatformResultActivity.SearchTabType tabType) {
        if (StringValidator.getInstance().isValidString(option)) {
            if (tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB)) {
                switch (option) {
                    case "카테고리":
                        majorAdapter.setSelectedPosition(productCategorySelection);
                        break;
                    case "브랜드":
                        middleAdapter.setSelectedPosition(productBrandSelection);
                        break;
                    case "혜택":
                        subAdapter.setSelectedPosition(productTypeSelection);
                        break;
                    case "초기화":
                        majorAdapter.setSelectedPosition(productCategorySelection);
                        middleAdapter.setSelectedPosition(productBrandSelection);
                        subAdapter.setSelectedPosition(productTypeSelection);
                        break;
                }
            } else {
                switch (option) {
                    case "별점":
                        // Scores go through setSelectedReviewPosition because they are PagingInfo;
                        // the other sections use setSelectedPosition.
                        majorAdapter.setSelectedReviewPosition(reviewScoreSelection);
                        break;
                    case "키워드":
                        middleAdapter.setSelectedPosition(reviewKeywordSelection);
                        break;
                    case "유형":
                        subAdapter.setSelectedPosition(reviewTypeSelection);
                        break;
                    case "초기화":
                        majorAdapter.setSelectedReviewPosition(reviewScoreSelection);
                        middleAdapter.setSelectedPosition(reviewKeywordSelection);
                        subAdapter.setSelectedPosition(reviewTypeSelection);
                        break;
                }
            }
        }
    }
}
