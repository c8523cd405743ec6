package com.solvevio.utils;

/**
 * Another name under which callers reach AmoreTagger for search category names (cropCateGory): getInstance()
 * returns the one AmoreTagger, so the remembered screen name is shared with every other caller.
 */
public final class CategoryFormatter {

    private CategoryFormatter() {
    }

    public static AmoreTagger getInstance() {
        return AmoreTagger.getInstance();
    }
}
