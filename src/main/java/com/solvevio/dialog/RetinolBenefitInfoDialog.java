/*
 * Shows a fixed-content info dialog built on BaseDialog. onCreate sets the layout, wires the close
 * view and the two more-detail views to this listener, and fills four text views from string
 * resources through UiHelper. onClick either dismisses the dialog or opens a membership web page,
 * and each click is wrapped in a tracked event that is ended after the switch.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.utils.WebNavigator;
import com.solvevio.view.DetailEarnBenefitView;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

// Retinol super club 관련 BaseDialog
public class RetinolBenefitInfoDialog extends BaseDialog implements View.OnClickListener {
    private TextView content2TextView;
    private TextView content3TextView;
    private TextView moreDetailTextView;
    private TextView vitalBeautySaleTextView;

    public RetinolBenefitInfoDialog(Context context, DetailEarnBenefitView.InfoType infoType) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The switch matches the value returned by the tracking helper, so the cases below depend
        // on it being the clicked view's id.
        int viewId = UiHelper.trackEventAndGetViewId("com/aritaum1/dialog/RetinolBenefitInfoDialog", "onClick", view);
        switch (viewId) {
            case R.id.img_close:
                dismiss();
                break;
            // The text and the image of the more-detail row share one action.
            case R.id.more_detail_text_view:
            case R.id.more_detail_image_view:
                // context is cast to Activity here, so this dialog must be built with an Activity
                // context or the cast throws.
                WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/smartclub/membershipMain.do?i_sViewType=R", context.getString(R.string.str_membership_title));
                break;
            default:
                break;
        }
        // Reached on every branch, including unmatched ids, so each tracked click event is closed.
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/dialog/RetinolBenefitInfoDialog", "onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_retinol_super_club);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.more_detail_image_view).setOnClickListener(this);
        findViewById(R.id.more_detail_text_view).setOnClickListener(this);
        TextView retinolMainTitleView = (TextView) findViewById(R.id.retinol_title_text_view);
        TextView retinolBenefitTitleView = (TextView) findViewById(R.id.retinol_benefit_title_text_view);
        TextView retinolBenefitTextView = (TextView) findViewById(R.id.retinol_content_1_text_view);
        content2TextView = (TextView) findViewById(R.id.retinol_content_2_text_view);
        content3TextView = (TextView) findViewById(R.id.retinol_content_3_text_view);
        moreDetailTextView = (TextView) findViewById(R.id.more_detail_text_view);
        vitalBeautySaleTextView = (TextView) findViewById(R.id.tv_retinol_vital_beauty_sale);

        // These four views take their text from string resources through UiHelper, after the
        // layout is set so the views exist.
        UiHelper.setTextFromRes(context, R.string.str_retinol_dialog_text_2, content2TextView);
        UiHelper.setTextFromRes(context, R.string.str_retinol_dialog_text_3, content3TextView);
        UiHelper.setTextFromRes(context, R.string.str_retinol_more_detail, moreDetailTextView);
        UiHelper.setTextFromRes(context, R.string.str_retinol_dialog_text_vital_beauty_sale, vitalBeautySaleTextView);
    }
}
