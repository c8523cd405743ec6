package com.solvevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar from 0 to 100, moved on by incrementProgressBy or set outright with
 * setProgress (the file upload dialog).
 */
public class CustomProgressView extends ProgressBar {

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        // The horizontal style attribute gives a bar rather than a spinner. No other default style
        // is taken.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        // Progress counts in percent: 50 fills half the bar.
        setMax(100);
    }
}
