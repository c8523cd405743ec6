/*
 * Shows a curation block for one DynamicContentsData item: a title, an optional subtitle, a
 * two-column product grid and an optional "more" link. The constructor finds the views, builds the
 * grid with a ProductOptionListAdapter that carries the parent view type, and adds
 * GridItemDecoration for spacing. onBindView then fills the text, visibility and adapter items
 * from the item. The bound item is kept in the package-visible data field, which
 * ProductListClickListener reads when the more area is tapped; that listener is attached only
 * during a bind, so data is set before its first click.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.data.DynamicContentsData;

public class CurationNr005ViewHolder  extends BaseItemViewHolder<DynamicContentsData> {

    private LinearLayout rootLayout, moreLayout;
    private TextView mainTitle, subTitle;
    private RecyclerView recyclerView;
    private ProductOptionListAdapter productAdapter;
    /**
     * Last bound item, and null until onBindView runs. ProductListClickListener reads it at click
     * time instead of capturing it.
     */
    DynamicContentsData data = null;

    private String moreFlagValue = "Y";

    CurationNr005ViewHolder(View itemView, int parentViewType) {
        super(itemView);
        mainTitle = null;
        subTitle = null;
        recyclerView = null;
        moreLayout = null;
        // Stored before the adapter is built because it is handed to productAdapter a few steps
        // later.
        this.parentViewType = parentViewType;

        this.rootLayout = (LinearLayout)itemView.findViewById(R.id.rl_root_layout);
        this.mainTitle = (TextView) itemView.findViewById(R.id.text_main_title);
        this.subTitle = (TextView) itemView.findViewById(R.id.text_sub_title);
        this.recyclerView = (RecyclerView) itemView.findViewById(R.id.product_recycler_view);
        this.moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);

        // Two columns laid out vertically; GridItemDecoration works out the column as adapter
        // position modulo 2, which matches this span count.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Arguments are passed positionally to ProductOptionListAdapter; their meaning is defined
        // there.
        productAdapter = new ProductOptionListAdapter(context,
                140,
                true, true, false, false);
        productAdapter.setParentViewType(parentViewType);
        recyclerView.setAdapter(productAdapter);

        // The bottom gap per cell comes from margin_size_29, converted to pixels by getDimension
        // and truncated to int. The side and middle gaps are fixed dp values inside
        // GridItemDecoration.
        recyclerView.addItemDecoration(new GridItemDecoration(context, (int)context.getResources().getDimension(R.dimen.margin_size_29)));
    }

    public static CurationNr005ViewHolder newInstance(ViewGroup parent, int parentViewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_curation_nr005, parent, false);
        return new CurationNr005ViewHolder(view, parentViewType);
    }

    @Override
    public void onBindView(DynamicContentsData item) {
        data = item;

        if(data != null) {

            // An empty main content clears the previous title on a recycled holder.
            if(!TextUtils.isEmpty(data.getV_main_content())) {
                mainTitle.setText(data.getV_main_content());
            } else {
                mainTitle.setText("");
            }

            if(!TextUtils.isEmpty(data.getV_sub_content())) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(data.getV_sub_content());
                // The subtitle doubles as the adapter's GA tag; when there is no subtitle, no tag
                // is set in this bind.
                productAdapter.setGATag(data.getV_sub_content());
            } else {
                subTitle.setVisibility(View.GONE);
            }

            // Only a flag equal to "Y" after trimming and upper-casing shows the more link. For
            // example, " y " becomes "Y" and shows it, while "N", an empty string or null hide it.
            if(!TextUtils.isEmpty(data.getV_flag_more())) {
                if(data.getV_flag_more().trim().toString().toUpperCase().equals(moreFlagValue)) {
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } else {
                moreLayout.setVisibility(View.GONE);
            }


            // Without products, the adapter is emptied and the click listener is not attached. A
            // recycled holder keeps its earlier listener, which reads the current data anyway.
            if(data.getProducts() != null) {
                productAdapter.setItems(data.getProducts());
                productAdapter.notifyDataSetChanged();

                moreLayout.setOnClickListener(new ProductListClickListener(this));
            } else {
                productAdapter.resetData();
                productAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Spaces cells in the two-column grid. The outer edge of each cell gets sideSpacing, the edge
     * facing the other column gets innerSpacing, and every cell gets bottomSpacing below it.
     */
    public class GridItemDecoration extends RecyclerView.ItemDecoration {
        private final int sideSpacing; // 양 사이드
        private final int innerSpacing; // 가운데 간격
        private final int bottomSpacing; // 아래 간격

        GridItemDecoration(Context context, int bottomSpacing) {
            DisplayMetrics display = context.getResources().getDisplayMetrics();

            // 19 dp and 9 dp are converted to pixels for this screen's density and truncated. For
            // example, at density 3.0 they become 57 and 27 px.
            sideSpacing = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, display));
            innerSpacing = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, display));
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Positions 0, 2, 4 map to the left column and 1, 3, 5 to the right.
            // getChildAdapterPosition returns -1 for a view with no adapter position, and -1 % 2
            // is -1 in Java, so such a view takes the else branch.
            int column = parent.getChildAdapterPosition(view) % 2; // 2열 그리드에서의 열 위치

            if(column == 0) {
                outRect.left = sideSpacing;
                outRect.right = innerSpacing;
            } else {
                outRect.left = innerSpacing;
                outRect.right = sideSpacing;
            }

            outRect.bottom = bottomSpacing;
        }
    }
}
