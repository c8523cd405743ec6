/*
 * Shows a grid of photos read from a Cursor whose first column holds file paths, and lets the user
 * pick up to a maximum number of them in tap order. Rows are read lazily as positions are bound
 * and are cached in photoPaths, so the cursor only moves forward. Selections live in an
 * insertion-ordered map from position to SelectedPhoto. After each add or remove,
 * updateSelectNumbers renumbers every entry from 1. getSelectPhotoList returns the chosen paths in
 * the order they were selected.
 */
package com.solvevio.adapter;

import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.viewholder.PhotoAlbumViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumViewHolder> implements ImageLoader.ImageLoadCallback {
    /**
     * Set from the cursor's row count in setCursor and zero until then, so nothing is bound before
     * a cursor arrives.
     */
    private int itemCount = 0;
    /**
     * A LinkedHashMap keeps entries in the order the photos were selected, and that order drives
     * both the badge numbers and the returned list.
     */
    private final HashMap<Integer, SelectedPhoto> selectedPhotos = new LinkedHashMap<>();
    private int maxSelectCount = 1;
    private Cursor cursor = null;
    /**
     * Highest position read from the cursor so far; -1 means nothing has been read from the current cursor.
     */
    private int lastLoadedPosition = -1;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private final int thumbnailSize;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public ArrayList<String> getSelectPhotoList() {
        ArrayList<String> selectedPhotoList = new ArrayList<>();
        for(int position : selectedPhotos.keySet()) {
            selectedPhotoList.add(selectedPhotos.get(position).getSelectData());
        }
        return selectedPhotoList;
    }

    public PhotoAlbumAdapter(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        Logger.LogE("onFailure Message " + throwable.getMessage());
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
    }

    /**
     * Ties a selected path to the badge TextView it was chosen through and to its 1-based order
     * number, which is kept as text.
     */
    class SelectedPhoto {
        private String selectCount = "1";
        private String selectData = "";
        private TextView selectTextView = null;

        public SelectedPhoto(String selectData, TextView selectCountTextView) {
            this.selectData = selectData;
            this.selectTextView = selectCountTextView;
        }

        public String getSelectCount() {
            return selectCount;
        }

        public String getSelectData() {
            return selectData;
        }

        public TextView getSelectTextView() {
            return selectTextView;
        }

        public void setSelectCount(String selectCount) {
            this.selectCount = selectCount;
        }
    }

    static void updateSelectNumbers(PhotoAlbumAdapter adapter) {
        int selectNumber = 1;
        // Walks the selections in the order they were made and assigns 1, 2, 3 and so on. For
        // example, selecting 5, 2 and 9 and then removing 2 leaves 5 as 1 and 9 as 2. A stored
        // TextView may have been recycled to another position since. Its tag is therefore compared
        // with the key, so only views still showing that photo get new text. The stored count is
        // updated either way, for later binds.
        for(int position : adapter.selectedPhotos.keySet()) {
            TextView selectTextView = adapter.selectedPhotos.get(position).getSelectTextView();
            if (Integer.valueOf(position).equals(selectTextView.getTag())) {
                selectTextView.setText(String.valueOf(selectNumber));
            }
            adapter.selectedPhotos.get(position).setSelectCount(String.valueOf(selectNumber));
            selectNumber++;
        }
    }

    /**
     * Resets the read position and the path cache because they describe the previous cursor.
     * Selections are kept and stay keyed by position. The count comes from getCount, so the cursor
     * must be non-null.
     */
    public void setCursor(Cursor cursor) {
        lastLoadedPosition = -1;
        photoPaths.clear();
        this.cursor = cursor;
        itemCount = cursor.getCount();
    }

    public void setSelectMaxSize(int selectMaxSize) {
        maxSelectCount = selectMaxSize;
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoAlbumViewHolder photoAlbumViewHolder, final int position) {
        // Tags record which position these badge views show now; updateSelectNumbers uses them to
        // skip views that have been recycled.
        photoAlbumViewHolder.mSelectCountBackgroundView.setTag(position);
        photoAlbumViewHolder.mSelectCountTextView.setTag(position);

        // Badge visibility is derived from the map on every bind, so a recycled holder never keeps
        // another photo's badge.
        if (selectedPhotos.containsKey(position)) {
            photoAlbumViewHolder.mSelectCountRelativeLayout.setVisibility(View.VISIBLE);
            photoAlbumViewHolder.mSelectCountTextView.setText(selectedPhotos.get(position).getSelectCount());
        } else {
            photoAlbumViewHolder.mSelectCountRelativeLayout.setVisibility(View.GONE);
        }

        // Reads cursor rows in order up to this position, caching each path, so a jump ahead
        // still pairs each position with its own row and leaves no gaps in the path cache.
        if (lastLoadedPosition < position) {
            while (lastLoadedPosition < position && cursor.moveToNext()) {
                lastLoadedPosition++;
                photoPaths.add(cursor.getString(0));
            }
            // If the cursor runs out before reaching this position, no image is loaded for this
            // bind.
            if (lastLoadedPosition == position) {
                String photoPath = photoPaths.get(position);
                ImageLoader.with().load("file://" + photoPath).setResize(thumbnailSize, thumbnailSize).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(photoAlbumViewHolder.mPhotoImageView, PhotoAlbumAdapter.this);
            }
        } else {
            // The row was read earlier, and the cache holds exactly one path per position read so
            // far, so its index equals the position.
            String photoPath = photoPaths.get(position);
            ImageLoader.with().load("file://" + photoPath).setResize(thumbnailSize, thumbnailSize).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).showImage(photoAlbumViewHolder.mPhotoImageView, PhotoAlbumAdapter.this);
        }

        // The badge's visibility decides whether a tap selects or deselects. At the limit, a tap
        // shows a dialog with maxSelectCount formatted into the message and changes nothing. The
        // position used is the one captured at this bind.
        photoAlbumViewHolder.mPhotoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/adapter/PhotoAlbumAdapter$1", "onClick");
                if (photoAlbumViewHolder.mSelectCountRelativeLayout.getVisibility() == View.GONE) {
                    if (selectedPhotos.size() >= maxSelectCount) {
                        AppManager.getInstance().showCommonOneButtonDialog(AppManager.getInstance().getCurrentActivity(), String.format(AppManager.getInstance().getCurrentActivity().getResources().getString(R.string.select_album_count_max_check_message), maxSelectCount), AppManager.getInstance().getCurrentActivity().getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    } else {
                        photoAlbumViewHolder.mSelectCountRelativeLayout.setVisibility(View.VISIBLE);
                        selectedPhotos.put(position, new SelectedPhoto(photoPaths.get(position), photoAlbumViewHolder.mSelectCountTextView));
                        updateSelectNumbers(PhotoAlbumAdapter.this);
                    }
                } else if (photoAlbumViewHolder.mSelectCountRelativeLayout.getVisibility() == View.VISIBLE) {
                    photoAlbumViewHolder.mSelectCountRelativeLayout.setVisibility(View.GONE);
                    selectedPhotos.remove(position);
                    updateSelectNumbers(PhotoAlbumAdapter.this);
                }
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/adapter/PhotoAlbumAdapter$1", "onClick");
            }
        });
    }

    @NonNull
    @Override
    public PhotoAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns 100, so this case is the one taken for every item.
        switch (viewType) {
            case 100:
                return PhotoAlbumViewHolder.newInstance(parent, thumbnailSize);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 100;
    }
}
