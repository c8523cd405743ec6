/*
 * Slides a view down out of sight once positive scroll deltas add up past the view's height, and
 * slides it back once negative deltas pass 50 pixels. onNestedPreScroll adds each delta to
 * scrollDistance and calls hide or show. Each of these runs a 200 ms ViewPropertyAnimator
 * translation with a fast-out-slow-in curve. Their animation listeners write scrollState, so the
 * scroll handler can tell whether a hide or a show is already running and does not restart it.
 */
package com.solvevio.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ToolBarBehavior extends CoordinatorLayout.Behavior<View> {
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Running sum of dy in the current scroll direction: positive while moving one way, negative
     * the other, and set back to zero on each change of direction.
     */
    private int scrollDistance;
    // 0: idle, 1: hiding, 2: showing
    private int scrollState = 0;

    public ToolBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancels any running hide or show first, so only one translation runs at a time and the
     * listener it replaces gets its cancel callback.
     */
    public void hide(final View view)
    {
        view.animate().cancel();
        ViewPropertyAnimator animator = view.animate().translationY(view.getHeight()).setInterpolator(interpolator).setDuration(200);

        animator.setListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {
                scrollState = 1;
                cancelled = false;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollState = 0;

                // A hide interrupted by show leaves the view VISIBLE, because only a hide that ran
                // to the end makes the view INVISIBLE.
                if (!cancelled)
                {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A change of direction starts the count again, so earlier movement the other way does not
        // delay the reaction: a total of 30 followed by dy -20 gives -20, not 10.
        if ((dy > 0 && scrollDistance < 0) || (dy < 0 && scrollDistance > 0))
        {
            scrollDistance = 0;
        }

        scrollDistance += dy;

        if (scrollDistance > child.getHeight())
        {
            // Hides when the view is visible and not already hiding, or when it is not visible but
            // a show is running. Example with height 56: deltas 20, 20 and 20 total 60, which is
            // above 56, so hide starts once.
            if ((child.getVisibility() == View.VISIBLE ? scrollState == 1 : scrollState != 2) == false) {
                hide(child);
            }
        } else if (scrollDistance < 0) {
            // Shows when the view is visible but a hide is running, or when it is not visible and
            // no show is running. It also needs more than 50 pixels back: deltas -30 and -30 reach
            // -60 and trigger it, while -30 alone does not.
            if ((child.getVisibility() == View.VISIBLE ? scrollState != 1 : scrollState == 2) == false) {
                if (scrollDistance < -50)
                    show(child);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void show(final View view)
    {
        view.animate().cancel();
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(interpolator).setDuration(200);

        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                scrollState = 2;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollState = 0;
            }
        });
    }
}
