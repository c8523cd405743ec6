package com.solvevio.adapter.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.adapter.InfinitePagerAdapter;

/**
 * Pager of the main screen's tabs. Its adapter is an InfinitePagerAdapter around the main pager
 * adapter, which holds every tab twice, so the tabs can be swiped round without end; the tab shown
 * at a page is the page modulo the tab count.
 */
public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The page shown now; the adapter's instantiateItem maps it to the fragment held for it.
     */
    public int getCurrentPageItem() {
        return getCurrentItem();
    }

    /**
     * Number of tabs: half of the wrapped adapter's pages when the pager loops, else its page count.
     */
    public int getTabCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            // The wrapped adapter holds each tab twice, so e.g. 10 real pages are 5 tabs.
            return ((InfinitePagerAdapter) adapter).getRealCount() / 2;
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Tab index of a page: the page modulo the tab count.
     */
    public int getTabIndex(int page) {
        // With no adapter or no tabs, every page counts as tab 0.
        if (getTabCount() <= 0) {
            return 0;
        }
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getMainVirtualPosition(page);
        }
        return page;
    }

    /**
     * Shows a tab by its index. On a looping pager the page of that tab nearest to the current page,
     * in the current round, is chosen, so the pager does not run through many pages to get there.
     */
    public void setCurrentTab(int tabIndex, boolean smoothScroll) {
        int tabCount = getTabCount();
        // Out-of-range tab indexes are ignored rather than clamped.
        if (tabCount <= 0 || tabIndex < 0 || tabIndex >= tabCount) {
            return;
        }
        int current = getCurrentItem();
        // E.g. with 5 tabs, current page 12 on tab 2, tab 4 gives page 14, as long as getTabIndex
        // returns the page modulo the tab count.
        int target = current - getTabIndex(current) + tabIndex;
        setCurrentItem(target, smoothScroll);
    }
}
