package com.solvevio.utils;

/**
 * Another name under which callers reach AmoreTagger for event tagging (sendEvt, sendEventEtc): getInstance()
 * returns the one AmoreTagger, so the remembered screen name is shared with every other caller.
 */
public final class TaggingManager {

    private TaggingManager() {
    }

    /**
     * Returns AmoreTagger's single instance, so anything set through it is shared with direct
     * callers.
     */
    public static AmoreTagger getInstance() {
        return AmoreTagger.getInstance();
    }
}
