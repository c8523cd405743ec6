package com.solvevio.utils;

/**
 * Intent extra keys shared by the search screens. The keys are instance fields, read through
 * getInstance().
 */
public class KeyDefine {

    private static final KeyDefine instance = new KeyDefine();

    /** Extra naming what a search screen searches (a search type or a category). */
    public final String SEARCH_TYPE = "SEARCH_TYPE";

    /**
     * The keys are instance fields, not static, so they are reached only through this instance.
     * Each value is the key text itself.
     */
    public static KeyDefine getInstance() {
        return instance;
    }
}
