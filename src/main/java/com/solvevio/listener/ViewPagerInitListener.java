/*
 * Callbacks to set up a view pager at a position, optionally with a visibility flag.
 */
package com.solvevio.listener;

public interface ViewPagerInitListener {
    void onInitViewPager(int position);
    void onInitViewPagerWithGone(int position, boolean isView);
}
