/*
 * Holds the home-screen payload: a top event, plan events, a notice record, a home message, a
 * popup URL and dynamic contents, each stored and returned by reference. topEvent has a getter but
 * no setter, so on an object filled only through the setters shown it stays null.
 */
package com.solvevio.network.response;

import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.EventMngData;
import com.solvevio.data.FooterData;

import java.util.List;

public class ResponseMainHome extends BaseResponse {
    private EventMngData topEvent;
    private List<EventMngData> planEvents;

    private FooterData noticeVo;

    /**
     * No default value, so getHomeMsg returns null until setHomeMsg runs; iniEscrowPopupUrl
     * behaves the same way.
     */
    private String homeMsg;

    private String iniEscrowPopupUrl;

    private List<DynamicContentsData> dynamicContents;

    public void setPlanEvents(List<EventMngData> planEvents) {
        this.planEvents = planEvents;
    }

    public void setNoticeVo(FooterData noticeVo) {
        this.noticeVo = noticeVo;
    }

    public void setHomeMsg(String homeMsg) {
        this.homeMsg = homeMsg;
    }

    public void setDynamicContents(List<DynamicContentsData> dynamicContents) {
        this.dynamicContents = dynamicContents;
    }

    public EventMngData getTopEvent() {
        return topEvent;
    }

    public List<EventMngData> getPlanEvents() {
        return planEvents;
    }

    public FooterData getNoticeVo() {
        return noticeVo;
    }

    public String getHomeMsg() {
        return homeMsg;
    }

    public List<DynamicContentsData> getDynamicContents() {
        return dynamicContents;
    }

    public void setIniEscrowPopupUrl(String iniEscrowPopupUrl) {
        this.iniEscrowPopupUrl = iniEscrowPopupUrl;
    }

    public String getIniEscrowPopupUrl() {
        return iniEscrowPopupUrl;
    }
}
