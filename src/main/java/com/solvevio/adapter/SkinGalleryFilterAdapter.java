/*
 * Lists gallery buckets as filter choices, each showing its name and a digit-grouped item count,
 * and passes the tapped bucket to the listener's onFilter. setDataList adopts the caller's list
 * directly. Each holder keeps the bucket last bound to it, so the click handler, set once in the
 * constructor, always sends the current bucket.
 */
package com.solvevio.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.SkinCollageGalleryActivity;
import com.solvevio.data.GalleryBucket;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.helpers.UiHelper;
public class SkinGalleryFilterAdapter extends RecyclerView.Adapter<SkinGalleryFilterAdapter.FilterViewHolder> {
    @NonNull
    private SkinCollageGalleryActivity.SelectionListener listener;
    private ArrayList<GalleryBucket> dataList;

    public SkinGalleryFilterAdapter(@NonNull SkinCollageGalleryActivity.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (dataList == null) ? 0 : dataList.size();
    }


    public void setDataList(ArrayList<GalleryBucket> list) {
        // The previous list object is emptied in place before the new one replaces it. Passing
        // null is allowed and makes getItemCount report zero.
        if (dataList != null) {
            dataList.clear();
        }
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        // The guard skips binding for positions past the list.
        if (dataList.size() > position) {
            holder.bindView(dataList.get(position));
        }
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FilterViewHolder.newInstance(parent, listener);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleView;
        private AppCompatTextView countView;
        /**
         * The pattern groups digits in threes using the default locale's separator, so 12345 shows
         * as 12,345 where that separator is a comma.
         */
        private DecimalFormat priceFormat =
                new DecimalFormat("###,###");
        private GalleryBucket item;

        public static FilterViewHolder newInstance(ViewGroup parent, SkinCollageGalleryActivity.SelectionListener listener) {
            View itemView = UiHelper.inflateView(parent, R.layout.item_gallery_filter, parent, false);
            return new FilterViewHolder(itemView, listener);
        }

        public FilterViewHolder(@NonNull View itemView, SkinCollageGalleryActivity.SelectionListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            countView = itemView.findViewById(R.id.tvCount);
            itemView.setOnClickListener(v -> {
                // Taps before the first bind are ignored because no bucket is set yet.
                if (item != null)
                    listener.onFilter(item);
            });
        }

        public void bindView(GalleryBucket item) {
            this.item = item;
            countView.setText(priceFormat.format(item.getSize()));
            titleView.setText(item.getBucketName());
        }
    }

}
