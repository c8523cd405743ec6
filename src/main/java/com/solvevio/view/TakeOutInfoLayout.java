/*
 * Hosts the static view_explain_take_out layout inside a LinearLayout. Each constructor calls the
 * matching super constructor and then initView, with no data binding, no listeners and no kept
 * references to child views.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solvevio.R;

public class TakeOutInfoLayout extends LinearLayout
{
    public TakeOutInfoLayout(Context context)
    {
        super(context);
        initView(context);
    }

    public TakeOutInfoLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public TakeOutInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public TakeOutInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so its layout attributes are resolved against this
        // LinearLayout, then placed at index 0 so it stays the first child.
        View inflatedView = inflater.inflate(R.layout.view_explain_take_out, this, false);
        addView(inflatedView, 0);
    }
}
