package com.solvevio.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

/**
 * fling 이 끝난 뒤 첫 터치가 클릭으로 전달되지 않는 NestedScrollView 문제 보완.
 * A fling that has come to rest can leave NestedScrollView's scroller unfinished, and the view
 * then takes the next ACTION_DOWN as a "catch" of the fling, so the tapped child never gets its
 * click. When the content has not moved for SETTLED_MSEC, the down is left to the children.
 */
public class NestedScrollViewClickFixed extends NestedScrollView {

    /** No scroll change for this long counts as a finished fling. */
    private static final long SETTLED_MSEC = 100L;

    /**
     * Stays 0 until the first scroll, so before any scroll every intercepted down counts as
     * settled.
     */
    private long lastScrollChangeTime = 0L;

    public NestedScrollViewClickFixed(@NonNull Context context) {
        super(context);
    }

    public NestedScrollViewClickFixed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewClickFixed(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Uses uptime rather than wall-clock time, so a clock change cannot shift the settled
        // test.
        lastScrollChangeTime = SystemClock.uptimeMillis();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // super runs first, so NestedScrollView still does its own down handling, including
        // stopping a fling.
        boolean intercept = super.onInterceptTouchEvent(ev);

        // Example: last scroll change at 1000 ms. A down at 1150 ms gives 150 > 100 and goes to
        // the child. At 1050 ms the down still catches the fling.
        if (intercept && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && SystemClock.uptimeMillis() - lastScrollChangeTime > SETTLED_MSEC) {
            // The fling is over: stop what is left of it and let the child receive the tap.
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            return false;
        }
        return intercept;
    }
}
