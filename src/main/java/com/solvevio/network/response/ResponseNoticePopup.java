/*
 * Wraps one NoticePopupData, stored in field popup and exposed as getNoticePopupData and
 * setNoticePopupData.
 */
package com.solvevio.network.response;

import com.solvevio.data.NoticePopupData;

public class ResponseNoticePopup extends BaseResponse {

    private NoticePopupData popup;

    public NoticePopupData getNoticePopupData() {
        return popup;
    }

    public void setNoticePopupData(NoticePopupData popup) {
        this.popup = popup;
    }
}
