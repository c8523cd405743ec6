package com.solvevio.utils;

/**
 * Another name under which callers reach AmoreTagger for screen tagging (sendScreen): getInstance()
 * returns the one AmoreTagger, so the remembered screen name is shared with every other caller.
 */
public final class ScreenTagger {

    private ScreenTagger() {
    }

    /**
     * Nothing is cached here, so this name and AmoreTagger always give the same object.
     */
    public static AmoreTagger getInstance() {
        return AmoreTagger.getInstance();
    }
}
