package com.solvevio.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

/**
 * <p>
 * 공통적으로 사용 될 팝업 객체
 * </p>
 *
 */
public class CommonPopupDialog {

    public enum PopupCornerRadiusType {
        CORNER_RADIUS_10,
        CORNER_RADIUS_5
    }

    private String leftButtonText;
    private String rightButtonText;
    private AlertDialog alertDialog;

    private Window window;
    /**
     * One listener serves all three views and dispatches on view id. Other ids fall through and do
     * nothing.
     */
    private View.OnClickListener clickListener = v -> {

        switch (v.getId()) {
            case R.id.left_button_text_view: {
                performLeftAction(this);
                break;
            }
            case R.id.right_button_text_view: {
                performRightAction(this);
                break;
            }
            case R.id.close_image_view: {
                // The close icon follows the right button when one exists, unless rightOption says
                // to only close. With no right text, it acts like the left button.
                if (StringValidator.getInstance().isValidString(rightButtonText)) {
                    if (this.rightOption == COMMON_DIALOG_OPTION_CLOSE_BUTTON_NOTHING) {
                        dismiss();
                    } else {
                        performRightAction(this);
                    }
                } else {
                    performLeftAction(this);
                }
                break;
            }
        } // switch
    };

    /**
     * 팝업 텍스트 뷰
     */
    private TextView commentTextView;

    /**
     * 팝업 왼쪽 버튼 텍스트 뷰
     */
    private TextView leftButtonView;

    /**
     * 팝업 오른쪽 버튼 텍스트 뷰
     */
    private TextView rightButtonView;

    /**
     * 팝업 문구
     */
    private String message;

    private IndexClickListener listener;

    /**
     * 오른쪽 버튼
     */
    public static final int COMMON_DIALOG_RIGHT_BUTTON = 2;

    /**
     * 왼쪽 버튼
     */
    public static final int COMMON_DIALOG_LEFT_BUTTON = 1;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 인트로의 다이얼로그
     */
    public static final int COMMON_DIALOG_OPTION_INTRO_ERROR = 0;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 앱 종료 할 때 사용 되는 다이얼로그
     */
    public static final int COMMON_DIALOG_OPTION_CLOSE_APP = 1;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 그냥 다이얼로그 종료
     */
    public static final int COMMON_DIALOG_OPTION_CLOSE_DIALOG = 2;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 플레이스토어 이동
     */
    public static final int COMMON_DIALOG_OPTION_INSTALL_APP = 3;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 앱 권한 설정 화면 이동
     */
    public static final int COMMON_DIALOG_OPTION_SETTING_PERMISSION = 4;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : GPS 설정하기 위한 옵션 추가 팝업
     */
    public static final int COMMON_DIALOG_OPTION_GPS_SETTING_PERMISSION = 5;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 현재 스크린 종료 하기 위한 옵션 팝업
     */
    public static final int COMMON_DIALOG_OPTION_CLOSE_ACTIVITY = 6;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 닫힘 버튼 클릭 시 다른 동작 없이 다이얼로그만 종료
     */
    public static final int COMMON_DIALOG_OPTION_CLOSE_BUTTON_NOTHING = 7;

    public static final int COMMON_DIALOG_OPTION_DELIVER_FREE_POPUP_STOCK = 9;

    /**
     * 한 버튼 다이얼로그의 기능 옵션 : 브라우저로 모바일 웹 이동
     */
    public static final int COMMON_DIALOG_OPTION_KILL_MOVE_TO_MOBILE_WEB = 10;

    /**
     * 각각 버튼 클릭시 옵션 설정
     */
    private int leftOption;
    /**
     * The one-button constructor never sets this, so it stays at close-dialog. The close icon then
     * follows the left button anyway, because rightButtonText is empty.
     */
    private int rightOption = COMMON_DIALOG_OPTION_CLOSE_DIALOG;

    /**
     * 팝업 노출 상태 체크 유무
     */
    public static boolean gIsShowing = false;

    Context context;

    /**
     * 버튼이 1개
     *
     * @param context
     * @param message         - 팝업 문구
     * @param leftButtonText- 왼쪽 버튼 문구
     * @param leftOption      - 왼쪽 버튼 옵션
     */
    public CommonPopupDialog(final Context context, String message, String leftButtonText, int leftOption, IndexClickListener listener) {
        super();
        this.context = context;
        this.message = message;
        this.leftButtonText = leftButtonText;
        // An empty right text hides the right button in onCreate and sends the close icon to the
        // left action.
        this.rightButtonText = "";
        this.leftOption = leftOption;
        this.listener = listener;
        // Builds the views immediately, so context must already be an Activity; onCreate casts it.
        onCreate();
    }

