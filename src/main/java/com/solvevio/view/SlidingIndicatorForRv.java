/*
 * Draws a horizontal scroll indicator as a foreground bar inside an inflated track, with the bar
 * half as wide as the track. After the first layout pass, a posted task records the track's top,
 * bottom and width and sizes the bar. scrollX then places the bar by hand from the scroll values a
 * caller supplies.
 */
package com.solvevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;

public class SlidingIndicatorForRv extends ConstraintLayout {

    Context context;
    private View rootView;
    private ConstraintLayout foregroundLayout;
    private LayoutParams layoutParams = new LayoutParams(-2, -1);
    private float width;
    private int top, bottom;

    public SlidingIndicatorForRv(@NonNull Context context) {
        this(context, null);
    }

    public SlidingIndicatorForRv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        if (!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                rootView = inflater.inflate(R.layout.view_sliding_indicator, this, false);
                foregroundLayout = rootView.findViewById(R.id.cl_foreground);
                // Posted so the reads happen after layout, when getTop, getBottom and getWidth
                // hold real values; until it runs, width, top and bottom stay 0.
                rootView.post(()->{
                    top = rootView.getTop();
                    bottom = rootView.getBottom();
                    width = rootView.getWidth();
                    setScrollBarRatioWidth(rootView.getWidth());
                });
                addView(rootView);
            }
        }
    }

    public void defaultHorizontalSize(int widthMeasureSpec, int heightMeasureSpec) {
    }

    public void scrollX(float range, float newRange, float positionOffset) {
        // The left edge is the free travel (track width minus bar width) times range / (newRange -
        // positionOffset). For example, track 400, bar 200, range 50, newRange 100 and offset 0
        // give l = 200 * 0.5 = 100.
        float l = (width - layoutParams.width) * (range / (newRange - positionOffset));
        float r = l + foregroundLayout.getWidth();
        foregroundLayout.layout((int) l, top, (int) r, bottom);
    }

    public void setScrollBarRatioWidth(float ratio) {
        // The argument is halved, so passing the track width gives a bar half as wide.
        layoutParams.width = ((int) ((ratio / 2)));
        foregroundLayout.setLayoutParams(layoutParams);
    }
}
