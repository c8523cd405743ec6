package com.solvevio.adapter.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager for the looping banner adapters (LoopPagerAdapter and its subclasses), which place a copy
 * of the last page at 0 and of the first page at the end. Setting an adapter opens the first real
 * page, 1, when there are copies, so swiping back from the first page lands on the copy; the
 * holders' page listeners then jump from a copy to its real page. Paging by touch can be turned off.
 */
public class BannerLoopViewPager extends ViewPager {

    /**
     * Paging by touch is on until setPagingEnabled(false); setCurrentItem ignores this flag.
     */
    private boolean pagingEnabled = true;

    public BannerLoopViewPager(Context context) {
        super(context);
    }

    public BannerLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // The one-argument form assumes a looping adapter, so it opens page 1 whenever there are
        // more than two pages.
        setAdapter(adapter, true);
    }

    /**
     * @param adapter  the pages
     * @param isLoop   true when the adapter loops, so the pager starts on page 1, the first real page
     */
    public void setAdapter(@Nullable PagerAdapter adapter, boolean isLoop) {
        super.setAdapter(adapter);
        // More than one page with loop copies means at least 3 pages: copy, real pages, copy.
        if (isLoop && adapter != null && adapter.getCount() > 2) {
            setCurrentItem(1, false);
        }
    }

    /**
     * With paging off the pages stay where they are under a swipe; setCurrentItem still works.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false before asking ViewPager lets the pages keep the touch, and the pager
        // never starts a drag.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
