package com.solvevio.pagetransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;

/**
 * Parallax for the event banner pages: while a page slides, its banner image moves at half the
 * page's speed, so the picture seems to lie behind the sliding text.
 */
public class ImageParallaxPageTransformer implements ViewPager.PageTransformer {

    /** Share of the page's movement that the image takes back. */
    private static final float PARALLAX_FACTOR = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Pages without a banner image are left alone.
        View image = page.findViewById(R.id.banner_image_view);
        if (image == null) {
            return;
        }
        // Pages a full width or more away are reset, so a reused view comes back unshifted.
        if (position <= -1f || position >= 1f) {
            image.setTranslationX(0f);
        } else {
            // At position 0.5 on a 1080 px page the image shifts -270 px while the page moves 540
            // px, so it moves at half speed.
            image.setTranslationX(-position * page.getWidth() * PARALLAX_FACTOR);
        }
    }
}
