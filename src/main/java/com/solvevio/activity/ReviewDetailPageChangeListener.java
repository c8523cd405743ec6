/*
 * Turns pager positions into the image numbers shown and puts off the loop jump. onPageSelected
 * records a pending target when a copy page is reached. onPageScrollStateChanged makes that jump
 * once scrolling stops, then clears it, so the two callbacks share the activity's pendingPage.
 */
package com.solvevio.activity;

import androidx.viewpager.widget.ViewPager;

import com.solvevio.adapter.ReviewLoopImageAdapter;

/**
 * Keeps the review image pager looping and its "current" indicator in step. The looping adapter
 * puts a copy of the last image at page 0 and of the first image after the last real page;
 * landing on a copy shows the number of the image it mirrors and, once the pager is idle, jumps
 * without animation to that real page. The pending page is kept in the activity's pendingPage
 * (0 = no jump pending), as MyAritaumPageChangeListener does with selectedOrderIndex.
 */
class ReviewDetailPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ReviewDetailActivity activity;
    final ReviewLoopImageAdapter adapter;

    ReviewDetailPageChangeListener(ReviewDetailActivity activity, ReviewLoopImageAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Waiting for IDLE lets the swipe onto the copy finish before the instant switch. A real
        // target is never 0, because real pages start at 1.
        if (state == ViewPager.SCROLL_STATE_IDLE && activity.pendingPage != 0) {
            // false turns off smooth scrolling, so the copy is swapped in place. The jump fires
            // onPageSelected again with a real position, which sets no new pending page.
            activity.viewPager.setCurrentItem(activity.pendingPage, false);
            activity.pendingPage = 0;
        }
    }

    @Override
    public void onPageSelected(int position) {
        int realCount = adapter.getRealCount();
        // Pages 0 and realCount + 1 are the copies: with 3 images, page 0 shows as 3 and page 4
        // as 1. Real pages 1..realCount show as themselves.
        int page = position;
        if (position == 0) {
            page = realCount;
        } else if (position == realCount + 1) {
            page = 1;
        }

        activity.currentIndicatorView.setText(String.valueOf(page));

        // Only copy positions differ from their page number: position 4 with 3 images gives page
        // 1, so a jump to 1 is pending.
        if (page != position) {
            activity.pendingPage = page;
        }
    }
}
