/*
 * Extends the Fresco SimpleDraweeView and, when it is built from XML, reads the size of the
 * drawable set as the placeholder image into mImageWidth and mImageHeight. The size comes from
 * decoding only the image bounds, so no bitmap is allocated. The other public fields are plain
 * holders that this class never reads.
 */
package com.solvevio.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.solvevio.StyleableAttrs;
import com.solvevio.utils.ImageLoader;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoImageView extends SimpleDraweeView {

	public Drawable mBackGround = null;
	public int mFailBgResId = -1;

	// xml로 사용하는 경우 placeholderImage로 크기 알 수 있다
	public int mImageWidth;
	// xml로 사용하는 경우 placeholderImage로 크기 알 수 있다
	public int mImageHeight;

	public boolean mFlagAspectRatio = false;

	public ImageLoader.ImageLoadCallback mListener = null;

	/**
	 * This constructor and the hierarchy constructor skip init, so mImageWidth and mImageHeight
	 * stay 0.
	 */
	public FrescoImageView(Context context) {
		super(context);
	}

	public FrescoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
		
	}

	public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		
	}

	public FrescoImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	private void init(Context context, AttributeSet attrs) {
		if( isInEditMode() ) return;
		if( attrs == null ) return;
		TypedArray a;
		a = context.obtainStyledAttributes(attrs, StyleableAttrs.SimpleDraweeView);
		try {
			// 지정된 이미지 리소스의 가로, 세로 크기 구한다
			int wrc = a.getResourceId(5, 0);
			if( wrc == 0 || isInEditMode() ) {
				return;
			}
			Resources res = context.getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled in, and
			// decodeResource returns no bitmap, so its return value is ignored.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, wrc, options);
			mImageWidth = options.outWidth;
			mImageHeight = options.outHeight;
		}
		finally {
			// Runs on the early return above as well, so the TypedArray is always given back to
			// the pool.
			a.recycle();
		}
		
	}
	
}
