/*
 * A TextView that draws a straight line across its full width at its bottom edge after the text.
 * The line uses a stroke paint whose colour and width come from styled attributes, or from the
 * field defaults in the one-argument constructor.
 */
package com.solvevio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvevio.R;

@SuppressLint("AppCompatCustomView")
public class UnderlineTextView extends TextView {

    /**
     * 0x000000 is colour 0, fully transparent, so the one-argument constructor draws a line that
     * cannot be seen.
     */
    private int mUnderlineColor = 0x000000;
    private int mUnderlineWidth = 0;

    private Paint mPaint;

    /**
     * Cached by onSizeChanged and read by onDraw; both stay 0 until the first size change.
     */
    private float width;
    private float height;

    public UnderlineTextView(Context context) {
        super(context);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setUnderlineText(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnderlineColor);
        mPaint.setStrokeWidth(mUnderlineWidth);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Index 0 is read as the colour and index 1 as the width, so
        // R.styleable.UnderlineTextView must keep that order.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView, defStyle, 0);
        // With neither attribute set, the line is transparent and its width is 0, which Paint
        // draws as a one-pixel hairline.
        mUnderlineColor = a.getColor(0, Color.TRANSPARENT);
        mUnderlineWidth = a.getDimensionPixelSize(1, 0);
        a.recycle();

        // Built from the styled values; the one-argument constructor builds the same paint
        // from the field defaults.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setUnderlineText(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnderlineColor);
        mPaint.setStrokeWidth(mUnderlineWidth);
    }

    public int getmUnderlineColor() {
        return mUnderlineColor;
    }

    public void setmUnderlineColor(int mUnderlineColor) {
        this.mUnderlineColor = mUnderlineColor;
    }

    public int getmUnderlineWidth() {
        return mUnderlineWidth;
    }

    public void setmUnderlineWidth(int mUnderlineWidth) {
        this.mUnderlineWidth = mUnderlineWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        Logger.LogD("텍스트뷰 width === " + width);
        Logger.LogD("텍스트뷰 height === " + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float right = width;
        float bottom = height;

        // The stroke is centred on y = height, the bottom edge, so about half its width lies below
        // the view's bounds.
        canvas.drawLine(0, bottom, right, bottom, mPaint);
    }
}
