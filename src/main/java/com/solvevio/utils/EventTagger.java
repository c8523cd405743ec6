package com.solvevio.utils;

/**
 * Another name under which callers reach AmoreTagger for event tagging (sendEvt, sendEventEtc, sendEvtCommon, sendEventPrd): getInstance()
 * returns the one AmoreTagger, so the remembered screen name is shared with every other caller.
 */
public final class EventTagger {

    private EventTagger() {
    }

    public static AmoreTagger getInstance() {
        return AmoreTagger.getInstance();
    }
}
