/*
 * Shows a home-screen section with a title, a row of brand tabs and a horizontal product list for
 * the chosen brand. onBindView sets the title and rebuilds one tab view per brand group inside
 * brandLayout. It wires each tab's clickable views to selectBrandGroup and then applies the
 * current selection. selectBrandGroup feeds the chosen group's products to the single adapter made
 * in initView and restyles every tab, so tab child index i must match brandGroups index i.
 * selectedIndex and brandGroups are the state that binding and tab clicks share.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.data.BrandGroupsData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.List;

public class BrandGroupViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private TextView titleText;

    /**
     * Holds one inflated tab per brand group, added in list order by onBindView; it is cleared and
     * refilled on every bind that carries groups.
     */
    private LinearLayout brandLayout;
    private RecyclerView brandRecyclerView;

    /**
     * Created once per holder and reused for every group; switching tabs only swaps its items.
     */
    private ProductOptionListAdapter brandAdapter;
    private List<BrandGroupsData> brandGroups;
    /**
     * The selection is kept across rebinds of the same groups and reset to the first group when
     * new groups arrive.
     */
    private int selectedIndex = 0;

    /**
     * Read only by initView when the adapter is built, so it must be set before initView runs.
     */
    private boolean isCompact = false;

    /**
     * parentViewType is assigned before initView because initView passes it to the adapter;
     * isCompact keeps its default false here.
     */
    private BrandGroupViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;
        initView();
    }

    private void initView() {
        titleText = (TextView) rootView.findViewById(R.id.view_home_co0006_title_text_view);

        brandLayout = (LinearLayout) rootView.findViewById(R.id.view_home_co0006_brand_linear_layout);

        brandRecyclerView = (RecyclerView) rootView.findViewById(R.id.view_home_co0006_recycler_view);

        // The adapter receives isCompact as it is at this moment, so a later change to the field
        // does not reach it.
        brandAdapter = new ProductOptionListAdapter(context,BaseRowAdapter.PRODUCT_TYPE_01, isCompact, true,false, false, true);
        brandAdapter.setParentViewType(parentViewType);
        HorizontalRecyclerDecoration itemDecoration = new HorizontalRecyclerDecoration(context);
        itemDecoration.setType(HorizontalRecyclerDecoration.Type.BRAND_GROUP);
        // Space and right margin come from dimension resources and are given to the decoration
        // before it is attached, so the first layout already uses them.
        UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_19, itemDecoration);
        UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_14, itemDecoration);
        brandRecyclerView.addItemDecoration(itemDecoration);
        brandRecyclerView.setAdapter(brandAdapter);
    }

    /**
     * Updates the product list first and then the tab styles. Tab styles are updated even when the
     * list branch is skipped because brandGroups is null or empty.
     */
    private void selectBrandGroup(int index) {
        this.selectedIndex = index;

        if (brandGroups != null && brandGroups.size() > 0) {
            // An index past the end, or a group with a null or empty product list, goes to the
            // else branch. For example, index 3 with 3 groups fails the size check.
            if (brandGroups.size() > selectedIndex && brandGroups.get(selectedIndex).getProducts() != null
                    && brandGroups.get(selectedIndex).getProducts().size() > 0) {
                if (brandRecyclerView != null) {
                    brandRecyclerView.setVisibility(View.VISIBLE);
                    // Scrolls back to the start so a newly chosen group is not shown at the
                    // previous group's scroll offset.
                    brandRecyclerView.scrollToPosition(0);
                }
                brandAdapter.setItems(brandGroups.get(selectedIndex).getProducts());
                brandAdapter.notifyDataSetChanged();
            } else {
                // 브랜드그룹 정보가 올바르지 않습니다.
                if (brandRecyclerView != null) {
                    // INVISIBLE rather than GONE keeps the list's space, so the section height
                    // does not jump when a group has no products.
                    brandRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (brandLayout != null && brandLayout.getChildCount() > 0) {
            for (int i = 0; i < brandLayout.getChildCount(); i++) {
                // Each child is cast to ConstraintLayout, so the root of view_co0006_brand_title
                // must be a ConstraintLayout or this throws ClassCastException.
                ConstraintLayout child = (ConstraintLayout) brandLayout.getChildAt(i);
                View back = child.findViewById(R.id.background_view);
                TextView text = (TextView) child.findViewById(R.id.view_brand_group_text_view);
                // Exactly one tab gets the highlighted circle, accent text color and bold face. If
                // selectedIndex is outside the child range, every tab shows the plain style.
                if (selectedIndex == i) {
                    back.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_brand_circle_clicked, null));
                    text.setBackgroundColor(CommonUtil.getInstance().getColor(context, R.color.default_white_color));
                    text.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_ee2d7a));
                    text.setTypeface(text.getTypeface(), Typeface.BOLD);
                } else {
                    back.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_brand_circle, null));
                    text.setBackgroundColor(CommonUtil.getInstance().getColor(context, R.color.default_white_color));
                    text.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_999999));
                    text.setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }

    public static BrandGroupViewHolder newInstance(ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_co0006, parent, false);
        return new BrandGroupViewHolder(view, viewType);
    }

    public static BrandGroupViewHolder newInstance(ViewGroup parent, int viewType, boolean isCompact) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_co0006, parent, false);
        return new BrandGroupViewHolder(view, viewType, isCompact);
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        if (data == null) {
            return;
        }
        if (data.getV_main_content() != null) {
            String mainTitle = data.getV_main_content();

            if (titleText != null) {
                if (StringValidator.getInstance().isValidString(mainTitle)) {
                    titleText.setText(mainTitle);
                } else {
                    UiHelper.setTextFromRes(context, R.string.home_view_type_co0006_title, titleText);
                }
            }
        }
        if (data.getBrandGroups() != null) {
            // The comparison is by reference, so a new list object with identical contents still
            // resets the selection to 0, while rebinding the same list instance keeps it.
            if (data.getBrandGroups() != brandGroups) {
                selectedIndex = 0;
            }
            brandGroups = data.getBrandGroups();
            if (brandLayout != null && brandLayout.getChildCount() > 0) {
                // Old tabs are removed before new ones are added, so tabs never pile up across
                // rebinds.
                brandLayout.removeAllViews();
            }
            if ( brandGroups != null &&  brandGroups.size() > 0 && brandLayout != null) {

                for (int i = 0; i < brandGroups.size(); i++) {
                    BrandGroupsData groupsData = brandGroups.get(i);

                    LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View brandGroupLayout = vi.inflate(R.layout.view_co0006_brand_title, null);

                    FrescoImageView logoImage = brandGroupLayout.findViewById(R.id.brand_logo_image_view);

                    Group clickGroup = brandGroupLayout.findViewById(R.id.click_group);

                    TextView titleText = brandGroupLayout.findViewById(R.id.view_brand_group_text_view);

                    String brandPath = groupsData.getBrandPath();
                    // getBrandNm must not be null here. Leading and trailing whitespace is trimmed
                    // before the length check.
                    String titleStr = groupsData.getBrandNm().trim();

                    if (StringValidator.getInstance().isValidString(brandPath)) {
                        ImageLoader.with().load(brandPath).setFailureImage(R.drawable.fail_image_1_1).setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setRoundingParamsSlightly().showImage(logoImage);
                    }

                    // Names longer than 6 characters are cut and marked. For example, "ABCDEFGH"
                    // becomes "ABCDEF...", while a 6-character name stays whole.
                    if (titleStr.length() > 6 ) {
                        titleStr = titleStr.substring(0, 6) + "...";
                    }

                    titleText.setText(titleStr);

                    // Every view referenced by the click group carries the tab's index as its tag.
                    // Any of them selects the tab, and tapping the tab that is already selected
                    // does nothing.
                    for (int id: clickGroup.getReferencedIds()) {
                        View clickView = brandGroupLayout.findViewById(id);
                        clickView.setTag(i);
                        clickView.setOnClickListener( v -> {
                            int index = (int)v.getTag();
                            if (selectedIndex != index) {
                                selectBrandGroup(index);
                            }
                        });
                    }

                    int standardSize = brandGroups.size() - 1;
                    Space lineSpaceS = brandGroupLayout.findViewById(R.id.view_brand_group_start_space);
                    Space centerSpace = brandGroupLayout.findViewById(R.id.decoration_style_space);
                    Space lineSpaceE = brandGroupLayout.findViewById(R.id.view_brand_group_end_space);
                    // The first tab shows only the start space, the last shows the center and end
                    // spaces, and middle tabs show only the center space. With one group, i is
                    // both 0 and standardSize, so the first branch wins and only the start space
                    // shows.
                    if (i == 0) {
                        lineSpaceS.setVisibility(View.VISIBLE);
                        centerSpace.setVisibility(View.GONE);
                        lineSpaceE.setVisibility(View.GONE);
                    } else if (i == standardSize) {
                        lineSpaceS.setVisibility(View.GONE);
                        centerSpace.setVisibility(View.VISIBLE);
                        lineSpaceE.setVisibility(View.VISIBLE);
                    } else {
                        lineSpaceS.setVisibility(View.GONE);
                        centerSpace.setVisibility(View.VISIBLE);
                        lineSpaceE.setVisibility(View.GONE);
                    }

                    brandLayout.addView(brandGroupLayout);
                }
            }

            // Runs after the tabs exist so the selection styling finds every child. It also loads
            // the products for a kept or reset selectedIndex.
            selectBrandGroup(selectedIndex);
        }
    }

    /**
     * isCompact and the view type are assigned before initView so the adapter is built with both.
     */
    private BrandGroupViewHolder(View itemView, int viewType, boolean isCompact) {
        super(itemView);
        this.isCompact = isCompact;
        this.parentViewType = viewType;
        initView();
    }
}
