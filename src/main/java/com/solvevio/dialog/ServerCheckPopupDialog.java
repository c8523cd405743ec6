/*
 * Blocking server-check dialog that cannot be cancelled and whose only exit closes the whole app.
 * onCreate loads imageUrl into the image view, then setDialogType picks between the image layout
 * (NORMAL_TYPE) and a text notice layout (CUSTOM_TYPE) filled from the Notice passed to the
 * constructor. Both close buttons share one id and both route to onClick, which finishes the
 * application through AppManager. show swallows failures so an unusable window does not crash the
 * caller.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.data.Notice;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

public class ServerCheckPopupDialog extends Dialog implements View.OnClickListener {
    public static final String SERVER_CHECK_IMAGE_URL_500 = "http://cdn.shop.example/UPLOAD/UPLOAD_IMAGE/CNTMGR_01/SEVICE/500_code_popup.jpg";
    public static final String SERVER_CHECK_IMAGE_URL_1500 = "http://cdn.shop.example/UPLOAD/UPLOAD_IMAGE/CNTMGR_01/SEVICE/1500_code_popup.jpg";
    private String imageUrl = null;
    private RelativeLayout popupLayout;
    private FrescoImageView noticeImageView;
    private TextView closeButtonView;
    // 공지사항 텍스트 팝업
    private View customDialogLayout;
    private TextView serverCheckSubTitleView;
    private TextView noticeTimeView;
    private TextView noticeContentsView;
    private TextView noticeRangeView;
    private TextView customerCounselView;
    private TextView closeButtonAltView;

    private Activity activity;
    private Notice noticeInfo;
    private ServerCheckDialogType dialogType;     // dialog type

    public enum ServerCheckDialogType {
        NORMAL_TYPE,    // server check 이미지만 있는 버전
        CUSTOM_TYPE     // 공지사항 내용을 보여주는 팝업
    }

    public ServerCheckPopupDialog(Activity activity, String imageUrl, ServerCheckDialogType dialogType, Notice noticeInfo) {
        super(activity);
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.dialogType = dialogType;
        this.noticeInfo = noticeInfo;
    }


    @Override
    public void onClick(View view) {
        int viewId = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/ServerCheckPopupDialog", "onClick", view);
        switch (viewId) {
            // Matches both close buttons, since the custom layout's button uses the same id.
            case R.id.close_button_text_view:
                // 종료
                AppManager.getInstance().finishApplication(activity);
                break;
            default:
                break;
        }
        // Runs on every branch to close the click event opened by the tracking helper.
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/ServerCheckPopupDialog", "onClick");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.server_check_popup_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);

        popupLayout = (RelativeLayout) findViewById(R.id.rl_server_check_popup_dialog);
        noticeImageView = (FrescoImageView) findViewById(R.id.notice_popup_image_view);
        closeButtonView = (TextView) findViewById(R.id.close_button_text_view);
        // View lookups happen only here, so setDialogType and the text setters may only run after
        // onCreate.
        customDialogLayout = findViewById(R.id.layout_server_check_popup_custom_dialog);

        // The cache entry for this URL is cleared before the load; the image is loaded even when
        // CUSTOM_TYPE hides its layout.
        ImageLoader.with().clearUriCache(imageUrl);
        ImageLoader.with().load(imageUrl)
                .setFailureImage(R.drawable.fail_image_1_1)
                .showImage(noticeImageView);

        // With both flags off, neither outside taps nor the back key dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        serverCheckSubTitleView = (TextView) customDialogLayout.findViewById(R.id.tv_server_check_sub_title);
        noticeTimeView = (TextView) customDialogLayout.findViewById(R.id.tv_notice_time);
        noticeContentsView = (TextView) customDialogLayout.findViewById(R.id.tv_notice_contents);
        noticeRangeView = (TextView) customDialogLayout.findViewById(R.id.tv_notice_range);
        customerCounselView = (TextView) customDialogLayout.findViewById(R.id.tv_customer_counsel);
        // Searched inside customDialogLayout so it finds the custom layout's button, even though
        // closeButtonView was looked up by the same id on the whole dialog.
        closeButtonAltView = (TextView) customDialogLayout.findViewById(R.id.close_button_text_view);

        closeButtonAltView.setOnClickListener(this);

        // Runs after all lookups because CUSTOM_TYPE writes into the text views found above.
        setDialogType(dialogType);
        closeButtonView.setOnClickListener(this);
    }

    // 공지사항 팝업에 타입 설정
    public void setDialogType(ServerCheckDialogType type) {
        // A null type throws here, since switching on an enum dereferences it.
        switch (type) {
            case CUSTOM_TYPE:
                popupLayout.setVisibility(View.GONE);
                customDialogLayout.setVisibility(View.VISIBLE);
                setServerCheckCustomDialogText(noticeInfo);
                break;
            case NORMAL_TYPE:
            default:
                popupLayout.setVisibility(View.VISIBLE);
                customDialogLayout.setVisibility(View.GONE);
                break;
        }
    }

    // 서버 점검 커스텀 팝업에 공지사항내용 세팅
    public void setServerCheckCustomDialogText(Notice noticeInfo) {

        // Each notice field is written only if its view exists and the string passes
        // isValidString; otherwise the layout's own text stays, and a null notice skips all three.
        // The subtitle and counsel texts below are set from HTML resources in every case, even
        // with a null notice.
        if (noticeInfo != null) {
            if (null != noticeTimeView) {
                if (StringValidator.getInstance().isValidString(noticeInfo.getNoticeTime())) {
                    noticeTimeView.setText(noticeInfo.getNoticeTime());
                }
            }

            if (null != noticeContentsView) {
                if (StringValidator.getInstance().isValidString(noticeInfo.getNoticeContents())) {
                    noticeContentsView.setText(noticeInfo.getNoticeContents());
                }
            }

            if (null != noticeRangeView) {
                if (StringValidator.getInstance().isValidString(noticeInfo.getNoticeRange())) {
                    noticeRangeView.setText(noticeInfo.getNoticeRange());
                }
            }
        }

        // sub title 텍스트 설정
        serverCheckSubTitleView.setText(Html.fromHtml(activity.getResources().getString(R.string.str_server_check_custom_dialog_sub_title)));
        // 고객센터 텍스트 설정
        customerCounselView.setText(Html.fromHtml(activity.getResources().getString(R.string.str_server_check_custom_dialog_customer_counsel)));
    }

    @Override
    public void show() {
        // BadTokenException is thrown when the window token is invalid, for example after the
        // activity has gone; it and any other exception are caught so a failure in super.show does
        // not reach the caller.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }
}
