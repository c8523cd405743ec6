package com.solvevio.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * The review images pager does not loop, so a page index is the index of its image: selecting a
 * page marks that image's thumbnail and scrolls the thumbnail strip to it.
 */
class ReviewImagesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ReviewImagesActivity activity;

    ReviewImagesPageChangeListener(ReviewImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Here the page index equals the image index, unlike the looping detail pager, so no
        // offset is applied.
        activity.indicatorSelected(position);
    }
}
