/*
 * Shows a list of tag strings in a RecyclerView, one TextView per string, from the item_banner_tag
 * layout. The list is held by reference: setData swaps it and refreshes the view, while clearData
 * empties it in place.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;

import java.util.List;

import app.helpers.UiHelper;
public class BannerTagAdapter extends RecyclerView.Adapter<BannerTagAdapter.BannerTagViewHolder>{

    /**
     * May be null; getItemCount then reports 0 and binding is skipped.
     */
    private List<String> tags;
    public BannerTagAdapter(Context context, List<String> tags) {
        this.tags = tags;
    }


    /**
     * Calls clear() on the held list itself, so the list passed to the constructor or to setData
     * is emptied too; this method does not refresh the view.
     */
    public void clearData() {
        if( tags != null && tags.size() > 0) {
            tags.clear();
        }
    }

    @Override
    public int getItemCount() {
        if(tags != null) {
            return tags.size();
        }
        return 0;
    }

    public void setData( List<String> tags ) {
        // A null list is ignored, which keeps the previous data and skips the refresh.
        if( tags == null) {
            return;
        }
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BannerTagViewHolder holder, int position) {
        if( tags != null && tags.size() > 0) {
            holder.bannerTagView.setText(tags.get(position));
        }
    }

    @NonNull
    @Override
    public BannerTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.item_banner_tag, parent, false);
        return new BannerTagViewHolder(view);
    }

    public static class BannerTagViewHolder extends RecyclerView.ViewHolder{

        TextView bannerTagView;
        public BannerTagViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerTagView = itemView.findViewById(R.id.tv_banner_tag);
        }
    }

}
