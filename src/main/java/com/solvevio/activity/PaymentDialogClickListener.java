package com.solvevio.activity;

import android.widget.Toast;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.IndexClickListener;

/**
 * Handles the ISP payment dialog. The left (cancel) button shows a cancel toast; the other
 * button loads the ISP download page. Both paths then finish the web activity.
 */
public final class PaymentDialogClickListener implements IndexClickListener {
    public final AritaumWebActivity.PageClient owner;
    
    @Override
    public final void onClick(int index) {
        AritaumWebActivity.PageClient client = owner;
        if (index == CommonPopupDialog.COMMON_DIALOG_LEFT_BUTTON) {
            Toast.makeText(client.webActivity.appContext, client.webActivity.appContext.getResources().getString(R.string.str_payment_isp_cancel), Toast.LENGTH_SHORT).show();
            client.webActivity.finish();
        } else {
            // The screen is finished right after loadUrl, so the page load is only started from
            // this activity.
            client.webActivity.webView.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
            client.webActivity.finish();
        }
    }

    public PaymentDialogClickListener(AritaumWebActivity.PageClient webClient) {
        this.owner = webClient;
    }
}
