package com.solvevio.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that keeps the aspect ratio of the camera preview it shows: once a ratio is set,
 * it measures itself to the largest size of that ratio that fits the space it is given.
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the ratio of width to height (for example the preview size, turned for portrait).
     * Negative sizes are refused; zero in either clears the ratio.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The values set below replace whatever the parent measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no ratio set (0 in either part), the view takes the full given size.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (height == 0 || width < height * ratioWidth / ratioHeight) {
            // The full width decides; the height follows the ratio (also when the height is
            // unbounded, as with wrap_content in a scrolling parent).
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            // Integer division rounds down. Example at ratio 3:4: in 1080×1920, width 1080 <
            // 1920*3/4 = 1440, so the view is 1080×1440; in 1200×1200, 1200 ≥ 900, so it is
            // 900×1200.
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
