package com.solvevio.adapter.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the search result tabs. Swiping between tabs can be switched off (the tabs then change
 * only through the tab strip), and when the pager is laid out with wrap_content its height follows
 * the page the tab adapters hand over in setPrimaryItem.
 */
public class SearchViewPager extends ViewPager {
    private boolean swipeEnabled = true;
    /**
     * The page last handed over by measureCurrentView; until then the pager measures as a plain
     * ViewPager.
     */
    private View currentView;

    public SearchViewPager(Context context) {
        super(context);
    }

    public SearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public int getCurrentPageItem() {
        return getCurrentItem();
    }

    /**
     * Remembers the page now shown and measures the pager again around it.
     */
    public void measureCurrentView(View view) {
        this.currentView = view;
        // A new layout pass is needed because the height follows the page, which has just changed.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height fixed by the parent is kept; otherwise the pager takes the current page's
        // height.
        if (currentView != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Full width with no height limit, so the page reports its natural height.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = currentView.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, the pager neither takes touches from its pages nor drags.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
