/*
 * Holds a status, a message and an OrderAvailabilityInfo for an order-time check, plus a Context
 * used only by setMessage. When the given message fails StringValidator's check, setMessage loads
 * a default text through that Context, so setContext must come first or that branch throws a
 * NullPointerException.
 */
package com.solvevio.network.response;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.data.OrderAvailabilityInfo;
import com.solvevio.utils.StringValidator;

public class ResponseTimeCheck extends BaseResponse {

    private OrderAvailabilityInfo object;

    private String status;

    private String message;

    /**
     * Kept only so setMessage can reach string resources; it is never cleared here.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public String getMessage() {
        return message;
    }

    public OrderAvailabilityInfo getObject() {
        return object;
    }

    public String getStatus() {
        return status;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {

        // 유효한 메시지가 없으면 기본 안내 문구를 사용.
        if (StringValidator.getInstance().isValidString(message)) {
            this.message = message;
        } else {
            this.message = context.getResources().getString(R.string.str_today_delivery_order_not_available);
        }
    }

    public void setObject(OrderAvailabilityInfo object) {
        this.object = object;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
