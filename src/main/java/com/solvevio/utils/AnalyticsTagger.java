package com.solvevio.utils;

import com.solvevio.network.response.ResponseLoginMember;

/**
 * The screen, login and event tagging that the account and service screens send. Each call is
 * handed to AmoreTagger, so the screen it remembers is the one every other tagging call sees.
 */
public final class AnalyticsTagger {

    /**
     * Created eagerly when the class loads; there is no per-caller state.
     */
    private static final AnalyticsTagger instance = new AnalyticsTagger();

    private AnalyticsTagger() {
    }

    public static AnalyticsTagger getInstance() {
        return instance;
    }

    /**
     * Each method only forwards, so exceptions from AmoreTagger reach the caller unchanged.
     */
    public void sendScreen(String title) throws Exception {
        AmoreTagger.getInstance().sendScreen(title);
    }

    public void sendEvt(String category, String action, String label) throws Exception {
        AmoreTagger.getInstance().sendEvt(category, action, label);
    }

    public void sendEvtCommon(int viewId) throws Exception {
        AmoreTagger.getInstance().sendEvtCommon(viewId);
    }

    public void sendLoginPage(String title, String beautyId) throws Exception {
        AmoreTagger.getInstance().sendLoginPage(title, beautyId);
    }

    /**
     * The login type and member data are kept by AmoreTagger for later tagging calls.
     */
    public void setUserData(String loginType, ResponseLoginMember memberData) {
        AmoreTagger.getInstance().setUserData(loginType, memberData);
    }

    /**
     * Clears the member data that later tagging calls would carry.
     */
    public void setNoMember() {
        AmoreTagger.getInstance().setNoMember();
    }

    public String removeHtmlStr(String htmlString) {
        return AmoreTagger.getInstance().removeHtmlStr(htmlString);
    }
}
