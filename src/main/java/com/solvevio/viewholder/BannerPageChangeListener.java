/*
 * Keeps a looping banner's page counter in step with the pager and moves off the edge copy pages.
 * onPageSelected shows the real page number and, on an edge page, stores that page in the banner's
 * currentPosition. Once scrolling goes idle, onPageScrollStateChanged jumps there without
 * animation and resets the value to 0.
 */
package com.solvevio.viewholder;

import androidx.viewpager.widget.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    final BannerInfiniteViewHolder banner;

    BannerPageChangeListener(BannerInfiniteViewHolder banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE
                && banner.currentPosition != 0) {
            banner.mBannerImageViewPager.setCurrentItem(banner.currentPosition, false);
            banner.currentPosition = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled(int): Current Page, float: 페이지 Offset, int: 페이지 Offset Pixel
    }

    @Override
    public void onPageSelected(int position) {

        if (banner.bannerAdapter == null) {
            return;
        }

        int realCount = banner.bannerAdapter.getRealCount();

        // map the edge pages back onto the real page range
        int page = position;
        // With realCount 3, position 0 maps to 3 and position 4 maps to 1; positions 1 to 3 stay
        // as they are.
        if (position == 0) {
            page = realCount;
        } else if (position == realCount + 1) {
            page = 1;
        }

        banner.currentNumberText.setText(Integer.toString(page));

        if (position != page) {
            banner.currentPosition = page;
        }
    }
}
