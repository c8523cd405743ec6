/*
 * Hosts one of five explanation layouts inside a shared popup frame, picked by an option code
 * passed to the constructor. Setters store the extra data some layouts need (quantity, maximum and
 * N+N entries) and an intent value. onCreate reads them, builds the layout, toggles the close
 * image and shows a row of up to two buttons whose texts come from the constructor. A button click
 * dismisses the dialog and reports the button, the option code and the intent value to the
 * listener.
 */
package com.solvevio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.view.BuyInfoLayout;
import com.solvevio.view.BeautyInfoLayout;
import com.solvevio.view.NPlusNInfoLayout;
import com.solvevio.view.PromotionInfoLayout;
import com.solvevio.view.TakeOutInfoLayout;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

import app.helpers.UiHelper;
/**
 * 기능 안내 팝업
 */
public class ExplainPopupDialog extends BaseDialog implements View.OnClickListener {

    /** 테이크아웃 */
    public static final int EXPLAIN_DIALOG_OPTION_TAKE_OUT = 1;

    /** 구매 */
    public static final int EXPLAIN_DIALOG_OPTION_BUY = 2;

    /** 프로모션 */
    public static final int EXPLAIN_DIALOG_OPTION_PROMOTION = 3;

    /** N+N */
    public static final int EXPLAIN_DIALOG_OPTION_N_PLUS_N = 4;

    /** 테이크아웃 안내 */
    public static final int EXPLAIN_DIALOG_OPTION_TAKEOUT_INFO = 5;

    /** 왼쪽 버튼 */
    public static final int COMMON_DIALOG_LEFT_BUTTON = 1;

    /** 오른쪽  버튼 */
    public static final int COMMON_DIALOG_RIGHT_BUTTON = 2;

    /** 표시 옵션 */
    private int optionType = EXPLAIN_DIALOG_OPTION_TAKE_OUT;

    /** intent evnet 값 */
    private int intentValue = -1;

    /** 수량 */
    private int quantity = 1;

    /** 최대 구매 제한 수량 정보 */
    private int maxQuantity = 1;

    /** N+N 정보 */
    private ArrayList<String> nPlusNDataList = null;

    /**
     * Empty or null hides the left button; used only for options that show the button row.
     */
    private String leftButtonText;

    private String rightButtonText;

    /**
     * May be null; then the buttons only dismiss the dialog.
     */
    private ExplainDialogListener listener;

    // 닫기버튼
    private ImageView closeImageView;

    /**
     * Container that receives the option-specific layout built in onCreate.
     */
    private LinearLayout contentLayout;

    // 왼쪽 버튼
    private TextView leftButtonView;

    // 하단 버튼
    private LinearLayout buttonLayout;

    private TextView rightButtonView;

    /**
     * Receives the pressed button (COMMON_DIALOG_LEFT_BUTTON or COMMON_DIALOG_RIGHT_BUTTON), the
     * dialog's option code and its intent value, after dismiss has been requested.
     */
    public interface ExplainDialogListener {
        void onClick(int type, int optionType, int intentValue);
    }

    /**
     * Listener form for callers that need only the button and the intent value the dialog carries:
     * onCallbackFunction(action = COMMON_DIALOG_LEFT_BUTTON or COMMON_DIALOG_RIGHT_BUTTON,
     * dialogType = the intent value set with setIntentValue).
     */
    public abstract static class ExplainTwoButtonDialogCallback implements ExplainDialogListener {
        @Override
        public void onClick(int type, int optionType, int intentValue) {
            onCallbackFunction(type, intentValue);
        }

        public abstract void onCallbackFunction(int action, int dialogType);
    }

    public ExplainPopupDialog(Context context, String leftButtonText, String rightButtonText, int optionType, ExplainDialogListener listner) {
        super(context);
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.listener = listner;
        this.optionType = optionType;
    }

