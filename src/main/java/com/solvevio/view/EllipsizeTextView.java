/*
 * A text view that truncates itself to maxLines and appends a coloured suffix taken from its
 * attributes. onTextChanged records the full text and marks it dirty. On the next draw, onDraw
 * measures that text with a StaticLayout and cuts it at the end of the last allowed line. It then
 * replaces the tail with the HTML suffix and sets the result through super.setText. The
 * settingText flag keeps that internal set from overwriting the stored full text, and platform
 * ellipsizing is switched off.
 */
package com.solvevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.helpers.UiHelper;
import com.solvevio.R;

public class EllipsizeTextView extends AppCompatTextView {
    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // super.setEllipsize is used because this class's setEllipsize ignores every call.
        super.setEllipsize(null);

        // Reads android:maxLines; when absent, Integer.MAX_VALUE means no truncation.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxLines});
        try {
            setMaxLines(a.getInt(0, Integer.MAX_VALUE));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }


        a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
        try {
            // The colour is ARGB hex and substring(2) drops the alpha pair: 0xFF336699 gives
            // "ff336699" and then "336699"; the default black gives "000000".
            String hexColor = Integer.toHexString(a.getColor(1, 0xFF000000)).substring(2);
            String ellipsis = a.getString(0);
            if( !TextUtils.isEmpty(ellipsis) ) {
                // ellipsis and ellipsisHtml are per instance, so each view keeps its own
                // suffix.
                this.ellipsis = "...  " + ellipsis;
                this.ellipsisHtml = String.format("... <font color=#%s>%s</font>", hexColor, ellipsis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    @Override
    public int getMaxLines() {
        // Returns the value last stored by setMaxLines.
        return maxLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dirty) {
            String text = fullText;
            boolean ellipsized = false;

            // Lines are measured on the full text at the content width, with the same spacing the
            // view uses.
            Layout layout = new StaticLayout(text, getPaint(), getWidth()-getPaddingLeft()-getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
            int lineCount = layout.getLineCount();
            if ( lineCount > maxLines ) {
                // With maxLines 3, the text is kept up to the end of line index 2 and trimmed.
                text = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // Make room for the ellipsis text at the end of the last visible line
                text = UiHelper.newBuilderWith(text.substring(0, Math.max(0, text.length() - ellipsis.length()))).append(ellipsisHtml).toString();
                ellipsized = true;
            }

            if (ellipsized) {
                settingText = true;
                try {
                    // settingText makes onTextChanged ignore this change, so fullText keeps the
                    // untruncated text.
                    super.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    settingText = false;
                }
            }
            // Cleared even when nothing was cut, so measuring runs once per text, line-limit or
            // width-independent change.
            dirty = false;
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Skips text set internally by onDraw.
        if (settingText) return;
        fullText = text.toString();
        dirty = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored so the StaticLayout in onDraw measures with the same spacing as the view.
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        // Marks the text dirty so the next draw re-measures against the new limit.
        dirty = true;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    }

    public void setText(String text) {
        // Spaces, line-break tags and CR/LF all become non-breaking spaces before HTML parsing, so
        // the text forms one paragraph; it then reaches onTextChanged and becomes the new full
        // text.
        super.setText(Html.fromHtml(text.replace(" ",  "\u00a0").replace("<br>", "\u00a0").replace("</br>", "\u00a0").replace("<BR>", "\u00a0").replace("</BR>", "\u00a0").replace("\r", "\u00a0").replace("\n", "\u00a0")));
    }

    private String ellipsis = "...";
    private String ellipsisHtml = "...";
    /**
     * Starts false, so nothing is cut until text or maxLines is set.
     */
    private boolean dirty;
    private boolean settingText;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private String fullText;
    private int maxLines;
}
