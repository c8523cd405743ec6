/*
 * Works the same way as the option listener, but belongs to the promotion callback: a dialog click
 * calls checkPromotion on owner.layoutView with startDayOfMonth, and startYear and startMonth are
 * not passed on.
 */
package com.solvevio.view;

import com.solvevio.dialog.ExplainPopupDialog;

public final class BuyButtonPromotionListener
        implements ExplainPopupDialog.ExplainDialogListener
{
    public final DetailBuyButtonLayoutView.BuyButtonPromotionCallback owner;

    public BuyButtonPromotionListener(DetailBuyButtonLayoutView.BuyButtonPromotionCallback cb)
    {
        this.owner = cb;
    }

    @Override
    public final void onClick(int startYear, int startMonth, int startDayOfMonth)
    {
        this.owner.layoutView.checkPromotion(startDayOfMonth);
    }
}
