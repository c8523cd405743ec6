/*
 * Holds the views of one photo cell: the image, plus a layout, text and background that mark the
 * order of a selection. The fields are public and only looked up in the constructor, so whatever
 * binds the holder sets their content directly.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.view.FrescoImageView;

public class PhotoAlbumViewHolder extends RecyclerView.ViewHolder {
    public FrescoImageView   mPhotoImageView;                   // 포토 이미지 뷰
    public RelativeLayout    mSelectCountRelativeLayout;        // 선택 순서 항목 레이아웃
    public TextView          mSelectCountTextView;              // 선택 순서
    public View              mSelectCountBackgroundView;        // 선택 시 백그라운드 색상

    public PhotoAlbumViewHolder(View itemView) {
        super(itemView);

        mPhotoImageView             = itemView.findViewById(R.id.photo_album_image_view);
        mSelectCountRelativeLayout  = itemView.findViewById(R.id.photo_album_select_relative_layout);
        mSelectCountTextView        = itemView.findViewById(R.id.photo_album_select_count_text_view);
        mSelectCountBackgroundView  = itemView.findViewById(R.id.photo_album_select_background_view);
    }

    public static PhotoAlbumViewHolder newInstance(ViewGroup parent, int viewHeight) {
        View view = UiHelper.inflateView(parent, R.layout.photo_album_view_holder, parent, false);
        // The inflated view's layout params are replaced, giving full width and exactly viewHeight
        // pixels in height to each holder made here.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight));
        return new PhotoAlbumViewHolder(view);
    }
}
