/*
 * Turns an ExplainPopupDialog click into a promotion check on the owning callback's layout view.
 * Only the day-of-month argument is passed on; year and month are dropped.
 */
package com.solvevio.view;

import com.solvevio.dialog.ExplainPopupDialog;

public final class BuyButtonOptionListener
        implements ExplainPopupDialog.ExplainDialogListener
{
    public final DetailBuyButtonLayoutView.BuyButtonOptionCallback owner;

    public BuyButtonOptionListener(DetailBuyButtonLayoutView.BuyButtonOptionCallback cb)
    {
        this.owner = cb;
    }

    @Override
    public final void onClick(int startYear, int startMonth, int startDayOfMonth)
    {
        this.owner.layoutView.checkPromotion(startDayOfMonth);
    }
}
