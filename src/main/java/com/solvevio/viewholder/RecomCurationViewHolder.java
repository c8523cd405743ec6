/*
 * Shows a curation block: a title, an optional subtitle, keyword chips in a wrapping, centred
 * flexbox list, and a horizontal list of the selected keyword's products. Tapping a chip calls
 * onSelected, which changes the tab and sends a tag. selectTab is where selectedIndex, the product
 * items, the more label and the chip highlight change together. onBindView rebuilds the chip list
 * and the more-link handler, then reapplies the stored selectedIndex, and the more link searches
 * for whichever keyword is selected at the moment of the tap.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.ItemDecoration.FlexboxSpacingDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.HotKeywordAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.KeywordsData;
import com.solvevio.listener.ViewSelectedListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.List;

public class RecomCurationViewHolder extends BaseItemViewHolder<DynamicContentsData> implements ViewSelectedListener {
    private TextView titleText;
    private TextView subTitleText;
    private RecyclerView tabList;
    private ConstraintLayout moreLayout;
    private TextView moreText;

    private ProductOptionListAdapter tagAdapter;
    private HotKeywordAdapter keywordAdapter;
    private FlexboxSpacingDecoration tagDecoration;
    private RecyclerView keywordList;
    private boolean isHome;
    /**
     * Kept across rebinds of this holder, so a new binding starts on this index when it is in
     * range.
     */
    private int selectedIndex = 0;
    /**
     * Shared by selectTab and the more-link handler; assigned only when the bound data has at
     * least one keyword.
     */
    private List<KeywordsData> keywords;
    private DynamicContentsData contentsData;

    private RecomCurationViewHolder(View itemView, int parentViewType, boolean isHome) {
        super(itemView);
        this.isHome = isHome;
        this.parentViewType = parentViewType;
        titleText = (TextView) itemView.findViewById(R.id.text_main_title);
        subTitleText = (TextView) itemView.findViewById(R.id.text_sub_title);
        tabList = (RecyclerView) itemView.findViewById(R.id.main_tab_list_view);
        moreLayout = (ConstraintLayout) itemView.findViewById(R.id.keyword_more_layout);
        moreText = (TextView) itemView.findViewById(R.id.text_keyword_more);
        if (isHome || (!isHome)) {
            keywordList = (RecyclerView) itemView.findViewById(R.id.hot_keyword_recyclerview);
        }

        // One decoration gives the product list its right margin and spacing from dimension
        // resources; it is added once here so rebinding does not stack spacing.
        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
        UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_12, decoration);

        if (isHome || (!isHome)) {
            UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_19, decoration);
        }
        tabList.addItemDecoration(decoration);
        // Home and non-home holders differ in adapter product type and flags, and newInstance also
        // inflates a different layout for each.
        if (isHome) {
            tagAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_01_HOME, true, true, false, false, false);
        } else {
            tagAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_01, false, true, false, false, true);
        }
        tagAdapter.setParentViewType(parentViewType);
        tabList.setAdapter(tagAdapter);
    }

    /**
     * Does nothing unless keywords is non-null and index is below its size. With three keywords,
     * index 2 shows the third keyword's products, while index 3 changes nothing.
     */
    private void selectTab(int index) {
        if (this.keywords != null && this.keywords.size() > index) {
            selectedIndex = index;

            // The label is rewritten only when the more layout carries a non-empty String tag.
            if (!TextUtils.isEmpty((String)moreLayout.getTag())) {
                moreText.setText(this.keywords.get(selectedIndex).getKeyword() + " 더보기");
            }
            tagAdapter.setItems(this.keywords.get(selectedIndex).getProducts());
            tagAdapter.notifyDataSetChanged();

            // Highlighting is skipped when the chip adapter is absent or empty.
            if (keywordAdapter != null && keywordAdapter.getItemCount() > 0) {
                keywordAdapter.changeColor(selectedIndex);
            }
        }
    }

    /**
     * The constructor is private, so this is the only way to build the holder.
     */
    public static RecomCurationViewHolder newInstance(ViewGroup parent, boolean isHome, int parentViewType) {
        View view;
        if (isHome) {
            view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nr002_home, parent, false);
        } else {
            view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nr002, parent, false);
        }
        return new RecomCurationViewHolder(view, parentViewType, isHome);
    }

    @Override
    public void onSelected(View view, int index) {
        // Tapping the current chip does not rebuild the product list, but the tag event below is
        // still sent.
        if (selectedIndex != index)
            selectTab(index);

        // The keyword is read from the bound data's list at the tapped index; any failure here,
        // including an index out of range, is caught and logged, leaving the selection unaffected.
        try {
            if (contentsData != null) {
                KeywordsData keywordsData = contentsData.getKeywords().get(index);
                AmoreTagger.getInstance().sendEventEtc(view.getId(),"#" + keywordsData.getKeyword());
            }
        } catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
        }

    }

    @Override
    public void onBindView(DynamicContentsData data) {
        this.contentsData = data;

        // With null data nothing is rebound here and only the final selectTab call runs.
        if (contentsData != null) {

            // An empty title clears the previous text.
            if (contentsData.getV_main_content() != null && !TextUtils.isEmpty(contentsData.getV_main_content())) {
                titleText.setText(contentsData.getV_main_content());
            } else {
                titleText.setText("");
            }
            if (subTitleText != null) {
                if (contentsData.getV_sub_content() != null && !TextUtils.isEmpty(contentsData.getV_sub_content())) {
                    subTitleText.setText(contentsData.getV_sub_content());
                    subTitleText.setVisibility(View.VISIBLE);
                } else {
                    subTitleText.setVisibility(View.GONE);
                }
            }
            if (contentsData.getKeywords() != null && contentsData.getKeywords().size() > 0) {
                keywords = contentsData.getKeywords();

                if (isHome || (!isHome)) {
                    // A new chip adapter and flexbox layout manager are made on each bind, with
                    // this holder as the selection listener.
                    keywordAdapter = new HotKeywordAdapter(context, contentsData.getKeywords(), this);
                    keywordList.setAdapter(keywordAdapter);
                    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                    layoutManager.setFlexWrap(FlexWrap.WRAP);// 화면크기를 넘어갈 경우 wrap 시킨다.
                    layoutManager.setFlexDirection(FlexDirection.ROW);// 아이템들을 우측으로 나란히 배치한다.
                    layoutManager.setAlignItems(AlignItems.STRETCH);
                    layoutManager.setJustifyContent(JustifyContent.CENTER);
                    keywordList.setLayoutManager(layoutManager);
                    // Created and added only once per holder, because RecyclerView keeps every
                    // decoration added to it and adding one per bind would multiply the spacing.
                    if (tagDecoration == null) {
                        tagDecoration = new FlexboxSpacingDecoration(context,
                                context.getResources().getDimensionPixelSize(R.dimen.margin_size_5),
                                context.getResources().getDimensionPixelSize(R.dimen.margin_size_10));
                        tagDecoration.setDrawable(context.getResources().getDrawable(R.drawable.bg_tag));
                        tagDecoration.setOrientation(3);
                        keywordList.addItemDecoration(tagDecoration);
                    }
                }

                // The handler reads keywords and selectedIndex when tapped, not when bound, so it
                // follows the current chip; the tag event is sent even when no search is opened.
                moreLayout.setOnClickListener(view -> {
                    if (keywords != null && keywords.size() > 0 && keywords.size() > selectedIndex) {
                        KeywordsData keywordsData = keywords.get(selectedIndex);
                        WebNavigator.getInstance().moveSearchResultActivity((Activity) context, keywordsData.getKeyword(), "추천검색어");
                    }
                    try {
                        AmoreTagger.getInstance().sendEventEtc(view.getId());
                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
                    }
                });
            }
        }
        // Applies the selection to the newly bound keywords, which fills the product list after
        // each bind.
        selectTab(selectedIndex);
    }
}
