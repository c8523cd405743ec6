/*
 * Shows thumbnails of the gallery paths currently selected in SkinCollageGalleryActivity and lets
 * each one be removed. setDataList copies the given paths into a list the adapter owns, so later
 * changes to the caller's list show only after another call. Each holder remembers the path last
 * bound to it and passes that path to the listener's onSelectedCancel when its remove button is
 * tapped.
 */
package com.solvevio.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.activity.SkinCollageGalleryActivity;
import com.solvevio.widget.glide.GlideUtil;

import java.util.ArrayList;

import app.helpers.UiHelper;
public class SelectedGalleryAdapter extends RecyclerView.Adapter<SelectedGalleryAdapter.SelectedViewHolder> {
    private ArrayList<String> paths = new ArrayList<>();
    private SkinCollageGalleryActivity.SelectionListener listener;

    public SelectedGalleryAdapter(SkinCollageGalleryActivity.SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }


    public void setDataList(ArrayList<String> list) {
        paths.clear();
        // addAll needs a non-null list; an empty one just leaves the strip empty.
        paths.addAll(list);
        notifyDataSetChanged();
    }

    public void setReset(){
        paths.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedViewHolder holder, int position) {
        // The size guard skips binding instead of throwing when a position lies past the list.
        if (paths.size() > position) {
            holder.bindViewHolder(paths.get(position));
        }
    }

    @NonNull
    @Override
    public SelectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return SelectedViewHolder.newInstance(parent, listener);
    }

    public static class SelectedViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView thumbView;
        private String path;

        public static SelectedViewHolder newInstance(ViewGroup parent, SkinCollageGalleryActivity.SelectionListener listener) {
            View itemView = UiHelper.inflateView(parent, R.layout.item_selected_gallery, parent, false);

            return new SelectedViewHolder(itemView, listener);
        }

        public SelectedViewHolder(@NonNull View itemView, SkinCollageGalleryActivity.SelectionListener listener) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imgThumb);

            // The click handler is set once at creation but reads the path field at tap time, so
            // it reports the current binding rather than the first.
            itemView.findViewById(R.id.imgRemove)
                    .setOnClickListener(v -> {
                        listener.onSelectedCancel(path);
                    });
        }

        public void bindViewHolder(String path) {
            this.path = path;

            // Images are loaded straight from the path with centre cropping. Without a thumbnail
            // view, loading is skipped.
            if( thumbView != null ){
                GlideUtil.with()
                        .load(path)
                        .scaleType(GlideUtil.ScaleType.CENTER_CROP)
                        .into(thumbView);
            }
        }
    }
}
