/*
 * Shows one curated content block: a main title, an optional sub title, an optional more button,
 * and a product list in a nested RecyclerView driven by a ProductOptionListAdapter. The
 * constructor wires the adapter, a bottom spacing decoration and the click handler once.
 * onBindView stores the data in dynamicContents and refreshes each part, resetting the parts the
 * data lacks so a recycled holder carries nothing over. Tapping more opens a product list web
 * screen titled with the stored main content and sends a tagging event.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;

public class CurationNr003ViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private ProductOptionListAdapter productAdapter = null;
    private DynamicContentsData dynamicContents = null;
    private TextView mainTitleView = null;
    private TextView subTitleView = null;

    private LinearLayout     moreButton   = null;
    /**
     * Compared with the trimmed, upper-cased more flag, so "y", " Y " and "Y" all show the button.
     */
    private String           flagYes      = "Y";

    private CurationNr003ViewHolder(View view, int viewType) {
        super(view);
        // Set before the adapter is created because it is handed on to the adapter below.
        this.parentViewType = viewType;

        RecyclerView productRecyclerView = (RecyclerView) rootView.findViewById(R.id.product_recycler_view);
        mainTitleView = (TextView) rootView.findViewById(R.id.text_main_title);
        subTitleView = (TextView) rootView.findViewById(R.id.text_sub_title);
        moreButton = (LinearLayout) rootView.findViewById(R.id.ll_more);
        // The numeric and boolean arguments configure ProductOptionListAdapter; their meaning lies in
        // that class.
        productAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_02, true, true, false, false);
        productAdapter.setParentViewType(parentViewType);
        productRecyclerView.setAdapter(productAdapter);
        // Each product row gets a bottom gap of margin_size_14, cut to whole pixels by the cast.
        productRecyclerView.addItemDecoration(new SpaceItemDecoration( (int)context.getResources().getDimension( R.dimen.margin_size_14) ));

        // singleClickListener is declared further down, but it is already assigned here because
        // field initializers run before the constructor body.
        moreButton.setOnClickListener( singleClickListener );
    }

    public static CurationNr003ViewHolder newInstance(ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_curation_nr003, parent, false);
        return new CurationNr003ViewHolder(view, viewType);
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        // Stored even when null, so a later tap on more returns early instead of using the
        // previous item.
        dynamicContents = data;
        // A null item changes nothing on screen; the views keep what the last bind set.
        if (null != data) {
            // An empty main title clears the previous text, so a recycled holder shows no old
            // title.
            if (!TextUtils.isEmpty(data.getV_main_content())) {
                mainTitleView.setText(dynamicContents.getV_main_content());
            } else {
                mainTitleView.setText("");
            }

            // The sub content also becomes the adapter's GA tag; when it is empty the tag is not
            // touched.
            if (!TextUtils.isEmpty(data.getV_sub_content())) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(data.getV_sub_content());
                productAdapter.setGATag( data.getV_sub_content() );
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            // A missing or empty flag, or any value other than Y, hides the button.
            if(!TextUtils.isEmpty( data.getV_flag_more() )) {
                if(data.getV_flag_more().trim().toString().toUpperCase().equals( flagYes )) {
                    moreButton.setVisibility( View.VISIBLE );
                } else {
                    moreButton.setVisibility( View.GONE );
                }
            } else {
                moreButton.setVisibility( View.GONE );
            }

            // Null products empty the adapter, so a recycled holder shows no old products.
            if (data.getProducts() != null) {
                productAdapter.setItems(data.getProducts());
                productAdapter.notifyDataSetChanged();
            } else {
                productAdapter.resetData();
                productAdapter.notifyDataSetChanged();
            }

        }
    }

    private final SingleClickListener singleClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if( R.id.ll_more == v.getId()) {
                if(dynamicContents == null) return;
                // The main content is passed as the screen title, so without it the tap has no
                // effect.
                if(dynamicContents.getV_main_content() == null) return;

                // The web screen is opened with a fixed path and query, and the main content is
                // passed alongside it.
                WebNavigator.getInstance().moveProductListWebActivity( (Activity)context, "/mweb/shop/product/productList.do?i_sFlagSaleSlider=Y&i_sSaleSt=50&i_sSaleEn=100" , dynamicContents.getV_main_content());
                // A tagging error is logged and kept inside the click handler after navigation has
                // already been requested.
                try {
                    AmoreTagger.getInstance().sendEventEtc(getItemViewType(), dynamicContents.getV_sub_content());
                } catch (Exception e){
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Acme Tagging sendEventEtc Error\t"));
                }
            }
        }
    };

    /**
     * Adds only a bottom offset to each product row; the other sides keep what the superclass
     * sets.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = spacing;

        }
    }

}
