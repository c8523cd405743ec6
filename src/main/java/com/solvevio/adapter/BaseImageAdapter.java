package com.solvevio.adapter;

import android.content.Context;

/**
 * Base of the banner and image pager adapters. Each subclass builds one page view per data item in
 * createItemView; the loop copies, the page count and the real count come from LoopPagerAdapter.
 * The items are of each subclass's own data type (any List is accepted), so a page's item is
 * handed to createItemView as Object.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseImageAdapter extends LoopPagerAdapter {

    /**
     * The context goes to LoopPagerAdapter unchanged; this class adds no state of its own.
     */
    public BaseImageAdapter(Context context) {
        super(context);
    }
}
