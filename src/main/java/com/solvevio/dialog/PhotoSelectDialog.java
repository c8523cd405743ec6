/*
 * Lets the user choose between taking a photo and picking from the album, in a rounded dialog that
 * dismisses itself once the chosen permission flow starts. onCreate dims the screen behind the
 * dialog and sizes the root layout to a share of the current activity's display width. For the
 * album choice, the permission callback opens album selection with maxCount. setMaxCount can raise
 * maxCount above its default of 1 before the user taps.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvevio.R;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

public class PhotoSelectDialog extends BaseDialog implements View.OnClickListener {

    private int maxCount = 1;

    public PhotoSelectDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/PhotoSelectDialog", "onClick", v)) {
            case R.id.photo_select_popup_close:
                dismiss();
                break;
            case R.id.photo_select_popup_camera_image_view:
                // The camera path passes no callback, and the dialog dismisses straight after the
                // request without waiting for a permission result.
                CommonUtil.getInstance().servicePermissionAction((Activity) context, CommonUtil.TYPE_SERVICE.PHOTO_SELECT_CAMERA);
                dismiss();
                break;
            case R.id.photo_select_popup_gallery_image_view:
                // The callback looks up the current activity through AppManager instead of using
                // this dialog's context. It passes maxCount as the selection limit.
                CommonUtil.getInstance().servicePermissionAction((Activity) context, CommonUtil.TYPE_SERVICE.PHOTO_SELECT_ALBUM, new EmptyResponseListener() {
                    @Override
                    public void onResponseResult() {
                        Logger.LogD("권한이 허용된 상태입니다.");
                        WebNavigator.getInstance().moveSelectAlbumActivity(AppManager.getInstance().getCurrentActivity(), maxCount);
                    }
                });
                dismiss();
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/PhotoSelectDialog", "onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A new LayoutParams replaces the window's attributes as a whole. FLAG_DIM_BEHIND is the
        // only flag it sets, with dimAmount 0.7 on a scale from 0 to 1.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        if (getWindow() != null) {
            getWindow().setAttributes(lpWindow);
        }
        setContentView(R.layout.popup_photo_select);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);

        LinearLayout layout = (LinearLayout) findViewById(R.id.photo_select_popup_root_linear_layout);
        findViewById(R.id.photo_select_popup_close).setOnClickListener(this);
        findViewById(R.id.photo_select_popup_camera_image_view).setOnClickListener(this);
        findViewById(R.id.photo_select_popup_gallery_image_view).setOnClickListener(this);

        Activity activity = AppManager.getInstance().getCurrentActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Worked example: a display 1080 pixels wide gives 1080 × 0.73 = 788.4, which the cast
        // truncates to 788 pixels. The height wraps the content.
        int width = (int) (size.x * 0.73f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
    }

    public PhotoSelectDialog setMaxCount(int maxCount) {
        // Zero and negative values are ignored and keep the previous count. Returning this lets
        // the call chain after the constructor.
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
        return this;
    }
}
