/*
 * Shows a free-delivery notice whose two changeable text lines depend on a mode fixed in the
 * constructor: missing address or out of stock. onCreate inflates the layout, routes the close,
 * confirm and coupon views to onClick, then fills those lines and a coupon detail line from string
 * resources. onClick dismisses on close or confirm. On the coupon view it opens the coupon page in
 * a web activity without dismissing. The view id used by the switch comes from
 * UiHelper.trackEventAndGetViewId.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.solvevio.R;
import com.solvevio.utils.WebNavigator;

import io.ralvotro.mpm.IMQAMpmAgent;

import app.helpers.UiHelper;
/**
 * 무료 배송 관련 alert 팝업창
 */
public class DeliverFreeDialog extends BaseDialog implements View.OnClickListener {

    public static final int NO_STOCK = 1001;
    public static final int NO_ADDRESS = 2002;

    /**
     * Read once in onCreate to choose which pair of strings fills the changeable lines.
     */
    private int deliverType = NO_STOCK;
    private TextView formerTextView;
    private TextView latterTextView;
    private TextView couponDetailTextView;

    public DeliverFreeDialog(Context context, int deliverType) {
        super(context);
        // Any value other than NO_ADDRESS, such as 0 or an unknown code, becomes NO_STOCK, so the
        // field only ever holds one of the two constants.
        if (deliverType == NO_ADDRESS) {
            this.deliverType = NO_ADDRESS;
        } else {
            this.deliverType = NO_STOCK;
        }
    }

    @Override
    public void onClick(final View v) {
        int id = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/DeliverFreeDialog", "onClick", v);
        switch (id) {
            case R.id.close_img_view:
            case R.id.confirm_text_view:
                dismiss();
                break;
            case R.id.move_coupon_text_view:
                // Casts context to Activity, so this branch needs the dialog to have been built
                // with an Activity context.
                WebNavigator.getInstance().moveAritaumWebActivity(
                        (Activity) context, "/mweb/mypage/myCoupon.do", context.getString(R.string.str_my_coupon));
                break;
        }
        // Runs after every click, handled or not, so each trackEventAndGetViewId call above is paired
        // with an end event.
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/DeliverFreeDialog", "onClick");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not close the dialog; among its own views only close and confirm do.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_deliver_free);
        getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_deliver_free, null));

        findViewById(R.id.close_img_view).setOnClickListener(this);
        findViewById(R.id.confirm_text_view).setOnClickListener(this);
        findViewById(R.id.move_coupon_text_view).setOnClickListener(this);

        formerTextView = findViewById(R.id.changeable_content1_text_view);
        latterTextView = findViewById(R.id.changeable_content2_text_view);
        couponDetailTextView = findViewById(R.id.coupon_detail_text_view);

        // NO_ADDRESS takes the address string pair; NO_STOCK takes the stock string pair.
        if (deliverType == NO_ADDRESS) {
            if (formerTextView != null) {
                formerTextView.setText(context.getString(R.string.str_deliver_free_address_former));
                latterTextView.setText(context.getString(R.string.str_deliver_free_address_latter));
            }
        } else {
            if (latterTextView != null) {
                formerTextView.setText(context.getString(R.string.str_deliver_free_stock_former));
                latterTextView.setText(context.getString(R.string.str_deliver_free_stock_latter));
            }
        }

        // Filled through UiHelper from a resource id, and only when the layout contains this view.
        if (couponDetailTextView != null) {
            UiHelper.setTextFromRes(context, R.string.str_deliver_coupon_detail, couponDetailTextView);
        }
    }
}
