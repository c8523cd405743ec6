/*
 * Paints a transparent rounded rectangle with a shadow layer behind each visible child, so only
 * the blurred shadow shows, and then lets the frame draw the children over it. The constructor
 * converts the dp constants to pixels once, switches to a software layer and widens the padding so
 * that the blur stays inside the view.
 */
package com.solvevio.widget.shadowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow under its children (the filter bubble, the gallery filter bar,
 * the floating buttons). It pads itself by the shadow's size so the shadow stays inside its
 * bounds.
 */
public class ShadowLayout extends FrameLayout {

    /**
     * Black at an alpha of 0x33, which is 51 out of 255.
     */
    private static final int SHADOW_COLOR = Color.argb(0x33, 0, 0, 0);
    private static final float SHADOW_RADIUS_DP = 4f;
    private static final float SHADOW_OFFSET_Y_DP = 2f;
    private static final float CORNER_RADIUS_DP = 4f;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF childBounds = new RectF();
    private final float shadowRadius;
    private final float shadowOffsetY;
    private final float cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowRadius = dp(SHADOW_RADIUS_DP);
        shadowOffsetY = dp(SHADOW_OFFSET_Y_DP);
        cornerRadius = dp(CORNER_RADIUS_DP);

        // With the paint transparent, the rectangle leaves nothing visible and only its shadow
        // layer is drawn.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, 0f, shadowOffsetY, SHADOW_COLOR);
        // Shadow layers are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        // The bottom also takes the downward offset while the top does not; at density 2, a radius
        // of 8 px and an offset of 4 px add 8 px on three sides and 12 px at the bottom, on top of
        // any padding set in XML.
        int horizontal = (int) Math.ceil(shadowRadius);
        int vertical = (int) Math.ceil(shadowRadius + shadowOffsetY);
        setPadding(getPaddingLeft() + horizontal, getPaddingTop() + horizontal,
                getPaddingRight() + horizontal, getPaddingBottom() + vertical);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // Child positions are relative to this layout, which matches the canvas coordinates
            // inside dispatchDraw.
            childBounds.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRoundRect(childBounds, cornerRadius, cornerRadius, shadowPaint);
        }
        // Runs after the shadows are drawn, so the children paint over the rectangles.
        super.dispatchDraw(canvas);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
