/*
 * Builds a full-screen guide overlay in code, without a layout file: a dimmed root frame centres a
 * vertical column holding the guide panel and a close label. The window is stretched to the whole
 * screen with its own background cleared. The root frame and the label share this dialog as their
 * click listener, so every click path ends in dismiss.
 */
package com.solvevio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solvevio.R;

/**
 * 설명 : 스킨 콜라주 갤러리 첫 진입 가이드 Dialog
 * Full-screen guide over the gallery, shown once on the first visit. The guide art is a plain
 * placeholder panel; a tap anywhere, or on the close word under the panel, closes the guide.
 */
public class GuideDialog extends BaseDialog implements View.OnClickListener
{
    public GuideDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because the platform refuses window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FrameLayout rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_percent_50_black));
        // The panel and the column take no clicks of their own, so taps on them fall through to
        // this frame and dismiss the guide as well.
        rootLayout.setOnClickListener(this);

        LinearLayout guideLayout = new LinearLayout(context);
        guideLayout.setOrientation(LinearLayout.VERTICAL);
        guideLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Placeholder for the guide picture: one solid panel.
        View guideImage = new View(context);
        guideImage.setBackgroundColor(ContextCompat.getColor(context, R.color.color_placeholder_1));
        // Sizes go through toPx so the panel keeps the same physical size on every screen; at
        // density 2.0 it becomes 560 by 720 pixels.
        guideLayout.addView(guideImage, new LinearLayout.LayoutParams(toPx(280), toPx(360)));

        TextView closeText = new TextView(context);
        closeText.setText(context.getString(R.string.notice_popup_close));
        closeText.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeText.setGravity(Gravity.CENTER);
        closeText.setPadding(toPx(16), toPx(12), toPx(16), toPx(12));
        closeText.setOnClickListener(this);
        guideLayout.addView(closeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootLayout.addView(guideLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(rootLayout);

        if (getWindow() != null) {
            // Clearing the default dialog background and stretching the window lets the root
            // frame's dim colour cover the whole screen instead of a boxed dialog.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    private int toPx(int dp) {
        // Scales dp by the display density and truncates the result: 12dp at density 2.625 gives
        // 31.5, which the cast turns into 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
