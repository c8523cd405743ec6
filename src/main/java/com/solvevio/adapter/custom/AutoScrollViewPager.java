package com.solvevio.adapter.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Banner pager that moves to the next page every interval while auto scroll is on. A finger on
 * the pager pauses it; lifting the finger starts the interval again. The pages the timer turns
 * take scrollDurationFactor times the normal scroll time; pages turned by a swipe keep the normal
 * speed. After the last page the timer goes back to page 0 (looping adapters never get there,
 * their holders jump from the end copy to the first real page first).
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int MSG_SCROLL = 0;

    /**
     * Defaults to 1.5 seconds between turns until setInterval is called.
     */
    private long interval = 1500L;
    private double scrollDurationFactor = 1.0;
    private boolean autoScroll = false;
    /**
     * True only while a finger that came down during auto scroll is still down; it decides whether
     * lifting the finger restarts the timer.
     */
    private boolean pausedByTouch = false;
    /**
     * Null when ViewPager's private fields could not be reached; the duration factor then has no
     * effect.
     */
    private DurationScroller scroller;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message left over after stopAutoScroll is ignored, and the next turn is queued
            // only while autoScroll stays on.
            if (msg.what == MSG_SCROLL && autoScroll) {
                scrollOnce();
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setViewPagerScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    /**
     * Time between two automatic page turns, in milliseconds.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * How many times slower than a normal page turn an automatic one is, e.g. 3.0 takes three times
     * as long.
     */
    public void setScrollDurationFactor(double scrollDurationFactor) {
        this.scrollDurationFactor = scrollDurationFactor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        sendScrollMessage(interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        pausedByTouch = false;
        handler.removeMessages(MSG_SCROLL);
    }

    private void sendScrollMessage(long delay) {
        // Removing first keeps at most one pending turn, so repeated starts or touches never stack
        // timers.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
    }

    /**
     * Turns one page forward, or back to page 0 after the last one.
     */
    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With one page or none there is nothing to turn, and a detached pager is skipped; the
        // timer still keeps running.
        if (count <= 1 || getWindowToken() == null) {
            return;
        }

        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Back to the start without animation, e.g. with 5 pages, page 4 is followed by page
            // 0.
            setCurrentItem(0, false);
            return;
        }

        if (scroller != null) {
            // The factor applies only to the scroll this setCurrentItem starts; it is set back to
            // 1.0 afterwards so a swipe keeps its normal speed.
            scroller.factor = scrollDurationFactor;
        }
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.factor = 1.0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A touch pauses only while auto scroll is on, so lifting a finger never starts a pager
        // that was never started.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            handler.removeMessages(MSG_SCROLL);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            // The full interval is waited again after the lift, not the time that was left before
            // the touch.
            sendScrollMessage(interval);
        }
        // The touch is always passed on, so swipes still work while the timer is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer must not outlive the view; a re-attached holder starts it again.
        handler.removeMessages(MSG_SCROLL);
        super.onDetachedFromWindow();
    }

    /**
     * ViewPager keeps its Scroller in a private field; it is replaced by one whose duration can be
     * stretched. Without access the pager keeps its own scroller and normal speed.
     */
    private void setViewPagerScroller() {
        try {
            // These are field names inside the ViewPager library; if they cannot be found, the
            // catch leaves the normal scroller in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // ViewPager's own interpolator is reused, so only the duration differs.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    /**
     * Scroller whose every scroll takes factor times its requested duration.
     */
    static class DurationScroller extends Scroller {
        double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // E.g. a 600 ms scroll with factor 3.0 takes 1800 ms; the int cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
