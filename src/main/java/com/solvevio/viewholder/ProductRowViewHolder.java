/*
 * Shows a block of big sale products as a nested RecyclerView whose shape follows the config's
 * getPrdType value. The constructor builds the nested list once. It sets a GridLayoutManager with
 * a span count of 2 that gives every item getPrdType spans, and a spacing decoration. It also sets
 * a ProductOptionListAdapter that receives the parent RecyclerView's adapter when there is one.
 * onBindView pushes the view type and the product list into that adapter on each bind. getPrdType
 * is read again at every span lookup, offset calculation and bind, so the one config object drives
 * all three.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.MainBigSaleAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.data.ProductWithOptionData;

import java.util.ArrayList;

public class ProductRowViewHolder extends BaseItemViewHolder<ArrayList<ProductWithOptionData>> {

    /**
     * 대표 상품 ( 덩어리 )
     * 대표 상품 아닌 상품
     * 으로 나뉘어 집니다. ( 모양이 상이합니다. 그것을 판별하는 것이 현재 데이터의 bigSaleConfig.getPrdType() 의 값으로 나뉘어 집니다. )
     */
    @NonNull
    private MainBigSaleAdapter.FilterEventListener bigSaleConfig;
    private ProductOptionListAdapter productAdapter;

    private ProductRowViewHolder(@NonNull final View view, @NonNull ViewGroup parent, @NonNull MainBigSaleAdapter.FilterEventListener bigSaleConfig) {
        super(view);
        this.bigSaleConfig = bigSaleConfig;

        //메인 > 대기획전 > 하위 상품 그리드 보여주는
        RecyclerView rvPrdList = itemView.findViewById(R.id.rv_prd_list);
        //인접 Item과의 간격 설정
        rvPrdList.addItemDecoration(new GridSpaceDecoration());
        rvPrdList.setHasFixedSize(true);

        GridLayoutManager prdGridLayoutManager = new GridLayoutManager(context, 2);
        // With a span count of 2, getPrdType 1 puts two products per row. getPrdType 2 gives each
        // product the full width.
        prdGridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup());    //첫번째 열, 두번째 열 상품 span size 처리
        rvPrdList.setLayoutManager(prdGridLayoutManager);

        //prdType 에 따라 아이템 view type 결정
        productAdapter = new ProductOptionListAdapter(context, this.bigSaleConfig.getPrdType() == 1 ? BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID : BaseRowAdapter.PRODUCT_TYPE_SEARCH_LINE, parent instanceof RecyclerView ?(BaseRowAdapter)((RecyclerView) parent).getAdapter() : null);
        rvPrdList.setAdapter(productAdapter);
    }


    /**
     * 각 그리드 아이템 사이 decoration
     */
    private class GridSpaceDecoration extends RecyclerView.ItemDecoration {
        private int sideMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19); //gridView 좌우 측 여백
        private int outerMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_6);
        private int innerMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_8);
        private int bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_30);  //Item 마다 bottom 에 여백 추가


        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every item gets the same bottom gap whatever its column.
            outRect.bottom = bottomMargin;

            if (bigSaleConfig.getPrdType() == 1) {
                // In grid mode the left column (span index 0) gets the side margin outside and the
                // outer margin inside. The right column gets the inner margin on its left and the
                // side margin on its right.
                if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                    outRect.left = sideMargin;
                    outRect.right = outerMargin;
                } else {
                    outRect.right = sideMargin;
                    outRect.left = innerMargin;
                }
            } else {
                // In line mode each full-width item gets the side margin on both edges.
                outRect.right = outRect.left = sideMargin;
            }
        }

    }


    private class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return bigSaleConfig.getPrdType();
        }
    }


    public static ProductRowViewHolder newInstance(@NonNull ViewGroup parent, @NonNull MainBigSaleAdapter.FilterEventListener bigSaleConfig) {
        View view = UiHelper.inflateView(parent, R.layout.view_mileage_prd, parent, false);

        return new ProductRowViewHolder(view, parent, bigSaleConfig);
    }

    @Override
    public void onBindView(ArrayList<ProductWithOptionData> productList) {

        // A null or empty list clears the previously set items in the nested adapter and returns early.
        if (productList == null || productList.size() == 0) {
            productAdapter.setItems(new ArrayList<ProductWithOptionData>());
            productAdapter.notifyDataSetChanged();
            return;
        }

        // The view type is set again on each bind, so the adapter follows the config's current
        // getPrdType and not only its value at creation.
        productAdapter.setViewType(bigSaleConfig.getPrdType() == 1 ? BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID : BaseRowAdapter.PRODUCT_TYPE_SEARCH_LINE);
        productAdapter.setItems(productList);
        productAdapter.notifyDataSetChanged();
    }
}
