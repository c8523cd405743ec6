/*
 * Page change listener that forwards only page selection to the header view's scroll page
 * listener. Every other page callback keeps the base class's empty behaviour.
 */
package com.solvevio.view;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageListener extends ViewPager.SimpleOnPageChangeListener {

    final AritaumHeaderView headerView;

    ViewPagerPageListener(AritaumHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override public void onPageSelected(int position) {
        headerView.headerScrollPageListener.onPageSelected(position);
    }
}
