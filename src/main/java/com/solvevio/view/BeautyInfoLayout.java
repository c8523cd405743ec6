/*
 * Builds a LinearLayout whose only child is an inflated explanation view, with its text set from a
 * string resource. Each constructor stores the context and then calls initView, which inflates
 * view_explain_beauty_info and places it first.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvevio.R;

public class BeautyInfoLayout extends LinearLayout {

    TextView contentText;

    /**
     * Every constructor sets this before calling initView, because initView reads this field
     * rather than its parameter to look up the string.
     */
    Context context;

    public BeautyInfoLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BeautyInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BeautyInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    @TargetApi(21)
    public BeautyInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so its layout attributes are resolved against this
        // LinearLayout, then added at index 0 so it stays ahead of any child added later.
        View inflatedView = inflater.inflate(R.layout.view_explain_beauty_info, this, false);
        contentText = (TextView) inflatedView.findViewById(R.id.beauty_info_content_textview);
        contentText.setText(this.context.getString(R.string.str_beauty_takeout_last_info_text));
        addView(inflatedView, 0);
    }
}
