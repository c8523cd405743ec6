/*
 * Shows a brand category header whose tap expands or collapses a two-column grid of brands beneath
 * it. The more button's selected state is the only record of whether the grid is open: the click
 * listener reads it, sets the grid's visibility to match, then flips it. Binding sets the title,
 * opens the row at position 0, and passes the brand list to the inner grid adapter, which keeps
 * its own item count.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BrandTabData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.NewBrandInformation;

import java.util.List;

/**
 * 핸들러 개요 : 브랜드 카테고리의 메뉴 헤더 핸들러
 */

public class BrandTabViewHolder extends IndexedViewHolder<BrandTabData> {

    private RecyclerView childRecyclerView;
    private TextView titleView;
    private ImageView moreButton;
    private BrandGridAdapter brandAdapter;

    private BrandTabViewHolder(@NonNull View view) {
        super(view);
        // headerClickListener is already assigned here, because field initializers run after
        // super() and before the rest of the constructor body.
        rootView.findViewById(R.id.cl_brand).setOnClickListener(headerClickListener);
        titleView = rootView.findViewById(R.id.brand_title_text_view);
        moreButton = rootView.findViewById(R.id.brand_more_btn);
        childRecyclerView = rootView.findViewById(R.id.brand_child_recycler_view);

        // Starts in the closed state; only a bind at position 0 or a header tap changes it.
        moreButton.setSelected(false);
        brandAdapter = new BrandGridAdapter();
        // Two spans put two brands on each grid row, so five brands fill three rows.
        childRecyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        childRecyclerView.setAdapter(brandAdapter);
    }

    public static BrandTabViewHolder newInstance(@NonNull ViewGroup parent) {
        final View view = UiHelper.inflateView(parent, R.layout.view_brand_tab_menu_header, parent, false);
        return new BrandTabViewHolder(view);
    }

    private SingleClickListener headerClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {

            if (view.getId() == R.id.cl_brand) {

                if (moreButton != null) {
                    // Selected means open. When it is true the grid is hidden, otherwise it is
                    // shown, and the flag is then inverted so the next tap does the opposite.
                    boolean isOpen = moreButton.isSelected();
                    if (isOpen) {
                        //item close
                        if (childRecyclerView != null) {
                            childRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        //item open
                        if (childRecyclerView != null) {
                            childRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    moreButton.setSelected(!isOpen);
                }
            }
        }
    };

    @Override
    public void onBindView(int position, @NonNull BrandTabData mData) {
        if (mData != null) {
            // Only the first row is forced open. Other positions keep whatever open state the
            // reused holder already had, because nothing here closes them.
            if (position == 0) {
                moreButton.setSelected(true);
                childRecyclerView.setVisibility(View.VISIBLE);
            }

            titleView.setText(mData.getTitle());

            // A null or empty list leaves the grid adapter with the data from its previous bind.
            if (brandAdapter != null && mData.getBrandList() != null && mData.getBrandList().size() > 0) {
                brandAdapter.setData(mData.getBrandList());
            }
        }
    }

    private class BrandGridAdapter extends RecyclerView.Adapter<BrandChildViewHolder> {
        private List<NewBrandInformation> brandList;

        /**
         * Cached by setData, so getItemCount stays 0 until data arrives and brandList is never
         * read before then.
         */
        int itemCount = 0;

        @Override
        public int getItemCount() {
            return itemCount;
        }

        public void setData(List<NewBrandInformation> dataList) {
            brandList = dataList;
            itemCount = dataList.size();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public BrandChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return BrandChildViewHolder.newInstance(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandChildViewHolder holder, int position) {
            // The position indexes brandList directly, which holds because itemCount was taken
            // from that same list's size.
            holder.onBindView(position, brandList.get(position));
        }
    }
}
