/*
 * Turns a delivery-coupon response into one yes/no call to
 * OptionDetailSelectViewHolder.handleStockAlert for its owner. True is passed only when the
 * response object has a valid deliverycoupon_yn equal to "y", in either case. Errors, a null
 * response, a null object or any other value pass false.
 */
package com.solvevio.viewholder;

import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.response.ResponseDeliverCoupon;
import com.solvevio.utils.StringValidator;

class CouponCallback implements ResponseCallback<ResponseDeliverCoupon>
{
    /**
     * Holder that receives the result.
     */
    final OptionDetailSelectViewHolder owner;

    CouponCallback(OptionDetailSelectViewHolder owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponseError(String s)
    {
        OptionDetailSelectViewHolder.handleStockAlert(this.owner, false);
    }

    @Override
    public void onResponseResult(ResponseDeliverCoupon deliverCoupon)
    {
        if ((deliverCoupon == null) || (deliverCoupon.getObject() == null)) {
            OptionDetailSelectViewHolder.handleStockAlert(this.owner, false);
            return;
        }

        String coupon = deliverCoupon.getObject().getDeliverycoupon_yn();
        if (StringValidator.getInstance().isValidString(coupon)) {
            if (deliverCoupon.getObject().getDeliverycoupon_yn().equalsIgnoreCase("y")) {
                OptionDetailSelectViewHolder.handleStockAlert(this.owner, true);
            } else {
                OptionDetailSelectViewHolder.handleStockAlert(this.owner, false);
            }
        } else {
            OptionDetailSelectViewHolder.handleStockAlert(this.owner, false);
        }
    }
}
