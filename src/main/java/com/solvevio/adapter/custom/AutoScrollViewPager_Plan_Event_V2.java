package com.solvevio.adapter.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Auto-scroll pager of the renewed plan-event banner. It scrolls like AutoScrollViewPager; when its
 * height is not fixed by the layout it takes the height of its tallest page, which is why the
 * holder asks for a new layout before auto scroll starts.
 */
public class AutoScrollViewPager_Plan_Event_V2 extends AutoScrollViewPager {

    public AutoScrollViewPager_Plan_Event_V2(Context context) {
        super(context);
    }

    public AutoScrollViewPager_Plan_Event_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured at full width with no height limit, to get its natural
                // height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no pages, or only empty ones, the given spec is kept instead of forcing a
            // height of 0.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
