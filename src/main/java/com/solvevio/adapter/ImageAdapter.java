/*
 * Builds one view per image item for BaseImageAdapter. Each item is read as ImagesData and an
 * item_image layout is inflated for it. The layout's image view is sized to wrap its width and
 * fill its height, and the item's image path is handed to ImageLoader.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.data.ImagesData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

/**
 *  이미지 조회 adapter
 */
public class ImageAdapter extends BaseImageAdapter {
	public ImageAdapter(final Context context) {
		super(context);
	}

	@Override
	@NonNull
	protected View createItemView(final int position, final Object item, View.OnClickListener listener) {
		View view = null;
		// The item must be an ImagesData or null; any other type throws ClassCastException here.
		ImagesData images = (ImagesData)item;
		
		if(images != null) {
			String imageUrl = images.getV_img_path();
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_image, null);
			FrescoImageView imgResearch = (FrescoImageView)view.findViewById(R.id.img_product);
			
			// The params object is edited in place, so no new LayoutParams is created.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgResearch.getLayoutParams();
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			
			// If loading fails, the fail_image_1_1 drawable is shown in place of the image.
			ImageLoader.with().load(imageUrl).setFailureImage(R.drawable.fail_image_1_1).setFailBgResId(-1).showImage(imgResearch);
		}
		
		return view;
	}
}
