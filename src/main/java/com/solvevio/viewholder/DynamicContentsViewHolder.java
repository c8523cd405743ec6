/*
 * Lays out a home-screen block with a main title, a subtitle and a two-column grid of sale items.
 * newInstance inflates the layout, and the private constructor calls initView, which wires the
 * grid once. It gives the grid a GridLayoutManager, a BannerSaleAdapter and a
 * GridSpacingDecoration. Each bind stores the item and calls setData, which pushes the banner list
 * into the shared adapter and fills the two text views. GridSpacingDecoration gives even and odd
 * adapter positions mirrored margins, and the first two items get a larger top margin.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BannerSaleAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
public class DynamicContentsViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    /**
     * The last item passed to onBindView; setData reads only this field, so it must be assigned
     * before setData runs.
     */
    private DynamicContentsData bannerData;

    GridSpacingDecoration spacingDecoration; // grid margin space 설정해주는 class

    GridLayoutManager gridLayoutManager;

    private TextView titleText;

    private TextView subTitleText;

    RecyclerView bannerRecyclerView;    //판매 상품들을 모아놓은 RecyclerView

    BannerSaleAdapter bannerAdapter;

    /**
     * Private, so holders are made through newInstance; the views are wired once here, not on each
     * bind.
     */
    private DynamicContentsViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;
        initView();
    }

    public static DynamicContentsViewHolder newInstance(ViewGroup parent, int parentViewType) {
        // Inflates the layout that initView searches for text_main_title, text_sub_title and
        // sale_recycler_view.
        View bannerView = UiHelper.inflateView(parent, R.layout.view_home_bn0001, parent,false);
        return new DynamicContentsViewHolder(bannerView, parentViewType);
    }

    @Override
    public void onBindView(DynamicContentsData bannerData) {
        // Store first, then fill: setData takes its input from the field, not from a parameter.
        this.bannerData = bannerData;
        setData();
    }

    public void initView() {
        spacingDecoration = new GridSpacingDecoration(context);
        // Two spans, which matches GridSpacingDecoration splitting positions by position % 2 into
        // a left and a right column.
        gridLayoutManager = new GridLayoutManager(context, 2);
        titleText = (TextView) itemView.findViewById(R.id.text_main_title);
        subTitleText = (TextView) itemView.findViewById(R.id.text_sub_title);
        bannerRecyclerView = (RecyclerView) itemView.findViewById(R.id.sale_recycler_view);

        bannerAdapter = new BannerSaleAdapter(context);
        bannerRecyclerView.removeItemDecoration(spacingDecoration);
        // The same adapter and decoration stay attached for the holder's lifetime; later binds
        // only swap the adapter's data.
        bannerRecyclerView.addItemDecoration(spacingDecoration);
        bannerRecyclerView.setLayoutManager(gridLayoutManager);
        bannerRecyclerView.setAdapter(bannerAdapter);
    }

    //홈화면 판매 상품 데이터 세팅
    public void setData() {

        // A null bind returns at once, so the views keep whatever the previous bind put there.
        if (bannerData == null)
            return;

        //요놈은 Recyclerview에 들어가는 데이터임
        if (bannerAdapter != null && bannerData.getBannerlist() != null) {

            // A null banner list skips this call, so the adapter keeps the list from the previous
            // bind.
            bannerAdapter.setData(bannerData.getBannerlist());
        }

        // A blank title clears the old one. A blank subtitle is skipped, so a reused holder keeps
        // the subtitle it showed before.
        if (StringValidator.getInstance().isValidString(bannerData.getV_main_content())) {
            titleText.setText(bannerData.getV_main_content());
        } else {
            titleText.setText("");
        }

        if (StringValidator.getInstance().isValidString(bannerData.getV_sub_content())) {
            subTitleText.setText(bannerData.getV_sub_content());
        }
    }

    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int FIRST_ROW_TOP;

        public int FIRST_ROW_LEFT;

        public int DEFAULT;

        public int DEFAULT_TOP_BOTTOM;

        /**
         * The four dimension resources are turned into pixel offsets once, here, so getItemOffsets
         * only copies ints.
         */
        public GridSpacingDecoration(Context context) {
            this.FIRST_ROW_TOP = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_33);
            this.FIRST_ROW_LEFT = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19);
            this.DEFAULT = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_10);
            this.DEFAULT_TOP_BOTTOM = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_10);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Views that are being removed can report RecyclerView.NO_POSITION (-1). Java gives -1
            // % 2 == -1, which matches neither case, so such a view keeps the offsets left by
            // super.
            int position = parent.getChildAdapterPosition(view);
            // The remainder picks the column, not the row. Position 4 gives 0, the left column.
            // Position 5 gives 1, the right column.
            int row = position % 2;
            switch(row) {
                case 0:
                    // Positions 0 and 1 form the top row and get FIRST_ROW_TOP above them; later
                    // rows get DEFAULT_TOP_BOTTOM. Left-column items use FIRST_ROW_LEFT on the
                    // outer left and DEFAULT on the inner right.
                    if (position == 0) {
                        outRect.top = FIRST_ROW_TOP;
                        outRect.left = FIRST_ROW_LEFT;
                        outRect.right = DEFAULT;
                        outRect.bottom = DEFAULT_TOP_BOTTOM;
                    }
                    else {
                        outRect.top = DEFAULT_TOP_BOTTOM;
                        outRect.left = FIRST_ROW_LEFT;
                        outRect.right = DEFAULT;
                        outRect.bottom = DEFAULT_TOP_BOTTOM;
                    }
                    break;
                case 1:
                    // The right column mirrors the left one: FIRST_ROW_LEFT goes on the outer
                    // right edge and DEFAULT on the inner left.
                    if (position == 1) {
                        outRect.top = FIRST_ROW_TOP;
                        outRect.right = FIRST_ROW_LEFT;
                        outRect.left = DEFAULT;
                        outRect.bottom = DEFAULT_TOP_BOTTOM;
                    }
                    else {
                        outRect.top = DEFAULT_TOP_BOTTOM;
                        outRect.left = DEFAULT;
                        outRect.right = FIRST_ROW_LEFT;
                        outRect.bottom = DEFAULT_TOP_BOTTOM;
                    }
                    break;
            }
        }
    }
}