    /**
     * @param context
     * @param message         - 팝업 문구
     * @param leftButtonText  - 왼쪽 버튼 문구
     * @param rightButtonText - 오른쪽 버튼 문구
     * @param leftOption      - 왼쪽 버튼 옵션
     * @param rightOption     - 오른쪽 버튼 옵션
     */
    public CommonPopupDialog(final Context context, String message, String leftButtonText, String rightButtonText,
                             int leftOption, int rightOption, IndexClickListener listener) {
        super();
        this.context = context;
        this.message = message;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.leftOption = leftOption;
        this.rightOption = rightOption;
        this.listener = listener;
        onCreate();
    }

    /**
     * 왼쪽 버튼 클릭 이벤트 처리
     */
    static void performLeftAction(CommonPopupDialog dialog) {

        // The listener is notified before the option's own action runs, so it runs even when the
        // action finishes the activity or the app.
        if (dialog.listener != null) {
            dialog.listener.onClick(COMMON_DIALOG_LEFT_BUTTON);
        }

        // The option values without a case here, such as 9, fall to default and only dismiss.
        switch (dialog.leftOption) {
            case COMMON_DIALOG_OPTION_INTRO_ERROR: {
                // 팝업 종료 및 앱 종료
                WebNavigator.getInstance().finishIntroPage();
                dialog.dismiss();
                break;
            }

            case COMMON_DIALOG_OPTION_CLOSE_DIALOG: {
                dialog.dismiss();
                break;
            }
            case COMMON_DIALOG_OPTION_CLOSE_APP: {
                // Does not dismiss first; closing the popup is left to the app shutdown.
                AppManager.getInstance().finishApplication((Activity) dialog.context);
                break;
            }
            case COMMON_DIALOG_OPTION_INSTALL_APP: {
                AppManager.getInstance().moveToGooglePlayStore(dialog.context);
                break;
            }
            case COMMON_DIALOG_OPTION_SETTING_PERMISSION: {
                WebNavigator.getInstance().moveApplicationDetailSetting((Activity) dialog.context);
                dialog.dismiss();
                break;
            }

            case COMMON_DIALOG_OPTION_GPS_SETTING_PERMISSION: {
                WebNavigator.getInstance().moveLocationSetting((Activity) dialog.context);
                dialog.dismiss();
                break;
            }
            case COMMON_DIALOG_OPTION_CLOSE_ACTIVITY: {
                ((Activity) dialog.context).finish();
                dialog.dismiss();
                break;
            }
            case COMMON_DIALOG_OPTION_KILL_MOVE_TO_MOBILE_WEB: {
                WebNavigator.getInstance().moveOpenBrowser((Activity) dialog.context, "https://www.beautyshop.example");
                // The 300 ms delay gives the browser launch time to start before the application
                // is finished.
                new Handler().postDelayed(new FinishApplicationRunnable(dialog), 300);
                break;
            }
            default:
                dialog.dismiss();
                break;
        }

    }

    /**
     * 오른쪽 버튼 클릭 이벤트 처리
     */
    static void performRightAction(CommonPopupDialog dialog) {

        if (dialog.listener != null) {
            dialog.listener.onClick(COMMON_DIALOG_RIGHT_BUTTON);
        }

        // Fewer cases than the left side: close-activity and mobile-web options only dismiss when
        // they are put on the right button.
        switch (dialog.rightOption) {

            case COMMON_DIALOG_OPTION_INTRO_ERROR: {
                // 팝업 종료 및 앱 종료
                WebNavigator.getInstance().finishIntroPage();
                dialog.dismiss();
                break;
            }

            case COMMON_DIALOG_OPTION_INSTALL_APP: {
                AppManager.getInstance().moveToGooglePlayStore(dialog.context);
                break;
            }

            case COMMON_DIALOG_OPTION_CLOSE_APP: {
                // 앱 종료
                AppManager.getInstance().finishApplication((Activity) dialog.context);
                break;
            }

            case COMMON_DIALOG_OPTION_SETTING_PERMISSION: {
                WebNavigator.getInstance().moveApplicationDetailSetting((Activity) dialog.context);
                dialog.dismiss();
                break;
            }
            case COMMON_DIALOG_OPTION_GPS_SETTING_PERMISSION: {
                WebNavigator.getInstance().moveLocationSetting((Activity) dialog.context);
                dialog.dismiss();
                break;
            }

            default:
                dialog.dismiss();
                break;
        }

    }

