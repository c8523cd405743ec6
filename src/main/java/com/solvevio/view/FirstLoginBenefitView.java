/*
 * Shows a no-title dialog offering a first-login benefit, with a close icon and two text buttons.
 * The dialog must be built with an Activity, because the constructor casts the context and show()
 * later compares that activity with the app's current one, so the dialog only appears on the
 * screen it was built for. Every tap goes through one onClick, which dismisses the dialog and, for
 * the right button, also opens the coupon page in a web screen.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.dialog.BaseDialog;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

/**
*	설명 : 첫 로그인 혜택 받기 모듈 Dialog
**/
public class FirstLoginBenefitView extends BaseDialog implements View.OnClickListener
{
    private Activity activity;

    public FirstLoginBenefitView(Context context) {

        super(context);
        // The cast throws ClassCastException if the dialog is built from a context that is not an
        // Activity.
        activity = (Activity)context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_first_login_benefit);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);

        TextView tv_title = (TextView)findViewById(R.id.tv_title);

        // The title string is parsed as HTML, so markup inside the resource is rendered as
        // styling.
        tv_title.setText(Html.fromHtml(context.getString(R.string.str_first_login_benefit_title)));

        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    /*
     * 설명 : 현재 액티비티와 이 다이얼로그 초기화 시각 액티비티가 같은 경우에만 띄운다
     */
    @Override
    public void show() {

        String strInitActivityName = activity.getClass().getSimpleName();
        String strCurrentActivityName = AppManager.getInstance().getCurrentActivity().getClass().getSimpleName();

        // Only simple class names are compared, so any instance of the same activity class counts
        // as a match; when the names differ the call does nothing and the global flag keeps its
        // value.
        if(strInitActivityName.equals(strCurrentActivityName))
        {
            AppGlobals.gIsBenefitPopupFlag = false;
            super.show();
        }
    }

    @Override
    public void onClick(View view) {

        int id = UiHelper.trackEventAndGetViewId("com/aritaum1/view/FirstLoginBenefitView", "onClick", view);

        switch(id)
        {
            case R.id.img_close:
            {
                dismiss();
            }
            break;

            case R.id.tv_left:
            {
                dismiss();
            }
            break;

            case R.id.tv_right:
            {
                dismiss();
                // The dialog is dismissed before the coupon page is opened from the same context,
                // cast to an Activity.
                WebNavigator.getInstance().moveAritaumWebActivity((Activity)context, "/mweb/mypage/myCoupon.do", context.getString(R.string.str_my_coupon));
            }
            break;

        }

        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/view/FirstLoginBenefitView", "onClick");
    }


}
