/*
 * Explains one earning benefit, mileage or points, chosen by the InfoType given to the
 * constructor. onCreate fills a title, an info message and a comment from string resources for
 * that type. It shows an extra buy-decision line only for points. The close image is the only view
 * wired to onClick, which dismisses.
 */
package com.solvevio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.view.DetailEarnBenefitView;

import io.ralvotro.mpm.IMQAMpmAgent;

import app.helpers.UiHelper;
public class DetailEarnBenefitInfoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Read only in onCreate, where it selects the mileage or points texts.
     */
    private DetailEarnBenefitView.InfoType infoType;

    private TextView titleView;
    private TextView infoMsgView;
    private TextView buyDecisionSaveView;
    private TextView commentView;

    public DetailEarnBenefitInfoDialog(Context context, DetailEarnBenefitView.InfoType infoType) {
        super(context);
        this.infoType = infoType;
    }

    @Override
    public void onClick(View v) {
        int id = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/DetailEarnBenefitInfoDialog", "onClick", v);
        switch (id) {
            case R.id.img_close:
                dismiss();
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/DetailEarnBenefitInfoDialog", "onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_detail_earn_benefit_info);
        // Outside touches are ignored, so among the dialog's own views only the close image
        // dismisses it.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);

        findViewById(R.id.img_close).setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        infoMsgView = findViewById(R.id.tv_info_msg);
        buyDecisionSaveView = findViewById(R.id.tv_buy_decision_save);
        commentView = findViewById(R.id.tv_comment);

        // Every type other than MILEAGE, null included, takes the points branch.
        if (infoType == DetailEarnBenefitView.InfoType.MILEAGE) {
            titleView.setText(R.string.str_earn_benefit_popup_mileage_title);
            UiHelper.setTextFromRes(context, R.string.str_earn_benefit_popup_mileage_info_msg, infoMsgView);
            // Mileage hides the buy-decision line. The points branch sets it visible explicitly,
            // so the result does not depend on the layout's default visibility.
            buyDecisionSaveView.setVisibility(View.GONE);
            commentView.setText(R.string.str_earn_benefit_popup_mileage_comment);
        }
        else {
            titleView.setText(R.string.str_earn_benefit_popup_point_title);
            UiHelper.setTextFromRes(context, R.string.str_earn_benefit_popup_point_info_msg, infoMsgView);

            buyDecisionSaveView.setVisibility(View.VISIBLE);
            UiHelper.setTextFromRes(context, R.string.str_earn_benefit_popup_buy_decision_save_msg, buyDecisionSaveView);

            commentView.setText(R.string.str_earn_benefit_popup_point_comment);
        }
    }
}
