package com.solvevio.utils;

/**
 * Another name under which callers reach AmoreTagger for the split of search result fields (getSplit): getInstance()
 * returns the one AmoreTagger, so the remembered screen name is shared with every other caller.
 */
public final class StringSplitter {

    private StringSplitter() {
    }

    /**
     * Nothing is cached here, so this name and AmoreTagger always give the same object.
     */
    public static AmoreTagger getInstance() {
        return AmoreTagger.getInstance();
    }
}