    /**
     * 다이얼로그를 종료합니다.
     */
    public void dismiss() {

        // Activity가 종료되었을 때 팝업을 종료하면 BadToken 에러를 발생시킵니다.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        if (alertDialog != null) {
            // 팝업이 닫힐 때 팝업 노출 체크 유무를 false로 변경
            gIsShowing = false;
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("InflateParams")
    public void onCreate() {

        // The cast fails for a non-Activity context; every caller must pass an Activity.
        Activity activity = (Activity) context;

        LayoutInflater inflater = LayoutInflater.from(activity);

        View rootView = inflater.inflate(R.layout.common_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setView(rootView);

        window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);

        View closeImageView = rootView.findViewById(R.id.close_image_view);
        closeImageView.setOnClickListener(clickListener);

        final View rootLayout = rootView.findViewById(R.id.rl_root);

        commentTextView = (TextView) rootView.findViewById(R.id.comment_text_view);
        leftButtonView = (TextView) rootView.findViewById(R.id.left_button_text_view);
        rightButtonView = (TextView) rootView.findViewById(R.id.right_button_text_view);


        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);
        }

        // Sets the width once, just before the first draw, then removes itself. Returning false
        // cancels that one frame so the view is drawn again at the new size.
        rootLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                int width = context.getResources().getDimensionPixelSize(R.dimen.common_dialog_width_300);

                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

                rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        leftButtonView.setOnClickListener(clickListener);
        rightButtonView.setOnClickListener(clickListener);

        if (!TextUtils.isEmpty(message)) {
            // Newlines become <br> because Html.fromHtml treats them as plain whitespace. The text
            // is parsed as HTML, so tags in message take effect.
            commentTextView.setText(Html.fromHtml(message.replace("\n", "<br>")));
        }

        leftButtonView.setText(leftButtonText);

        // An empty or null text hides the button, so a one-button popup shows only the left
        // button.
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButtonView.setVisibility(View.GONE);
        } else {
            leftButtonView.setVisibility(View.VISIBLE);
        }

        rightButtonView.setText(rightButtonText);

        if (TextUtils.isEmpty(rightButtonText)) {
            rightButtonView.setVisibility(View.GONE);
        } else {
            rightButtonView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 팝업 버튼 텍스트 색 및 색상변경
     *
     * @param leftButtonColor         - 왼쪽 버튼 Text 색상
     * @param leftButtonBgColor       - 왼쪽 배경색
     * @param righButtonColor         - 오른쪽 버튼 Text 색상
     * @param rightBackgroundResource - 오른쪽 버튼 배경색
     */
    public void setButtonColor(int leftButtonColor, int leftButtonBgColor,
                               int righButtonColor, int rightBackgroundResource) {

        if (null != leftButtonView) {
            leftButtonView.setTextColor(leftButtonColor);
            leftButtonView.setBackgroundResource(leftButtonBgColor);
        }

        // Unlike the left button, the fourth value is applied as a colour, not a resource id.
        if (null != rightButtonView) {
            rightButtonView.setTextColor(righButtonColor);
            rightButtonView.setBackgroundColor(rightBackgroundResource);
        }
    }


    public void setCancelable(boolean flag) {
        if (alertDialog != null) {
            alertDialog.setCancelable(flag);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutSide) {
        if (alertDialog != null) {
            alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutSide);
        }
    }

    /**
     * A null type changes nothing; the default background set in onCreate remains.
     */
    public void setCommonPopupRadiusType(PopupCornerRadiusType cornerRadiusType) {
        if (cornerRadiusType != null) {
            switch (cornerRadiusType) {
                case CORNER_RADIUS_10: {
                    alertDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_popup));
                    break;
                }

                case CORNER_RADIUS_5: {
                    alertDialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_base_picker_options_popup));
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void show() {

        // Activity가 종료되었을 때 팝업을 종료하면 BadToken 에러를 발생시킵니다.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        // Ignores repeated show calls while the popup is already visible.
        if (alertDialog == null || alertDialog.isShowing()) {
            return;
        }

        // 팝업이 열릴 때 팝업 노출 체크 유무를 true로 변경
        gIsShowing = true;

        try {
            // 팝업 다이얼로그 간혹 밖에서 호출 시 예외처리로 잡힘.
            // 잡아도 메인쓰레드에서 호출해야함.
            new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            alertDialog.show();
                            Logger.LogD("JLOGGER Dialog " + alertDialog.isShowing());
                        } catch (Exception e) {
                            Logger.LogE("JLOGGER Dialog Show Error " + e.getMessage());
                            gIsShowing = false;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            gIsShowing = false;
        }
    }

}