    /**
     * Null-safe because closeImageView is only looked up in onCreate.
     */
    private void setCloseImageVisible(boolean isVisible) {
        if (closeImageView != null) {
            if (isVisible) {
                closeImageView.setVisibility(View.VISIBLE);
            } else {
                closeImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passed back unchanged to the listener; stays -1 when never set.
     */
    public void setIntentValue(int intentValue) {
        this.intentValue = intentValue;
    }

    /**
     * Only the N+N layout uses this list, and it reads it in onCreate, so set it before the dialog
     * is first shown.
     */
    public void setNPlusNDataList(ArrayList<String> dataList) {
        this.nPlusNDataList = dataList;
    }

    /**
     * Read by the promotion and N+N layouts in onCreate, so call it before the dialog is first
     * shown; defaults are 1 and 1.
     */
    public void setQuantity(int quantity, int max) {
        this.quantity = quantity;
        this.maxQuantity = max;
    }

    // 닫기버튼 리스너 & 좌우 버튼 리스너
    @Override
    public void onClick(View v) {

        int id = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/ExplainPopupDialog", "onClick", v);

        switch (id) {
            case R.id.close_image_view:
                dismiss();
                break;

            // Dismiss is requested before the listener runs, for both buttons.
            case R.id.left_button_text_view:
                dismiss();
                if (listener != null) {
                    listener.onClick(COMMON_DIALOG_LEFT_BUTTON, optionType, intentValue);
                }
                break;

            case R.id.right_button_text_view:
                dismiss();
                if (listener != null) {
                    listener.onClick(COMMON_DIALOG_RIGHT_BUTTON, optionType, intentValue);
                }
                break;

            default:
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/ExplainPopupDialog", "onClick");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_explain_base);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);

        closeImageView = (ImageView) findViewById(R.id.close_image_view);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);

        leftButtonView = (TextView) findViewById(R.id.left_button_text_view);
        rightButtonView = (TextView) findViewById(R.id.right_button_text_view);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_button_layout);

        LinearLayout view = null;
        setCanceledOnTouchOutside(false);

        // Builds the content view for the option. Quantity and maximum reach the promotion layout
        // through setQuantity and the N+N layout through its constructor.
        switch (optionType) {
            case EXPLAIN_DIALOG_OPTION_TAKE_OUT: //테이크아웃
            {
                view = new TakeOutInfoLayout(getContext());
                setCloseImageVisible(true);
            }
            break;
            case EXPLAIN_DIALOG_OPTION_BUY: {
                view = new BuyInfoLayout(getContext());
                setCloseImageVisible(false);
            }
            break;
            case EXPLAIN_DIALOG_OPTION_PROMOTION: {
                view = new PromotionInfoLayout(getContext());
                ((PromotionInfoLayout) view).setQuantity(quantity, maxQuantity);
                setCloseImageVisible(true);
            }
            break;
            case EXPLAIN_DIALOG_OPTION_N_PLUS_N: {
                view = new NPlusNInfoLayout(getContext(), nPlusNDataList, quantity, maxQuantity);
                setCloseImageVisible(true);
            }
            break;
            case EXPLAIN_DIALOG_OPTION_TAKEOUT_INFO : {
                view = new BeautyInfoLayout(getContext());
                setCloseImageVisible(true);
            }
            break;
            // An unknown option code dismisses right away and returns before any view is added or
            // any listener is set.
            default:
                dismiss();
                return;
        }

        contentLayout.addView(view);

        // Listeners are attached even to buttons that get hidden below.
        closeImageView.setOnClickListener(this);
        leftButtonView.setOnClickListener(this);
        rightButtonView.setOnClickListener(this);

        // Of the five options, only EXPLAIN_DIALOG_OPTION_TAKE_OUT hides the whole button row and
        // leaves the close image as the way out.
        if (optionType == EXPLAIN_DIALOG_OPTION_BUY ||
                optionType == EXPLAIN_DIALOG_OPTION_PROMOTION ||
                optionType == EXPLAIN_DIALOG_OPTION_N_PLUS_N ||
                optionType == EXPLAIN_DIALOG_OPTION_TAKEOUT_INFO) {
            leftButtonView.setText(leftButtonText);
            // Each button shows only with non-empty text. For example, a null left text and "OK"
            // as right text leave a single right button.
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
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
