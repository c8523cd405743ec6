/*
 * Binds one dynamic-content entry to a brand banner row that holds a banner image, a brand logo, a
 * colored overlay, two text lines and a horizontal product list. The constructor looks up the
 * views once and sets up the product list with a spacing decoration and an adapter. onBindView
 * then fills these views from the bound entry each time the holder is reused. The overlay color
 * decides the text color: with no brand color, the transparent_percent_50_black overlay is used
 * and both text lines turn white; otherwise both lines take the brand's title color.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Built only through newInstance, because the constructor is private.
 */
public class BrandBannerViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private ConstraintLayout overlapLayout = null;
    private ConstraintLayout bannerLayout = null;
    private FrescoImageView bannerImageView = null;
    private FrescoImageView brandLogoView = null;
    private TextView mainTextView = null;
    private TextView subTextView = null;

    /**
     * Entry from the latest bind. The banner click listener reads this field when the click
     * happens, so a click uses the brand of the entry bound at that moment.
     */
    private DynamicContentsData dynamicData;

    private ProductOptionListAdapter productAdapter;

    /**
     * parentViewType is stored before the adapter is built so that setParentViewType can pass it
     * on to the adapter.
     */
    private BrandBannerViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;

        bannerLayout = itemView.findViewById(R.id.cl_banner_layout);
        bannerImageView = itemView.findViewById(R.id.banner_image_view);
        overlapLayout = itemView.findViewById(R.id.bg_overlap_constraint_layout);
        brandLogoView = itemView.findViewById(R.id.brand_logo_image_view);
        mainTextView = itemView.findViewById(R.id.main_text_view);
        subTextView = itemView.findViewById(R.id.sub_text_view);

        RecyclerView recyclerView = itemView.findViewById(R.id.product_recycler_view);

        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
        // The spacing comes from margin_size_29 and the right margin from margin_size_10. The
        // decoration is added here once, so rebinding never stacks extra decorations.
        UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_29, decoration);
        decoration.setMarginRight(context.getResources().getDimensionPixelOffset(R.dimen.margin_size_10));
        recyclerView.addItemDecoration(decoration);

        // One adapter serves the holder for its whole life; later binds only swap its items.
        productAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_04, true, true, false, false);
        productAdapter.setParentViewType(this.parentViewType);
        recyclerView.setAdapter(productAdapter);
    }

    public static BrandBannerViewHolder newInstance(ViewGroup parent, int parentViewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_brand_co0001, parent, false);
        return new BrandBannerViewHolder(view, parentViewType);
    }

    @Override
    public void onBindView(DynamicContentsData dynamicContentData) {
        this.dynamicData = dynamicContentData;
        // The position is read at bind time from getAdapterPosition.
        this.position = getAdapterPosition();

        // Becomes true only when the brand has no color; it then forces both text lines to white.
        boolean colorText = false;
        // With an empty banner path, this bind sets neither an image nor a click listener.
        if (!TextUtils.isEmpty(dynamicData.getV_banner_image_path())) {
            ImageLoader.with().load(dynamicData.getV_banner_image_path())
                    .setFailureImage(R.drawable.fail_image_4_3)
                    .showImage(bannerImageView);

            // The context is cast to Activity, so the holder must be inflated from an Activity
            // context or the click throws ClassCastException.
            bannerLayout.setOnClickListener(v -> {
                String brandCd = dynamicData.getBrands().getBrandCd();
                Activity activity = (Activity) context;
                WebNavigator.getInstance().moveBrandWebActivity(activity, brandCd);
            });
        }

        // The logo is centered and rounded, and it uses the 1:1 failure image instead of the
        // banner's 4:3 one.
        if (!TextUtils.isEmpty(dynamicData.getBrands().getBrandLogoPath())) {
            ImageLoader.with().load(dynamicData.getBrands().getBrandLogoPath())
                    .setImageScaleType(ScalingUtils.ScaleType.CENTER)
                    .setRoundingParams()
                    .setFailureImage(R.drawable.fail_image_1_1)
                    .showImage(brandLogoView);
        }

        if (!TextUtils.isEmpty(dynamicData.getBrands().getBrandColor())) {
            // Color.BLACK is passed as the default argument to parseColor for the brand color
            // string.
            overlapLayout.setBackgroundColor(CommonUtil.getInstance().parseColor(dynamicData.getBrands().getBrandColor(), Color.BLACK));
        } else {
            colorText = true;
            overlapLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent_percent_50_black));
        }

        // Each text line is set only when its content is non-empty; an empty value leaves that
        // view as it was.
        if (!TextUtils.isEmpty(dynamicData.getV_main_content())) {
            if (colorText) {
                UiHelper.setTextColorFromRes(context, R.color.color_ffffff, mainTextView);
            } else {
                // The text takes the brand's title color, not the overlay's brand color.
                // Color.BLACK is again the default argument.
                mainTextView.setTextColor(CommonUtil.getInstance().parseColor(dynamicData.getBrands().getTitleColor(), Color.BLACK));
            }

            mainTextView.setText(dynamicData.getV_main_content());
        }

        if (!TextUtils.isEmpty(dynamicData.getV_sub_content())) {
            if (colorText) {
                UiHelper.setTextColorFromRes(context, R.color.color_ffffff, subTextView);
            } else {
                subTextView.setTextColor(CommonUtil.getInstance().parseColor(dynamicData.getBrands().getTitleColor(), Color.BLACK));
            }

            subTextView.setText(dynamicData.getV_sub_content());
        }

        // The product list is replaced only when non-empty. A null or empty list hides the list
        // view so a recycled holder shows no earlier products.
        View productListView = itemView.findViewById(R.id.product_recycler_view);
        if (dynamicData.getBrands().getProducts() != null && dynamicData.getBrands().getProducts().size() > 0) {
            productListView.setVisibility(View.VISIBLE);
            productAdapter.setItems(dynamicData.getBrands().getProducts());
            productAdapter.notifyDataSetChanged();
        } else {
            productListView.setVisibility(View.GONE);
        }
    }
}
