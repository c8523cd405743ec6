package com.solvevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;

/**
 * Bar indicator under a looping pager: the track is split into one segment per real page and the
 * thumb covers the segment of the page shown. Positions are the pager's real pages, 1 to size (0
 * and size + 1 are the loop copies), so page 1 puts the thumb at the left end.
 */
public class SlidingIndicator extends ConstraintLayout {

    private View foregroundLayout;
    /**
     * Stays 0 until setViewPagerSize, and updateThumb does nothing until then.
     */
    private int pageSize = 0;
    /**
     * Last position asked for, applied again whenever the track width changes.
     */
    private float position = 1f;

    public SlidingIndicator(@NonNull Context context) {
        this(context, null);
    }

    public SlidingIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.view_sliding_indicator, this, false);
            foregroundLayout = rootView.findViewById(R.id.cl_foreground);
            addView(rootView);
        }
    }

    /**
     * Sets the number of real pages; the thumb width is the track width divided by it.
     */
    public void setViewPagerSize(int size) {
        pageSize = size;
        // A new page count starts the thumb on the first page.
        position = 1f;
        updateThumb(false);
    }

    /**
     * Moves the thumb to a fractional page position while the pager is dragged.
     */
    public void bindIndicator(float pos) {
        position = pos;
        updateThumb(true);
    }

    /**
     * Puts the thumb on a page at once, without animation, after the pager jumped from a loop copy.
     */
    public void bindIndicatorNoAni(int pos) {
        position = pos;
        updateThumb(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted to the next frame, so the thumb's width change and requestLayout do not happen in
        // the middle of this layout pass.
        if (w != oldw) {
            post(() -> updateThumb(false));
        }
    }

    private void updateThumb(boolean animate) {
        if (foregroundLayout == null || pageSize <= 0) {
            return;
        }
        int trackWidth = getWidth();
        if (trackWidth <= 0) {
            return;
        }

        // Example: track 300, 3 pages. The thumb is 100 wide, and position 2.5 puts it at x = 150.
        // Integer division leaves any remainder pixels uncovered at the right end.
        int thumbWidth = trackWidth / pageSize;
        if (foregroundLayout.getLayoutParams() != null && foregroundLayout.getLayoutParams().width != thumbWidth) {
            foregroundLayout.getLayoutParams().width = thumbWidth;
            foregroundLayout.requestLayout();
        }

        // Clamped to the track, so a drag past the last page does not push the thumb out.
        float page = Math.max(1f, Math.min(position, pageSize));
        float x = (page - 1f) * thumbWidth;

        // Cancelled first, so a running animation cannot overwrite a position set without
        // animation.
        foregroundLayout.animate().cancel();
        if (animate) {
            foregroundLayout.animate().translationX(x).setDuration(100L).start();
        } else {
            foregroundLayout.setTranslationX(x);
        }
    }
}
