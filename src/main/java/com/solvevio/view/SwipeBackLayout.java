package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.solvevio.R;

/**
 * 화면 왼쪽 끝에서 오른쪽으로 밀어서 이전 화면으로 돌아가는 layout.
 * The first child is dragged to the right from the left edge; let go past a third of the width
 * (or flung to the right) it slides out and the hosting activity finishes, otherwise it slides
 * back. setSwipeFromEdge(false) turns the edge swipe off, e.g. while a bottom layer is open.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Part of the width past which a released drag closes the screen. */
    private static final float CLOSE_THRESHOLD = 1f / 3f;

    private final ViewDragHelper dragHelper;
    private boolean swipeFromEdge = true;
    /**
     * Only the first child present after inflation. A layout built in code without inflation
     * leaves this null, and then it never swipes.
     */
    private View contentView = null;
    /**
     * Left of the content during a drag. onLayout puts it back there, and 0 means at rest.
     */
    private int contentLeft = 0;
    private boolean edgeTouched = false;

    public SwipeBackLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * true: 왼쪽 끝에서 밀어서 닫기 사용, false: 사용 안 함.
     */
    public void setSwipeFromEdge(boolean swipeFromEdge) {
        this.swipeFromEdge = swipeFromEdge;
        if (!swipeFromEdge) {
            dragHelper.abort();
            edgeTouched = false;
        }
    }

    public boolean isSwipeFromEdge() {
        return swipeFromEdge;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeFromEdge || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The edge is decided only on the down. Later events of the gesture follow that
            // decision.
            edgeTouched = ev.getX() <= dragHelper.getEdgeSize();
        }
        // Only a touch that starts at the left edge is taken; others reach the children.
        if (!edgeTouched) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeFromEdge || contentView == null || !edgeTouched) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returns true to keep getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps a drag in progress where it is when a child requests a layout.
        if (contentView != null && contentLeft != 0) {
            // Example: contentLeft 300, and a layout reset left to 0. The content is shifted 300
            // back to where the drag had it.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // Moves the settle animation on one frame and asks for another until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return swipeFromEdge && child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between its resting place and one full width to the right.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (swipeFromEdge && contentView != null) {
                // Captures the content on an edge drag even when the touch did not start on it.
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // The screen finishes once the content has left it entirely.
            if (left >= getWidth() && getWidth() > 0) {
                Activity activity = findActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                    // A transition of 0 plays no exit animation for the closing screen.
                    activity.overridePendingTransition(R.anim.anim_in_hold, 0);
                }
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int finalLeft = 0;
            // && binds before ||. With width 900 the threshold is 300: a release at 350 closes
            // even with a leftward fling, and one at 100 closes only with a rightward fling.
            if (xvel > 0 && releasedChild.getLeft() > 0 || releasedChild.getLeft() > getWidth() * CLOSE_THRESHOLD) {
                finalLeft = getWidth();
            }
            dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }
    }
}
