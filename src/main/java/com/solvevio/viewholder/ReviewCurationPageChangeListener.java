/*
 * Keeps a looping ViewPager in ReviewCurationViewHolder in step with its real pages. On page
 * selection it maps the extra front and back pages to real pages and updates the indicator. When
 * scrolling goes idle, it jumps silently to the real page recorded in lastPosition.
 */
package com.solvevio.viewholder;

import androidx.viewpager.widget.ViewPager;

class ReviewCurationPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ReviewCurationViewHolder pagerHolder;

    ReviewCurationPageChangeListener(ReviewCurationViewHolder holder) {
        pagerHolder = holder;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        if (state == ViewPager.SCROLL_STATE_IDLE)    //스크롤 중지시
        {
            // lastPosition 0 means no jump is pending. 0 never names a real page, because real
            // pages start at 1. The jump waits for idle and runs without animation, so the swipe
            // finishes first.
            if (pagerHolder.lastPosition != 0) {
                pagerHolder.bannerPager.setCurrentItem(pagerHolder.lastPosition, false);
                pagerHolder.lastPosition = 0;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // For example, with realCount 3 the pages are 0 to 4: page 0 maps to 3, page 4 maps to 1,
        // and pages 1 to 3 stay as they are, so the indicator gets 2, 0, or the page minus one.
        int realCount = pagerHolder.reviewPagerAdapter.getRealCount();
        // 앞뒤 여분 페이지를 실제 위치로 변환
        int checkPosition = position == 0 ? realCount : position == realCount + 1 ? 1 : position;

        //position - 1 을 설정 하는 이유는 zero 베이스
        pagerHolder.pageIndicator.pageSelcted(checkPosition - 1);
        if (position != checkPosition) {
            //실 데이터가 들어가야 하는 position
            pagerHolder.lastPosition = checkPosition;
        }
    }
}
