/*
 * Shows device images from a MediaStore cursor in a grid whose size comes from the cursor's row
 * count, turning each row's image ID into a content URI string only when a position is first
 * bound. Rows appear only after setCursor; setCursor and reset both clear the cached paths and
 * close a previous open cursor. Each holder reports clicks to the selection listener and asks it
 * whether its path is selected to show or hide the selection frame.
 */
package com.solvevio.adapter;

import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.activity.SkinCollageGalleryActivity;
import com.solvevio.widget.glide.GlideUtil;

import java.util.ArrayList;

/**
 * Gallery adapter that reads image IDs from a MediaStore cursor lazily, up to each newly reached
 * position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>
{
    public static class GalleryViewHolder extends RecyclerView.ViewHolder
    {
        private AppCompatImageView thumbnailView;
        private ConstraintLayout selectedFrame;

        private SkinCollageGalleryActivity.SelectionListener selectListener;
        /**
         * Set on every bind, so a click reports the path currently shown by this recycled holder.
         */
        private String imagePath;

        public GalleryViewHolder(@NonNull View itemView, SkinCollageGalleryActivity.SelectionListener listener)
        {
            super(itemView);

            thumbnailView = itemView.findViewById(R.id.imgThumb);
            selectedFrame = itemView.findViewById(R.id.clSelected);

            this.selectListener = listener;

            // getAdapterPosition is read at click time, so the position matches the current layout
            // rather than the one at creation.
            itemView.setOnClickListener(v ->
                listener.onSelected(getAdapterPosition(), this.imagePath, this.selectedFrame)
            );
        }

        public static GalleryViewHolder newInstance(ViewGroup parent, SkinCollageGalleryActivity.SelectionListener listener)
        {
            View view = UiHelper.inflateView(parent, R.layout.item_gallery, parent, false);

            return new GalleryViewHolder(view, listener);
        }

        public void bindViewHolder(String path)
        {
            this.imagePath = path;

            GlideUtil.with().load(path).scaleType(GlideUtil.ScaleType.CENTER_CROP).into(thumbnailView);

            if (this.selectListener.isSelected(path))
            {
                selectedFrame.setVisibility(View.VISIBLE);
            } else
            {
                selectedFrame.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    private SkinCollageGalleryActivity.SelectionListener selectListener;

    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Highest position bound so far; -1 means none, so position 0 counts as newly reached.
     */
    private int lastPosition = -1;
    /**
     * Item count comes from the cursor's row count, not from how many paths have been read.
     */
    private int count = 0;
    private Cursor cursor = null;

    public GalleryAdapter(@NonNull SkinCollageGalleryActivity.SelectionListener listener)
    {
        selectListener = listener;
    }

    @Override
    public int getItemCount()
    {
        return count;
    }


    public void reset()
    {
        imagePaths.clear();
        lastPosition = -1;
        count = 0;

        if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
            cursor = null;
        }

        notifyDataSetChanged();
    }

    public void setCursor(@NonNull Cursor cursor)
    {
        imagePaths.clear();
        lastPosition = -1;
        // The count is taken before any row is read, so the list reports every row at once while
        // paths are filled in on bind.
        count = cursor.getCount();

        if (this.cursor != null && !this.cursor.isClosed())
        {
            this.cursor.close();
        }

        this.cursor = cursor;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final GalleryViewHolder holder, int position)
    {
        int NUM_OF_ANIMATION = 20;

        // Only a position above every earlier one reads more rows and may animate; rebinding a
        // seen position reuses its cached path. Example: with lastPosition 4, binding 9 reads rows
        // until imagePaths has 10 entries.
        if (lastPosition < position)
        {
            lastPosition = position;

            // A jump ahead reads every skipped row too, so imagePaths always reaches position.
            while (imagePaths.size() <= position && cursor != null && cursor.moveToNext())
            {
                String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);

                imagePaths.add(imageUri.toString());
            }

            // Only the first 20 positions fade in from a quarter opacity over 400 ms, and only the
            // first time each is reached.
            if (position < NUM_OF_ANIMATION)
            {

                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 0.25f, 1f);
                animator.setDuration(400).start();
            }
        }

        holder.bindViewHolder(imagePaths.get(position));

        // the last row has been read, so the cursor is no longer needed
        if (lastPosition == count - 1)
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return GalleryViewHolder.newInstance(parent, selectListener);
    }
}
